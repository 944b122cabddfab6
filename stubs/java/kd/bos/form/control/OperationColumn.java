// Stand-in for the platform's OperationColumn: a grid column (column edit) of operation links.
package kd.bos.form.control;

import java.util.List;

import kd.bos.form.field.FieldEdit;
import kd.bos.form.operatecol.OperationColItem;

public class OperationColumn extends FieldEdit {
    private List<OperationColItem> operationColItems;

    public List<OperationColItem> getOperationColItems() {
        return operationColItems;
    }

    public void setOperationColItems(List<OperationColItem> operationColItems) {
        this.operationColItems = operationColItems;
    }
}
