/*
 * Callback for the docomo disconnect started by disconnectDocomo: whatever the result, it hides
 * the docomo spinner, clears loginInProgress and then refreshes the fragment on the UI thread.
 */
package app.login;

final class PartnerPrefsFragment$1 implements UploadService.ResultCallback {
   final PartnerPrefsFragment fragment;
   final int mode;

   PartnerPrefsFragment$1(PartnerPrefsFragment fragment) {
      this.fragment = fragment;
      this.mode = 2;
   }

   /**
    * mode is fixed at 2 by the constructor, so both branches below run the same two steps.
    */
   @Override
   public final void onResult(boolean status) {
      if(status) {
         if(this.mode == 2) {
            this.fragment.setProgressVisible(this.fragment.docomoProgressBar, false);
            this.fragment.loginInProgress = false;
         }
      } else if(this.mode == 2) {
         this.fragment.setProgressVisible(this.fragment.docomoProgressBar, false);
         this.fragment.loginInProgress = false;
      }

      PartnerPrefsFragment.refreshOnUiThread(this.fragment);
   }
}
