// Stand-in for the SDK extension point FI_AI_DAP_BillFilter: a plug-in adds filters on the source bills of voucher generation.
package kd.sdk.fi.ai.extpoint;

import java.util.List;

import kd.bos.orm.query.QFilter;

public interface IDapBillFilter {

    List<QFilter> buildBillFilter(String billEntityNumber);
}
