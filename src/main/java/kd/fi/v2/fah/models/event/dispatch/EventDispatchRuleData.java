/*
 * Holds one dispatch rule row: an input-parameter key, the org, the value zone, the dispatch
 * group, the validity window, status and ten free text attributes. The key list is both the item
 * key and the source of a lazily cached hash. getBaseTemProps() maps property names to column
 * names, and getValue() reads a field by the same property name, so the two stay in step. A caller
 * can walk the column map and pull each value to build a row. Date getters fall back to constants,
 * while getValue returns the raw fields.
 */
package kd.fi.v2.fah.models.event.dispatch;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import kd.fi.v2.fah.constant.FahMappingConstant;
import kd.fi.v2.fah.serializer.ISupportDeepEqual;
import kd.fi.v2.fah.serializer.LongJsonDeserializer;
import kd.fi.v2.fah.storage.IDataItemKey;
import kd.fi.v2.fah.utils.FastHashHelper;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * The key type is List<Object> because getItemKey returns inParamKey, the list of input values
 * that identifies the rule.
 */
public class EventDispatchRuleData implements IDataItemKey<List<Object>>, Serializable, ISupportDeepEqual {


  /**
   * Ids may arrive in JSON in forms LongJsonDeserializer converts, so every Long id field here
   * uses it.
   */
  @JSONField(deserializeUsing = LongJsonDeserializer.class)
  Long id;

  /*====同调度需求规则相关====*/
  List<Object> inParamKey;

  @JSONField(deserializeUsing = LongJsonDeserializer.class)
  Long dispatchId;
  String valueZone;
  @JSONField(deserializeUsing = LongJsonDeserializer.class)
  Long orgId;
  String orgNumber;
  String status;
  private String changeType;
  /**
   * Both dates are written and parsed with millisecond precision in JSON.
   */
  @JSONField(format = "yyyy-MM-dd HH:mm:ss.SSS")
  Date effectDate;
  @JSONField(format = "yyyy-MM-dd HH:mm:ss.SSS")
  Date expireDate;
  int serialNumber;
  /**
   * Starts null and is filled on first getHashcode() call unless set directly.
   */
  @JSONField(deserializeUsing = LongJsonDeserializer.class)
  Long hashcode;

  /*====分发组相关====*/
  /**
   * 当为特定分组时，此值非空
   **/
  @JSONField(deserializeUsing = LongJsonDeserializer.class)
  Long dispGrp;
  //发布时会暂时存储要传递的已执行的分录规则 角标(从0开始)
  int targetEventRuleGrpIdx;
  /**
   * 批次号 uuid
   **/
  String batchId;
  /*====分录规则配置属性====*/
  String enable;
  String needGenEvt;
  String ftxtattr1;
  String ftxtattr2;
  String ftxtattr3;
  String ftxtattr4;
  String ftxtattr5;
  String ftxtattr6;
  String ftxtattr7;
  String ftxtattr8;
  String ftxtattr9;
  String ftxtattr10;

  String ruleNote;
  /*====非值班调度，仅发布时使用，做一次性执行规则 而不是结果缓存使用====*/
  private EventGenRuleGrp eventGenRuleGrp;
  /*====属性通空间====*/
  /**
   * 标准模版中要处理的属性
   */
  protected LinkedHashMap<String, Object[]> baseTemProps;


  public EventDispatchRuleData() {

  }

  public List<Object> getInParamKey() {
    return inParamKey;
  }

  public void setInParamKey(List<Object> inParamKey) {
    this.inParamKey = inParamKey;
  }


  public Long getDispatchId() {
    return dispatchId;
  }

  public void setDispatchId(Long dispatchId) {
    this.dispatchId = dispatchId;
  }

  public Long getOrgId() {
    return orgId;
  }

  public void setOrgId(Long orgId) {
    this.orgId = orgId;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Date getEffectDate() {
    // When no effect date is set, FahMappingConstant.effectDate is returned, so callers never get
    // null here. getValue("effectdate") still yields the raw null.
    return effectDate == null ? FahMappingConstant.effectDate : effectDate;
  }

  public void setEffectDate(Date effectDate) {
    this.effectDate = effectDate;
  }

  public Date getExpireDate() {
    return expireDate == null ? FahMappingConstant.expireDate : expireDate;
  }

  /**
   * The hash is computed once from inParamKey by FastHashHelper and cached. Replacing inParamKey
   * afterwards does not refresh it unless setHashcode(null) is called first.
   */
  public Long getHashcode() {
    if (hashcode == null) {
      //唯一键
      hashcode = FastHashHelper.getHashCode(getInParamKey());
    }
    return hashcode;
  }

  public void setHashcode(Long hashcode) {
    this.hashcode = hashcode;
  }

  public void setExpireDate(Date expireDate) {
    this.expireDate = expireDate;
  }

  public int getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(int serialNumber) {
    this.serialNumber = serialNumber;
  }

  public Long getDispGrp() {
    return dispGrp;
  }

  public void setDispGrp(Long dispGrp) {
    this.dispGrp = dispGrp;
  }

  public String getChangeType() {
    return changeType;
  }

  public void setChangeType(String changeType) {
    this.changeType = changeType;
  }

  public int getTargetEventRuleGrpIdx() {
    return targetEventRuleGrpIdx;
  }

  public void setTargetEventRuleGrpIdx(int targetEventRuleGrpIdx) {
    this.targetEventRuleGrpIdx = targetEventRuleGrpIdx;
  }

  public EventGenRuleGrp getEventGenRuleGrp() {
    return eventGenRuleGrp;
  }

  public void setEventGenRuleGrp(EventGenRuleGrp eventGenRuleGrp) {
    this.eventGenRuleGrp = eventGenRuleGrp;
  }


  public String getBatchId() {
    return batchId;
  }

  public void setBatchId(String batchId) {
    this.batchId = batchId;
  }

  /**
   * This returns the same list that getHashcode hashes, so the item key and the hash describe the
   * same identity.
   */
  @Override
  public List<Object> getItemKey() {
    return inParamKey;
  }


  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }


  //标准调度规则方法： =========================================================================
  public String getValueZone() {
    return valueZone;
  }

  public void setValueZone(String valueZone) {
    this.valueZone = valueZone;
  }

  public String getEnable() {
    return enable;
  }

  public void setEnable(String enable) {
    this.enable = enable;
  }

  public String getNeedGenEvt() {
    return needGenEvt;
  }

  public void setNeedGenEvt(String needGenEvt) {
    this.needGenEvt = needGenEvt;
  }


  public void setBaseTemProps(LinkedHashMap<String, Object[]> baseTemProps) {
    this.baseTemProps = baseTemProps;
  }

  public void setFtxtattr1(String ftxtattr1) {
    this.ftxtattr1 = ftxtattr1;
  }

  public String getFtxtattr1() {
    return ftxtattr1;
  }


  public void setFtxtattr2(String ftxtattr2) {
    this.ftxtattr2 = ftxtattr2;
  }

  public String getFtxtattr2() {
    return ftxtattr2;
  }


  public void setFtxtattr3(String ftxtattr3) {
    this.ftxtattr3 = ftxtattr3;
  }

  public String getFtxtattr3() {
    return ftxtattr3;
  }


  public void setFtxtattr4(String ftxtattr4) {
    this.ftxtattr4 = ftxtattr4;
  }

  public String getFtxtattr4() {
    return ftxtattr4;
  }


  public void setFtxtattr5(String ftxtattr5) {
    this.ftxtattr5 = ftxtattr5;
  }

  public String getFtxtattr5() {
    return ftxtattr5;
  }


  public void setFtxtattr6(String ftxtattr6) {
    this.ftxtattr6 = ftxtattr6;
  }

  public String getFtxtattr6() {
    return ftxtattr6;
  }


  public void setFtxtattr7(String ftxtattr7) {
    this.ftxtattr7 = ftxtattr7;
  }

  public String getFtxtattr7() {
    return ftxtattr7;
  }


  public void setFtxtattr8(String ftxtattr8) {
    this.ftxtattr8 = ftxtattr8;
  }

  public String getFtxtattr8() {
    return ftxtattr8;
  }

  public void setFtxtattr9(String ftxtattr9) {
    this.ftxtattr9 = ftxtattr9;
  }

  public String getFtxtattr9() {
    return ftxtattr9;
  }

  public void setFtxtattr10(String ftxtattr10) {
    this.ftxtattr10 = ftxtattr10;
  }

  public String getFtxtattr10() {
    return ftxtattr10;
  }

  public void setOrgNumber(String orgNumber) {
    this.orgNumber = orgNumber;
  }

  public String getOrgNumber() {
    return orgNumber;
  }


  /**
   * A null or empty note is returned as a single space. The setter stores it the same way, so a
   * note read back is never empty.
   */
  public String getRuleNote() {
    return StringUtils.isEmpty(ruleNote) ? " " : ruleNote;
  }

  public void setRuleNote(String ruleNote) {
    this.ruleNote = StringUtils.isEmpty(ruleNote) ? " " : ruleNote;
  }


  /**
   * A caller-supplied map wins. Otherwise a map is built once and cached, pairing each property
   * name with a one-element array holding its column name, such as "org" with "forgid". The
   * LinkedHashMap keeps insertion order, so columns come out in the order listed. Every key here
   * has a matching case in getValue.
   */
  public LinkedHashMap<String, Object[]> getBaseTemProps() {
    if (baseTemProps != null)
      return baseTemProps;
    LinkedHashMap<String, Object[]> result = new LinkedHashMap<>(13);
    result.put("id", new Object[]{"fid"});
    result.put("dispatchid", new Object[]{"fdispatchid"});
    result.put("org", new Object[]{"forgid"});
    result.put("valuezone", new Object[]{"fvaluezone"});
    result.put("dispgrp", new Object[]{"fdispgrp"});
    result.put("hashcode", new Object[]{"fhashcode"});
    result.put("enable", new Object[]{"fenable"});
    result.put("need_gen_evt", new Object[]{"fneedgenevt"});
    result.put("effectdate", new Object[]{"feffectdate"});
    result.put("expiredate", new Object[]{"fexpiredate"});
    result.put("serialnumber", new Object[]{"fserialnumber"});
    result.put("status", new Object[]{"fstatus"});
    result.put("batchid", new Object[]{"fbatchid"});
    result.put("changetype", new Object[]{"fchangetype"});
    result.put("rulenote", new Object[]{"frulenote"});

    baseTemProps = result;
    return result;
  }

  /**
   * A blank or unknown name gives null. "hashcode" and "rulenote" go through their getters, so the
   * hash gets computed and an empty note comes back as a space. The dates are the raw fields and
   * may be null.
   */
  public Object getValue(String param) {
    if (StringUtils.isBlank(param))
      return null;
    Object result;
    switch (param) {
      case "id":
        result = id;
        break;
      case "dispatchid":
        result = dispatchId;
        break;
      case "org":
        result = orgId;
        break;
      case "valuezone":
        result = valueZone;
        break;
      case "dispgrp":
        result = dispGrp;
        break;
      case "hashcode":
        result = getHashcode();
        break;
      case "enable":
        result = enable;
        break;
      case "need_gen_evt":
        result = needGenEvt;
        break;
      case "effectdate":
        result = effectDate;
        break;
      case "expiredate":
        result = expireDate;
        break;
      case "status":
        result = status;
        break;
      case "serialnumber":
        // The int is boxed to Integer, so an unset serial number is returned as 0, not null.
        result = serialNumber;
        break;
      case "batchid":
        result = batchId;
        break;
      case "changetype":
        result = changeType;
        break;
      case "rulenote":
        result = getRuleNote();
        break;

      default:
        result = null;
        break;
    }
    return result;
  }


}
