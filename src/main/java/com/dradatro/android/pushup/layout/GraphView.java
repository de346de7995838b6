/*
 * Draws a chart of up to three series, Y1, Y2 and Y3, over a grid of six horizontal lines, either
 * as stacked bars for Y1 or as filled line graphs. Callers hand in data through setValues, which
 * stores the rows and mode for one series, records the shared rangeMin and rangeMax, enables the
 * series, builds its axis labels and starts the animation. setXMax builds the x labels, and onDraw
 * draws nothing beyond grid and titles until they exist. onDraw lays every element out from
 * padding, leftMargin and the view size. onTouchEvent turns a tap into selectedIndex, which the
 * bar pass shows as a tooltip holding the stacked total.
 */
package com.dradatro.android.pushup.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.common.util.ArrayUtils;
import com.dradatro.android.pushup.pro.R;

public class GraphView extends View
{
	private static final int titleColor = Color.rgb(200, 100, 70);
	/**
	 * Static, yet assigned from resources by each constructor, so all instances share the value
	 * read last.
	 */
	private static int accentColor;
	private static int gridTextColor = Color.rgb(167, 167, 167);
	/**
	 * ARGB packed by hand: alpha 34 in the top byte and 255 for red, green and blue, a faint
	 * white.
	 */
	private static int gridLineColor = (34 << 24) | (255 << 16) | (255 << 8) | (255 << 0);
	private static int axisLineColor = (34 << 24) | (255 << 16) | (255 << 8) | (255 << 0);
	/**
	 * Values compared against graphType in onDraw; any value other than BAR draws line series.
	 */
	public static int LINE = 0;
	public static int BAR = 1;
	/**
	 * Series selectors for setValues, setGraphEnabled and setStyle, whose switches skip any other
	 * number; buildLabels also takes 3 for the x axis.
	 */
	public static final int Y1 = 0;
	public static final int Y2 = 1;
	public static final int Y3 = 2;
	private Paint gridPaint = new Paint();
	private float strokeWidth;
	private int titleTextSize;
	private int xLabelTextSize;
	private int labelTextSize;
	private int padding;
	private int leftMargin;
	private boolean y1Enabled = false;
	private ValueMode modeY1;
	private String[] labelsY1;
	private String titleY1 = "";
	private Paint titlePaint1 = new Paint();
	private Paint labelPaint1 = new Paint();
	private float[][] valuesY1 = null;
	private float[][] valuesY2 = null;
	private boolean y2Enabled = false;
	private ValueMode modeY2;
	private String[] labelsY2;
	private String titleY2 = "";
	private Paint titlePaint2 = new Paint();
	private Paint labelPaint2 = new Paint();
	private boolean y3Enabled = false;
	private ValueMode modeY3;
	private String[] labelsY3;
	private String titleY3 = "";
	private Paint titlePaint3 = new Paint();
	private Paint labelPaint3 = new Paint();
	private float[][] valuesY3 = null;
	private String titleX = "";
	private Paint titlePaintX = new Paint();
	private Paint xLabelPaint = new Paint();
	private String[] labelsX;
	/**
	 * Index of the bar tapped last, set by onTouchEvent; -1 means none, and an index outside the
	 * bars matches no bar, so no tooltip shows.
	 */
	int selectedIndex = -1;
	/**
	 * Multiplies every bar height in onDraw; 1 draws bars at full height.
	 */
	float scale = 1;
	/**
	 * field to "remember" minY and maxY
	 */
	private float rangeMin, rangeMax;
	private int labelGap;

	/**
	 * Offset from leftMargin to the first bar; onTouchEvent subtracts the same amount so taps line
	 * up with bars.
	 */
	private int innerMargin;
	private int graphType;
	private Paint tooltipPaint;
	private Paint barPaint;

	int shadowColor;

	int highlightColor;
	private Paint shadowPaint;
	private Paint highlightPaint;
	private Style styleY1 = Style.FILL_AND_STROKE;
	private Style styleY2 = Style.FILL_AND_STROKE;
	private Style styleY3 = Style.FILL_AND_STROKE;
	private boolean xLabelsEnabled;
	/**
	 * Fill per stacked row of Y1: row j uses colors[j], so it needs at least as many entries as
	 * rows passed to setValues.
	 */
	int[] colors;
	private GraphAnimation animation;
	private float thinStroke;
	/**
	 * Reused for every rounded rectangle in onDraw instead of allocating one per bar.
	 */
	RectF rect;
	/**
	 * Number of x labels built by setXMax, and the step between labelled bars in bar mode.
	 */
	private int segments;

	/**
	 * How minValue picks a series minimum: DEFAULT takes the smallest value >= 0, IGNORE the
	 * smallest value > 0, ADD always 0.
	 */
	public enum ValueMode {
		DEFAULT,
		IGNORE,
		ADD
	}

	public GraphView(Context context) {
		this(context, null);
	}

	public GraphView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public GraphView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		titleTextSize = (int) ArrayUtils.dpToPx(context, 12);
		xLabelTextSize = (int) ArrayUtils.dpToPx(context, 8);
		labelTextSize = (int) ArrayUtils.dpToPx(context, 10);
		// Converted from dp like the sizes above, then truncated to whole pixels.
		strokeWidth = (int) ArrayUtils.dpToPx(context, 2);
		thinStroke = ArrayUtils.dpToPx(context, 0.33f);
		padding = (int) ArrayUtils.dpToPx(context, 10);
		leftMargin = padding * 2;
		labelGap = (int) ArrayUtils.dpToPx(context, 2);
		innerMargin = (int) ArrayUtils.dpToPx(getContext(), 8);
		graphType = BAR;
		segments = 8;
		
		accentColor = getResources().getColor(R.color.accent);

		gridPaint.setAntiAlias(true);
		gridPaint.setColor(Color.DKGRAY);
		gridPaint.setStrokeWidth(thinStroke);

		titlePaint1.setAntiAlias(true);
		titlePaint1.setTextAlign(Paint.Align.LEFT);
		titlePaint1.setTextSize(titleTextSize);
		titlePaint1.setColor(accentColor);

		labelPaint1.setAntiAlias(true);
		labelPaint1.setTextAlign(Paint.Align.RIGHT);
		labelPaint1.setTextSize(labelTextSize);
		labelPaint1.setColor(accentColor);

		titlePaint2.setAntiAlias(true);
		titlePaint2.setTextAlign(Paint.Align.RIGHT);
		titlePaint2.setTextSize(titleTextSize);
		titlePaint2.setColor(Color.GRAY);

		labelPaint2.setAntiAlias(true);
		labelPaint2.setTextAlign(Paint.Align.LEFT);
		labelPaint2.setTextSize(labelTextSize);
		labelPaint2.setColor(Color.GRAY);

		titlePaint3.setAntiAlias(true);
		titlePaint3.setTextAlign(Paint.Align.CENTER);
		titlePaint3.setTextSize(titleTextSize);
		titlePaint3.setColor(titleColor);

		labelPaint3.setAntiAlias(true);
		labelPaint3.setTextAlign(Paint.Align.RIGHT);
		labelPaint3.setTextSize(labelTextSize);
		labelPaint3.setColor(titleColor);

		titlePaintX.setAntiAlias(true);
		titlePaintX.setTextAlign(Paint.Align.CENTER);
		titlePaintX.setTextSize(titleTextSize);
		titlePaintX.setColor(GraphView.gridTextColor);

		xLabelPaint.setAntiAlias(true);
		xLabelPaint.setTextAlign(Paint.Align.CENTER);
		xLabelPaint.setTextSize(xLabelTextSize);
		xLabelPaint.setColor(GraphView.gridTextColor);

		tooltipPaint = new Paint();

		tooltipPaint.setStrokeWidth(0);
		tooltipPaint.setTextAlign(Paint.Align.CENTER);
		tooltipPaint.setTextSize(1.5f * labelTextSize);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStrokeWidth(strokeWidth);
		
		shadowColor = Color.argb(75, 0, 0, 0);
		highlightColor = Color.argb(100, 255, 255, 255);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStrokeWidth(strokeWidth);
		shadowPaint.setColor(shadowColor);

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStrokeWidth(strokeWidth);
		highlightPaint.setColor(highlightColor);
		
		// Default fills cover two stacked rows.
		colors = new int[] { accentColor, Color.BLACK };
		
		animation = new GraphAnimation(this);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(800);
		
		rect = new RectF();
		
	}

	/**
	 * Only stores the array; it takes effect at the next onDraw, since no invalidate is called
	 * here.
	 */
	public void setColors(int[] colors) {
		this.colors = colors;

	}

	/**
	 * Builds labelsX from 1 to max through the x case of buildLabels; with DEFAULT mode the low
	 * end is min(1, max) when max >= 0. With segments 8 and max 15 the step is (15 - 1) / 7 = 2,
	 * giving 1, 3, ..., 15. Until labelsX exists onDraw draws no labels or data, so this must run
	 * before data shows.
	 */
	public void setXMax(float max, boolean enablelLabels) {
		xLabelsEnabled = enablelLabels;
		buildLabels(new float[]{1,max},3,ValueMode.DEFAULT);
	}
	
	public void setXMax(float max) {
		setXMax(max,true);
	}

	public void setValues(int graph, float[] values) {
		setValues(graph, values, ValueMode.DEFAULT);
	}
	
	/**
	 * Unlike the two-dimensional overload, this keeps the current selectedIndex.
	 */
	public void setValues(int graph, float[] values, ValueMode mode) {
		// The bars are scaled by the range, so a single row takes its own span as the range.
		rangeMin = minValue(values, mode);
		rangeMax = maxValue(values);
		// The row becomes the only stacked layer, so row 0 drives both labels and line drawing.
		float[][] v = {values};
		switch (graph)
		{
		case Y1:
			valuesY1 = v;
			modeY1 = mode;
			break;
		case Y2:
			valuesY2 = v;
			modeY2 = mode;
			break;
		case Y3:
			valuesY3 = v;
			modeY3 = mode;
			break;
		default:
			break;
		}
		setGraphEnabled(graph, true);
		buildLabels(v[0], graph, mode);
		startAnimation(animation);
	}

	/**
	 * Each row is one stacked layer of the Y1 bars, values[j][i] for bar i; row 0 sets the bar
	 * count, so every row needs at least its length. maxY scales bar heights and, when non-zero,
	 * the Y1 labels. Clearing selectedIndex drops a tooltip that could point at a bar of the old
	 * data.
	 */
	public void setValues(int graph, float[][] values, float minY, float maxY, ValueMode mode)
	{
		selectedIndex = -1;
		rangeMin = minY;
		rangeMax = maxY;
		switch (graph)
		{
		case Y1:
			valuesY1 = values;
			modeY1 = mode;
			break;
		case Y2:
			valuesY2 = values;
			modeY2 = mode;
			break;
		case Y3:
			valuesY3 = values;
			modeY3 = mode;
			break;
		default:
			break;
		}
		setGraphEnabled(graph, true);
		buildLabels(values[0], graph, mode);
		startAnimation(animation);
	}

	/**
	 * Only flips the flag; nothing is redrawn here.
	 */
	public void setGraphEnabled(int graph, boolean enabled) {
		switch (graph)
		{
		case Y1:
			y1Enabled = enabled;
			break;
		case Y2:
			y2Enabled = enabled;
			break;
		case Y3:
			y3Enabled = enabled;
			break;
		default:
			break;
		}
	}
	

	/**
	 * In line mode, FILL or FILL_AND_STROKE make drawSeries also fill the area under the line;
	 * other styles draw only the segments.
	 */
	public void setStyle(int graph, Style style)
	{
		switch (graph)
		{
		case Y1:
			styleY1 = style;
			break;
		case Y2:
			styleY2 = style;
			break;
		case Y3:
			styleY3 = style;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills labels for one axis: six for Y1 to Y3 and segments labels for the x axis, each value
	 * truncated to int. Y2 and Y3 always span the given row; min 10 and max 60 give a step of 10,
	 * so index 0 holds "60" and index 5 holds "10".
	 */
	private void buildLabels(float[] values, int graph, ValueMode mode) {
		int labelCount = 5;

		float max = maxValue(values);
		float min = minValue(values, mode);

		switch (graph)
		{
		case Y1:
			labelsY1 = new String[labelCount + 1];
			// When rangeMax is non-zero, labels run from zero to rangeMax, matching the bar scale,
			// instead of the data span. Labels are stored top-down: with min 0 and span 100, index
			// 0 is "100" and index 5 is "0".
			float intervall = (rangeMax != 0) ? rangeMax / labelCount : (max - min) / labelCount;
			float labelMin = (rangeMax != 0) ? 0 : min;
			for (int i = labelCount, j = 0; i >= 0; i--, j++)
			{
				labelsY1[i] = String.format("%d", (int) ((j) * intervall + labelMin));
			}
			break;
		case Y2:
			labelsY2 = new String[labelCount + 1];
			float intervalY2 = (max - min) / labelCount;
			for (int i = labelCount, j = 0; i >= 0; i--, j++)
			{
				labelsY2[i] = String.format("%d", (int) ((j) * intervalY2 + min));
			}
			break;
		case Y3:
			labelsY3 = new String[labelCount + 1];
			float intervalY3 = (max - min) / labelCount;
			for (int i = labelCount, j = 0; i >= 0; i--, j++)
			{
				labelsY3[i] = String.format("%d", (int) ((j) * intervalY3 + min));
			}
			break;
		// X-axis case: labels run left to right from min, unlike the top-down y labels.
		case 3:
			labelsX = new String[segments];
			float intervalX = (max - min) / (segments - 1);
			for (int i = 0; i < segments; i++)
			{
				labelsX[i] = String.format("%d", (int) ((i) * intervalX + min));
			}
			break;
		}

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float height = getHeight();
		float width = getWidth() - padding;
		// Plot height; the grid runs from 2*padding at the top to 2*padding + h, which is
		// 2*padding above the bottom edge.
		float h = height - padding * 4; // margins
		// Plot width for bars, titles and right-hand labels; width, one padding less than the
		// view, sets the grid line ends and line-series spacing.
		float w = getWidth() - (padding * 4);

		float gridLeft = leftMargin+8;

		// Six lines split h into five bands matching the six y labels; the bottom line, i == 5, is
		// the x axis.
		for (int i = 0; i < 6; i++)
		{
			final float y = 2 * padding + (h / 5f) * i;
			if (i==5) {
				gridPaint.setColor(axisLineColor);
			} else {
				gridPaint.setColor(gridLineColor);
			}
			canvas.drawLine(gridLeft, y, width - padding, y, gridPaint);
		}

		canvas.drawText(titleX, (w / 2) + leftMargin, height - 4, titlePaintX);
		canvas.drawText(titleY1, leftMargin, (int) (1.5 * padding), titlePaint1);
		canvas.drawText(titleY2, leftMargin + w, (int) (1.5 * padding), titlePaint2);
		canvas.drawText(titleY3, leftMargin + w / 2, (int) (1.5 * padding), titlePaint3);
		// Labels and data are drawn only once labelsX exists and every enabled series has labels,
		// since the branches below index those arrays.
		if (!(labelsX == null || y1Enabled && labelsY1 == null || y2Enabled && labelsY2 == null || y3Enabled && labelsY3 == null))
		{

			if (y1Enabled || y2Enabled || y3Enabled)
			{
				int labelCount;
				// Every label array holds six entries, so the first non-null one gives the count,
				// and y then falls on the grid lines.
				if (labelsY1 != null)
				{
					labelCount = labelsY1.length;
				}
				else if (labelsY2 != null)
				{
					labelCount = labelsY2.length;
				}
				else
				{
					labelCount = labelsY3.length;
				}
				for (int i = 0; i < labelCount; i++)
				{
					float y = 2 * padding + (h / (labelCount - 1)) * i;
					// Alignment is set on each pass because the shared paints keep whatever an
					// earlier branch left. With all three series, Y1 sits just below and Y3 just
					// above each line on the left, Y2 on the right; with two, the first goes left
					// and right-aligned, the second right and left-aligned; a single series goes
					// left.
					if (y1Enabled && y2Enabled && y3Enabled)
					{
						labelPaint2.setTextAlign(Paint.Align.LEFT);
						labelPaint3.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(labelsY1[i], leftMargin - labelGap, y + labelTextSize, labelPaint1);
						canvas.drawText(labelsY2[i], leftMargin + w + labelGap, y + (int) (labelTextSize / 2.5), labelPaint2);
						canvas.drawText(labelsY3[i], leftMargin - labelGap, y - labelGap, labelPaint3);
					}
					else if (y1Enabled && y2Enabled)
					{
						labelPaint2.setTextAlign(Paint.Align.LEFT);
						// Adding (int)(labelTextSize / 2.5) lowers the baseline by about 40% of
						// the text size, roughly centring the text on its grid line.
						canvas.drawText(labelsY1[i], leftMargin - labelGap, y + (int) (labelTextSize / 2.5), labelPaint1);
						canvas.drawText(labelsY2[i], leftMargin + w + labelGap, y + (int) (labelTextSize / 2.5), labelPaint2);
					}
					else if (y1Enabled && y3Enabled)
					{
						labelPaint3.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(labelsY1[i], leftMargin - labelGap, y + (int) (labelTextSize / 2.5), labelPaint1);
						canvas.drawText(labelsY3[i], leftMargin + w + labelGap, y + (int) (labelTextSize / 2.5), labelPaint3);
					}
					else if (y2Enabled && y3Enabled)
					{
						labelPaint2.setTextAlign(Paint.Align.RIGHT);
						labelPaint3.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(labelsY2[i], leftMargin - labelGap, y + (int) (labelTextSize / 2.5), labelPaint2);
						canvas.drawText(labelsY3[i], leftMargin + w + labelGap, y + (int) (labelTextSize / 2.5), labelPaint3);
					}
					else if (y1Enabled)
					{
						canvas.drawText(labelsY1[i], leftMargin - labelGap, y + (int) (labelTextSize / 2.5), labelPaint1);
					}
					else if (y2Enabled)
					{
						labelPaint2.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(labelsY2[i], leftMargin - labelGap, y + (int) (labelTextSize / 2.5), labelPaint2);
					}
					else if (y3Enabled)
					{
						labelPaint3.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(labelsY3[i], leftMargin - labelGap, y + (int) (labelTextSize / 2.5), labelPaint3);
					}
				}
			}

			// Bar mode scales by rangeMax, not the data maximum. Bars therefore appear only once
			// setValues has set a positive maximum.
			if (graphType == BAR && y1Enabled && valuesY1 != null)
			{
				
				int color = accentColor;
				float[][] values = valuesY1;
				float maxY = rangeMax;
				Style style = styleY1;
				
				// Each bar gets w divided by the bar count, less a 5 dp gap; w 1000 with 40 bars
				// gives 25 px slots, so a 10 px gap leaves 15 px bars.
				float barSpace = ArrayUtils.dpToPx(getContext(), 5);
				float totalX = w / values[0].length;
				float barWidth = totalX - barSpace;
				float barHalfWidth = barWidth / 2;
				boolean drawLabel = false;
				int labelValue = 0;

				int labelPositionX = 0;
				int labelPositionY = 0;
				for (int i = 0; i < values[0].length; i++)
				{

					// Bars start at leftMargin + innerMargin plus a quarter of a bar width and
					// step by a full slot.
					float x = (barWidth + barSpace) * i + leftMargin+innerMargin+barHalfWidth/2;
					float left = x;
					float right = x + barWidth;
					int currentColor = 0;
					// Starts at the baseline, so a bar with no drawn segment reports the baseline
					// as its top.
					float y = h + padding * 2;
					float total = 0;

					if (maxY > 0)
					{
						for (int j = 0; j < values.length; j++)
						{
							barPaint.setColor(colors[j]);

							float rawValue = values[j][i];
							total += rawValue;
							// With maxY 100, h 400, scale 1 and a value of 50 the segment is 200
							// px tall.
							float currentHeight = (rawValue / maxY) * h * scale;
							if (currentHeight != 0)
							{
								// currentColor holds the stack height already drawn, not a colour;
								// each segment sits on top of those below it.
								y = 2 * padding + h - (int) currentColor - currentHeight;
								float topY = 2 * padding + h - currentColor;
								rect.set(left, y, right, topY);
								canvas.drawRoundRect(rect, 1, 1, barPaint);
								// Advances the stack by the segment height less 1.5 px, truncated
								// to int by the compound assignment, so the next segment overlaps
								// this one slightly.
								currentColor += currentHeight - 0.5f - 1;
							}
						}
						// When the stack ends at 0 after truncation, for example when every value
						// is zero, a thin highlight strip just above the baseline marks the bar.
						if (currentColor == 0)
						{
							rect.set(left+1, y-2, right-1, y-1);
							canvas.drawRoundRect(rect, 1, 1, highlightPaint);
						}
					}
					
					// Records tooltip data for the tapped bar at the top of its stack; a zero
					// total shows no tooltip.
					if (selectedIndex==i && total!=0) {
						labelValue = (int) total;
						drawLabel = true;
						labelPositionX = (int) ((right-left)/2+left);
						labelPositionY = (int) y;
					}
					
					// Only bar 1 and each bar whose 1-based number is a multiple of segments get a
					// label: segments 8 and 30 bars give 1, 8, 16 and 24. The continue statements
					// are harmless because the label is the last step of the loop body.
					if(xLabelsEnabled) {
						float xLabelY = getHeight();
						String xLabel=null;
 						if (i==0) {
 							xLabel = "1";
 							int labelWidth = (int) xLabelPaint.measureText(xLabel);
 							if (!(labelWidth<barWidth)) {
 								// label wider than the bar: align it to the bar's left edge
 								xLabelPaint.setTextAlign(Paint.Align.LEFT);
 								canvas.drawText(xLabel, left, xLabelY-padding-labelGap+2, xLabelPaint);
 								continue;
 							} 
 						} else if ((i+1)%segments==0) {
 							xLabel = String.valueOf(i+1);
 							if (i==values[0].length-1) {
 								int labelWidth = (int) xLabelPaint.measureText(xLabel);
 								if (!(labelWidth<barWidth)) {
 									// label wider than the last bar: align it to the bar's right edge
 									xLabelPaint.setTextAlign(Paint.Align.RIGHT);
 									canvas.drawText(xLabel, right, xLabelY-padding-labelGap+2, xLabelPaint);
 									continue;
 								}
 							}
 						} else continue;

						// Reset because the edge cases above leave LEFT or RIGHT on the shared
						// paint.
						xLabelPaint.setTextAlign(Paint.Align.CENTER);
 						float labelX = (right-left)/2f+left;
 						canvas.drawText(xLabel, labelX, xLabelY-padding-labelGap+2, xLabelPaint);
					}
					

				}
				// Drawn after the loop so the tooltip lies above every bar.
				if (drawLabel)
				{
					String labelString = String.valueOf(labelValue);
					Rect labelRect = new Rect();
					tooltipPaint.getTextBounds(labelString, 0, labelString.length(), labelRect);
					// getTextBounds measures from the baseline, so top is negative. After offsetTo
					// and the 12 px inset, the box bottom lands at labelPositionY - 5 +
					// bounds.bottom, 5 px above the bar top for digits. A top under 12 is moved to
					// 24, which puts the enlarged box's top at 12.
					int labelHeight = labelRect.top-12-5+labelPositionY;
					if (labelHeight < 12) labelHeight = 24;
					labelRect.offsetTo(labelPositionX-(labelRect.right-labelRect.left)/2, labelHeight);
					labelRect.inset(-12, -12);
					tooltipPaint.setColor(Color.argb(150, 255, 255, 255));
					rect.set(labelRect);
					canvas.drawRoundRect(rect, 2, 2, tooltipPaint);
					tooltipPaint.setColor(Color.BLACK);
					// Subtracting 12 undoes the inset, so the text sits on the measured box inside
					// its padding.
					canvas.drawText(labelString, labelPositionX, labelRect.bottom-12, tooltipPaint);
					
				}
				 

			}
			else
			{
				// Line mode: each enabled series draws only row 0, scaled from minValue for its
				// mode to maxValue, and needs its values set, not just its flag.
				if (y1Enabled)
				{
					drawSeries(canvas, accentColor, valuesY1[0], width, minValue(valuesY1[0], modeY1), (maxValue(valuesY1[0]) - minValue(valuesY1[0], modeY1)),
							h, styleY1);
				}
				if (y2Enabled)
				{
					drawSeries(canvas, Color.GRAY, valuesY2[0], width, minValue(valuesY2[0], modeY2), (maxValue(valuesY2[0]) - minValue(valuesY2[0], modeY2)),
							h, styleY2);
				}
				if (y3Enabled)
				{
					drawSeries(canvas, titleColor, valuesY3[0], width, minValue(valuesY3[0], modeY3), (maxValue(valuesY3[0]) - minValue(valuesY3[0], modeY3)),
							h, styleY3);
				}
			}

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result=true;
		// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
		if (event.getAction()==MotionEvent.ACTION_DOWN && valuesY1 != null)
		{
			int x = (int) event.getX();
			
			int graphLength = getWidth()-(padding * 4);
			// Uses the bar origin, leftMargin + innerMargin, and width getWidth() - 4*padding.
			// With padding 20, leftMargin 40, innerMargin 16, a 1080 px view and 30 bars, x = 556
			// gives rel 0.5 and index 15; taps just left of the first bar truncate to 0.
			float rel= (float) (x-leftMargin-innerMargin)/(float)graphLength;
			
			int selectedIndex = valuesY1[0].length;
			selectedIndex = (int) (selectedIndex*rel);
			this.selectedIndex=selectedIndex;
			invalidate();
		}
		else {
			// Actions other than UP clear the selection without invalidate, so the tooltip stays
			// until the next redraw; UP keeps it.
			if (event.getAction()!=MotionEvent.ACTION_UP) 
			{	
				selectedIndex=-1;
			}
			result = false;
		}
		return result;
	}

	/**
	 * Draws one series as segments between slot centres and, for fill styles, a path from the
	 * baseline under the first point, along the points and down to the baseline at the last,
	 * filled at alpha 110. Heights are h * (value - minY) / rangeY: minY 10, rangeY 50, h 400 and
	 * value 35 put the point 200 px above the baseline.
	 */
	private void drawSeries(Canvas canvas, int color, float[] values, float width, float minY, float rangeY, float h, Style style)
	{

		// A series whose maximum equals minY draws nothing, which also avoids dividing by a zero
		// rangeY.
		if (maxValue(values) != minY)
		{
			// Each point sits at the centre of a slot (width - 3*padding) / count wide.
			float space = (width - padding * 3) / (values.length);
			float currentHeight = 0;
			Path path = new Path();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(style);
			for (int i = 0; i < values.length; i++)
			{
				float startValue = minY;
				float rawValue = values[i];

				// height of the previous point is the start of the current line
				float previousHeight = currentHeight;
				currentHeight = h * ((rawValue - startValue) / rangeY);

				if (i > 0)
				{
					// (1x, 1y) describe the line start
					float x1 = (leftMargin + 1) + (space) * (i - 1) + space / 2;
					float y1 = padding - previousHeight + h;
					y1 += padding;
					float x2 = (leftMargin + 1) + space * i + space / 2;
					float y2 = padding - (h * ((values[i] - minY) / rangeY)) + h;
					y2 += padding;

					// Points below minY, such as negatives in DEFAULT mode or zeros in IGNORE
					// mode, are clamped to the baseline.
					if (y1 > padding * 2 + h)
						y1 = h + padding * 2;
					if (y2 > padding * 2 + h)
						y2 = h + padding * 2;

					// A negative value ends the series: the fill path drops to the baseline at
					// that point and later values are not drawn.
					if (values[i] < 0) {
						path.lineTo(x2, h+padding*2);
						break;
					}
					if (Math.round(x1)==0 || Math.round(x2)==0 ||Math.round(y1)==0 || Math.round(y2)==0) continue;
					// The path begins on the baseline under the first point so the fill closes
					// against the axis.
					if (i==1)
						path.moveTo(x1, 2*padding+h);
					path.lineTo(x1, y1);
					if (i==values.length-1)
					{
						path.lineTo(x2, y2);
						path.lineTo(x2,2*padding+h);
					}
					
					canvas.drawLine(x1, y1, x2, y2, paint);

				}
			}
			if (style==Style.FILL||style==Style.FILL_AND_STROKE) {
				paint.setAlpha(110);
				canvas.drawPath(path, paint);
			}
		}
	}

	/**
	 * Returns 0 for empty input; otherwise the largest value, starting from -Integer.MAX_VALUE.
	 */
	private static float maxValue(float[] values)
	{
		if (values.length == 0) return 0;
		float max = -Integer.MAX_VALUE;
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] > max)
				max = values[i];
		}
		return max;
	}

	/**
	 * For {0, 5, 3}: DEFAULT gives 0, IGNORE 3, ADD 0. When no value qualifies, such as {-2} in
	 * DEFAULT, the result is Integer.MAX_VALUE as a float.
	 */
	private static float minValue(float[] values, ValueMode mode)
	{
		if (values.length == 0||mode==ValueMode.ADD) return 0;
		float min = Integer.MAX_VALUE;
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] < min && ((mode==ValueMode.DEFAULT&&values[i]>=0)||(mode==ValueMode.IGNORE&&values[i]>0)))
				min = values[i];
		}
		return min;
	}
	
	public void setTitleY1(String titleY1)
	{
		this.titleY1 = titleY1;
	}
	
	public void setTitleY2(String titleY2)
	{
		this.titleY2 = titleY2;
	}
	
	public void setTitleY3(String titleY3)
	{
		this.titleY3 = titleY3;
	}
	
	public void setTitleX(String titleX)
	{
		this.titleX = titleX;
	}

	/**
	 * Bar x labels pick this up at the next draw, but labelsX only at the next setXMax, so call
	 * this first.
	 */
	public void setNumberSegmentsX(int segmentsX) {
		this.segments = segmentsX;
	}

}
