/*
 * Moves business data between systems as Excel workbooks stored in a zip migration file. On
 * export, the iterator from getMigrationData visits each primary key, asks the subclass for a
 * workbook and a file name, and points a shared ZipParameters at the matching entry path;
 * getDataInputStream then turns the workbook into bytes. On import, parseFromMigrateFile rebuilds
 * a workbook from an entry stream, choosing the POI format by file extension while briefly
 * changing POI's global inflate-ratio limit. processMigrationData hands the workbook to the
 * subclass's importExcelData and folds returned errors or a thrown exception into a log level and
 * a message list.
 */
package kd.fi.v2.fah.migration.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.logback.LogbackFactory;
import kd.bos.util.CollectionUtils;
import kd.bos.util.ExceptionUtils;
import kd.bos.zip.ZipFile;
import kd.bos.zip.model.FileHeader;
import kd.bos.zip.model.ZipParameters;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.AppVersionEnum;
import kd.fi.v2.fah.log.LogLevelEnum;
import kd.fi.v2.fah.migration.enums.MigrateDataTypeEnum;
import kd.fi.v2.fah.optimizor.FahOptimizeControlPanel;
import kd.fi.v2.fah.task.context.BaseBackgroundTaskContext;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * zip migration 的处理类
 *
 */
public abstract class AbstractExcelZipMigrationHandler extends AbstractZipMigrationHandler<Workbook> {

    protected static final String EXCEL_FILE_EXT1 = ".xlsx";

    protected static final String EXCEL_FILE_EXT2 = ".xls";

    private static final Log logger = LogbackFactory.getLog(AbstractExcelZipMigrationHandler.class);

    /**
     * Because this static field has the same name as the inherited instance field, every use of
     * emptyIterator inside this class refers to this one.
     */
    protected final static Iterator<PairTuple<Workbook, ZipParameters>> emptyIterator = Collections.EMPTY_LIST.iterator();

    public AbstractExcelZipMigrationHandler() {
        // This value is what getMigrateDataCategory reports for every Excel handler.
        this.migrateDataCategory = Workbook.class.getSimpleName();
    }

    /**
     * 根据业务主键导出excel数据
     *
     * @param pk 业务主键
     * @return 导出的excel数据
     */
    protected abstract Workbook exportExcelData(long pk);

    /**
     * 导入excel数据
     *
     * @param workbook excel数据
     * @return 错误信息
     */
    protected abstract List<String> importExcelData(Workbook workbook);

    /**
     * 构建文件名
     *
     * @param pk 业务主键
     * @return 文件名
     */
    protected abstract String buildFileName(long pk);

    /**
     * 获取业务数据迭代器,用于导出业务数据实体
     *
     * @param pks 业务主键集合
     * @return 导出的excel数据迭代器
     */
    @Override
    protected <LONG> Iterator<PairTuple<Workbook, ZipParameters>> getMigrationData(Collection<LONG> pks) {
        if (pks == null || pks.isEmpty()) {
            return emptyIterator;
        }
        return new Iterator<PairTuple<Workbook, ZipParameters>>() {

            // The keys are copied into a new list, so changes to the caller's collection after
            // this call do not affect the iteration.
            final Iterator<LONG> pkIds = new ArrayList<>(pks).iterator();

            private final ZipParameters zipParameter = new ZipParameters();

            // A single tuple and a single ZipParameters are reused for every element, so each
            // returned pair must be fully written before next is called again, because the next
            // call overwrites its workbook and entry name.
            private final PairTuple<Workbook, ZipParameters> buffer = new PairTuple<>(null, zipParameter);

            @Override
            public boolean hasNext() {
                return pkIds.hasNext();
            }

            @Override
            public PairTuple<Workbook, ZipParameters> next() {
                LONG pk;
                Workbook workbook;
                while (pkIds.hasNext()) {
                    // Keys are converted through toString and Long.parseLong, so an Integer 42
                    // becomes 42L; a key that is not a number throws NumberFormatException. Null
                    // keys and keys for which exportExcelData returns null are skipped within the
                    // same call.
                    if ((pk = pkIds.next()) == null || (workbook = exportExcelData(Long.parseLong(pk.toString()))) == null) {
                        continue;
                    }
                    String fileName = buildFileName(Long.parseLong(pk.toString()));
                    // The entry is always named with the .xlsx extension and placed under the
                    // Migrate_Data path, and the same name is stored as the entry comment.
                    zipParameter.setFileNameInZip(MigrateDataTypeEnum.Migrate_Data.buildFilePath(fileName + EXCEL_FILE_EXT1));
                    zipParameter.setFileComment(fileName + EXCEL_FILE_EXT1);
                    buffer.setKey(workbook);
                    return buffer;
                }
                // Reached when every remaining key was skipped; the caller then gets null even
                // though hasNext was true.
                return null;
            }
        };
    }

    /**
     * migration 数据编解码处理
     *
     * @param srcData     输入数据, 数据格式由具体业务确定
     * @param taskContext 后台任务上下文
     * @param params      附加数据
     * @return 处理结果
     */
    @Override
    public PairTuple<LogLevelEnum, List<String>> processMigrationData(Workbook srcData, BaseBackgroundTaskContext<Object> taskContext, Object... params) {
        if (srcData == null) {
            return null;
        }

        // The level stays Info unless importExcelData returns errors or throws. For example, two
        // returned errors give Error plus both messages, and an exception gives Error plus its
        // message after it is logged.
        boolean existError = false;
        PairTuple<LogLevelEnum, List<String>> result = new PairTuple<>(LogLevelEnum.Info, new ArrayList<>());
        try {
            List<String> errors = importExcelData(srcData);
            if (CollectionUtils.isNotEmpty(errors)) {
                result.getValue().addAll(errors);
                existError = true;
            }
        } catch (Exception e) {
            logger.error(e);
            result.getValue().add(e.getMessage());
            existError = true;
        }
        if (existError) {
            result.setKey(LogLevelEnum.Error);
        }
        return result;
    }

    /**
     * 根据源数据构建输出流
     *
     * @param sourceData 源数据
     * @return 编码后的输出流
     */
    @Override
    public InputStream getDataInputStream(Workbook sourceData, ZipParameters zipParameters) {
        return transExcelToInputStream(sourceData);
    }


    /**
     * excel 数据--> inputStream
     *
     * @param workbook excel 数据
     * @return InputStream
     */
    protected static InputStream transExcelToInputStream(Workbook workbook) {
        // The whole workbook is written into memory, and the returned stream reads from a copy of
        // those bytes. Any IOException is rethrown unchecked.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            workbook.write(bos);
            bos.flush();
            byte[] bytes = bos.toByteArray();
            return new ByteArrayInputStream(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取迁移文件中的文件数据(即返回源数据)
     *
     * @param dataVersion    数据版本号
     * @param fileHeader     待处理文件信息
     * @param inputStream 源数据输入流
     * @return 读取的源数据
     */
    @Override
    public Workbook parseFromMigrateFile(Integer dataVersion, FileHeader fileHeader, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        String fileName = fileHeader.getFileName();
        return transInputStreamToExcel(inputStream, fileName);
    }

    /**
     * inputStream --> excel 数据
     *
     * @param inputStream 输入流
     * @param fileName 文件名
     * @return Workbook
     */
    protected static Workbook transInputStreamToExcel(InputStream inputStream, String fileName) {
        // POI's minimum inflate ratio is a global static setting, so the previous value is saved
        // here and restored in the finally block, leaving other POI users unaffected by the
        // configured value.
        final double originalMinInflateRatio = ZipSecureFile.getMinInflateRatio();
        try {
            double zipMinInflateRatio = FahOptimizeControlPanel.getZipMinInflateRatio();
            ZipSecureFile.setMinInflateRatio(zipMinInflateRatio);
            // The extension checks are case-sensitive: .xls gives HSSF, .xlsx gives XSSF, and any
            // other name falls back to HSSF. The .xlsx name does not end with .xls, so the check
            // order is harmless.
            if (fileName.endsWith(EXCEL_FILE_EXT2)) {
                return new HSSFWorkbook(inputStream);
            }
            if (fileName.endsWith(EXCEL_FILE_EXT1)) {
                return new XSSFWorkbook(inputStream);
            }
            return new HSSFWorkbook(inputStream);
        } catch (Exception e) {
            // Any parse failure is logged and rethrown as a KDBizException whose localized message
            // includes the file name and the cause's message.
            String errMsg = String.format(ResManager.loadKDString("导入“%1$s”失败：%2$s。",
                    "AbstractExcelZipMigrationHandler_1", "fi-ai-common"), fileName, e.getMessage());
            logger.error(errMsg, e);
            throw new KDBizException(errMsg);
        }
        finally {
            ZipSecureFile.setMinInflateRatio(originalMinInflateRatio);
            try {
                // The input stream is always closed here, even on failure, so callers must not
                // read it again afterwards; a failure to close is only logged.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                logger.error(ExceptionUtils.getExceptionStackTraceMessage(e));
            }
        }
    }

    /**
     * 获取数据迭代器的数据版本号
     *
     * @return 版本号
     */
    @Override
    public String getDataVersion() {
        // The version comes from the application's latest version code and replaces the inherited
        // dataVersion field for Excel handlers.
        return String.valueOf(AppVersionEnum.getCurrentLastVersion().getCode());
    }

    /**
     * 初始化处理(用于子类处理输入数据之前的一些数据预处理)
     *
     * @param srcMigrationFile zip迁移文件
     */
    @Override
    public Collection<String> initFromMigrationFile(ZipFile srcMigrationFile) {
        // Returns null, unlike the parent's empty list, so callers must allow for a null result.
        return null;
    }

    /**
     * 完成zip迁移文件的数据处理
     *
     * @param srcMigrationFile 迁移文件
     */
    @Override
    public Collection<String> completeMigrationProcess(ZipFile srcMigrationFile) {
        return Collections.emptyList();
    }

    /**
     * 返回解析类型
     *
     * @return 解析类型
     */
    @Override
    protected Class<Workbook> getSerializeClass() {
        return Workbook.class;
    }

    /**
     * 获取迁移数据类型
     */
    @Override
    public String getMigrateDataCategory() {
        return this.migrateDataCategory;
    }
}
