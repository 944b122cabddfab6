/*
 * Holds the entity and field keys of the ai_asstdimmaptype form and of the platform's assistant
 * data group entities. It also has one helper that reads the source entity number from an
 * accounting item type object. The helper accepts the valuesource property either as a referenced
 * object or as plain text.
 */
package kd.fi.ai.constant;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.v2.fah.utils.StringUtils;

public class AsstDimConstant extends AiEntityBase {

	public static final String NUMBER = "number";
	public static final String NAME = "name";
	public static final String ENTITYNAME = "ai_asstdimmaptype";
	public static final String ENTRYNAME_ENTRYENTITY = "entryentity";
	public static final String ENTRYNAME_FIELDMAPENTRY = "fieldmapentry";
	/**
	 * 核算项类型
	 */
	public static final String ASSTACTTYPE = "asstacttype";
	/**
	 * 核算项字段
	 */
	public static final String ASSTFIELD = "asstfield";
	/**
	 * 核算项字段（辅助资料）
	 */
	public static final String ASSTFIELD_ASST = "asstfield_asst";
	public static final String ASSTFIELD_TEXT = "asstfield_text";
	/**
	 * 因素导入规则配置
	 */
	public static final String FACTORIMPORT = "factorimport";
	public static final String DATATYPE = "datatype";
	public static final String ENTITYID = "entityid";
	public static final String FIELDNAME = "fieldname";
	public static final String FIELDKEY = "fieldkey";
	/**
	 * 核算项值
	 */
	public static final String ASSTVALUE = "asstvalue";
	public static final String ASSTNAME = "asstname";
	public static final String VALUETYPE = "valuetype";
	public static final String VALUESOURCE = "valuesource";
	public static final String FACTORNUMBER = "factornumber";
	public static final String FACTORVALUE = "factorvalue";
	public static final String BASEFACTOR = "basefactor";
	public static final String ASSTFACTOR = "asstfactor";
	
	public static final String FACTORNAME = "factorname";
	/**
	 * 因素值（基础资料）
	 */
	public static final String FACTORVALUE_BASE = "factorvalue_basedata";
	/**
	 * 因素值（辅助资料）
	 */
	public static final String FACTORVALUE_ASST = "factorvalue_asstdata";
	
	public static final String ENTITY_ASSISTDATAGROUP = "bos_assistantdatagroup";
	
	public static final String ENTITY_ASSISTDATAGROUPDETAIL = "bos_assistantdata_detail";

	/**
	 * 异常扫描
	 */
	public static final String ABNORMALSCAN = "abnormalscan";

	/**
	 * A comma-separated select list of id, number and name, matching NUMBER and NAME above.
	 */
	public static final String SELECT_FIELDS="id,number,name";
	
	/**
	 * 核算项类型获取sourceEntity实体类型
	 */
	public static String getAsstactTypeEntityNumber(DynamicObject asstacttype) {
		// Stays null when valuesource is missing, of another type, an empty reference, or text
		// that fails the emptiness check.
		String sourceEntity = null;
		Object entity = asstacttype.get(VALUESOURCE);
		// instanceof is false for null, so a null property skips both branches.
		if (entity instanceof DynamicObject) {
			DynamicObject entityObj = asstacttype.getDynamicObject(VALUESOURCE);
			if (entityObj != null) {
				// A referenced entity yields that reference's number field.
				sourceEntity = entityObj.getString("number");
			}
		} else if (entity instanceof String && StringUtils.isNotEmptyEx((String) entity)) {
			// Plain text is returned as is, but only when StringUtils.isNotEmptyEx accepts it.
			sourceEntity = (String) entity;
		}
		return sourceEntity;
	}
}
