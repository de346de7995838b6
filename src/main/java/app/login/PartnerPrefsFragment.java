/*
 * Settings screen that shows the app's MFP and docomo partner account links and lets the user
 * connect or disconnect them, driven by flags on the User singleton. onCreateView binds the views
 * and click listeners. updateConnectionState, which also runs on every onResume, then rewrites
 * labels, detail texts and button visibility from mfpConnected, docomoConnected, loginType and
 * docomoContractStatus. Static helpers that take the fragment start authorization or disconnect
 * requests, flip flags and post UI work to the main thread. onActivityResult receives both the MFP
 * authorization result (request 13548) and the docomo login result (request 101), and
 * loginInProgress links the docomo connect flow to the button state.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.myfitnesspal.android.sdk.MfpAuthError;
import com.myfitnesspal.android.sdk.MfpWebError;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.webservice.Webservice;

import java.net.URLEncoder;
import java.util.Locale;

public class PartnerPrefsFragment extends BaseSettingsFragment {

   private TextView mfpDetailText;
   Button mfpConnectButton;
   Button docomoButton;
   private TextView docomoDetailsText;
   ProgressBar mfpProgressBar;
   ProgressBar docomoProgressBar;
   private TextView docomoStatusText;
   private View rootView;
   private final String logTag = "PartnerPrefFragm";

   /**
    * Rebuilt in each onCreateView; authorizeMyFitnessPal stores the request code, params and
    * listener on it and onActivityResult reads them back, so the same instance must survive
    * between the two calls.
    */
   MfpAuthClient authHelper;

   /**
    * Whether the MFP package was present at first creation; saved in onSaveInstanceState and
    * restored in onCreate, so a recreated fragment keeps the original answer instead of checking
    * again.
    */
   private boolean mfpInstalledOnStartup;
   /**
    * True while the docomo connect request started in onActivityResult is pending;
    * updateConnectionState keeps the docomo button disabled as long as it is set.
    */
   boolean loginInProgress = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Only a fresh creation runs the package check; a restored one reuses the saved value under
      // the same key written in onSaveInstanceState.
      if(savedInstanceState == null) {
         this.mfpInstalledOnStartup = this.isMfpInstalled();
      } else {
         this.mfpInstalledOnStartup = savedInstanceState.getBoolean("mfpInstalledOnStartup");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      super.onCreateView(inflater, container, savedInstanceState);
      // A new client per view creation means authorization state held by an earlier client is
      // dropped.
      this.authHelper = new MfpAuthClient("YOUR_MFP_CLIENT_ID");
      this.rootView = inflater.inflate(R.layout.settings_partners, container, false);
      this.mfpConnectButton = (Button)this.rootView.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
      this.mfpProgressBar = (ProgressBar)this.rootView.findViewById(R.id.settings_partners_mfp_progress_bar);
      this.mfpDetailText = (TextView)this.rootView.findViewById(R.id.settings_partners_tv_detail_my_fitness_pal);
      this.docomoButton = (Button)this.rootView.findViewById(R.id.settings_partners_btn_docomo_connect);
      this.docomoProgressBar = (ProgressBar)this.rootView.findViewById(R.id.settings_partners_docomo_progress_bar);
      this.docomoStatusText = (TextView)this.rootView.findViewById(R.id.settings_partners_txt_docomo_contract_status);
      this.docomoDetailsText = (TextView)this.rootView.findViewById(R.id.settings_partners_txt_docomo_details);
      View docomoContainer = this.rootView.findViewById(R.id.settings_partners_container_docomo);
      // The whole docomo section is hidden when unsupported, but its button and listeners are
      // still bound below, so updateConnectionState can touch them either way.
      if(ProjectConfiguration.getInstance().isDocomoSupported(this.getActivity())) {
         docomoContainer.setVisibility(View.VISIBLE);
      } else {
         docomoContainer.setVisibility(View.GONE);
      }

      this.rootView.findViewById(R.id.settings_partners_txt_docomo_support).setOnClickListener(new PartnerPrefsFragment$3(this));
      this.mfpConnectButton.setOnClickListener(new PartnerPrefsFragment$6(this));
      this.docomoButton.setOnClickListener(new PartnerPrefsFragment$8(this));
      // Labels are filled before the view is returned so the first frame matches the stored flags;
      // onResume repeats this after returning from login or other screens.
      this.updateConnectionState();
      return this.rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      ((AppCompatActivity)this.getActivity()).getSupportActionBar().setTitle(R.string.settings_partner_accounts);
      // When the MFP app was absent at first creation, every start hides the MFP spinner.
      if(!this.mfpInstalledOnStartup && this.mfpProgressBar != null) {
         this.setProgressVisible(this.mfpProgressBar, false);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      this.updateConnectionState();
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      bundle.putBoolean("mfpInstalledOnStartup", this.mfpInstalledOnStartup);
   }

   @Override
   public final void updateConnectionState() {
      boolean showR4D = true;
      User user = User.getInstance();
      if(user.isUserLoggedIn()) {
         if(User.getInstance().mfpConnected.get().booleanValue()) {
            this.mfpConnectButton.setText(R.string.disconnect);
            this.mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_connected);
         } else {
            this.mfpConnectButton.setText(R.string.connect);
            this.mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_disconnected);
         }
      } else {
         this.mfpConnectButton.setText(R.string.login);
         this.mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_disconnected);
      }

      // Re-enabled on every refresh, so a button disabled while a request ran comes back once the
      // flags are re-read.
      this.mfpConnectButton.setEnabled(true);
      if(user.isUserLoggedIn()) {
         // Users logged in through docomo itself get no separate docomo button
         showR4D = !user.loginType.get().equals(Integer.valueOf(5));
         if(User.getInstance().docomoConnected.get().booleanValue()) {
            this.docomoDetailsText.setText(R.string.partner_docomo_connected_info);
            this.docomoButton.setText(R.string.partner_docomo_disconnect);
         } else {
            this.docomoButton.setText(R.string.partner_docomo_connect);
            this.docomoDetailsText.setText(R.string.partner_docomo_connect_info);
         }

         String status = this.getString(R.string.partner_docomo_r4d);
         // Example: status 1 gives the r4d label, a space and the paid text; 0 gives the free
         // text; any other value leaves the bare label.
         int r4dStatus = user.docomoContractStatus.get().intValue();
         if(r4dStatus == 1) {
            status = status + " " + this.getString(R.string.partner_docomo_r4d_contract_status_paid);
         } else if(r4dStatus == 0) {
            status = status + " " + this.getString(R.string.partner_docomo_r4d_contract_status_free);
         }

         this.docomoStatusText.setText(status);
      } else {
         this.docomoButton.setText(R.string.login);
         this.docomoDetailsText.setText(R.string.partner_docomo_connect_info);
         this.docomoStatusText.setText(R.string.partner_docomo_r4d);
      }

      // For a logged-out user showR4D keeps its initial true, so the button stays visible and
      // offers login.
      if(showR4D) {
         this.docomoButton.setVisibility(View.VISIBLE);
      } else {
         this.docomoButton.setVisibility(View.GONE);
      }

      // Blocks a second docomo connect while the one started in onActivityResult is pending.
      this.docomoButton.setEnabled(!this.loginInProgress);
   }

   /**
    * Skips the post when the fragment is detached (no activity) or its activity is finishing, so a
    * late callback does not reach a torn-down screen.
    */
   static void refreshOnUiThread(PartnerPrefsFragment fragment) {
      Activity activity = fragment.getActivity();
      if(activity != null && !activity.isFinishing()) {
         activity.runOnUiThread(new PartnerPrefsFragment$9(fragment));
      }
   }

   /**
    * Changes only the stored flag; the screen shows it after the next updateConnectionState.
    */
   static void resetDocomoLogin() {
      User.getInstance().docomoConnected.set(Boolean.FALSE);
   }

   static void showLogin(PartnerPrefsFragment fragment) {
      LoginHelper.showLogin(fragment.getContext(), true);
   }

   /**
    * Clears any earlier tokens and user id before starting, and sets request code 13548, which
    * onActivityResult matches to route the result back to this client. When authorizeWithApp
    * returns false, a store page is opened instead.
    */
   static void authorizeMyFitnessPal(PartnerPrefsFragment fragment) {
      MfpAuthClient client = fragment.authHelper;
      MfpScope scope = MfpScope.Diary;
      MfpResponseType responseType = MfpResponseType.Token;
      PartnerPrefsFragment$10 listener = new PartnerPrefsFragment$10(fragment);
      MfpLog.debug("authorize");
      client.accessToken = null;
      client.refreshToken = null;
      client.userId = null;
      client.fragment = fragment;
      client.requestCode = 13548;
      client.authParams = new MfpAuthParams(client.clientId, client.referrerMedium, scope, responseType);
      client.listener = listener;
      if(!client.authorizeWithApp(fragment)) {
         // The app is not installed: send the user to the store page instead
         new MfpDownloader();
         Fragment hostFragment = client.fragment;
         String source = client.clientId;
         String medium = client.referrerMedium;
         String content = client.authParams.scope;
         // Chosen in order: the manufacturer check first, then the market URI if some activity can
         // open it, else the web store URL; each has one %s for the referrer.
         String storeUrl = Build.MANUFACTURER.contains("Amazon")
               ? "http://www.amazon.com/Calorie-Counter-Diet-Tracker-MyFitnessPal/dp/B004H6WTJI"
               : MfpUtils.canOpenUri(hostFragment, "market://details?id=com.myfitnesspal.android&referrer=%s")
               ? "market://details?id=com.myfitnesspal.android&referrer=%s"
               : "https://play.google.com/store/apps/details?id=com.myfitnesspal.android&referrer=%s";
         Bundle referrer = new Bundle();
         referrer.putString("utm_campaign", "mfpconnect");
         referrer.putString("utm_source", source);
         // A null medium is sent as an empty string so the referrer still carries the key.
         referrer.putString("utm_medium", medium != null ? medium : "");
         referrer.putString("utm_content", content);
         // The encoded referrer is URL-encoded again because it becomes the value of one referrer
         // parameter, and its own separators must not split the outer URL.
         String downloadUrl = String.format(storeUrl, URLEncoder.encode(MfpUrlUtils.encodeUrl(referrer)));
         MfpLog.debug("app not on device, using download URL %s", downloadUrl);
         hostFragment.startActivity(new Intent("android.intent.action.VIEW").addFlags(268435456).setData(Uri.parse(downloadUrl)));
      }
   }

   static boolean isMfpConnected() {
      return User.getInstance().mfpConnected.get().booleanValue();
   }

   static void resetMfpLogin() {
      User.getInstance().mfpConnected.set(Boolean.FALSE);
   }

   static void disconnectMyFitnessPal(PartnerPrefsFragment fragment) {
      // The outcome is handled by the callback object built around this fragment.
      Webservice.disconnectMyFitnessPal(new PartnerPrefsFragment$11(fragment));
   }

   /**
    * generalError takes precedence: it picks the cannot-connect or cannot-disconnect text by
    * connecting and ignores statusCode. Otherwise statusCode decides; for example 401 gives the
    * relogin message, 400 gives cannot-disconnect and 404 falls to the server error.
    */
   static void handleMfpFailure(PartnerPrefsFragment fragment, int statusCode, boolean generalError, boolean connecting) {
      int messageId;
      if(generalError) {
         if(connecting) {
            messageId = R.string.settings_partner_accounts_mfp_error_cannot_connect;
         } else {
            messageId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
         }
      } else {
         switch(statusCode) {
         case -500:
            messageId = R.string.network_error;
            break;
         case -7:
         case 401:
         case 402:
            messageId = R.string.error_invalid_user_or_password_relogin;
            break;
         case 400:
            messageId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
            break;
         default:
            messageId = R.string.network_error_server;
            break;
         }
      }

      if(messageId != Integer.MIN_VALUE) {
         // The chosen message id is shown from the UI thread, since callers may run on a network
         // thread.
         fragment.getActivity().runOnUiThread(new PartnerPrefsFragment$15(fragment, messageId));
      }
   }

   static void showMessageOnUiThread(PartnerPrefsFragment fragment, String title, String message) {
      fragment.getActivity().runOnUiThread(new PartnerPrefsFragment$5(fragment, title, message));
   }

   /**
    * Clears loginInProgress; the value returned is always false.
    */
   static boolean resetLoginInProgress(PartnerPrefsFragment fragment) {
      fragment.loginInProgress = false;
      return false;
   }

   static void setMfpConnected() {
      User.getInstance().mfpConnected.set(Boolean.TRUE);
   }

   /**
    * Checks connectivity first and shows a short toast with no further action when there is no
    * active network.
    */
   static void onDocomoButtonClicked(PartnerPrefsFragment fragment) {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)fragment.getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
      if(activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
         Toast.makeText(fragment.getActivity(), R.string.no_network, 0).show();
         return;
      }

      // Disabled before branching; on the logged-out path it stays disabled until the next
      // updateConnectionState, such as the one in onResume after login.
      fragment.docomoButton.setEnabled(false);
      if(User.getInstance().isUserLoggedIn()) {
         fragment.setProgressVisible(fragment.docomoProgressBar, true);
         if(User.getInstance().docomoConnected.get().booleanValue()) {
            // A connected account is disconnected through the LoginV2 endpoint; otherwise the
            // login activity opens with request code 101, matched in onActivityResult.
            Webservice.disconnectLoginV2(Webservice.LoginV2Provider.Docomo, new DisconnectDocomoParams(), new PartnerPrefsFragment$12(fragment));
            return;
         }

         fragment.startActivityForResult(new Intent(fragment.getActivity(), DocomoLoginActivity.class), 101);
         return;
      }

      LoginHelper.showLogin(fragment.getContext(), true);
   }

   static void disconnectDocomo(PartnerPrefsFragment fragment) {
      new DocomoConnectManager().disconnect(fragment.getActivity(), new PartnerPrefsFragment$1(fragment));
   }

   /**
    * Request 13548 handles the MFP result, and request 101 handles the docomo login screen; other
    * request codes only reach the superclass.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      if(requestCode == 13548) {
         MfpAuthClient client = this.authHelper;
         MfpLog.debug("auth callback: req = %s, result = %s", requestCode, resultCode);
         // -1 is RESULT_OK: the returned URI is parsed into a bundle and its error field decides
         // the path; with no error the result is handed to handleSuccess.
         if(requestCode == client.requestCode) {
            switch(resultCode) {
            case -1: {
               Bundle result = MfpUrlUtils.parseUrl(intent.getData());
               String error = result.getString("error");
               if(error != null) {
                  // A disabled hosted service falls back to in-app dialog authorization with the
                  // same auth params.
                  if(error.equals("service_disabled")) {
                     MfpLog.debug("Hosted auth currently disabled. Retrying dialog auth...");
                     Fragment hostFragment = client.fragment;
                     CookieSyncManager.createInstance(hostFragment.getActivity());
                     MfpAuthClient$2 dialogListener = new MfpAuthClient$2(client);
                     Bundle dialogParams = new Bundle();
                     // 0 is PERMISSION_GRANTED; without internet permission an alert is shown and
                     // no dialog opens.
                     if(hostFragment.getActivity().checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
                        MfpUtils.showAlert(hostFragment.getActivity(), "Error", "Application requires permission to access the Internet");
                        return;
                     }

                     new MfpAuthDialog(hostFragment.getActivity(), "authorize", client.authParams, dialogParams, dialogListener).show();
                     return;
                  }

                  // A denial is reported as a cancel rather than an error.
                  if(error.equals("access_denied")) {
                     client.handleCancel(result);
                     return;
                  }

                  String description = result.getString("error_description");
                  // Example: error "invalid_scope" with description "bad" yields
                  // "invalid_scope:bad"; without a description just "invalid_scope".
                  String message = description != null ? error + ":" + description : error;
                  MfpAuthError authError = new MfpAuthError(message);
                  MfpLog.debug(authError.toString());
                  client.listener.onAuthError(authError);
                  return;
               }

               client.handleSuccess(result);
               return;
            }
            // 0 is RESULT_CANCELED: an intent carrying error extras becomes a web error, with the
            // error code defaulting to -1; no intent means a plain cancel. Other result codes are
            // ignored.
            case 0:
               if(intent != null) {
                  MfpLog.debug("Login failed: " + intent.getStringExtra("error"));
                  MfpAuthListener listener = client.listener;
                  String errorText = intent.getStringExtra("error");
                  int errorCode = intent.getIntExtra("error_code", -1);
                  String failingUrl = intent.getStringExtra("failing_url");
                  listener.onWebError(new MfpWebError(errorText, errorCode, failingUrl));
                  return;
               }

               client.handleCancel(null);
               break;
            default:
               break;
            }
         }
      } else if(requestCode == 101) {
         // Result 2 marks docomo as disconnected, hides the spinner and posts the same runnable
         // used below when the returned data is incomplete.
         if(resultCode == 2) {
            intent.getIntExtra("errorCode", -1);
            intent.getStringExtra("errorMessage");
            this.getActivity().runOnUiThread(new PartnerPrefsFragment$4(this));
            User.getInstance().docomoConnected.set(Boolean.FALSE);
            this.setProgressVisible(this.docomoProgressBar, false);
         } else {
            // Result 1 carries the profile and tokens; if the id or either token is empty, the
            // flow stops and the button is re-enabled by hand, because loginInProgress was just
            // set.
            if(resultCode == 1) {
               final DocomoLoginActivity.Profile docomoProfile = (DocomoLoginActivity.Profile)intent.getSerializableExtra("docomoProfile");
               final String accessToken = intent.getStringExtra("accessToken");
               final String refreshToken = intent.getStringExtra("refreshToken");
               this.setProgressVisible(this.docomoProgressBar, true);
               this.loginInProgress = true;
               String docomoId = docomoProfile.id;
               if(TextUtils.isEmpty(docomoId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
                  this.getActivity().runOnUiThread(new PartnerPrefsFragment$4(this));
                  this.loginInProgress = false;
                  this.setProgressVisible(this.docomoProgressBar, false);
                  this.docomoButton.setEnabled(true);
               } else {
                  User user = User.getInstance();
                  FragmentActivity activity = this.getActivity();
                  Integer calendarSystemId = user.calendarSystemId.get().intValue();
                  User currentUser = User.getInstance();
                  FragmentActivity currentActivity = this.getActivity();
                  CharSequence storedTimeZone = currentUser.timeZone.get();
                  // A null or empty stored time zone falls back to the device's time zone.
                  String timeZone = storedTimeZone != null && storedTimeZone.length() != 0
                        ? currentUser.timeZone.get()
                        : DeviceInfo.getInstance(currentActivity).getTimeZone();
                  String countryCode = DisplayUtils.getCountryCode(activity).toUpperCase(Locale.getDefault());
                  ConnectWithDocomoParams params = new ConnectWithDocomoParams(docomoId, refreshToken, countryCode, Boolean.TRUE, null, calendarSystemId, timeZone);
                  Webservice.LoginV2Provider docomoProvider = Webservice.LoginV2Provider.Docomo;
                  Webservice.LoginV2Provider provider;
                  // Maps loginType to a LoginV2Provider for the callback; any unlisted value, for
                  // example 4, gives null. The request itself always goes out as the Docomo
                  // provider.
                  switch(user.loginType.get().intValue()) {
                  case 1:
                     provider = Webservice.LoginV2Provider.Dradatro;
                     break;
                  case 2:
                     provider = Webservice.LoginV2Provider.Facebook;
                     break;
                  case 3:
                     provider = Webservice.LoginV2Provider.GooglePlus;
                     break;
                  case 5:
                     provider = Webservice.LoginV2Provider.Docomo;
                     break;
                  case 6:
                     provider = Webservice.LoginV2Provider.Google;
                     break;
                  default:
                     provider = null;
                     break;
                  }

                  FragmentActivity callbackActivity = this.getActivity();
                  Webservice.connectLoginV2(docomoProvider, params, new PartnerPrefsFragment$2(this, provider, callbackActivity));
               }
            } else if(resultCode == 3) {
               User.getInstance().docomoConnected.set(Boolean.FALSE);
               this.setProgressVisible(this.docomoProgressBar, false);
            }
         }
      }

   }

   /**
    * 0 is View.VISIBLE and 8 is View.GONE; a call asking for the state already shown returns
    * early. INVISIBLE counts as neither, so a hide request from INVISIBLE still posts a change to
    * GONE.
    */
   final void setProgressVisible(final ProgressBar progressBar, final boolean visible) {
      int visibility = progressBar.getVisibility();
      if(visible && visibility == 0) {
         return;
      } else if(!visible && visibility == 8) {
         return;
      } else {
         final Activity activity = this.getActivity();
         if(activity != null && !activity.isFinishing()) {
            Runnable runnable = new Runnable() {
               @Override
               public final void run() {
                  // Checked again inside the runnable because the activity may start finishing
                  // between the post and the run.
                  if(activity != null && !activity.isFinishing()) {
                     progressBar.setVisibility(visible ? 0 : 8);
                  }
               }
            };
            activity.runOnUiThread(runnable);
         }

      }
   }

   /**
    * A NameNotFoundException from the package lookup means the MFP app is not installed; the
    * fragment must be attached, since the package manager comes from its activity.
    */
   final boolean isMfpInstalled() {
      PackageManager packageManager = this.getActivity().getPackageManager();

      try {
         packageManager.getPackageInfo("com.myfitnesspal.android", PackageManager.GET_ACTIVITIES);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }

}
