package kd.fi.v2.fah.storage.tables.enums;

/**
 * 内存表的存储方式
 */
public enum MemTableStorageTypeEnum {
    /**
     * 按行存储, 每行为原始的值数组
     */
    Row_Raw_Table,
}
