/*
 * Outcome of a validation: whether it passed and, when it did not, the message to show.
 */
package kd.fi.ai.event.validator;

public class ValidatorResultData {
	private boolean status;
	private String message;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
