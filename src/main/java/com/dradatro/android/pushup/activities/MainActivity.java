package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.ExitApplicationEvent;
import com.dradatro.android.pushup.events.ui.ViewSwitchEvent;
import com.dradatro.android.pushup.fragments.GoProFragment;
import com.dradatro.android.pushup.fragments.LeaderboardFragment;
import com.dradatro.android.pushup.fragments.MainFragment;
import com.dradatro.android.pushup.fragments.OverallStatsFragment;
import com.dradatro.android.pushup.fragments.TrainingStatsFragment;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.pushup.viewmodel.MainViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen of a user who has chosen a stage: its pages in a pager, in the order the pages
 * check in their onViewSwitched. With a training plan running: overall statistics 0, training
 * statistics 1, main 2, leaderboard 3; without: overall statistics 0, main 1, leaderboard 2. The
 * pro features page follows where the edition is not the pro one. The title bar over it opens the
 * settings.
 */
public class MainActivity extends BrainyTitleBarActivity {

	/**
	 * The two kinds of workout: a free record session or the training plan's session of the day.
	 */
	public enum PushUpType {
		RECORD, TRAINING
	}

	private final List<Class<? extends Fragment>> pages = new ArrayList<Class<? extends Fragment>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MainViewModel mainViewModel = PushUpViewModel.getInstance().getMainViewModel();
		mainViewModel.setMainActivity(this);
		// a training left early keeps its sets as record sessions, and its day is not done
		if (mainViewModel.sessionAborted.get()) {
			SQLiteDatabaseStore.getInstance(this).updateActivitiesIfTrainingAborted(mainViewModel.getSession().getId());
			mainViewModel.sessionAborted.set(false);
		}

		DradatroPushUpApplicationStatus applicationStatus = DradatroPushUpApplicationStatus.getInstance();
		pages.add(OverallStatsFragment.class);
		if (applicationStatus.isTrainingPlanRunning()) {
			pages.add(TrainingStatsFragment.class);
		}
		int mainPosition = pages.size();
		pages.add(MainFragment.class);
		pages.add(LeaderboardFragment.class);
		if (!applicationStatus.isPro()) {
			pages.add(GoProFragment.class);
		}

		ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(MainActivity.this, pages.get(position).getName());
			}
		});
		pager.setCurrentItem(mainPosition);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				EventManager.getInstance().fire(new ViewSwitchEvent(position));
			}
		});
		EventManager.getInstance().registerObserver(this, "onExitApplication", ExitApplicationEvent.class);
	}

	@Override
	protected void onDestroy() {
		EventManager.getInstance().unregisterObserver(this, ExitApplicationEvent.class);
		super.onDestroy();
	}

	/**
	 * The settings' exit entry ends the app, whose last screen this is.
	 */
	void onExitApplication(ExitApplicationEvent event) {
		finish();
	}

	/**
	 * Start button of the training plan's session of the day.
	 */
	public void onStartTrainingClick(View view) {
		PushUpUtils.startPushUpActivity(this, PushUpType.TRAINING);
	}

	/**
	 * Start button of a free record session.
	 */
	public void onStartRecordClick(View view) {
		PushUpUtils.startPushUpActivity(this, PushUpType.RECORD);
	}
}
