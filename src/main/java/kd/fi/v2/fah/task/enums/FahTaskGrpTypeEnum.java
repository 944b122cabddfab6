/*
 * Names the groups of background tasks: submitting bill requests, the stages from bill dispatch
 * through event, XLA, interface voucher and GL voucher work, their reversal, data cleanup, and
 * config migration export and import.
 */
package kd.fi.v2.fah.task.enums;

/**
 * 后台任务分组类型
 */
public enum FahTaskGrpTypeEnum {
    Submit_Bill_Request_TaskGrp,
    Process_BillTypeData_RootTaskGrp,
    Bill_Dispatch_TaskGrp,
    Bill_To_Event_TaskGrp,
    Event_To_XLA_TaskGrp,
    XLA_To_InterfaceVoucher_TaskGrp,
    InterfaceVoucher_Validate_TaskGrp,
    InterfaceVoucher_PushTo_GL_TaskGrp,
    GLVoucher_Validate_And_Sumbit_TaskGrp,
    GLVoucher_Writeback_TaskGrp,
    Reverse_Bill_Data_RootTaskGrp,
    Reverse_Event_TaskGrp,
    Reverse_XLA_TaskGrp,
    Reverse_GL_Voucher_TaskGrp,
    Clean_Data_TaskGrp,
    Config_Migration_Export,
    Config_Migration_Import,
}
