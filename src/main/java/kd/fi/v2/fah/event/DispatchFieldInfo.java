/*
 * Holds one dispatch field's settings (its name, a source path that may be prefixed by an entry, a
 * database column, a field type and a base entity id) and turns the source path into a readable
 * label. The type checks decide whether the field counts as referenced data. getFieldSourceShow
 * looks the path up in the metadata of a given source bill type to build that label.
 */
package kd.fi.v2.fah.event;

import java.io.Serializable;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.fi.v2.fah.serializer.ISupportDeepEqual;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.meta.FahEntityMetaHelper;

public class DispatchFieldInfo implements Serializable, ISupportDeepEqual {

    String fieldname;
    /**
     * 支持带分录格式
     */
    String fieldsource;
    String dbfield;
    String fieldType;
    String baseEntityId;

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getFieldsource() {
        return fieldsource;
    }

    public void setFieldsource(String fieldsource) {
        this.fieldsource = fieldsource;
    }

    public String getDbfield() {
        return dbfield;
    }

    public void setDbfield(String dbfield) {
        this.dbfield = dbfield;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    /**
     * Exact, case-sensitive comparison; a null fieldType yields false here and in isAssistant, so
     * it is not treated as referenced data.
     */
    public boolean isBaseData(){
        return "basedata".equals(fieldType);
    }

    public boolean isAssistant(){
        return "assistant".equals(fieldType);
    }

    public boolean isRefData(){
        return isBaseData() || isAssistant();
    }
    //获取字段源显示长名称
    public String getFieldSourceShow(String srcBillType) {
        // If either value is missing, the result is an empty label and no metadata lookup is made.
        if (StringUtils.isEmpty(fieldsource) || StringUtils.isEmpty(srcBillType)) {
            return "";
        }
        // fieldsource 可能带有分录，如果有分录则得到的是 entry.field,否则就是 field
        StringBuilder longName = new StringBuilder();
        MainEntityType srcMainET = EntityMetadataCache.getDataEntityType(srcBillType);
        String[] split = fieldsource.split("\\.");
        IDataEntityProperty prop = srcMainET.findProperty(split[0]);
        // Only the first path segment is checked here. When that segment is a field whose parent
        // is an entry, the entry's display name is put in front. For example, entry Details and
        // field Qty give Details.Qty when the lookup below reports the field once.
        if( prop != null && prop.getParent() instanceof EntryType){
            longName.append(prop.getParent().getDisplayName().getLocaleValue()).append(".");
        }
        FahEntityMetaHelper.findField(srcMainET, fieldsource, v -> {
            longName.append(v.getDisplayName().getLocaleValue()).append(".");
        });

        // Drops the trailing separator left by the last name appended.
        int lastDot = longName.lastIndexOf(".");
        if (lastDot >= 0) {
            longName.deleteCharAt(lastDot);
        }
        return longName.toString();
    }

}
