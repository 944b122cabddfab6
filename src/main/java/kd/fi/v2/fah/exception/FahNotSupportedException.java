package kd.fi.v2.fah.exception;

/**
 * Thrown when a data type, database or operation is not supported by the module.
 */
public class FahNotSupportedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FahNotSupportedException(String message) {
        super(message);
    }
}
