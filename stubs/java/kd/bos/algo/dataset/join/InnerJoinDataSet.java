// Stand-in for the platform's InnerJoinDataSet: in-memory hash join (inner/left/right/full/cross) of two data sets.
package kd.bos.algo.dataset.join;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.AlgoConfig;
import kd.bos.algo.Field;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.AbstractDataSet;
import kd.bos.algo.dataset.CachedDataSet;
import kd.bos.algo.dataset.InnerRowIterator;
import kd.bos.algo.dataset.SettableArrayRow;
import kd.bos.algo.env.jvm.JvmEnvironment;
import kd.bos.algo.util.Tuple2;

public class InnerJoinDataSet extends AbstractDataSet {
    protected final AbstractDataSet left;
    protected final AbstractDataSet right;
    private final JoinDataSetBuilder joinBuilder;
    /** Per output column: {side (0 left, 1 right), source index}. */
    private int[][] outputSources;

    public InnerJoinDataSet(AbstractDataSet left, AbstractDataSet right, JoinDataSetBuilder builder) {
        super(left.getName() + "_join_" + right.getName(), new JvmEnvironment(new AlgoConfig(left.getName())));
        this.left = left;
        this.right = right;
        this.joinBuilder = builder;
    }

    @Override
    protected final InnerRowIterator createIterator() {
        return createIterator0();
    }

    protected InnerRowIterator createIterator0() {
        return new HashJoinIterator();
    }

    /**
     * A join whose layout is only known once its iterator has produced rows (a lazily re-queried
     * side) starts iterating here first.
     */
    @Override
    public RowMeta getRowMeta() {
        if (rowMeta == null && !isClosed()) {
            hasNext();
        }
        return super.getRowMeta();
    }

    @Override
    protected RowMeta createTargetRowMeta() {
        RowMeta lm = left.getRowMeta();
        RowMeta rm = right.getRowMeta();
        List<Field> fields = new ArrayList<>();
        List<int[]> sources = new ArrayList<>();
        Set<String> names = new HashSet<>();
        String[] lf = joinBuilder.getLeftFields();
        String[] rf = joinBuilder.getRightFields();
        if (lf == null) {
            lf = lm.getFieldNames();
            rf = rm.getFieldNames();
        }
        for (String f : lf) {
            addOutput(f, lm, 0, rm, fields, sources, names);
        }
        for (String f : rf) {
            addOutput(f, rm, 1, null, fields, sources, names);
        }
        outputSources = sources.toArray(new int[0][]);
        return new RowMeta(fields.toArray(new Field[0]));
    }

    /** Adds "expr [as] alias": expr looked up on the primary side, else on the fallback (right) side. */
    private static void addOutput(String spec, RowMeta primary, int side, RowMeta fallback, List<Field> fields,
                                  List<int[]> sources, Set<String> names) {
        String[] parts = spec.trim().split("\\s+");
        String alias = parts.length > 1 ? parts[parts.length - 1] : null;
        RowMeta meta = primary;
        int idx = primary.getFieldIndex(parts[0], fallback == null);
        if (idx < 0) {
            meta = fallback;
            side = 1;
            idx = fallback.getFieldIndex(parts[0], true);
        }
        Field src = meta.getField(idx);
        String name = alias != null ? alias : src.getAlias();
        if (names.add(name.toLowerCase(Locale.ROOT))) {
            fields.add(new Field(name, name, src.getDataType(), true));
            sources.add(new int[]{side, idx});
        }
    }

    @Override
    protected void realClose() {
        left.close();
        right.close();
    }

    private static Object keyPart(Object v) {
        if (v instanceof Number && !(v instanceof BigDecimal)) {
            v = new BigDecimal(v.toString());
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).stripTrailingZeros();
        }
        return v;
    }

    private static List<Object> key(Object[] row, int[] idx) {
        Object[] k = new Object[idx.length];
        for (int i = 0; i < idx.length; i++) {
            k[i] = keyPart(row[idx[i]]);
        }
        return Arrays.asList(k);
    }

    private class HashJoinIterator extends InnerRowIterator {
        private final JoinType type = joinBuilder.getJoinType();
        // the base getter: this class's own would start iterating again
        private final RowMeta outMeta = InnerJoinDataSet.super.getRowMeta();
        private final List<Object[]> rightRows;
        private final Map<List<Object>, List<Object[]>> rightIndex = new HashMap<>();
        private final Set<Object[]> matchedRight = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
        private final int[] leftKeys;
        private final int leftWidth;
        private final Deque<Object[]> pending = new ArrayDeque<>();
        private boolean leftDone;

        HashJoinIterator() {
            RowMeta lm = left.getRowMeta();
            RowMeta rm = right.getRowMeta();
            List<Tuple2<String, String>> on = joinBuilder.getOnList();
            leftKeys = new int[on.size()];
            int[] rightKeys = new int[on.size()];
            for (int i = 0; i < on.size(); i++) {
                leftKeys[i] = lm.getFieldIndex(on.get(i).t1);
                rightKeys[i] = rm.getFieldIndex(on.get(i).t2);
            }
            leftWidth = lm.getFieldCount();
            rightRows = CachedDataSet.drain(right, rm.getFieldCount());
            for (Object[] r : rightRows) {
                rightIndex.computeIfAbsent(key(r, rightKeys), k -> new ArrayList<>()).add(r);
            }
        }

        private Object[] combine(Object[] l, Object[] r) {
            Object[] out = new Object[outputSources.length];
            for (int i = 0; i < out.length; i++) {
                Object[] src = outputSources[i][0] == 0 ? l : r;
                out[i] = src == null ? null : src[outputSources[i][1]];
            }
            return out;
        }

        private void fill() {
            while (pending.isEmpty() && !leftDone) {
                if (!left.hasNext()) {
                    leftDone = true;
                    if (type == JoinType.RIGHT || type == JoinType.FULL) {
                        for (Object[] r : rightRows) {
                            if (!matchedRight.contains(r)) {
                                pending.add(combine(null, r));
                            }
                        }
                    }
                    return;
                }
                Row row = left.next();
                Object[] l = new Object[leftWidth];
                for (int i = 0; i < leftWidth; i++) {
                    l[i] = row.get(i);
                }
                List<Object[]> matches = type == JoinType.CROSS ? rightRows : rightIndex.get(key(l, leftKeys));
                if (matches == null || matches.isEmpty()) {
                    if (type == JoinType.LEFT || type == JoinType.FULL) {
                        pending.add(combine(l, null));
                    }
                    continue;
                }
                for (Object[] r : matches) {
                    matchedRight.add(r);
                    pending.add(combine(l, r));
                }
            }
        }

        @Override
        protected boolean _hasNext() {
            fill();
            return !pending.isEmpty();
        }

        @Override
        protected Row _next() {
            fill();
            return new SettableArrayRow(outMeta, pending.poll());
        }
    }
}
