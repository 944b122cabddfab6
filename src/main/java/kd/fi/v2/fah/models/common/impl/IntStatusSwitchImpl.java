/*
 * Keeps up to 31 on/off flags in the low bits of an Integer, where index i stands for the value 1
 * << i. The state round-trips as a decimal string through getSwitchCodeString and
 * importSwitchCode.
 */
package kd.fi.v2.fah.models.common.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 基于 Integer 的状态位开关二进制码
 */
public class IntStatusSwitchImpl extends AbstractBitStatusSwitchImpl<Integer> {

    private static final long serialVersionUID = -7920897420887561457L;

    public IntStatusSwitchImpl() {
        this.switchValue = 0x00000000;
    }

    protected IntStatusSwitchImpl(Integer switchValue) {
        super(switchValue);
    }

    @Override
    public boolean isSwitchOn(int index) {
        // With value 5 (binary 101), index 2 gives 5 & 4 = 4, which is on, and index 1 gives 0,
        // which is off.
        return (switchValue & 1 << index) >= 1;
    }

    @Override
    public boolean setSwitch(int index, Boolean status) {
        // A null status is treated as off, and the return value is the status just applied.
        if (status == null || !status) {
            // 与运算，关闭标志位
            switchValue = switchValue & ~(0x00000001 << index);
            return false;
        } else {
            // 或运算，打开标志位
            switchValue = switchValue | 0x00000001 << index;
            return true;
        }
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public IntStatusSwitchImpl copy() {
        return new IntStatusSwitchImpl(this.switchValue);
    }

    /**
     * Masking with Integer.MAX_VALUE keeps the value non-negative: 5 becomes ~5 = -6, and -6 &
     * 0x7FFFFFFF = 2147483642, with bits 0 and 2 now off.
     */
    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    public void flipAllSwitch() {
        // 取反，只保留低31位
        switchValue = (~switchValue) & Integer.MAX_VALUE;
    }

    @Override
    public void resetSwitch(boolean initStatus) {
        switchValue = initStatus ? Integer.MAX_VALUE : 0;
    }

    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    public String getSwitchCodeString() {
        return Integer.toString(this.switchValue);
    }

    @Override
    public void importSwitchCode(String switchCodeString) {
        // parseInt throws NumberFormatException for null or non-decimal text before the
        // assignment, so the old value is kept.
        switchValue = Integer.parseInt(switchCodeString);
    }

    @Override
    @JSONField(serialize = false)
    @JsonIgnore
    public int getSwitchBitCnt() {
        return 31;
    }

}
