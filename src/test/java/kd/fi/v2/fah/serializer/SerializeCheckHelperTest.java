/*
 * Tests the serialization check helper against one model that round-trips faithfully and one that
 * loses a field. Model nests a child list and a map, so the JSON, Base64 and Kryo checks all have
 * nested collections to rebuild. LossyModel writes its code but its setter drops it. The
 * expected-value arrays list values that must appear in the produced JSON.
 */
package kd.fi.v2.fah.serializer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.fi.v2.fah.utils.Assert;

public class SerializeCheckHelperTest {

    public static class Model implements Serializable {
        private Long id;
        private String name;
        private BigDecimal amount;
        /**
         * The collections start out empty rather than null, so a freshly built child such as the
         * one in model() carries empty ones.
         */
        private List<Model> children = new ArrayList<>();
        private Map<String, Integer> flags = new HashMap<>();

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public List<Model> getChildren() {
            return children;
        }

        public void setChildren(List<Model> children) {
            this.children = children;
        }

        public Map<String, Integer> getFlags() {
            return flags;
        }

        public void setFlags(Map<String, Integer> flags) {
            this.flags = flags;
        }
    }

    /** Its code is written to JSON but the setter ignores it, so a round trip loses it. */
    public static class LossyModel implements Serializable {
        private String code;

        /**
         * withCode sets the field directly because setCode throws its argument away; it is the
         * only way to give this object a code.
         */
        public LossyModel withCode(String code) {
            this.code = code;
            return this;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            // ignored
        }
    }

    private static Model model() {
        Model child = new Model();
        child.setId(2L);
        child.setName("child");
        Model root = new Model();
        root.setId(1L);
        root.setName("root");
        root.setAmount(new BigDecimal("12.50"));
        root.setChildren(new ArrayList<>(Arrays.asList(child)));
        // Two flags give the map round trip more than one entry to compare.
        root.getFlags().put("b", 2);
        root.getFlags().put("a", 1);
        return root;
    }

    @Test
    public void roundTripsPassForAFaithfulModel() {
        SerializeCheckHelper helper = SerializeCheckHelper.create(null);
        // The expected values are both names and the amount, the last given as a double.
        helper.checkJsonSerialize(model(), Model.class, false, new Object[]{"root", 12.50, "child"});
        assertTrue(helper.checkBase64SerializeEx(model()));
        assertTrue(helper.checkKryoSerializeEx(model()));
    }

    @Test
    public void jsonCheckFailsWhenAFieldIsLost() {
        SerializeCheckHelper helper = SerializeCheckHelper.create(null);
        LossyModel lossy = new LossyModel().withCode("B2");
        // The Ex form reports a failed check by returning false, while checkJsonSerialize below
        // throws AssertFailedException. A test has to use the form that matches how it checks the
        // result.
        assertFalse(helper.checkJsonSerializeEx(lossy));
        try {
            helper.checkJsonSerialize(lossy, LossyModel.class, false);
            fail("a lost field must fail the check");
        } catch (Assert.AssertFailedException expected) {
            // expected
        }
        try {
            // Even a faithful model fails when an expected value is absent from the JSON.
            helper.checkJsonSerialize(model(), Model.class, false, new Object[]{"missing-value"});
            fail("a value missing from the JSON must fail the check");
        } catch (Assert.AssertFailedException expected) {
            // expected
        }
    }

    @Test
    public void compressedCheckFindsTheValuesInTheJson() {
        // Passes when no exception escapes, which requires both names to be found in the JSON
        // produced with this argument set.
        SerializeCheckHelper.create(null).checkJsonSerializeEx(model(), Model.class, null, null, false, false, true, "",
                new Object[]{"root", "child"});
    }
}
