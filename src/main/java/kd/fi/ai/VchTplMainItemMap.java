/*
 * Dimension item of the cash-flow main-item dimension setting of a voucher template.
 */
package kd.fi.ai;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;

@DataEntityTypeAttribute(name = "VchTplMainItemMap")
public class VchTplMainItemMap extends AbstractVchTplItemMap {
	private static final long serialVersionUID = 1L;
}
