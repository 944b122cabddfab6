/*
 * Looks up a CREATE TABLE statement for a given table in SQL template files on the classpath, as a
 * base that subclasses complete by supplying getDatabaseType and the remaining helper operations.
 * tryGetTableDDLTemplate needs setDDLTemplatePath to have been called first. It builds a directory
 * from that path and the database type code, asks _getCandidateTemplateFiles for file names, and
 * passes each resource path to _searchDDLInResource until one yields a statement. Every failure,
 * from missing configuration to unreadable resources, ends as null rather than an exception.
 */
package kd.fi.v2.fah.drivers.common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 数据库DDL辅助实现抽象类
 * <p>提供DDL模板路径管理和模板读取功能，供各数据库驱动继承使用</p>
 * <p>核心功能：</p>
 * <ul>
 *   <li>管理DDL模板路径配置</li>
 *   <li>按数据库类型和表名搜索DDL模板</li>
 *   <li>支持大小写不敏感的模板匹配</li>
 *   <li>按多个候选模板文件依次查找</li>
 * </ul>
 *
 * @param <TAB_META> 表元数据类型，继承自DDLTableInfo
 * @param <COL_META> 列元数据类型
 */
public abstract class AbstractDatabaseDDLHelper<TAB_META extends DDLTableInfo, COL_META> implements IDatabaseDDLHelper<TAB_META, COL_META> {
    /** DDL模板存储路径 */
    protected String ddlTemplatePath;

    /**
     * 返回DDL模板路径
     * <p>返回配置的DDL模板存储路径</p>
     *
     * @return DDL模板路径，可能为null
     */
    @Override
    public String getDDLTemplatePath() {
        return ddlTemplatePath;
    }

    /**
     * 设置DDL模板路径
     * <p>配置DDL模板文件的存储路径</p>
     *
     * @param ddlTemplatePath DDL模板路径
     */
    @Override
    public void setDDLTemplatePath(String ddlTemplatePath) {
        this.ddlTemplatePath = ddlTemplatePath;
    }

    /**
     * 尝试获取表的DDL模板
     * <p>根据表名在DDL模板文件中搜索对应的建表语句</p>
     * <p>搜索策略：</p>
     * <ul>
     *   <li>按数据库类型确定模板目录</li>
     *   <li>按候选文件列表依次搜索</li>
     *   <li>匹配"CREATE TABLE IF NOT EXISTS"语句</li>
     *   <li>提取完整的DDL语句内容</li>
     * </ul>
     *
     * @param tableName 表名
     * @param ignoreCase 是否忽略大小写
     * @return DDL模板内容，未找到时返回null
     */
    @Override
    public String tryGetTableDDLTemplate(String tableName, boolean ignoreCase) {
        // 1. 前置条件检查
        if (StringUtils.isEmpty(ddlTemplatePath) || StringUtils.isEmpty(tableName)) {
            return null;
        }

        // 2. 获取数据库类型
        DatabaseTypeEnum dbType = getDatabaseType();
        if (dbType == null) {
            return null;
        }

        // 3. 构建模板目录路径
        String dbTypeCode = dbType.getDbTypeCode();
        String templateDir;

        // 处理路径分隔符
        if (ddlTemplatePath.endsWith("/") || ddlTemplatePath.endsWith("\\")) {
            templateDir = ddlTemplatePath + dbTypeCode + "/";
        } else {
            templateDir = ddlTemplatePath + "/" + dbTypeCode + "/";
        }

        // 4. 准备搜索模式
        String tableCreatePattern = "CREATE TABLE IF NOT EXISTS " + tableName;
        // The pattern is lowered here and each file line is lowered in _searchDDLInResource, so
        // both sides compare in the same case. The table name is not trimmed, so it must match the
        // template text exactly apart from case.
        final String searchPattern = ignoreCase ? tableCreatePattern.toLowerCase(Locale.ROOT) : tableCreatePattern;

        try {
            // 5. 获取候选模板文件列表
            String[] candidateFiles = _getCandidateTemplateFiles(dbType);

            // Subclasses may override the candidate list; a null or empty list means no file is
            // searched.
            if (candidateFiles == null || candidateFiles.length == 0) {
                return null;
            }

            // 6. 依次搜索候选文件
            for (String fileName : candidateFiles) {
                String resourcePath = templateDir + fileName;

                // 7. 尝试从资源文件中读取DDL
                String ddlTemplate = _searchDDLInResource(resourcePath, searchPattern, ignoreCase);

                // Files are tried in array order and the first statement found wins, so an earlier
                // file shadows a later one defining the same table.
                if (ddlTemplate != null) {
                    return ddlTemplate;
                }
            }

            // 8. 所有文件都未找到
            return null;

        } catch (Exception e) {
            // 9. 异常时返回null
            return null;
        }
    }

    /**
     * 获取候选模板文件列表
     * <p>根据数据库类型返回可能包含DDL的模板文件名列表</p>
     *
     * @param dbType 数据库类型
     * @return 候选文件名数组
     */
    protected String[] _getCandidateTemplateFiles(DatabaseTypeEnum dbType) {
        if (dbType == null) {
            return null;
        }

        // File names use the constant name while the directory uses getDbTypeCode, so for
        // ClickHouse the first candidate is Fah_VLA_DDL_ClickHouse.sql inside the directory built
        // from the type code.
        String dbTypeCode = dbType.name();

        // 候选模板文件列表：
        // 1. VLA DDL模板
        // 2. UJ DDL模板
        // 3. 索引模板
        return new String[] {
                "Fah_VLA_DDL_" + dbTypeCode + ".sql",
                "Fah_UJ_DDL_" + dbTypeCode + ".sql",
                "Fah_VLA_INDEX_TEMPLATE_" + dbTypeCode + ".sql"
        };
    }

    /**
     * 从资源文件中搜索DDL语句
     * <p>在指定的资源文件中搜索包含目标表名的CREATE TABLE语句</p>
     * <p>提取策略：</p>
     * <ul>
     *   <li>找到匹配的CREATE TABLE行开始</li>
     *   <li>收集所有行直到遇到分割线或分号结束</li>
     *   <li>保留完整的DDL语句格式</li>
     * </ul>
     *
     * @param resourcePath 资源文件路径
     * @param searchPattern 搜索模式
     * @param ignoreCase 是否忽略大小写
     * @return DDL语句内容，未找到时返回null
     */
    protected String _searchDDLInResource(String resourcePath, String searchPattern, boolean ignoreCase) {
        // The path is resolved against the classpath root by this class's class loader; a missing
        // resource gives a null stream and so null.
        try (InputStream is = this.getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (is == null) {
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            StringBuilder ddlBuffer = null;
            boolean foundDDL = false;

            while ((line = reader.readLine()) != null) {
                // 处理大小写
                String processedLine = ignoreCase ? line.toLowerCase(Locale.ROOT) : line;

                // 检查是否到达分割线
                if (foundDDL && ddlBuffer != null && line.trim().startsWith("----------")) {
                    // 返回当前找到的DDL
                    return ddlBuffer.toString().trim();
                }

                // 检查是否开始新的DDL
                if (!foundDDL && _containsTableName(processedLine, searchPattern)) {
                    // 开始收集DDL
                    foundDDL = true;
                    ddlBuffer = new StringBuilder();
                    ddlBuffer.append(line).append("\n");
                    // A statement written on one line ending with ";" is returned at once.
                    if (line.trim().endsWith(";")) {
                        return ddlBuffer.toString().trim();
                    }
                    continue;
                }

                // 如果正在收集DDL，添加到缓冲区
                if (foundDDL && ddlBuffer != null) {
                    // 添加当前行到DDL
                    ddlBuffer.append(line).append("\n");

                    // 检查是否遇到语句结束标志
                    if (line.trim().endsWith(";")) {
                        // 返回完整的DDL
                        return ddlBuffer.toString().trim();
                    }
                }
            }

            // 文件结束但DDL未以分号结束
            if (foundDDL && ddlBuffer != null && ddlBuffer.length() > 0) {
                // A statement still open at end of file is returned as collected.
                return ddlBuffer.toString().trim();
            }

        } catch (Exception e) {
            // 忽略资源读取异常
        }

        // Reached when the pattern never matched or when reading threw, since the catch swallows
        // the error.
        return null;
    }

    private static boolean _containsTableName(String line, String pattern) {
        int idx = line.indexOf(pattern);
        while (idx >= 0) {
            int end = idx + pattern.length();
            if (end >= line.length()) {
                return true;
            }
            char c = line.charAt(end);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                return true;
            }
            idx = line.indexOf(pattern, idx + 1);
        }
        return false;
    }
}
