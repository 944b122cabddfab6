/*
 * Adds to the base ID, number and name model a reference to a dimension group configuration and
 * the position seq of this group among the user extension groups.
 */
package kd.fi.v2.fah.models.event.eventrule;

import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;

/**
 * 用户扩展维度组配置
 */
public class BizDimCustomGrpCfgDTO extends BasePropModelCfg {

    /**
     * 维度组配置 ID
     */
    protected Long bizDimGrpId;

    /**
     * 第 n 个扩展维度组
     */
    protected int seq;

    public Long getBizDimGrpId() {
        return bizDimGrpId;
    }

    public void setBizDimGrpId(Long bizDimGrpId) {
        this.bizDimGrpId = bizDimGrpId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
