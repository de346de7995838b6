// Stands in for gueei android-binding's RegexMatch validator (not on Maven Central): the field's
// whole value must match Pattern.
package gueei.binding.validation.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegexMatch {
	String ErrorMessage();

	String Pattern();
}
