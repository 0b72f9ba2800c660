package app.error;

/**
 * Checked exception whose message is taken from its ErrorDetail. The detail stays available
 * through getDetail.
 */
public class AppException extends Exception {

    ErrorDetail detail;

    public AppException(final int errCode,final String errTag) {
        this(new ErrorDetail(errCode,errTag));
    }

    public AppException(final int errCode, final String errTag, final Exception root) {
        this(new ErrorDetail(errCode,errTag),root);
    }


    public AppException(final ErrorDetail task) {
        this(task,null);
    }

    /**
     * _detail must not be null. root may be null.
     */
    public AppException(final ErrorDetail _detail, final Exception root) {
        super(_detail.getMessage(),root);
        this.detail = _detail;
    }

    public ErrorDetail getDetail() {
        return this.detail;
    }

}
