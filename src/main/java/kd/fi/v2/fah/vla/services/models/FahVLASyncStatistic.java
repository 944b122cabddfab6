/*
 * Mutable record of push counters, split into success, failure and waiting, each counted both as
 * batches and as records, plus a text status and an enum status. toString prints every field, for
 * use in logs.
 */
package kd.fi.v2.fah.vla.services.models;

import kd.bos.ext.fi.ai.v2.fah.service.enums.FahServiceResultStatusEnum;
import kd.bos.ext.fi.ai.v2.fah.vla.services.models.IFahVLAModel;

public class FahVLASyncStatistic implements IFahVLAModel {

    public long pushSuccessBatchCount;
    public long pushSuccessRecordCount;
    public long pushFailedBatchCount;
    public long pushFailedRecordCount;
    public long waitPushBatchCount;
    public long waitPushRecordCount;
    /**
     * Only status is private with accessors; the counters and newStatus are public fields that are
     * written directly.
     */
    private String status;
    public FahServiceResultStatusEnum newStatus;

    @Override
    public String toString() {
        // Prints null for an unset status or newStatus.
        return "FahVLASyncStatistic{" +
                "pushSuccessBatchCount=" + pushSuccessBatchCount +
                ", pushSuccessRecordCount=" + pushSuccessRecordCount +
                ", pushFailedBatchCount=" + pushFailedBatchCount +
                ", pushFailedRecordCount=" + pushFailedRecordCount +
                ", waitPushBatchCount=" + waitPushBatchCount +
                ", waitPushRecordCount=" + waitPushRecordCount +
                ", status=" + status +
                ", newStatus=" + newStatus +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
