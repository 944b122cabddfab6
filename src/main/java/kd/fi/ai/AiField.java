/*
 * Base of the classes that collect field-key constants of an ai entity (BussinessVoucher).
 * It declares nothing itself.
 */
package kd.fi.ai;

public abstract class AiField {
}
