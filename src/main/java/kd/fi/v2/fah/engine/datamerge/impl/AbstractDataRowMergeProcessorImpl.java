/*
 * Merges one source row into a result row, column by column, following a per-column merge mode.
 * `doDataMerge` walks the column configs and merges each one in place at its write position.
 * `doValueMerge` can clear a config's `canMerge` flag, which skips that column for every later
 * row. That config state is shared and changes across calls. Subclasses turn a period id into its
 * begin and end dates.
 */
package kd.fi.v2.fah.engine.datamerge.impl;

import java.util.Date;

import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.vchmerge.FahDataValueMergeModeEnum;
import kd.fi.v2.fah.engine.datamerge.IDataRowMergeProcessor;
import kd.fi.v2.fah.models.datamerge.BaseDataRowMergeConfig;
import kd.fi.v2.fah.models.datamerge.DataRowColumnMergeConfig;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;
import kd.fi.v2.fah.utils.DateValueUtils;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;

/**
 * 一次行数据合并的辅助类
 * 
 * 
 */
public abstract class AbstractDataRowMergeProcessorImpl implements IDataRowMergeProcessor {

	@Override
	public Object[] doDataMerge(Object[] to, Object[] from, Object rowKey, BaseDataRowMergeConfig info) {
		// A null source row leaves the result row unchanged.
		if (null == from) {
			return to;
		}
		// 行数据合并
		Object[] mergeResult = to;
		for (DataRowColumnMergeConfig columnMergeInfo : (BaseMutableArrayMapStorage<?, DataRowColumnMergeConfig>) (BaseMutableArrayMapStorage) info.getCollections()) {
			if (!columnMergeInfo.isCanMerge()) {
				continue;
			}
			// The same array is changed in place and passed on, so all columns write into `to`.
			mergeResult = doSingleColumnMerge(columnMergeInfo, mergeResult, from, rowKey);
		}

		return mergeResult;
	}

	
	
    /**
     * 单个列值的合并逻辑处理
     * 
     * @param columnMergeInfo DataRowColumnMergeConfig对象
     * @param to 结果行
     * @param from 参与合并的行
     * @return 合并后的结果行
     */
	protected Object[] doSingleColumnMerge(DataRowColumnMergeConfig columnMergeInfo, Object[] to, Object[] from,
			Object rowKey) {

		boolean canMerge = columnMergeInfo.isCanMerge();// 是否需要继续合并
		if (!canMerge) { // 不参与合并, 直接返回
			return to;
		}

		int writePos = columnMergeInfo.getWritePos();// 读写值索引
		// Source and result rows share the column layout, so one index reads both values.
		Object oldValue = to[writePos];
		Object newValue = from[writePos];
		Object overwrite_value = doValueMerge(columnMergeInfo, oldValue, newValue, rowKey);// 获取需回写的值

		// A null merge result never clears an existing value.
		if (overwrite_value != null) { // 回写值
			to[writePos] = overwrite_value;
		}

		return to;

	}

	/**
	 * 一次值合并的实际操作
	 * 
	 * @param columnMergeInfo 列合并信息
	 * @param oldValue 当前行的原值
	 * @param newValue 参与合并的来源行的值
	 * @return 合并结果
	 */
	protected Object doValueMerge(DataRowColumnMergeConfig columnMergeInfo, Object oldValue, Object newValue,
			Object newRowKey) {

		// 来源值为空时直接返回原值
		if (newValue == null) {
			return oldValue;
		}

		boolean canMerge = columnMergeInfo.isCanMerge();// 是否需要继续合并
		FahDataValueMergeModeEnum mergeType = columnMergeInfo.getMergeType();
		Object replacementValue = columnMergeInfo.getReplacementValue();
		// Cases that set no new value keep the old one.
		Object overwrite_value = oldValue;// 默认使用当前值作为结果值

		// 聚合计算逻辑
		switch (mergeType) {
		case ADD:

			// 参与合并值均不为空
			if (oldValue != null) {
				overwrite_value = ICommonDataValueUtil.addNumbers((Number) oldValue, (Number) newValue, null);
			} else {
				// 目标值为空 直接使用来源值
				overwrite_value = newValue;
			}
			break;
		case MAX:
			// For example, with old 5 and new 8 the result is 8; MIN does the reverse.
			if (oldValue == null || ((Comparable) oldValue).compareTo(newValue) < 0) {
				overwrite_value = newValue;

			}
			break;
		case MIN:
			if (oldValue == null || ((Comparable) oldValue).compareTo(newValue) > 0) {
				overwrite_value = newValue;
			}
			break;
		case FIRST_DAY_OF_PERIOD:
		case LAST_DAY_OF_PERIOD:
			// 原值为null或值发生变化
			if (oldValue == null || !oldValue.equals(newValue)) {
				overwrite_value = _getPeriodFirstOrLastDay(mergeType, newValue,
						mergeType == FahDataValueMergeModeEnum.FIRST_DAY_OF_PERIOD);
				// Once a date is produced the column becomes a constant; if none results it stays
				// mergeable.
				canMerge = (overwrite_value == null);// 已转为常量值,不再合并
			}
			break;
		case MultiValue_Replacement:

			if (oldValue == null) {
				overwrite_value = newValue;
			} else if (((Comparable) oldValue).compareTo(newValue) != 0) {
				// Differing values, such as 3 and 4, give the configured replacement value, and
				// the column stops merging; equal values leave the old one.
				overwrite_value = replacementValue;
				canMerge = (oldValue == null);
			}
			// 如果二者相等 使用任意一方即可

			break;
		case First_Set:
			// Once the column holds a value it stops merging; an empty column takes the first
			// valid row key and then stops.
			if ((canMerge = (oldValue == null))) {

				// 使用来源值当作结果，并标识为制定主键row
				if (ICommonDataValueUtil.isValidDataRowKey(newValue)) {
					overwrite_value = newValue;
					canMerge = false;

				}

			}
			break;
		case OverWrite:
			// Later valid row keys keep replacing earlier ones.
			if (ICommonDataValueUtil.isValidDataRowKey(newValue)) {
				overwrite_value = newValue;
			}
			break;
		case CONSTANT:
			overwrite_value = replacementValue;
			canMerge = false;// 直接置为常量值，不再参与合并
			break;
		case Distinct_ADD: // 去重合并
			if (oldValue == null) {
				// Distinct_ADD only fills an empty column; it never combines non-empty values.
				overwrite_value = newValue; // 目标值为空 直接使用来源值
			}
			break;
		default:
			break;
		}

		// Written back into the shared config, so `doDataMerge` skips this column from now on.
		columnMergeInfo.setCanMerge(canMerge); // 更新列是否可合并属性

		return overwrite_value;
	}

	/**
	 * 根据期间或日期获取期间首日或末日
	 */
	protected Object _getPeriodFirstOrLastDay(FahDataValueMergeModeEnum mergeType, Object s_value,
			boolean is_first_day) {
		// A Long counts as a period id and gives that period's begin or end date, or null if none
		// is found.
		if (s_value instanceof Long) {

			PairTuple<Date, Date> periodRange = getPeriodBeginAndEndDate(ICommonDataValueUtil.getLong(s_value));

			if (periodRange == null) {
				return null;
			}
			return mergeType == FahDataValueMergeModeEnum.FIRST_DAY_OF_PERIOD ? periodRange.getKey()
					: periodRange.getValue();
		} else {
			// Any other value is read as a date and moved to the first or last day of its month,
			// truncated.
			Date srcDate = ICommonDataValueUtil.getDate(s_value);

			return srcDate != null ? DateValueUtils
					.truncateDateTime(DateValueUtils.getFirstOrLastDayOfMonth(srcDate, is_first_day, true)) : null;
		}
	}

	/**
	 * Returns the period's begin date as key and end date as value, or null if the period is
	 * unknown.
	 */
	protected abstract PairTuple<Date, Date> getPeriodBeginAndEndDate(long periodValue);
}
