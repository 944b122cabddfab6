/*
 * One dimension item of a template's accounting-dimension setting: the dimension type id
 * (itemClass, kept as text) with the number and name it had when the template was saved, so a
 * label can still be built after the dimension type is deleted.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.sql.Types;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

@DataEntityTypeAttribute(name = "AbstractVchTplItemMap")
public class AbstractVchTplItemMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemClass;
	private String itemNumber;
	private String itemName;

	@SimplePropertyAttribute(alias = "ItemClass", dbType = Types.VARCHAR)
	public String getItemClass() {
		return itemClass;
	}

	public void setItemClass(String itemClass) {
		this.itemClass = itemClass;
	}

	@SimplePropertyAttribute(alias = "ItemNumber", dbType = Types.VARCHAR)
	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	@SimplePropertyAttribute(alias = "ItemName", dbType = Types.VARCHAR)
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
