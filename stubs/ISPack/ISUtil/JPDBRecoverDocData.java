/*
 * Stand-in for the image store's client library, which can't be had here (see README). The upload
 * hands it to CPISDocumentTxn.AddDocument_MT and reads nothing from it.
 */
package ISPack.ISUtil;

public class JPDBRecoverDocData {
}
