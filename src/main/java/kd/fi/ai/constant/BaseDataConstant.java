/*
 * Lists the entity, entry and field keys of the ai_basedatamapping form, plus a second set of
 * f-prefixed keys such as fid, fseq and fentryid. Unlike the two map-type classes, it does not
 * extend AiEntityBase. Its FACTORVALUE_BASE and FACTORVALUE_ASST keys end in _base and _asst, not
 * _basedata and _asstdata.
 */
package kd.fi.ai.constant;

public class BaseDataConstant {
	/**
	 * 基础资料映射表
	 */
	public static final String AI_BASEDATAMAPPING = "ai_basedatamapping";
	/**
	 * 自定义值
	 */
	public static final String BYCUSTOM = "bycustom";
	public static final String TYPE = "type";
	public static final String ID = "id";
	public static final String FIELDMAPENTRY = "fieldmapentry";
	public static final String NUMBER = "number";
	public static final String DATATYPE = "datatype";
	public static final String FIELDNAME = "fieldname";
	public static final String ENTITYID = "entityid";
	public static final String FIELDKEY = "fieldkey";
	/**
	 * 源编码
	 */
	public static final String SOURCENUMBER = "sourcenumber";

	/**
	 * 源值
	 */
	public static final String SOURCEVALUE = "sourcevalue";
	/**
	 * 源数据匹配方案
	 */
	public static final String SRCDATAMAPPING = "srcdatamapping";

	/**
	 * 辅助源匹配到目标值
	 */
	public static final String ASSISTSOUCE = "assistsouce";
	/**
	 * 目标数据映射
	 */
	public static final String DESTDATAMAPPING = "destdatamapping";

	/**
	 * 目标基础资料
	 */
	public static final String DESTBASEDATA = "destbasedata";
	/**
	 * 源基础资料
	 */
	public static final String SOURCEBASEDATA = "sourcebasedata";

	public static final String DESTDATANUMBER0 = "destdatanumber0";
	public static final String DESTDATAVALUE0 = "destdatavalue0";
	public static final String SRCDATAMAPPING0 = "srcdatamapping0";
	public static final String ENTRYENTITY = "entryentity";
	/**
	 * 基础资料导入
	 */
	public static final String BASEDATA_IMPORT = "basedataimport";
	/**
	 * bdinfoimport is a different key from basedataimport. BASEDATA_IMPORT and BASEDATAIMPORT hold
	 * the same text, so either one matches the same field.
	 */
	public static final String BDINFOIMPORT = "bdinfoimport";

	/**
	 * 基础资料导入
	 */
	public static final String BASEDATAIMPORT = "basedataimport";

	/**
	 * 因素名称
	 */
	public static final String FACTORNAME = "factorname";

	/**
	 * 因素值
	 */
	public static final String FACTORVALUE = "factorvalue";

	/**
	 * 因素值（字段数据）
	 */
	public static final String FACTORVALUE_BASE = "factorvalue_base";
	/**
	 * 因素值（辅助数据）
	 */
	public static final String FACTORVALUE_ASST = "factorvalue_asst";
	/**
	 * 目标数据配置行
	 */
	public static final String DESTDATAMAPPING_ID = "destdatamapping_id";

	/**
	 * Keys from here on put an f prefix on words used earlier. For example, FNUMBER is fnumber
	 * beside NUMBER as number, so the two sets never match each other.
	 */
	public static final String FID = "fid";
	/**
	 * 序号值
	 */
	public static final String FSEQ = "fseq";

	/**
	 * 基础资料编码
	 */
	public static final String FNUMBER = "fnumber";

	/**
	 * 分录ID
	 */
	public static final String FENTRYID = "fentryid";

	/**
	 * 字段标识
	 */
	public static final String FFIELDKEY = "ffieldkey";

	/**
	 * 字段数据源基础资料
	 */
	public static final String FSOURCEBASEDATA = "fsourcebasedata";
	
	/**
	 * 源数据配置
	 */
	public static final String FSRCDATAMAPPING = "fsrcdatamapping";
	
	/**
	 * 源业务实体编码
	 */
	public static final String FSRCENTITYNUMBER = "fsrcentitynumber";
	
	/**
	 * 源业务实体名称
	 */
	public static final String FSRCENTITYNAME = "fsrcentityname";
	
	/**
	 * 异常扫描
	 */
	public static final String ABNORMALSCAN = "abnormalscan";

}
