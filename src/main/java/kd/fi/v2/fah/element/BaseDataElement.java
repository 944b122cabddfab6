/*
 * Defines a base-data reference element that builds, all keyed by name, its designer field, a
 * BasedataProp with its id property, and a BasedataEdit control. The three share displayProp,
 * which defaults to "number,name". idType chooses whether the id property is long or varchar.
 * registerEntryProp adds both the reference and its id property to an entry type.
 */
package kd.fi.v2.fah.element;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.entity.property.VarcharProp;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.fi.v2.fah.utils.FahBaseDataUtils;

public class BaseDataElement extends FieldElement {

    private static final long serialVersionUID = 22L;
    protected String entityName;

    /**
     * 1 selects a varchar id; any other value selects a long id.
     */
    private int idType = 0;//默认支持long类型的字段。如果要支持varchar类型的字段，可以设置为1。
    private String displayProp;

    public BaseDataElement(String name, String displayName, String entityName, String parentName
            , boolean isMustInput, boolean isEnable) {
        super(name, displayName, parentName, isMustInput, isEnable);
        this.entityName = entityName;
        // The default display shows number and name; field, property and control all read this
        // value, so setDisplayProp must precede building them.
        displayProp = "number,name";
    }

    public BaseDataElement(String name, String displayName, String entityName, String parentName) {
        super(name, displayName, parentName);
        this.entityName = entityName;
        displayProp = "number,name";
    }

    @Override
    protected Field _getField() {
        // The field uses name for its id and key, and displayName for its caption.
        BasedataField field = new BasedataField();
        field.setId(name);
        field.setKey(name);
        field.setName(new LocaleString(displayName));
        field.setMustInput(isMustInput);
        field.setViewDetail(true);
        field.setDisplayProp(displayProp);
        return field;
    }

    @Override
    protected BasedataProp _getProperty() {
        BasedataProp basedataProp = new BasedataProp();
        basedataProp.setName(name);
        basedataProp.setBaseEntityId(entityName);
        // 取基础资料带默认引用属性的实体类型
        EntityType subEntityType = FahBaseDataUtils.getSubEntityTypeWithDefaultRefProps(entityName);
        basedataProp.setComplexType(subEntityType);
        basedataProp.setDisplayName(new LocaleString(displayName));
        // The property is marked dbIgnore and given an empty alias.
        basedataProp.setDbIgnore(true);
        basedataProp.setAlias("");
        basedataProp.setDisplayProp(displayProp);
        basedataProp.setNumberProp("number");
        basedataProp.setMustInput(isMustInput);
        // A new id property, named name + "_id", is made on each call and set as both the ref id
        // property and its name.
        PKFieldProp pkProp = getPkProp();
        basedataProp.setRefIdProp(pkProp);
        basedataProp.setRefIdPropName(pkProp.getName());
        return basedataProp;
    }


    private PKFieldProp getPkProp() {
        PKFieldProp pkProp;
        // idType is read when the property is built, so setIdType must be called before
        // _getProperty or registerEntryProp to have an effect.
        if (idType == 1) {
            //支持varchar的id。
            pkProp = new VarcharProp();
        } else {
            pkProp = new LongProp();
        }
        pkProp.setName(name + "_id");
        return pkProp;
    }

    @Override
    public void registerEntryProp(EntryType entryType) {
        BasedataProp basedataProp = _getProperty();
        // The id property registered here is the instance created inside _getProperty, so the
        // complex and simple properties stay linked.
        PKFieldProp refIdProp = (PKFieldProp) basedataProp.getRefIdProp();
        entryType.registerComplexProperty(basedataProp);
        entryType.registerSimpleProperty(refIdProp);
    }

    public String getEntityName() {
        return this.entityName;
    }

    @Override
    public Control getControl(IFormView view) {
        // The control is bound to entry parentName, with single selection and no batch fill.
        BasedataEdit edit = new BasedataEdit();
        // 编码相关属性
        edit.setKey(this.name);
        edit.setEntryKey(this.parentName);
        edit.setView(view);
        edit.setModel(view.getModel());
        edit.setF7MultipleSelect(false);
        edit.setDisplayProp(this.displayProp);
        edit.setF7BatchFill(false);
        return edit;
    }

    /**
     * @param idType 为1时切换为字符类型
     */
    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getIdType() {
        return this.idType;
    }

    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }
}
