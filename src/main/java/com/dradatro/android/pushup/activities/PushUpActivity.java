package com.dradatro.android.pushup.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.MainViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;

/**
 * Base of the two workout screens. The user counts his push ups by tapping the big counter; the
 * row above it shows the sets with an arrow for each pause between them, and a pause counts its
 * seconds down. The subclasses say what a set is and when it ends; this class holds the state they
 * share, the views, the timers and the session in the data store.
 */
public abstract class PushUpActivity extends Activity {

	protected View rootView;
	protected LayoutInflater inflater;
	protected TextSwitcher actionTextSwitcher;
	protected TextView counterText;
	protected TextView counterSubText;
	protected TextView timerText;
	protected TextView recordText;
	protected View recordContainer;
	protected LinearLayout setContainer;
	protected HorizontalScrollView setScrollView;
	protected LinearLayout buttonPanel;
	protected View doneButton;
	protected TextView currentSetView;
	protected int currentSetViewIndex;
	protected ImageView pauseArrowView;

	/**
	 * Push ups of the running set: counted up from 0, or down to 0 from the set's target.
	 */
	protected int currentCount;
	/**
	 * Seconds left of the running pause.
	 */
	protected int currentPause;
	/**
	 * Sets and pauses are numbered together from 1; 0 before the first set.
	 */
	protected int currentSetNumber;
	protected boolean currentlyActiveIsSet;
	/**
	 * When the running set or pause began.
	 */
	protected long phaseStartTime;
	/**
	 * Milliseconds of all finished pauses.
	 */
	protected int totalPauseDuration;
	protected int totalPushUps;
	protected int bestSetCount;
	/**
	 * The best set to beat, shown beside the counter.
	 */
	protected int recordCount;
	protected boolean goalReached;

	protected ExerciseDataStore dataStore;
	protected PushUpViewModel viewModel;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean paused;
	private boolean animating;
	private boolean pauseTimerRunning;
	private boolean timerRunning;
	/**
	 * The set whose push ups are being counted, and whether it counts down.
	 */
	private int countedSetNumber;
	private boolean countsDown;
	/**
	 * All push ups counted in this workout.
	 */
	private int countedPushUps;

	// one second of the running pause; at its end the next set starts
	private final Runnable pauseTick = new Runnable() {
		@Override
		public void run() {
			currentPause--;
			if (currentPause > 0) {
				counterText.setText(formatPauseTime(currentPause));
				handler.postDelayed(this, 1000);
			} else {
				cancelPauseTimer();
				onSetStarted();
			}
		}
	};

	// shows how long the running set takes
	private final Runnable timerTick = new Runnable() {
		@Override
		public void run() {
			timerText.setText(FitnessTextUtil.formatDuration(PushUpActivity.this, System.currentTimeMillis() - phaseStartTime));
			handler.postDelayed(this, 1000);
		}
	};

	// the voice feedback service speaks the workout's events while a workout is bound to it
	private final ServiceConnection voiceFeedbackConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, VoiceFeedbackService.class), voiceFeedbackConnection, Context.BIND_AUTO_CREATE);
		dataStore = ExerciseDataStore.getInstance(this);
		viewModel = PushUpViewModel.getInstance();
		inflater = getLayoutInflater();

		// a workout starts without a session: its first finished set stores one
		MainViewModel mainViewModel = viewModel.getMainViewModel();
		mainViewModel.setSession(new Session());
		mainViewModel.newRecord.set(false);
		mainViewModel.sessionAborted.set(false);
		recordCount = dataStore.getRecordCount();

		setContentView(getContentView());
		setupContentView();
		resetSetViews();

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				onLayoutReady();
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		unbindService(voiceFeedbackConnection);
		super.onDestroy();
	}

	/**
	 * The inflated and bound layout activity_push_up; it becomes rootView.
	 */
	protected abstract View getContentView();

	/**
	 * Looks up the views of rootView and lets the counter take taps.
	 */
	protected void setupContentView() {
		actionTextSwitcher = (TextSwitcher) rootView.findViewById(R.id.push_up_action);
		counterText = (TextView) rootView.findViewById(R.id.push_up_counter);
		counterSubText = (TextView) rootView.findViewById(R.id.push_up_counter_sub);
		timerText = (TextView) rootView.findViewById(R.id.push_up_timer);
		recordText = (TextView) rootView.findViewById(R.id.push_up_record);
		recordContainer = rootView.findViewById(R.id.push_up_record_container);
		setContainer = (LinearLayout) rootView.findViewById(R.id.push_up_set_container);
		setScrollView = (HorizontalScrollView) rootView.findViewById(R.id.push_up_set_scroll);
		buttonPanel = (LinearLayout) rootView.findViewById(R.id.push_up_button_panel);
		doneButton = rootView.findViewById(R.id.push_up_done);

		counterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCounterClick();
			}
		});
	}

	/**
	 * Empties the set row; the subclass fills it with the workout's sets.
	 */
	protected void resetSetViews() {
		setContainer.removeAllViews();
		timerText.setVisibility(View.GONE);
		counterSubText.setVisibility(View.VISIBLE);
		recordText.setText(String.valueOf(recordCount));
		doneButton.setVisibility(canFinish() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The views have their places now: the set row shows the current set.
	 */
	protected void onLayoutReady() {
		setScrollView.scrollTo(currentSetView.getLeft(), 0);
	}

	/**
	 * Counts newCount push ups (one a tap) of the running set. Returns true when the input was
	 * taken without counting because no set is running.
	 */
	protected boolean onCountValueChanged(int newCount) {
		if (!isSetActive()) {
			return true;
		}
		if (countedSetNumber != currentSetNumber) {
			// the first push up of this set: a set that starts at its target counts down to 0
			countedSetNumber = currentSetNumber;
			countsDown = currentCount > 0;
			startTimer();
		}
		countedPushUps += newCount;
		currentCount = countsDown ? currentCount - newCount : currentCount + newCount;
		counterText.setText(String.valueOf(currentCount));
		EventManager.getInstance().fire(new PushSpeakEvent(currentCount));
		return false;
	}

	/**
	 * The user asks for the next set, or the pause before it is over.
	 */
	protected abstract void onSetStarted();

	/**
	 * Starts the next set at once; the first tap of the workout and skipping a pause do this.
	 */
	protected void onStartSet() {
		cancelPauseTimer();
	}

	/**
	 * Whether the workout may be finished now; the done mark shows then.
	 */
	protected abstract boolean canFinish();

	protected abstract boolean isSetActive();

	/**
	 * Taps are not taken while the session is paused or the counter is animated.
	 */
	protected boolean isInputBlocked() {
		return paused || animating;
	}

	protected String formatPauseTime(int seconds) {
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Counts currentPause down once a second; the next set starts when it reaches 0.
	 */
	protected void schedulePauseTimer() {
		handler.removeCallbacks(pauseTick);
		handler.postDelayed(pauseTick, 1000);
		pauseTimerRunning = true;
	}

	/**
	 * Ends the pause's count down. The counter, which a training blocks at the end of a set, takes
	 * taps again.
	 */
	protected void cancelPauseTimer() {
		handler.removeCallbacks(pauseTick);
		pauseTimerRunning = false;
		counterText.setClickable(true);
	}

	/**
	 * Stops the time of the running set.
	 */
	protected void stopTimer() {
		handler.removeCallbacks(timerTick);
		timerRunning = false;
	}

	/**
	 * Stores a new session that began with the running set and makes it the current one.
	 */
	protected void startSession(SessionType type, long trainingPlanId) {
		viewModel.getMainViewModel().setSession(dataStore.startSession(type, trainingPlanId, phaseStartTime));
	}

	/**
	 * The arrow that stands for a pause in the set row.
	 */
	protected ImageView createPauseArrow() {
		ImageView arrow = new ImageView(this);
		arrow.setImageResource(R.drawable.arrow_pause);
		return arrow;
	}

	/**
	 * Runs the counter from one value to another within duration ms, taking no taps meanwhile. At
	 * the end it shows end as pause time when pauseTime is set, else the string end names, or
	 * else the last value when end is 0.
	 */
	protected void animateCounter(int from, final int to, final int end, long duration, final boolean pauseTime) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				counterText.setText(pauseTime ? formatPauseTime(value) : String.valueOf(value));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
				if (pauseTime) {
					counterText.setText(formatPauseTime(end));
				} else if (end != 0) {
					counterText.setText(getString(end));
				} else {
					counterText.setText(String.valueOf(to));
				}
			}
		});
		animating = true;
		animator.start();
	}

	/**
	 * True when not a single push up was counted, so there is nothing to keep.
	 */
	protected boolean shouldLeaveWithoutSaving() {
		return countedPushUps == 0;
	}

	/**
	 * Drops the workout: its timers stop, and a stored session is deleted with its sets.
	 */
	protected void discardSession() {
		stopTimer();
		cancelPauseTimer();
		long sessionId = viewModel.getMainViewModel().getSession().getId();
		if (sessionId > 0) {
			dataStore.deleteSession(sessionId);
		}
		viewModel.getMainViewModel().setSession(new Session());
	}

	/**
	 * Holds the timers and takes no taps until resumeSession.
	 */
	protected void pauseSession() {
		paused = true;
		handler.removeCallbacks(pauseTick);
		handler.removeCallbacks(timerTick);
	}

	protected void resumeSession() {
		paused = false;
		if (pauseTimerRunning) {
			handler.postDelayed(pauseTick, 1000);
		}
		if (timerRunning) {
			handler.post(timerTick);
		}
	}

	private void startTimer() {
		if (!timerRunning) {
			timerRunning = true;
			handler.post(timerTick);
		}
	}

	// a tap counts a push up in a set; else the first one starts the workout and a later one the
	// next set
	private void onCounterClick() {
		if (!isInputBlocked()) {
			if (isSetActive()) {
				onCountValueChanged(1);
			} else if (currentSetNumber == 0) {
				onStartSet();
			} else {
				onSetStarted();
			}
			doneButton.setVisibility(canFinish() ? View.VISIBLE : View.GONE);
		}
	}
}
