/*
 * Collects output and calculated column definitions in insertion order and turns them into a
 * FahCalcDataSetWrapper. build derives the output schema, the default template row, a
 * source-to-output copy map found by looking up each output name in the source schema, and a
 * lower-cased name-to-position map for script access. Calculated fields are also registered as
 * output fields, so a new one takes the output field count at the moment it is added, and one
 * named like an output field keeps that field's slot. The order of add calls therefore fixes the
 * column layout, and a source DataSet must be set before build.
 */
package kd.fi.v2.fah.ds.query.calc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.RowMeta;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.FahMiniScriptCompiledASTTree;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 批量计算包装数据集的构建器
 */
public class FahCalcDataSetWrapperBuilder {

	private String algoName;

	/**
	 * 批量计算的字段集合，key为字段名
	 */
	private Map<String, FahCalcDataSetField> calcFields = new LinkedHashMap<>(1 << 4);

	/**
	 * 输出字段集合（包括源数据集中选取的字段及计算字段）
	 */
	private Map<String, PairTuple<Field, Object>> outputFields = new LinkedHashMap<>(1 << 8);

	private DataSet sourceDataSet;

	private boolean reuseOutputRow;

	/**
	 * 输出字段字段名称 -> 索引值映射表
	 */
	protected Map<String, Integer> fieldAccessIndexMap;

	static final String DEFAULT_ALGO_NAME = "FI|FAH|FahCalcDataSetWrapper|";

	public FahCalcDataSetWrapperBuilder() {
		this(null);
	}
	
	public FahCalcDataSetWrapperBuilder(@NotNull DataSet sourceDataSet) {
		this.sourceDataSet = sourceDataSet;

		// Row reuse is on by default; setReuseOutputRow(false) gives each emitted row its own
		// array.
		reuseOutputRow = Boolean.TRUE;

		algoName = DEFAULT_ALGO_NAME;
	}
	
	public FahCalcDataSetWrapperBuilder setAlgoName(@NotNull String algoName) {
		if (StringUtils.isNotBlank(algoName)) {
			// A name is appended to the current one rather than replacing it, so two calls with a
			// and b give DEFAULT_ALGO_NAME followed by ab.
			this.algoName = this.algoName + algoName;
		}

		return this;
	}

	public FahCalcDataSetWrapperBuilder addOutputField(@NotNull String fieldName, @NotNull String alias, @NotNull DataType dataType, Object defaultValue) {
		if (StringUtils.isNotBlank(fieldName) && dataType != null) {
			addOutputField(new Field(fieldName, alias, dataType, Boolean.FALSE), defaultValue);
		}

		return this;
	}

	public FahCalcDataSetWrapperBuilder addOutputField(@NotNull String fieldName, @NotNull DataType dataType) {
		return addOutputField(fieldName, null, dataType, null);
	}

	public FahCalcDataSetWrapperBuilder addOutputField(@NotNull Field field, Object defaultValue) {

		if (field != null) {
			// Keyed by field name: adding a name again replaces its field and default but keeps
			// its original position, because LinkedHashMap keeps insertion order when a key is
			// overwritten.
			outputFields.put(field.getName(), new PairTuple<>(field, defaultValue));
		}

		return this;
	}
	
	public FahCalcDataSetWrapperBuilder addCalcField(@NotNull String fieldName, @NotNull DataType dataType, @NotNull FahMiniScriptCompiledASTTree scriptBlockASTNodes, Object defaultValue) {
		if (StringUtils.isNotBlank(fieldName)
				&& dataType != null
				&& scriptBlockASTNodes != null
		) {

			// Captured before the field is added: a new name gets the slot it is appended to
			// (position 3 with three output fields present); a name already added keeps its slot.
			int fieldIndex = new ArrayList<>(outputFields.keySet()).indexOf(fieldName);
			if (fieldIndex < 0) {
				fieldIndex = outputFields.size();
			}

			Field field = new Field(fieldName, dataType);

			//output all calcField
			addOutputField(field, defaultValue);

			calcFields.put(fieldName, new FahCalcDataSetField(field, fieldIndex, scriptBlockASTNodes, defaultValue));
		}

		return this;
	}

	public FahCalcDataSetWrapperBuilder addCalcField(@NotNull String fieldName, @NotNull DataType dataType, @NotNull FahMiniScriptCompiledASTTree scriptBlockASTNodes) {
		return addCalcField(fieldName, dataType, scriptBlockASTNodes, null);
	}

	/**
	 * Unlike the other overloads, this registers no output field; columnInfo's outputPos must
	 * already match a slot added with addOutputField, and its map key comes from the alias or the
	 * name.
	 */
	public FahCalcDataSetWrapperBuilder addCalcField(@NotNull FahCalcDataSetField columnInfo) {
		if (columnInfo != null) {

			calcFields.put(columnInfo.getOutputName(), columnInfo);

		}
		return this;
	}
	
	public FahCalcDataSetWrapperBuilder setSourceDataSet(@NotNull DataSet sourceDataSet) {
		this.sourceDataSet = sourceDataSet;
		return this;
	}

	public void setReuseOutputRow(boolean reuseOutputRow) {
		this.reuseOutputRow = reuseOutputRow;
	}

	public FahCalcDataSetWrapper build() {

		/**
		 * 构建输出字段
		 */
		Field[] outputFields = this.outputFields.values().stream().map(PairTuple::getKey).toArray(Field[]::new);

		/**
		 * 构建输出结果集的输出schema
		 */
		RowMeta outputRowMeta = new RowMeta(outputFields);
		
		RowMeta sourceDataSetRowMeta = sourceDataSet.getRowMeta();
		
		int[][] rowCopyIndexes = new int[this.outputFields.size()][2];
		
		int fieldIndex = 0;
		int sourceFieldIndex;
		for(String fieldName : this.outputFields.keySet()) {
			sourceFieldIndex = -1;

			try {
				// A lookup failure counts as absence: -1 tells the wrapper to leave that slot at
				// its default, which is the case for calculated fields not present in the source.
				sourceFieldIndex = sourceDataSetRowMeta.getFieldIndex(fieldName);
			}
			catch (Exception e) {
				sourceFieldIndex = -1;
			}

			rowCopyIndexes[fieldIndex][0] = sourceFieldIndex;
			rowCopyIndexes[fieldIndex][1] = fieldIndex;

			fieldIndex++;
		}

		Object[] outputTemplateRow = this.outputFields.values().stream().map(PairTuple::getValue).toArray(Object[]::new);

		// 字段名（小写）-> 输出位置
		Map<String, Integer> fieldAccessIndexMap = new HashMap<>(outputFields.length);
		int index = 0;
		for (String fieldName : this.outputFields.keySet()) {
			// Keys are lower-cased with Locale.ROOT so they do not depend on the default locale;
			// two names that differ only in case share one key, and the later position wins.
			fieldAccessIndexMap.put(fieldName.toLowerCase(Locale.ROOT), index++);
		}

		return new FahCalcDataSetWrapper(algoName, sourceDataSet, outputRowMeta, calcFields.values().toArray(new FahCalcDataSetField[]{}), fieldAccessIndexMap, rowCopyIndexes, outputTemplateRow, reuseOutputRow);
	}
}
