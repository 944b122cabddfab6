/*
 * Checks that VchTplDcBinder maps XML element names to entity types only on an exact,
 * case-sensitive name match. It also checks that VCHTemplate.deserializeFromString reads template
 * XML through that binding and refuses a document whose root is not a template.
 */
package kd.fi.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.metadata.IDataEntityType;

public class VchTplDcBinderTest {

	@Test
	public void templateElementsBindToTheirEntityTypesCaseSensitively() {
		VchTplDcBinder binder = new VchTplDcBinder();
		RefObject<IDataEntityType> ref = new RefObject<>();

		// Both the template root and an item element name bind to a type.
		assertNotNull(binder.tryBindToType("VCHTemplate", Collections.emptyMap()));
		assertNotNull(binder.tryBindToType("VchTplMainItemMap", Collections.emptyMap()));
		// The same name in lower case does not bind, so the lookup is case-sensitive.
		assertNull(binder.tryBindToType("vchtemplate", Collections.emptyMap()));
		// The three-argument form reports failure with false and leaves the out reference null.
		assertFalse(binder.tryBindToType("Unknown", Collections.emptyMap(), ref));
		assertNull(ref.argvalue);
	}

	@Test
	public void templateXmlIsReadThroughTheBinder() {
		// The XML sets the accounting org and one voucher-type group with id 7. The second
		// argument is null.
		VCHTemplate tpl = VCHTemplate.deserializeFromString("<VCHTemplate><AcctOrgSet>100</AcctOrgSet>"
				+ "<VchTypesSet><VchTplVoucherType><VchGrpId>7</VchGrpId></VchTplVoucherType></VchTypesSet></VCHTemplate>", null);

		assertEquals("100", tpl.getAcctOrgSet());
		assertEquals(7L, tpl.getVchTypesSet().getItems().get(0).getVchGrpId());
		// An element absent from the XML leaves its property null.
		assertNull(tpl.getVchDateSet2());
	}

	@Test(expected = IllegalArgumentException.class)
	public void otherXmlIsRefused() {
		// The root element Voucher does not bind, so deserializing throws
		// IllegalArgumentException.
		VCHTemplate.deserializeFromString("<Voucher/>", null);
	}
}
