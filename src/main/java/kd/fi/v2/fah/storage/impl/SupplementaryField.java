/*
 * Mutable carrier of the context for filling supplementary fields. Org, book date, account table
 * and book identify the target, while the event header and line caches, the event id, a writeback
 * context and the row's indexes in the fetched data ride along for the code that consumes it. Only
 * orgId, bookDate, accountTableId and bookId take part in equals and hashCode, so instances that
 * differ in any other field count as the same map or set key. The constructors chain from three to
 * four to ten arguments.
 */
package kd.fi.v2.fah.storage.impl;

import java.util.Date;
import java.util.Objects;

import kd.fi.v2.fah.models.mapping.context.DataMappingWritebackContext;

public class SupplementaryField {

    private Long orgId;
    private Date bookDate;
    private Long accountTableId;
    private Long bookId;
    private Long bookTypeId; //账簿类型
    protected String currentBillType;
    protected Long mainEntryId;
    protected Long acctPurposeId;
    protected Long evtLineTypeId;

    /** 事件表头字段缓存*/
    private Object[] param_evtHead;

    /** eventId*/
    private Long eventId;

    /**事件分录字段缓存*/
    private Object[] param_evtLine;

    /**
     * Held by reference only. It is set through the ten-argument constructor or the setter.
     */
    private DataMappingWritebackContext mappingWritebackContext;

    /** 数据在取数包的索引*/
    private int[] entityDataIndex;

    /**
     * Starts null and changes only through the setter.
     */
    private String errMsg;

    /* 服务缓存 */
    private Object asstCheckCacheService;

    /**
     * Leaves every field null, including bookId, whereas the three-argument constructor sets it to
     * 0L. Because equals treats null and 0L as different books, objects from the two constructors
     * with the same other values are not equal.
     */
    public SupplementaryField() {}

    /**
     * bookId defaults to 0L, so two instances built here from the same org, date and account table
     * are equal and hash alike.
     */
    public SupplementaryField(Long orgId, Date bookDate, Long accountTableId) {
        this.orgId = orgId;
        this.bookDate = bookDate;
        this.accountTableId = accountTableId;
        this.bookId = 0L;
    }

    /**
     * Runs the three-argument form and then overwrites the 0L default, so passing null here leaves
     * bookId null.
     */
    public SupplementaryField(Long orgId, Date bookDate, Long accountTableId, Long bookId) {
        this(orgId, bookDate, accountTableId);
        this.bookId = bookId;
    }

    /**
     * The arrays are stored as given, not copied, so later changes the caller makes to them show
     * through the getters.
     */
    public SupplementaryField(Long orgId, Date bookDate, Long accountTableId, Long bookId,
                              Object[] param_evtHead, Long eventId, Object[] param_evtLine,
                              DataMappingWritebackContext mappingWritebackContext, int[] entityDataIndex, Long bookTypeId) {
        this(orgId, bookDate, accountTableId, bookId);
        this.param_evtHead = param_evtHead;
        this.eventId = eventId;
        this.param_evtLine = param_evtLine;
        this.mappingWritebackContext = mappingWritebackContext;
        this.entityDataIndex = entityDataIndex;
        this.bookTypeId = bookTypeId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Date getBookDate() {
        return bookDate;
    }

    public void setBookDate(Date bookDate) {
        this.bookDate = bookDate;
    }

    public Long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(Long accountTableId) {
        this.accountTableId = accountTableId;
    }

    /**
     * Compares only the four identity fields. Event data, bill type, error message and the cached
     * service are ignored, and bookDate uses Date equality, so two dates one millisecond apart
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SupplementaryField that = (SupplementaryField) o;
        return Objects.equals(orgId, that.orgId) && Objects.equals(bookDate, that.bookDate) && Objects.equals(accountTableId, that.accountTableId) && Objects.equals(bookId, that.bookId);
    }

    /**
     * Hashes the same four fields as equals, so equal objects share a hash. Changing any of them
     * while the object sits in a hash-based collection leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(orgId, bookDate, accountTableId, bookId);
    }

    public Long getMainEntryId() {
        return mainEntryId;
    }

    public void setMainEntryId(Long mainEntryId) {
        this.mainEntryId = mainEntryId;
    }

    public Long getAcctPurposeId() {
        return acctPurposeId;
    }

    public void setAcctPurposeId(Long acctPurposeId) {
        this.acctPurposeId = acctPurposeId;
    }

    public Long getEvtLineTypeId() {
        return evtLineTypeId;
    }

    public void setEvtLineTypeId(Long evtLineTypeId) {
        this.evtLineTypeId = evtLineTypeId;
    }

    public String getCurrentBillType() {
        return currentBillType;
    }

    public void setCurrentBillType(String currentBillType) {
        this.currentBillType = currentBillType;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Object[] getParam_evtHead() {
        return param_evtHead;
    }

    public void setParam_evtHead(Object[] param_evtHead) {
        this.param_evtHead = param_evtHead;
    }

    public Object[] getParam_evtLine() {
        return param_evtLine;
    }

    public void setParam_evtLine(Object[] param_evtLine) {
        this.param_evtLine = param_evtLine;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public DataMappingWritebackContext getMappingWritebackContext() {
        return mappingWritebackContext;
    }

    public void setMappingWritebackContext(DataMappingWritebackContext mappingWritebackContext) {
        this.mappingWritebackContext = mappingWritebackContext;
    }

    /**
     * Returns the stored array itself, so writes through it change this object's state.
     */
    public int[] getEntityDataIndex() {
        return entityDataIndex;
    }

    public void setEntityDataIndex(int[] entityDataIndex) {
        this.entityDataIndex = entityDataIndex;
    }

    public Long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(Long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Typed as Object, so callers must cast it back to whatever service type they stored.
     */
    public Object getAsstCheckCacheService() {
        return asstCheckCacheService;
    }

    public void setAsstCheckCacheService(Object asstCheckCacheService) {
        this.asstCheckCacheService = asstCheckCacheService;
    }
}
