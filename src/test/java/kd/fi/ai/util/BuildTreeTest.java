/*
 * Registers a bill whose customer field points at a customer entity, then checks how voucher
 * template formulas are rewritten with field display names. The boolean argument picks between the
 * expression text (false) and its filter string (true), and a null expression is expected to give
 * an empty string.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.TextProp;
import kd.fi.ai.VchTplExpression;

/**
 * Voucher template formulas shown with field display names.
 */
public class BuildTreeTest {

    @BeforeClass
    public static void registerEntities() {
        // The customer entity supplies the display name for name, which the path customer.name is
        // expected to reach through the bill's customer base-data property, set up below with
        // setBaseEntityId.
        MainEntityType customer = new MainEntityType("bd_customer_bt");
        TextProp name = new TextProp();
        name.setName("name");
        name.setDisplayName(new LocaleString("名称"));
        customer.registerSimpleProperty(name);
        EntityMetadataCache.register(customer);
        MainEntityType bill = new MainEntityType("fah_bt_bill");
        DecimalProp amount = new DecimalProp();
        amount.setName("amount");
        amount.setDisplayName(new LocaleString("金额"));
        bill.registerSimpleProperty(amount);
        BasedataProp ref = new BasedataProp();
        ref.setName("customer");
        ref.setDisplayName(new LocaleString("客户"));
        ref.setBaseEntityId("bd_customer_bt");
        bill.registerComplexProperty(ref);
        EntityMetadataCache.register(bill);
    }

    @Test
    public void fieldPathsBecomeDisplayNamesWhileQuotedTextAndUnknownNamesStay() {
        VchTplExpression expression = new VchTplExpression();
        // The quoted 'amount' should stay literal text and other, which neither entity defines,
        // should be kept as written, while customer.name and amount become display names.
        expression.setExpression("customer.name + 'amount' + amount * 2 + other");
        expression.setFilterString("amount > 0");

        assertEquals("客户.名称 + 'amount' + 金额 * 2 + other", BuildTree.tranVchTplFormula(expression, "fah_bt_bill", false));
        assertEquals("金额 > 0", BuildTree.tranVchTplFormula(expression, "fah_bt_bill", true));
        assertEquals("", BuildTree.tranVchTplFormula(null, "fah_bt_bill", false));
    }
}
