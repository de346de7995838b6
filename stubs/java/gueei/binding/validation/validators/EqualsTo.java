// Stands in for gueei android-binding's EqualsTo validator (not on Maven Central): the field's
// value must equal that of the model's field named Observable.
package gueei.binding.validation.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EqualsTo {
	String ErrorMessage();

	String Observable();
}
