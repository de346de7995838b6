/*
 * Binding converter that yields display text from FitnessTextUtil, passing the converter's context
 * and a fixed argument of 2.
 */
package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pushup.util.FitnessTextUtil;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class FitnessStringConverter extends Converter<CharSequence> {
    public FitnessStringConverter(IObservable<?>[] paramObservables) {
        super(CharSequence.class, paramObservables);
    }

    @Override
    public String calculateValue(Object... paramVarArgs) {
        // The bound arguments are ignored, so the text does not depend on the observables' values.
        return FitnessTextUtil.getFitnessString(getContext(), 2);
    }
}
