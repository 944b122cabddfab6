/*
 * Provides the shared export and import flow for zip migration files whose entries hold one model
 * type. On export, getOutputDataEx chooses an iterator by data type: business data from the
 * subclass's getMigrationData, and index or custom data from hooks that default to an empty
 * iterator. Each element pairs a model with the ZipParameters for its entry, and
 * getDataInputStream encodes the model as JSON by default. On import, parseDataType sorts entries
 * by path prefix, and parseFromMigrateFile reads an entry into a string and parses it as the class
 * named by getSerializeClass. Subclasses must supply both getMigrationData(Collection) and
 * getSerializeClass.
 */
package kd.fi.v2.fah.migration.zip;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import kd.bos.orm.query.QFilter;
import kd.bos.zip.ZipFile;
import kd.bos.zip.model.FileHeader;
import kd.bos.zip.model.ZipParameters;
import kd.fi.ai.util.IOUtils;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.migration.common.IMigrationDataProcessor;
import kd.fi.v2.fah.migration.enums.MigrateDataTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.serialize.FahSerializeHelper;

/**
 * zip migration 处理类
 *
 */
public abstract class AbstractZipMigrationHandler<MODEL> implements IMigrationZipDataProvider<MODEL>,
        IMigrationZipDataParser<MODEL>, IMigrationDataProcessor<ZipFile, MODEL> {

    /**
     * Default version reported by getDataVersion unless a subclass changes dataVersion or
     * overrides the method.
     */
    private static final String Default_Version_Number = "1";

    /**
     * 数据版本号
     */
    protected String dataVersion = Default_Version_Number;

    /**
     * 迁移数据生产组件类型<br/>
     */
    protected String migrateDataCategory;

    /**
     * Each handler instance gets its own empty iterator, returned for unknown or null data types
     * and by the default index and custom hooks.
     */
    protected final Iterator<PairTuple<MODEL, ZipParameters>> emptyIterator = (new LinkedList<PairTuple<MODEL, ZipParameters>>()).iterator();

    /**
     * zip migration 处理类
     */
    protected AbstractZipMigrationHandler() {
    }

    /**
     * 根据zip的文件头信息, 判断文件的数据类型
     *
     * @param fileHeader file字段
     * @return 待处理的文件类型
     */
    @Override
    public MigrateDataTypeEnum parseDataType(FileHeader fileHeader) {
        if (fileHeader == null) {
            return null;
        }
        // The path is lowercased with the root locale before the prefix checks. Migrate_Data is
        // tested before Index_Data, and any other path counts as Custom_Data.
        String filePath = fileHeader.getFileName().toLowerCase(Locale.ROOT);
        if (filePath.startsWith(MigrateDataTypeEnum.Migrate_Data.getPathPrefix())) {
            return MigrateDataTypeEnum.Migrate_Data;
        }
        if (filePath.startsWith(MigrateDataTypeEnum.Index_Data.getPathPrefix())) {
            return MigrateDataTypeEnum.Index_Data;
        }
        return MigrateDataTypeEnum.Custom_Data;
    }

    /**
     * 根据源数据构建输出流(可根据输出流类型进行子类自定义编码, 如:流数据编码后写入)
     *
     * @param sourceData 源数据
     * @return 编码后的输出流
     */
    @Override
    public InputStream getDataInputStream(MODEL sourceData, ZipParameters zipParameters) {
        return FahSerializeHelper.getInstance().getJsonInputStream(sourceData);
    }

    /**
     * 获取数据迭代器。 返回相应类型的文件数据迭代器
     *
     * @param dataType 数据类型
     * @param pks      业务主键集合
     * @return 迭代器. 数据放于PairTuple的key, ZipParameters放于value
     */
    @Override
    public <PK> Iterator<PairTuple<MODEL, ZipParameters>> getOutputDataEx(MigrateDataTypeEnum dataType, Collection<PK> pks) {
        // A null or unmatched data type yields the empty iterator rather than an exception.
        if (dataType != null) {
            switch (dataType) {
                case Migrate_Data:
                    return getMigrationData(pks);
                case Index_Data:
                    return getIndexData();
                case Custom_Data:
                    return getCustomData();
                default:
                    break;
            }
        }
        return emptyIterator;
    }

    /**
     * 当zip迁移文件生产完成后的一个回调,如果返回false,那么框架会取消迁移文件的发送
     *
     * @param migrationFile zip迁移文件
     * @return 是否处理成功
     */
    @Override
    public boolean onCompletedOutputMigrationFile(ZipFile migrationFile) {
        // The default always lets the finished migration file be sent.
        return true;
    }

    /**
     * 获取业务数据迭代器,用于导出业务数据实体(需在子类实现)
     *
     * @param filter   过滤条件
     * @param orderBys 排序字段
     * @return 业务数据迭代器
     */
    protected Iterator<PairTuple<MODEL, ZipParameters>> getMigrationData(QFilter filter, String[] orderBys) {
        // Throws unless a subclass overrides it; only the key-based overload is required.
        throw new UnsupportedOperationException();
    }

    /**
     * 获取业务数据迭代器,用于导出业务数据实体(需在子类实现)
     *
     * @param pks 业务主键集合
     * @return 业务数据迭代器
     */
    protected abstract <PK> Iterator<PairTuple<MODEL, ZipParameters>> getMigrationData(Collection<PK> pks);

    /**
     * 获取索引数据文件迭代器,用于导出实体(可在子类覆盖)
     *
     * @return 额外数据
     */
    protected Iterator<PairTuple<MODEL, ZipParameters>> getIndexData() {
        return emptyIterator;
    }

    /**
     * 获取自定义数据文件迭代器,用于导出实体(可在子类覆盖)
     *
     * @return 额外数据
     */
    protected Iterator<PairTuple<MODEL, ZipParameters>> getCustomData() {
        return emptyIterator;
    }

    /**
     * 初始化处理(用于子类处理输入数据之前的一些数据预处理)
     *
     * @param srcMigrationFile zip迁移文件
     */
    @Override
    public Collection<String> initFromMigrationFile(ZipFile srcMigrationFile) {
        return Collections.emptyList();
    }

    /**
     * 读取迁移文件中的文件数据(即返回源数据)
     *
     * @param dataVersion    数据版本
     * @param fileHeader     待处理文件信息
     * @param inputStream 源数据输入流
     * @return 读取的源数据
     */
    @Override
    public MODEL parseFromMigrateFile(Integer dataVersion, FileHeader fileHeader, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        // 1:读到字符串空间
        String fileBuffer = IOUtils.readFully(inputStream);
        if (StringUtils.isEmpty(fileBuffer)) {
            return null;
        }

        // 2:解析为对象
        return FahSerializeHelper.getInstance().parse(fileBuffer, getSerializeClass());
    }

    /**
     * 返回解析类型
     *
     * @return 解析类型
     */
    protected abstract Class<MODEL> getSerializeClass();

    /**
     * 获取数据迭代器的数据版本号
     *
     * @return 版本号
     */
    @Override
    public String getDataVersion() {
        // Returns the dataVersion field, which starts as Default_Version_Number.
        return dataVersion;
    }
}
