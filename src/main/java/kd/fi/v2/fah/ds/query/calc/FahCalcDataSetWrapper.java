/*
 * Wraps a source DataSet so each row it yields is first copied into an output row laid out by the
 * builder and then filled with script-computed columns. Iteration goes through one lazily created
 * inner iterator. _next pulls a source row, fetchSourceRow fills a buffer from the template
 * defaults and the copy indexes, process_calc_Fields evaluates each compiled script against
 * rowDataBindingWrapper, and the buffer becomes the values of outputRow. When reuseOutputRow is
 * set, one buffer and one Row object are shared across all rows, so a caller must read a returned
 * row before calling next again.
 */
package kd.fi.v2.fah.ds.query.calc;

import java.util.Arrays;
import java.util.Map;

import javax.script.ScriptException;

import kd.bos.algo.AlgoConfig;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.dataset.SettableArrayRow;
import kd.bos.algo.env.jvm.JvmEnvironment;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.scripts.engine.common.models.context.RowDataBindingWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 批量计算包装的数据集类
 */
public class FahCalcDataSetWrapper extends AbstractDataSet {

	private final static Logger logger= LoggerFactory.getLogger(FahCalcDataSetWrapper.class);

	private DataSet sourceDataSet;
	
	/**
	 * Set once in the constructor; true when the source was null or empty at construction, which
	 * makes the iterator report no rows at all.
	 */
	private boolean EOF;

	private transient InnerRowIterator _currentIterator;
	
	/**
	 * 输出字段在源DataSet中对应的位置索引；源DataSet中没有的则记录为-1
	 * 值[0] -> 源DataSet中字段位置
	 * 值[1] -> 输出Row字段的位置(等于输出字段在字段集合中的index)
	 */
	private int[][] rowCopyIndexes;
	
	/**
	 * Holds one value per output position, each field's default; every row starts as a copy of it,
	 * so fields not copied from the source keep their default.
	 */
	private Object[] outputTemplateRow;

	/**
	 * 计算结果行数据缓冲
	 */
	private Object[] currentOutputDataRowBuffer;
	
	/**
	 * 当前迭代项的输出Row
	 */
	private SettableArrayRow outputRow;

	private boolean reuseOutputRow;
	
	private RowMeta outputRowMeta;

	/**
	 * 批量计算字段集合
	 */
	protected FahCalcDataSetField[] calcFields;

	/**
	 * 输出字段字段名称 -> 索引值映射表
	 */
	protected Map<String, Integer> fieldAccessIndexMap;

	/**
	 * 批量计算DataWrapper，包装了一下当前行和字段位置的索引映射表
	 */
	protected RowDataBindingWrapper rowDataBindingWrapper;
	
	protected FahCalcDataSetWrapper(
			 String algoName
			,@NotNull DataSet sourceDataSet
			,@NotNull RowMeta outputRowMeta
			,@NotNull FahCalcDataSetField[] calcFields
			,@NotNull Map<String, Integer> fieldAccessIndexMap
			,@NotNull int[][] rowCopyIndexes
			,@NotNull Object[] outputTemplateRow
			,boolean reuseOutputRow
	) {

		super(
				algoName,
				new JvmEnvironment(new AlgoConfig(algoName)));
		
		this.outputRowMeta = outputRowMeta;
		
		this.sourceDataSet = sourceDataSet;
		
		EOF = sourceDataSet == null ? Boolean.TRUE : !sourceDataSet.hasNext();
		
		this.rowCopyIndexes = rowCopyIndexes;
		
		this.outputTemplateRow = outputTemplateRow;

		outputRow = new SettableArrayRow(outputRowMeta);

		this.fieldAccessIndexMap = fieldAccessIndexMap;

		rowDataBindingWrapper = new RowDataBindingWrapper(fieldAccessIndexMap);

		this.reuseOutputRow = reuseOutputRow;

		// The buffer is bound to both the row and the script context only once here;
		// fetchSourceRow and _next depend on this and skip rebinding in reuse mode.
		if (reuseOutputRow) {
			// 复用同一个缓冲区作为输出行数据
			currentOutputDataRowBuffer = new Object[outputTemplateRow.length];
			outputRow.setValues(currentOutputDataRowBuffer);

			rowDataBindingWrapper.setDataRowBuf(currentOutputDataRowBuffer);
		}

		this.calcFields = calcFields;
	}

	protected RowMeta createTargetRowMeta() {
		return this.outputRowMeta;
	}

	protected InnerRowIterator createIterator() {
		return new CalcDataSetInnerRowIterator();
	}

	/**
	 * Only the source is closed; a failure while closing is printed, not rethrown.
	 */
	public void realClose() {
		try {
			if (sourceDataSet != null) {
				sourceDataSet.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created on the first hasNext or next and then kept, so both calls advance the same iterator.
	 */
	private InnerRowIterator getCurrentIterator() {
		if (this._currentIterator == null) {
			this._currentIterator = this.createIterator();
		}

		return this._currentIterator;
	}

	@Override
	public boolean hasNext() {
		return this.getCurrentIterator().hasNext();
	}

	@Override
	public Row next() {
		return this.getCurrentIterator().next();
	}
	
	protected Object[] fetchSourceRow(Row sourceRow) {

		if (reuseOutputRow) {
			System.arraycopy(outputTemplateRow, 0, currentOutputDataRowBuffer, 0, outputTemplateRow.length);
		}
		else {
			currentOutputDataRowBuffer = Arrays.copyOf(outputTemplateRow, outputTemplateRow.length);
			rowDataBindingWrapper.setDataRowBuf(currentOutputDataRowBuffer);
		}

		for (int[] index : rowCopyIndexes) {
			// A negative source index (-1) marks a calculated field or one missing from the
			// source, and that slot keeps its template default. For example, {2,0} copies source
			// column 2 into output slot 0.
			if(index[0] >= 0) {
				currentOutputDataRowBuffer[index[1]] = sourceRow.get(index[0]);
			}
		}

		return currentOutputDataRowBuffer;
	}
	
	/**
	 * Fields run in calcFields order, and each result lands in its slot before the next field
	 * evaluates, in the same array that was handed to rowDataBindingWrapper.
	 */
	protected void process_calc_Fields(Object[] outputDataRow) throws ScriptException {
		for (FahCalcDataSetField calcField : calcFields) {
			outputDataRow[calcField.getOutputPos()] = calcField.getCompiledASTTree().eval(rowDataBindingWrapper);
		}
	}
	
	
	class CalcDataSetInnerRowIterator extends InnerRowIterator {
        
		protected boolean _hasNext() {
			return !FahCalcDataSetWrapper.this.EOF && FahCalcDataSetWrapper.this.sourceDataSet.hasNext();
		}
		
		protected Row _next() {
			if (this._hasNext()) {

				// 先将源数据行转换为输出行，再执行计算字段
				Object[] outputDataRow = FahCalcDataSetWrapper.this.fetchSourceRow(FahCalcDataSetWrapper.this.sourceDataSet.next());

				try {
					process_calc_Fields(outputDataRow);
				}
				catch (ScriptException e) {
					// A script failure is logged and rethrown unchecked, which ends iteration at
					// this row.
					logger.error(e.getMessage(), e);

					throw new FahServiceException(e.getMessage(), e);
				}

				// Without reuse each row gets a fresh array and a Row of its own, so rows kept by a
				// caller stay intact; with reuse the shared row already points at the shared buffer.
				if (!reuseOutputRow) {
					outputRow = new SettableArrayRow(outputRowMeta, outputDataRow);
				}
				
				return outputRow;
			} else {
				// Past the end this returns null instead of throwing.
				return null;
			}
		}
		
	}

	public Map<String, Integer> getFieldAccessIndexMap() {
		return fieldAccessIndexMap;
	}

	public void setFieldAccessIndexMap(Map<String, Integer> fieldAccessIndexMap) {
		this.fieldAccessIndexMap = fieldAccessIndexMap;
	}

	public FahCalcDataSetField[] getCalcFields() {
		return calcFields;
	}

	public void setCalcFields(FahCalcDataSetField[] calcFields) {
		this.calcFields = calcFields;
	}
}
