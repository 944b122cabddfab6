/*
 * Tests ZipFormatMigrationHelper by exporting rows to a zip migration file and importing them
 * back, in JSON and Excel form. The nested handlers play the caller: each supplies the rows for
 * export and stores imported rows in a map through the shared store method. BgTaskLogHandler
 * routes each stage log to BgTaskLogDao by level. startTask creates a running task context with a
 * saved task log. logMessages reads that log's entries back, so each test can check the task
 * status, the per-type counters and the logged messages. Hand-built zips from zipOf cover mixed
 * folders, empty or malformed entries and fatal results.
 */
package kd.fi.v2.fah.migration.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.zip.ZipFile;
import kd.bos.zip.model.FileHeader;
import kd.bos.zip.model.ZipParameters;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.task.BackgroundTaskTypeEnum;
import kd.fi.v2.fah.dao.log.BgTaskLogDao;
import kd.fi.v2.fah.dto.IFahRegBillNumber;
import kd.fi.v2.fah.log.LogLevelEnum;
import kd.fi.v2.fah.migration.common.IDataMigrationLogHandler;
import kd.fi.v2.fah.migration.enums.MigrateDataTypeEnum;
import kd.fi.v2.fah.migration.enums.MigrationProcessStageEnum;
import kd.fi.v2.fah.task.context.BaseBackgroundTaskContext;
import kd.fi.v2.fah.task.status.ResultCountTypeEnum;
import kd.fi.v2.fah.task.status.TaskStatusEnum;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipFormatMigrationHelperTest {

    /**
     * A fresh temporary folder per test; every zip, including the copied upload, is created under
     * it and removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A registered-bill configuration row. */
    public static class RegBill implements IFahRegBillNumber {
        private String number;
        private String name;
        private BigDecimal rate;

        public RegBill() {
        }

        /**
         * The rate is parsed from text, so its scale is kept exactly as written: "0.13" has scale
         * 2 and "0" has scale 0.
         */
        RegBill(String number, String name, String rate) {
            this.number = number;
            this.name = name;
            this.rate = new BigDecimal(rate);
        }

        @Override
        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getRate() {
            return rate;
        }

        public void setRate(BigDecimal rate) {
            this.rate = rate;
        }

        @Override
        public boolean equals(Object o) {
            // BigDecimal.equals also compares scale, so rates of 1 and 1.0 would not be equal; a
            // round trip must keep the scale for the map comparisons in the tests to pass.
            return o instanceof RegBill && Objects.equals(number, ((RegBill) o).number)
                    && Objects.equals(name, ((RegBill) o).name) && Objects.equals(rate, ((RegBill) o).rate);
        }

        @Override
        public int hashCode() {
            return Objects.hash(number, name, rate);
        }
    }

    /**
     * A null, empty or whitespace-only name gives an Error result with "name is empty" and stores
     * nothing. Otherwise the bill is put under its number, replacing any earlier bill with the
     * same number, and null is returned to mean success.
     */
    private static PairTuple<LogLevelEnum, List<String>> store(Map<String, RegBill> store, RegBill bill) {
        if (bill.getName() == null || bill.getName().trim().isEmpty()) {
            return new PairTuple<>(LogLevelEnum.Error, Collections.singletonList("name is empty"));
        }
        store.put(bill.getNumber(), bill);
        return null;
    }

    /** Plays the module's caller: exports and imports rows of a store as JSON entries. */
    static class JsonRegBillHandler extends AbstractZipMigrationHandler<RegBill> {
        /**
         * The map the test inspects: the source of rows for export, or the target that imports
         * fill.
         */
        final Map<String, RegBill> store;

        JsonRegBillHandler(Map<String, RegBill> store) {
            this.store = store;
            // The category set here is expected in the zip comment as
            // "Data-Category":"fah_regbill".
            this.migrateDataCategory = "fah_regbill";
        }

        @Override
        protected <PK> Iterator<PairTuple<RegBill, ZipParameters>> getMigrationData(Collection<PK> pks) {
            List<PairTuple<RegBill, ZipParameters>> out = new ArrayList<>();
            for (PK pk : pks) {
                ZipParameters parameters = new ZipParameters();
                parameters.setFileNameInZip(MigrateDataTypeEnum.Migrate_Data.buildFilePath(pk + ".json"));
                out.add(new PairTuple<>(store.get(pk), parameters));
            }
            return out.iterator();
        }

        @Override
        protected Class<RegBill> getSerializeClass() {
            return RegBill.class;
        }

        @Override
        public String getMigrateDataCategory() {
            return migrateDataCategory;
        }

        @Override
        public PairTuple<LogLevelEnum, List<String>> processMigrationData(RegBill bill, BaseBackgroundTaskContext<Object> taskContext, Object... params) {
            // Delegates to store, so a blank name fails the import of that row.
            return store(store, bill);
        }

        @Override
        public Collection<String> completeMigrationProcess(ZipFile srcMigrationFile) {
            // Returns no extra messages once an import is complete.
            return Collections.emptyList();
        }
    }

    /** Plays the module's caller: one workbook (sheet "regbill": number, name, rate) per row. */
    static class ExcelRegBillHandler extends AbstractExcelZipMigrationHandler {
        final List<RegBill> rows;
        final Map<String, RegBill> store;

        ExcelRegBillHandler(List<RegBill> rows, Map<String, RegBill> store) {
            this.rows = rows;
            this.store = store;
        }

        @Override
        protected Workbook exportExcelData(long pk) {
            // The key is cast to int and used as an index into rows, so keys 0 and 1 export E1 and
            // E2.
            RegBill bill = rows.get((int) pk);
            Workbook workbook = new XSSFWorkbook();
            Row row = workbook.createSheet("regbill").createRow(0);
            row.createCell(0).setCellValue(bill.getNumber());
            row.createCell(1).setCellValue(bill.getName());
            // The rate is written as plain text, so import reads it with getStringCellValue and
            // rebuilds the same BigDecimal scale.
            row.createCell(2).setCellValue(bill.getRate().toPlainString());
            return workbook;
        }

        @Override
        protected String buildFileName(long pk) {
            // Only the bill number is returned; the test expects the entry name
            // "migrate_data/E1.xlsx", so the folder and the extension come from elsewhere.
            return rows.get((int) pk).getNumber();
        }

        @Override
        protected List<String> importExcelData(Workbook workbook) {
            Sheet sheet = workbook.getSheet("regbill");
            // A workbook without the "regbill" sheet is reported with a message, and nothing is
            // stored.
            if (sheet == null) {
                return Collections.singletonList("sheet regbill is missing");
            }
            // Only row 0 is read, so each workbook carries exactly one bill.
            Row row = sheet.getRow(0);
            PairTuple<LogLevelEnum, List<String>> result = store(store, new RegBill(row.getCell(0).getStringCellValue(),
                    row.getCell(1).getStringCellValue(), row.getCell(2).getStringCellValue()));
            // Null means the row was stored; otherwise the messages from store are returned.
            return result == null ? null : result.getValue();
        }
    }

    /** Plays the module's caller: logs each stage through BgTaskLogDao. */
    static class BgTaskLogHandler implements IDataMigrationLogHandler {
        @Override
        public boolean outputLog(LogLevelEnum level, MigrationProcessStageEnum stage, Object srcModel, Collection<String> msgList,
                                 Throwable th, BaseBackgroundTaskContext<Object> bgTaskContext) {
            return outputLog(level, stage, srcModel, msgList, th, bgTaskContext, null);
        }

        @Override
        public boolean outputLog(LogLevelEnum level, MigrationProcessStageEnum stage, Object srcModel, Collection<String> msgList,
                                 Throwable th, BaseBackgroundTaskContext<Object> bgTaskContext, String logTag) {
            // Info, Debug and Trace go to the info log without messages; every other level goes to
            // the error log with the messages, the throwable and the tag.
            if (level == LogLevelEnum.Info || level == LogLevelEnum.Debug || level == LogLevelEnum.Trace) {
                return BgTaskLogDao.saveInfoLog(level, stage, srcModel, bgTaskContext);
            }
            return BgTaskLogDao.saveErrorLog(level, stage, srcModel, msgList, th, bgTaskContext, logTag);
        }
    }

    /**
     * Shared by all tests in the class and pre-incremented, so the first task gets id 7001 and
     * every later task a new id.
     */
    private static long taskIds = 7000;

    private static BaseBackgroundTaskContext<Object> startTask(BackgroundTaskTypeEnum type) {
        BaseBackgroundTaskContext<Object> ctx = new BaseBackgroundTaskContext<>(++taskIds, type);
        ctx.setTaskStatus(TaskStatusEnum.RUNNING);
        // The task log row is saved under the context's task id; logMessages later loads that same
        // record by id.
        BgTaskLogDao.saveTaskLog(type, TaskStatusEnum.RUNNING, null, ctx);
        return ctx;
    }

    private static List<String> logMessages(BaseBackgroundTaskContext<Object> ctx) {
        List<String> msgs = new ArrayList<>();
        // Loads the fah_bgtask_log record whose id is the task id and turns each entry row into
        // "level:msg", e.g. "2:" followed by a success message.
        for (DynamicObject row : BusinessDataServiceHelper.loadSingle(ctx.getTaskId(), "fah_bgtask_log").getDynamicObjectCollection("entryentity")) {
            msgs.add(row.getString("loglevel") + ":" + row.getString("msg"));
        }
        return msgs;
    }

    private static List<String> entryNames(ZipFile zip) throws Exception {
        List<String> names = new ArrayList<>();
        // Names come back in header order, which is the order the entries were added.
        for (FileHeader header : zip.getFileHeaders()) {
            names.add(header.getFileName());
        }
        return names;
    }

    /**
     * entries[i] is stored with contents[i], so both arrays must have the same length. The comment
     * carries only Data-Version 1, with no category.
     */
    private ZipFile zipOf(String name, String[] entries, byte[][] contents) throws Exception {
        ZipFile zip = new ZipFile(new File(tmp.getRoot(), name));
        for (int i = 0; i < entries.length; i++) {
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip(entries[i]);
            zip.addStream(new ByteArrayInputStream(contents[i]), parameters);
        }
        zip.setComment("{\"Data-Version\":\"1\"}");
        return zip;
    }

    private static Map<String, RegBill> bills(RegBill... bills) {
        // Keyed by number in insertion order, so it compares equal to a map filled by imports in
        // the same order.
        Map<String, RegBill> map = new LinkedHashMap<>();
        for (RegBill bill : bills) {
            map.put(bill.getNumber(), bill);
        }
        return map;
    }

    @Test
    public void exportsRowsAndImportsThemBack() throws Exception {
        Map<String, RegBill> source = bills(new RegBill("R1", "Sales order", "0.13"),
                new RegBill("R2", "Purchase order", "0.09"), new RegBill("R3", "Expense claim", "0"));
        BaseBackgroundTaskContext<Object> export = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Export);
        ZipFormatMigrationHelper<RegBill> exporter = new ZipFormatMigrationHelper<>(export, new BgTaskLogHandler());
        File file = new File(tmp.getRoot(), "regbill.zip");
        // Four keys are asked for, but R4 is not in the source, so only three entries are written
        // and one skip is counted.
        ZipFile zip = exporter.createMigrationFile(new JsonRegBillHandler(source), file,
                Collections.singletonMap("Source", "test"), "tester", Arrays.asList("R1", "R2", "R3", "R4"));
        assertEquals(Arrays.asList("migrate_data/R1.json", "migrate_data/R2.json", "migrate_data/R3.json"), entryNames(zip));
        assertEquals(3, exporter.getProcessResult(MigrateDataTypeEnum.Migrate_Data.getCode(), ResultCountTypeEnum.Success_Cnt));
        assertEquals(1, exporter.getProcessResult(MigrateDataTypeEnum.Migrate_Data.getCode(), ResultCountTypeEnum.Skip_Cnt));
        assertTrue(zip.getComment(), zip.getComment().contains("\"Data-Category\":\"fah_regbill\""));
        // A successful export leaves the task COMPLETED.
        assertEquals(TaskStatusEnum.COMPLETED, export.getTaskStatus());

        Map<String, RegBill> target = new LinkedHashMap<>();
        BaseBackgroundTaskContext<Object> imported = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Import);
        ZipFormatMigrationHelper<RegBill> importer = new ZipFormatMigrationHelper<>(imported, new BgTaskLogHandler());
        ZipFile copy;
        try (InputStream in = new FileInputStream(file)) {
            // Copies the uploaded stream to a file in the temporary folder and opens it as a zip
            // before parsing.
            copy = importer.inputStreamToMigrationFile(in, new File(tmp.getRoot(), "uploaded.zip"));
        }
        JsonRegBillHandler handler = new JsonRegBillHandler(target);
        // The same handler object fills both handler parameters of parseMigrationFile.
        importer.parseMigrationFile(copy, handler, handler);
        // Relies on RegBill.equals, so every number, name and rate, scale included, must survive
        // the JSON round trip.
        assertEquals(source, target);
        assertEquals(TaskStatusEnum.COMPLETED, imported.getTaskStatus());
        assertEquals(3, imported.getTaskPoints(ResultCountTypeEnum.Success_Cnt));
        // Level 2 prefixes each success message, one per imported entry in zip order.
        assertEquals(Arrays.asList("2:单据接入注册“R1”迁入成功。", "2:单据接入注册“R2”迁入成功。", "2:单据接入注册“R3”迁入成功。"),
                logMessages(imported));
    }

    @Test
    public void providerRefusingTheFileCancelsTheExport() throws Exception {
        BaseBackgroundTaskContext<Object> export = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Export);
        // Returning false from onCompletedOutputMigrationFile refuses the finished file.
        JsonRegBillHandler refusing = new JsonRegBillHandler(bills(new RegBill("R1", "Sales order", "0.13"))) {
            @Override
            public boolean onCompletedOutputMigrationFile(ZipFile migrationFile) {
                return false;
            }
        };
        // A refused file makes createMigrationFile return null instead of the zip, and the task is
        // left CANCELLED.
        assertNull(new ZipFormatMigrationHelper<RegBill>(export, new BgTaskLogHandler()).createMigrationFile(refusing,
                new File(tmp.getRoot(), "refused.zip"), null, "tester", Collections.singletonList("R1")));
        assertEquals(TaskStatusEnum.CANCELLED, export.getTaskStatus());
    }

    @Test
    public void excelEntriesRoundTrip() throws Exception {
        List<RegBill> rows = Arrays.asList(new RegBill("E1", "Sales invoice", "0.06"), new RegBill("E2", "Payment", "1"));
        BaseBackgroundTaskContext<Object> export = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Export);
        File file = new File(tmp.getRoot(), "excel.zip");
        ZipFile zip = new ZipFormatMigrationHelper<Workbook>(export, new BgTaskLogHandler())
                .createMigrationFile(new ExcelRegBillHandler(rows, null), file, null, "tester", Arrays.asList(0, 1));
        assertEquals(Arrays.asList("migrate_data/E1.xlsx", "migrate_data/E2.xlsx"), entryNames(zip));
        // Excel exports are expected to report category "Workbook" and Data-Version 2.
        assertTrue(zip.getComment(), zip.getComment().contains("\"Data-Category\":\"Workbook\"")
                && zip.getComment().contains("\"Data-Version\":\"2\""));

        Map<String, RegBill> target = new LinkedHashMap<>();
        // No rows are needed because import never calls exportExcelData.
        ExcelRegBillHandler handler = new ExcelRegBillHandler(null, target);
        BaseBackgroundTaskContext<Object> imported = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Import);
        // The exported file is opened directly, without copying it through
        // inputStreamToMigrationFile.
        new ZipFormatMigrationHelper<Workbook>(imported, new BgTaskLogHandler()).parseMigrationFile(new ZipFile(file), handler, handler);
        assertEquals(bills(rows.get(0), rows.get(1)), target);
        assertEquals(TaskStatusEnum.COMPLETED, imported.getTaskStatus());
    }

    @Test
    public void onlyMigrateDataEntriesAreImported() throws Exception {
        byte[] r1 = "{\"number\":\"R1\",\"name\":\"Sales order\",\"rate\":0.13}".getBytes(StandardCharsets.UTF_8);
        byte[] r2 = "{\"number\":\"R2\",\"name\":\"Index\",\"rate\":1}".getBytes(StandardCharsets.UTF_8);
        // Only the first entry is expected to import even though its folder is upper case; the
        // index_data and readme entries are ignored.
        ZipFile zip = zipOf("mixed.zip", new String[]{"MIGRATE_DATA/R1.json", "index_data/R2.json", "readme/R3.json"},
                new byte[][]{r1, r2, r2});
        Map<String, RegBill> target = new LinkedHashMap<>();
        JsonRegBillHandler handler = new JsonRegBillHandler(target);
        // A null log handler is accepted for an import.
        new ZipFormatMigrationHelper<RegBill>(startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Import), null)
                .parseMigrationFile(zip, handler, handler);
        assertEquals(bills(new RegBill("R1", "Sales order", "0.13")), target);
    }

    @Test
    public void malformedEntriesAreRefusedAndLogged() throws Exception {
        byte[] ok = "{\"number\":\"R1\",\"name\":\"Sales order\",\"rate\":0.13}".getBytes(StandardCharsets.UTF_8);
        byte[] noName = "{\"number\":\"R5\",\"name\":\" \",\"rate\":1}".getBytes(StandardCharsets.UTF_8);
        // In zip order: one good entry, one empty entry that cannot be parsed, and one whose name
        // is a single space and so fails in store.
        ZipFile zip = zipOf("bad.zip", new String[]{"migrate_data/R1.json", "migrate_data/R9.json", "migrate_data/R5.json"},
                new byte[][]{ok, new byte[0], noName});
        Map<String, RegBill> target = new LinkedHashMap<>();
        JsonRegBillHandler handler = new JsonRegBillHandler(target);
        BaseBackgroundTaskContext<Object> imported = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Import);
        ZipFormatMigrationHelper<RegBill> importer = new ZipFormatMigrationHelper<>(imported, new BgTaskLogHandler());
        importer.parseMigrationFile(zip, handler, handler);

        assertEquals(Collections.singleton("R1"), target.keySet());
        assertEquals(TaskStatusEnum.FAILURE, imported.getTaskStatus());
        // The error messages hold only the handler's message for R5; the parse failure of R9 is
        // logged and counted but is not in this list.
        assertEquals(Collections.singletonList("单据接入注册“R5”迁入失败：name is empty"), imported.getErrorMsg());
        // Both bad entries count as failed: the empty R9 and the blank-named R5.
        assertEquals(2, importer.getProcessResult(MigrateDataTypeEnum.Migrate_Data.getCode(), ResultCountTypeEnum.Failed_Cnt));
        // Level 4 prefixes failures; the parse failure has an empty bill number because no bill
        // was read, and its message names the entry.
        assertEquals(Arrays.asList("2:单据接入注册“R1”迁入成功。",
                "4:单据接入注册“”迁入失败：Error on Parse (2) File: [migrate_data/R9.json]",
                "4:单据接入注册“R5”迁入失败：name is empty"), logMessages(imported));

        // a workbook entry that is not a workbook is refused with the file named
        ZipFile badExcel = zipOf("badexcel.zip", new String[]{"migrate_data/E9.xlsx"}, new byte[][]{"not a workbook".getBytes(StandardCharsets.UTF_8)});
        ExcelRegBillHandler excel = new ExcelRegBillHandler(null, target);
        try {
            // Unlike a bad JSON entry, which is logged and counted, an unreadable workbook makes
            // parseMigrationFile throw a KDBizException that names the entry.
            new ZipFormatMigrationHelper<Workbook>(startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Import), new BgTaskLogHandler())
                    .parseMigrationFile(badExcel, excel, excel);
            fail("malformed workbook accepted");
        } catch (KDBizException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("migrate_data/E9.xlsx"));
        }
    }

    @Test
    public void fatalFileThenWarningFileEndsCancelled() throws Exception {
        byte[] r1 = "{\"number\":\"R1\",\"name\":\"Sales order\",\"rate\":0.13}".getBytes(StandardCharsets.UTF_8);
        byte[] r2 = "{\"number\":\"R2\",\"name\":\"Purchase order\",\"rate\":0.09}".getBytes(StandardCharsets.UTF_8);
        ZipFile zip = zipOf("fatal.zip", new String[]{"migrate_data/R1.json", "migrate_data/R2.json"}, new byte[][]{r1, r2});
        JsonRegBillHandler handler = new JsonRegBillHandler(new LinkedHashMap<>()) {
            @Override
            public PairTuple<LogLevelEnum, List<String>> processMigrationData(RegBill bill, BaseBackgroundTaskContext<Object> taskContext, Object... params) {
                // R1 returns Fatal and R2 returns Warning; the test expects this order to end with
                // the task CANCELLED.
                return "R1".equals(bill.getNumber())
                        ? new PairTuple<>(LogLevelEnum.Fatal, Collections.singletonList("rule is locked"))
                        : new PairTuple<>(LogLevelEnum.Warning, Collections.singletonList("rate rounded"));
            }
        };
        BaseBackgroundTaskContext<Object> imported = startTask(BackgroundTaskTypeEnum.REG_BILL_Migration_Import);
        new ZipFormatMigrationHelper<RegBill>(imported, new BgTaskLogHandler()).parseMigrationFile(zip, handler, handler);
        assertEquals(TaskStatusEnum.CANCELLED, imported.getTaskStatus());
    }
}
