/*
 * The common assist values (CommonAssistItem key to value id) computed for one voucher entry.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComAssistResultDataCol implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, Object> values = new LinkedHashMap<>();

	public Map<String, Object> getValues() {
		return values;
	}

	public void setValues(Map<String, Object> values) {
		this.values = values;
	}
}
