// Stand-in for the platform's AssistantDataServiceHelper: control strategy and org view of an assistant-data group.
package kd.bos.servicehelper.basedata;

public class AssistantDataServiceHelper {

    public static String getAssistantDataCtrlstrategy(Long groupId) {
        return "5";
    }

    public static String getAssistantDataCtrlView(Long groupId) {
        return "10";
    }
}
