/*
 * Lists the form field kinds the form builder can create. Each constant ties a platform metadata
 * field class to the runtime property class that field produces, a flag for whether its
 * configuration carries a referenced entity, and the configuration class that describes it. Plain
 * fields get BaseFieldApCfg and no item container. The combo and basedata constants get
 * ListContainerFieldApCfg plus an item type and the name of the property that holds their items.
 * Two static lookups resolve a constant: one from a runtime property class, trying exact matches
 * before supertype matches, and one from a DataValueTypeEnum code string.
 */
package kd.fi.v2.fah.constant.enums.formbuilder;

import java.util.Arrays;

import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.AssistantProp;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BillNoProp;
import kd.bos.entity.property.BillStatusProp;
import kd.bos.entity.property.BillTypeProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.CreateDateProp;
import kd.bos.entity.property.CreaterProp;
import kd.bos.entity.property.CurrencyProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.LargeTextProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.MainOrgProp;
import kd.bos.entity.property.MaterielProp;
import kd.bos.entity.property.ModifierIdProp;
import kd.bos.entity.property.ModifierProp;
import kd.bos.entity.property.ModifyDateProp;
import kd.bos.entity.property.NameProp;
import kd.bos.entity.property.OrgProp;
import kd.bos.entity.property.PeriodProp;
import kd.bos.entity.property.PriceProp;
import kd.bos.entity.property.QtyProp;
import kd.bos.entity.property.TextAreaProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.entity.property.UnitProp;
import kd.bos.entity.property.UserProp;
import kd.bos.entity.property.VarcharProp;
import kd.bos.ext.bd.entity.property.CustomerProp;
import kd.bos.ext.bd.entity.property.SupplierProp;
import kd.bos.ext.bd.metadata.field.CustomerField;
import kd.bos.ext.bd.metadata.field.SupplierField;
import kd.bos.ext.fi.entity.property.AccountProp;
import kd.bos.ext.fi.metadata.field.AccountField;
import kd.bos.metadata.entity.businessfield.AmountField;
import kd.bos.metadata.entity.businessfield.AssistantField;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.businessfield.BillNoField;
import kd.bos.metadata.entity.businessfield.BillStatusField;
import kd.bos.metadata.entity.businessfield.BillTypeField;
import kd.bos.metadata.entity.businessfield.CreateDateField;
import kd.bos.metadata.entity.businessfield.CreaterField;
import kd.bos.metadata.entity.businessfield.CurrencyField;
import kd.bos.metadata.entity.businessfield.FlexField;
import kd.bos.metadata.entity.businessfield.MaterielField;
import kd.bos.metadata.entity.businessfield.ModifierField;
import kd.bos.metadata.entity.businessfield.ModifyDateField;
import kd.bos.metadata.entity.businessfield.NameField;
import kd.bos.metadata.entity.businessfield.OrgField;
import kd.bos.metadata.entity.businessfield.PeriodField;
import kd.bos.metadata.entity.businessfield.PriceField;
import kd.bos.metadata.entity.businessfield.QtyField;
import kd.bos.metadata.entity.businessfield.UnitField;
import kd.bos.metadata.entity.businessfield.UserField;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.DateRangeField;
import kd.bos.metadata.entity.commonfield.DateTimeField;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.LargeTextField;
import kd.bos.metadata.entity.commonfield.MulComboField;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextAreaField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.entity.commonfield.TimeField;
import kd.bos.metadata.entity.commonfield.TimeRangeField;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.formbuilder.fieldcfg.BaseFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.ListContainerFieldApCfg;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.FormFieldPropCfg;

public enum FeatureFormFieldsEnum {
    /**
     * Here the boolean is the second argument. No constant passes feature configs, so
     * defaultFeatures is always an empty array.
     */
    AccountFieldApCfg(AccountField.class, Boolean.TRUE, AccountProp.class),
    AssistantFieldApCfg(AssistantField.class, Boolean.TRUE, AssistantProp.class),
    BillStatusFieldApCfg(BillStatusField.class, Boolean.FALSE, BillStatusProp.class),
    CheckBoxFieldApCfg(CheckBoxField.class, Boolean.FALSE, BooleanProp.class),
    CreateDateFieldApCfg(CreateDateField.class, Boolean.FALSE, CreateDateProp.class),
    CurrencyFieldApCfg(CurrencyField.class, Boolean.TRUE, CurrencyProp.class),
    CustomerFieldApCfg(CustomerField.class, Boolean.FALSE, CustomerProp.class),
    DateFieldApCfg(DateField.class, Boolean.FALSE, DateProp.class),
    /**
     * DateTimeFieldApCfg comes before DateRangeFieldApCfg with the same DateTimeProp, so a
     * DateTimeProp lookup returns DateTimeFieldApCfg. In the same way, TimeProp returns
     * TimeFieldApCfg.
     */
    DateTimeFieldApCfg(DateTimeField.class, Boolean.FALSE, DateTimeProp.class),
    DateRangeFieldApCfg(DateRangeField.class, Boolean.FALSE, DateTimeProp.class),
    TimeFieldApCfg(TimeField.class, Boolean.FALSE, TimeProp.class),
    TimeRangeFieldApCfg(TimeRangeField.class, Boolean.FALSE, TimeProp.class),
    PriceFieldApCfg(PriceField.class, Boolean.FALSE, PriceProp.class),
    AmountFieldApCfg(AmountField.class, Boolean.FALSE, AmountProp.class),
    QtyFieldApCfg(QtyField.class, Boolean.FALSE, QtyProp.class),
    DecimalFieldApCfg(DecimalField.class, Boolean.FALSE, DecimalProp.class),
    BigIntFieldApCfg(BigIntField.class, Boolean.FALSE, BigIntProp.class),
    /**
     * BigIntField backs three constants that differ only in property class, so the field class
     * alone cannot pick a constant. TextField and OrgField below behave the same way.
     */
    ModifierIdFieldApCfg(BigIntField.class, Boolean.FALSE, ModifierIdProp.class),
    LongFieldApCfg(BigIntField.class, Boolean.FALSE, LongProp.class),
    IntegerFieldApCfg(IntegerField.class, Boolean.FALSE, IntegerProp.class),
    LargeTextFieldApCfg(LargeTextField.class, Boolean.FALSE, LargeTextProp.class),
    TextAreaFieldApCfg(TextAreaField.class, Boolean.FALSE, TextAreaProp.class),
    /**
     * BillNoFieldApCfg declares BillNoProp, a TextProp subclass, so an exact TextProp lookup passes
     * it and stops at TextFieldApCfg.
     */
    BillNoFieldApCfg(BillNoField.class, Boolean.FALSE, BillNoProp.class),
    TextFieldApCfg(TextField.class, Boolean.FALSE, TextProp.class),
    VarcharFieldApCfg(TextField.class, Boolean.FALSE, VarcharProp.class),
    CreatorFieldApCfg(CreaterField.class, Boolean.TRUE, CreaterProp.class),
    ModifierFieldApCfg(ModifierField.class, Boolean.TRUE, ModifierProp.class),
    UserFieldApCfg(UserField.class, Boolean.TRUE, UserProp.class),
    MaterielFieldApCfg(MaterielField.class, Boolean.TRUE, MaterielProp.class),
    ModifyDateFieldApCfg(ModifyDateField.class, Boolean.FALSE, ModifyDateProp.class),
    /**
     * These two have a null property class, so parseFromFieldClassType skips them and never
     * returns them.
     */
    MulComboFieldApCfg(MulComboField.class, Boolean.FALSE, null),
    MuliLangTextFieldApCfg(MuliLangTextField.class, Boolean.FALSE, null),
    MainOrgFieldApCfg(OrgField.class, Boolean.TRUE, MainOrgProp.class),
    OrgFieldApCfg(OrgField.class, Boolean.FALSE, OrgProp.class),
    SupplierFieldApCfg(SupplierField.class, Boolean.FALSE, SupplierProp.class),
    UnitFieldApCfg(UnitField.class, Boolean.TRUE, UnitProp.class),
    FlexFieldApCfg(FlexField.class, Boolean.TRUE, FlexProp.class),
    BillTypeFieldApCfg(BillTypeField.class, Boolean.FALSE, BillTypeProp.class),
    NameFieldApCfg(NameField.class, Boolean.FALSE, NameProp.class),
    PeriodFieldApCfg(PeriodField.class, Boolean.FALSE, PeriodProp.class),

    // list container types
    ComboFieldApCfg(ComboField.class, ComboProp.class, Boolean.FALSE, FieldContainerItemTypesEnum.ComboItemType, "items"),
    /**
     * These use the other constructor, where the property class comes before the boolean, followed
     * by the item type and the container property name: "items" for combo and "refProps" for
     * basedata.
     */
    BasedataFieldApCfg(BasedataField.class, BasedataProp.class, Boolean.TRUE, FieldContainerItemTypesEnum.RefPropType, "refProps");

    ;
    /**
     * 对应field类
     */
    final Class fieldClass;

    /**
     * This is the class compared by parseFromFieldClassType. It is null for constants that cannot
     * be found that way.
     */
    final Class fieldPropClass;
    // ap是否有refentity 配置
    final boolean hasRefEntity;
    /**
     * 对应fieldApCfg类的class type对象
     */
    final Class fieldApCfgClassType;


    /**
     * It is None for plain fields. For list-container fields it gives the kind of entries stored
     * under containerPropName.
     */
    final FieldContainerItemTypesEnum containerItemType;
    // ap中对应的容器 属性名
    final String containerPropName;

    /**
     * 默认注册自带功能
     */
    protected final FormFieldPropCfg[] defaultFeatures;


    /**
     * The property class, hasRefEntity and containerPropName are left out of this text.
     */
    @Override
    public String toString() {
        return "FeatureFormFieldsEnum{" +
                "fieldClass=" + fieldClass +
                ", fieldApCfgClassType=" + fieldApCfgClassType +
                ", containerItemType=" + containerItemType +
                ", defaultFeatures=" + Arrays.toString(defaultFeatures) +
                '}';
    }

    /**
     * This constructor fixes the configuration class to BaseFieldApCfg, sets the item type to None
     * and leaves containerPropName null. An omitted varargs list gives an empty, non-null array.
     */
    FeatureFormFieldsEnum(Class fieldClass, boolean hasRefEntity, Class fieldPropClass, FormFieldPropCfg... featureInfos) {
        this.fieldClass = fieldClass;
        this.fieldApCfgClassType = BaseFieldApCfg.class;
        this.defaultFeatures = featureInfos;
        this.containerItemType = FieldContainerItemTypesEnum.None;
        this.containerPropName = null;
        this.fieldPropClass = fieldPropClass;
        this.hasRefEntity = hasRefEntity;
    }

    /**
     * This constructor fixes the configuration class to ListContainerFieldApCfg. The boolean sits
     * after the property class here, unlike in the plain constructor, so swapping the two
     * constructors' argument orders will not compile.
     */
    FeatureFormFieldsEnum(Class fieldClass, Class fieldPropClass, boolean hasRefEntity, FieldContainerItemTypesEnum containerItemType, String containerPropName, FormFieldPropCfg... featureInfos) {
        this.fieldClass = fieldClass;
        this.fieldPropClass = fieldPropClass;
        this.fieldApCfgClassType = ListContainerFieldApCfg.class;
        this.defaultFeatures = featureInfos;
        this.containerItemType = containerItemType;
        this.containerPropName = containerPropName;
        this.hasRefEntity = hasRefEntity;
    }

    /**
     * It returns the stored array itself, not a copy, so writes to it are shared by every caller.
     */
    public FormFieldPropCfg[] getDefaultFeatures() {
        return defaultFeatures;
    }

    public Class getFieldClass() {
        return fieldClass;
    }

    public Class getFieldApCfgClassType() {
        return fieldApCfgClassType;
    }

    public FieldContainerItemTypesEnum getContainerItemType() {
        return containerItemType;
    }

    public String getContainerPropName() {
        return containerPropName;
    }

    public Class getFieldPropClass() {
        return fieldPropClass;
    }

    /**
     * Makes two passes over values() in declaration order. The first pass accepts only the
     * identical class. The second pass accepts the first constant whose property class equals the
     * argument or is a supertype of it. A null argument, or a class unrelated to every listed
     * property class, gives null.
     */
    public static FeatureFormFieldsEnum parseFromFieldClassType(Class fieldPropClass){
        if (fieldPropClass != null) {
            // All exact matches are tried first, so that a broad property class declared early
            // cannot claim a subclass that has its own constant further down.
            for (int loop = 0; loop < 2; loop++) {
                boolean isExactMatch = (loop == 0) ? true : false;
                for (FeatureFormFieldsEnum featureFormFieldsEnum : FeatureFormFieldsEnum.values()) {
                    if (featureFormFieldsEnum.getFieldPropClass() != null) {
                        if (isExactMatch) {
                            if (featureFormFieldsEnum.getFieldPropClass() == fieldPropClass) {
                                return featureFormFieldsEnum;
                            }
                        } else {
                            // A subclass with no constant of its own falls back to the first
                            // listed ancestor in declaration order, not to the closest one.
                            if (featureFormFieldsEnum.getFieldPropClass().isAssignableFrom(fieldPropClass)) {
                                return featureFormFieldsEnum;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * DataValueTypeEnum.getEnum converts the code. Date maps to DateTimeFieldApCfg, not
     * DateFieldApCfg, and BaseProp maps to BasedataFieldApCfg.
     */
    public static FeatureFormFieldsEnum getFeatureFormFieldsEnum(String fieldType) {
        DataValueTypeEnum dataValueTypeEnum = DataValueTypeEnum.getEnum(fieldType);
        // Switching on a null enum value throws NullPointerException, so only a non-null value
        // without a case reaches the null return.
        switch (dataValueTypeEnum) {
            case Date:
                return DateTimeFieldApCfg;
            case BaseProp:
                return BasedataFieldApCfg;
            case Decimal:
                return DecimalFieldApCfg;
            case Amount:
                return AmountFieldApCfg;
            case BillNo:
                return BillNoFieldApCfg;
            case String:
                return TextFieldApCfg;
            case Bool:
                return CheckBoxFieldApCfg;
            case Int:
                return IntegerFieldApCfg;
            case AssistProp:
                return AssistantFieldApCfg;
        }
        // Any DataValueTypeEnum value not listed above gives null, which callers must handle.
        return null;
    }

    /**
     * It is true for constants built with the flag set, such as account, currency, user, unit and
     * basedata.
     */
    public boolean isHasRefEntity() {
        return hasRefEntity;
    }
}
