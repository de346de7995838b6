package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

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
}
