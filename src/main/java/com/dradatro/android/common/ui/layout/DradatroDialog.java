/*
 * Shows a title-less dialog whose content is a ViewFlipper used as a stack of views. The root view
 * comes from the subclass, pushView slides a new view in from the right, and popView slides back
 * and removes the top view. On the root view, popView cancels the dialog instead. backStepCount
 * tracks how deep the stack is, and the Back key drives popView through a key listener installed
 * in initLayout.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.dradatro.android.common.R;

public abstract class DradatroDialog extends Dialog{

	protected Activity activity;
	private ViewFlipper flipper;
	protected View rootView;
	
	/**
	 * Number of views on the stack, counting the root. It is set to 1 in initLayout, raised by
	 * pushView and lowered by popView, and popView puts it back when it removes nothing.
	 */
	private int backStepCount;

	private boolean isCancelable = true;
	private boolean isBackPossible = true;
	private DialogInterface.OnCancelListener cancelListener;
	
	public DradatroDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		// Must run before the abstract call below, because flipper is assigned there. The subclass
		// method also runs before the subclass constructor body, so subclass fields are not yet
		// set.
		initLayout();
		
		// the subclass supplies the root view and sets its touch listeners
		rootView = addRootViewAndSetTouchEvents();
		flipper.addView(rootView);
	}
	
	private final void initLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.dradatro_dialog, null);
		// The dialog takes 87.5% of the screen width, e.g. a 1080 px wide screen gives 945 px.
		int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.875);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(v, params);
		flipper = (ViewFlipper) v.findViewById(R.id.flipper);
		backStepCount = 1;
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is consumed on both down and up events, so the dialog's default Back
				// handling never runs. Only the first up event (repeat count 0) pops.
				boolean consume = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (event.getRepeatCount() == 0)
							popView();
					}
					consume = true;
				}
				return consume;
			}
		});
	}
	
	public void pushView(View v) {
		backStepCount += 1;
		flipper.addView(v);
		
		Animation rInAnim = inFromRightAnimation();
		flipper.setInAnimation(rInAnim);

		Animation rOutAnim = outToLeftAnimation();
		flipper.setOutAnimation(rOutAnim);
		
		flipper.showNext();
	}
	
	/**
	 * Goes back one view. On the root view, or when back is disabled, it cancels instead and
	 * restores the count, as no view is removed.
	 */
	public void popView() {
		// Captured before showPrevious, which changes the flipper's current view.
		final View v = flipper.getCurrentView();
		backStepCount -= 1;
		// Example: after one push the count is 2, and popping makes it 1, so the view slides back.
		// On the root the count drops from 1 to 0, which takes the cancel branch, and the count is
		// restored to 1 below.
		if (isBackPossible && backStepCount != 0) {
			Animation rInAnim = inFromLeftAnimation();
			flipper.setInAnimation(rInAnim);

			Animation rOutAnim = outToRightAnimation();
			flipper.setOutAnimation(rOutAnim);
			
			flipper.showPrevious();
			flipper.removeView(v);
		} else {
			// When the dialog is not cancelable, Back on the root does nothing.
			if (isCancelable) {
				if (cancelListener != null)
					cancelListener.onCancel(this);
				else
					dismiss();
			}
			backStepCount++;
		}
	}
	
	protected abstract View addRootViewAndSetTouchEvents();
	
	/**
	 * Slides from one parent width left of its place to its place over 500 ms, accelerating. Push
	 * uses in-from-right with out-to-left, and pop uses in-from-left with out-to-right.
	 */
	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation( 
		    Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f, 
		    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f 
		); 
		inFromLeft.setDuration(500); 
		inFromLeft.setInterpolator(new AccelerateInterpolator()); 
		return inFromLeft; 
	}
	
	protected Animation inFromRightAnimation() { 
		Animation inFromRight = new TranslateAnimation( 
		    Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f, 
		    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f 
		); 
		inFromRight.setDuration(500); 
		inFromRight.setInterpolator(new AccelerateInterpolator()); 
		return inFromRight; 
	} 



	protected Animation outToLeftAnimation() { 
		Animation outtoLeft = new TranslateAnimation( 
		    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, 
		    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f 
		); 
		outtoLeft.setDuration(500); 
		outtoLeft.setInterpolator(new AccelerateInterpolator()); 
		return outtoLeft; 
	}

	protected Animation outToRightAnimation() { 
		Animation outtoRight = new TranslateAnimation( 
		    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, 
		    Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f 
		); 
		outtoRight.setDuration(500); 
		outtoRight.setInterpolator(new AccelerateInterpolator()); 
		return outtoRight; 
	}

	@Override
	public void setCancelable(boolean flag) {
		// Keeps the Dialog's own flag and the copy that popView reads in step.
		super.setCancelable(flag);
		isCancelable = flag;
	}
	
	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		// the listener is only invoked from popView, not registered with the dialog itself
		this.cancelListener = listener;
	}
	
	/**
	 * When false, every popView call takes the cancel branch, even on a pushed view.
	 */
	public void setBackPossible(boolean backIsPossible) {
		this.isBackPossible = backIsPossible;
	}
}
