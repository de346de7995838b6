/*
 * Base login screen that subclasses customise through overridable hooks. On create it loads stored
 * credentials into the server client, requests app settings, and then does one of two things: it
 * forwards to the main activity when login is forced to be skipped or a user is already logged in,
 * or it builds a view pager of login pages over a background image that shifts as pages scroll.
 * Each login action (Google, Facebook, email, register, try app, opt-in) checks the network, shows
 * progress and hands off to a login helper, the Facebook app or a server call. Replies come back
 * through separate callback and runnable classes that hold this activity. The static helpers work
 * on an activity passed in and use its package-visible fields. Progress visibility and the last
 * shown screen label survive save and restore of instance state.
 */
package com.dradatro.android.common.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.AppConfig;
import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.DradatroApp;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.Styles;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.facebook.FacebookMeResponse;
import com.dradatro.android.common.facebook.FacebookSessionListener;
import com.dradatro.android.common.login.LoginHelper;
import com.dradatro.android.common.login.LoginHelperListener;
import com.dradatro.android.common.tracking.TrackingEvent;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.adapter.DefaultLoginPagerAdapter;
import com.dradatro.android.common.ui.adapter.LoginPagerAdapter;
import com.dradatro.android.common.ui.fragments.LoginFragmentListener;
import com.dradatro.android.common.ui.fragments.LoginOptionsListener;
import com.dradatro.android.common.ui.fragments.PageOffsetListener;
import com.dradatro.android.common.ui.login.LoginProgressListener;
import com.dradatro.android.common.ui.login.MainActivityStarter;
import com.dradatro.android.common.ui.login.RegistrationHelper;
import com.dradatro.android.common.ui.view.BitmapUtils;
import com.dradatro.android.common.ui.view.CenterBottomImageView;
import com.dradatro.android.common.ui.view.OffsetImageView;
import com.dradatro.android.common.ui.view.DradatroViewPager;
import com.dradatro.android.common.util.DeviceUtil;
import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.common.util.tracking.LoginTrackerFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.ServerCalls;

import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseLoginActivity extends DradatroBaseFragmentActivity implements LoginProgressListener, LoginFragmentListener, LoginOptionsListener {
	/**
	 * Decoded in adjustBackgroundImage only to measure the image, then loaded into the offset
	 * image view.
	 */
	private static final int backgroundImageResource = Drawables.login_background;
	/**
	 * Read once when the activity is constructed; login state, credentials, the Facebook token and
	 * the terms flag all come from this object.
	 */
	protected final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
	protected LoginPagerAdapter pageAdapterHelper;
	protected AppConfig appConfig;
	DradatroViewPager viewPager;
	OffsetImageView offsetImage;
	View splashView;
	ProgressBar progressBar;
	FacebookMeResponse facebookMeResponse;
	LoginHelper loginHelper;
	/**
	 * Tracking label of the screen the user came from. It is passed to registration and login
	 * tracking, replaced by the result of the benefits screen, and kept across instance state.
	 */
	String lastShownScreen = "0.direct_login";
	protected boolean allowTryApp = true;
	/**
	 * Read from the "startMainActivityAfterLoginProcess" extra with a default of true, and passed
	 * to every MainActivityStarter.start call.
	 */
	boolean startMainActivityAfterLogin = true; // perhaps you want to open the main activity after the login process
	/**
	 * Horizontal image shift per pager page, set by adjustBackgroundImage as (scaled image width -
	 * pager width) / (page count - 1); for example, 1440, 1080 and 5 pages give 90.
	 */
	float pageWidthStep = 0.0F;
	/**
	 * onCreate sets this to false, and while it is false adjustBackgroundImage never turns the
	 * offset on.
	 */
	boolean isImageOffsetAllowed = false;
	boolean isImageOffsetActive = false;
	int lastSelectedPage = 0;
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
	 * posts them.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private CenterBottomImageView backgroundImage;
	private boolean isProgressVisible = false;
	private boolean agbWasAccepted;
	/**
	 * Width of the background image after scaling it to the height of the offset view.
	 */
	private float imageScaledWidth = 0.0F;
	/**
	 * Each listener below holds this activity so its callbacks can drive progress, messages and
	 * navigation.
	 */
	LoginHelperListener loginListener = new HelperLoginListener(this);
	FacebookLoginListener facebookLoginCallback = new FacebookLoginHandler(this);

	final FacebookSessionListener facebookSessionCallback = new FacebookSessionHandler(this);

	protected static void onPreLoginHook() {
	}

	protected static void onPostLoginHook() {
	}

	protected static void onLoginCancelledHook() {
	}

	protected boolean shouldShowIntro() {
		return true;
	}

	public void onLoginSuccess() {
	}

	/**
	 * Default for allowTryApp when the launching intent has no "allowTryApp" extra.
	 */
	protected boolean isSkipLoginAllowed() {
		return true;
	}

	/**
	 * Used as the window background colour when the login layout is built.
	 */
	protected int getBackgroundColor() {
		return Color.TRANSPARENT;
	}

	/**
	 * Forwards the scroll offset only to pages after the first and only when the fragment
	 * implements PageOffsetListener.
	 */
	static void updatePageOffset(BaseLoginActivity activity, int position, float offset) {
		Fragment fragment = activity.pageAdapterHelper.getFragment(activity.getSupportFragmentManager(), position);
		if (position > 0 && fragment instanceof PageOffsetListener) {
			((PageOffsetListener) fragment).onPageOffsetChanged(offset);
		}
	}

	/**
	 * The boxed optional fields are copied only when the server sent them, so null keeps the
	 * current local value. The ad interval and the rating flag are always copied, and the subclass
	 * hook applyAppSettings runs last.
	 */
	static void applyServerAppSettings(BaseLoginActivity activity, AppSettings settings) {
		com.dradatro.android.common.viewmodel.AppSettings appSettings = ViewModel.getInstance().getSettingsViewModel()
				.getAppSettings();
		appSettings.adRequestInterval.set(settings.getAdRequestInterval());
		if (settings.getUpsellingAdFrequencySessionCompleted() != null) {
			appSettings.upsellingAdFrequencySessionCompleted.set(settings.getUpsellingAdFrequencySessionCompleted());
		}
		if (settings.getEnableCrossPromoScreen() != null) {
			appSettings.enableCrossPromoScreen.set(settings.getEnableCrossPromoScreen());
		}
		if (settings.getLoginRequiredForPromoCode() != null) {
			appSettings.loginRequiredForPromoCode.set(settings.getLoginRequiredForPromoCode());
		}
		if (settings.getEnableElnetec() != null) {
			appSettings.isElnetecTrackingEnabled.set(settings.getEnableElnetec());
		}
		appSettings.allowAppRating.set(settings.getShowRateDialog());
		activity.applyAppSettings(settings);
	}

	/**
	 * runOnUiThread runs the message runnable at once on the UI thread or posts it there from any
	 * other thread.
	 */
	static void showMessage(BaseLoginActivity activity, String title, String message) {
		activity.runOnUiThread(new ShowMessageRunnable(activity, title, message));
	}

	/**
	 * loginTypes must not be null. For example, {"Facebook"} selects the Facebook message, while
	 * {"facebook","email"} or an empty array selects the generic one.
	 */
	static void showUserExistsDialog(BaseLoginActivity activity, String email, String userName, String accessToken, String[] loginTypes) {
		// a different message when the account is only known through facebook
		int messageResource = loginTypes.length == 1 && loginTypes[0].equalsIgnoreCase("facebook") ? Strings.email_registered_with_facebook
				: Strings.email_already_registered;
		activity.runOnUiThread(new ShowUserExistsRunnable(activity, email, userName, messageResource, loginTypes, accessToken));
	}

	/**
	 * Marks the next view as the first after login. The user fetch uses a request built with id 0,
	 * and its reply goes to UserDataCallback.
	 */
	static void onLoginSucceeded(BaseLoginActivity activity, boolean loadUserData) {
		ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isFirstViewAfterLogin.set(true);
		if (loadUserData) {
			ServerCalls.getUser(RequestBuilder.createUserRequest(Long.valueOf(0L)), new UserDataCallback(activity));
		}
	}

	/**
	 * Needs facebookMeResponse and its id to be non-null, because the id is unboxed with
	 * longValue.
	 */
	static void checkFacebookUserExists(BaseLoginActivity activity) {
		Log.d("BaseLoginActivity",
				"loginOrRegisterFacebookUser::Webservice.checkUserExists::facebookMeResponse.getId == "
				+ activity.facebookMeResponse.getId());
		ServerCalls.checkUserExists(RequestBuilder.createCheckUserExistsRequest(activity.facebookMeResponse.getId().longValue()),
				new CheckUserExistsCallback(activity));
	}

	/**
	 * The terms flag is read before the request so the callback sees the value from before the
	 * login.
	 */
	static void loginWithFacebook(BaseLoginActivity activity) {
		Boolean isTermsAgreed = activity.user.agbAccepted.get();
		Log.d("BaseLoginActivity", "loginWithFacebook::Webservice.login");
		ServerCalls.loginFacebook(null, RequestBuilder.createFacebookLoginRequest(FacebookApp.getToken()),
				new FacebookLoginResponseCallback(activity, isTermsAgreed));
	}

	/**
	 * A null Facebook profile only hides progress. Otherwise the profile becomes a registration
	 * request that is run later on the main-thread handler.
	 */
	static void registerFacebookUser(BaseLoginActivity activity) {
		RegisterUserRequest request = new RegisterUserRequest();
		if (activity.facebookMeResponse == null) {
			activity.hideProgress();
		} else {
			// "male" maps to "M", "female" to "F", and anything else, including null, to an empty
			// string.
			String gender = "male".equals(activity.facebookMeResponse.getGender()) ? "M"
					: "female".equals(activity.facebookMeResponse.getGender()) ? "F" : "";
			// "phone" is the telephony service name. The network country is used only when the
			// device has a phone radio and reports a non-empty ISO code; otherwise the default
			// locale's country is used.
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
			String countryCode;
			if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
					&& !telephonyManager.getNetworkCountryIso().equals("")) {
				countryCode = telephonyManager.getNetworkCountryIso();
			} else {
				countryCode = Locale.getDefault().getCountry();
			}
			request.setEmail(activity.facebookMeResponse.getEmail());
			UserData userData = new UserData();
			userData.setFirstName(activity.facebookMeResponse.getFirstName());
			userData.setLastName(activity.facebookMeResponse.getLastName());
			userData.setGender(gender);
			if (activity.facebookMeResponse.getBirthday() != null) {
				// Adds the local zone offset at that instant to the birthday millis; in a zone 2
				// hours ahead this adds 7,200,000 ms.
				userData.setBirthday(activity.facebookMeResponse.getBirthday().getTimeInMillis()
						+ TimeZone.getDefault().getOffset(activity.facebookMeResponse.getBirthday().getTimeInMillis()));
			}
			userData.setLocale(Locale.getDefault().toString());
			userData.setCountryCode(countryCode);
			// Unit 0 for countries RegistrationActivity treats as metric, 1 for all others.
			userData.setUnit((byte) (RegistrationActivity.isMetricCountry(countryCode) ? 0 : 1));
			userData.setAgbAccepted(false);
			// The token type and access token are set only for a non-null, non-empty Facebook
			// token.
			if (FacebookApp.getToken() != null && !FacebookApp.getToken().equals("")) {
				request.setTokenType("OAuth2.0");
				request.setAccessToken(FacebookApp.getToken());
			}
			request.setUserData(userData);
			RegistrationHelper registrationHelper = new RegistrationHelper(activity);
			registrationHelper.setListener(activity);
			registrationHelper.setRequest(request);
			activity.handler.post(new FacebookRegistrationRunnable(activity, registrationHelper));
		}
	}

	@TargetApi(13) @Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before any login so tracking can tell whether the terms were accepted during
		// this visit.
		agbWasAccepted = user.agbAccepted.get();

		final Intent intent = getIntent();
		getTrackingReporter().init(this);

		// Builds without the debuggable flag count as production and ignore URL overrides.
		boolean isProductionFlavor = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;

		DradatroApp.getInstance().getConfiguration();
		// Change base url dynamically for non production flavors
		if (intent != null && !isProductionFlavor && intent.getData() != null) {

			final Uri data = intent.getData();
			final String appwsUrl = data.getQueryParameter("appwsBaseUrl");
			final String webUrl = data.getQueryParameter("webBaseUrl");
			// Both query parameters must be present and non-empty; otherwise neither base URL
			// changes.
			final boolean wsUrlPresent = (appwsUrl != null) && (webUrl != null) && !appwsUrl.equals("") && !webUrl.equals("");

			if (wsUrlPresent) {
				ServerCalls.setBaseUrl(appwsUrl);
				DradatroApp.getInstance().getConfiguration().setWebBaseUrl(webUrl);
			}
		}

		if (intent != null) {
			startMainActivityAfterLogin = intent.getBooleanExtra("startMainActivityAfterLoginProcess", true);

			allowTryApp = intent.getBooleanExtra("allowTryApp", isSkipLoginAllowed());
		}

		// Stored credentials go into ServerCalls before the settings request. Dradatro and Google
		// logins use email and password, and Facebook uses the saved access token.
		if (user.isUserLoggedIn()) {
			if (user.isDradatroLogin() || user.isGoogleLogin()) {
				String userEmail = user.email.get().toString();
				String userPassword = user.password.get().toString();
				ServerCalls.setUserCredentials(RequestBuilder.createLoginRequest(userEmail, userPassword));
			} else if (user.isFacebookLogin()) {
				final String fbAccessToken = user.fbAccessToken.get();
				ServerCalls.setFacebookCredentials(RequestBuilder.createFacebookLoginRequest(fbAccessToken));
			}
		}

		// Sent on every create, including the paths below that finish or forward at once.
		ServerCalls.getAppSettings(RequestBuilder.createAppSettingsRequest(), new AppSettingsCallback(this));

		appConfig = DradatroApp.getInstance().getConfiguration().getAppConfig();
		isImageOffsetAllowed = false;
		// A "forceSkipLogin" extra starts the configured main activity and finishes without
		// building the login UI.
		if (intent != null ? intent.getBooleanExtra("forceSkipLogin", false) : false) {
			Class cls = null;
			try {
				cls = Class.forName(appConfig.getMainActivityClassName());
			} catch (ClassNotFoundException e) {
				Log.e(DradatroApp.getInstance().getConfiguration().getApplicationLogTag(), "BaseLoginActivity::onCreate, cannot find main activity class " + appConfig.getMainActivityClassName());
			}
			Intent mainActivity = new Intent(this, cls);
			startActivity(mainActivity);
			finish();
			return;
		}

		// A logged-in user is forwarded through a posted runnable, and the method returns before
		// any layout is set.
		if (user.isUserLoggedIn()) {
			openMainActivityDelayed();
			return;
		}

		setTheme(Styles.login_theme);
		getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
		setContentView(Layouts.activity_login);
		lastSelectedPage = 0;

		backgroundImage = (CenterBottomImageView) findViewById(Ids.login_background_image);
		offsetImage = (OffsetImageView) findViewById(Ids.login_offset_image);
		splashView = findViewById(Ids.login_splash);
		progressBar = (ProgressBar) findViewById(Ids.login_progress);
		viewPager = (DradatroViewPager) findViewById(Ids.login_view_pager);
		// Keeps up to 10 pages on each side attached, so login pages keep their views while the
		// user swipes.
		viewPager.setOffscreenPageLimit(10);

		pageAdapterHelper = new DefaultLoginPagerAdapter(getSupportFragmentManager(), allowTryApp);
		viewPager.setAdapter(pageAdapterHelper);
		// The layout listener, page change listener and transformer all hold this activity for the
		// image offset and page tracking.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewPagerLayoutListener(this));
		viewPager.setOnPageChangeListener(new LoginPageChangeListener(this));
		viewPager.setPageTransformer(false, new LoginPageTransformer(this));

		loginHelper = new LoginHelper(this);

		if (!user.isUserLoggedIn()) {
			// The start runnable is delayed by 400 ms.
			handler.postDelayed(new DelayedStartRunnable(this), 400);
		}

		// Phones are locked to portrait, while tablets keep free rotation.
		if (!DeviceUtil.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getTrackingReporter().reportActivityCreated(this);
	}

	/**
	 * Replaces the stored intent so later getIntent calls see the newest one.
	 */
	@Override protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		setIntent(newIntent);
	}

	/**
	 * Must run after layout, because before it the view widths are 0. Only the image bounds are
	 * decoded, the width is scaled to the view height, and the offset is turned on only when
	 * allowed, in portrait and when the image is wider than the view. For example, a 1080x1920
	 * view and a 1200x1600 image give scale 1.2, scaled width 1440 and a default offset of
	 * (1440-1080)/2 - 1 = 179.
	 */
	public final void adjustBackgroundImage() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = BitmapUtils.calculateSampleSize(this, offsetImage, backgroundImageResource);
		BitmapFactory.decodeResource(getResources(), backgroundImageResource, opts);

		int viewWidth = offsetImage.getWidth();
		int viewHeight = offsetImage.getHeight();

		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		float widthScale = (float) viewHeight / imageHeight;
		imageScaledWidth = widthScale * imageWidth;

		int elementwidth = offsetImage.getWidth();
		boolean screenOrientationIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		isImageOffsetActive = isImageOffsetAllowed && screenOrientationIsPortrait && (imageWidth > elementwidth);
		if (isImageOffsetActive) {
			offsetImage.setDefaultOffsetX(((imageScaledWidth - viewWidth) / 2) - 1f);
		}

		offsetImage.setVisibility(View.VISIBLE);
		backgroundImage.setVisibility(View.GONE);

		BitmapUtils.loadImage(this, offsetImage, backgroundImageResource);
		// With a single page the divisor is zero, which float division turns into infinity or NaN
		// rather than an exception.
		pageWidthStep = (imageScaledWidth - viewPager.getWidth()) / (pageAdapterHelper.getCount() - 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The views are null when onCreate returned before building the login layout.
		if (backgroundImage != null) {
			backgroundImage.setImageBitmap(null);
		}

		if (offsetImage != null) {
			offsetImage.setImageBitmap(null);
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("isProgressVisible", isProgressVisible);
		outState.putString("lastShownScreen", lastShownScreen);
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Shows the progress again if it was visible when the state was saved.
		isProgressVisible = savedInstanceState.getBoolean("isProgressVisible", false);
		if (isProgressVisible) {
			showProgress();
		}
		lastShownScreen = savedInstanceState.getString("lastShownScreen");
	}

	@Override protected void onStart() {
		super.onStart();
	}

	@Override public final void onGoogleLoginClicked() {
		// Without a network only an error message appears, and no progress is shown.
		if (DeviceUtil.isNetworkAvailable(this)) {
			showProgress();
			loginHelper.login(loginListener);
		} else {
			showErrorMessage(getString(Strings.no_network));
		}
	}

	@Override public final void onFacebookLoginClicked() {
		if (DeviceUtil.isNetworkAvailable(this)) {
			showProgress();
			FacebookApp.login(this, facebookLoginCallback);
		} else {
			showErrorMessage(getString(Strings.no_network));
		}
	}

	@Override public final void onEmailLoginClicked() {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Email login is a page inside the pager, not a separate activity.
			viewPager.setCurrentItem(pageAdapterHelper.getEmailLoginPosition(), true);
		} else {
			showErrorMessage(getString(Strings.no_network));
		}
	}

	@Override public final void onRegisterClicked() {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Request code 0 is handled in onActivityResult.
			startActivityForResult(new Intent(this, RegistrationActivity.class).putExtra("lastScreenShown", lastShownScreen), 0);
		} else {
			showErrorMessage(getString(Strings.no_network));
		}
	}

	@Override protected void onResume() {
		super.onResume();
		getTrackingReporter().reportActivityResumed(this);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to Facebook and the login helper before this activity's own request
		// codes are checked.
		FacebookApp.onActivityResult(this, requestCode, resultCode, data);
		if (loginHelper != null) {
			loginHelper.onActivityResult(requestCode, resultCode);
		}

		// Code 0 is registration and code 1 is registration benefits. RESULT_OK finishes this
		// screen and starts the main activity, while a cancel from benefits keeps the user here
		// and takes over their screen label.
		switch (requestCode) {
		// REQUEST_REGISTRATION
		case 0:
			if (resultCode == RESULT_OK) {
				finish();
				new MainActivityStarter(this).start(startMainActivityAfterLogin);
			}
			break;

		// REQUEST_REGISTRATION_BENEFITS
		case 1:
			if (resultCode == RESULT_OK) {
				finish();
				new MainActivityStarter(this).start(startMainActivityAfterLogin);
			} else if (resultCode == RESULT_CANCELED) {
				if (data != null && data.hasExtra("last_shown_screen")) {
					lastShownScreen = data.getStringExtra("last_shown_screen");
				}
			}
			break;
		}
	}

	protected void applyAppSettings(AppSettings appSettings) {
	}

	@Override public final void onTryAppClicked() {
		ServerCalls.startTryApp(RequestBuilder.createTryAppRequest(), new TryAppCallback(this));

		// Without configured registration benefits the app opens at once. Otherwise the starter
		// state is reset and the benefits screen opens with code 1.
		if ((appConfig.getRegistrationBenefits() == null) || appConfig.getRegistrationBenefits().isEmpty()) {
			new MainActivityStarter(this).start(startMainActivityAfterLogin);
			finish();
		} else {
			MainActivityStarter.resetState();
			startActivityForResult(new Intent(this, RegistrationBenefitsActivity.class), 1);
		}
	}

	@Override public final void onEmailLogin(final String email, final String password) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// The terms flag is read before the login, as in the Facebook path.
			Boolean isTermsAgreed = user.agbAccepted.get();

			showProgress();

			// Before the email request, the Facebook session is reset and both stored Facebook
			// token values go back to their defaults.
			FacebookApp.resetLogin();

			user.fbAccessToken.restoreDefaultValue(true);
			user.fbAccessTokenExpirationTime.restoreDefaultValue(true);

			ServerCalls.login(RequestBuilder.createLoginRequest(email, password), null, new EmailLoginCallback(this, email, password, isTermsAgreed));
		} else {
			showErrorMessage(getString(Strings.no_network));
		}
	}

	final void openMainActivityDelayed() {
		// Even with a zero delay the runnable is queued, so it runs after the current UI message,
		// such as onCreate, completes.
		handler.postDelayed(new OpenMainActivityRunnable(this), 0);
	}

	@Override public final void onOptInRequested(String optInID) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			showProgress();

			ServerCalls.sendOptIn(RequestBuilder.createOptInRequest(optInID), new OptInCallback(this));
		} else {
			showErrorMessage(getString(Strings.no_network));
		}
	}

	@Override public void onBackPressed() {
		// Back first closes progress. On the email page that page may handle it, and if it does
		// not, the pager returns to the start page; in every other case default back handling
		// applies.
		if (isProgressVisible) {
			hideProgress();
		} else if ((viewPager != null) && (pageAdapterHelper != null) && (viewPager.getCurrentItem() == pageAdapterHelper.getEmailLoginPosition())) {
			if (!pageAdapterHelper.getEmailLoginPage().handleBackPressed()) {
				viewPager.setCurrentItem(pageAdapterHelper.getStartPosition());
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override public final void showProgress() {
		// The flag changes at once on the calling thread, while the view change waits for the UI
		// thread.
		isProgressVisible = true;
		runOnUiThread(new ShowProgressRunnable(this));
	}

	@Override public final void hideProgress() {
		isProgressVisible = false;
		runOnUiThread(new HideProgressRunnable(this));
	}

	public final void showErrorMessage(final String errorErrorMsg) {
		runOnUiThread(new ShowErrorRunnable(this, errorErrorMsg));
	}

	@Override public final void onFacebookLoginConfirmed() {
		getTrackingReporter().reportEvent(new TrackingEvent("Yes", "Facebook"));
		LoginTrackerFactory.getInstance().reportLogin(this, user.loginType.get(), lastShownScreen, !agbWasAccepted);
		LoginTrackerFactory.getInstance().reportLoginType(this, user.loginType.get());

		// With no registration fields configured, registration opens in update-only mode with code
		// 0; otherwise the main activity opens.
		if ((appConfig.getRegistrationFields() == null) || (appConfig.getRegistrationFields().size() == 0)) {
			Intent intent = new Intent(this, RegistrationActivity.class).putExtra("updateOnly", true).putExtra("lastScreenShown", lastShownScreen);
			startActivityForResult(intent, 0);
			hideProgress();
		} else {
			openMainActivityDelayed();
		}
	}

	@Override public final void onFacebookLoginDeclined() {
		hideProgress();
		getTrackingReporter().reportEvent(new TrackingEvent("No", "Facebook"));
	}
}
