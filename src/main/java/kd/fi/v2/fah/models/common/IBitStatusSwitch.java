package kd.fi.v2.fah.models.common;

import java.io.Serializable;

/**
 * 二进制状态位开关: 每一位代表一个开关
 *
 * @param <T> 保存全部开关状态的数值类型
 */
public interface IBitStatusSwitch<T> extends Serializable {

    /**
     * @return 保存全部开关状态的数值
     */
    T getSwitchValue();

    void setSwitchValue(T switchValue);

    /**
     * @param index 开关位置(从0开始)
     * @return 该位置的开关是否打开
     */
    boolean isSwitchOn(int index);

    /**
     * 设置指定位置的开关
     *
     * @return 设置后的开关状态
     */
    boolean setSwitch(int index, Boolean status);

    /**
     * 所有开关取反
     */
    void flipAllSwitch();

    /**
     * 将所有开关设置为同一状态
     */
    void resetSwitch(boolean initStatus);

    /**
     * @return 开关状态的字符串编码(可用 importSwitchCode 导回)
     */
    String getSwitchCodeString();

    void importSwitchCode(String switchCodeString);

    /**
     * @return 可用的开关位数
     */
    int getSwitchBitCnt();
}
