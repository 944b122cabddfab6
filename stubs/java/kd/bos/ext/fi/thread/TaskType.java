// Stand-in for the platform's TaskType: names of the platform thread pools FAH submits work to.
package kd.bos.ext.fi.thread;

public enum TaskType {
    AI_BUILD_VOUCHER,
    FAH_MASTER_DATA_VALIDATE,
    FAH_ASYNC_TASK_VALMAP_IMPORT,
    GL_PARELLEL_COMPUTE,
    GL_COMMON_ASYNC_TASK,
    FAH_TASK_STATUS,
}
