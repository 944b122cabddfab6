/*
 * Holds one accounting rule configuration as a collection of account-purpose collections, linked
 * to an event rule and carrying its dynamic extract field settings. Beyond plain accessors, copy()
 * clones the rule under a freshly generated id and rebuilds each purpose collection against that
 * id. replaceEvtLineRuleIds() then remaps the event line rule ids held by every AcctInfo, so the
 * two are called together when a rule set is duplicated.
 */
package kd.fi.v2.fah.models.event.acctrule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import kd.bos.db.DB;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetData;
import kd.fi.v2.fah.models.modeling.IDataModel;
import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;
import kd.fi.v2.fah.serializer.LongJsonDeserializer;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;

public class AcctRuleCfg
    extends BaseModelCollection<Long, AcctPurposeCollection>
    implements IDataModel, Serializable {

  /**
   * 名称
   */
  protected String multiLangName;

  /**
   * The annotation sets this field's serialization order to 110 and reads it back through
   * LongJsonDeserializer.
   */
  @JSONField(ordinal = 110, deserializeUsing = LongJsonDeserializer.class)
  /**
   * 事件规则ID
   */
  protected Long eventRuleId;

  /**
   * 动态提取字段配置
   */
  protected BaseMutableArrayMapStorage<Long, DynamicExtractFieldValueSetData> dynamicExtractFieldCfgs;

  protected String enable;

  private String isSystem;

  protected Map<String, Map<Long, String>> basePropNumberMap;

  public String getEnable() {
    return enable;
  }

  public void setEnable(String enable) {
    this.enable = enable;
  }

  public String getIsSystem() {
    return isSystem;
  }

  public void setIsSystem(String isSystem) {
    this.isSystem = isSystem;
  }


  public BaseMutableArrayMapStorage<Long, DynamicExtractFieldValueSetData> getDynamicExtractFieldCfgs() {
    return dynamicExtractFieldCfgs;
  }

  public void setDynamicExtractFieldCfgs(
      BaseMutableArrayMapStorage<Long, DynamicExtractFieldValueSetData> dynamicExtractFieldCfgs) {
    this.dynamicExtractFieldCfgs = dynamicExtractFieldCfgs;
  }

  public String getMultiLangName() {
    return multiLangName;
  }

  public void setMultiLangName(String multiLangName) {
    this.multiLangName = multiLangName;
  }

  public Long getEventRuleId() {
    return eventRuleId;
  }

  public void setEventRuleId(Long eventRuleId) {
    this.eventRuleId = eventRuleId;
  }

  public Map<String, Map<Long, String>> getBasePropNumberMap() {
    return basePropNumberMap;
  }

  public void setBasePropNumberMap(Map<String, Map<Long, String>> basePropNumberMap) {
    this.basePropNumberMap = basePropNumberMap;
  }

  /**
   * The copy gets a new id from DB.genLongId and keeps eventRuleId, name, number and
   * multiLangName. Each purpose collection is copied with the new id passed in, so its children
   * point at the new rule. dynamicExtractFieldCfgs is assigned the same object, so both rules
   * share one storage. enable, isSystem and basePropNumberMap are not carried over and stay null.
   */
  public AcctRuleCfg copy() {
    AcctRuleCfg newAcctRuleCfg = new AcctRuleCfg();
    newAcctRuleCfg.id = DB.genLongId("t_fah_evt_acctrule");
    newAcctRuleCfg.eventRuleId = eventRuleId;
    newAcctRuleCfg.name = name;
    newAcctRuleCfg.number = number;
    newAcctRuleCfg.multiLangName = multiLangName;
    if (null != collections) {
      for (AcctPurposeCollection acctPurposeCollection : collections) {
        AcctPurposeCollection acctPurposeCollection_copy = acctPurposeCollection.copy(newAcctRuleCfg.id);
        newAcctRuleCfg.add(acctPurposeCollection_copy);
      }
    }
    newAcctRuleCfg.dynamicExtractFieldCfgs = this.dynamicExtractFieldCfgs;
    return newAcctRuleCfg;
  }

  /**
   * Every AcctInfo's eventLineRuleId is replaced by its looked-up value, with no check that the
   * key exists. For example, with a map of {5→9}, an AcctInfo holding 5 becomes 9 and one holding
   * 7 becomes null. A null collection list or null values are skipped.
   */
  public void replaceEvtLineRuleIds(Map<Long, Long> oldAndNewEvtLineRuleIdMap) {
    if (null != collections) {
      for (AcctPurposeCollection acctPurposeCollection : collections) {
        if (null != acctPurposeCollection.getValues()) {
          for (AcctInfo acctInfo : acctPurposeCollection.getValues()) {
            Long newEvtLineRuleId = oldAndNewEvtLineRuleIdMap.get(acctInfo.eventLineRuleId);
            acctInfo.eventLineRuleId = newEvtLineRuleId;
          }
        }
      }
    }
  }

}
