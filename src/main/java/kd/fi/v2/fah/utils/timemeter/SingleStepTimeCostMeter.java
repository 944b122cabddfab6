/*
 * Times the steps of a process one at a time, writing one line per completed step to every
 * registered output consumer. A step is opened with startStep and closed with stepCompleted or one
 * of its shortcuts, which measures elapsed milliseconds, formats the line and resets the step
 * state. startNewSubStepGrp pushes the current prefix, start time, index and description onto
 * stepGrps and extends the bracketed prefix. completedSubStepGrp closes the running step and pops
 * that state back. Under the JUnit interceptor, completing a step can also run a registered
 * simulated exception keyed by the step description.
 */
package kd.fi.v2.fah.utils.timemeter;

import java.util.Deque;
import java.util.LinkedList;
import java.util.function.BiConsumer;

import kd.bos.logging.Log;
import kd.bos.logging.logback.LogbackFactory;
import kd.fi.v2.fah.exception.FahExceptionHelper;
import kd.fi.v2.fah.junit.interceptors.FahJUnitTestInterceptorManager;
import kd.fi.v2.fah.junit.interceptors.InterceptKeyMatchTypeEnum;

/**
 * 单步计时
 *
 * 记录某个流程中单次操作的耗时，单步在同一时间的一个operation中只能存在一个，
 * 可以通过startNewSubStepGrp/completedSubStepGrp方法实现当前operation中的分组计时
 * （使用 Deque<StepInfo> stepGrps存储），每一个子组都有以下存在意义：
 * 1、方法内的分步耗时
 * 2、方法间的分步耗时
 */
public class SingleStepTimeCostMeter extends AbstractTimeCostMeter {

    /**
     * Used only to record exceptions thrown by output consumers inside stepCompleted, so a failing
     * consumer is logged rather than propagated.
     */
    private static final Log logger = LogbackFactory.getLog(SingleStepTimeCostMeter.class);

    protected long currentStepStartTime; // 当前子步骤的执行起始时间
    /**
     * Neither resetStepInfo nor clear resets this counter, so numbering keeps running across steps
     * and after clear; only completedSubStepGrp and the setter move it back.
     */
    protected int currentStepIndex; // 子步骤的序号，startStep时自增
    /**
     * stepCompleted does nothing while this is false, so completing twice or completing before any
     * startStep produces no output.
     */
    protected boolean currentStepActive; // 当前步骤激活状态：内部标识，默认false，startStep时设为true，resetStepInfo时设为false

    protected String currentStepDescPrefix; // 当前子步骤的概要信息

    /** 子分组存储栈 */
    protected Deque<StepInfo> stepGrps = new LinkedList<>();

    /** 添加在输出信息前的分组说明，合并输出，形如：[a].[b].[c].*/
    protected String _stepGrpPrefix_cache;
    /** 创建中应用，用于在清理得时候重置 */
    protected String modulePrefixStr;

    /**
     * 实例化SingleStepTimeCostMeter
     * @param modulePrefixStr   模块前缀，中括号包含的前缀信息，如[a], [b.c], [a].[b.c].[e.f]
     */
    public SingleStepTimeCostMeter(String modulePrefixStr) {
        // No output consumer is passed, so until addOutputLog, addBosLog or addDistributeLog is
        // called, completed steps are timed but written nowhere shown here.
        this(modulePrefixStr, null);
    }

    /**
     * 实例化SingleStepTimeCostMeter
     * @param modulePrefixStr   模块前缀，中括号包含的前缀信息，如[a], [b.c], [a].[b.c].[e.f]
     * @param logOutput  日志输出消费者，参数：消息内容, 是否有异常(true有/false没有）
     */
    public SingleStepTimeCostMeter(String modulePrefixStr, BiConsumer<String,Boolean> logOutput) {
        super(-1,logOutput);
        this.currentStepActive = false;
        this.modulePrefixStr = modulePrefixStr;
        // A null module prefix leaves the group prefix cache null; clear rebuilds the cache with
        // the same rule, so both places must change together.
        if(modulePrefixStr != null) {
            this._stepGrpPrefix_cache = "[" + modulePrefixStr + "].";
        }
    }

    /**
     * 实例化SingleStepTimeCostMeter（输出至控制台和bos日志）
     * @param mainBillId  主数据ID，用于追踪主单
     * @param modulePrefixStr   模块前缀，中括号包含的前缀信息，如[a], [b.c], [a].[b.c].[e.f]
     * @param bosLogger bos日志对象
     */
    public SingleStepTimeCostMeter(Long mainBillId, String modulePrefixStr,Log bosLogger) {
        // The bill id is folded into the module prefix, e.g. prefix "m" and id 5 give "m.
        // MainID=5", which the delegated constructor turns into the cache "[m. MainID=5].".
        this(modulePrefixStr+(mainBillId !=null? ". MainID=" + mainBillId :""));
        addBosLog(bosLogger);
        // Error lines go to standard error and the rest to standard output, next to the BOS log
        // added just above.
        addOutputLog((outMsg,isErrorFlag)->{
            if(isErrorFlag){
                System.err.println(outMsg);
            }else{
                System.out.println(outMsg);
            }
        });
    }

    /**
     * Produces lines such as "[a].[b].3).load: S timecost=12,345 ms E" for cache "[a].[b].", index
     * 3, description "load", status S and error text E; the grouping separator in the time follows
     * the default locale, and the group prefix is read at call time so a group opened after the
     * step started still shows.
     */
    @Override
    protected String _assembleOutputMsg(boolean withError, String errorMsg, String stepStatus, long timeCost,Object additionInfo) {
        String levelStr = "";
        // 此处不能直接使用开始时候的模块名，需要实时读取当前的，否则无法在addStepGrp时变更
        return String.format("%s%s).%s: %s timecost=%,d ms %s"
                ,levelStr + (_stepGrpPrefix_cache == null ? "" : _stepGrpPrefix_cache)
                , currentStepIndex
                , currentStepDescPrefix
                , stepStatus
                , timeCost
                , errorMsg);
    }

    /**
     * Sends a free message straight to every consumer without touching step state; unlike
     * stepCompleted, an exception from a consumer here is not caught.
     */
    public void outputLog(String msg, boolean isError) {
        if (msg == null) {
            return;
        }
        if (logOutputs != null) {
            for (BiConsumer<String,Boolean> logOutput : logOutputs) {
                logOutput.accept(msg, isError);
            }
        }
    }

    /**
     * The full stack trace is written as one error message through the same consumers.
     */
    public void outputLog(Throwable ex) {
        if (ex == null) {
            return;
        }
        // 记录异常堆栈到日志
        outputLog(FahExceptionHelper.dumpExceptionStack(ex, -1), true);
    }

    /**
     *
     * @param logOutput  输出至客户端日志以及控制台
     *                   参数：消息内容, 是否有异常(true有/false没有）
     * @return
     */
    public SingleStepTimeCostMeter addOutputLog(BiConsumer<String,Boolean> logOutput) {
        // Null consumers are ignored, and this is returned so that the add methods can be chained
        // after construction.
        if (logOutput != null) {
            logOutputs.add(logOutput);
        }
        return this;
    }

    /**
     * 输出到指定频道
     * @param requestId   请求id
     * @param distributedMsgPrefix  频道消息前缀（标识频道）
     * @return
     */
    public SingleStepTimeCostMeter addDistributeLog(long requestId, String distributedMsgPrefix) {
        this._addDistributeLog(requestId,distributedMsgPrefix);
        return this;
    }

    /**
     * 输出到BOS客户端日志
     * @param logger
     * @return
     */
    public SingleStepTimeCostMeter addBosLog(Log logger) {
        this._addBosLog(logger);
        return this;
    }


    //-----------------------------------------------
    //                    junit 测试用
    //-----------------------------------------------

    /**
     * jUnit下代码执行的时候，若设置启用模式，则每个stepCompleted都会经过拦截
     * 只用用于在执行stepCompleted标记到某个step的时候抛出错误异常。
     * 若未设置，此功能不起作用
     */
    public static void _JUnitTest_setJUnitTestMode(boolean activeJUnitMode) {
        FahJUnitTestInterceptorManager.getInstance();
        FahJUnitTestInterceptorManager.setActiveJUnitTestMode(activeJUnitMode);
    }

    /**
     * 在jUnit中测试使用，模拟执行到某个步骤的期间发现某些错误。
     * 注意：仅在ActiveJUnitTestMode模式下生效。
     * @param stepDescPrefixKey  同stepCompleted时的步骤概要信息{@link #stepCompleted(boolean, Throwable, Object)}
     * @param matchType    匹配类型，详见{@link kd.fi.v2.fah.junit.interceptors.InterceptKeyMatchTypeEnum}
     * @param e  模拟的异常
     * @param allowThrowCount  允许抛出的次数
     */
    public static void _JUnitTest_register_throwExceptionOnCompleted(String stepDescPrefixKey, InterceptKeyMatchTypeEnum matchType, Exception e,int allowThrowCount) {
        // Tasks are registered under this class, which is the key that stepCompleted checks and
        // that clean_register_throwException removes.
        FahJUnitTestInterceptorManager.register_InterceptorTask(SingleStepTimeCostMeter.class,matchType,stepDescPrefixKey,e,null,allowThrowCount);
    }

    /**
     * 在jUnit中测试使用，模拟执行到某个步骤的期间发现某些错误。
     * 注意：仅在ActiveJUnitTestMode模式下生效。
     * @param stepDescPrefixKey  同stepCompleted时的步骤概要信息{@link #stepCompleted(boolean, Throwable, Object)}
     * @param e  模拟的异常
     */
    public static void _JUnitTest_register_throwExceptionOnCompleted(String stepDescPrefixKey,Exception e) {
        FahJUnitTestInterceptorManager.register_InterceptorTask(SingleStepTimeCostMeter.class, stepDescPrefixKey, e);
    }

    /**
     * 清楚JUNIT执行中注册的异常模拟拦截器
     */
    public static void clean_register_throwException() {
        FahJUnitTestInterceptorManager.removeClassPack(SingleStepTimeCostMeter.class);
    }

    /**
     * 开始子步骤的计时
     * @param stepDescPrefix 当前子步骤的概要信息
     */
    public void startStep(String stepDescPrefix) {
        this.currentStepDescPrefix = stepDescPrefix;
        // The index is incremented before timing starts, so on a new meter the first step is
        // numbered 1 because the int field starts at 0.
        this.currentStepIndex ++;
        this.currentStepStartTime = System.currentTimeMillis();
        this.currentStepActive = true;
    }

    /**
     * 先结束当前的步骤计时, 再开始一个新的子步骤计时
     * @param stepDescPrefix
     */
    public void stopAndStartNewStep(String stepDescPrefix) {
        // Because stepCompleted returns early when no step is active, this also works for the very
        // first step and just starts it.
        this.stepCompleted();
        this.startStep(stepDescPrefix);
    }

    /**
     * 子步骤完成，这里会输出各种形式的日志，输出过程中的异常只记录不抛出
     * 完成该次子步骤的计时
     * @param withError  true:该步骤是否发现了错误需要进行记录；false:无错误
     * @param error        错误信息
     * @param additionInfo  追加描述文本
     */
    public void stepCompleted(boolean withError, Throwable error, Object additionInfo) {
        if(!currentStepActive) {
            return;
        }
        // The description is kept aside because resetStepInfo below clears it, while the
        // interceptor still needs it to match registered keys.
        String currentStepDescPrefix_backup = this.currentStepDescPrefix;
        // Elapsed time is wall-clock milliseconds since startStep, or since the last reset or
        // restore if one came later.
        String outputMsg = this.buildOutputMsg(withError, error, System.currentTimeMillis() - this.currentStepStartTime, additionInfo);
        if(!logOutputs.isEmpty()) {
            // 输出日志时的异常只记录，不向外抛出
            for (BiConsumer<String,Boolean> logOutput : logOutputs) {
                if(logOutput == null){
                    continue;
                }
                // Each consumer is isolated, so a throwing consumer is logged and the remaining
                // ones still receive the line.
                try {
                    logOutput.accept(outputMsg, withError);
                } catch (Throwable outputError) {
                    logger.error(FahExceptionHelper.dumpExceptionStack(outputError, -1), outputError);
                }
            }
        }
        // The step is closed before any interceptor runs, so a simulated exception thrown from it
        // leaves the meter ready for the next startStep.
        this.resetStepInfo();
        if(!FahJUnitTestInterceptorManager.isClassNeedIntercept(SingleStepTimeCostMeter.class)) {
            return;
        }
        // 仅在activeJUnitTestMode模式下生效！
        FahJUnitTestInterceptorManager.executeInterceptTask(SingleStepTimeCostMeter.class, currentStepDescPrefix_backup, error,additionInfo);
    }

    /**
     * 子步骤完成（带描述）
     * @param withError  是否有错误
     * @param message    追加描述文本
     */
    public void stepCompleted(boolean withError, String message) {
        stepCompleted(withError,null, message);
    }
    /**
     * 子步骤完成（有异常）
     * @param e        错误信息
     */
    public void stepFailed(Throwable e) {
        stepCompleted(true,e, null);
    }

    /**
     * 子步骤完成（无异常，带描述）
     * @param additionInfo    追加描述文本
     */
    public void stepCompleted(Object additionInfo) {
        stepCompleted(false,(Throwable)null, additionInfo);
    }

    /**
     * 子步骤完成（无异常）
     * 输出该次计时，并清除当前计时状态
     */
    public void stepCompleted(){
        stepCompleted(false,(Throwable)null, null);
    }

    // 开始一个新的子步骤分组
    public void startNewSubStepGrp(String stepGroupName) {
        // 将当前子分组的子步骤信息进行保存
        stepGrps.push(new StepInfo(_stepGrpPrefix_cache
                ,currentStepStartTime
                ,currentStepIndex
                ,currentStepDescPrefix));

        // 重置子分组信息
        resetStepInfo();
        // With cache "[a]." and name "b" the cache becomes "[a].[b]."; a null name adds an empty
        // "[]." level. Step numbering continues from the saved index inside the group and is
        // restored on completion, e.g. saved 2, group steps 3 and 4, next outer step 3 again.
        _stepGrpPrefix_cache = (_stepGrpPrefix_cache == null ? "" : _stepGrpPrefix_cache) + "[" + (stepGroupName==null ? "" : stepGroupName) +"]" +  ".";
    }

    /**
     * 结束一个子步骤分组，将上一个子分组步骤信息从缓存中拿出来，并回填替换回去
     * @param withError  true:当前分组是否存在异常或报错需要进行记录；false:无错误
     * @param error  错误信息
     * @param additionInfo  附加文本
     */
    public void completedSubStepGrp(boolean withError, Exception error, Object additionInfo) {
        // 错误处理
        stepCompleted(withError,error,additionInfo);
        // Without a pushed group this only completes the running step, so an unmatched
        // completedSubStepGrp leaves the prefix as it is.
        if(stepGrps.isEmpty()) {
            return;
        }
        StepInfo stepInfo = stepGrps.pop();
        // 恢复上一分组的步骤信息
        currentStepDescPrefix = stepInfo.stepDescPrefix;
        currentStepIndex = stepInfo.stepIndex;
        currentStepStartTime = stepInfo.startTime;
        // The step is restored inactive, since stepCompleted above reset the flag; a new startStep
        // is needed before the next completion outputs anything.
        _stepGrpPrefix_cache = stepInfo.modulePrefix;
    }

    /**
     * 结束一个子步骤分组，将上一个子分组步骤信息从缓存中拿出来，并回填替换回去
     * @param additionInfo  附加文本，可能为String，Map等对象
     */
    public void completedSubStepGrp(Object additionInfo) {
        this.completedSubStepGrp(false,null,additionInfo);
    }

    /** 同{@link #completedSubStepGrp(Object)} 回填至子步骤分组*/
    public void completedSubStepGrp() {
        this.completedSubStepGrp(false,null,null);
    }

    /** 重设步骤信息至初始化状态，内部方法，不公开 */
    protected void resetStepInfo() {
        // 重置子分组信息
        currentStepStartTime = System.currentTimeMillis();
        // An empty string rather than null is kept, so a pushed group state never holds a null
        // description from a reset.
        currentStepDescPrefix = "";
        currentStepActive = false;
    }

    @Override
    public void clear() {
        // 清空分组栈
        stepGrps.clear();
        resetStepInfo();
        // Drops every group level and returns to the constructor's prefix, but keeps
        // currentStepIndex and the registered output consumers.
        _stepGrpPrefix_cache = modulePrefixStr != null ? "[" + modulePrefixStr + "]." : null;
    }

    // getter and setter

    public long getCurrentStepStartTime() {
        return currentStepStartTime;
    }

    public void setCurrentStepStartTime(long currentStepStartTime) {
        this.currentStepStartTime = currentStepStartTime;
    }

    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    /**
     * The next startStep increments before use, so setting 0 makes the next step number 1.
     */
    public void setCurrentStepIndex(int currentStepIndex) {
        this.currentStepIndex = currentStepIndex;
    }

    public String getCurrentStepDescPrefix() {
        return currentStepDescPrefix;
    }

    public void setCurrentStepDescPrefix(String currentStepDescPrefix) {
        this.currentStepDescPrefix = currentStepDescPrefix;
    }

}
