// Stands in for gueei android-binding's ValidationResult (not on Maven Central): the error
// messages of the fields that failed.
package gueei.binding.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult {

	private final List<String> errors = new ArrayList<String>();

	void addValidationError(String errorMessage) {
		errors.add(errorMessage);
	}

	public boolean isValid() {
		return errors.isEmpty();
	}

	public String[] getValidationErrors() {
		return errors.toArray(new String[errors.size()]);
	}
}
