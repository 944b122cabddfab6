/*
 * Forwards a hint table and its conditions to ShardingHintContext.createAndSet and returns the
 * context it creates.
 */
package kd.bos.xdb.hint;

public class FahShardingHintContext {
    public static ShardingHintContext createAndSet(String hintTable, HintCondition... hintConditions) {
        return ShardingHintContext.createAndSet(hintTable, hintConditions);
    }
}
