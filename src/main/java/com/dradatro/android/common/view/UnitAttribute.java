package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

/**
 * The unit binding attribute of a UnitTextView: the bound value shows as its unit text.
 */
public class UnitAttribute extends ViewAttribute<UnitTextView, Object>
{
	private final UnitTextView unitTextView;
	
	public UnitAttribute(UnitTextView unitTextView, Class<Object> type, UnitTextView view, String attributeName)
	{
		super(type, view, attributeName);
		this.unitTextView = unitTextView;
	}
	
	@Override
	protected void doSetAttributeValue(Object newValue)
	{
		unitTextView.setUnit(newValue == null ? null : newValue.toString());
	}
	
	@Override
	public Object get()
	{
		return unitTextView.getUnit();
	}
}
