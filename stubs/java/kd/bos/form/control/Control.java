// Stand-in for the platform's Control: a runtime control on a form view, identified by key.
package kd.bos.form.control;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;

public class Control {
    protected String key;
    protected IFormView view;
    protected IDataModel model;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    /** The model set on the control, else the model of its view. */
    public IDataModel getModel() {
        return model != null ? model : (view == null ? null : view.getModel());
    }

    public void setModel(IDataModel model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{key=" + key + '}';
    }
}
