/*
 * Tests that FahFilterConditionBuilder turns either a fluent chain of conditions or a nested
 * QFilter into SimpleFilterRow objects, read back through build().getFilterRow(). The checks cover
 * field order, the logic string each row holds, compare types, brackets and the rejection of an
 * operator with no CompareTypeEnum counterpart.
 */
package kd.fi.v2.fah.sqlbuilder.qfilters;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.entity.filter.CompareTypeEnum;
import kd.bos.entity.filter.LogicOperate;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.orm.query.QFilter;

/**
 * Filter-condition models built for field pickers and list dialogs.
 */
public class FahFilterConditionBuilderTest {

    /**
     * The rows' logic values are compared as strings, so AND and OR hold the string form of the
     * LogicOperate values.
     */
    private static final String AND = String.valueOf(LogicOperate.AND.getValue());
    private static final String OR = String.valueOf(LogicOperate.OR.getValue());

    private static List<String> logics(List<SimpleFilterRow> rows) {
        return rows.stream().map(SimpleFilterRow::getLogic).collect(Collectors.toList());
    }

    @Test
    public void eachRowCarriesTheLogicJoiningItToTheNext() {
        // The chain reads org IN (1, 2) or status = C and enable = 1. Each row holds the logic
        // that joins it to the next condition, so org holds OR and status holds AND. The last row,
        // with nothing after it, still holds AND.
        List<SimpleFilterRow> rows = new FahFilterConditionBuilder("org", CompareTypeEnum.IN, Arrays.asList(1L, 2L))
                .or("status", CompareTypeEnum.EQUAL, "C")
                .and("enable", CompareTypeEnum.EQUAL, "1")
                .build().getFilterRow();

        assertEquals(Arrays.asList("org", "status", "enable"), rows.stream().map(SimpleFilterRow::getFieldName).collect(Collectors.toList()));
        assertEquals(Arrays.asList(OR, AND, AND), logics(rows));
        // The IN row keeps the whole list as its value, so it holds two values.
        assertEquals(2, rows.get(0).getValue().size());
        assertEquals(CompareTypeEnum.IN.getId(), rows.get(0).getCompareType());
    }

    @Test
    public void startNewGroupKeepsTheGroupInBrackets() {
        // startNewGroup after the two org conditions closes them into a bracket pair: ( org = 1 or
        // org = 2 ) and status = C.
        List<SimpleFilterRow> rows = new FahFilterConditionBuilder("org", CompareTypeEnum.EQUAL, 1L)
                .or("org", CompareTypeEnum.EQUAL, 2L)
                .startNewGroup()
                .and("status", CompareTypeEnum.EQUAL, "C")
                .build().getFilterRow();

        assertEquals(Arrays.asList("org", "org", "status"), rows.stream().map(SimpleFilterRow::getFieldName).collect(Collectors.toList()));
        // The opening bracket sits on the first row of the group and the closing bracket on its
        // last row.
        assertEquals("(", rows.get(0).getLeftBracket());
        assertEquals(")", rows.get(1).getRightBracket());
    }

    @Test
    public void nestedQFilterBecomesRowsInVisitOrder() {
        // The QFilter nests as (number like A% or amount > 10) and status != A. It is flattened in
        // visit order, and each row takes the logic that joins it to what follows.
        QFilter filter = new QFilter("number", "like", "A%").or(new QFilter("amount", ">", 10)).and(new QFilter("status", "!=", "A"));

        List<SimpleFilterRow> rows = new FahFilterConditionBuilder(filter).build().getFilterRow();

        assertEquals(Arrays.asList("number", "amount", "status"), rows.stream().map(SimpleFilterRow::getFieldName).collect(Collectors.toList()));
        assertEquals(Arrays.asList(OR, AND, AND), logics(rows));
        // Operator text maps to compare types: ">" gives GREATER and "!=" gives NOTEQUAL.
        assertEquals(CompareTypeEnum.GREATER.getId(), rows.get(1).getCompareType());
        assertEquals(CompareTypeEnum.NOTEQUAL.getId(), rows.get(2).getCompareType());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unsupportedCompareOperatorIsRejected() {
        // "between" has no matching compare type, and the test expects IllegalArgumentException
        // rather than a default.
        FahFilterConditionBuilder.convertQCPToCompareTypeEnum("between");
    }

    @Test
    public void notLikeQFilterBecomesNotLikeRow() {
        // The two-word operator "not like" must map to NOTLIKE as a whole.
        List<SimpleFilterRow> rows = new FahFilterConditionBuilder(new QFilter("number", "not like", "A%")).build().getFilterRow();

        assertEquals(CompareTypeEnum.NOTLIKE.getId(), rows.get(0).getCompareType());
    }
}
