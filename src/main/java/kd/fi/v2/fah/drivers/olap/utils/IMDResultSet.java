/*
 * Cursor-style access to multidimensional query rows. next and beforeFirst move the cursor, typed
 * getters read a named column of the current row, asMap exposes the row as a map, and merger and
 * mergerReduce fold another result set into this one.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IMDResultSet {
	
	public abstract boolean next();
	
	public abstract void beforeFirst();
	
	public abstract int getFetchSize();
	
	public abstract String getString(String colName);
	
	public abstract Date getDate(String colName);
	
	public abstract BigDecimal getBigDecimal(String colName);
	
	public abstract int getInt(String colName);
	
	public abstract Object getOriginalValue(String colName);
	
	public abstract void close();
	
	public abstract boolean isEmpty();
	
	public abstract Map<String, Object> asMap();
	
	 
	public abstract void merger(IMDResultSet rs); 
	
	public abstract Map<String, Object> asMap(String joinSign, List<String> selectDims);

	public abstract void mergerReduce(IMDResultSet rs);
}
