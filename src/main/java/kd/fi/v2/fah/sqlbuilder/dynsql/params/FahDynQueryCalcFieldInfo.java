/*
 * Holds a calculated field used in a dynamic query: its source calc script, a compiled script AST
 * kept for reuse, an output alias, a display format and the result-set column index that is set
 * later. Inherited settings such as id, number, dataType and controlFlags come from
 * BaseModelFieldCfg. Through IConvertFieldSegmentInfo it reports no field prefix and the parent's
 * alias as its convert name. copy() builds a separate instance that shares the compiled tree but
 * not the flags.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.models.modeling.base.BaseModelFieldCfg;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.sqlbuilder.qfilters.IConvertFieldSegmentInfo;

/**
 * 查询时使用的高级计算字段
 */
public class FahDynQueryCalcFieldInfo extends BaseModelFieldCfg
        implements IConvertFieldSegmentInfo {
  /**
   * 计算脚本
   */
  protected String srcCalcScripts;

  /**
   * 编译后的脚本语法树(可重用)
   */
  protected FahMiniScriptCompiledASTTree compiledASTTree;

  /**
   * 输出别名
   */
  protected String outputAlias;

  /**
   * 字段展示格式定义
   */
  protected String fieldDisplayFormat;

  /**
   * 查询结果集的输出列(此字段不序列化)
   */
  protected transient int outputColumnIndex;

  public FahDynQueryCalcFieldInfo() {
  }

  /**
   * Sets only the script and alias; inherited fields, the format and the compiled tree stay null
   * until their setters are called.
   */
  public FahDynQueryCalcFieldInfo(String srcCalcScripts, String outputAlias) {
    this.srcCalcScripts = srcCalcScripts;
    this.outputAlias = outputAlias;
  }

  @Override
  public String toString() {
    // Prints the script, alias and inherited settings but leaves out compiledASTTree and
    // outputColumnIndex.
    final StringBuilder sb = new StringBuilder("FahDynQueryCalcFieldInfo{");
    sb.append("id=").append(id);
    sb.append(", number='").append(number).append('\'');
    sb.append(", name='").append(name).append('\'');
    sb.append(", description='").append(description).append('\'');
    sb.append(", srcCalcScripts='").append(srcCalcScripts).append('\'');
    sb.append(", outputAlias='").append(outputAlias).append('\'');
    sb.append(", fieldDisplayFormat='").append(fieldDisplayFormat).append('\'');
    sb.append(", seq=").append(seq);
    sb.append(", dataType=").append(dataType);
    sb.append(", refBaseProp='").append(refBaseProp).append('\'');
    sb.append(", refAssistProp=").append(refAssistProp);
    sb.append(", controlFlags=").append(controlFlags);
    sb.append('}');
    return sb.toString();
  }

  @JsonIgnore
  @JSONField(serialize = false)
  @Override
  public String getFieldPrefix() {
    // Always null, so callers get no prefix to put before the converted name.
    return null;
  }

  @JsonIgnore
  @JSONField(serialize = false)
  @Override
  public String getConvertName() {
    // Reads the inherited getAlias() rather than the outputAlias field declared here.
    return getAlias();
  }

  @JsonIgnore
  @JSONField(serialize = false)
  public FahDynQueryCalcFieldInfo copy() {
    // outputColumnIndex is not carried over, so the new copy starts at column index 0.
    FahDynQueryCalcFieldInfo newCopy = new FahDynQueryCalcFieldInfo(this.srcCalcScripts, this.outputAlias);
    newCopy.setId(this.id);
    newCopy.setNumber(this.number);
    newCopy.setName(this.name);
    newCopy.setDescription(this.description);
    newCopy.setDataType(this.dataType);
    newCopy.setRefBaseProp(this.refBaseProp);
    newCopy.setRefAssistProp(this.refAssistProp);
    newCopy.setControlFlags(this.controlFlags);
    newCopy.setSeq(this.seq);
    newCopy.setFieldDisplayFormat(this.fieldDisplayFormat);
    // Replaces the flags reference set above with the result of controlFlags.copy(); controlFlags
    // must be non-null here or this throws NullPointerException.
    newCopy.setControlFlags(this.controlFlags.copy());
    // The compiled tree is shared by reference, so both objects point to the same AST instance.
    newCopy.setCompiledASTTree(this.compiledASTTree);
    return newCopy;
  }

  public String getSrcCalcScripts() {
    return srcCalcScripts;
  }

  public void setSrcCalcScripts(String srcCalcScripts) {
    this.srcCalcScripts = srcCalcScripts;
  }

  public String getOutputAlias() {
    return outputAlias;
  }

  public void setOutputAlias(String outputAlias) {
    this.outputAlias = outputAlias;
  }

  public String getFieldDisplayFormat() {
    return fieldDisplayFormat;
  }

  public void setFieldDisplayFormat(String fieldDisplayFormat) {
    this.fieldDisplayFormat = fieldDisplayFormat;
  }

  public FahMiniScriptCompiledASTTree getCompiledASTTree() {
    return compiledASTTree;
  }

  public void setCompiledASTTree(FahMiniScriptCompiledASTTree compiledASTTree) {
    this.compiledASTTree = compiledASTTree;
  }

  public int getOutputColumnIndex() {
    return outputColumnIndex;
  }

  /**
   * Stores any int without a range check.
   */
  public void setOutputColumnIndex(int outputColumnIndex) {
    this.outputColumnIndex = outputColumnIndex;
  }
}
