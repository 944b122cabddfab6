/*
 * Identifies one group of generated voucher entries. Two keys are equal when book, voucher type,
 * period, joined field values and merge-relevant extension fields all match, so a key can serve as
 * a hash-map key for that grouping. The full constructor filters the passed extension fields down
 * to those marked as merge keys in the template extension-field configuration, which is loaded
 * once per ThreadCache scope under ExtMergeFieldNames. The hash is computed once and cached in a
 * field that hashCode reuses.
 */
package kd.fi.ai.mservice.builder.buildresult;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.cache.ThreadCache;
import kd.fi.ai.VchTplExtField;
import kd.fi.ai.mservice.dao.BaseDataLoader;

/**
 * 凭证分组键
 */
public class GLVoucherGroupKey {
	private Long vchTypeId; // 凭证类型id
	private String unionFieldValues; // 联合字段值
	/**
	 * Cached hash; 0 means not yet computed, and hashCode then computes it again.
	 */
	private int hashcode = 0;
	private Long bookid; // 账簿id
	private Long periodId; // 期间id
	private Map<String, Object> extFields; // 扩展字段信息

	public GLVoucherGroupKey() {
		super();
	}

	/**
	 * bookId and vchTypeId are autoboxed from primitives, so keys built here always have them
	 * non-null, as calcHashCode and toString require.
	 */
	public GLVoucherGroupKey(long bookId, long vchTypeId, Long periodId, String unionFieldValue,
			Map<String, Object> extFields) {
		super();
		this.bookid = bookId;
		this.vchTypeId = vchTypeId;
		this.unionFieldValues = unionFieldValue;
		this.periodId = periodId;
		// Runs before extFields is filled, so the cached hash counts extFields as null; keys that
		// differ only in merge fields share this hash and are told apart by equals.
		hashcode = this.calcHashCode();
		if (extFields != null) {
			// 获取模板扩展字段的配置信息
			Set<String> mergeFieldNames = (Set<String>) ThreadCache.get("ExtMergeFieldNames", () -> {
				List<VchTplExtField> extFieldConfig = BaseDataLoader.loadVchTplExtFields();
				return extFieldConfig.stream().filter(VchTplExtField::isMergeKey).map(VchTplExtField::getFieldName)
						.collect(Collectors.toSet());
			});
			// 获取所有扩展字段中，为合并字段的信息
			if (mergeFieldNames != null && mergeFieldNames.size() > 0) {
				// Sorted by field name, so toString prints the same text regardless of the order
				// of the input map.
				this.extFields = new TreeMap<>();
				for (Map.Entry<String, Object> me : extFields.entrySet()) {
					if (mergeFieldNames.contains(me.getKey())) {
						this.extFields.put(me.getKey(), me.getValue());
					}
				}
			}
		}
	}

	/**
	 * Example: bookid 1, vchTypeId 2, null period, null union values, null extFields gives
	 * 31*1+1=32, then 31*32+2=994, then no period term, 31*994=30814, and 31*30814=955234.
	 */
	private int calcHashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + bookid.hashCode();
		result = prime * result + vchTypeId.hashCode();
		// A null period adds no term at all, whereas a null unionFieldValues or extFields still
		// multiplies the running value by 31.
		if (periodId != null) {
			result = prime * result + periodId.hashCode();
		}
		result = prime * result + (unionFieldValues == null ? 0 : unionFieldValues.hashCode());
		result = prime * result + (extFields == null ? 0 : extFields.hashCode());

		return result;
	}

	@Override
	public int hashCode() {
		// A computed hash that happens to be 0 is recomputed on every call, which is only extra
		// work.
		if (hashcode == 0) {
			hashcode = calcHashCode();
		}

		return hashcode;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the five fields pairwise, treating two nulls as equal and a null against a
		// value as unequal.
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof GLVoucherGroupKey)) {
			return false;
		}

		GLVoucherGroupKey b = (GLVoucherGroupKey) obj;
		if (vchTypeId == null) {
			if (b.getVchTypeId() != null) {
				return false;
			}
		} else if (!vchTypeId.equals(b.getVchTypeId())) {
			return false;
		}

		if (unionFieldValues == null) {
			if (b.getUnionFieldValues() != null) {
				return false;
			}
		} else if (!unionFieldValues.equals(b.getUnionFieldValues())) {
			return false;
		}

		if (periodId == null) {
			if (b.getPeriodId() != null) {
				return false;
			}
		} else if (!periodId.equals(b.getPeriodId())) {
			return false;
		}

		if (bookid == null) {
			if (b.getBookid() != null) {
				return false;
			}
		} else if (!bookid.equals(b.getBookid())) {
			return false;
		}

		if (extFields == null) {
			if (b.getExtFields() != null) {
				return false;
			}
		} else if (!extFields.equals(b.getExtFields())) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		// Example output: BookId=1;VchTypeId=2;PeriodId=;UnionFieldValue=;ExtFields=; and it needs
		// bookid and vchTypeId to be non-null.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("BookId=").append(bookid.toString()).append(';');
		sBuilder.append("VchTypeId=").append(vchTypeId.toString()).append(';');
		sBuilder.append("PeriodId=").append(periodId == null ? "" : periodId.toString()).append(';');
		sBuilder.append("UnionFieldValue=").append(unionFieldValues == null ? "" : unionFieldValues).append(';');
		sBuilder.append("ExtFields=").append(extFields == null ? "" : extFields.toString()).append(';');

		return sBuilder.toString();
	}

	public Long getVchTypeId() {
		return vchTypeId;
	}

	public String getUnionFieldValues() {
		return unionFieldValues;
	}

	public Long getBookid() {
		return bookid;
	}

	/**
	 * The cached hash is not recalculated, so set this before the key is stored in a hash-based
	 * collection.
	 */
	public void setBookid(Long bookid) {
		this.bookid = bookid;
	}

	public Long getPeriodId() {
		return periodId;
	}

	/**
	 * As with setBookid, the cached hash keeps its old value, so set this before the key is used
	 * for lookup.
	 */
	public void setPeriodId(Long periodId) {
		this.periodId = periodId;
	}

	public Map<String, Object> getExtFields() {
		return extFields;
	}

}
