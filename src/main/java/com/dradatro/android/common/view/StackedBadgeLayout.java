/*
 * A ViewGroup that stacks badge images, each child raised by spacing above the one before it, with
 * an optional smaller progress badge at the stack's lower right and a centred title underneath.
 * setBadgeGroup rebuilds the children in a fixed order: badge ImageViews first, then an optional
 * ProgressBadgeView, then the title TextView last. onLayout relies on that child index to offset
 * each badge. Badge and progress sizes come from XML attributes, or, when those are left at -1,
 * from the width that onSizeChanged receives. onMeasure and onLayout both size the stack from
 * badgeCount and spacing.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.BadgeResources;
import com.dradatro.android.common.Styleables;
import com.dradatro.android.common.badge.model.Badge;
import com.dradatro.android.common.badge.model.BadgeGroup;
import com.dradatro.android.common.badge.model.BadgeGroupType;
import com.dradatro.android.common.badge.model.BadgeImageType;

public class StackedBadgeLayout extends ViewGroup {

	/**
	 * In dp until the constructor converts it to pixels; attribute 0 can then override it.
	 */
	private int spacing = 6;
	/**
	 * -1 means no size was set; onSizeChanged then derives it from the view width.
	 */
	private int badgeWidth = -1;
	private int badgeHeight = -1;
	private int progressWidth = -1;
	private int progressHeight = -1;
	private boolean centerVertical = false;
	private Typeface typeface;

	/**
	 * The number of badge slots reserved in height. For a Stack group this is the full badge count
	 * even when fewer views are added, so the stack keeps room for badges not yet earned.
	 */
	private int badgeCount = 0;
	private TextView titleView;
	private BadgeGroup badgeGroup;
	/**
	 * 0 dp converts to 0 px, so the progress badge sits exactly on the corner it is aligned to.
	 */
	private int progressOffset = 0;
	private ProgressBadgeView badgeView;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// Only width and height are copied; left, top and child sizes are filled in by onLayout.
		return new LayoutParams(layoutParams.width, layoutParams.height);
	}

	public StackedBadgeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics());

		progressOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
				getResources().getDisplayMetrics());

		// Attributes are read by index in Styleables.StackedBadgeLayout order. The current fields
		// act as defaults, so badge sizes that are not given stay -1.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StackedBadgeLayout, defStyle, 0);
		try {
			spacing = a.getDimensionPixelSize(0, spacing);
			centerVertical = a.getBoolean(1, centerVertical);
			badgeWidth = a.getDimensionPixelSize(2, badgeWidth);
			badgeHeight = a.getDimensionPixelSize(3, badgeHeight);
			progressWidth = a.getDimensionPixelSize(4, progressWidth);
			progressHeight = a.getDimensionPixelSize(5, progressHeight);
		} finally {
			a.recycle();
		}
	}

	public StackedBadgeLayout(Context context) {
		this(context, null);
	}

	public StackedBadgeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Takes dp and stores pixels.
	 */
	public void setSpacing(int spacingDp) {
		this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, getResources().getDisplayMetrics());
		requestLayout();
	}

	public void setCenterVertical(boolean value) {
		centerVertical = value;
		requestLayout();
	}

	/**
	 * pos is a child index. Badges come first, so 0 is the lowest badge in the stack. A
	 * ProgressBadgeView also counts as an ImageView, a title TextView is ignored, and an
	 * out-of-range index returns null and changes nothing.
	 */
	public void setBadgeDrawable(int pos, Drawable resId) {

		View c = getChildAt(pos);
		if (c != null && c instanceof ImageView) {
			((ImageView) c).setImageDrawable(resId);
			requestLayout();
		}
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
			requestLayout();
		}
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		if (titleView != null) {
			titleView.setTypeface(typeface);
			invalidate();
		}
	}

	public void setBadgeGroup(BadgeGroup badgeGroup) {
		this.badgeGroup = badgeGroup;
		removeAllViews();

		// Old children are removed first, so an empty group leaves the layout empty with no title
		// view; onMeasure and onLayout then count no title height.
		if (badgeGroup.getBadges() == null || badgeGroup.getBadges().size() == 0) {
			titleView = null;
			return;
		}

		if (badgeGroup.getType() == BadgeGroupType.Normal) {
			badgeCount = 1;
			addBadge(badgeGroup.getBadges().get(0));


		} else if (badgeGroup.getType() == BadgeGroupType.Stack) {
			// For example, 5 badges with currentStatus 2 add badges 0, 1 and 2 while reserving
			// height for 5. currentStatus must be below the badge count, or get throws.
			badgeCount = badgeGroup.getBadges().size();
			int currentStatus = badgeGroup.getCurrentStatus();

			if (currentStatus >= 0) {
				for (int i = 0; i <= currentStatus; ++i) {
					addBadge(badgeGroup.getBadges().get(i));
				}
			} else {
				addBadge(badgeGroup.getBadges().get(0));
			}


		} else if (badgeGroup.getType() == BadgeGroupType.Milestone) {
			badgeCount = 1;
			
			int currentStatus = badgeGroup.getCurrentStatus();

			if (currentStatus >= 0) {
				// Milestone shows only the current badge, or the first one when the status is
				// negative.
				addBadge(badgeGroup.getBadges().get(badgeGroup.getCurrentStatus()));
			} else {
				addBadge(badgeGroup.getBadges().get(0));
			}
		}

		if (badgeGroup.getType() == BadgeGroupType.Stack || badgeGroup.getType() == BadgeGroupType.Milestone) {
			Badge doing = badgeGroup.getInProgressBadge();
			// A progress badge is added only when there is an in-progress badge and the group's
			// progress is above 0.
			if (doing != null && badgeGroup.getProgress() > 0) {
				if (badgeGroup.getType() == BadgeGroupType.Stack) {
					badgeView = new ProgressBadgeView(getContext());
					badgeView.setScaleType(ImageView.ScaleType.FIT_XY);
					addView(badgeView);
					Drawable default_ = getResources().getDrawable(BadgeResources.placeholderDrawable);
					// Stack passes only the Visible image URL, with the placeholder and the mask,
					// to com.a.a.e.a; no start and end blend is built here.
					com.a.a.e.a(badgeView, doing.getImageUrl(BadgeImageType.Visible), default_, BadgeResources.badgeMask);
				} else {
					badgeView = new ProgressBadgeView(getContext());
					badgeView.setScaleType(ImageView.ScaleType.FIT_XY);
					addView(badgeView);

					int doingStatus = doing.getProgress();
					if (doingStatus == 0) {
						// A Milestone badge at 0 progress gets no progress view.
						removeView(badgeView);
					} else {

						Drawable default_ = getResources().getDrawable(BadgeResources.placeholderDrawable);
						// The start is the Visible image and the end is the Awarded image, both
						// with "?tiny" appended. The badge's own progress is used as the
						// percentage.
						String startName = doing.getImageUrl(BadgeImageType.Visible) + "?tiny";
						String endName = doing.getImageUrl(BadgeImageType.Awarded) + "?tiny";
						badgeView.setDefaultDrawable(default_);
						badgeView.setMask(BadgeResources.badgeMask);
						badgeView.setProgress(startName, endName, doingStatus);
					}
				}
			}
		}

		// The title is added last, so it is always the final child. Its text comes from the first
		// badge whatever the group type.
		titleView = new TextView(getContext());
		// The top padding separates the title from the badges.
		titleView.setPadding(0, spacing, 0, 0);
		titleView.setTextSize(14);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setText(badgeGroup.getBadges().get(0).getTitle());

		if (typeface != null) {
			titleView.setTypeface(typeface);
		}
		addView(titleView);
	}

	public BadgeGroup getBadgeGroup() {
		return badgeGroup;
	}

	private int titleHeight() {
		return titleView != null ? titleView.getMeasuredHeight() : 0;
	}

	private void addBadge(Badge badge) {
		if (badge != null) {
			ImageView nextView = new ImageView(getContext());
			addView(nextView);
			com.a.a.e.a(nextView, badge.getImageUrl(BadgeImageType.Current),
					getResources().getDrawable(BadgeResources.placeholderDrawable), BadgeResources.badgeMask);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example: width 200 and padding 10 on each side give badgeWidth 180 * 80 / 100 = 144, and
		// then progressWidth 144 * 60 / 100 = 86. Once set, these values stay fixed through later
		// size changes.
		if (badgeWidth < 0 && w > 0) {
			badgeWidth = (w - getPaddingLeft() - getPaddingRight()) * 80 / 100;
			badgeHeight = badgeWidth;
		}

		if (progressWidth < 0 && w > 0) {
			progressWidth = badgeWidth * 60 / 100;
			progressHeight = progressWidth;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Example: badgeHeight 144, spacing 18 and badgeCount 3 give 180 before padding and title
		// are added.
		int h = badgeHeight + (badgeCount - 1) * spacing;
		int w = badgeWidth + getPaddingLeft() + getPaddingRight();

		h += getPaddingTop();

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children are measured before titleHeight is read, because that reads the title's
			// measured height.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		h += titleHeight();

		h += getPaddingBottom();

		// Without a badge width the layout takes the width it is given, and onSizeChanged works
		// the badge size out from it.
		w = badgeWidth < 0 ? getDefaultSize(w, widthMeasureSpec) : resolveSize(w, widthMeasureSpec);
		h = resolveSize(h, heightMeasureSpec);

		setMeasuredDimension(w, h);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int childCount = getChildCount();
		int h = badgeHeight + (badgeCount - 1) * spacing;

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int centerX = (int) (width / 2f);
		int centerY = (int) (height / 2f);

		// This is the left edge that centres a badge horizontally.
		int badgeCenterX = (int) (centerX - badgeWidth / 2f);

		// if centerVertical all badges will be centered around same point
		int badgeCenterY = centerVertical ? (int) (centerY - h / 2f) + (badgeCount - 1) * spacing : height - getPaddingBottom()
				- titleHeight() - badgeHeight;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			lp.childWidth = badgeWidth;
			lp.childHeight = badgeHeight;

			lp.left = badgeCenterX;
			// Each later child sits spacing higher and is drawn over the earlier ones. The
			// progress view and the title replace this position below.
			lp.top = badgeCenterY - i * spacing;

			if (child instanceof ProgressBadgeView) {
				lp.childWidth = progressWidth;
				lp.childHeight = progressHeight;

				// Right edge lines up with the badge's right edge. Example: centerX 100,
				// badgeWidth 144 and progressWidth 86 give left 86. The bottom lines up with the
				// badge's bottom, just above the title.
				lp.left = (int) (centerX + badgeWidth / 2f - lp.childWidth) + progressOffset;
				lp.top = height - getPaddingBottom() - titleHeight() - lp.childHeight + progressOffset;
			}

			// A ProgressBadgeView is not a TextView, so only the title matches here. It keeps its
			// measured size and is centred at the bottom.
			if (child instanceof TextView) {
				lp.childWidth = child.getMeasuredWidth();
				lp.childHeight = child.getMeasuredHeight();

				lp.left = (int) (centerX - lp.childWidth / 2f);
				lp.top = height - getPaddingBottom() - lp.childHeight;
			}

			child.layout(lp.left, lp.top, lp.left + lp.childWidth, lp.top + lp.childHeight);

		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false makes addView convert other params through generateLayoutParams, so the
		// LayoutParams cast in onLayout holds for every child.
		return p instanceof LayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	// position and size of a child, computed in onLayout
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int left;
		int top;
		int childWidth;
		int childHeight;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
