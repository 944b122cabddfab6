// Stand-in for the platform's IFormView: a running form page (controls, model, page cache, forms it opens, tips it shows).
package kd.bos.form;

import java.util.List;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {
    String getPageId();

    IFormView getParentView();

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    IPageCache getPageCache();

    <T extends Control> T getControl(String key);

    void createControlIndex(List<Control> controls);

    <T> T getService(Class<T> serviceClass);

    void setVisible(Boolean visible, String... keys);

    void showForm(FormShowParameter parameter);

    void showTipNotification(String msg);

    void updateView(String key);
}
