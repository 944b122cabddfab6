/*
 * Unchecked exception for service failures that can carry a main parameter, extra parameters and a
 * list of source exceptions alongside its message. FahExceptionHelper.checkException reads the
 * source list to flatten nested failures before rethrowing them together.
 */
package kd.fi.v2.fah.exception;

import java.util.List;

/**
 * 服务异常
 */
public class FahServiceException extends RuntimeException {

    public Object mainParam;
    public Object[] otherParams;

    /**
     * 多个异常列表
     */
    public List<Exception> srcExceptions;

    public FahServiceException() {
        super();
    }

    public FahServiceException(String message) {
        super(message);
    }

    public FahServiceException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * This overload is chosen for a String message plus any non-Throwable second argument. It
     * stores that argument as mainParam and any further arguments in otherParams.
     */
    public FahServiceException(String message, Object mainParam, Object... otherParams) {
        super(message);
        this.mainParam = mainParam;
        this.otherParams = otherParams;
    }

    public FahServiceException(Throwable cause) {
        super(cause);
    }

    public FahServiceException(String message, Throwable cause,
                                  boolean enableSuppression,
                                  boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);

    }

    /**
     * Wraps cause, taking its toString as the message as Throwable(cause) does, and records
     * mainParam.
     */
    public static FahServiceException create(Throwable cause, Object mainParam) {
        FahServiceException exception = new FahServiceException(cause);
        exception.setMainParam(mainParam);
        return exception;
    }

    public Object getMainParam() {
        return mainParam;
    }

    public void setMainParam(Object mainParam) {
        this.mainParam = mainParam;
    }

    public Object[] getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(Object[] otherParams) {
        this.otherParams = otherParams;
    }

    /**
     * @return 多个错误嵌入
     */
    public List<Exception> getSrcExceptions() {
        return srcExceptions;
    }

    /**
     * 设置多个错误
     *
     * @param srcExceptions 多个错误
     */
    public void setSrcExceptions(List<Exception> srcExceptions) {
        this.srcExceptions = srcExceptions;
    }
}
