/*
 * Raised for a source row to let plug-ins decide whether it is a profit-or-loss row; the flag
 * starts with the built-in answer.
 */
package kd.fi.ai.builder.plugin.events;

import kd.bos.dataentity.entity.DynamicObject;

public class IsProfitOrLossRowEventArgs {
	private final DynamicObject row;
	private boolean profitOrLossRow;

	public IsProfitOrLossRowEventArgs(DynamicObject row, boolean profitOrLossRow) {
		this.row = row;
		this.profitOrLossRow = profitOrLossRow;
	}

	public DynamicObject getRow() {
		return row;
	}

	public boolean isProfitOrLossRow() {
		return profitOrLossRow;
	}

	public void setProfitOrLossRow(boolean profitOrLossRow) {
		this.profitOrLossRow = profitOrLossRow;
	}
}
