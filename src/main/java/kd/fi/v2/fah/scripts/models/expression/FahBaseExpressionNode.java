package kd.fi.v2.fah.scripts.models.expression;

import kd.fi.v2.fah.drivers.common.DatabaseDDLHelperFactory;
import kd.fi.v2.fah.scripts.funcs.IBosFuncToSQLConvertor;
import kd.fi.v2.fah.scripts.helper.ConvertSQLResult;
import kd.fi.v2.fah.sqlbuilder.qfilters.IFilterSegmentConvertor;

/**
 * A node of a parsed formula expression that can render itself as SQL of a database dialect.
 */
public interface FahBaseExpressionNode {

    ConvertSQLResult buildExprSQLString(IBosFuncToSQLConvertor funcConvertor, IFilterSegmentConvertor fieldNameConvertor,
                                        DatabaseDDLHelperFactory.DatabaseHelperPackage databaseHelperPackage);
}
