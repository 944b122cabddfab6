/*
 * Base for bit-flag switches whose whole state is one numeric switchValue. Subclasses supply the
 * bit operations and the string form, while this class provides value access, plus equality and
 * hashing based on that value alone.
 */
package kd.fi.v2.fah.models.common.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import kd.fi.v2.fah.models.common.IBitStatusSwitch;

/**
 * 抽象的数值型状态位二进制码开关
 */
public abstract class AbstractBitStatusSwitchImpl<T extends Number> implements IBitStatusSwitch<T> {

    private static final long serialVersionUID = -6359248321510579374L;

    protected T switchValue;

    /**
     * Leaves switchValue null, so a subclass using this constructor must assign it before any bit
     * operation.
     */
    protected AbstractBitStatusSwitchImpl() {
    }

    protected AbstractBitStatusSwitchImpl(T switchValue) {
        this.switchValue = switchValue;
    }

    @Override
    public T getSwitchValue() {
        return switchValue;
    }

    @Override
    public void setSwitchValue(T switchValue) {
        this.switchValue = switchValue;
    }

    /**
     * Kept out of both fastjson and Jackson output, so only switchValue is written and the string
     * is always derived from it.
     */
    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    public abstract String getSwitchCodeString();

    @Override
    public String toString() {
        return "AbstractBitStatusSwitchImpl{" +
                "switchValue=" + switchValue +
                '}';
    }

    /**
     * Requires the exact same class, so two different subclasses holding equal values are not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractBitStatusSwitchImpl<?> that = (AbstractBitStatusSwitchImpl<?>) o;
        return Objects.equals(switchValue, that.switchValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(switchValue);
    }
}
