/*
 * Stand-in for the image store's client library, which can't be had here (see README): where a
 * stored image is, as CPISDocumentTxn.AddDocument_MT sets it.
 */
package ISPack.ISUtil;

public class JPISIsIndex {
    public int m_nDocIndex;
    public short m_sVolumeId;
}
