// Stand-in for the platform's designer BasedataField: a base-data reference field (referenced entity, display property, referenced properties).
package kd.bos.metadata.entity.businessfield;

import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.entity.commonfield.Field;

public class BasedataField extends Field<BasedataField> {
    private static final long serialVersionUID = 1L;
    protected String baseEntityId;
    protected String displayProp;
    protected boolean viewDetail;
    protected List<Object> refProps = new ArrayList<>();

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    public boolean isViewDetail() {
        return viewDetail;
    }

    public void setViewDetail(boolean viewDetail) {
        this.viewDetail = viewDetail;
    }

    public List<Object> getRefProps() {
        return refProps;
    }

    public void setRefProps(List<Object> refProps) {
        this.refProps = refProps;
    }
}
