/*
 * Holds one dispatch entry and converts it to and from the "fah_evt_disp_en" form object. The
 * entry links a dispatcher and an accounting org to an ordered list of event generation rules,
 * kept both as IDs and as numbers. fromDynamicObject reads the "entryentity" rows into the two
 * parallel lists and, when copying, takes a fresh ID from a SequenceReader. toDynamicObject writes
 * only the rule IDs back. getShowName queries the rule names from the database, and getItemKey
 * joins org and number into the storage key.
 */
package kd.fi.v2.fah.models.event.dispatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.sequence.SequenceReader;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.serializer.ISupportDeepEqual;
import kd.fi.v2.fah.storage.IDataItemKey;

public class EventGenRuleGrp implements IDataItemKey<String>, Serializable, ISupportDeepEqual {

    private static final long serialVersionUID = 1L;

    Long dispatchId;  // 对应派发器ID

    Long id;

    Long orgId;  // 对应核算组织实体ID

    String number;

    List<Long> targetEvtGenRules = new ArrayList<>(8);  // 对应生成引擎ID(有排行表示顺序)

    /**
     * Stays index-aligned with targetEvtGenRules only because fromDynamicObject adds to both lists
     * in the same step; the setters and single-list adders do not keep them aligned.
     */
    List<String> targetEvtGenRuleNumbers = new ArrayList<>(8); // 对应生成引擎Number(有排行表示顺序)

    // 值域条件
    String valueZone;

    // 此标识为是否生成事件
    boolean notCreateEvt;


    public EventGenRuleGrp() {
    }

    /**
     * Leaves targetEvtGenRuleNumbers at its empty default; fromDynamicObject passes null for the
     * rule list here and relies on addTargetEvtGenRules to create it.
     */
    public EventGenRuleGrp(Long id,String number,Long dispatchId, Long orgId, List<Long> targetEvtGenRules) {
        this.dispatchId = dispatchId;
        this.id = id;
        this.orgId = orgId;
        this.number = number;
        this.targetEvtGenRules = targetEvtGenRules;
    }

    public Long getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(Long dispatchId) {
        this.dispatchId = dispatchId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<Long> getTargetEvtGenRules() {
        return targetEvtGenRules;
    }

    public void setTargetEvtGenRules(List<Long> targetEvtGenRules) {
        this.targetEvtGenRules = targetEvtGenRules;
    }

    public void addTargetEvtGenRules(Long targetEvtGenRule) {

        // The list can be null after the constructor or setTargetEvtGenRules, so it is created on
        // first add.
        if (targetEvtGenRules == null) {
            targetEvtGenRules = new ArrayList<>(10);
        }
        targetEvtGenRules.add(targetEvtGenRule);
    }

    public List<String> getTargetEvtGenRuleNumbers() {
        return targetEvtGenRuleNumbers;
    }

    public void setTargetEvtGenRuleNumbers(List<String> targetEvtGenRuleNumbers) {
        this.targetEvtGenRuleNumbers = targetEvtGenRuleNumbers;
    }

    public void addTargetEvtGenRuleNumbers(String targetEvtGenRuleNumber) {
        if (targetEvtGenRuleNumbers == null) {
            targetEvtGenRuleNumbers = new ArrayList<>(10);
        }

        targetEvtGenRuleNumbers.add(targetEvtGenRuleNumber);
    }

    public String getValueZone() {
        return valueZone;
    }

    public void setValueZone(String valueZone) {
        this.valueZone = valueZone;
    }

    public boolean isNotCreateEvt() {
        return notCreateEvt;
    }

    public void setNotCreateEvt(boolean notCreateEvt) {
        this.notCreateEvt = notCreateEvt;
    }

    @Override
    public String getItemKey() {
        // String concatenation gives, for example, orgId 100 and number "R01" the key "100|R01"; a
        // null orgId is written as "null".
        return orgId+"|"+number;
    }

    /**
     * Looks up the "name" of every rule ID in targetEvtGenRules through one "in" query and joins
     * the names with ";", for example "RuleA;RuleB". The query passes no ordering, so names follow
     * the data set's row order, not list position.
     */
    public String getShowName() {
        if (targetEvtGenRules == null) return "";
        StringBuilder sb = new StringBuilder();

        // Counts the rows so the separator goes only between names, never before the first.
        int i = 0;

        // try-with-resources closes the DataSet even if reading a row fails.
        try (
            DataSet rows = QueryServiceHelper.queryDataSet("FahEvtDispatchEntry#getShowName",
                    "fah_evt_gen_rule",
                    "id,name",
                    new QFilter[]{
                            new QFilter("id", "in", targetEvtGenRules)
                    }, null);
        ) {
            for (Row row : rows) {
                if (i == 0) {
                    sb.append(row.getString("name"));
                } else {
                    sb.append(";").append(row.getString("name"));
                }
                i++;
            }
        }
        return sb.toString();
    }


    /**
     * 转换为界面动态实体
     */
    public DynamicObject toDynamicObject() {
        // Only id, number, dispatchid and the rule rows are written; orgId, the rule numbers,
        // valueZone and notCreateEvt are not carried onto the form object.
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject("fah_evt_disp_en");
        obj.set("id", id);
        obj.set("number", number);
        obj.set("dispatchid", dispatchId);
        DynamicObjectCollection evtGenRule = obj.getDynamicObjectCollection("entryentity");

        // With no rules the entry collection stays empty, but the header fields are already set.
        if (targetEvtGenRules == null || targetEvtGenRules.isEmpty()) {
            return obj;
        }

        // Each rule ID becomes one entry row, in list order, set into the "evtgenrule" reference
        // field.
        for (Long evtRulePk : targetEvtGenRules) {
            DynamicObject entryObj = evtGenRule.addNew();
            entryObj.set("evtgenrule", evtRulePk);

        }
        return obj;
    }



    public static EventGenRuleGrp fromDynamicObject(DynamicObject obj) {
        // Keeps the stored ID; use the two-argument form with copy true to get a new one.
        return fromDynamicObject(obj, false);
    }

    /**
     * @param copy 是否复制操作，是否需要新ID
     */
    public static EventGenRuleGrp fromDynamicObject(DynamicObject obj, boolean copy) {
        if (obj == null) {
            return null;
        }
        // orgId and the rule list start as null; the loop below fills the lists through the lazy
        // add methods.
        EventGenRuleGrp entry = new EventGenRuleGrp(obj.getLong("id"), obj.getString("number"), obj.getLong("dispatchid"), null, null);
        DynamicObjectCollection entries = obj.getDynamicObjectCollection("entryentity");
        if (!entries.isEmpty()) {
            for (DynamicObject entryObj : entries) {
                DynamicObject evtGenRule = entryObj.getDynamicObject("evtgenrule");
                // Rows without a referenced rule are skipped for both lists, which keeps IDs and
                // numbers at the same positions.
                if (evtGenRule != null) {
                    entry.addTargetEvtGenRules(evtGenRule.getLong("id")); // 生成规则引擎
                    entry.addTargetEvtGenRuleNumbers(evtGenRule.getString("number"));
                }
            }
        }
        if (copy) {
            // For a copy, one new sequence value for "fah_evt_disp_en" is requested and the first
            // element of the returned array replaces the ID read from the object.
            SequenceReader sReader = new SequenceReader(FAHCommonConstant.AI);
            Long entryId = sReader.getSequences(new Long[1], "fah_evt_disp_en", 1)[0];
            entry.setId(entryId);
        }

        return entry;
    }

}
