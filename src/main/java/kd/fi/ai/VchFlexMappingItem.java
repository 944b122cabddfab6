/*
 * A flexible mapping setting: the ordered rows (VchSingleFlexMapping) that make it up.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VchFlexMappingItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<VchSingleFlexMapping> dataCol = new ArrayList<>();

	public List<VchSingleFlexMapping> getDataCol() {
		return dataCol;
	}

	public void setDataCol(List<VchSingleFlexMapping> dataCol) {
		this.dataCol = dataCol;
	}

	public void addDataCol(VchSingleFlexMapping data) {
		this.dataCol.add(data);
	}
}
