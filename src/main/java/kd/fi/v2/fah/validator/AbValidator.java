/*
 * A check of one field value. validate returns null when the value is accepted and the error
 * message otherwise; subclasses implement the check in doValidate.
 */
package kd.fi.v2.fah.validator;

public abstract class AbValidator<T> {

	public String validate(T value) {
		return doValidate(value);
	}

	protected abstract String doValidate(T value);
}
