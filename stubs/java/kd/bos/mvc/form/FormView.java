// Stand-in for the platform's FormView: an in-memory form page that keeps its controls (indexed by key), page cache, model, the forms it shows and the tips and client calls it gets, so a caller can read them back.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.PageCache;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;

/**
 * Keeps what a form page would send to its client, namely the forms it shows, tip messages,
 * visibility changes, refreshed keys and control method calls, in lists that the caller reads
 * back. The platform's view sends these to the client page instead.
 */
public class FormView implements IFormView {
    private final String pageId = UUID.randomUUID().toString().replace("-", "");
    private final IPageCache pageCache = new PageCache(pageId);
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> notifications = new ArrayList<>();
    private final List<Object[]> clientCalls = new ArrayList<>();
    private final Map<String, Boolean> visibles = new HashMap<>();
    private final List<String> updatedKeys = new ArrayList<>();
    private FormShowParameter formShowParameter = new FormShowParameter();
    private IFormView parentView;
    private IDataModel model;

    public FormView() {
        // In this stub, the client view proxy only appends {key, method, args} to the recorded
        // calls and never reaches a client.
        services.put(IClientViewProxy.class, (IClientViewProxy) (key, method, args) -> clientCalls.add(new Object[]{key, method, args}));
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    public void setParentView(IFormView parentView) {
        this.parentView = parentView;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public void setFormShowParameter(FormShowParameter formShowParameter) {
        this.formShowParameter = formShowParameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    public void setModel(IDataModel model) {
        this.model = model;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    /** Indexes the given controls and everything inside them by key, and binds them to this view. */
    @Override
    public void createControlIndex(List<Control> controlList) {
        for (Control control : controlList) {
            if (control == null) {
                continue;
            }
            control.setView(this);
            if (control.getKey() != null) {
                controls.put(control.getKey(), control);
            }
            if (control instanceof Container) {
                createControlIndex(((Container) control).getItems());
            }
        }
    }

    public void addControl(Control control) {
        List<Control> list = new ArrayList<>(1);
        list.add(control);
        createControlIndex(list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            visibles.put(key, visible);
        }
    }

    public Boolean getVisible(String key) {
        return visibles.get(key);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        parameter.setParentPageId(pageId);
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    @Override
    public void showTipNotification(String msg) {
        notifications.add(msg);
    }

    public List<String> getNotifications() {
        return notifications;
    }

    /** Calls queued through the IClientViewProxy service: {control key, method name, arguments}. */
    public List<Object[]> getClientCalls() {
        return clientCalls;
    }

    @Override
    public void updateView(String key) {
        updatedKeys.add(key);
    }

    public List<String> getUpdatedKeys() {
        return updatedKeys;
    }

    @Override
    public String toString() {
        return "FormView{pageId=" + pageId + ", formId=" + (formShowParameter == null ? null : formShowParameter.getFormId()) + '}';
    }
}
