/*
 * An accounting period: its id and the first and last dates it covers.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.Date;

public class Period implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long id;
	private final Date begindate;
	private final Date enddate;

	public Period(long id, Date begindate, Date enddate) {
		this.id = id;
		this.begindate = begindate;
		this.enddate = enddate;
	}

	public long getId() {
		return id;
	}

	public Date getBegindate() {
		return begindate;
	}

	public Date getEnddate() {
		return enddate;
	}
}
