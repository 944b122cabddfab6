/*
 * The cash-flow setting of a voucher template row: its conditions in the order they are tried.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewVchAiCashFlow implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<NewAiVchCashFlowCondit> cacshFlow = new ArrayList<>();

	public List<NewAiVchCashFlowCondit> getCacshFlow() {
		return cacshFlow;
	}

	public void setCacshFlow(List<NewAiVchCashFlowCondit> cacshFlow) {
		this.cacshFlow = cacshFlow;
	}
}
