/*
 * Binding converter that yields the app-wide pro-version flag as a Boolean, whatever observables
 * it is given.
 */
package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pushup.pro.AppFlags;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class IsProConverter extends Converter<Boolean> {
    public IsProConverter(IObservable<?>[] paramObservables) {
        super(Boolean.class, paramObservables);
    }

    @Override
    public Boolean calculateValue(Object... paramVarArgs) {
        // The arguments are ignored, and the flag is read from the AppFlags singleton on every
        // call.
        return AppFlags.getInstance().isProVersion();
    }
}
