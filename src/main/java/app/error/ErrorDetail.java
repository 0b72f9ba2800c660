package app.error;

/**
 * The outcome of a billing call: a response code, 0 meaning success, and its message.
 */
public class ErrorDetail {

    int response;
    String message;

    public ErrorDetail(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return this.response;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "ErrorDetail: " + getMessage() + " (response " + this.response + ")";
    }
}
