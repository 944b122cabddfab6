/*
 * Raised while the source-bill query is built: plug-ins add filters to plugFilters, which the
 * query then applies together.
 */
package kd.fi.ai.builder.plugin.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.fi.ai.builder.IBuildVchContext;

public class BuildBillFilterEventArgs {
	private final IBuildVchContext tplContext;
	private final List<QFilter> plugFilters = new ArrayList<>();

	public BuildBillFilterEventArgs(IBuildVchContext tplContext) {
		this.tplContext = tplContext;
	}

	public IBuildVchContext getTplContext() {
		return tplContext;
	}

	public List<QFilter> getPlugFilters() {
		return plugFilters;
	}
}
