// Stand-in for the platform's zip ZipException: a failure reading or writing a zip archive.
package kd.bos.zip.exception;

import java.io.IOException;

public class ZipException extends IOException {
    public ZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
