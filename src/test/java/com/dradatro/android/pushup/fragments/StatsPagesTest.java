/*
 * Checks the statistics pages of the main screen and the sum and record arrays of the database
 * store behind them. Each test writes sessions straight into the shared store, which is cleared
 * before every test, and then reads either the store's arrays or the text views of a page. Pages
 * are reached by building the main activity and setting the pager's position, as a swipe would.
 * Page 0 shows all sessions and page 1 shows the active training plan.
 */
package com.dradatro.android.pushup.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.ComputationUtil;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class StatsPagesTest extends ServiceStandInTestBase {

	// the store stays open from test to test
	@Before
	public void clearSessions() {
		// The store is a singleton that stays open, so without this reset sessions from one test
		// would be counted in the next.
		SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication()).resetOverallStatistics();
	}

	@Test
	public void overallPageShowsTheSavedSessions() {
		Calendar now = Calendar.getInstance();
		// This month: day 3 has 20 (best 12) and 10 (best 8), day 10 has 15; last year, day 3 has
		// 50. That gives 95 push-ups, a record of 50 and 3 training days, and 95 / 3 is shown as
		// 31, cut rather than rounded.
		saveSession(SessionType.RECORD, 0, day(now, 0, 3), 20, 12);
		saveSession(SessionType.RECORD, 0, day(now, 0, 3), 10, 8);
		saveSession(SessionType.RECORD, 0, day(now, 0, 10), 15, 15);
		saveSession(SessionType.RECORD, 0, day(now, -1, 3), 50, 50);

		View page = showPage(0);
		assertEquals("95", text(page, R.id.stats_txt_push_ups));
		assertEquals("50", text(page, R.id.stats_txt_record));
		assertEquals("3", text(page, R.id.stats_txt_training_days));
		assertEquals("31", text(page, R.id.stats_txt_push_ups_day));
		assertEquals("19", text(page, R.id.stats_txt_calories));

		// a session saved later shows when the user comes back to the page
		saveSession(SessionType.RECORD, 0, day(now, 0, 10), 5, 60);
		MainActivity activity = (MainActivity) page.getContext();
		// Swiping away and back makes the page reload, since the view was filled before this
		// session existed.
		swipe(activity, 1);
		swipe(activity, 0);
		assertEquals("100", text(page, R.id.stats_txt_push_ups));
		assertEquals("60", text(page, R.id.stats_txt_record));
	}

	@Test
	public void monthAndYearGraphsSumAndRecordTheirOwnDays() {
		Calendar now = Calendar.getInstance();
		saveSession(SessionType.RECORD, 0, day(now, 0, 3), 20, 12);
		saveSession(SessionType.RECORD, 0, day(now, 0, 3), 10, 8);
		saveSession(SessionType.RECORD, 0, day(now, 0, 10), 15, 15);
		saveSession(SessionType.RECORD, 0, day(now, -1, 3), 50, 50);
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication());

		// Index = day of month − 1, so day 3 gives [2] = 20 + 10 = 30 and day 10 gives [9] = 15;
		// the record at [2] is max(12, 8) = 12.
		float[] monthSum = store.getPushUpsMonthlySum(now);
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), monthSum.length);
		assertEquals(30f, monthSum[2], 0f);
		assertEquals(15f, monthSum[9], 0f);
		assertEquals(12f, store.getPushUpsMonthlyRecord(now)[2], 0f);

		int month = now.get(Calendar.MONTH);
		// In the year arrays the month index holds 30 + 15 = 45 with record 15, while last year's
		// session lands in the same month of the previous year.
		assertEquals(45f, store.getPushUpsYearlySum(now)[month], 0f);
		assertEquals(15f, store.getPushUpsYearlyRecord(now)[month], 0f);
		Calendar lastYear = (Calendar) now.clone();
		lastYear.add(Calendar.YEAR, -1);
		assertEquals(50f, store.getPushUpsYearlySum(lastYear)[month], 0f);
	}

	@Test
	public void monthArrowsMoveTheViewedMonthAcrossTheYearsAndYearHidesThem() {
		View page = showPage(0);
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 keeps adding months from skipping over a short month.
		month.add(Calendar.MONTH, -13);
		String thirteenBefore = ComputationUtil.formatDateForGraph(month.getTime());

		// twelve steps back pass a January whatever the month
		for (int i = 0; i < 12; i++) {
			page.findViewById(R.id.stats_txt_graph_month_before).performClick();
		}
		// After twelve steps back the viewed month is twelve months ago, so the "before" label
		// names the month thirteen back.
		assertEquals(thirteenBefore, text(page, R.id.stats_txt_graph_month_before));
		page.findViewById(R.id.stats_txt_graph_month_after).performClick();
		month.add(Calendar.MONTH, 3);
		// One step forward makes the viewed month eleven back, so the "after" label shows −13 + 3
		// = 10 months back.
		assertEquals(ComputationUtil.formatDateForGraph(month.getTime()), text(page, R.id.stats_txt_graph_month_after));

		page.findViewById(R.id.stats_btn_year).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.stats_txt_graph_month_before).getVisibility());
		page.findViewById(R.id.stats_btn_month).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.stats_txt_graph_month_before).getVisibility());
	}

	@Test
	public void trainingPageShowsThePlanDaysDone() {
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication());
		// Plan 1 becomes active; its days 1 and 2 give the plan-day ids the training sessions
		// refer to.
		store.setTrainingPlanActive(1);
		int[] dayIds = new int[] { store.getTrainingDay(1, 1).getId(), store.getTrainingDay(1, 2).getId() };
		Calendar now = Calendar.getInstance();
		saveSession(SessionType.TRAINING, dayIds[0], day(now, 0, 3), 30, 12);
		saveSession(SessionType.TRAINING, dayIds[1], day(now, 0, 5), 40, 14);
		// The record session is left out of the training page: 30 + 40 = 70 push-ups, best 14, 2
		// days, 70 / 2 = 35 per day.
		saveSession(SessionType.RECORD, 0, day(now, 0, 6), 70, 70);

		View page = showPage(1);
		assertEquals("70", text(page, R.id.stats_txt_push_ups));
		assertEquals("14", text(page, R.id.stats_txt_record));
		assertEquals("2", text(page, R.id.stats_txt_training_days));
		assertEquals("35", text(page, R.id.stats_txt_push_ups_day));

		// One slot per plan day, in plan order, so index 0 is day 1 and index 1 is day 2.
		float[] days = store.getPushUpsTrainingSum(1);
		assertEquals(store.getNumberOfTrainingDays(1), days.length);
		assertEquals(30f, days[0], 0f);
		assertEquals(40f, days[1], 0f);
	}

	@Test
	public void planDaysTrainedOnOneDateKeepTheirOwnSlots() {
		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication());
		long date = day(Calendar.getInstance(), 0, 3);
		saveSession(SessionType.TRAINING, store.getTrainingDay(1, 1).getId(), date, 30, 12);
		saveSession(SessionType.TRAINING, store.getTrainingDay(1, 2).getId(), date, 40, 14);

		float[] days = store.getPushUpsTrainingSum(1);
		assertEquals(30f, days[0], 0f);
		assertEquals(40f, days[1], 0f);
	}

	@Test
	public void withoutSessionsThePagesShowZeros() {
		// A plan is made active so the training page has a plan to show, even though it has no
		// sessions.
		SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication()).setTrainingPlanActive(1);
		View[] pages = new View[] { showPage(0), showPage(1) };
		int[] values = new int[] { R.id.stats_txt_push_ups, R.id.stats_txt_record, R.id.stats_txt_training_days, R.id.stats_txt_push_ups_day, R.id.stats_txt_calories };
		for (View page : pages) {
			for (int value : values) {
				assertEquals("0", text(page, value));
			}
		}
	}

	/** Starts the main screen and swipes to the page at the position, as the user does. */
	private static View showPage(int position) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		swipe(activity, position);
		// The tag follows the "android:switcher:<pagerId>:<position>" form that a fragment pager
		// adapter gives its page fragments.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position).getView();
	}

	private static void swipe(MainActivity activity, int position) {
		((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(position);
		// Idling lets the pager create the page fragment and fill its views before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves by whole years, sets the day of the month and fixes the hour at noon, so a session
	 * never slips into a neighbouring day at a day boundary.
	 */
	private static long day(Calendar now, int years, int dayOfMonth) {
		Calendar day = (Calendar) now.clone();
		day.add(Calendar.YEAR, years);
		day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		day.set(Calendar.HOUR_OF_DAY, 12);
		return day.getTimeInMillis();
	}

	private static void saveSession(SessionType type, int trainingPlanDayId, long endTime, int pushUps, int bestSet) {
		Session session = new Session();
		session.setType(type);
		session.setTrainingPlanDaysId(trainingPlanDayId);
		// Each session starts 600000 ms, ten minutes, before its end.
		session.setStartTime(endTime - 600000);
		session.setEndTime(endTime);
		session.setPushupsSum(pushUps);
		session.setPushupsRecord(bestSet);
		SQLiteDatabaseStore.getInstance(RuntimeEnvironment.getApplication()).addSession(session);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
