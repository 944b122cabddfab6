/*
 * Holds one output target of an event qualifying condition. It records the output value field
 * code, the target dynamic object code and the accounting dimension id, plus the row id, entry id
 * and sequence that place it. The class is serializable, with plain getters and setters and no
 * logic.
 */
package kd.fi.v2.fah.dto;

import java.io.Serializable;

/**
 * 事件限定值的条件实体
 *
 */
public class FahMulConditionOutDTO implements Serializable {
    private String outputTargetField;//输出值字段编码
    private String outputTargetEntity;//目标动态对象编码

    /**
     * Primitive long, so an unset dimension reads as 0 rather than null.
     */
    private long asstactTypeId;//核算维度

    /**
     * id, entryId and seq are primitives too and read 0 when never set.
     */
    private long id;//id
    private long entryId;//分录id
    private int seq;//顺序

    public String getOutputTargetField() {
        return outputTargetField;
    }

    public void setOutputTargetField(String outputTargetField) {
        this.outputTargetField = outputTargetField;
    }

    public String getOutputTargetEntity() {
        return outputTargetEntity;
    }

    public void setOutputTargetEntity(String outputTargetEntity) {
        this.outputTargetEntity = outputTargetEntity;
    }

    public long getAsstactTypeId() {
        return asstactTypeId;
    }

    public void setAsstactTypeId(long asstactTypeId) {
        this.asstactTypeId = asstactTypeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }
}
