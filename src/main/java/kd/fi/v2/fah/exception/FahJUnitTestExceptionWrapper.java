/*
 * Wraps any exception in an unchecked one for tests, keeping it both as the cause and as a field
 * returned by getSourceException.
 */
package kd.fi.v2.fah.exception;

/**
 * 单元测试异常包装器
 *
 */
public class FahJUnitTestExceptionWrapper extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * 源异常
	 */
	private Exception sourceException;

	public FahJUnitTestExceptionWrapper(Exception sourceException) {
		super(sourceException);
		this.sourceException = sourceException;
	}

	/**
	 * @return 获得源异常
	 */
	public Exception getSourceException() {
		return sourceException;
	}
}
