package com.dradatro.android.common.viewmodel;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

/**
 * Last registration step: the unit system the weight is entered in, and the weight in it.
 */
public class Registration4ViewModel {

	public Observable<Boolean> metric = new Observable<Boolean>(Boolean.class, true);

	@RegexMatch(ErrorMessage = "invalidWeight", Pattern = "\\d{2,3}([.,]\\d+)?")
	@Required(ErrorMessage = "invalidWeight")
	public Observable<CharSequence> weight = new Observable<CharSequence>(CharSequence.class, "");

	public Command next = new Registration4NextCommand(this);

	public void setMetric(boolean isMetric) {
		metric.set(isMetric);
	}
}
