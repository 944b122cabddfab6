/*
 * Renders the parameter rows held in a DTO collection's insert SQL builder as a boxed text table,
 * or as splitter-separated lines, and hands each finished line to a caller-supplied consumer. The
 * table path makes two passes. First it feeds every header string and cell to DumpColumnWidthInfo,
 * which grows the per-column widths and marks which row of each column holds Chinese characters.
 * Then it resets the row index and formats each line, asking DumpColumnWidthInfo for a format
 * template per cell. The header is row 0 in both passes, so the row counter must advance the same
 * way in each pass, or the Chinese-character marks land on the wrong line.
 */
package kd.fi.v2.fah.dump;

import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import kd.fi.v2.fah.dto.AbstractBaseDTOCollection;
import kd.fi.v2.fah.meta.SimpleBaseDTOMeta;
import kd.fi.v2.fah.models.table.meta.impl.SimpleTableFieldMeta;
import kd.fi.v2.fah.sqlbuilder.impl.BaseInsertSqlBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * <p>
 * StandardDTO 打印存储
 * </p>
 */
public class DTOCollectionDumpHelper {

    /**
     * <pre>
     * 列打印宽度信息处理
     * 1. 在dump前，通过 updateColumnWidth 获取 columnWidths 信息。
     * 2. 在dump时，通过 getColumnTemplate获取 每列最终的 模板信息
     * </pre>
     */
    static class DumpColumnWidthInfo {
        /**
         * Widest display width seen so far per column; values only ever grow, through Math.max.
         */
        int[] columnWidths;

        //在对应列中，是否包含 【中文或特殊字符】
        BitSet[] unicodeRows;

        //当前处理的行号
        int currentDumpRowIndex;


        /**
         * 默认的 格式化 模板
         */
        String[] defaultOutputTemplate;

        /**
         * 初始化
         *
         * @param columnCnt 列数
         */
        public DumpColumnWidthInfo(int columnCnt) {
            // Widths start at 1, not 0, so a column whose cells are all null or empty still takes
            // at least one character.
            columnWidths = new int[columnCnt];
            //默认是1，因为值列
            Arrays.fill(columnWidths, 1);

            // Each column gets its own empty BitSet up front, so the update and lookup methods can
            // index it without null checks.
            unicodeRows = new BitSet[columnCnt];
            for (int i = 0; i < columnCnt; i++) {
                unicodeRows[i] = new BitSet();
            }

            // Row 0 is the header row when a header is printed; otherwise it is the first data
            // row.
            currentDumpRowIndex = 0;
        }

        /**
         * 获取宽度 数组
         */
        public int[] getColumnWidths() {
            return columnWidths;
        }

        /**
         * 获取 列宽度
         */
        public int getColumnWidth(int columnIndex) {
            return columnWidths[columnIndex];
        }

        /**
         * 通过 新的宽度 更新
         */
        public void updateColumnWidth(int columnIndex, int newWidth, boolean hasUnicodeStr) {
            // Here the caller supplies the width and the Chinese-character flag already computed;
            // the width still only widens.
            columnWidths[columnIndex] = Math.max(columnWidths[columnIndex], newWidth);

            if (hasUnicodeStr) {
                unicodeRows[columnIndex].set(currentDumpRowIndex);
            }
        }

        /**
         * 通过 内容更新列宽度
         */
        public void updateColumnWidth(int columnIndex, Object columnValue) {
            //== 1. 计算当前列位置
            int[] displayWidth = getObjectDisplayWidth(columnValue);

            //== 确认列宽
            columnWidths[columnIndex] = Math.max(columnWidths[columnIndex],
                    displayWidth[0] + displayWidth[1]);

            //== 如果包含 中文或者 特殊字符，则标记
            if (displayWidth[1] > 0) {
                // Column width counts each Chinese character as 2, e.g. "ab中" gives {2,2} and
                // width 4; the bit is set only for this row, so other rows of the same column keep
                // the default template.
                unicodeRows[columnIndex].set(currentDumpRowIndex);
            }
        }

        /**
         * 本列 是否包含 中文或者宽字符
         */
        public boolean isColumnContainUnicodeStr(int columnIndex) {
            // The answer depends on currentDumpRowIndex, so it is only valid for the cell
            // currently being printed, numbered the same way as in the measuring pass.
            return unicodeRows[columnIndex].get(currentDumpRowIndex);
        }


        /**
         * 通过当前统计信息，获取默认的输出模板
         */
        public String[] buildDefaultTemplate(boolean leftAligned) {
            // One template per column from the final widths, e.g. width 5 left-aligned gives
            // "%-5s", width 5 right-aligned gives "%5s".
            defaultOutputTemplate = new String[columnWidths.length];
            for (int i = 0; i < columnWidths.length; i++) {
                defaultOutputTemplate[i] = (leftAligned ? "%-" : "%") + columnWidths[i] + "s";
            }
            return defaultOutputTemplate;
        }

        /**
         * 获取默认的输出模板
         */
        public String[] getDefaultOutputTemplate(boolean leftAligned) {
            // Built once on first call and then cached, so only the leftAligned value of that
            // first call shapes the cached templates.
            if (defaultOutputTemplate == null) {
                buildDefaultTemplate(leftAligned);
            }
            return defaultOutputTemplate;
        }

        /**
         * 获取最终的输出列模板
         */
        public String getColumnTemplate(int columnIndex, boolean leftAligned, Object columnValue) {
            //==1. 如果包含 中文或者特殊字符(宽度2)，则重新调整 格式化
            if (isColumnContainUnicodeStr(columnIndex)) {

                // String.format pads by char count, but each Chinese character shows as two
                // columns, so the width is reduced by the Chinese character count (displayWidth[1]
                // / 2). Example: width 6, value "ab中" gives {2,2}, so the template becomes width
                // 5; "ab中" is padded with 2 spaces and shows 2+2+2 = 6 columns.
                int[] displayWidth = getObjectDisplayWidth(columnValue);

                //== 如果包含 中文或者 特殊字符，则需要重新形成模板
                //Unicode字符 在默认编码下，默认宽度为2
                return (leftAligned ? "%-" : "%") + (columnWidths[columnIndex] - displayWidth[1] / 2) + "s";
            }

            // Cells with no Chinese characters use the cached per-column template.
            return getDefaultOutputTemplate(leftAligned)[columnIndex];
        }

        /**
         * 获取 居中模板
         */
        public String getCenterAlignedTemplate(int columnIndex, Object columnValue) {
            // Centers the value within this column's measured width.
            return getCenterAlignedTemplateEx(columnWidths[columnIndex], columnValue);
        }

        /**
         * 获取 居中模板
         *
         * @param totalWidth  期望的总宽度
         * @param columnValue 显示的内容
         */
        public String getCenterAlignedTemplateEx(int totalWidth, Object columnValue) {
            // Example: totalWidth 20 and a title of 8 chars give mid 10, offset 10 - 4 = 6, so the
            // template is 6 spaces followed by "%-14s".
            int mid = totalWidth / 2;

            int[] displayWidth = getObjectDisplayWidth(columnValue);
            // displayWidth[1] / 2 turns the doubled Chinese width back into a character count, so
            // srcLength is the string's char count.
            int srcLength = displayWidth[0] + displayWidth[1] / 2;

            //中间对齐时，需要 两边的空白区域一样
            int srcOffset = mid - srcLength / 2;
            return buildLineStr(srcOffset, " ") + "%-" + (totalWidth - srcOffset) + "s";
        }

        /**
         * 排除掉 中文 转换字符的宽度
         * [0]:默认字符宽度
         * [1]:中文或者特殊字符的宽度
         */
        public int[] getObjectDisplayWidth(Object src) {
            //== 默认的long字符，即为 字符串长度
            int[] result = {0, 0};
            if (src instanceof String) {
                //== 非long字符 需要排除掉 中文，特殊字符
                for (char c : ((String) src).toCharArray()) {
                    // Only chars in 0x4E00 to 0x9FA5 (the CJK Unified Ideographs block) count as
                    // wide; every other char, including full-width punctuation, counts as 1.
                    if (c >= 0x4e00 && c <= 0x9fa5) {
                        //中文 宽度 默认为2
                        result[1] += 2;
                    } else {
                        result[0] += 1;
                    }
                }
            } else if (src != null) {
                // Non-String values are measured by the length of their String.valueOf text and
                // are never marked as wide; null yields {0,0}.
                result[0] = String.valueOf(src).length();
            }
            return result;
        }

        public void moveToNextRow() {
            currentDumpRowIndex += 1;
        }

        public void resetRowIndex() {
            currentDumpRowIndex = 0;
        }
    }

    /**
     * 普通打印 表格DTO 数据，使用  字段显示
     *
     * @param srcDTO         源DTO ==>本类不做参数有效性校验，由前置函数保证
     * @param headerDumpFunc 字段表头 打印
     * @param dumpConsumer   日志打印方法
     * @param leftAligned    左对齐
     */
    public static void dumpDTOData(AbstractBaseDTOCollection srcDTO,
                                   Function<SimpleTableFieldMeta, String> headerDumpFunc,
                                   Consumer<String> dumpConsumer,
                                   boolean leftAligned) {

        // A null collection emits nothing.
        if (srcDTO == null) {
            return;
        }

        // Each data row is read at indexes 0 to columnCnt-1, so every row array must hold at least
        // this many values.
        int columnCnt = srcDTO.getRealDBFieldCnt();
        if (columnCnt <= 0) {
            //no column
            return;
        }
        //== 中文、英文符号，特殊的unicode字符，对控制台日志打印有影响，需要进行纠正，否则会出现打印格式错位。
        DumpColumnWidthInfo widthInfo = new DumpColumnWidthInfo(columnCnt);

        // Header cells default to "", so positions whose header function returns null print
        // blank.
        String[] headerBuf = new String[columnCnt];
        Arrays.fill(headerBuf, "");
        int colIdx = 0;

        if (headerDumpFunc != null) {
            //when use dump with columnName
            SimpleBaseDTOMeta dtoMeta = srcDTO.getDtoMetaEx();
            String strBuf;
            // Header position i is the i-th real table field, as data column i is; null or
            // non-table entries are skipped and take no position.
            for (SimpleTableFieldMeta field : dtoMeta) {
                if (field != null && field.isRealTableField()) {
                    strBuf = headerDumpFunc.apply(field);
                    if (strBuf != null) {
                        headerBuf[colIdx] = strBuf;
                        widthInfo.updateColumnWidth(colIdx, strBuf);
                    }
                    colIdx++;
                }
            }
            //== 切换到下一行
            widthInfo.moveToNextRow();
        }

        // Data comes only from the SQL builder's parameter rows.
        BaseInsertSqlBuilder sqlBuilder = srcDTO.getInnerSqlBuilder();
        //== 构造出 每行数据输出信息
        List<Object[]> rows = null;
        // rows is assigned inside the condition, so it stays null when there is no builder, and
        // the title then reports 0 records.
        if (sqlBuilder != null && (rows = sqlBuilder.getSqlParams()) != null) {
            //== 计算每行数据显示宽度
            for (Object[] row : rows) {
                // Only the first columnCnt values of each row are measured and printed.
                for (int i = 0; i < columnCnt; i++) {
                    //== 进行宽度更新
                    widthInfo.updateColumnWidth(i, row[i]);
                }

                //== 切换到下一行
                widthInfo.moveToNextRow();
            }

        }

        //== 重置行号
        widthInfo.resetRowIndex();

        // The row index was just reset to 0, so the print pass numbers rows exactly as the
        // measuring pass did.
        StringBuilder outputBuf = new StringBuilder();

        //== 如果有标题列，则进行 打印，否则 跳过
        if (headerDumpFunc != null) {
            // Sums column widths only, without the " | " separators, so the title centers over the
            // cell content width rather than the full line.
            int totalWidth = 0;
            StringBuilder headerLine = new StringBuilder();
            // The border mirrors the cell layout: "| " + cell + " | " per column corresponds to
            // "+-" + dashes + "-+-". Widths 3 and 2 give "+----+----+-" above "| abc | de | ".
            headerLine.append("+-");
            outputBuf.append("| ");

            Object cellValue;
            for (int i = 0; i < columnCnt; i++) {
                cellValue = headerBuf[i];
                // Header cells go through the same per-cell template as data, so Chinese headers
                // get the adjusted width too.
                outputBuf.append(String.format(widthInfo.getColumnTemplate(i, leftAligned, cellValue), cellValue))
                        .append(" | ");
                buildLine(headerLine, widthInfo.getColumnWidth(i), "-");
                headerLine.append("-+-");

                //== 总宽度 也加上
                totalWidth += widthInfo.getColumnWidth(i);
            }
            //=== 打印 标题
            Object titleText = String.format("[DTO:%s] Load %d Record(s) From [Table:%s]", srcDTO.getClass().getSimpleName(),
                    (rows != null ? rows.size() : 0), srcDTO.getTableName());
            // The title is centered over totalWidth.
            dumpConsumer.accept(String.format(widthInfo.getCenterAlignedTemplateEx(totalWidth, titleText), titleText));

            //= 打印 列头
            dumpConsumer.accept(headerLine.toString());
            // Output order is title, border, header cells, border.
            dumpConsumer.accept(outputBuf.toString());
            dumpConsumer.accept(headerLine.toString());

            //== 切换到下一行
            widthInfo.moveToNextRow();
        }

        //== 进行数据 打印
        if (rows != null) {
            // The header already advanced the row counter, so the first data row is row 1 in both
            // passes, or row 0 when there is no header.
            Object cellValue;
            for (Object[] row : rows) {
                // The buffer is reused for every line and cleared here; the header line was
                // already emitted.
                outputBuf.setLength(0);
                outputBuf.append("| ");
                for (int i = 0; i < columnCnt; i++) {
                    cellValue = row[i];
                    outputBuf.append(String.format(widthInfo.getColumnTemplate(i, leftAligned, cellValue), cellValue))
                            .append(" | ");
                }
                // One consumer call per row; no closing border follows the last row.
                dumpConsumer.accept(outputBuf.toString());

                //== 切换到下一行
                widthInfo.moveToNextRow();
            }
        }
    }

    /**
     * Builds a line of a specified size using the provided line character.
     *
     * @param buf      The buffer the line is appended to.
     * @param size     The size of the line.
     * @param lineChar The line character to use for building the line.
     */
    public static void buildLine(StringBuilder buf, int size, String lineChar) {
        // Appends size copies of lineChar; zero or a negative size appends nothing.
        for (int i = 0; i < size; i++) {
            buf.append(lineChar);
        }
    }

    /**
     * 构造 字符串行 数据
     */
    public static String buildLineStr(int size, String lineChar) {
        // A negative size, such as a centering offset for a title wider than the table, yields "".
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < size; i++) {
            buf.append(lineChar);
        }
        return buf.toString();
    }

    /**
     * 普通打印 表格DTO 数据，使用  字段显示
     *
     * @param srcDTO       源DTO ==>本类不做参数有效性校验，由前置函数保证
     * @param dumpConsumer 日志打印方法
     * @param leftAligned  左对齐
     */
    public static void dumpDTOData(AbstractBaseDTOCollection srcDTO, Consumer<String> dumpConsumer, boolean leftAligned) {
        // Uses each field's getDbFieldNum value as the header text.
        dumpDTOData(srcDTO, SimpleTableFieldMeta::getDbFieldNum, dumpConsumer, leftAligned);
    }

    /**
     * dto 日志信息发送
     *
     * @param srcDTO       源DTO ==>本类不做参数有效性校验，由前置函数保证
     * @param dumpConsumer 日志打印方法
     * @param withHeader   是否打印 表头字段名称
     */
    public static void dumpDTOData(AbstractBaseDTOCollection srcDTO, boolean withHeader, Consumer<String> dumpConsumer) {
        //== 默认使用 数据库字段名称
        dumpDTOData(srcDTO, withHeader ? SimpleTableFieldMeta::getDbFieldNum : null, dumpConsumer, true);
    }

    /**
     * 输出DTO数据，使用 splitter 进行分割
     *
     * @param srcDTO         源DTO ==>本类不做参数有效性校验，由前置函数保证
     * @param headerDumpFunc 字段表头 打印
     * @param dumpConsumer   日志打印方法
     * @param splitter       字段分隔符
     * @param withHeader     是否在 首行打印 标题
     */
    public static void writeDTOData(AbstractBaseDTOCollection srcDTO,
                                    Function<SimpleTableFieldMeta, String> headerDumpFunc,
                                    Consumer<String> dumpConsumer,
                                    String splitter,
                                    boolean withHeader) {

        // A null collection emits nothing.
        if (srcDTO == null) {
            return;
        }

        // Here the column count comes from getColumnCnt and only gates the output; the header
        // walks every meta entry.
        int columnCnt = srcDTO.getColumnCnt();
        if (columnCnt <= 0) {
            //no column
            return;
        }

        int colIdx = 0;
        // A header line is written only when both the flag is set and a header function is given.
        if (withHeader && headerDumpFunc != null) {
            //when use dump with columnName
            StringBuilder headerBufLine = new StringBuilder();
            String strBuf;
            SimpleBaseDTOMeta dtoMeta = srcDTO.getDtoMetaEx();
            for (SimpleTableFieldMeta field : dtoMeta) {
                if (field != null) {
                    strBuf = headerDumpFunc.apply(field);
                    if (strBuf != null) {
                        // The splitter depends on the meta position, not on whether a name was
                        // already written: a skipped first entry leaves a leading splitter, and
                        // skipped later entries leave no gap.
                        if (colIdx > 0) {
                            headerBufLine.append(splitter);
                        }
                        headerBufLine.append(strBuf);
                    }
                }
                colIdx++;
            }
            dumpConsumer.accept(headerBufLine.toString());
        }

        if (srcDTO.getTotalRowCnt() > 0) {
            // Rows are read through the view from createViewDTO rather than by moving srcDTO
            // itself.
            AbstractBaseDTOCollection viewDto = srcDTO.createViewDTO();

            //构造 数据内容
            Object[] rowValues;
            String strBuf;
            // The loop runs until moveToNextParamRow returns a negative value; null rows are
            // skipped without output.
            while (viewDto.moveToNextParamRow() >= 0) {
                rowValues = viewDto._getCurrentSqlBufferRow();
                if (rowValues == null) {
                    //跳过
                    continue;
                }
                // One line per row, with the values joined by splitter through
                // StringUtils.arrayToString.
                strBuf = StringUtils.arrayToString(rowValues, splitter);
                dumpConsumer.accept(strBuf);
            }
        }
    }

    /**
     * 输出List对象信息
     *
     * @param srcDTO       源DTO ==>本类不做参数有效性校验，由前置函数保证
     * @param dumpConsumer 日志打印方法
     * @param splitter     字段分隔符
     */
    public static void writeDTOData(List<Object[]> srcDTO, Consumer<String> dumpConsumer, String splitter) {

        // A null or empty list emits nothing.
        if (srcDTO == null || srcDTO.isEmpty()) {
            return;
        }
        String strBuf;
        for (Object[] row : srcDTO) {
            strBuf = StringUtils.arrayToString(row, splitter);
            dumpConsumer.accept(strBuf);
        }
    }
}
