// Stand-in for the platform's designer OperationColumnAp: an entry grid column of operation links.
package kd.bos.metadata.form.control;

import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.OperationColumn;
import kd.bos.form.operatecol.OperationColItem;
import kd.bos.metadata.form.ControlAp;

public class OperationColumnAp extends ControlAp<OperationColumnAp> {
    private static final long serialVersionUID = 1L;
    private List<OperationColItem> operationColItems;

    @Override
    protected Control createRuntimeControl() {
        OperationColumn column = new OperationColumn();
        column.setOperationColItems(operationColItems);
        return column;
    }

    public List<OperationColItem> getOperationColItems() {
        return operationColItems;
    }

    public void setOperationColItems(List<OperationColItem> operationColItems) {
        this.operationColItems = operationColItems;
    }
}
