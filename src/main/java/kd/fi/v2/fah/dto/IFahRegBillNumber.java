/*
 * Exposes the number of a registered bill through getNumber.
 */
package kd.fi.v2.fah.dto;

public interface IFahRegBillNumber {
    /**
     * get the number of this bill
     */
    String getNumber();
}
