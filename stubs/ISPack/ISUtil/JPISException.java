/*
 * Stand-in for the image store's client library, which can't be had here (see README): a file that
 * the image store could not take.
 */
package ISPack.ISUtil;

public class JPISException extends Exception {
    public JPISException(String message) {
        super(message);
    }
}
