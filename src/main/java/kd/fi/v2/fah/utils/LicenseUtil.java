/*
 * Answers whether the tenant's licensed modules include a fixed module code, optionally also
 * requiring that the current user belongs to a fixed license group. A form-facing variant shows a
 * localized tip when that module license is missing.
 */
package kd.fi.v2.fah.utils;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.license.LicenseServiceHelper;

/**
 * @Description 许可工具类
 */
public class LicenseUtil {
    private static final Log logger = LogFactory.getLog(LicenseUtil.class);
    private static final Long finGroupId = 401L;

    /**
     * 校验是否有许可
     * @return
     */
    public static boolean hasFahLicense() {
        return LicenseServiceHelper.getLicenseModules().contains("2FMS=8GUFGGN");
    }

    /**
     * 校验当前用户是否有许可
     * @return
     */
    public static boolean hasFahLicenseWithUser() {
        // The user-group check runs first. The module lookup only runs when the user check passes.
        return LicenseServiceHelper.checkUserInGroup(RequestContext.get().getCurrUserId(), finGroupId).getHasLicense() &&
                hasFahLicense();
    }

    /**
     * 带提示的许可校验
     */
    public static boolean checkFahLicenseWithTips(IFormView view) {
        // With a null view the license is not queried and true is returned.
        if (null != view && !hasFahLicense()) {
            try {
                view.showTipNotification(ResManager.loadKDString("没有购买许可，如果功能使用受限，请联系系统管理员。", "LicenseUtil_0", "fi-ai-common", new Object[0]));
            } catch (Exception e) {
                // A failure to show the tip is only logged, and false is still returned.
                logger.error(e);
            }
            return false;
        }
        return true;
    }

}
