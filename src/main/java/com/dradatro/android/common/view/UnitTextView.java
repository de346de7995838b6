/*
 * Draws a description, a value and a unit as three separately styled strings, each with its own
 * Paint for size, color and typeface, and lays them out side by side on one baseline in horizontal
 * orientation. The constructor feeds XML attributes into the setters. Each text setter and each
 * size setter reruns updateMetrics, which caches every string's width, line height and text size
 * in a TextMetrics object. onMeasure turns those metrics and the padding into the view's size and
 * into x and y drawing positions by orientation and gravity. onDraw only paints the strings at
 * those stored positions, and createViewAttribute exposes the three texts for data binding.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.Dimens;
import com.dradatro.android.common.Styleables;

import gueei.binding.IBindableView;
import gueei.binding.ViewAttribute;

public class UnitTextView extends TextView implements IBindableView<UnitTextView>
{
	public static final int ORIENTATION_HORIZONTAL = 0;
	
	public static final int ORIENTATION_VERTICAL = 1;
	
	/**
	 * onMeasure compares gravity by exact equality, so only these four combinations select a
	 * layout; the trailing numbers are their integer values.
	 */
	public static final int GRAVITY_LEFT = Gravity.TOP | Gravity.LEFT; //51
	
	public static final int GRAVITY_RIGHT = Gravity.TOP | Gravity.RIGHT; //53
	
	public static final int GRAVITY_CENTER = Gravity.CENTER; //17
	
	public static final int GRAVITY_FILL = Gravity.TOP | Gravity.FILL; //119
	
	private Paint descriptionPaint;
	
	private Paint valuePaint;
	
	private Paint unitPaint;
	
	private Typeface robotoLightTypeface;
	
	private Typeface robotoCondensedTypeface;
	
	private String description = "";
	
	private String value = "";
	
	private String unit = "";
	
	private boolean useRobotoFont = false;
	
	private int orientation = UnitTextView.ORIENTATION_HORIZONTAL;
	
	/**
	 * The constructor replaces this with the TextView's resolved gravity, and text is positioned
	 * only when it exactly equals one of the GRAVITY_ constants.
	 */
	private int gravity = Gravity.LEFT;
	
	/**
	 * Per-part cache: updateMetrics fills width, height and textSize, onMeasure fills x and y, and
	 * onDraw reads x and y.
	 */
	private TextMetrics descriptionMetrics = new TextMetrics();
	
	private TextMetrics valueMetrics = new TextMetrics();
	
	private TextMetrics unitMetrics = new TextMetrics();
	
	/**
	 * updateMetrics applies these to each part's font line height, and nothing in this class
	 * changes them, so heights equal the font's line spacing.
	 */
	private float lineSpacingMultiplier = 1.0f;
	
	private float lineSpacingExtra = 0;
	
	private ViewAttribute<UnitTextView, Object> descriptionAttribute;
	
	private ViewAttribute<UnitTextView, Object> valueAttribute;
	
	private ViewAttribute<UnitTextView, Object> unitAttribute;
	
	private float spacing = 0f;
	
	public UnitTextView(Context context)
	{
		this(context, null);
	}
	
	public UnitTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public UnitTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		
		// The binding attributes are created once here and returned by createViewAttribute, so
		// every lookup of the same id gets the same instance.
		descriptionAttribute = new DescriptionAttribute(this, Object.class, this, "description");
		
		valueAttribute = new ValueAttribute(this, Object.class, this, "value");
		
		unitAttribute = new UnitAttribute(this, Object.class, this, "unit");
		
		// defaults ...
		int defaultSize = (int)getTextSize();
		// The TextView's own text size and color are read before any part is styled and serve as
		// fallbacks when the XML leaves out a part's size or color.
		int defaultColor = getTextColors().getDefaultColor();
		// Taken from the TextView before the XML attributes are read, so the base gravity
		// attribute decides this view's placement; start and end become left and right.
		this.gravity = Gravity.getAbsoluteGravity(getGravity(), getLayoutDirection());
		
		// init must run before the setters below, because they all dereference the Paint objects
		// it creates.
		init(context);
		
		// Attributes are read from the custom styleable by index. getString returns null for an
		// absent text, which the setters and updateMetrics treat as a part with zero width and
		// height that onDraw skips.
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.UnitTextView, defStyle, 0);
		try
		{
			// values from xml
			setOrientation(ta.getInt(0, this.orientation));
			setDescription(ta.getString(1));
			setValue(ta.getString(2));
			setUnit(ta.getString(3));
			setDescriptionTextSize(ta.getDimensionPixelSize(4, defaultSize));
			setValueTextSize(ta.getDimensionPixelSize(5, defaultSize));
			setUnitTextSize(ta.getDimensionPixelSize(6, defaultSize));
			setDescriptionTextColor(ta.getColor(7, defaultColor));
			setValueTextColor(ta.getColor(8, defaultColor));
			setUnitTextColor(ta.getColor(9, defaultColor));
			setUseRobotoFont(ta.getBoolean(11, this.useRobotoFont));
		}
		finally
		{
			// Recycled in finally so the TypedArray is returned even if a setter throws.
			ta.recycle();
		}
		
		// Clears the no-draw flag so onDraw is called for this view.
		setWillNotDraw(false);
	}
	
	public void init(Context context)
	{
		this.spacing = getResources().getDimensionPixelSize(Dimens.unitTextSpacing);
		
		this.descriptionPaint = new Paint();
		this.descriptionPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		
		this.valuePaint = new Paint();
		this.valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		
		this.unitPaint = new Paint();
		this.unitPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
	}
	
	public int getOrientation()
	{
		return orientation;
	}
	
	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
		invalidate();
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
		
		// Metrics are recomputed first, then layout is requested so onMeasure recomputes size and
		// positions before the invalidated draw.
		updateMetrics();
		
		requestLayout();
		invalidate();
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
		
		updateMetrics();
		
		requestLayout();
		invalidate();
	}
	
	public String getUnit()
	{
		return unit;
	}
	
	public void setUnit(String unit)
	{
		this.unit = unit;
		
		updateMetrics();
		
		requestLayout();
		invalidate();
	}
	
	public float getDescriptionTextSize()
	{
		return descriptionPaint.getTextSize();
	}
	
	public void setDescriptionTextSize(float textSize)
	{
		// Size changes recompute metrics and redraw but don't request layout, so the new widths
		// reach the positions only on the next layout pass.
		descriptionPaint.setTextSize(textSize);
		
		updateMetrics();
		
		invalidate();
	}
	
	public float getValueTextSize()
	{
		return valuePaint.getTextSize();
	}
	
	public void setValueTextSize(float textSize)
	{
		valuePaint.setTextSize(textSize);
		
		updateMetrics();
		
		invalidate();
	}
	
	public float getUnitTextSize()
	{
		return unitPaint.getTextSize();
	}
	
	public void setUnitTextSize(float textSize)
	{
		unitPaint.setTextSize(textSize);
		
		updateMetrics();
		
		invalidate();
	}
	
	public void setDescriptionTextColor(int color)
	{
		descriptionPaint.setColor(color);
		
		invalidate();
	}
	
	public void setValueTextColor(int color)
	{
		valuePaint.setColor(color);
		
		invalidate();
	}
	
	public void setUnitTextColor(int color)
	{
		unitPaint.setColor(color);
		
		invalidate();
	}
	
	public void setUseRobotoFont(boolean useRobotoFont)
	{
		this.useRobotoFont = useRobotoFont;
		
		// Typefaces load from the app assets only outside the layout editor and only when enabled.
		// Passing false keeps whatever typefaces the paints already have, and each enabling call
		// loads both files again.
		if (!isInEditMode() && useRobotoFont)
		{
			this.robotoLightTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
			this.robotoCondensedTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
			
			descriptionPaint.setTypeface(robotoCondensedTypeface);
			valuePaint.setTypeface(robotoLightTypeface);
			unitPaint.setTypeface(robotoCondensedTypeface);
		}
		
		updateMetrics();
		
		invalidate();
	}
	
	private void updateMetrics()
	{
		Rect r = new Rect();
		
		if (description != null)
		{
			descriptionPaint.getTextBounds(description, 0, description.length(), r);
			// The width is the advance from measureText, which counts leading and trailing spaces
			// such as those onMeasure adds.
			descriptionMetrics.width = descriptionPaint.measureText(description);
			
			// getFontMetricsInt(null) returns the font's recommended line spacing in whole pixels;
			// for example, 19 px with multiplier 1.0 and extra 0 gives a height of 19.
			descriptionMetrics.height = (descriptionPaint.getFontMetricsInt(null) * lineSpacingMultiplier) + lineSpacingExtra;
			
			descriptionMetrics.textSize = descriptionPaint.getTextSize();
		}
		else
		{
			// A null part keeps its last textSize, so it can still push down the shared baseline
			// in onMeasure.
			descriptionMetrics.width = 0;
			descriptionMetrics.height = 0;
		}
		
		if (value != null)
		{
			valuePaint.getTextBounds(value, 0, value.length(), r);
			valueMetrics.width = valuePaint.measureText(value);
			
			valueMetrics.height = (valuePaint.getFontMetricsInt(null) * lineSpacingMultiplier) + lineSpacingExtra;
			
			valueMetrics.textSize = valuePaint.getTextSize();
		}
		else
		{
			valueMetrics.width = 0;
			valueMetrics.height = 0;
		}
		
		if (unit != null)
		{
			unitPaint.getTextBounds(unit, 0, unit.length(), r);
			unitMetrics.width = unitPaint.measureText(unit);
			
			unitMetrics.height = (unitPaint.getFontMetricsInt(null) * lineSpacingMultiplier) + lineSpacingExtra;
			
			unitMetrics.textSize = unitPaint.getTextSize();
		}
		else
		{
			unitMetrics.width = 0;
			unitMetrics.height = 0;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The offered width, not the measured one, anchors the right, center and fill positions.
		int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		
		int measuredWidth = left + right;
		int measuredHeight = top + bottom;
		
		// These widths are read before the spaces below are added, so the padded widths take
		// effect only when onMeasure runs again.
		float descriptionWidth = descriptionMetrics.width;
		float descriptionHeight = descriptionMetrics.height;
		
		float valueWidth = valueMetrics.width;
		float valueHeight = valueMetrics.height;
		
		float unitWidth = unitMetrics.width;
		float unitHeight = unitMetrics.height;
		
		if (orientation == UnitTextView.ORIENTATION_HORIZONTAL)
		{
			// A separator space goes after the description and before the unit; the endsWith and
			// startsWith checks keep repeated measures from adding more.
			if (description != null && !description.endsWith(" "))
			{
				description = description + " ";
				updateMetrics();
			}
			
			if (unit != null && !unit.startsWith(" "))
			{
				unit = " " + unit;
				updateMetrics();
			}
			
			// layout the text horizontally
			measuredWidth = (int)((int)((int)(measuredWidth + descriptionWidth) + valueWidth) + unitWidth);
			// The width line above truncates after each addition: padding 16 with widths 30.6,
			// 40.7 and 20.9 gives 46, then 86, then 106. The height is the padding plus the
			// tallest part's line height.
			measuredHeight = (int)(measuredHeight + Math.max(descriptionHeight, Math.max(valueHeight, unitHeight)));
			
			// All parts share one baseline, placed the largest text size below the top padding;
			// for example, top 4 with sizes 12, 24 and 12 puts it at 28.
			descriptionMetrics.y = top + Math.max(descriptionMetrics.textSize,
					Math.max(valueMetrics.textSize, unitMetrics.textSize));
			
			valueMetrics.y = descriptionMetrics.y;
			
			unitMetrics.y = descriptionMetrics.y;
			
			// Left packs the parts from the left padding. Any gravity other than the four
			// constants leaves the x positions from the previous pass.
			if (gravity == UnitTextView.GRAVITY_LEFT)
			{
				descriptionMetrics.x = left;
				
				valueMetrics.x = descriptionMetrics.x + descriptionWidth;
				
				unitMetrics.x = valueMetrics.x + valueWidth;
			}
			else if (gravity == UnitTextView.GRAVITY_RIGHT)
			{
				// Right builds leftwards from the right padding: width 200, right padding 10 and
				// widths 30, 40 and 20 give unit 170, value 130 and description 100.
				unitMetrics.x = measureWidth - right - unitWidth;
				
				valueMetrics.x = unitMetrics.x - valueWidth;
				
				descriptionMetrics.x = valueMetrics.x - descriptionWidth;
			}
			else if (gravity == UnitTextView.GRAVITY_CENTER)
			{
				// Center halves the width with integer division, then subtracts half the total
				// text width, so 200 and 90 give 55; padding is not considered.
				descriptionMetrics.x = (measureWidth / 2) - ((descriptionWidth + valueWidth + unitWidth) / 2f);
				
				valueMetrics.x = descriptionMetrics.x + descriptionWidth;
				
				unitMetrics.x = valueMetrics.x + valueWidth;
			}
			else if (gravity == UnitTextView.GRAVITY_FILL)
			{
				// Fill pins the description to the left padding and keeps the value and unit
				// together against the right padding.
				descriptionMetrics.x = left;
				
				unitMetrics.x = measureWidth - right - unitWidth;
				
				valueMetrics.x = unitMetrics.x - valueWidth;
			}
		}
		else if (orientation == UnitTextView.ORIENTATION_VERTICAL)
		{
			if (gravity != Gravity.LEFT)
			{
				// right, center, filled
			}
		}
		
		// resolveSize follows the parent's spec: an exact size wins, at-most caps the desired
		// size, and unspecified takes it as is.
		setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
	}
	
	/**
	 * Render this UnitTextView to the specified canvas.
	 *
	 * @param canvas
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// The base TextView draws its own text first. The three parts are then drawn at the
		// positions from the latest onMeasure.
		super.onDraw(canvas);
		
		if (description != null)
		{
			canvas.drawText(description, descriptionMetrics.x, descriptionMetrics.y, descriptionPaint);
		}
		
		if (value != null)
		{
			canvas.drawText(value, valueMetrics.x, valueMetrics.y, valuePaint);
		}
		
		if (unit != null)
		{
			canvas.drawText(unit, unitMetrics.x, unitMetrics.y, unitPaint);
		}
	}
	
	@Override
	public ViewAttribute<UnitTextView, ?> createViewAttribute(String attributeId)
	{
		// Only these three ids can be bound here; any other id returns null.
		if (attributeId.equals("description"))
		{
			return descriptionAttribute;
		}
		else if (attributeId.equals("value"))
		{
			return valueAttribute;
		}
		else if (attributeId.equals("unit"))
		{
			return unitAttribute;
		}
		else
		{
			return null;
		}
	}
	
}
