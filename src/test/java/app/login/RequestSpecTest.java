package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.provider.Settings;

import java.util.Locale;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.google.gson.Gson;

/**
 * The request specs as a web-service client uses them: the object it sends as JSON, and the
 * object it gets from the response text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSpecTest {

	@Test
	public void appSettingsAreParsedFromTheResponseAndNothingIsSent() {
		AppSettingsCall call = new AppSettingsCall();
		AppSettings settings = (AppSettings) call.parseResponse("{\"adRequestInterval\":30,\"showRateDialog\":false}");
		assertEquals(Integer.valueOf(30), settings.getAdRequestInterval());
		assertEquals(Boolean.FALSE, settings.getShowRateDialog());
		assertNull(settings.getEnableElnetec());
		assertNull(call.buildRequest());
	}

	@Test
	public void anEmptyOrBrokenResponseParsesToNull() {
		AppSettingsCall call = new AppSettingsCall();
		assertNull(call.parseResponse(""));
		assertNull(call.parseResponse(null));
		assertNull(call.parseResponse("{\"adRequestInterval\":"));
	}

	@Test
	public void anAppEventSendsItsActionAndDate() {
		ReportAppEventCall call = new ReportAppEventCall("install", 1234L);
		assertEquals("{\"action\":\"install\",\"date\":1234}", new Gson().toJson(call.buildRequest()));
		assertNull(call.parseResponse("{}"));
	}

	@Test
	@Config(application = DradatroBaseApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
	public void aPromoCodeIsSentWithTheLanguageTheDeviceIdAndTheScreenSize() {
		Locale.setDefault(Locale.GERMANY);
		Settings.Secure.putString(DradatroBaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		RedeemPromoCodeCall call = new RedeemPromoCodeCall("SUMMER", DradatroBaseApplication.getInstance());
		assertEquals("{\"code\":\"SUMMER\",\"language\":\"de\",\"udid\":\"device-1\",\"screenSize\":\"1080x1920\"}",
				new Gson().toJson(call.buildRequest()));
	}

	@Test
	public void aLeaderboardQueryPutsThePeriodAndTheFriendsIntoItsFilter() {
		LeaderboardStatisticsCall call = new LeaderboardStatisticsCall(7, 1, 10, null, Boolean.TRUE, null, 12, null, 2026, null);
		assertEquals("{\"userId\":7,\"rangeBottom\":1,\"rangeTop\":10,\"filter\":{\"friendsOnly\":true,\"week\":12,\"year\":2026}}",
				new Gson().toJson(call.buildRequest()));
	}

	@Test
	public void aSocialMediaPostSendsTheItemAndKeepsTheResponseText() {
		ItemModel item = new ItemModel("record", new Source("share"));
		item.extras.put("count", 25);
		SocialMediaPostCall call = new SocialMediaPostCall(item);
		assertEquals("{\"postKey\":\"record\",\"parameters\":{\"count\":25}}", new Gson().toJson(call.buildRequest()));
		assertEquals("{\"rawResponse\":\"{}\"}", new Gson().toJson(call.parseResponse("{}")));
	}

	@Test
	public void aGoldPurchaseSendsTheOfferAndTheStorePayment() {
		PurchaseGoldCall call = new PurchaseGoldCall("u1", 12, "gold_12", "EUR", 9.99f, "receipt", 1000L, 60, "pushup", "2.0");
		assertEquals("{\"purchase\":{\"userId\":\"u1\",\"appKey\":\"pushup\",\"appVersion\":\"2.0\","
				+ "\"offer\":{\"product\":{\"userId\":\"u1\",\"type\":\"gold\",\"duration\":12},"
				+ "\"price\":{\"sku\":\"gold_12\",\"currency\":\"EUR\",\"amount\":9.99}},"
				+ "\"payment\":{\"type\":\"googleAppStore\",\"provider\":\"googleAppStore\",\"receipt\":\"receipt\","
				+ "\"purchasedAt\":1000,\"purchasedAtTimezoneOffset\":60}}}", new Gson().toJson(call.buildRequest()));
	}
}
