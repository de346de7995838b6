/*
 * Binding converter that turns the first bound Integer into its decimal text for display.
 */
package com.dradatro.android.pushup.viewmodel.converters;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class RecordConverter
  extends Converter<CharSequence>
{
  public RecordConverter(IObservable<?>[] paramObservables)
  {
    super(CharSequence.class, paramObservables);
  }
  
  @Override
  public String calculateValue(Object... args)
  {
    // Needs at least one non-null Integer argument, or this line throws; for example, 15 becomes
    // "15".
    int i = ((Integer)args[0]).intValue();
    // A record of zero is shown as a dash
    return i != 0 ? String.valueOf(i) : "-";
  }
}
