package kd.fi.v2.fah.utils.timemeter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Base of the time cost meters: keeps the output consumers (message, is-error) and builds the
 * output line of a finished step through the subclass's _assembleOutputMsg.
 */
public abstract class AbstractTimeCostMeter {

    /** Step status texts of a line: S for success, F for failure. */
    public static final String Status_Success = "S";
    public static final String Status_Failed = "F";

    /** Id of the meter (-1 when not numbered). */
    protected final int meterId;

    protected final List<BiConsumer<String, Boolean>> logOutputs = new CopyOnWriteArrayList<>();

    protected AbstractTimeCostMeter(int meterId, BiConsumer<String, Boolean> logOutput) {
        this.meterId = meterId;
        if (logOutput != null) {
            logOutputs.add(logOutput);
        }
    }

    /**
     * The line of a finished step: status F when withError or an error is given, and the error
     * text followed by the additional info in the error-message slot.
     */
    protected String buildOutputMsg(boolean withError, Throwable error, long timeCost, Object additionInfo) {
        boolean failed = withError || error != null;
        StringBuilder msg = new StringBuilder();
        if (error != null) {
            msg.append(error);
        }
        if (additionInfo != null) {
            if (msg.length() > 0) {
                msg.append(", ");
            }
            msg.append(additionInfo);
        }
        return _assembleOutputMsg(failed, msg.toString(), failed ? Status_Failed : Status_Success, timeCost, additionInfo);
    }

    protected abstract String _assembleOutputMsg(boolean withError, String errorMsg, String stepStatus, long timeCost, Object additionInfo);

    /** Adds the platform log as an output: error lines at error level, the others at info. */
    protected void _addBosLog(Log logger) {
        if (logger == null) {
            return;
        }
        logOutputs.add((msg, isError) -> {
            if (isError) {
                logger.error(msg);
            } else {
                logger.info(msg);
            }
        });
    }

    /** Adds the channel of a request as an output: lines go to the "distribute" log tagged with the channel and request id. */
    protected void _addDistributeLog(long requestId, String distributedMsgPrefix) {
        Log channelLog = LogFactory.getLog("distribute." + distributedMsgPrefix);
        String tag = distributedMsgPrefix + "[" + requestId + "] ";
        logOutputs.add((msg, isError) -> {
            if (isError) {
                channelLog.error(tag + msg);
            } else {
                channelLog.info(tag + msg);
            }
        });
    }

    public abstract void clear();
}
