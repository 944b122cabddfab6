package kd.fi.v2.fah.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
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

    @Test
    public void buildsInstanceFromSampleArgumentsAndProbesMethods() {
        NoDefaultCtor.SEEN.clear();
        int called = FahBeanAccessUtils.tryAccessClassMethod(NoDefaultCtor.class, null);
        // getText and isFlag; the instance came from the constructor combination (3, "ABC").
        assertEquals(2, called);
        assertTrue(NoDefaultCtor.SEEN.contains("flag=true") && NoDefaultCtor.SEEN.contains("flag=false"));
    }
}
