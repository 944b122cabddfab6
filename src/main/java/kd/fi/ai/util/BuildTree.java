/*
 * Turns a voucher template formula into display text: every field path in it ("amount",
 * "entryentity.qty", "customer.name", looked up in the bill and, after a basedata field, in the
 * entity it references) is replaced by its display names joined with '.', while quoted text,
 * numbers, operators and unknown names stay as written.
 */
package kd.fi.ai.util;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.fi.ai.VchTplExpression;
import kd.fi.v2.fah.utils.StringUtils;

public class BuildTree {

    private BuildTree() {
    }

    /**
     * @param expression      公式
     * @param entityNumber    单据实体
     * @param useFilterString 为真时转换公式的过滤条件文本, 否则转换公式文本
     * @return 显示文本, 无公式时为空串
     */
    public static String tranVchTplFormula(VchTplExpression expression, String entityNumber, boolean useFilterString) {
        if (expression == null) {
            return "";
        }
        String text = useFilterString ? expression.getFilterString() : expression.getExpression();
        if (StringUtils.isEmptyEx(text)) {
            return "";
        }
        EntityType mainType = StringUtils.isEmptyEx(entityNumber) ? null : EntityMetadataCache.getDataEntityType(entityNumber);
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = i + 1;
            if (c == '\'' || c == '"') {
                int close = text.indexOf(c, i + 1);
                end = close < 0 ? text.length() : close + 1;
                result.append(text, i, end);
            } else if (Character.isLetter(c) || c == '_') {
                while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'
                        || text.charAt(end) == '.')) {
                    end++;
                }
                String path = text.substring(i, end);
                String displayName = mainType == null ? null : getDisplayName(mainType, path);
                result.append(displayName == null ? path : displayName);
            } else {
                result.append(c);
            }
            i = end;
        }
        return result.toString();
    }

    private static String getDisplayName(EntityType entityType, String path) {
        StringBuilder names = new StringBuilder();
        EntityType current = entityType;
        for (String name : path.split("\\.")) {
            IDataEntityProperty property = current == null ? null : current.findProperty(name);
            if (property == null || property.getDisplayName() == null) {
                return null;
            }
            if (names.length() > 0) {
                names.append('.');
            }
            names.append(property.getDisplayName().getLocaleValue());
            current = property instanceof BasedataProp
                    ? EntityMetadataCache.getDataEntityType(((BasedataProp) property).getBaseEntityId())
                    : property instanceof EntryProp && ((EntryProp) property).getItemType() instanceof EntityType
                            ? (EntityType) ((EntryProp) property).getItemType() : null;
        }
        return names.toString();
    }
}
