package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

/**
 * The value binding attribute of a UnitTextView: the bound value shows as its value text.
 */
public class ValueAttribute extends ViewAttribute<UnitTextView, Object>
{
	private final UnitTextView unitTextView;
	
	public ValueAttribute(UnitTextView unitTextView, Class<Object> type, UnitTextView view, String attributeName)
	{
		super(type, view, attributeName);
		this.unitTextView = unitTextView;
	}
	
	@Override
	protected void doSetAttributeValue(Object newValue)
	{
		unitTextView.setValue(newValue == null ? null : newValue.toString());
	}
	
	@Override
	public Object get()
	{
		return unitTextView.getValue();
	}
}
