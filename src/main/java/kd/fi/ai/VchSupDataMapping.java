/*
 * One base-data value row of a mapped supplementary cash-flow item: the same row as a main
 * cash-flow item's (VchMainDataMapping), kept under its own name for the supplementary list.
 */
package kd.fi.ai;

public class VchSupDataMapping extends VchMainDataMapping {
	private static final long serialVersionUID = 1L;
}
