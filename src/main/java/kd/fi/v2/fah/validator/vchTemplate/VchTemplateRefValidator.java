/*
 * Finds which voucher templates mention given field names inside their stored fxml text, working
 * on raw characters rather than a JSON parser. getVoucherTemplateJsonMap loads the id-to-fxml
 * pairs for templates whose source bill is the entity or, when one is configured, its parent bill.
 * The callback overload scans each text for every field and reports each hit to a consumer. The
 * map overload gathers those reports into a map from template id to the set of field names found.
 * No state is kept between calls.
 */
package kd.fi.v2.fah.validator.vchTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.VchTemplateMatchKeyEnum;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 检验凭证模板表体分录之间是否进行了引用
 *
 */
public class VchTemplateRefValidator {

    /**
     * Calls the consumer at most once per template and field, and only when at least one
     * occurrence sits under a key that VchTemplateMatchKeyEnum.isKeyMatched accepts. The same
     * matchFieldBuffer object is handed over every time with only its key reset, so a consumer
     * that keeps the object will see later field names.
     */
    public static void checkVchTemplateRefessrence(String entityNumber, List<String> checkFields, BiConsumer<Long, PairTuple<String, String>> consumer){
        Map<Long, String> voucherTemplateJsonMap = getVoucherTemplateJsonMap(entityNumber);
        for (Map.Entry<Long, String> entry : voucherTemplateJsonMap.entrySet()) {
            PairTuple<String, String> matchFieldBuffer = new PairTuple<>(null, null);
            for (String checkField : checkFields) {
                Long templateId = entry.getKey();
                String json = entry.getValue();
                char[] sourceCharts = json.toCharArray();
                int counts = 0;
                // 前提: 所有非系统属性字段名称前后一定串着双引号；
                // 遍历json字符串， 每次的起始位重定位
                for (int startPos = json.indexOf(checkField); startPos != -1; startPos = json.indexOf(checkField, startPos + 1)){
                    // map key 起始位
                    int leftPos = StringUtils.findWordLeftPos(sourceCharts, startPos , '"', '\\');
                    // key value 间分隔符位置
                    int kvSplitterPos = StringUtils.findWordLeftPos(sourceCharts, leftPos - 1 , '"', '\\');
                    // 抽取出key 变量
                    String key = StringUtils.parseWord(sourceCharts, kvSplitterPos - 1, '"', '\\');
                    // The key is the quote-delimited name found two words to the left of the
                    // match, so a field counts only where its enclosing key passes the enum check;
                    // for example, two occurrences of which only one sits under a matching key
                    // give counts 1.
                    if (VchTemplateMatchKeyEnum.isKeyMatched(key)){
                        counts ++;
                    }
                }
                // Only presence matters here: counts of 3 and counts of 1 both lead to a single
                // callback.
                if (counts > 0){
                    matchFieldBuffer.setKey(checkField);
                    consumer.accept(templateId, matchFieldBuffer);
                }
            }
        }
    }

    // 检查v2凭证模板表体分录字段引用情况
    public static Map<Long, Set<String>> checkVchTemplateRefessrence(String entityNumber, List<String> checkFields){
        Map<Long, Set<String>> result = new HashMap<>();
        // Creates the set on a template's first hit and copies only the field name out of the
        // buffer, because the buffer object is reused across callbacks.
        checkVchTemplateRefessrence(entityNumber, checkFields, (templateId, matchFieldBuffer) -> {
            Set<String> fields = result.get(templateId);
            if (fields == null){
                fields = new HashSet<>();
                fields.add(matchFieldBuffer.getKey());
            }else{
                fields.add(matchFieldBuffer.getKey());
            }
            result.put(templateId, fields);
        });
        return result;
    }

    public static Map<Long, String> getVoucherTemplateJsonMap(String entityNumber){
        List<QFilter> filterList = new ArrayList<>();
        // 单据查询
        QFilter billTypeFilter = new QFilter("fsourcebill", "=", entityNumber);
        // Looks up the parent bill configured for entityNumber; for example, a parent P widens the
        // filter to fsourcebill = entityNumber or fsourcebill = P.
        DynamicObject dapConfig = BusinessDataServiceHelper.loadSingleFromCache("ai_dapconfig", "parentbill.id", new QFilter("billentity.id", "=", entityNumber).toArray());
        if (dapConfig != null && StringUtils.isNotEmpty(dapConfig.getString("parentbill.id"))){
            billTypeFilter.or(new QFilter("fsourcebill", "=", dapConfig.getString("parentbill.id")));
        }
        filterList.add(billTypeFilter);
        Map<Long, String> result = new HashMap<>(2);
        // The try-with-resources block closes the DataSet even if reading a row fails; a repeated
        // id would keep the fxml of the last such row.
        try(DataSet ds = QueryServiceHelper.queryDataSet(VchTemplateRefValidator.class.getName(),
                "ai_vchtemplate", "id,fxml", filterList.toArray(new QFilter[0]), null)){
            for (Row row : ds) {
                result.put(row.getLong("id"), row.getString("fxml"));
            }
        }
        return result;
    }
}
