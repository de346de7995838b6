package com.dradatro.android.content.rna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.services.ServiceStandInTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RnaUpdateServiceTest extends ServiceStandInTestBase {

	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * The last intent is always the newest state, which the tests read at size() - 1.
	 */
	private final List<Intent> states = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		// The receiver is registered before any job runs, so no state change is missed.
		LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				states.add(intent);
			}
		}, new IntentFilter("com.dradatro.android.content.bundle.STATE_CHANGED"));
	}

	@Test
	public void updateDownloadsChecksAndInstallsTheNewestBundle() throws Exception {
		services.bundles.publish("1.0.0", "first();", true);
		// runJob returns 0 here, both on a successful install and when a download is rejected.
		assertEquals(0, runJob());
		assertEquals("1.0.0", new BundleManager(application).getBundleVersion());
		Intent success = states.get(states.size() - 1);
		assertEquals(RnaUpdateService.BundleState.Success, success.getSerializableExtra("state"));
		// The first install into an empty directory is flagged as the first bundle; the later
		// update at 1.1.0 is not.
		assertTrue(success.getBooleanExtra("isFirstBundle", false));

		services.bundles.publish("1.1.0", "second();", true);
		assertEquals(0, runJob());
		assertEquals("1.1.0", new BundleManager(application).getBundleVersion());
		// The new version's bundle file holds the published code, and the older version's file is
		// gone.
		assertEquals("second();", new String(FileUtils.readBytes(bundle("1.1.0")), "UTF-8"));
		assertFalse(bundle("1.0.0").exists());
		assertFalse(states.get(states.size() - 1).getBooleanExtra("isFirstBundle", true));
	}

	@Test
	public void aBundleWithABadChecksumLeavesTheInstalledOne() throws Exception {
		services.bundles.publish("1.0.0", "first();", true);
		runJob();
		// false publishes a checksum that doesn't match the code.
		services.bundles.publish("1.1.0", "second();", false);

		assertEquals(0, runJob());
		assertEquals("1.0.0", new BundleManager(application).getBundleVersion());
		assertTrue(new BundleManager(application).isBundleInstalled());
		assertFalse(bundle("1.1.0").exists());
		List<String> calls = AnalyticsManager.getInstance().getTrackedCalls();
		// The last tracked analytics call reports the failed download with the checksum message.
		assertEquals("track debug/content_bundle_download_failed/The MD5 checksum doesn't match the downloaded file/null", calls.get(calls.size() - 1));
	}

	@Test
	public void theUpdateTheAppSchedulesInstallsTheBundle() throws Exception {
		services.bundles.publish("1.0.0", "first();", true);
		// Publishing leaves one pending job, and it targets RnaUpdateService.
		JobInfo job = application.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
		assertEquals(RnaUpdateService.class.getName(), job.getService().getClassName());

		// the system starts the job on its service and waits for it to finish
		RnaUpdateService update = Robolectric.buildService(RnaUpdateService.class).create().get();
		// JobParameters are built from the job's id and extras, with the other fields left empty.
		// onStartJob works in the background, so the loop below polls the shadow for up to 1000 ×
		// 10 ms until the job is marked finished.
		update.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
		for (int i = 0; i < 1000 && !shadowOf(update).getIsJobFinished(); i++) {
			Thread.sleep(10);
		}
		// Idling the main looper runs what the job posted to it before the version is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.0.0", new BundleManager(application).getBundleVersion());
	}

	// the job as the scheduler runs it, on a service of its own
	private int runJob() {
		// Each run gets a fresh service, as the scheduler would give it.
		ServiceController<RnaUpdateService> controller = Robolectric.buildService(RnaUpdateService.class).create();
		int result = controller.get().runJob();
		// Idling delivers the local broadcasts that are queued on the main looper to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		controller.destroy();
		return result;
	}

	/**
	 * The file for an installed version, "content.android.<version>/content.bundle" under the
	 * bundle directory.
	 */
	private File bundle(String version) {
		return new File(BundleManager.bundleDirectory(application), "content.android." + version + "/content.bundle");
	}
}
