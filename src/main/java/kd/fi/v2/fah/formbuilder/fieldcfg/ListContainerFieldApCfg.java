/*
 * Represents a field whose value is picked from a list, such as a combo box or a base-data field.
 * The entries are stored in items, and containerPropName names the property that holds them.
 * Entries are added through addItems, which creates the list lazily via the overridable
 * createListContainer, or replaced wholesale through setItems. Copies get a new ArrayList holding
 * the same entry objects.
 */
package kd.fi.v2.fah.formbuilder.fieldcfg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kd.bos.entity.property.RefProp;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.fi.v2.fah.constant.enums.formbuilder.FeatureFormFieldsEnum;
import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;

/**
 * 组合框和基础资料字段专用 因为涉及到该字段下可能存在的选项问题
 *
 * @param <T> 内部条目类型
 */
public class ListContainerFieldApCfg<T> extends BaseFieldApCfg {

    //下拉条目所在的属性的属性名称
    protected String containerPropName;
    //条目实体，用于具备条目属性的参数的拓展
    protected List<T> items;

    public ListContainerFieldApCfg(FeatureFormFieldsEnum fieldType, CustomFormFieldPropCfg... features) {
        super(fieldType, features);
        // fieldType must not be null, because the property name is read from it.
        this.containerPropName = fieldType.getContainerPropName();
    }

    @Override
    protected <T extends BaseControllerApCfg> void copyValue(T newCopy) {
        super.copyValue(newCopy);
        if (newCopy instanceof ListContainerFieldApCfg) {
            ListContainerFieldApCfg buf = (ListContainerFieldApCfg) newCopy;
            if (this.items != null) {
                // Only the list is new; the entries are shared with the original, and a null list
                // stays null in the copy.
                buf.items = new ArrayList<>(this.items);
            }
        }
    }

    @Override
    public <T extends BaseControllerApCfg> T createNewCopy() {
        // The container constructor needs a non-null fieldType, so a plain BaseFieldApCfg is made
        // when it is missing, and copyValue then skips the items. Otherwise the copy's
        // containerPropName comes from fieldType, not from this object.
        BaseFieldApCfg newCopy = fieldType == null ? new BaseFieldApCfg() : new ListContainerFieldApCfg<>(fieldType);
        this.copyValue(newCopy);
        return (T) newCopy;
    }

    @Override
    public boolean isContainerField() {
        return true;
    }

    public List<T> getItems() {
        return items;
    }

    public String getContainerPropName() {
        return containerPropName;
    }

    /**
     * 创建一个下拉条目的列表容器 子类可覆盖以使用其他列表类型
     */
    protected List<T> createListContainer() {
        return new LinkedList<T>();
    }

    /**
     * 快捷的创建下拉单字段
     *
     * @param features 字段特征属性
     * @return
     */
    public static ListContainerFieldApCfg<ComboItem> getComboFieldCfg(CustomFormFieldPropCfg... features) {
        return new ListContainerFieldApCfg<>(FeatureFormFieldsEnum.ComboFieldApCfg, features);
    }

    /**
     * 快捷的创建基础资料字段
     *
     * @param features 字段特征属性
     * @return
     */
    public static ListContainerFieldApCfg<RefProp> getBaseDataFieldCfg(CustomFormFieldPropCfg... features) {
        return new ListContainerFieldApCfg<>(FeatureFormFieldsEnum.BasedataFieldApCfg, features);
    }

    /**
     * 添加条目 【注意】
     * items 为空时 先创建列表容器
     * 为单元素时 直接add进去
     * 多个元素时候直接使用Arrays的方法 addAll进去
     *
     * @param srcItems
     * @return
     */
    public ListContainerFieldApCfg addItems(T... srcItems) {
        int length;
        // A null or empty argument leaves items untouched, even when items is null, and still
        // returns this for chaining.
        if (srcItems != null && (length = srcItems.length) > 0) {
            if (this.items == null) {
                //容器类型由可被子类覆盖的方法决定
                this.items = createListContainer();
            }
            if (length == 1) {
                // With one element, as in addItems(x), the element is appended directly.
                // addItems(x, y) appends both in order through addAll.
                this.items.add(srcItems[0]);
            } else {
                items.addAll(Arrays.asList(srcItems));
            }
        }
        return this;
    }

    /**
     * 清理已经设置的下拉条目
     */
    public void clearItems() {
        if (this.items != null) {
            // Empties the existing list but keeps the instance; a null list stays null.
            this.items.clear();
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setContainerPropName(String containerPropName) {
        this.containerPropName = containerPropName;
    }
}
