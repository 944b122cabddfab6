package kd.fi.v2.fah.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.fi.v2.fah.junit.common.NullFormView;

public class LicenseUtilTest {

    /** Without a licence service that grants the module, every check refuses and the view gets the tip. */
    @Test
    public void licenceCheckRefusesAndShowsTip() {
        RequestContext.getOrCreate().setUserId("1001");
        assertFalse(LicenseUtil.hasFahLicense());
        assertFalse(LicenseUtil.hasFahLicenseWithUser());
        NullFormView view = new NullFormView();
        assertFalse(LicenseUtil.checkFahLicenseWithTips(view));
        assertEquals("没有购买许可，如果功能使用受限，请联系系统管理员。", view.getMsg());
    }

}
