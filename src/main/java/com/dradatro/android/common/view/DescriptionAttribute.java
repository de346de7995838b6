package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

/**
 * The description binding attribute of a UnitTextView: the bound value shows as its description text.
 */
public class DescriptionAttribute extends ViewAttribute<UnitTextView, Object>
{
	private final UnitTextView unitTextView;
	
	public DescriptionAttribute(UnitTextView unitTextView, Class<Object> type, UnitTextView view, String attributeName)
	{
		super(type, view, attributeName);
		this.unitTextView = unitTextView;
	}
	
	@Override
	protected void doSetAttributeValue(Object newValue)
	{
		unitTextView.setDescription(newValue == null ? null : newValue.toString());
	}
	
	@Override
	public Object get()
	{
		return unitTextView.getDescription();
	}
}
