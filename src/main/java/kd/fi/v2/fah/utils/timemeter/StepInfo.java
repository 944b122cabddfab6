package kd.fi.v2.fah.utils.timemeter;

/**
 * The saved state of an enclosing step group: its prefix, step start time, step index and step
 * description.
 */
public class StepInfo {

    protected final String modulePrefix;
    protected final long startTime;
    protected final int stepIndex;
    protected final String stepDescPrefix;

    public StepInfo(String modulePrefix, long startTime, int stepIndex, String stepDescPrefix) {
        this.modulePrefix = modulePrefix;
        this.startTime = startTime;
        this.stepIndex = stepIndex;
        this.stepDescPrefix = stepDescPrefix;
    }
}
