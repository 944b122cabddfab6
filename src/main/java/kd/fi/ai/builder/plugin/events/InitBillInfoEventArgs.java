/*
 * Raised before source bills are read: plug-ins may look at the template run.
 */
package kd.fi.ai.builder.plugin.events;

import kd.fi.ai.builder.IBuildVchContext;

public class InitBillInfoEventArgs {
	private final IBuildVchContext tplContext;

	public InitBillInfoEventArgs(IBuildVchContext tplContext) {
		this.tplContext = tplContext;
	}

	public IBuildVchContext getTplContext() {
		return tplContext;
	}
}
