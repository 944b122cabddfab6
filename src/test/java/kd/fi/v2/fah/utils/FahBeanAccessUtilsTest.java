package kd.fi.v2.fah.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class FahBeanAccessUtilsTest {

    public static class NoDefaultCtor {
        static final List<String> SEEN = new ArrayList<>();
        private final String text;
        private boolean flag;

        public NoDefaultCtor(int number, String text) {
            if (number != 3) {
                throw new IllegalArgumentException("only 3 is accepted");
            }
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setFlag(boolean flag) {
            SEEN.add("flag=" + flag);
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }
    }

    public enum Side {
        DEBIT, CREDIT
    }

    public static class BySide {
        private final Side side;

        public BySide(Side side) {
            if (side == null) {
                throw new IllegalArgumentException("a side is needed");
            }
            this.side = side;
        }

        public Side getSide() {
            return side;
        }
    }

    @Test
    public void buildsInstanceFromSampleArgumentsAndProbesMethods() {
        NoDefaultCtor.SEEN.clear();
        int called = FahBeanAccessUtils.tryAccessClassMethod(NoDefaultCtor.class, null);
        // getText and isFlag; the instance came from the constructor combination (3, "ABC").
        assertEquals(2, called);
        assertTrue(NoDefaultCtor.SEEN.contains("flag=true") && NoDefaultCtor.SEEN.contains("flag=false"));
    }

    @Test
    public void findsAMethodWithoutParameters() {
        assertEquals("getText", FahBeanAccessUtils.foundMethod(NoDefaultCtor.class, "getText", null).getName());
    }

    @Test
    public void writableOrReadableOnlyPropertiesAreCheckedOnTheirOwnSide() {
        assertEquals(Collections.singleton("flag"), FahBeanAccessUtils.getClassAllPropertyDescriptors(NoDefaultCtor.class, true, false).keySet());
        assertEquals(new HashSet<>(Arrays.asList("class", "flag", "text")),
                FahBeanAccessUtils.getClassAllPropertyDescriptors(NoDefaultCtor.class, false, true).keySet());
    }

    @Test
    public void enumConstructorArgumentsAreTakenFromTheEnumValues() {
        assertEquals(1, FahBeanAccessUtils.tryAccessClassMethod(BySide.class, null));
    }
}
