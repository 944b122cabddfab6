/*
 * The extraction value settings of one rule branch (branchId, also its key in keyed storage): the
 * list of settings and whether the branch has several of them, is an assist-account branch or an
 * extend-field branch.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.fi.v2.fah.storage.IDataItemKey;

public class DynamicExtractFieldValueSetData implements IDataItemKey<Long>, Serializable {

    private static final long serialVersionUID = 1L;

    private Long branchId;
    private List<DynamicExtractFieldValueSet> fieldValueSetList;
    private boolean multiBranch;
    private boolean asstAct;
    private boolean extendField;

    public Long getBranchId() {
        return branchId;
    }

    @Override
    public Long getItemKey() {
        return branchId;
    }

    public void setBranchId(Long branchId) {
        this.branchId = branchId;
    }

    public List<DynamicExtractFieldValueSet> getFieldValueSetList() {
        return fieldValueSetList;
    }

    public void setFieldValueSetList(List<DynamicExtractFieldValueSet> fieldValueSetList) {
        this.fieldValueSetList = fieldValueSetList;
    }

    public boolean isMultiBranch() {
        return multiBranch;
    }

    public void setMultiBranch(boolean multiBranch) {
        this.multiBranch = multiBranch;
    }

    public boolean isAsstAct() {
        return asstAct;
    }

    public void setAsstAct(boolean asstAct) {
        this.asstAct = asstAct;
    }

    public boolean isExtendField() {
        return extendField;
    }

    public void setExtendField(boolean extendField) {
        this.extendField = extendField;
    }

    /** A copy under another branch id whose settings are copied for the rule newRuleId (0 keeps their rules). */
    public DynamicExtractFieldValueSetData copy(Long newBranchId, long newRuleId) {
        DynamicExtractFieldValueSetData c = new DynamicExtractFieldValueSetData();
        c.branchId = newBranchId;
        c.multiBranch = multiBranch;
        c.asstAct = asstAct;
        c.extendField = extendField;
        if (fieldValueSetList != null) {
            c.fieldValueSetList = new ArrayList<>(fieldValueSetList.size());
            for (DynamicExtractFieldValueSet valueSet : fieldValueSetList) {
                c.fieldValueSetList.add(valueSet.copy(newRuleId));
            }
        }
        return c;
    }
}
