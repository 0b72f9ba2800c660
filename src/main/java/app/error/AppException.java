/*
 * Checked exception that carries an ErrorDetail built from an error code and tag, optionally with
 * a root cause; every constructor chains down to the last one.
 */
package app.error;

public class AppException extends Exception {

    ErrorDetail detail;

    public AppException(final int errCode,final String errTag) {
        this(new ErrorDetail(errCode,errTag));
    }

    public AppException(final int errCode, final String errTag, final Exception root) {
        this(new ErrorDetail(errCode,errTag),root);
    }


    public AppException(final ErrorDetail detail) {
        this(detail,null);
    }

    /**
     * detail must not be null. root may be null.
     */
    public AppException(final ErrorDetail detail, final Exception root) {
        // The exception message is taken from the detail.
        super(detail.getMessage(),root);
        this.detail = detail;
    }

    public ErrorDetail getDetail() {
        return this.detail;
    }

}
