/*
 * Dimension item of the account-level dimension setting of a voucher template.
 */
package kd.fi.ai;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;

@DataEntityTypeAttribute(name = "VchTplAcctItemMap")
public class VchTplAcctItemMap extends AbstractVchTplItemMap {
	private static final long serialVersionUID = 1L;
}
