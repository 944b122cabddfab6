/*
 * Key names for parameters of a submit popup and a voucher-building request, plus task-group
 * tables kept both as nested int arrays and as JSON strings. Each JSON string is produced once, at
 * class initialization, by FahSerializeHelper.toJsonString from the array declared just before it.
 */
package kd.fi.v2.fah.constant;

import kd.bos.ext.fi.ai.v2.fah.FahSerializeHelper;

public class BuildVoucherServiceParamConstants {

    public static final String SubmitPopWin_ReturnValue = "SubmitPopWinValue";
    /**
     * Same key as SubmitPopWin_ReturnValue, spelled in lowercase. Lookups are exact string
     * matches, so the caller must use the spelling under which the value was stored.
     */
    public static final String SubmitPopWin_ReturnValue_LowerCase = "submitpopwinvalue";
    public static final String SubmitPopWin_PageId = "pageId";
    public static final String SubmitPopWin_EntityId = "entityId";
    public static final String SubmitPopWin_OperateKey = "operateKey";
    public static final String SubmitPopWin_Orgs = "orgs";
    public static final String SubmitPopWin_StartDate = "startDate";
    public static final String SubmitPopWin_EndDate = "endDate";
    public static final String SubmitPopWin_BillStatus = "billstatus";
    public static final String SubmitPopWin_OperatorName = "operatorName";
    public static final String SubmitPopWin_PreviewMode = "isPreview";
    public static final String SubmitPopWin_TempMode = "isTemp";
    public static final String SubmitPopWin_EventGenOpr = "eventGenOpr";
    public static final String SubmitPopWin_opr = "opr";
    public static final String SubmitPopWin_reopr = "reopr";

    public static final String CREATE_MODE = "create_mode";

    public static final String Request_RequestId = "requestId";

    public static final String SubmitPopWin_IncludeTaskGrp = "includeTaskGrp";
    /**
     * The int arrays are public and not final, but each JSON string is fixed at class
     * initialization. Changing an array at run time therefore leaves its string as it was, so keep
     * the two in step by editing the array literal.
     */
    public static int[][] TaskGrps_Bill_To_XLA_Idx = new int[][]{{22, 12, 13, 14}};
    public static final String TaskGrps_Bill_To_XLA = FahSerializeHelper.toJsonString(TaskGrps_Bill_To_XLA_Idx);
    /**
     * The GL table starts with the same inner group as the XLA table, {22, 12, 13, 14}, and adds
     * two more groups, giving three inner arrays in all.
     */
    public static int[][] TaskGrps_Bill_To_GL_Idx = new int[][]{{22, 12, 13, 14}, {15, 16, 17}, {18, 19}};
    public static final String TaskGrps_Bill_To_GL = FahSerializeHelper.toJsonString(TaskGrps_Bill_To_GL_Idx);

    public static int[][] TaskGrps_Reverse_Event_XLA_Idx = new int[][]{{42}, {15}, {16}, {17}, {18}, {43}, {44}, {19}};
    public static final String TaskGrps_Reverse_Event_XLA = FahSerializeHelper.toJsonString(TaskGrps_Reverse_Event_XLA_Idx);
    public static int[][] TaskGrps_Reverse_GL_XLA_Event_Idx = new int[][]{{43}, {42}, {41}, {44}, {19}};
    public static final String TaskGrps_Reverse_GL_XLA_Event = FahSerializeHelper.toJsonString(TaskGrps_Reverse_GL_XLA_Event_Idx);
    public static int[][] TaskGrps_Reverse_XLA_Event_Idx = new int[][]{{43}, {42}, {44}};
    public static final String TaskGrps_Reverse_XLA_Event = FahSerializeHelper.toJsonString(TaskGrps_Reverse_XLA_Event_Idx);

    /**
     * Unlike the tables above, this one has no JSON string built from it.
     */
    public static int[][] TaskGrps_Push_GL_Writeback_JE = new int[][]{{41}, {44}, {19}};

    public static final String Request_Progress_Value_Cache_Key = "FahRequestProgressValueCacheKey";
}
