package docserver;

import elberex.OmniDocsDocUpload;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Test helper: starts the stand-in server in-process for a test class, uploads as the example does,
 * and reads what the server's cabinet holds.
 */
public final class Cabinet implements BeforeAllCallback, AfterAllCallback {

    private DocServer server;

    @Override
    public void beforeAll(ExtensionContext context) throws IOException {
        // DocServer.start reads stubs/cabinet.properties relative to the working directory, so the
        // tests must run from the repository's root.
        server = DocServer.start();
    }

    @Override
    public void afterAll(ExtensionContext context) throws IOException {
        // Each server binds the fixed ports 3333, 1099 and 8080, so two classes registering a
        // Cabinet cannot run at once. close waits until those ports are free again.
        server.close();
    }

    /** Writes the file into dir and uploads it with the settings of NewgenSettings.ini. */
    public static String upload(Path dir, String fileName, String folders, String values, String webService, String split)
            throws IOException {
        Path file = Files.write(dir.resolve(fileName), fileName.getBytes());
        return new OmniDocsDocUpload().UploadDocToOD("127.0.0.1", "clerk", "clerk123", "records", "Invoice", "7", "logs",
                "3333", file.toString(), folders, values, webService, "8080", split);
    }

    /** Runs the job with a NewgenSettings.ini, written into dir, whose port is one where nothing listens. */
    public static <T> T atAnotherPort(Path dir, Supplier<T> job) throws IOException {
        int port;
        // Binds any free port and releases it at once, so nothing listens there while the job
        // runs.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Every line starting with port= is replaced, in a copy of the working directory's
        // NewgenSettings.ini.
        String settings = Files.readString(Paths.get("NewgenSettings.ini")).replaceAll("(?m)^port=.*$", "port=" + port);
        Files.writeString(dir.resolve("NewgenSettings.ini"), settings);
        String workingDirectory = System.getProperty("user.dir");
        // The job sees dir as user.dir, and the property is restored in finally, so a failing job
        // leaves later tests on the real settings.
        System.setProperty("user.dir", dir.toString());
        try {
            return job.get();
        } finally {
            System.setProperty("user.dir", workingDirectory);
        }
    }

    /** "name.ext Field=value ..." for each document directly in the folder path (A~B), in the order added. */
    public List<String> documents(String path) {
        // DocServer's request handlers are synchronized on the server, so its maps are read here
        // between requests, never during one.
        synchronized (server) {
            int folder = DocServer.ROOT;
            for (String name : path.split("~")) {
                // Names match case-insensitively. A name missing on the path throws
                // NullPointerException.
                folder = server.child(folder, name).index;
            }
            List<String> found = new ArrayList<>();
            for (DocServer.Document document : server.documents.values()) {
                if (document.parent == folder) {
                    StringBuilder text = new StringBuilder(document.name + "." + document.ext);
                    // A document without a data class is listed by its name alone.
                    if (document.dataDef != null) {
                        for (Map.Entry<Integer, String[]> field : document.dataDef.fields.entrySet()) {
                            text.append(" ").append(field.getValue()[0]).append("=").append(document.values.get(field.getKey()));
                        }
                    }
                    found.add(text.toString());
                }
            }
            return found;
        }
    }

    public int sessions() {
        synchronized (server) {
            return server.sessions.size();
        }
    }
}
