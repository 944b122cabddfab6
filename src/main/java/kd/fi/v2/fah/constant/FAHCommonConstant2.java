/*
 * Resolves the journal database route from FahOptimizeControlPanel and uses "fi.ck" when
 * StringUtils.isNotBlank rejects the configured value. CK_FAH captures that route once, at class
 * initialization, while each direct call to the getter reads the setting again.
 */
package kd.fi.v2.fah.constant;

import kd.bos.db.DBRoute;
import kd.fi.v2.fah.optimizor.FahOptimizeControlPanel;
import kd.fi.v2.fah.utils.StringUtils;

public class FAHCommonConstant2 {
    /**
     * journalDBRoute 默认配置 fi.ck
     */
    public static final DBRoute CK_FAH = get_Universal_Journal_DBRoute();

    public static DBRoute get_Universal_Journal_DBRoute() {
        String dbRoute = FahOptimizeControlPanel.get_Universal_Journal_DBRoute();
        String finalDbRoute = StringUtils.isNotBlank(dbRoute) ? dbRoute : "fi.ck";
        return DBRoute.of(finalDbRoute);
    }
}
