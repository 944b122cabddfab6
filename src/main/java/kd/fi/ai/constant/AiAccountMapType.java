/*
 * Collects the entity, entry and field keys of the ai_accountmaptype form as string constants and
 * inherits further members from AiEntityBase. Entry keys come first, then field keys, then the
 * numbered base and assistant factor columns.
 */
package kd.fi.ai.constant;

public class AiAccountMapType extends AiEntityBase {
	/**
	 * Entry names here share their text with AsstDimConstant, which targets a different entity,
	 * ai_asstdimmaptype.
	 */
	public static final String ENTITYNAME = "ai_accountmaptype";

	public static final String ENTRYNAME_ENTRYENTITY = "entryentity";

	public static final String ENTRYNAME_FIELDMAPENTRY = "fieldmapentry";

	public static final String ENTRYNAME_ACCTMAPENTRY = "acctmapentry";
	/**
	 * 创建组织
	 */
	public static final String CREATEORG = "createorg";
	/**
	 * 使用组织
	 */
	public static final String USEORG = "useorg";
	/**
	 * 核算账簿类型
	 */
	public static final String BOOKTYPE = "booktype";
	/**
	 * 描述
	 */
	public static final String FDESCRIPTION = "fdescription";
	/**
	 * 科目表
	 */
	public static final String ACCTTABLE = "accttable";
	/**
	 * 多科目表
	 */
	public static final String MULACCTTABLE = "mulaccttable";
	/**
	 * 单据类型
	 */
	public static final String BILLTYPES = "billtypes";
	/**
	 * 因素名称
	 */
	public static final String FACTORNAME = "factorname";
	/**
	 * 因素值
	 */
	public static final String FACTORVALUE = "factorvalue";
	
	/**
	 * 因素值（基础资料）
	 */
	public static final String FACTORVALUE_BASEDATA = "factorvalue_basedata";
	/**
	 * 因素值（辅助资料）
	 */
	public static final String FACTORVALUE_ASSTDATA = "factorvalue_asstdata";
	/**
	 * 源科目表
	 */
	public static final String SRCACCTTABLE = "srcaccttable";
	/**
	 * 异常扫描
	 */
	public static final String ABNORMALSCAN = "abnormalscan";
	/**
	 * 基础资料导入
	 */
	public static final String BDINFOIMPORT = "bdinfoimport";

	/**
	 * The undocumented keys below spell out their constant names in lower case. For example,
	 * ACCFIELD is accfield.
	 */
	public static final String ACCFIELD = "accfield";

	public static final String ROWINDEX = "rowindex";

	public static final String ACCFIELDTABLE = "accfieldtable";

	/**
	 * Ten base-factor keys numbered 0 to 9, with the digit inside the key text. Building a name as
	 * basefactor plus an index therefore matches only indices 0 to 9.
	 */
	public static final String BASEFACTOR0 = "basefactor0";

	public static final String BASEFACTOR1 = "basefactor1";

	public static final String BASEFACTOR2 = "basefactor2";

	public static final String BASEFACTOR3 = "basefactor3";
	
	public static final String BASEFACTOR4 = "basefactor4";
	
	public static final String BASEFACTOR5 = "basefactor5";
	
	public static final String BASEFACTOR6 = "basefactor6";
	
	public static final String BASEFACTOR7 = "basefactor7";
	
	public static final String BASEFACTOR8 = "basefactor8";
	
	public static final String BASEFACTOR9 = "basefactor9";

	/**
	 * Assistant-factor keys follow the same numbering. Index 3 gives asstfactor3.
	 */
	public static final String ASSTFACTOR0 = "asstfactor0";

	public static final String ASSTFACTOR1 = "asstfactor1";

	public static final String ASSTFACTOR2 = "asstfactor2";

	public static final String ASSTFACTOR3 = "asstfactor3";
	
	public static final String ASSTFACTOR4 = "asstfactor4";
	
	public static final String ASSTFACTOR5 = "asstfactor5";
	
	public static final String ASSTFACTOR6 = "asstfactor6";
	
	public static final String ASSTFACTOR7 = "asstfactor7";
	
	public static final String ASSTFACTOR8 = "asstfactor8";
	
	public static final String ASSTFACTOR9 = "asstfactor9";
	
	/**
	 * These four keys repeat with identical text in AsstDimConstant and BaseDataConstant.
	 */
	public static final String DATATYPE = "datatype";
	
	public static final String ENTITYID = "entityid";
	
	public static final String FIELDNAME = "fieldname";
	
	public static final String FIELDKEY = "fieldkey";
	
	public static final String ENTRYACCTTABLE = "entryaccttable";
	
	public static final String ACCTFIELDKEY = "acctfieldkey";
	

}
