/*
 * A user setting of a business dimension type for some financial orgs: the orgs it matches
 * and the dimension group used for them.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;
import java.util.List;

public class BizDimTypeCustomCfgDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long dimGrpId;
    protected List<Long> matchOrgIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDimGrpId() {
        return dimGrpId;
    }

    public void setDimGrpId(Long dimGrpId) {
        this.dimGrpId = dimGrpId;
    }

    public List<Long> getMatchOrgIds() {
        return matchOrgIds;
    }

    public void setMatchOrgIds(List<Long> matchOrgIds) {
        this.matchOrgIds = matchOrgIds;
    }
}
