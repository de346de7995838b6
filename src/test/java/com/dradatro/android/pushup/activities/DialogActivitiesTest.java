/*
 * Drives three dialog screens by clicking their buttons and checks which activity each one starts.
 * In the instruction dialog, continue leads to the usage screen while its box is checked;
 * unchecking the box gives only a toast, and later instances keep that choice. The lite dialog
 * opens the pro app's store page. The premium dialog starts the secondary intent passed in its
 * extras, and with no extras falls back to the learn_more label and the gold welcome content
 * screen.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.login.PremiumDialogActivity;

import com.dradatro.android.content.ContentActivity;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;

@RunWith(RobolectricTestRunner.class)
public class DialogActivitiesTest extends ServiceStandInTestBase {

	/**
	 * Three instruction dialogs run in sequence, so the third sees the checkbox choice made in the
	 * second.
	 */
	@Test
	public void instructionsGoOnToTheUsageOfTheirWorkoutUntilTheBoxIsUnchecked() {
		// TRAINING selects the training message shown by the usage screen further down.
		Intent intent = new Intent().putExtra("pushUpType", MainActivity.PushUpType.TRAINING);
		InstructionDialogActivity instructions = Robolectric.buildActivity(InstructionDialogActivity.class, intent).setup().get();
		instructions.findViewById(R.id.dialog_instructions_continue).performClick();

		Intent next = shadowOf(instructions).getNextStartedActivity();
		assertEquals(UsageDialogActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(instructions.isFinishing());
		// The usage screen is built from the started intent itself. This shows the workout type
		// travels in that intent.
		UsageDialogActivity usage = Robolectric.buildActivity(UsageDialogActivity.class, next).setup().get();
		assertEquals(usage.getString(R.string.usage_training), ((TextView) usage.findViewById(R.id.dialog_usage_txt_message)).getText().toString());

		// unchecked, the box leaves only the message
		instructions = Robolectric.setupActivity(InstructionDialogActivity.class);
		// The box starts checked, so this click unchecks it.
		instructions.findViewById(R.id.dialog_instructions_checkbox).performClick();
		instructions.findViewById(R.id.dialog_instructions_continue).performClick();
		assertNull(shadowOf(instructions).getNextStartedActivity());
		// With no pushUpType extra, this instance shows usage_record as a toast instead of opening
		// the usage screen.
		assertEquals(instructions.getString(R.string.usage_record), ShadowToast.getTextOfLatestToast());

		// the box starts checked again, but the usage screen stays off
		instructions = Robolectric.setupActivity(InstructionDialogActivity.class);
		instructions.findViewById(R.id.dialog_instructions_continue).performClick();
		// Nothing starts even though this box was left as it was, so the earlier unchecking
		// outlives its activity.
		assertNull(shadowOf(instructions).getNextStartedActivity());
	}

	@Test
	public void liteDialogOpensTheProAppsMarketPage() {
		LiteDialogActivity lite = Robolectric.setupActivity(LiteDialogActivity.class);
		lite.findViewById(R.id.dialog_lite_btn_go_pro).performClick();

		Intent market = shadowOf(lite).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.dradatro.android.pushup.pro"), market.getData());
	}

	@Test
	public void premiumDialogStartsItsSecondaryActionOrElseTheGoldWelcome() {
		// Any view intent serves here; only its data URI is checked after the click.
		Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fitness-app.example/gold"));
		Intent intent = new Intent().putExtra("okButtonText", "Got it").putExtra("secondaryActionText", "See Gold")
				.putExtra("secondaryActionIntent", more);
		PremiumDialogActivity premium = Robolectric.buildActivity(PremiumDialogActivity.class, intent).setup().get();
		assertEquals("Got it", ((TextView) premium.findViewById(R.id.dialog_base_ok)).getText().toString());
		assertEquals("See Gold", ((TextView) premium.findViewById(R.id.dialog_base_secondary)).getText().toString());
		premium.findViewById(R.id.dialog_base_secondary).performClick();
		// Only the data URI is compared, not the intent object from the extra.
		assertEquals(more.getData(), shadowOf(premium).getNextStartedActivity().getData());
		assertTrue(premium.isFinishing());

		// With no extras, the default labels and the default ok action apply.
		premium = Robolectric.setupActivity(PremiumDialogActivity.class);
		assertEquals(premium.getString(R.string.learn_more), ((TextView) premium.findViewById(R.id.dialog_base_secondary)).getText().toString());
		premium.findViewById(R.id.dialog_base_ok).performClick();
		Intent welcome = shadowOf(premium).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals("gold_welcome_existing", welcome.getStringExtra("screenName"));
		assertTrue(premium.isFinishing());
	}
}
