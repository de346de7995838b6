/*
 * Shows a tooltip bubble with a pointer over an anchor view, as a full-size overlay added to a
 * window's decor view. show() attaches the overlay once and posts a ShowRunnable. showAtAnchor
 * stores the anchor's center in this view's coordinates and requests a layout. onLayout then
 * centers the pointer on that point and places the bubble according to which of six screen
 * regions, sized in onSizeChanged, holds it. The region also picks the bubble background and the
 * pivot that dismiss later shrinks toward, and a touch down anywhere or a click on the bubble runs
 * dismiss.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ViewIds;

@SuppressWarnings("deprecation")
public class BubbleView extends FrameLayout implements View.OnClickListener
{
	View pointerView;
	View bubbleView;
	View anchorView;

	/**
	 * Gap in pixels between the pointer or anchor and the bubble, from -8dp; being negative, it
	 * pulls the bubble 8dp toward the anchor.
	 */
	private int offset;
	/**
	 * Scale pivots as fractions of the bubble's own size (0, 0.5 or 1), written by onLayout for
	 * the chosen region and read by dismiss so the bubble shrinks toward the pointer side.
	 */
	float pivotX;
	float pivotY;

	/**
	 * Center of the anchor in this view's coordinates; the pointer is centered on it and the
	 * region rects are tested against it.
	 */
	final Point anchorPoint = new Point();
	/**
	 * Six regions of a 3-by-2 grid over this view, sized in onSizeChanged; the one holding
	 * anchorPoint picks the bubble placement.
	 */
	private Rect topLeftRect;
	private Rect topCenterRect;
	private Rect topRightRect;

	private Rect bottomLeftRect;
	private Rect bottomCenterRect;
	private Rect bottomRightRect;
	private BubbleDismissListener callback;

	// Posts the removal of the bubble so it does not happen inside an animation callback
	static void postDetach(final BubbleView view)
	{
		view.post(new DetachRunnable(view));
	}

	// Centers the pointer on the anchor view and starts revealing the bubble
	static void showAtAnchor(final BubbleView view, final View anchor)
	{
		if (anchor != null)
		{
			view.setEnabled(true);
			// Both children are hidden before the new layout; the posted RevealRunnable runs after
			// it.
			view.bubbleView.setVisibility(View.INVISIBLE);
			view.pointerView.setVisibility(View.INVISIBLE);
			view.anchorView = anchor;
			final int[] viewLocation = new int[2];
			final int[] anchorLocation = new int[2];
			view.getLocationOnScreen(viewLocation);
			anchor.getLocationOnScreen(anchorLocation);
			// Example: an 80x40 anchor at screen (100, 300) and an overlay at screen (0, 75) give
			// a center of (140, 320), then (140, 245) after the overlay's location is subtracted.
			view.anchorPoint.set(anchorLocation[0] + anchor.getWidth() / 2, anchorLocation[1] + anchor.getHeight() / 2);
			view.anchorPoint.offset(-viewLocation[0], -viewLocation[1]);
			// onLayout reads anchorPoint, so the layout is requested only after it is set.
			view.requestLayout();
			view.post(new RevealRunnable(view));
		}
	}

	public BubbleView(final Context context)
	{
		super(context);
		initViews(context);
	}

	public BubbleView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public BubbleView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Title and message are string resource ids; the listener replaces any earlier one and may be
	 * null, in which case dismiss skips it.
	 */
	public void setup(final int title, final int message, final BubbleDismissListener callback)
	{
		final TextView titleText = (TextView) bubbleView.findViewById(ViewIds.bubble_title);
		titleText.setText(title);
		final TextView messageText = (TextView) bubbleView.findViewById(ViewIds.bubble_message);
		messageText.setText(message);
		this.callback = callback;
	}

	public void show(final Window window, final View anchorView)
	{
		// Attaches only once; calling show on an attached overlay just posts a new ShowRunnable
		// for the given anchor.
		if (getParent() == null)
		{
			final ViewGroup decorView = (ViewGroup) window.getDecorView();
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
																					 WindowManager.LayoutParams.MATCH_PARENT, 1000, 0,
																					 PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP;
			decorView.addView(this);
		}
		// Posted, so it runs from the message queue after this call returns and after the view has
		// been added.
		post(new ShowRunnable(this, anchorView));
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Any touch down on the overlay dismisses, whether it lands on the bubble or not.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			dismiss();
		}
		return super.onTouchEvent(event);
	}

	public void dismiss()
	{
		// The listener runs first, before the view is disabled and the animation starts.
		if (callback != null)
		{
			callback.onDismiss();
		}
		setEnabled(false);
		final Context context = getContext();
		final View pointer = pointerView;
		final View bubble = bubbleView;
		final float pivotX = this.pivotX;
		final float pivotY = this.pivotY;
		final HideEndAction hideEndAction = new HideEndAction(this);
		// The pointer vanishes at once; only the bubble is animated.
		pointer.setVisibility(View.INVISIBLE);
		final AnimationSet fadeAnimation = new AnimationSet(true);
		fadeAnimation.setDuration(350);
		fadeAnimation.setInterpolator(new AccelerateInterpolator());
		fadeAnimation.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		// Fades out while scaling from full size to 10% around the pivot chosen in onLayout, over
		// 350 ms with accelerating speed; a top-left placement (pivot 0, 0) shrinks into its
		// top-left corner.
		fadeAnimation.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, pivotX,
															 ScaleAnimation.RELATIVE_TO_SELF, pivotY));
		fadeAnimation.setAnimationListener(new AnimationEndListener(hideEndAction));
		bubble.setVisibility(View.INVISIBLE);
		bubble.startAnimation(fadeAnimation);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		int pointerW = pointerView.getMeasuredWidth();
		int pointerH = pointerView.getMeasuredHeight();
		// The pointer is centered on the anchor: a 30x30 pointer at anchor (140, 245) is laid out
		// at (125, 230) to (155, 260).
		int pointerX = anchorPoint.x - pointerW / 2;
		int pointerY = anchorPoint.y - pointerH / 2;
		pointerView.layout(pointerX, pointerY, pointerX + pointerW, pointerY + pointerH);
		int backgroundDrawableId = Drawables.bubble_bottom_left;
		int bubbleX = 0;
		int bubbleY = 0;
		int bubbleW = bubbleView.getMeasuredWidth();
		int bubbleH = bubbleView.getMeasuredHeight();
		// An anchor in the top half puts the bubble below it, one in the bottom half puts it
		// above. The left, center and right thirds align the bubble's left edge, center or right
		// edge with the anchor's x. If no region holds the anchor, the bubble keeps the
		// bottom-left background at (0, 0) and the pivots keep their last values.
		if (containsAnchor(topLeftRect))
		{
			this.pivotY = 0;
			this.pivotX = 0;
			backgroundDrawableId = Drawables.bubble_top_left;
			bubbleX = anchorPoint.x;
			// Example with pointer height 30 and offset -16 (8dp at density 2): anchor y 245 gives
			// a bubble top of 245 + 15 - 16 = 244.
			bubbleY = anchorPoint.y + pointerView.getHeight() / 2 + offset;
		}
		else
		{
			if (containsAnchor(topCenterRect))
			{
				this.pivotY = 0;
				this.pivotX = 0.5f;
				backgroundDrawableId = Drawables.bubble_top_center;
				bubbleX = anchorPoint.x - bubbleView.getWidth() / 2;
				bubbleY = anchorPoint.y + pointerView.getHeight() / 2 + offset;
			}
			else
			{
				if (containsAnchor(topRightRect))
				{
					this.pivotY = 0;
					this.pivotX = 1.0f;
					backgroundDrawableId = Drawables.bubble_top_right;
					bubbleX = anchorPoint.x - bubbleView.getWidth();
					bubbleY = anchorPoint.y + pointerView.getHeight() / 2 + offset;
				}
				else
				{
					if (containsAnchor(bottomLeftRect))
					{
						this.pivotY = 1;
						this.pivotX = 0;
						backgroundDrawableId = Drawables.bubble_bottom_left;
						bubbleX = anchorPoint.x;
						// The bubble's bottom sits half an anchor height above the anchor center,
						// moved down by the negative offset: anchor y 1500, anchor height 40,
						// bubble height 200 and offset -16 give 1500 - 20 - 200 + 16 = 1296.
						bubbleY = anchorPoint.y - anchorView.getHeight() / 2 - bubbleView.getHeight() - offset;
					}
					else
					{
						if (containsAnchor(bottomCenterRect))
						{
							this.pivotY = 1;
							this.pivotX = 0.5f;
							backgroundDrawableId = Drawables.bubble_bottom_center;
							bubbleX = anchorPoint.x - bubbleView.getWidth() / 2;
							bubbleY = anchorPoint.y - anchorView.getHeight() / 2 - bubbleView.getHeight() - offset;
						}
						else
						{
							if (containsAnchor(bottomRightRect))
							{
								this.pivotY = 1;
								this.pivotX = 1;
								backgroundDrawableId = Drawables.bubble_bottom_right;
								bubbleX = anchorPoint.x - bubbleView.getWidth();
								bubbleY = anchorPoint.y - anchorView.getHeight() / 2 - bubbleView.getHeight() - offset;
							}
						}
					}
				}
			}
		}
		// Clamps the bubble within this view's left and right edges, then its top and bottom; for
		// a bubble width of 720 and a right edge of 1080, an x of 500 becomes 360.
		if (bubbleX < getLeft())
		{
			bubbleX = getLeft();
		}
		else
		{
			if (bubbleX + bubbleW > getRight())
			{
				bubbleX = getRight() - bubbleW;
			}
		}
		if (bubbleY < getTop())
		{
			bubbleY = getTop();
		}
		else
		{
			if (bubbleY + bubbleH > getBottom())
			{
				bubbleY = getBottom() - bubbleH;
			}
		}
		// The background is set on every layout because the region can change each time the anchor
		// moves.
		bubbleView.setBackgroundResource(backgroundDrawableId);
		bubbleView.layout(bubbleX, bubbleY, bubbleX + bubbleW, bubbleY + bubbleH);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer thirds leave any remainder to the right column: width 1000 gives columns 0-333,
		// 333-666 and 666-1000. Rect.contains excludes the right and bottom edges, so x 333 falls
		// in the center column.
		final int threeX = w / 3;
		final int twoX = 2 * threeX;
		final int halfY = h / 2;
		topLeftRect.set(0, 0, threeX, halfY);
		topCenterRect.set(threeX, 0, twoX, halfY);
		topRightRect.set(twoX, 0, w, halfY);

		bottomLeftRect.set(0, halfY, threeX, h);
		bottomCenterRect.set(threeX, halfY, twoX, h);
		bottomRightRect.set(twoX, halfY, w, getTop() + h);
	}

	@Override
	public void onClick(final View v)
	{
		// Both children are disabled before taking the shared dismiss path.
		bubbleView.setEnabled(false);
		pointerView.setEnabled(false);
		dismiss();
	}

	private boolean containsAnchor(final Rect rect)
	{
		return rect.contains(anchorPoint.x, anchorPoint.y);
	}

	private void initViews(final Context context)
	{
		// The rects are built here, so onSizeChanged and onLayout always find them non-null.
		topLeftRect = new Rect();
		topCenterRect = new Rect();
		topRightRect = new Rect();

		bottomLeftRect = new Rect();
		bottomCenterRect = new Rect();
		bottomRightRect = new Rect();

		bubbleView = inflate(context, Layouts.bubble, null);
		pointerView = inflate(context, Layouts.bubble_pointer, null);
		bubbleView.setVisibility(View.INVISIBLE);
		pointerView.setVisibility(View.INVISIBLE);
		bubbleView.setOnClickListener(this);
		// -8dp is converted to pixels and truncated toward zero; at density 1.5 it gives -12.
		offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8, context.getResources().getDisplayMetrics());
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																			 ViewGroup.LayoutParams.WRAP_CONTENT);
		// The pointer is added before the bubble, so FrameLayout draws the bubble over it.
		addView(pointerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
														  ViewGroup.LayoutParams.WRAP_CONTENT));
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final int width = wm.getDefaultDisplay().getWidth();
		// The bubble is two thirds of the display width; the pointer added before has its own
		// params and keeps wrap_content.
		params.width = width / 3 * 2;
		// The division happens first: a 1080-pixel display gives 720, a 1000-pixel one gives 333 *
		// 2 = 666.
		addView(bubbleView, params);
	}
}
