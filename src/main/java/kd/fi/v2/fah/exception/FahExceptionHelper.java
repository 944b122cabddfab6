/*
 * Bundles static helpers that turn checked exceptions into unchecked ones and render stack traces
 * to strings, optionally capped in length. Other helpers flatten nested service exceptions into
 * one thrown exception, or wait on a list of futures while gathering their errors. printStackTrace
 * is the single place where traces become text, and the dump, collect and check methods all build
 * on it. waitForAllFutureCompleted feeds each failure through a caller-supplied formatter.
 */
package kd.fi.v2.fah.exception;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import kd.bos.logging.Log;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;
import kd.fi.v2.fah.utils.StringUtils;
import lombok.Cleanup;

/**
 * 异常辅助类
 *
 */
public class FahExceptionHelper {

    /**
     * 有条件地抛出异常
     *
     * @param canThrowExceptionOnCall 当前是否允许抛出异常
     * @param exception               异常
     */
    public static <T> T throwRuntimeException(boolean canThrowExceptionOnCall, @NotNull Exception exception, T result) {
        // With the flag off, the exception is dropped and result is returned, so a caller can
        // write return throwRuntimeException(flag, ex, fallback). With the flag on, the method
        // never returns.
        if (canThrowExceptionOnCall) {
            throwRuntimeException(exception);
        }
        return result;
    }

    /**
     * 将编译时检查异常按照运行时异常抛出
     *
     * @param exception 异常
     */
    public static void throwRuntimeException(@NotNull Exception exception) {
        // Runtime exceptions are rethrown as they are, keeping their type; checked ones are
        // wrapped so the original becomes the cause.
        if (exception instanceof RuntimeException) {
            throw (RuntimeException) exception;
        }
        throw new RuntimeException(exception);
    }

    /**
     * 导出异常堆栈
     *
     * @param throwable 异常
     * @param maxLength 最大长度(-1或0表示不做最大长度限制)
     * @return 异常的堆栈信息
     */
    public static String dumpExceptionStack(Throwable throwable, int maxLength) {
        if (throwable != null) {
            String msg = getExceptionStackTraceMessage(throwable);
            // A maxLength of 0 or less returns the full trace; a limit of 100 cuts a
            // 3000-character trace to its first 100 characters.
            if (msg != null && maxLength > 0) {
                return msg.substring(0, Math.min(msg.length(), maxLength));
            }
            return msg;
        }
        return "";
    }

    /**
     * 导出异常堆栈
     *
     * @param exception 异常
     * @return 异常的堆栈信息
     */
    public static String dumpExceptionStack(Exception exception) {
        return exception != null ? getExceptionStackTraceMessage(exception) : "";
    }

    /**
     * 获取异常堆栈信息
     *
     * @param source 源异常
     * @return 堆栈信息
     */
    public static String getExceptionStackTraceMessage(Exception source) {
        return printStackTrace(writer -> source.printStackTrace(writer));
    }

    /**
     * 获取异常堆栈信息
     *
     * @param source 源异常
     * @return 堆栈信息
     */
    public static String getExceptionStackTraceMessage(Throwable source) {
        return printStackTrace(writer -> source.printStackTrace(writer));
    }

    public static String printStackTrace(Consumer<PrintWriter> writerConsumer) {
        try {
            // Lombok closes both writers when the block ends, writer first, after the return value
            // has been taken. The IOException that StringWriter.close declares is why the catch
            // exists.
            @Cleanup
            StringWriter sw = new StringWriter();
            @Cleanup
            PrintWriter writer = new PrintWriter(sw);
            writerConsumer.accept(writer);
            writer.flush();
            return sw.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 搜集异常
     *
     * @param exceptions 异常列表
     * @param maxLength  最大长度
     * @return 所有异常的异常信息
     */
    public static String collectExceptions(Collection<Exception> exceptions, int maxLength) {
        if (exceptions != null && !exceptions.isEmpty()) {
            // A negative limit means no cap; a limit of zero stays zero, so every message is cut
            // to nothing.
            if (maxLength < 0) {
                maxLength = Integer.MAX_VALUE;
            }
            StringBuilder buf = new StringBuilder();
            int totalLength = 0;
            int i = 1;
            for (Exception exception : exceptions) {
                if (i > 1) {
                    buf.append("\n");
                    totalLength++;
                }
                String bufMsg = getExceptionStackTraceMessage(exception);
                if (StringUtils.isNotBlank(bufMsg)) {
                    // Each trace is cut to the room left, and the separating newline counts toward
                    // the total. For example, with maxLength 10 and a 25-character first trace, 10
                    // characters are kept. On the second pass a newline is appended, the total
                    // reaches 11 and the loop stops, leaving that newline at the end of the
                    // result.
                    bufMsg = bufMsg.substring(0, Math.min(bufMsg.length(), Math.max(maxLength - totalLength, 0)));
                    totalLength += bufMsg.length();
                }
                if (totalLength > maxLength) {
                    break;
                }
                buf.append(bufMsg);
                i++;
            }
            return buf.toString();
        }
        return null;
    }

    /**
     * 搜集异常
     *
     * @param exceptions 异常列表
     * @return 所有异常的异常信息
     */
    public static String collectExceptions(Collection<Exception> exceptions) {
        return collectExceptions(exceptions, 50000);
    }

    /**
     * 合并嵌套的异常
     *
     * @param exceptions   当前的异常列表
     */
    public static void checkException(Collection<Exception> exceptions) {
        if (exceptions == null || exceptions.isEmpty()) {
            return;
        }
        LinkedList<Exception> originalExceptions = new LinkedList<>();
        // Only FahServiceException entries are considered. Nulls and other exception types are
        // ignored entirely, so a list holding only those throws nothing.
        for (Exception exception : exceptions) {
            // 只处理服务异常
            if (exception == null || !(exception instanceof FahServiceException)) {
                continue;
            }
            FahServiceException serviceException = (FahServiceException) exception;
            List<Exception> subExceptions = serviceException.getSrcExceptions();
            // A service exception that carries nested exceptions contributes those instead of
            // itself, which flattens one level; otherwise it is kept as is.
            if (subExceptions != null && !subExceptions.isEmpty()) {
                originalExceptions.addAll(subExceptions);
                continue;
            }
            originalExceptions.add(exception);
        }
        if (!originalExceptions.isEmpty()) {
            // All gathered exceptions are reported in one new exception whose message is their
            // traces, joined by collectExceptions under its 50000-character default; they are its
            // source exceptions, so a later checkException flattens it again.
            FahServiceException serviceException = new FahServiceException(collectExceptions(originalExceptions));
            serviceException.setSrcExceptions(originalExceptions);
            throw serviceException;
        }
    }

    /**
     * 得到异常列表中的第一个异常
     *
     * @param exceptions 当前的异常列表
     * @return 异常信息
     */
    public static String getFirstExceptionMessage(Collection<Exception> exceptions) {
        if (exceptions == null || exceptions.isEmpty()) {
            return null;
        }
        for (Exception exception : exceptions) {
            if (exception == null) {
                continue;
            }
            return dumpExceptionStack(exception);
        }
        return null;
    }

    /**
     * 检查多线程的异步执行结果
     *
     * @param futures             所有的异步执行列表
     * @param logger              日志
     * @param dumpException       异常信息导出函数(可空)
     * @param maxErrorCount       最大的错误数
     * @param throwFirstException 是否抛出第一个异常
     * @throws Exception 异常
     */
    public static List<String> waitForAllFutureCompleted(LinkedList<IFahFutureWrapper<?, ?>> futures,
                                                         Log logger,
                                                         BiFunction<Exception, Object, String> dumpException,
                                                         int maxErrorCount, boolean throwFirstException) throws Exception {
        boolean enableLogOutput = logger != null;
        if (dumpException == null) {
            // The default formatter reports only the localized message and ignores the source
            // data.
            dumpException = (ex1, obj) -> ex1 != null ? ex1.getLocalizedMessage() : "";
        }
        List<String> errorList = new LinkedList<>();
        Exception firstException = null;
        boolean needCollectError = Boolean.TRUE;
        while (!futures.isEmpty()) {
            IFahFutureWrapper future;
            // The caller's list is drained as it is read, so it is empty on return; null entries
            // are skipped.
            if ((future = futures.removeFirst()) == null) {
                continue;
            }
            try {
                // A failure does not stop the loop: every remaining future is still awaited before
                // anything is thrown.
                future.get();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (firstException == null) {
                    firstException = ex;
                }
                if (enableLogOutput) {
                    logger.error(ex.getLocalizedMessage(),ex);
                }
                String errorMsgBuf;
                if (needCollectError && (errorMsgBuf = dumpException.apply(ex, future.getSrcData())) != null) {
                    errorList.add(errorMsgBuf);
                    // Collection stops once maxErrorCount messages are kept. The check runs after
                    // adding, so a limit of 0 still keeps one message. A null from the formatter
                    // adds nothing and does not count.
                    needCollectError = errorList.size() < maxErrorCount;
                }
            }
        }
        // Only the first failure is rethrown, and only after all futures have finished; later ones
        // survive only in the log and the returned list.
        if (firstException != null && throwFirstException) {
            throw firstException;
        }
        return errorList;
    }

    /**
     * 检查多线程的异步执行结果(同步,抛出第一个异常)
     *
     * @param futures 所有的异步执行列表
     * @throws Exception 异常
     */
    public static List<String> waitForAllFutureCompleted(LinkedList<IFahFutureWrapper<?, ?>> futures, Log logger) throws Exception {
        return waitForAllFutureCompleted(futures, logger, null, 50, Boolean.TRUE);
    }
}
