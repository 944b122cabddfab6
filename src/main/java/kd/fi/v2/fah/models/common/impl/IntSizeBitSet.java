/*
 * Keeps bit positions 0 to 31 in one int: set turns a bit on, get tests it, previousSetBit scans
 * downward, and equality, hash and text are all built from that int.
 */
package kd.fi.v2.fah.models.common.impl;

import java.io.Serializable;

/**
 * 以一个 int 保存的位集合(位置 0 - 31)
 */
public class IntSizeBitSet implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int Max_Bit_Cnt = Integer.SIZE;

    protected int bits;

    public IntSizeBitSet() {
    }

    /**
     * Needed because Java uses only the low five bits of an int shift count, so without it 1 << 32
     * would silently act on bit 0.
     */
    protected static void checkIndex(int bitIndex) {
        if (bitIndex < 0 || bitIndex >= Max_Bit_Cnt) {
            throw new IndexOutOfBoundsException("bitIndex out of range [0, 31]: " + bitIndex);
        }
    }

    public boolean get(int bitIndex) {
        checkIndex(bitIndex);
        return (bits & (1 << bitIndex)) != 0;
    }

    public void set(int bitIndex) {
        checkIndex(bitIndex);
        bits |= (1 << bitIndex);
    }

    /**
     * 与 java.util.BitSet 相同: 返回不大于 fromIndex 的最近一个已设置的位置, 没有时返回 -1
     */
    public int previousSetBit(int fromIndex) {
        if (fromIndex < 0) {
            return -1;
        }
        // Clamping lets a large fromIndex search from the top; with bits 0b1010 and fromIndex 40
        // the scan starts at 31 and returns 3.
        for (int i = Math.min(fromIndex, Max_Bit_Cnt - 1); i >= 0; i--) {
            if ((bits & (1 << i)) != 0) {
                return i;
            }
        }
        return -1;
    }

    public int getBits() {
        return bits;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntSizeBitSet && ((IntSizeBitSet) o).bits == bits;
    }

    @Override
    public int hashCode() {
        return bits;
    }

    @Override
    public String toString() {
        return Integer.toBinaryString(bits);
    }
}
