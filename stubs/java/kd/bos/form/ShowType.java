// Stand-in for the platform's ShowType: how a form is opened (modal dialog, new main tab, ...).
package kd.bos.form;

public enum ShowType {
    Modal, MainNewTabPage
}
