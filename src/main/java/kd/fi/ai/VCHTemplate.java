/*
 * The settings of a voucher template as kept in the fxml column of t_ai_vchtemplate. The XML
 * root must be an element name that VchTplDcBinder binds (VCHTemplate); child elements carry the
 * properties by name: Number, Name, AcctOrgSet, VchTypesSet (VchTplVoucherType/VchGrpId rows),
 * VchDateSet2 and BizDateSet2 (VchFormulaFilterSetRow rows whose FieldExp holds the expression as
 * JSON). Elements that are absent leave the property unset.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.sql.Types;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.fi.v2.fah.utils.StringUtils;

@DataEntityTypeAttribute(name = "VCHTemplate")
public class VCHTemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String number;
	private String name;
	private String acctOrgSet;
	private VchTplVoucherTypes vchTypesSet;
	private VchExpireDate vchDateSet2;
	private VchExpireDate bizDateSet2;

	/**
	 * Reads template XML onto baseObject when it is a VCHTemplate, otherwise onto a new template.
	 * Text that is not XML, or a root the binder does not know, throws IllegalArgumentException.
	 */
	public static VCHTemplate deserializeFromString(String xml, Object baseObject) {
		Element root;
		try {
			root = DocumentHelper.parseText(xml).getRootElement();
		} catch (DocumentException e) {
			throw new IllegalArgumentException("voucher template xml cannot be read: " + e.getMessage(), e);
		}
		if (new VchTplDcBinder().tryBindToType(root.getName(), null) == null) {
			throw new IllegalArgumentException("not a voucher template element: " + root.getName());
		}
		VCHTemplate tpl = baseObject instanceof VCHTemplate ? (VCHTemplate) baseObject : new VCHTemplate();
		if (root.element("Number") != null) {
			tpl.setNumber(root.elementText("Number"));
		}
		if (root.element("Name") != null) {
			tpl.setName(root.elementText("Name"));
		}
		if (root.element("AcctOrgSet") != null) {
			tpl.setAcctOrgSet(root.elementText("AcctOrgSet"));
		}
		Element types = root.element("VchTypesSet");
		if (types != null) {
			VchTplVoucherTypes vchTypes = new VchTplVoucherTypes();
			for (Element item : types.elements("VchTplVoucherType")) {
				VchTplVoucherType type = new VchTplVoucherType();
				type.setVchGrpId(Long.parseLong(item.elementTextTrim("VchGrpId")));
				vchTypes.getItems().add(type);
			}
			tpl.setVchTypesSet(vchTypes);
		}
		tpl.setVchDateSet2(readDateSet(root.element("VchDateSet2"), tpl.getVchDateSet2()));
		tpl.setBizDateSet2(readDateSet(root.element("BizDateSet2"), tpl.getBizDateSet2()));
		return tpl;
	}

	private static VchExpireDate readDateSet(Element node, VchExpireDate current) {
		if (node == null) {
			return current;
		}
		VchExpireDate dateSet = new VchExpireDate();
		List<Element> rows = node.elements("VchFormulaFilterSetRow");
		for (Element rowNode : rows) {
			VchFormulaFilterSetRow row = new VchFormulaFilterSetRow();
			String json = rowNode.elementText("FieldExp");
			if (StringUtils.isNotEmpty(json)) {
				row.setFieldExp(SerializationUtils.fromJsonString(json, VchTplExpression.class));
			}
			dateSet.getItems().add(row);
		}
		return dateSet;
	}

	@SimplePropertyAttribute(alias = "Number", dbType = Types.VARCHAR)
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@SimplePropertyAttribute(alias = "Name", dbType = Types.VARCHAR)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The account organisations the template applies to, as the ids text stored with it.
	 */
	@SimplePropertyAttribute(alias = "AcctOrgSet", dbType = Types.VARCHAR)
	public String getAcctOrgSet() {
		return acctOrgSet;
	}

	public void setAcctOrgSet(String acctOrgSet) {
		this.acctOrgSet = acctOrgSet;
	}

	public VchTplVoucherTypes getVchTypesSet() {
		return vchTypesSet;
	}

	public void setVchTypesSet(VchTplVoucherTypes vchTypesSet) {
		this.vchTypesSet = vchTypesSet;
	}

	public VchExpireDate getVchDateSet2() {
		return vchDateSet2;
	}

	public void setVchDateSet2(VchExpireDate vchDateSet2) {
		this.vchDateSet2 = vchDateSet2;
	}

	public VchExpireDate getBizDateSet2() {
		return bizDateSet2;
	}

	public void setBizDateSet2(VchExpireDate bizDateSet2) {
		this.bizDateSet2 = bizDateSet2;
	}
}
