/*
 * Defines a logging sink for background tasks: implementers supply the two full outputLog methods,
 * and every other method is a default that fills in the level, wraps a single message into a
 * one-element collection and passes null for whatever the caller did not give. The shorter
 * outputLog overloads chain down to the six-argument form. The int level variants prepend an
 * indentation prefix built by StringUtils.buildPrefix from a three-space unit. Fatal and the
 * stage-based variants are the ones that carry a task context.
 */
package kd.fi.v2.fah.log;

import java.util.Collection;
import java.util.Collections;

import kd.fi.v2.fah.task.context.IBackgroundTaskContext;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 输出日志需要的方法
 */
public interface ILogHandler<STAGE_CODE, TASK_CONTEXT extends IBackgroundTaskContext> {

    /**
     * Every default method ends here with a possibly null stage, source model, throwable and task
     * context. msgList is null for the stage-only onDebug and onInfo variants and is otherwise
     * often an immutable single-element collection, so implementations must not add to it.
     */
    boolean outputLog(LogLevelEnum level,
                      STAGE_CODE stage,
                      Object srcModel,
                      Collection<String> msgList,
                      Throwable th, TASK_CONTEXT bgTaskContext);

    /**
     * Takes the same inputs plus a logTag; none of the defaults call this form, so tagged output
     * goes through it directly.
     */
    boolean outputLog(LogLevelEnum level,
                      STAGE_CODE stage,
                      Object srcModel,
                      Collection<String> msgList,
                      Throwable th, TASK_CONTEXT bgTaskContext, String logTag);

    /**
     * Passes a null task context, which selects the six-argument abstract form.
     */
    default boolean outputLog(LogLevelEnum level,
                              STAGE_CODE stage,
                              Object srcModel,
                              Collection<String> msgList,
                              Throwable th) {
        return outputLog(level, stage, srcModel, msgList, th, null);
    }

    default boolean outputLog(LogLevelEnum level,
                              STAGE_CODE stage,
                              Object srcModel,
                              Collection<String> msgList) {
        return outputLog(level, stage, srcModel, msgList, null);
    }

    /**
     * Stage and throwable are both null here; only the source model and messages are kept.
     */
    default boolean outputLog(LogLevelEnum level,
                              Object srcModel,
                              Collection<String> msgList) {
        return outputLog(level, null, srcModel, msgList, null);
    }

    default boolean outputLog(LogLevelEnum level, String msg) {
        return outputLog(level, null, null, Collections.singletonList(msg), null);
    }


    /**
     * debug and onDebug with one string are equivalent; a single-argument call picks this overload
     * over the varargs one because Java tries fixed arity first.
     */
    default boolean debug(String msg) {
        return outputLog(LogLevelEnum.Debug, null, null, Collections.singletonList(msg), null);
    }

    default boolean onDebug(String msg) {
        return outputLog(LogLevelEnum.Debug, null, null, Collections.singletonList(msg), null);
    }

    default boolean onDebug(String msg, Object srcModel) {
        return outputLog(LogLevelEnum.Debug, null, srcModel, Collections.singletonList(msg), null);
    }

    default boolean onDebug(int level, String msg, Object srcModel) {
        return outputLog(LogLevelEnum.Debug, null, srcModel,
                Collections.singletonList(StringUtils.buildPrefix("   ", level) + msg), null);
    }

    default boolean onDebug(Collection<String> msgList, Object srcModel) {
        return outputLog(LogLevelEnum.Debug, null, srcModel, msgList, null);
    }

    /**
     * Logs only the stage and source model, leaving the message list null.
     */
    default boolean onDebug(STAGE_CODE stage, Object srcModel, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Debug, stage, srcModel, null, null, bgTaskContext);
    }

    default boolean debug(String msg, Object... args) {
        return debug(0, msg, args);
    }

    /**
     * Without args the message is not passed to String.format, so a literal % in it stays intact.
     * With args it uses % conversions, not {} placeholders; for example debug(1, "rows=%d", 5)
     * logs the level-1 prefix followed by "rows=5".
     */
    default boolean debug(int level, String msg, Object... args) {
        if (null == args || args.length == 0) {
            return outputLog(LogLevelEnum.Debug, null, null,
                    Collections.singletonList(StringUtils.buildPrefix("   ", level) + msg), null);
        }
        return outputLog(LogLevelEnum.Debug, null, null,
                Collections.singletonList(StringUtils.buildPrefix("   ", level) + String.format(msg, args)), null);
    }


    default boolean info(String msg) {
        return outputLog(LogLevelEnum.Info, null, null, Collections.singletonList(msg), null);
    }

    default boolean onInfo(String msg) {
        return outputLog(LogLevelEnum.Info, null, null, Collections.singletonList(msg), null);
    }

    default boolean onInfo(String msg, Object srcModel) {
        return outputLog(LogLevelEnum.Info, null, srcModel, Collections.singletonList(msg), null);
    }

    /**
     * The int only controls the indentation prefix; the log level stays Info.
     */
    default boolean onInfo(int level, String msg, Object srcModel) {
        return outputLog(LogLevelEnum.Info, null, srcModel,
                Collections.singletonList(StringUtils.buildPrefix("   ", level) + msg), null);
    }

    default boolean onInfo(Collection<String> msgList, Object srcModel) {
        return outputLog(LogLevelEnum.Info, null, srcModel, msgList, null);
    }

    default boolean onInfo(STAGE_CODE stage, Object srcModel, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Info, stage, srcModel, null, null, bgTaskContext);
    }


    /**
     * Warnings carry no stage or task context and go through the five-argument outputLog.
     */
    default boolean warning(String msg, Throwable th) {
        return outputLog(LogLevelEnum.Warning, null, null, Collections.singletonList(msg), th);
    }

    default boolean onWarning(String msg, Throwable th) {
        return outputLog(LogLevelEnum.Warning, null, null, Collections.singletonList(msg), th);
    }

    default boolean onWarning(String msg, Object srcModel, Throwable th) {
        return outputLog(LogLevelEnum.Warning, null, srcModel, Collections.singletonList(msg), th);
    }

    default boolean onWarning(int level, String msg, Object srcModel, Throwable th) {
        return outputLog(LogLevelEnum.Warning, null, srcModel,
                Collections.singletonList(StringUtils.buildPrefix("   ", level) + msg), th);
    }

    default boolean onWarning(Collection<String> msgList, Object srcModel, Throwable th) {
        return outputLog(LogLevelEnum.Warning, null, srcModel, msgList, th);
    }


    /**
     * error and onError with a message and a throwable behave the same, forwarding the throwable
     * with no stage or context.
     */
    default boolean error(String msg, Throwable th) {
        return outputLog(LogLevelEnum.Error, null, null, Collections.singletonList(msg), th);
    }

    default boolean onError(String msg, Throwable th) {
        return outputLog(LogLevelEnum.Error, null, null, Collections.singletonList(msg), th);
    }

    default boolean onError(String msg, Object srcModel, Throwable th) {
        return outputLog(LogLevelEnum.Error, null, srcModel, Collections.singletonList(msg), th);
    }

    default boolean onError(int level, String msg, Object srcModel, Throwable th) {
        return outputLog(LogLevelEnum.Error, null, srcModel,
                Collections.singletonList(StringUtils.buildPrefix("   ", level) + msg), th);
    }

    default boolean onError(Collection<String> msgList, Object srcModel, Throwable th) {
        return outputLog(LogLevelEnum.Error, null, srcModel, msgList, th);
    }

    /**
     * The stage-based error overloads differ only in message shape and throwable; the
     * single-message form wraps msg with Collections.singleton.
     */
    default boolean onError(STAGE_CODE stage, Object srcModel, Collection<String> msgList, Throwable th, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Error, stage, srcModel, msgList, th, bgTaskContext);
    }

    default boolean onError(STAGE_CODE stage, Object srcModel, String msg, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Error, stage, srcModel, Collections.singleton(msg), null, bgTaskContext);
    }

    default boolean onError(STAGE_CODE stage, Object srcModel, Collection<String> msgList, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Error, stage, srcModel, msgList, null, bgTaskContext);
    }


    /**
     * This and onError(String, Object, Throwable) differ only in argument order, so a call with
     * two null literals after the message is ambiguous and needs a cast.
     */
    default boolean onError(String errorMsg, Throwable th, Object srcModel) {
        return outputLog(LogLevelEnum.Error, null, srcModel,
                Collections.singleton(errorMsg), th, null);
    }

    default boolean onError(String errorMsg, Object srcModel) {
        return outputLog(LogLevelEnum.Error, null, srcModel,
                Collections.singleton(errorMsg), null, null);
    }

    /**
     * Fatal variants always pass the task context through; the errorMsg forms wrap the message in
     * an immutable singleton set.
     */
    default boolean onFatal(STAGE_CODE stage, Object srcModel, String errorMsg, Throwable th, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Fatal, stage, srcModel,
                Collections.singleton(errorMsg), th, bgTaskContext);
    }

    default boolean onFatal(STAGE_CODE stage, Object srcModel, String errorMsg, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Fatal, stage, srcModel,
                Collections.singleton(errorMsg), null, bgTaskContext);
    }

    default boolean onFatal(STAGE_CODE stage, Object srcModel, Collection<String> errorMsgs, TASK_CONTEXT bgTaskContext) {
        return outputLog(LogLevelEnum.Fatal, stage, srcModel, errorMsgs, null, bgTaskContext);
    }


}
