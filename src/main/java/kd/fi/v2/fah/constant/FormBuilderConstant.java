/*
 * Constants of the dynamic form builder.
 */
package kd.fi.v2.fah.constant;

public class FormBuilderConstant {

    /**
     * App the virtual bill forms belong to: the FAH app (same id as ParamUtils.appId).
     */
    public static final String BIZ_APP_ID = FahEntityPageConstant.EDAH_BIZ_APPID;

    private FormBuilderConstant() {
    }
}
