/*
 * Groups the AcctInfo entries of one accounting purpose in the inherited array-map storage, keyed
 * by each entry's seq. The collection itself reports acctPurposeId as its key. copy clones the
 * group for another rule, giving the group and each entry a new id and pointing each copied
 * entry's acctGroupId at the new group.
 */
package kd.fi.v2.fah.models.event.acctrule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import kd.bos.db.DB;
import kd.fi.v2.fah.serializer.LongJsonDeserializer;
import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;

public class AcctPurposeCollection extends BaseMutableArrayMapStorage<Integer, AcctInfo> implements IDataItemKey<Long>, Serializable {

    @JSONField(ordinal = 110, deserializeUsing = LongJsonDeserializer.class)
    protected Long acctPurposeId;
    @JSONField(ordinal = 111, deserializeUsing = LongJsonDeserializer.class)
    protected Long id;
    /**
     * A primitive int, so an unset seq reads as 0, unlike AcctInfo.seq, which can be null.
     */
    protected int seq;
    protected String name;
    boolean isProfitCenter;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public AcctPurposeCollection(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AcctPurposeCollection() {
    }

    public Long getAcctPurposeId() {
        return acctPurposeId;
    }

    public void setAcctPurposeId(Long acctPurposeId) {
        this.acctPurposeId = acctPurposeId;
    }

    /**
     * Keyed by acctPurposeId rather than id, so this is null for a collection built with the
     * two-argument constructor.
     */
    @Override
    public Long getItemKey() {
        return this.acctPurposeId;
    }

    public boolean isProfitCenter() {
        return isProfitCenter;
    }

    public void setProfitCenter(boolean profitCenter) {
        isProfitCenter = profitCenter;
    }

    /**
     * The group id is generated before the loop because each copied entry takes it as acctGroupId.
     * A null values list yields an empty group.
     */
    public AcctPurposeCollection copy(Long acctRuleId) {
        AcctPurposeCollection copy = new AcctPurposeCollection();
        copy.id = DB.genLongId("t_fah_evt_acctgroup");
        copy.acctPurposeId = this.acctPurposeId;
        copy.seq = this.seq;
        copy.name = this.name;
        copy.isProfitCenter = this.isProfitCenter;
        if (null != this.values) {
            for (AcctInfo acctInfo : this.values) {
                AcctInfo acctInfo_copy = acctInfo.copy(acctRuleId);
                acctInfo_copy.setAcctGroupId(copy.id);
                copy.add(acctInfo_copy);
            }
        }
        return copy;
    }

}
