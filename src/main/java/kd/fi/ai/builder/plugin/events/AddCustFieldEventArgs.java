/*
 * Raised while the source-bill fields to read are collected: plug-ins add the extra fields they
 * need to custFields.
 */
package kd.fi.ai.builder.plugin.events;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.fi.ai.builder.IBuildVchContext;

public class AddCustFieldEventArgs {
	private final IBuildVchContext tplContext;
	private final Set<String> custFields = new LinkedHashSet<>();

	public AddCustFieldEventArgs(IBuildVchContext tplContext) {
		this.tplContext = tplContext;
	}

	public IBuildVchContext getTplContext() {
		return tplContext;
	}

	public Set<String> getCustFields() {
		return custFields;
	}
}
