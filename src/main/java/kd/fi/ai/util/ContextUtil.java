/*
 * Reads facts about the current request.
 */
package kd.fi.ai.util;

import kd.bos.context.RequestContext;

public class ContextUtil {

	/**
	 * The id of the current user.
	 */
	public static long getUserId() {
		return Long.parseLong(RequestContext.get().getUserId());
	}
}
