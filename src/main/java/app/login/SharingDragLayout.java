/*
 * Hosts a panel that the user drags vertically through ViewDragHelper, with an image directly
 * above it, a close button centred on its top edge and a full-size shade behind them. Subclasses
 * supply the child views, the resting offset and the close action. Layout derives the panel's top
 * from slideFraction, which is 0 at the panel's highest position and 1 at the bottom edge. During
 * a drag, the callback rewrites slideFraction and moves the image and button by translation, and
 * the next layout resets those translations. onLayout places nothing until show has looked up the
 * scrollable child; hide and reset animate everything out and notify the HiddenListener.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public abstract class SharingDragLayout extends ViewGroup {
    /**
     * The panel's position within slideRange, where 0 is topmost and 1 is the bottom edge; a value
     * of 0.99 or more triggers hide.
     */
    protected float slideFraction = 0f;
    /**
     * Resting distance below the topmost position, taken from computeOffset, or 0 when compact.
     */
    protected int slideOffset;
    /**
     * Distance from this layout's top to the panel's highest allowed top.
     */
    protected int topOffset;
    protected int slideRange;
    protected View panel;
    protected View shadeView;
    protected ImageView imageView;
    protected FloatingButton closeButton;
    protected ViewDragHelper dragHelper;
    protected HiddenListener moveListener;
    protected Fragment fragment;
    protected View scrollableView;
    /**
     * Y of the current gesture's ACTION_DOWN, or -1 when no gesture is in progress.
     */
    protected float downY = -1;
    protected boolean compact;
    protected boolean buttonVisible = true;
    /**
     * A value set through setMaxImageHeight takes effect on the next measure, because the setter
     * requests no layout.
     */
    protected int maxImageHeight = getResources().getDimensionPixelSize(AppResources.dimen.sharing_fragment_image_size);

    public SharingDragLayout(Context context) {
        super(context);
    }

    public SharingDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharingDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // initViews runs first because the drag callback and measuring use panel, imageView,
        // closeButton and shadeView without null checks.
        this.initViews();
        this.dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            /**
             * Determines whether the dragHelper will capture the given view due to a new touch.
             *
             * @param child child under the touch that may be captured
             * @param pointerId ID of the pointer that touched the child
             *
             * @return true if this callback wants to capture the child
             */
            @Override
            public final boolean tryCaptureView(final View child, final int pointerId) {
                return child == panel;
            }

            @Override
            public final int clampViewPositionVertical(final View child, final int top, final int dy) {
                // Keeps the panel between its highest position and the layout's bottom edge.
                return Math.min(Math.max(top, (getPaddingTop() + topOffset)), getHeight());
            }

            @Override
            public final void onViewPositionChanged(final View changedView, final int left, final int top, final int dx,
                                                    final int dy) {
                slideFraction = (float) (top - topOffset) / slideRange;
                // The button follows the panel's top edge but stops at the header height, so it
                // stays below the header while the panel rises further.
                closeButton.setTranslationY(Math.max((top - closeButton.getTop() - closeButton.getHeight() / 2),
                        -closeButton.getTop() + CountryHelper.getHeaderHeight(getContext())));
                // Passing true while buttonVisible is set scales the button out; this happens once
                // the panel top passes the header limit.
                setButtonVisible((top - closeButton.getTop() - closeButton.getHeight() / 2) <
                        (-closeButton.getTop() + CountryHelper.getHeaderHeight(getContext())));
                // Scales the image's movement so that it reaches the bottom together with the
                // panel; for example, with a height of 1000 and the image bottom at 400, a panel
                // top of 700 moves the image by 300*1000/600 = 500.
                imageView.setTranslationY((float) (top -
                        imageView.getTop() - imageView.getHeight()) * getHeight() /
                        (getHeight() - imageView.getTop() - imageView.getHeight()));
                // The panel is almost off-screen, so hide takes its branch that only fades the
                // shade and resets.
                if (slideFraction >= 0.99) {
                    hide();
                }
            }

            @Override
            public final void onViewReleased(final View releasedChild, final float vx, final float vy) {
                // Picks a snap target, in pixels, below the topmost position: the full height
                // (off-screen, which leads to hide), slideOffset, half the button height, or 0.
                // Compact mode scales each threshold by 0.3, so a downward fling past fraction
                // 0.15 closes the panel.
                int top = getPaddingTop() + topOffset;
                final float targetFraction = compact ? 0.3f : 1.0f;
                final float buttonPadding = (float) (closeButton.getHeight() / 2);
                if (vy > 0.0f) {
                    if (slideFraction > 0.5f * targetFraction) {
                        top += getHeight();
                    } else if (slideFraction > 0.1f * targetFraction) {
                        top += slideOffset;
                    } else if (slideFraction > 0.05f * targetFraction) {
                        // The compound assignment truncates the float half-height to int.
                        top += buttonPadding;
                    }
                } else if (vy < 0.0f) {
                    if (slideFraction > 0.5f * targetFraction) {
                        top += slideOffset;
                    } else if (slideFraction > 0.15f * targetFraction) {
                        top += buttonPadding;
                    }
                } else {
                    if (slideFraction > 0.75f * targetFraction) {
                        top += getHeight();
                    } else if (slideFraction > 0.25f * targetFraction) {
                        top += slideOffset;
                    } else if (slideFraction > 0.05f * targetFraction) {
                        top += buttonPadding;
                    }
                }
                if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                    ViewCompat.postInvalidateOnAnimation(SharingDragLayout.this);
                }
            }

            @Override
            public final int getViewVerticalDragRange(final View child) {
                return slideRange;
            }
        });
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Advancing the settle on each draw keeps a snap animation moving.
        this.dragHelper.continueSettling(true);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
        final int childViewWidthSpec =
                View.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        View.MeasureSpec.EXACTLY);
        final int childViewHeightExactSpec =
                View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        // The close button is measured with this layout's own specs, without subtracting padding.
        measureChild(closeButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(shadeView, childViewWidthSpec, childViewHeightExactSpec);
        final int childViewHeightAtMostSpec =
                View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        measureChild(imageView, childViewWidthSpec, childViewHeightAtMostSpec);
        // Clamps the image height between the header height and maxImageHeight; in compact mode an
        // unmeasured image (height 0) reserves maxImageHeight. For example, header 56, image 300,
        // max 240 gives 240.
        final int peekHeight = compact && imageView.getMeasuredHeight() == 0 ? maxImageHeight :
                Math.min(Math.max(imageView.getMeasuredHeight(),
                        CountryHelper.getHeaderHeight(getContext())), maxImageHeight);
        // The panel's height leaves this much room above it: the image height when compact,
        // otherwise only the header.
        final int peakHeight = compact ? peekHeight : CountryHelper.getHeaderHeight(getContext());
        measureChild(panel, childViewWidthSpec, View.MeasureSpec
                .makeMeasureSpec(getMeasuredHeight() - peakHeight,
                        View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // scrollableView is set only by show, so children keep their old bounds until then.
        if (scrollableView == null) {
            return;
        }
        final int peekHeight = compact && imageView.getMeasuredHeight() == 0 ? maxImageHeight :
                Math.min(Math.max(imageView.getMeasuredHeight(), CountryHelper.getHeaderHeight(getContext())), maxImageHeight);
        final int peakHeight = compact ? peekHeight : CountryHelper.getHeaderHeight(getContext());
        final int topLimit = getHeight() - peakHeight;
        // Content shorter than the available space raises topOffset so that only the content's
        // height shows; for example, a height of 1000, a peak of 56 and content 600 tall give a
        // topOffset of 400.
        final int viewHeight = ((View) scrollableView.getParent()).getMeasuredHeight();
        if (viewHeight >= topLimit) {
            topOffset = getHeight() - topLimit;
        } else {
            topOffset = getHeight() - viewHeight;
        }
        final int height = getHeight() - topOffset;
        // Recomputed only when the bounds change, or on the first pass, so an ordinary re-layout
        // keeps the dragged position in slideFraction.
        if (changed || slideRange == 0) {
            slideOffset = compact ? 0 : computeOffset(height);
            slideRange = getHeight() - topOffset;
            slideFraction = (float) slideOffset / slideRange;
        }
        shadeView.layout(0, 0, getWidth(), getHeight());
        final int panelTop = (int) (slideFraction * slideRange) + topOffset;
        panel.layout(getPaddingLeft(), panelTop, getWidth() - getPaddingRight(),
                panelTop + height);
        imageView.layout(getPaddingLeft(), panelTop - peekHeight,
                getWidth() - getPaddingRight(), panelTop);
        // Layout now places the image and button at the panel's top, so translations left over
        // from dragging are cleared.
        imageView.setTranslationY(0);
        final int buttonLeft = getWidth() - getPaddingRight() - closeButton.getMeasuredWidth();
        closeButton.layout(buttonLeft, panelTop - (closeButton.getMeasuredHeight() / 2),
                buttonLeft + closeButton.getMeasuredWidth(),
                panelTop + (closeButton.getMeasuredHeight() / 2));
        closeButton.setTranslationY(0);
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames until ViewDragHelper finishes settling.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.dragHelper.cancel();
            downY = -1f;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Touches outside the panel are left to the children, and onTouchEvent sees them if no
        // child consumes them.
        if (!this.dragHelper.isViewUnder(panel, (int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        // With the panel fully up, a downward drag past the touch slop goes to the scrollable
        // content while it can still scroll up, rather than moving the panel.
        if (slideFraction == 0 && downY < ev.getY() && scrollableView.canScrollVertically(-1) &&
                Math.abs(downY - ev.getY()) > dragHelper.getTouchSlop()) {
            return false;
        }
        try {
            return this.dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            final int action = MotionEventCompat.getActionMasked(event);
            // A tap outside the image and the panel hides the layout
            if (action == MotionEvent.ACTION_UP && !this.dragHelper.isViewUnder(imageView, (int) event.getX(), (int) event.getY()) &&
                    !this.dragHelper.isViewUnder(panel, (int) event.getX(), (int) event.getY()) &&
                    Math.abs(downY - event.getY()) <= dragHelper.getTouchSlop()) {
                hide();
            }
            this.dragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
        // Always claims the event so that the rest of the gesture reaches processTouchEvent;
        // exceptions from the helper are swallowed.
        return true;
    }

    public final void show() {
        // Looked up by tag on each show; onLayout, touch interception and peek all use it.
        scrollableView = panel.findViewWithTag("scrollable");
        this.requestLayout();
        panel.setVisibility(VISIBLE);
        // Starts the panel pushed to the bottom edge, then animates it back to its laid-out
        // position; the button pops in only after that animation ends.
        panel.setTranslationY(getHeight() - panel.getTop());
        closeButton.setVisibility(VISIBLE);
        closeButton.setScaleX(0);
        closeButton.setScaleY(0);
        closeButton.setOnClickListener(createCloseListener());
        shadeView.setAlpha(0f);
        shadeView.setVisibility(VISIBLE);
        panel.animate().translationY(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeButton.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator()).setListener(null);
            }
        });
        shadeView.animate().alpha(0.6f).setListener(null);
        imageView.setTranslationY(imageView.getHeight());
        imageView.setAlpha(0f);
        imageView.animate().translationY(0f).alpha(1f).setStartDelay(100);
    }

    public final void hide() {
        // If the panel is still visible, the button shrinks over 150 ms and then the panel slides
        // out; otherwise only the shade fades before reset.
        if (slideFraction < 0.99) {
            closeButton.animate().scaleX(0f).scaleY(0f).setDuration(150L)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(final Animator animation) {
                            slideOut();
                        }
                    });
            imageView.animate().translationY(imageView.getHeight()).alpha(0f);
        } else {
            shadeView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    reset();
                }
            });
            imageView.animate().translationY(imageView.getHeight()).alpha(0f);
        }
    }

    protected final void slideOut() {
        // Moves the panel down by this layout's height minus its own top, then resets once the
        // slide ends.
        panel.animate().translationY(getHeight() - getTop()).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                reset();
            }
        });
        shadeView.animate().alpha(0f).setListener(null);
    }

    protected final void reset() {
        // Guards against reset running before initViews has assigned the views.
        if (panel != null) {
            panel.setVisibility(INVISIBLE);
            closeButton.setVisibility(INVISIBLE);
            shadeView.setVisibility(INVISIBLE);
        }
        if (moveListener != null) {
            moveListener.onHidden();
        }
    }

    /**
     * Supplies the click handler attached to the close button on each show.
     */
    protected abstract View.OnClickListener createCloseListener();

    /**
     * Receives the panel's height (layout height minus topOffset); the result becomes slideOffset,
     * the resting distance below the topmost position.
     */
    protected abstract int computeOffset(final int peakHeight);

    /**
     * The flag changes only on a state change, so repeated drag frames don't restart the 150 ms
     * scale animation.
     */
    protected final void setButtonVisible(boolean visible) {
        if (buttonVisible && visible) {
            buttonVisible = false;
            closeButton.animate().scaleX(0).scaleY(0).setInterpolator(new AccelerateInterpolator()).setDuration(150);
        } else if (!buttonVisible && !visible) {
            buttonVisible = true;
            closeButton.animate().scaleX(1).scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150);
        }
    }

    /**
     * Must assign panel, shadeView, imageView and closeButton; onFinishInflate calls it before the
     * drag helper is created.
     */
    protected abstract void initViews();

    public void setOnViewMoveListener(final HiddenListener listener) {
        moveListener = listener;
    }

    public final void peek() {
        scrollableView.scrollTo(0, 0);
        // Slides the panel to one third of its range; for example, with a topOffset of 56, a range
        // of 944 and no padding, y = 56 + 314.67, truncated to 370.
        final int y = (int) (getPaddingTop() + topOffset + slideRange * (1.0f / 3));
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), y)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setMaxImageHeight(final int maxImageHeight) {
        this.maxImageHeight = maxImageHeight;
    }

    /**
     * Notified by reset once the panel, button and shade are hidden.
     */
    public interface HiddenListener {
        void onHidden();
    }
}
