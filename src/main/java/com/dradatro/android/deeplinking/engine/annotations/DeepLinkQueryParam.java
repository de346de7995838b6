package com.dradatro.android.deeplinking.engine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The query parameter of the deep link that a deep-link method's parameter gets; null when the
 * link has none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface DeepLinkQueryParam {
    String value();
}
