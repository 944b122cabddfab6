// Stand-in for the platform's AccountProp: a reference to an account.
package kd.bos.ext.fi.entity.property;

import kd.bos.entity.property.BasedataProp;

public class AccountProp extends BasedataProp {
    public AccountProp() {
        setBaseEntityId("bd_accountview");
    }
}
