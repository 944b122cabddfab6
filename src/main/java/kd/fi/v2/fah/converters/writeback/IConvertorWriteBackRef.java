package kd.fi.v2.fah.converters.writeback;

/**
 * <h1>通用可逆转换器数据引用</h1>
 * <ul>
 *     <li>用于参数传递数据引用</li>
 *     <li>用于通用基类抽离</li>
 * </ul>
 */
public interface IConvertorWriteBackRef<T> {

    /**
     * 通用数据更新接口
     *
     * @param oldValueRef 原数据引用
     * @param newValue    已转换后的数据
     * @return 是否处理成功，true处理成功，false处理失败
     */
    boolean updateReference(Object oldValueRef, T newValue);
}
