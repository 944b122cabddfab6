// Stand-in for the platform's VchTplFieldSort: the kind of an extra voucher-template field.
package kd.bos.ext.fi.ai.builder.plugin.fieldenum;

public enum VchTplFieldSort {
    Text, Basedata, Amount, Date
}
