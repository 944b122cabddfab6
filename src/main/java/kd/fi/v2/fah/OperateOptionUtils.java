/*
 * Builds preset OperateOption objects for deleting and submitting vouchers, and turns an
 * OperationResult into one error text for display. The two factory methods are independent, and
 * each call fills a newly created option object with string flag values. The result helper only
 * reads the result it is given.
 */
package kd.fi.v2.fah;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;

public class OperateOptionUtils {
    /**
     * 创建删除单据操作选项
     *
     * @return OperateOption
     */
    public static OperateOption createDeleteVoucherOpt() {
        OperateOption operateOption = OperateOption.create();
        operateOption.setVariableValue("isTcc", "true");
        operateOption.setVariableValue("mechanism", "true");

        // Flags are stored as strings: String.valueOf(Boolean.TRUE) yields "true", the same text
        // as the literal values set above.
        operateOption.setVariableValue("ishasright", String.valueOf(Boolean.TRUE));
        operateOption.setVariableValue("skipCheckDataPermission", String.valueOf(Boolean.TRUE));
        operateOption.setVariableValue("skipCheckSpecialDataPermission", String.valueOf(Boolean.TRUE));
        operateOption.setVariableValue("mutex_ignoremodify", String.valueOf(Boolean.TRUE));
        operateOption.setVariableValue("ignoreValidation", String.valueOf(Boolean.TRUE));
        operateOption.setVariableValue("source_of_bill_operation", String.valueOf(Boolean.TRUE));
        return operateOption;
    }

    /**
     * 创建提交单据操作选项
     *
     * @return OperateOption
     */
    public static OperateOption createSubmitVoucherOpt() {
        OperateOption operateOption = OperateOption.create();
        operateOption.setVariableValue("isdap", "true");
        operateOption.setVariableValue("isFirstOperation", "true");
        operateOption.setVariableValue("ignoreValidation", String.valueOf(Boolean.TRUE));
        return operateOption;
    }

    /**
     * 获取操作结果中的错误信息，默认提交只取第一条、批量操作取前5条数据展示
     *
     * @param operationResult 操作结果
     * @return 错误信息
     */
    public static String getOperationResultErrorInfos(OperationResult operationResult) {
        // A successful result gives an empty string rather than null, so callers can concatenate
        // it directly.
        if (operationResult.isSuccess()) {
            return "";
        }

        // 操作错误信息
        List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();
        // 操作总数
        int size = errorInfos.size() + operationResult.getSuccessPkIds().size();
        // The total counts both failed and succeeded items, so one failure plus one success still
        // takes the batch branch.
        if (size > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            int len = errorInfos.size();
            // Stops at five messages or at the end of the list, and the messages are joined with
            // no separator. For example, 7 errors give messages 0 to 4 concatenated.
            for (int i = 0; i < 5 && i < len; i++) {
                // 批量操作只取前5条错误信息
                stringBuilder.append(errorInfos.get(i).getMessage());
            }
            return stringBuilder.toString();
        } else if (!errorInfos.isEmpty()) {
            // In the single-item case only the first error's message is used, and a null message
            // becomes empty.
            OperateErrorInfo errorInfo = (OperateErrorInfo) errorInfos.get(0);
            return errorInfo.getMessage() == null ? "" : errorInfo.getMessage();
        }
        // Reached when a failed result holds no error or validation info, so the result's own
        // message is used instead.
        return operationResult.getMessage() == null ? "" : operationResult.getMessage();
    }

}
