// Stand-in for the platform's BosErrorCode: common error code constants.
package kd.bos.exception;

public class BosErrorCode {

    public static final ErrorCode systemError = new ErrorCode("bos.systemError", "%s");
}
