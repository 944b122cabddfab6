/*
 * Reads an application parameter that decides whether voucher queries are permission-checked, and
 * relaxes a form's permission check when that parameter is off.
 */
package kd.fi.ai.util;

import kd.bos.entity.param.AppParam;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class FahPermissionUtil {
    public static final String VALIDATE_VCH_QUERY_PERM = "validatevchqueryperm";

    /**
     * 根据参数获取是否需要权限校验
     */
    public static Boolean getValidateVchQueryPerm() {
        // The parameter is read at the root org, so one value applies to every org. An unset value
        // counts as false.
        AppParam appParam = new AppParam();
        appParam.setAppId("2FMS=8GUFGGN");
        appParam.setViewType("10");
        appParam.setOrgId(OrgUnitServiceHelper.getRootOrgId());
        Object validatePerm = SystemParamServiceHelper.loadAppParameterFromCache(appParam, VALIDATE_VCH_QUERY_PERM);
        return (null != validatePerm) ? (Boolean) validatePerm : Boolean.FALSE;
    }

    /**
     * 根据参数忽略权限校验
     */
    public static void setIgnorePermissionIfFlagEnabled(FormShowParameter showParameter) {
        if (null != showParameter) {
            // The right-check app is set to gl in every case. Only when checking is off is the
            // form marked as permitted, and list forms then also skip view permission.
            showParameter.setCustomParam("checkRightAppId", "gl");
            if (Boolean.FALSE.equals(FahPermissionUtil.getValidateVchQueryPerm())) {
                showParameter.setHasRight(true);
                if (showParameter instanceof ListShowParameter) {
                    showParameter.getCustomParams().put("IgnoreViewPermission", "true");
                }
            }
        }
    }
}
