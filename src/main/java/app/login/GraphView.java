/*
 * Draws a chart of up to three value series on a grid of six horizontal lines, either as stacked
 * bars built from the rows of series Y1 (when displayMode is MODE_DUAL, as the constructor sets
 * it) or as a line with an optional filled area per enabled series. Callers pass data through
 * setValues, which stores the rows and ValueMode for graph 0, 1 or 2, enables that graph, builds
 * six axis label strings in buildLabels and starts a ProgressAnimation that drives
 * animationFraction for the bar heights. onDraw draws only the grid and titles until setXMax has
 * built labelsX. A tap in onTouchEvent selects a column, and onDraw then shows that column's
 * stacked total in a box.
 */
package app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.dradatro.android.pushup.pro.R;

public class GraphView extends View {

    //region Values
    private static final int highlightColor = Color.rgb(200, 100, 70);
    /**
     * Static, so it is shared by every instance; each constructor overwrites it from
     * R.color.accent.
     */
    private static int accentColor;
    private static int grayColor = Color.rgb(167, 167, 167);
    private static int gridColor = 0x22FFFFFF;
    private static int baselineColor = 0x22FFFFFF;
    //endregion

    //region Fields
    private Paint gridPaint;

    // Y1-Axis
    private boolean enabledY1;
    /**
     * Draws titleY1 at the top left; the per-row labels of series Y1 use labelY2Paint instead.
     */
    private Paint labelY1Paint;

    // Y2-Axis
    private Paint labelY2Paint;

    // Y3-Axis
    private Paint labelY3Paint;
    /**
     * Draws the per-row labels of series Y3, while labelY3Paint draws titleY2 and titleCenterPaint
     * draws titleY3.
     */
    private Paint labelY3HighlightPaint;

    private String titleX;
    private Paint titleXPaint;

    private Paint titleCenterPaint;

    private float startValue;
    /**
     * Set only by the five-argument setValues; in bar mode a value equal to endValue fills the
     * full plot height, and when it is nonzero the Y1 labels run from zero to it.
     */
    private float endValue;

    private Paint segmentLabelPaint;

    /**
     * Set by setXMax; when true, onDraw writes 1-based column numbers under the bars.
     */
    private boolean xLabelsEnabled;

    private ProgressAnimation animation;
    /**
     * Column chosen by a tap, or -1 for none; the five-argument setValues resets it.
     */
    int selectedIndex;

    // Chart
    float animationFraction;
    public static int MODE_SINGLE = 0;

    public static int MODE_DUAL = 1;

    /**
     * Chooses how minOf picks the bottom of a series range: DEFAULT takes the smallest
     * non-negative value, IGNORE the smallest positive value, and ADD always uses zero.
     */
    public enum ValueMode {
        DEFAULT,
        IGNORE,
        ADD
    }

    // Metrics
    private int textSizeLarge;
    private int textSizeSmall;
    private int textSizeMedium;
    private float strokeWidth;
    private float thinStrokeWidth;
    private int padding;
    private int chartLeft;
    /**
     * Gap in pixels between the axis labels and the plot edges.
     */
    private int tickGap;
    private int barPadding;
    private int displayMode;
    /**
     * Number of X labels built in buildLabels and the column interval at which bar numbers are
     * drawn.
     */
    private int segmentCount;

    private String titleY1;
    private Paint valueTextPaint;

    // Bars
    private Paint barPaint;
    int colorShadow;
    int colorHighlight;
    private Paint shadowPaint;
    private Paint highlightPaint;
    private Paint.Style styleY1;
    private Paint.Style styleY2;
    private Paint.Style styleY3;
    /**
     * Entry j paints row j of the stacked bars, so it needs at least as many entries as valuesY1
     * has rows.
     */
    int[] colors;

    private boolean enabledY2;
    private String titleY2;
    private Paint labelY2GrayPaint;
    private boolean enabledY3;
    private String titleY3;

    /**
     * Indexed as [row][column]; the single-array setValues wraps its input as the only row.
     */
    private float[][] valuesY1;
    private float[][] valuesY2;
    private float[][] valuesY3;

    private String[] labelsX;
    private String[] labelsY1;
    private String[] labelsY2;
    private String[] labelsY3;

    private ValueMode modeY1;
    private ValueMode modeY2;
    private ValueMode modeY3;

    /**
     * Reused for every rounded rectangle drawn in onDraw.
     */
    RectF barRect;
    //endregion

    //region Constructors
    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Metrics
        textSizeLarge = DisplayUtils.dpToPx(context, 12.0f);
        textSizeSmall = DisplayUtils.dpToPx(context, 8.0f);
        textSizeMedium = DisplayUtils.dpToPx(context, 10.0f);
        strokeWidth = DisplayUtils.dpToPx(context, 2.0f);
        thinStrokeWidth = DisplayUtils.dpToPx(context, 0.33f);
        padding = DisplayUtils.dpToPx(context, 10.0f);
        // Left edge of the plot area; labels on the left are right-aligned to end just before it.
        chartLeft = 2 * padding;
        tickGap = DisplayUtils.dpToPx(context, 2.0f);
        barPadding = DisplayUtils.dpToPx(getContext(), 8.0f);
        displayMode = MODE_DUAL;
        segmentCount = 8;

        enabledY1 = false;

        titleY1 = "";
        titleY2 = "";
        titleY3 = "";
        titleX = "";

        selectedIndex = -1;
        // Must run before the paints and the colors array below are set up, because they read
        // accentColor.
        accentColor = getResources().getColor(R.color.accent);
        valuesY1 = null;
        valuesY2 = null;
        valuesY3 = null;

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStrokeWidth(thinStrokeWidth);

        labelY1Paint = new Paint();
        labelY1Paint.setAntiAlias(true);
        labelY1Paint.setTextAlign(Paint.Align.LEFT);
        labelY1Paint.setTextSize(textSizeLarge);
        labelY1Paint.setColor(accentColor);

        labelY2Paint = new Paint();
        labelY2Paint.setAntiAlias(true);
        labelY2Paint.setTextAlign(Paint.Align.RIGHT);
        labelY2Paint.setTextSize(textSizeMedium);
        labelY2Paint.setColor(accentColor);

        labelY3Paint = new Paint();
        labelY3Paint.setAntiAlias(true);
        labelY3Paint.setTextAlign(Paint.Align.RIGHT);
        labelY3Paint.setTextSize(textSizeLarge);
        labelY3Paint.setColor(Color.GRAY);

        labelY2GrayPaint = new Paint();
        labelY2GrayPaint.setAntiAlias(true);
        labelY2GrayPaint.setTextAlign(Paint.Align.LEFT);
        labelY2GrayPaint.setTextSize(textSizeMedium);
        labelY2GrayPaint.setColor(Color.GRAY);

        titleCenterPaint = new Paint();
        titleCenterPaint.setAntiAlias(true);
        titleCenterPaint.setTextAlign(Paint.Align.CENTER);
        titleCenterPaint.setTextSize(textSizeLarge);
        titleCenterPaint.setColor(highlightColor);

        labelY3HighlightPaint = new Paint();
        labelY3HighlightPaint.setAntiAlias(true);
        labelY3HighlightPaint.setTextAlign(Paint.Align.RIGHT);
        labelY3HighlightPaint.setTextSize(textSizeMedium);
        labelY3HighlightPaint.setColor(highlightColor);

        titleXPaint = new Paint();
        titleXPaint.setAntiAlias(true);
        titleXPaint.setTextAlign(Paint.Align.CENTER);
        titleXPaint.setTextSize(textSizeLarge);
        titleXPaint.setColor(grayColor);

        segmentLabelPaint = new Paint();
        segmentLabelPaint.setAntiAlias(true);
        segmentLabelPaint.setTextAlign(Paint.Align.CENTER);
        segmentLabelPaint.setTextSize(textSizeSmall);
        segmentLabelPaint.setColor(grayColor);

        valueTextPaint = new Paint();
        valueTextPaint.setStrokeWidth(0);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setTextSize(1.5f * textSizeMedium);

        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStrokeWidth(strokeWidth);

        colorShadow = Color.argb(75, 0, 0, 0);
        colorHighlight = Color.argb(100, 255, 255, 255);
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setStrokeWidth(strokeWidth);
        this.shadowPaint.setColor(colorShadow);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStrokeWidth(strokeWidth);
        this.highlightPaint.setColor(colorHighlight);

        styleY1 = Paint.Style.FILL_AND_STROKE;
        styleY2 = Paint.Style.FILL_AND_STROKE;
        styleY3 = Paint.Style.FILL_AND_STROKE;
        colors = new int[]{ accentColor, Color.BLACK };

        animationFraction = 1.0f;
        animation = new ProgressAnimation();
        animation.setInterpolator(new DecelerateInterpolator());
        // The animation lasts 800 ms and decelerates, growing bars from zero to full height.
        animation.setDuration(800);

        barRect = new RectF();
    }
    //endregion

    //region Methods
    public void setColors(int[] colors) {
        // Takes effect at the next draw; no redraw is requested here.
        this.colors = colors;
    }

    public void setXMax(float maxX) {
        this.setXMax(maxX, true);
    }

    //region Setter
    public void setXMax(float maxX, boolean enablePercent) {
        // The flag only switches the column numbers under the bars; the X labels are built for the
        // range 1 to maxX. With maxX 15 and segmentCount 8, min is 1, max 15 and the step 14/7 =
        // 2, giving "1", "3", ... "15".
        xLabelsEnabled = enablePercent;
        buildLabels(new float[] { 1.0f, maxX }, 3, ValueMode.DEFAULT);
    }

    public void setValues(int graph, float[] values) {
        setValues(graph, values, ValueMode.DEFAULT);
    }

    public void setValues(int graph, float[] values, ValueMode mode) {
        // Graph 0, 1 or 2 selects the series; for graph 3 nothing is stored but buildLabels
        // rebuilds labelsX from these values, and other indices only rebuild nothing. values must
        // not be null.
        float[][] in = new float[1][values.length];
        in[0] = values;
        switch (graph) {
            case 0:
                valuesY1 = in;
                modeY1 = mode;
                break;
            case 1:
                valuesY2 = in;
                modeY2 = mode;
                break;
            case 2:
                valuesY3 = in;
                modeY3 = mode;
                break;
        }
        setGraphEnabled(graph, true);
        buildLabels(in[0], graph, mode);
        // Restarting the animation replays the bar growth for the new data.
        startAnimation(animation);
    }

    public void setValues(int graph, float[][] values, float minY, float maxY, ValueMode mode) {
        // Only values[0] is used for the labels, so at least one row is required; minY and maxY
        // set the bar scale through startValue and endValue.
        selectedIndex = -1;
        startValue = minY;
        endValue = maxY;
        switch (graph) {
            case 0:
                valuesY1 = values;
                modeY1 = mode;
                break;
            case 1:
                valuesY2 = values;
                modeY2 = mode;
                break;
            case 2:
                valuesY3 = values;
                modeY3 = mode;
                break;
        }
        setGraphEnabled(graph, true);
        buildLabels(values[0], graph, mode);
        startAnimation(animation);
    }

    public void setGraphEnabled(int graph, boolean enabled) {
        // Indices other than 0, 1 and 2 are ignored.
        switch (graph) {
            case 0:
                enabledY1 = enabled;
                break;
            case 1:
                enabledY2 = enabled;
                break;
            case 2:
                enabledY3 = enabled;
                break;
        }
    }

    /**
     * The style matters only in line mode, where FILL or FILL_AND_STROKE adds a translucent area
     * under the line.
     */
    public void setStyle(int graph, Paint.Style style) {
        switch (graph) {
            case 0:
                styleY1 = style;
                break;
            case 1:
                styleY2 = style;
                break;
            case 2:
                styleY3 = style;
                break;
        }
    }

    /**
     * Each Y axis gets six labels ordered top to bottom, index 0 being the largest. For values {0,
     * 10, 50} in DEFAULT mode on axis 1, min is 0, max 50 and the step 10, so labelsY2 becomes
     * "50", "40", "30", "20", "10", "0". The int cast truncates, so a step of 2.5 gives 0, 2, 5,
     * 7, 10, 12.
     */
    private void buildLabels(float[] values, int axis, ValueMode mode) {
        float max = maxOf(values);
        // Depends on the mode, so zeros or negatives may be left out of the range.
        final float min = minOf(values, mode);
        switch (axis) {
            case 0:
                labelsY1 = new String[6];
                float d;
                // When endValue is set, labels run from zero to endValue, matching the bar scale.
                float offset = min;
                if (endValue != 0.0f) {
                    // endValue keeps the value from the last five-argument setValues call, so it
                    // also affects later single-array calls for axis 0.
                    d = endValue / 5.0f;
                    offset = 0.0f;
                } else {
                    d = (max - min) / 5.0f;
                }
                int i = 0;
                for (int j = 5; j >= 0; j--) {
                    labelsY1[j] = String.format("%d", (int) (i * d + offset));
                    i++;
                }
                break;
            case 1:
                labelsY2 = new String[6];
                d = (max - min) / 5.0f;
                i = 0;
                for (int j = 5; j >= 0; j--) {
                    labelsY2[j] = String.format("%d", (int) (i * d + min));
                    i++;
                }
                break;
            case 2:
                labelsY3 = new String[6];
                d = (max - min) / 5.0f;
                i = 0;
                for (int j = 5; j >= 0; j--) {
                    labelsY3[j] = String.format("%d", (int) (i * d + min));
                    i++;
                }
                break;
            case 3:
                // Unlike the Y axes, these labels run upward from min at index 0.
                labelsX = new String[segmentCount];
                d = (max - min) / (segmentCount - 1);
                for (int j = 0; j < segmentCount; j++) {
                    labelsX[j] = String.format("%d", (int) (j * d + min));
                }
                break;
        }
    }
    //endregion

    //region View Overrides
    @Override
    protected void onDraw(Canvas canvas) {
        float y;
        float height = getHeight();
        // Right limit used for the grid lines and the line series.
        float width = getWidth() - this.padding;
        // Plot height: two paddings are taken above for titles and two below for the column
        // numbers, with the plot starting at y = 2 * padding.
        height -= (4 * this.padding);
        float graphWidth = getWidth() - (4 * this.padding);
        float paddingLeft = chartLeft + 8;

        for (int i = 0; i < 6; i++) {
            // With a view height of 300 and padding 30, the plot height is 180 and the lines lie
            // at 60, 96, 132, 168, 204 and 240; the last is the baseline.
            y = (height / 5.0f) * i + this.padding * 2;
            if (i == 5) {
                gridPaint.setColor(baselineColor);
            } else {
                gridPaint.setColor(gridColor);
            }
            // Lines run from just right of chartLeft to getWidth() - 2 * padding.
            canvas.drawLine(paddingLeft, y, width - this.padding, y, gridPaint);
        }

        // titleX sits centered 4 px above the bottom edge, titleY1 at the top left, titleY2
        // right-aligned at the plot's right edge and titleY3 centered.
        canvas.drawText(titleX, graphWidth / 2.0f + chartLeft, getHeight() - 4.0f, titleXPaint);
        canvas.drawText(titleY1, chartLeft, (int) (padding * 1.5), labelY1Paint);
        canvas.drawText(titleY2, chartLeft + graphWidth, (int) (padding * 1.5), labelY3Paint);
        canvas.drawText(titleY3, chartLeft + graphWidth / 2.0f, (int) (padding * 1.5), titleCenterPaint);

        // Labels and data are drawn only after setXMax has built labelsX and every enabled series
        // has its labels from setValues.
        if (labelsX != null) {
            if (!enabledY1 || labelsY1 != null) {
                if (!enabledY2 || labelsY2 != null) {
                    if (!enabledY3 || labelsY3 != null) {
                        int labelCount;
                        if (enabledY1 || enabledY2 || enabledY3) {
                            // Every Y label array has six entries, so the first non-null one gives
                            // the row count for the label positions.
                            if (labelsY1 != null) {
                                labelCount = labelsY1.length;
                            } else if (labelsY2 != null) {
                                labelCount = labelsY2.length;
                            } else {
                                labelCount = labelsY3.length;
                            }
                            for (int i = 0; i < labelCount; i++) {
                                // With six labels this repeats the grid spacing, so each label
                                // sits beside its grid line.
                                y = (height / (labelCount - 1)) * i + padding * 2;
                                // With all three series, Y1 and Y3 labels share the left side, Y1
                                // below its grid line and Y3 above it, with Y2 on the right. With
                                // two series the first goes on the left and the second on the
                                // right. Alignments are reset in each case because the same paints
                                // change sides between cases.
                                if (enabledY1 && enabledY2 && enabledY3) {
                                    labelY2GrayPaint.setTextAlign(Paint.Align.LEFT);
                                    labelY3HighlightPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(labelsY1[i], chartLeft - tickGap, y + textSizeMedium, labelY2Paint);
                                    // Adding textSizeMedium / 2.5 moves the baseline down so the
                                    // text sits across its grid line.
                                    canvas.drawText(labelsY2[i], chartLeft + graphWidth + tickGap, (int) (textSizeMedium / 2.5) + y, labelY2GrayPaint);
                                    canvas.drawText(labelsY3[i], chartLeft - tickGap, y - tickGap, labelY3HighlightPaint);
                                } else if (enabledY1 && enabledY2) {
                                    labelY2GrayPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(labelsY1[i], chartLeft - tickGap, (int) (textSizeMedium / 2.5) + y, labelY2Paint);
                                    canvas.drawText(labelsY2[i], chartLeft + graphWidth + tickGap, (int) (textSizeMedium / 2.5) + y, labelY2GrayPaint);
                                } else if (enabledY1 && enabledY3) {
                                    labelY3HighlightPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(labelsY1[i], chartLeft - tickGap, (int) (textSizeMedium / 2.5) + y, labelY2Paint);
                                    canvas.drawText(labelsY3[i], chartLeft + graphWidth + tickGap, (int) (textSizeMedium / 2.5) + y, labelY3HighlightPaint);
                                } else if (enabledY2 && enabledY3) {
                                    labelY2GrayPaint.setTextAlign(Paint.Align.RIGHT);
                                    labelY3HighlightPaint.setTextAlign(Paint.Align.LEFT);
                                    canvas.drawText(labelsY2[i], chartLeft - tickGap, (int) (textSizeMedium / 2.5) + y, labelY2GrayPaint);
                                    canvas.drawText(labelsY3[i], chartLeft + graphWidth + tickGap, (int) (textSizeMedium / 2.5) + y, labelY3HighlightPaint);
                                } else if (enabledY1) {
                                    canvas.drawText(labelsY1[i], chartLeft - tickGap, (int) (textSizeMedium / 2.5) + y, labelY2Paint);
                                } else if (enabledY2) {
                                    labelY2GrayPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(labelsY2[i], chartLeft - tickGap, (int) (textSizeMedium / 2.5) + y, labelY2GrayPaint);
                                } else if (enabledY3) {
                                    labelY3HighlightPaint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(labelsY3[i], chartLeft - tickGap, (int) (textSizeMedium / 2.5) + y, labelY3HighlightPaint);
                                }
                            }
                        }
                        if (displayMode == MODE_DUAL && enabledY1 && valuesY1 != null) {
                            float[][] valuesY = valuesY1;
                            // A non-positive endValue draws no bars; only the five-argument
                            // setValues sets it.
                            float d = endValue;
                            float barInsetX = DisplayUtils.dpToPx(getContext(), 5.0f);
                            // Each column takes graphWidth / columns; with 600 px and 10 columns
                            // and an inset of 15, bars are 45 px wide on a 60 px stride.
                            float barWidth = graphWidth / valuesY[0].length - barInsetX;
                            float barOffset = barWidth / 2.0f;
                            boolean valueLabelVisible = false;
                            int selectedTotal = 0;
                            int valueLabelX = 0;
                            int valueLabelY = 0;
                            for (int i = 0; i < valuesY[0].length; i++) {
                                // Bars start chartLeft + barPadding plus a quarter of the bar
                                // width in from the left.
                                float barLeft = i * (barWidth + barInsetX) + chartLeft + barPadding + barOffset / 2.0f;
                                float barRight = barLeft + barWidth;
                                int shadowHeight = 0;
                                // Starts at the baseline so an empty column still places its
                                // highlight and value label there.
                                float barTop = height + padding * 2;
                                float valueY = 0.0f;
                                if (d > 0.0f) {
                                    // stack the series of this column on top of each other
                                    for (int j = 0; j < valuesY.length; j++) {
                                        barPaint.setColor(colors[j]);
                                        float valueY1 = valuesY[j][i];
                                        valueY += valueY1;
                                        // For value 30, endValue 100, plot height 200 and
                                        // animationFraction 0.5, the segment is 30 px tall.
                                        float barHeight = ((valueY1 / d) * height) * animationFraction;
                                        if (barHeight != 0.0f) {
                                            barTop = padding * 2 + height - shadowHeight - barHeight;
                                            float barBottom = padding * 2 + height - shadowHeight;
                                            barRect.set(barLeft, barTop, barRight, barBottom);
                                            canvas.drawRoundRect(barRect, 1.0f, 1.0f, barPaint);
                                            // Holds the height of the stack so far, reduced by 1.5
                                            // px and truncated, so the next segment overlaps the
                                            // previous one; a 30 px segment advances it by 28.
                                            shadowHeight = (int) (shadowHeight + (barHeight - 0.5f - 1.0f));
                                        }
                                    }
                                    // When the stack height is still zero, as with all-zero
                                    // values, a 1 px line just above the baseline marks the
                                    // column.
                                    if (shadowHeight == 0) {
                                        barRect.set(barLeft + 1.0f, barTop - 2.0f, barRight - 1.0f, barTop - 1.0f);
                                        canvas.drawRoundRect(barRect, 1.0f, 1.0f, highlightPaint);
                                    }
                                }
                                // valueY sums every row of the column, so the box shows the
                                // stacked total; it stays zero when endValue is not positive, so
                                // no box is shown then.
                                if (selectedIndex == i && valueY != 0.0f) {
                                    valueLabelVisible = true;
                                    selectedTotal = (int) valueY;
                                    valueLabelX = (int) (((barRight - barLeft) / 2.0f) + barLeft);
                                    valueLabelY = (int) barTop;
                                }
                                // Column 1 is always numbered, then every column whose 1-based
                                // number is a multiple of segmentCount; with segmentCount 8 and 30
                                // columns that gives 1, 8, 16 and 24.
                                if (xLabelsEnabled) {
                                    // Baseline for the numbers, in the bottom padding band below
                                    // the plot.
                                    float offset = getHeight() - padding - tickGap + 2.0f;
                                    String label;
                                    if (i == 0) {
                                        label = "1";
                                        // a label wider than the bar starts at the bar's left edge
                                        if ((int) segmentLabelPaint.measureText("1") >= barWidth) {
                                            segmentLabelPaint.setTextAlign(Paint.Align.LEFT);
                                            canvas.drawText("1", barLeft, offset, segmentLabelPaint);
                                            continue;
                                        }
                                    } else {
                                        if ((i + 1) % segmentCount != 0) {
                                            continue;
                                        }
                                        label = String.valueOf(i + 1);
                                        // a label wider than the last bar ends at the bar's right edge
                                        if (i == valuesY[0].length - 1 && (int) segmentLabelPaint.measureText(label) >= barWidth) {
                                            segmentLabelPaint.setTextAlign(Paint.Align.RIGHT);
                                            canvas.drawText(label, barRight, offset, segmentLabelPaint);
                                            continue;
                                        }
                                    }
                                    segmentLabelPaint.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(label, (barRight - barLeft) / 2.0f + barLeft, offset, segmentLabelPaint);
                                }
                            }
                            if (valueLabelVisible) {
                                final String valueLabel = String.valueOf(selectedTotal);
                                final Rect bounds = new Rect();
                                valueTextPaint.getTextBounds(valueLabel, 0, valueLabel.length(), bounds);
                                // bounds.top is negative, so this places the box top a text height
                                // plus 17 px above the bar top; below 12 it is clamped to 24 to
                                // keep the box inside the view.
                                int baseline = bounds.top - 12 - 5 + valueLabelY;
                                if (baseline < 12) {
                                    baseline = 12 + 12;
                                }
                                // offsetTo sets the top-left corner, centering the text width over
                                // the bar; the inset then grows the box by 12 px on every side.
                                bounds.offsetTo(valueLabelX - (bounds.right - bounds.left) / 2, baseline);
                                bounds.inset(-12, -12);
                                // A translucent white box is drawn first, then the paint is
                                // switched to black for the text on top of it.
                                valueTextPaint.setColor(Color.argb(150, 255, 255, 255));
                                barRect.set(bounds);
                                canvas.drawRoundRect(barRect, 2.0f, 2.0f, valueTextPaint);
                                valueTextPaint.setColor(Color.BLACK);
                                canvas.drawText(valueLabel, valueLabelX, bounds.bottom - 12, valueTextPaint);
                            }
                        } else {
                            if (enabledY1) {
                                // Each enabled series is scaled between its own minimum and
                                // maximum and uses only its first row; enabled series always have
                                // values here, since the label checks above need setValues to have
                                // run for them.
                                drawSeries(canvas, accentColor, valuesY1[0], width, minOf(valuesY1[0], modeY1), maxOf(valuesY1[0]) - minOf(valuesY1[0], modeY1), height, styleY1);
                            }
                            if (enabledY2) {
                                drawSeries(canvas, -7829368, valuesY2[0], width, minOf(valuesY2[0], modeY2), maxOf(valuesY2[0]) - minOf(valuesY2[0], modeY2), height, styleY2);
                            }
                            if (enabledY3) {
                                drawSeries(canvas, highlightColor, valuesY3[0], width, minOf(valuesY3[0], modeY3), maxOf(valuesY3[0]) - minOf(valuesY3[0], modeY3), height, styleY3);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On ACTION_DOWN the tap picks a column and redraws; returning true there keeps the later
     * events of the gesture coming to this view. With a width of 400, padding 10, chartLeft 20,
     * barPadding 8 and 10 columns, x = 200 gives 172 / 360 * 10, which is column 4. Other actions
     * except ACTION_UP clear the selection without a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int actualWidth = x - chartLeft - barPadding;
            // Maps x proportionally onto the columns of series 0, or clears the selection when
            // valuesY1 is not set. Touches left of the bars give negative indices, which match no column.
            selectedIndex = valuesY1 == null ? -1 : (int) ((float) actualWidth / (getWidth() - 4 * padding) * valuesY1[0].length);
            invalidate();
            return true;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            selectedIndex = -1;
        }
        return false;
    }

    //endregion

    //region Utility
    private void drawSeries(Canvas canvas, int color, float[] values, float width, float minY, float distY, float graphHeight, Paint.Style style) {
        // A flat series is skipped, which also avoids dividing by a zero range below.
        if (maxOf(values) == minY) {
            return;
        }
        Paint paint;
        float spaceForPadding = (width - (3 * padding));
        // Each point sits at the center of its step; the width excludes three paddings.
        float stepX = spaceForPadding / values.length;
        float halfStep = stepX / 2.0f;
        float y = 0.0f;
        Path path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        for (int i = 0; i < values.length; i++) {
            // Height above the baseline: for min 10, range 40, plot height 200 and value 30, this
            // is 100 px.
            float yPixels = ((values[i] - minY) / distY) * graphHeight;
            if (i > 0) {
                float startX = (i - 1) * stepX + (chartLeft + 1) + halfStep;
                // Uses y, the previous point's height, kept from the last iteration.
                float startY = (padding - y) + graphHeight + padding;
                float endX = i * stepX + (chartLeft + 1) + halfStep;
                float endY = (padding - yPixels) + graphHeight + padding;
                // Values below minY, such as zeros left out in IGNORE mode, would fall below the
                // plot, so they are clamped to the baseline.
                if (startY > 2 * padding + graphHeight) {
                    startY = (float)(2 * padding) + graphHeight;
                }
                if (endY > 2 * padding + graphHeight) {
                    endY = (float)(2 * padding) + graphHeight;
                }
                // A negative value ends the series, closing the area down to the baseline at that
                // x.
                if (values[i] < 0) {
                    path.lineTo(endX, (float) (padding * 2) + graphHeight);
                    break;
                }
                // Segments with any coordinate that rounds to zero are left out of both the line
                // and the area.
                if (Math.round(startX) != 0 && Math.round(endX) != 0 && Math.round(startY) != 0 && Math.round(endY) != 0) {
                    // The area starts at the baseline below the first point and, after the last
                    // segment, drops back to the baseline, so the fill closes along the bottom.
                    if (i == 1) {
                        path.moveTo(startX, (float) (padding * 2) + graphHeight);
                    }
                    path.lineTo(startX, startY);
                    if (i == values.length - 1) {
                        path.lineTo(endX, endY);
                        path.lineTo(endX, (float) (padding * 2) + graphHeight);
                    }
                    canvas.drawLine(startX, startY, endX, endY, paint);
                }
            }
            y = yPixels;
        }
        // The area is drawn after the lines with alpha 110 on the same paint, so it lies over
        // them.
        if (style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE) {
            paint.setAlpha(110);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Returns 0 for an empty array, otherwise the largest value.
     */
    private static float maxOf(float[] values) {
        if (values.length == 0) {
            return 0.0f;
        }
        float max = Integer.MIN_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        return max;
    }

    /**
     * Values the mode leaves out are skipped. For {0, 5, 3}, DEFAULT gives 0 and IGNORE gives 3.
     * If no value qualifies, the result stays at Integer.MAX_VALUE.
     */
    private static float minOf(float[] values, ValueMode valueMode) {
        if (values.length == 0 || valueMode == ValueMode.ADD) {
            return 0.0f;
        }
        float min = Integer.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < min
                    && (valueMode == ValueMode.DEFAULT && values[i] >= 0 || valueMode == ValueMode.IGNORE && values[i] > 0)) {
                min = values[i];
            }
        }
        return min;
    }
    //endregion
    //endregion

    //region Animation
    public final class ProgressAnimation extends Animation {
        /**
         * As an inner class it writes the outer view's animationFraction and redraws on each
         * frame, so bar heights follow the interpolated time from 0 to 1.
         */
        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            animationFraction = interpolatedTime;
            invalidate();
        }

        @Override
        protected final void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }
    //endregion

    //region Setters
    public void setTitleY1(String title) {
        // Title changes, like the other setters here, appear at the next redraw, since none
        // requests one.
        titleY1 = title;
    }

    public void setTitleY2(String title) {
        titleY2 = title;
    }

    public void setTitleY3(String title) {
        titleY3 = title;
    }

    public void setTitleX(String title) {
        titleX = title;
    }
    //endregion

    public void setNumberSegmentsX(int numberSegmentsX) {
        // Call before setXMax for the X label count to change; the bar number interval uses the
        // new value at the next draw.
        segmentCount = numberSegmentsX;
    }
    //endregion
}
