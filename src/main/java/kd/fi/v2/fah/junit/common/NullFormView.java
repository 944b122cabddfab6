/*
 * A FormView that displays nothing and instead keeps the last form parameter passed to showForm
 * and the last tip message, so a test can inspect them; each call overwrites the previous value.
 */
package kd.fi.v2.fah.junit.common;

import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;

public class NullFormView extends FormView {
    private String msg;
    private FormShowParameter formShowParameter;

    public String getMsg() {
        return msg;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public void showForm(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    @Override
    public void showTipNotification(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Delegates to the captured parameter, or returns "null" if showForm has not been
        // called yet.
        return String.valueOf(formShowParameter);
    }
}
