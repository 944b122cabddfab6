// Stand-in for the base-data module's CDCStageEnum: the stages of a data-change (migration) task.
package kd.fi.bd.indexing.constant;

public enum CDCStageEnum {
    Waiting_Start, Started, Processing, Completed, Canceled
}
