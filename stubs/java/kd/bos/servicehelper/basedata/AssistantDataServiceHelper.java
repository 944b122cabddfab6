// Stand-in for the platform's AssistantDataServiceHelper: control strategy and org view of an assistant-data group, read from the stored bos_assistantdatagroup object.
package kd.bos.servicehelper.basedata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AssistantDataServiceHelper {

    public static String getAssistantDataCtrlstrategy(Long groupId) {
        return groupValue(groupId, "ctrlstrategy");
    }

    public static String getAssistantDataCtrlView(Long groupId) {
        return groupValue(groupId, "ctrlview");
    }

    private static String groupValue(Long groupId, String field) {
        DynamicObject group = QueryServiceHelper.queryOne("bos_assistantdatagroup", field, new QFilter[]{new QFilter("id", "=", groupId)});
        if (group == null) {
            return null;
        }
        String value = group.getString(field);
        return value == null ? "" : value;
    }
}
