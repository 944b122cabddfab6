/*
 * Common base of the accounting-dimension settings of a voucher template (VchTplAsst,
 * VchTplMainAsst), so both can be held as one type in a template row.
 */
package kd.fi.ai;

import java.io.Serializable;

public abstract class AbstractVchTplAsst implements Serializable {
	private static final long serialVersionUID = 1L;
}
