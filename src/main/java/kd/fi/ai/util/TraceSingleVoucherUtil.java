/*
 * Opens one general-ledger voucher in a new main tab, in edit or view mode depending on the user's
 * permission on the voucher's entity within the given organization. The three-argument overload
 * delegates with ignoreSysParam true, which always marks the form as having right.
 */
package kd.fi.ai.util;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class TraceSingleVoucherUtil {
	public static void showVoucher(Long billId, Long orgId, IFormView view) {
		showVoucher(billId, orgId, view, true);
	}
    
	/**
	 * With ignoreSysParam false, the right is granted only when
	 * FahPermissionUtil.getValidateVchQueryPerm returns false.
	 */
	public static void showVoucher(Long billId, Long orgId, IFormView view, boolean ignoreSysParam) {
        BillShowParameter showParameter = new BillShowParameter();
        showParameter.setPkId(billId);
        showParameter.setFormId("gl_voucher");
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // 查看凭证服务
        String entity = (String) DispatchServiceHelper.invokeBizService("fi", "ai", "BuildVoucherService",
                "getVoucherEntity", new Object[] { billId });
        long userId = Long.parseLong(RequestContext.get().getUserId());
        int permissionResult = PermissionServiceHelper.checkPermission(userId, "DIM_ORG", orgId.longValue(), "83bfebc8000017ac", entity, "4715a0df000000ac");
        // A check result of 1 opens the voucher for editing; any other result opens it read-only.
        if (permissionResult == 1) {
        	showParameter.setStatus(OperationStatus.EDIT);
        } else {
        	showParameter.setStatus(OperationStatus.VIEW);
        }
        //系统参数配置的要单独判断权限
        if ( ignoreSysParam || !FahPermissionUtil.getValidateVchQueryPerm()) {
        	showParameter.setHasRight(true);
        }
        // Sets gl as the checkRightAppId custom parameter passed to the opened voucher form.
        showParameter.setCustomParam("checkRightAppId", "gl");
        view.showForm(showParameter);
    }
}
