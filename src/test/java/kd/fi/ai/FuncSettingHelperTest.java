/*
 * Opens the function-setting form through FuncSettingHelper.show on a view that only records what
 * it is asked to show. The test then reads the recorded show parameter to check the form id, modal
 * open style, the three named custom parameters, the extra map entry and the close callback.
 */
package kd.fi.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.Test;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.fi.v2.fah.junit.common.NullFormView;

/**
 * The function-setting dialog a view opens.
 */
public class FuncSettingHelperTest {

    @Test
    public void showOpensModalFuncSettingWithItsParameters() {
        NullFormView view = new NullFormView();
        CloseCallBack callBack = new CloseCallBack(this, "funcsetting");

        FuncSettingHelper.show("1,2", "ap_finapbill", "[\"amount\"]", Collections.singletonMap("mode", "edit"), view, callBack);

        FormShowParameter shown = view.getFormShowParameter();
        assertEquals(FuncSettingHelper.FormId_FuncSetting, shown.getFormId());
        assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
        assertEquals("1,2", shown.getCustomParam(FuncSettingHelper.CustParam_FunctionTypes));
        assertEquals("[\"amount\"]", shown.getCustomParam(FuncSettingHelper.CustParam_Vars));
        assertEquals("ap_finapbill", shown.getCustomParam(FuncSettingHelper.CustParam_EntityNumber));
        assertEquals("edit", shown.getCustomParam("mode"));
        // assertSame requires the very callback instance that was passed in, not an equal copy.
        assertSame(callBack, shown.getCloseCallBack());
    }
}
