// Stand-in for the platform's ShardingHintContext: a sharding hint scope; a single embedded database needs no routing, so it only records the hint.
package kd.bos.xdb.hint;

public class ShardingHintContext implements AutoCloseable {
    private final String table;
    private final HintCondition[] conditions;

    private ShardingHintContext(String table, HintCondition[] conditions) {
        this.table = table;
        this.conditions = conditions;
    }

    public static ShardingHintContext createAndSet(String table, HintCondition[] conditions) {
        return new ShardingHintContext(table, conditions);
    }

    public ShardingHintContext prepareShardingIndex() {
        return this;
    }

    public String getTable() {
        return table;
    }

    public HintCondition[] getConditions() {
        return conditions;
    }

    @Override
    public void close() {
    }
}
