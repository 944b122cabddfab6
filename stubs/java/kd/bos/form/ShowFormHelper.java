// Stand-in for the platform's ShowFormHelper: builds the parameter of a base-data list (F7) dialog.
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {
    public static final String FORMID_LISTF7 = "bos_listf7";

    public static ListShowParameter createShowListForm(String entityNumber, boolean isMultiSelect) {
        return createShowListForm(entityNumber, isMultiSelect, 0);
    }

    public static ListShowParameter createShowListForm(String entityNumber, boolean isMultiSelect, int f7Style) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId(FORMID_LISTF7);
        parameter.setBillFormId(entityNumber);
        parameter.setMultiSelect(isMultiSelect);
        parameter.setLookUp(true);
        parameter.setF7Style(f7Style);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        return parameter;
    }
}
