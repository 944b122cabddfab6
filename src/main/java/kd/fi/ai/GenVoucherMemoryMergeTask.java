/*
 * Holds the working state of one voucher-generation task over a set of source bill IDs. The state
 * covers GL vouchers waiting to be merged, the next entry sequence number per voucher, entry IDs
 * already saved, voucher IDs to drop, and a progress percentage. Callers push vouchers through
 * addCurrTaskVoucher, which recounts headers and entries and, once the entry count grows too
 * large, saves the entries of the biggest vouchers early and empties them from memory. Progress
 * never exceeds 90. It comes from account-book and task counters when the task has at most 1000
 * bills, and otherwise from the number of finished bill IDs.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.bos.orm.sequence.SequenceReader;
import kd.fi.ai.builder.ISingleTaskContext;
import kd.fi.ai.mservice.builder.buildresult.GLVoucher;
import kd.fi.ai.mservice.builder.buildresult.GLVoucherEntry;
import kd.fi.ai.mservice.builder.buildresult.IVoucher;
import kd.fi.ai.mservice.builder.buildresult.IVoucherEntry;
import kd.fi.ai.util.DapBuildVoucherCommonUtil;
import kd.fi.ai.util.VoucherSaveHelper;

public class GenVoucherMemoryMergeTask implements Serializable {

    private static final long serialVersionUID = 5457581315270171371L;

    //本次任务的进度标识
    private String GenerateVoucherTaskProcess;

    // 单据类型
    private String billtype;

    // 当前任务对应原始单据编号ID集合
    private Set<Long> curr_task_billids = new HashSet<>();

    // 当前任务待合并的凭证集合
    private List<GLVoucher> curr_task_needMergeVoucher = new ArrayList<>();

    // 待合并凭证的数量与分录数量
    private int need_mergeVoucher_headerSize = 0;
    private int need_mergeVoucher_entrySize = 0;

    // 凭证ID -> 下一个分录序号
    private Map<Long, Integer> glVoucher_seq_entry  = new HashMap<>(16);

    // 已完成的单据ID与当前进度
    private Set<Long> progressTaskHasDone = new HashSet<>();
    private int curr_progress = 1;

    private Map<String, Map<Long, Set<Long>>> usedRelaBills = new HashMap<>(8);

    private String vch_tpl_entry_sort = null;

    //单据打标/回写使用
    private List<DynamicObject> trackersNotToSave = new ArrayList<>();

    //按单开关 默认批量
    private boolean oneBill = false;
    
    /**
     * 单任务模式下的账簿与任务进度计数
     */
    private int single_currAcctBookSize = 0;
    private int single_currAcctBookHasDone = 0;
    private int single_currTaskSize = 0;
    private int single_currTaskHasDone = 0;
    private boolean isSingleTask = false;

    // 需删除的凭证ID，不再参与合并
    private Set<Long> need_del_gl_id = new HashSet<>();

    private String buildVchTask_contextData = "";

    // 凭证ID -> 已保存的分录ID
    private Map<Long, Set<Long>> insertedEntryIdMap = new HashMap<>(16);
    private boolean saveBizVoucherEntryFlag;
    
    /**
     * The bill count fixes the progress mode for the object's life: up to 1000 bills uses the
     * single-task counters, and exactly one bill also sets oneBill. The passed set is kept by
     * reference, and in batch mode its size is the divisor in currProgress.
     */
    public GenVoucherMemoryMergeTask(String GenerateVoucherTaskProcess, Set<Long> curr_task_billids,  String billtype) {
        this.GenerateVoucherTaskProcess = GenerateVoucherTaskProcess;
        this.curr_task_billids = curr_task_billids;
        this.billtype = billtype;
        if(curr_task_billids.size() <= 1000){
            this.isSingleTask = true;
        }
        if(curr_task_billids.size() == 1){
            oneBill = true;
        }
    }
 
    /**
     * Sets the absolute number of finished account books rather than adding to it, then recomputes
     * progress. It always returns true.
     */
    public boolean currAcctBookToDone(int endSize){
        this.single_currAcctBookHasDone = endSize;
        currProgress();
        return true;
    }

    public boolean currTaskToDone(int endSize){
        this.single_currTaskHasDone = endSize;
        currProgress();
        return true;
    }

    /**
     * Duplicate bill IDs count once because they go into a set. The set drives progress only when
     * the task is not in single-task mode.
     */
    public boolean currTaskToDone(Set<Long> endTaskIds) {
        this.progressTaskHasDone.addAll(endTaskIds);
        currProgress();
        return true;
    }

    /**
     * Single-task example: 3 books give 90/3 = 30 per book, and 1 book done plus 2 of 4 tasks in
     * the current book give 2*30/4 + 30 = 45. Integer division means that with more than 90 books
     * each book is worth 0 until everything is done.
     */
    private void currProgress(){
        if(isSingleTask) {
            if(single_currAcctBookSize == 0){
                curr_progress = 90;
                return;
            }
            // 当前账簿百分比
            int singleAcctBookProgress = 90 / single_currAcctBookSize;
            // 已经完成的账簿的百分比
            int curr_all_acctBook_progress = single_currAcctBookHasDone * singleAcctBookProgress;

            // 全部完成时进度为90，否则按当前账簿内任务比例计算
            //防止除以0
            if (single_currAcctBookHasDone >= single_currAcctBookSize) {
                curr_progress = 90;
            } else if(single_currTaskSize != 0) {
                curr_progress = (single_currTaskHasDone * singleAcctBookProgress / single_currTaskSize + curr_all_acctBook_progress);
            }else{
                curr_progress = curr_all_acctBook_progress;
            }
            return;
        }

        // 按已完成单据数计算进度
        int currHasDone = progressTaskHasDone.size();
        int allTask     = curr_task_billids.size();

        if(currHasDone >= allTask) {
            curr_progress = 90;
        }else{
            curr_progress = currHasDone * 90 / allTask;
        }
    }

    public int getCurr_progress() {
        return curr_progress;
    }

    // 防止负载过大超标
    public List<GLVoucher> addCurrTaskVoucher(List<GLVoucher> currVoucher, ISingleTaskContext taskContext){

        // 空集合或待合并凭证数已达上限时原样返回
        if(currVoucher.isEmpty() || need_mergeVoucher_headerSize >= 100000){
            return currVoucher;
        }

        List<GLVoucher> progressTaskHasDone = new ArrayList<>();

        // 合并凭证
        curr_task_needMergeVoucher.addAll(currVoucher);
        // 计算长度
        calculationGlvoucherSize();

        // 分录数达到上限时，先保存分录较多的凭证的分录并从内存中清空
        if(need_mergeVoucher_entrySize >= 200000){
            // 按分录数降序排序
            curr_task_needMergeVoucher.sort(new Comparator<GLVoucher>() {
                @Override
                public int compare(GLVoucher o1, GLVoucher o2) {
                    int o1Size = o1.getEntryRows().size();
                    int o2Size = o2.getEntryRows().size();
                    if(o1Size > o2Size){
                        return -1;
                    }else if(o2Size > o1Size){
                        return 1;
                    }
                    return 0;
                }
            });

            int pos = 0;
            // The do-while always flushes at least one voucher and walks the sorted list in order,
            // rechecking the total after each flush.
            do {
                // 处理当前凭证
                GLVoucher glVoucher = curr_task_needMergeVoucher.get(pos);

                // onlySeq is true, so entries get only sequence numbers and the voucher ID here,
                // and no entry IDs are taken from the sequence.
                calculation_voucher_entrySeq_and_entryId(glVoucher, glVoucher.getId(), true,"fi", "t_gl_voucher");
                DynamicObject entryDy = glVoucher.toDynamicObjectVoucher(taskContext);
                VoucherSaveHelper.saveGLVoucherEntries(glVoucher.getOrgId(), glVoucher.getPeriodId(), entryDy.getDynamicObjectCollection("entries"));

                // For a budget book while the budget account switch is off, the entry IDs just
                // saved are recorded so they can be looked up later through insertedEntryIdMap.
                if (taskContext.getBookInfo().isBudget() && !DapBuildVoucherCommonUtil.getOpenBudgetAccount()) {
                    List<GLVoucherEntry> glVoucherEntries = glVoucher.getEntryRows();
                    Set<Long> tempSet = new HashSet<>(glVoucherEntries.size());
                    for (GLVoucherEntry glVoucherEntry : glVoucherEntries) {
                        tempSet.add(glVoucherEntry.getEntryId());
                    }
                    addInsertedEntryIdMap(glVoucher.getId(),tempSet);
                }


                // 分录已保存，清空内存中的分录
                curr_task_needMergeVoucher.get(pos).getEntryRows().clear();
                glVoucher.setPreSaveEntry(true);
                
                // 更新计算长度
                calculationGlvoucherSize();

                ++pos;
            }while(need_mergeVoucher_entrySize >= 100000);
        }

        return progressTaskHasDone;
    }

    public boolean checkCanMerge() {
        if(curr_task_needMergeVoucher.isEmpty()){
            return false;
        }

        return true;
    }

    public String toMerge() {
        if(checkCanMerge()){

        }
        return null;
    }

    public String getGenerateVoucherTaskProcess() {
        return GenerateVoucherTaskProcess;
    }

    /**
     * Recounts from scratch instead of adjusting totals, so the counts stay right after removals,
     * clears or list replacement. It always returns true.
     */
    private boolean calculationGlvoucherSize(){
        // 计算当前任务凭证数量与所有分录的数量
        List<GLVoucher> ctVoucher = this.curr_task_needMergeVoucher;
        // 数量

        this.need_mergeVoucher_headerSize = ctVoucher.size();
        this.need_mergeVoucher_entrySize  = 0;

        for(GLVoucher voucher: ctVoucher){
            this.need_mergeVoucher_entrySize += voucher.getEntryRows().size();
        }

        return true;
    }

    public String getVch_tpl_entry_sort() {
        return vch_tpl_entry_sort;
    }

    public void setVch_tpl_entry_sort(String vch_tpl_entry_sort) {
        this.vch_tpl_entry_sort = vch_tpl_entry_sort;
    }

    public Set<Long> getProgressTaskHasDone() {
        return progressTaskHasDone;
    }

    public List<GLVoucher> getCurr_task_needMergeVoucher() {
        return curr_task_needMergeVoucher;
    }
    public Map<String, Map<Long, Set<Long>>> getUsedRelaBills() {
        return usedRelaBills;
    }

    public int getNeed_mergeVoucher_headerSize() {
        return need_mergeVoucher_headerSize;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public int getSingle_currAcctBookSize() {
        return single_currAcctBookSize;
    }

    public void setSingle_currAcctBookSize(int single_currAcctBookSize) {
        this.single_currAcctBookSize = single_currAcctBookSize;
    }

    public int getSingle_currTaskSize() {
        return single_currTaskSize;
    }

    public void setSingle_currTaskSize(int single_currTaskSize) {
        this.single_currTaskSize = single_currTaskSize;
    }

    public boolean isSingleTask() {
        return isSingleTask;
    }

    public int getSingle_currAcctBookHasDone() {
        return single_currAcctBookHasDone;
    }

    public int getSingle_currTaskHasDone() {
        return single_currTaskHasDone;
    }

    public Set<Long> getNeed_del_gl_id() {
        return need_del_gl_id;
    }

    /**
     * IDs accumulate across calls, but the filter uses only the newly passed set because earlier
     * IDs were already removed. The pending list is replaced by a new list, so a list taken
     * earlier from getCurr_task_needMergeVoucher no longer matches the pending vouchers.
     */
    public void addNeed_del_gl_id(Set<Long> need_del_gl_id) {
        this.need_del_gl_id.addAll(need_del_gl_id);
        if(need_del_gl_id.size()  > 0){

            // 从待合并集合中移除需删除的凭证
            curr_task_needMergeVoucher = curr_task_needMergeVoucher.stream().filter(
                    voucher -> !need_del_gl_id.contains(voucher.getId())).collect(Collectors.toList());

            calculationGlvoucherSize();
        }
        return;
    }

    public List<DynamicObject> getTrackersNotToSave() {
        return trackersNotToSave;
    }

    /**
     * Appends to the existing list instead of replacing it, so repeated calls collect trackers.
     */
    public void setTrackersNotToSave(List<DynamicObject> trackersNotToSave) {
        this.trackersNotToSave.addAll(trackersNotToSave);
    }

    public boolean isOneBill() {
        return oneBill;
    }

    public void setOneBill(boolean oneBill) {
        this.oneBill = oneBill;
    }

    public Map<Long, Integer> getGlVoucher_seq_entry() {
        return glVoucher_seq_entry;
    }

    public Map<Long, Set<Long>> getInsertedEntryIdMap() {
        return insertedEntryIdMap;
    }

    /**
     * A lookup for an unknown voucher stores a new empty set, so calling this adds a key to
     * insertedEntryIdMap.
     */
    public Set<Long> getInsertedEntryIdSet(Long voucherId) {
        return insertedEntryIdMap.computeIfAbsent(voucherId, vid -> new HashSet<>());
    }

    /**
     * Numbers the entries from the stored next sequence (1 for a new voucher) and sets each
     * entry's ID to vchId, then stores the next free number. Unless onlySeq is set, it also draws
     * one sequence value per entry from dbTable on the dbRouteKey route and assigns them in entry
     * order; for example, 3 entries draw 3 IDs and entry i gets seqLongs[i].
     */
    public void calculation_voucher_entrySeq_and_entryId(IVoucher<?> vch, Long vchId, boolean onlySeq, String dbRouteKey, String dbTable) {
        // 取该凭证下一个分录序号
        int entrySeq = 1;
        if (getGlVoucher_seq_entry().get(vchId) != null) {
            entrySeq = getGlVoucher_seq_entry().get(vchId);
        }
        for (Iterator<?> iterator = vch.getEntryRows().iterator(); iterator.hasNext();) {
            IVoucherEntry entry = (IVoucherEntry) iterator.next();
            entry.setSeq(entrySeq);
            entry.setId(vchId);
            entrySeq++;
        }
        getGlVoucher_seq_entry().put(vchId, entrySeq);

        if (onlySeq) {
            return;
        }

        // The raw entry list is copied into a typed list so the IDs can be assigned by index.
        List<IVoucherEntry> rows = new ArrayList<>();
        rows.addAll((Collection<? extends IVoucherEntry>) vch.getEntryRows());
        int entrySize = rows.size();
        // An empty voucher still records its sequence above but asks for no IDs.
        if (entrySize == 0) {
            return;
        }
        // 批量生成分录ID
        SequenceReader sequenceReader = new SequenceReader(new DBRoute(dbRouteKey));
        Long[] seqLongs = sequenceReader.getSequences(new Long[entrySize],  dbTable, entrySize);
        // 批量赋予分录ID
        for (int i = 0; i < seqLongs.length; i++) {
            rows.get(i).setEntryId(seqLongs[i]);
        }
    }

    public String getBuildVchTask_contextData() {
        return buildVchTask_contextData;
    }

    public void setBuildVchTask_contextData(String buildVchTask_contextData) {
        this.buildVchTask_contextData = buildVchTask_contextData;
    }

    /**
     * 记录凭证已保存的分录ID
     */
    public void addInsertedEntryIdMap(Long glVoucherId,Set<Long> insertedEntryIds) {
        Set<Long> currMaps = this.insertedEntryIdMap.computeIfAbsent(glVoucherId, x -> new HashSet<>());
        currMaps.addAll(insertedEntryIds);
    }

    public boolean isSaveBizVoucherEntryFlag() {
        return saveBizVoucherEntryFlag;
    }

    public void setSaveBizVoucherEntryFlag(boolean saveBizVoucherEntryFlag) {
        this.saveBizVoucherEntryFlag = saveBizVoucherEntryFlag;
    }
}
