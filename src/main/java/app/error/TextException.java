/*
 * Checked exception holding only a text message, with no cause.
 */
package app.error;

public class TextException extends Exception {

    private static final long serialVersionUID = 1L;

    public TextException(String message) {
        super(message);
    }
}
