/*
 * Callback for the server disconnect from disconnectMyFitnessPal: success clears the local
 * MyFitnessPal flag and refreshes the screen, failure keeps the flag, logs and shows an error;
 * both hide the spinner.
 */
package app.login;

final class PartnerPrefsFragment$11 implements RemoteSettingsListener {
   final PartnerPrefsFragment fragment;

   PartnerPrefsFragment$11(PartnerPrefsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSuccess(int statusCode, Object data) {
      PartnerPrefsFragment.resetMfpLogin();
      PartnerPrefsFragment.refreshOnUiThread(this.fragment);
      this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
   }

   @Override
   public final void onError(int statusCode, Exception exception, String description) {
      AppLogger.getLogger("PartnerPrefFragm").error(exception, null);
      this.fragment.setProgressVisible(this.fragment.mfpProgressBar, false);
      // generalError is false, so the status code alone picks the message and the connecting flag
      // is ignored.
      PartnerPrefsFragment.handleMfpFailure(this.fragment, statusCode, false, false);
   }
}
