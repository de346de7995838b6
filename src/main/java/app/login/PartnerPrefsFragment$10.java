/*
 * Listener for the MyFitnessPal authorization that authorizeMyFitnessPal installs on the auth
 * client and that onActivityResult calls back. On completion it forwards the returned access token
 * to the server and marks the user connected only once the server accepts it. Every failure path
 * clears the local connected flag, hides the MyFitnessPal spinner and shows an error through
 * handleMfpFailure.
 */
package app.login;

import android.os.Bundle;

import com.myfitnesspal.android.sdk.MfpAuthError;
import com.myfitnesspal.android.sdk.MfpWebError;
import com.dradatro.android.webservice.Webservice;

final class PartnerPrefsFragment$10 implements MfpAuthListener {
   final PartnerPrefsFragment fragment;

   PartnerPrefsFragment$10(PartnerPrefsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onComplete(Bundle bundle) {
      try {
         // Bundle.getString gives null for a missing key, and that null is passed on unchanged.
         String accessToken = bundle.getString("access_token");
         // The spinner stays visible until one of the two server callbacks below hides it.
         this.fragment.setProgressVisible(this.fragment.mfpProgressBar, true);
         Webservice.connectMyFitnessPal(new ConnectMfpCall(accessToken), new RemoteSettingsListener() {
            @Override
            public final void onSuccess(int statusCode, Object data) {
               PartnerPrefsFragment.setMfpConnected();
               PartnerPrefsFragment.refreshOnUiThread(PartnerPrefsFragment$10.this.fragment);
               PartnerPrefsFragment$10.this.fragment.setProgressVisible(PartnerPrefsFragment$10.this.fragment.mfpProgressBar, false);
            }

            @Override
            public final void onError(int statusCode, Exception exception, String description) {
               PartnerPrefsFragment.resetMfpLogin();
               PartnerPrefsFragment.refreshOnUiThread(PartnerPrefsFragment$10.this.fragment);
               PartnerPrefsFragment$10.this.fragment.setProgressVisible(PartnerPrefsFragment$10.this.fragment.mfpProgressBar, false);
               // The server status code picks the message, e.g. 402 asks the user to log in again
               // and 400 shows the cannot-disconnect text.
               PartnerPrefsFragment.handleMfpFailure(PartnerPrefsFragment$10.this.fragment, statusCode, false, true);
            }
         });
      } catch (Exception e) {
         // Any exception while starting the request is reported as status 500, which
         // handleMfpFailure maps to the generic server error message.
         AppLogger.getLogger("PartnerPrefFragm").error(e, null);
         this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
         PartnerPrefsFragment.handleMfpFailure(this.fragment, 500, false, true);
      }

   }

   /**
    * The three failure callbacks behave alike: the finally block hides the spinner and shows the
    * cannot-connect message even if resetting state throws, and Integer.MIN_VALUE is never read
    * because generalError is true.
    */
   @Override
   public final void onWebError(MfpWebError mfpError) {
      try {
         PartnerPrefsFragment.resetMfpLogin();
         this.fragment.updateConnectionState();
      } catch (Exception e) {
         AppLogger.getLogger("PartnerPrefFragm").error(e, null);
      } finally {
         this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
         PartnerPrefsFragment.handleMfpFailure(this.fragment, Integer.MIN_VALUE, true, true);
      }

   }

   @Override
   public final void onAuthError(MfpAuthError mfpError) {
      try {
         PartnerPrefsFragment.resetMfpLogin();
         this.fragment.updateConnectionState();
      } catch (Exception e) {
         AppLogger.getLogger("PartnerPrefFragm").error(e, null);
      } finally {
         this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
         PartnerPrefsFragment.handleMfpFailure(this.fragment, Integer.MIN_VALUE, true, true);
      }

   }

   @Override
   public final void onCancel(Bundle bundle) {
      try {
         PartnerPrefsFragment.resetMfpLogin();
         this.fragment.updateConnectionState();
      } catch (Exception e) {
         AppLogger.getLogger("PartnerPrefFragm").error(e, null);
      } finally {
         this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
         PartnerPrefsFragment.handleMfpFailure(this.fragment, Integer.MIN_VALUE, true, true);
      }

   }
}
