/*
 * Describes one calculated output column: the slot its value goes to in the output row, the
 * default it starts with, and the compiled script whose eval result replaces that default.
 */
package kd.fi.v2.fah.ds.query.calc;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import kd.bos.algo.Field;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.utils.StringUtils;

public class FahCalcDataSetField implements Serializable {

	/**
	 * 输出字段的描述信息类
	 */
	protected transient Field _ref_field;
	
	/**
	 * 字段默认值
	 */
	protected Object defaultValue;
	/**
	 * 字段输出所在的位置
	 */
	protected int outputPos;
	
	/**
	 * 当前字段计算列的脚本的编译后的AST语法树
	 */
	protected FahMiniScriptCompiledASTTree compiledASTTree;

	public FahCalcDataSetField(){}
	
	public FahCalcDataSetField(Field refField, int outputPos, FahMiniScriptCompiledASTTree compiledASTTree, Object defaultValue) {
		this._ref_field = refField;
		this.defaultValue = defaultValue;
		this.outputPos = outputPos;
		this.compiledASTTree = compiledASTTree;
	}
	
	@Override
	public String toString() {
		return "FahCalcDataSetField{" +
				"_ref_field=" + _ref_field +
				", defaultValue=" + defaultValue +
				", outputPos=" + outputPos +
				", compiledASTTree=" + compiledASTTree +
				'}';
	}

	/**
	 * 获取当前项的描述信息
	 * @return 输出字段的描述信息
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	public Field getAlgoField() {
		return _ref_field;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public String getOutputName(){
		// Alias wins when not blank: a field named amount with alias total yields total, and with
		// a blank alias it yields amount.
		return StringUtils.isNotBlank(_ref_field.getAlias()) ? _ref_field.getAlias() : _ref_field.getName();
	}

	public Field get_ref_field() {
		return _ref_field;
	}

	public void set_ref_field(Field _ref_field) {
		this._ref_field = _ref_field;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public FahCalcDataSetField setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public int getOutputPos() {
		return outputPos;
	}

	public FahCalcDataSetField setOutputPos(int outputPos) {
		this.outputPos = outputPos;
		return this;
	}

	public FahMiniScriptCompiledASTTree getCompiledASTTree() {
		return compiledASTTree;
	}

	public FahCalcDataSetField setCompiledASTTree(FahMiniScriptCompiledASTTree compiledASTTree) {
		this.compiledASTTree = compiledASTTree;
		return this;
	}
}
