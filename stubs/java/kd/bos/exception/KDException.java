// Stand-in for the platform's KDException: unchecked exception carrying an ErrorCode; the message is the code's text formatted with the arguments (or the cause's message).
package kd.bos.exception;

public class KDException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;
    private final Object[] args;

    public KDException(String message) {
        super(message);
        this.errorCode = null;
        this.args = null;
    }

    public KDException(ErrorCode errorCode, Object... args) {
        this(null, errorCode, args);
    }

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(buildMessage(cause, errorCode, args), cause);
        this.errorCode = errorCode;
        this.args = args;
    }

    static String buildMessage(Throwable cause, ErrorCode errorCode, Object[] args) {
        String text = errorCode == null ? null : errorCode.getMessage();
        if (text != null && args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (RuntimeException ex) {
                // keep the text unformatted
            }
        }
        if ((text == null || text.isEmpty() || "%s".equals(text)) && cause != null) {
            text = cause.getMessage() == null ? cause.toString() : cause.getMessage();
        }
        return text;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Object[] getArgs() {
        return args;
    }
}
