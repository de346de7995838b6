// Stands in for gueei android-binding's ModelValidator (not on Maven Central): checks the model's
// public fields against their Required, RegexMatch and EqualsTo annotations.
package gueei.binding.validation;

import gueei.binding.IObservable;
import gueei.binding.validation.validators.EqualsTo;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

import java.lang.reflect.Field;

public class ModelValidator {

	public static ValidationResult ValidateModel(Object model) {
		ValidationResult result = new ValidationResult();
		for (Field field : model.getClass().getFields()) {
			Required required = field.getAnnotation(Required.class);
			RegexMatch regexMatch = field.getAnnotation(RegexMatch.class);
			EqualsTo equalsTo = field.getAnnotation(EqualsTo.class);
			if (required == null && regexMatch == null && equalsTo == null) {
				continue;
			}
			String value = valueOf(model, field);
			if (required != null && value.length() == 0) {
				// an empty field fails only once, with the message of Required
				result.addValidationError(required.ErrorMessage());
				continue;
			}
			if (regexMatch != null && !value.matches(regexMatch.Pattern())) {
				result.addValidationError(regexMatch.ErrorMessage());
			}
			if (equalsTo != null) {
				try {
					if (!value.equals(valueOf(model, model.getClass().getField(equalsTo.Observable())))) {
						result.addValidationError(equalsTo.ErrorMessage());
					}
				} catch (NoSuchFieldException e) {
					throw new IllegalArgumentException("EqualsTo names no public field: " + equalsTo.Observable(), e);
				}
			}
		}
		return result;
	}

	/** The field's value as text: an observable's value, "" for null. */
	private static String valueOf(Object model, Field field) {
		Object value;
		try {
			value = field.get(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (value instanceof IObservable) {
			value = ((IObservable<?>) value).get();
		}
		return value == null ? "" : value.toString();
	}
}
