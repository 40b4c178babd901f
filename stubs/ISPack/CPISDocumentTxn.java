/*
 * Stand-in for the image store's client library, which can't be had here (see README): sends a
 * file to the image store of the stand-in server.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CPISDocumentTxn {

    /**
     * Sends the file's bytes for the volume to the host and port of providerURL (jnp://ip:port),
     * and sets isIndex from the answer: the new image's index and its volume.
     */
    public static void AddDocument_MT(String providerURL, String jndiFactory, String lookupBean, String cabinetName,
            short volume, String sourceFile, JPDBRecoverDocData docData, String unused, JPISIsIndex isIndex)
            throws JPISException {
        URI store = URI.create(providerURL);
        try (Socket socket = new Socket(store.getHost(), store.getPort())) {
            byte[] content = Files.readAllBytes(Paths.get(sourceFile));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeShort(volume);
            out.writeInt(content.length);
            out.write(content);
            out.flush();
            socket.shutdownOutput();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            isIndex.m_nDocIndex = in.readInt();
            isIndex.m_sVolumeId = in.readShort();
        } catch (IOException e) {
            throw new JPISException("Document not added to the image store: " + e);
        }
    }
}
