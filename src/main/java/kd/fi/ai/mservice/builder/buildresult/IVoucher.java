/*
 * A built voucher seen through its entry rows, whatever the entry type.
 */
package kd.fi.ai.mservice.builder.buildresult;

import java.util.List;

public interface IVoucher<E> {
	List<E> getEntryRows();
}
