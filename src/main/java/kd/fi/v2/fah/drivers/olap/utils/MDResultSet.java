/*
 * Implements IMDResultSet with fixed returns. next is always false, so iteration loops end at
 * once. Getters return null, 0 or an empty string. Both asMap variants return empty maps, and
 * close and the two merge methods do nothing.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MDResultSet implements IMDResultSet {

	@Override
	public boolean next() {
		return false;
	}
 
	@Override
	public void beforeFirst() {
		 
	}

	@Override
	public int getFetchSize() {
		return 0;
	}
 
	@Override
	public String getString(String colName) {
		return "";
	}

	@Override
	public Date getDate(String colName) {
		return null;
	}

	@Override
	public BigDecimal getBigDecimal(String colName) {
		return null;
	}

	@Override
	public int getInt(String colName) {
		return 0;
	}

	@Override
	public Object getOriginalValue(String colName) {
		return null;
	}

	@Override
	public void close() {

	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public Map<String, Object> asMap() {
		// Collections.emptyMap is immutable, so a caller that puts into the returned map gets
		// UnsupportedOperationException.
		return Collections.emptyMap();
	}
 

	@Override
	public void merger(IMDResultSet rs) { 
	}

	@Override
	public Map<String, Object> asMap(String joinSign, List<String> selectDims) {
		return Collections.emptyMap();
	}

	@Override
	public void mergerReduce(IMDResultSet rs) {
	}

}
