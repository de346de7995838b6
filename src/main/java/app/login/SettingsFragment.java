/*
 * Builds the app's main settings screen and wires each entry to what it does. Once the preference
 * XML is inflated, setupPreferences looks up each entry by key and gives it a launch intent, a
 * click listener or both, and removes entries that do not apply to pro builds or to a hidden promo
 * code feature. updateLoginPreference recomputes the login entry's title, summary and position
 * from the current User whenever login state changes. The voice feedback language list is filled
 * from VoiceFeedbackSettings. Its change listener either applies an already downloaded language at
 * once or asks to download it and applies the choice from the download callbacks.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.login.AlertPopup.ButtonListener;
import app.login.AlertPopup.CancelListener;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.facebook.FacebookLicense;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.voicefeedback.VoiceFeedbackDownloadManager;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import de.psdev.licensesdialog.LicenseResolver;
import de.psdev.licensesdialog.LicensesDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * All preference lookups go through the inherited preferenceScreen field. Each lookup first checks
 * that field for null, then calls findPreference with a key.
 */
public final class SettingsFragment extends BaseSettingsFragment {
   /**
    * Logger tag shared by the voice language listener's info and debug log calls through
    * AppLogger.
    */
   static String TAG;
   /**
    * Last units choice seen by UnitPreferenceListener: true when the units preference was last
    * changed to the integer value 1.
    */
   private boolean metricUnits;
   /**
    * Single listener instance that setupVoiceLanguagePreference attaches to the voice language
    * list, so it must be created before that method runs.
    */
   private VoiceLanguageChangeListener changeListener;

   @Override
   public final void onStart() {
      // Each time the fragment starts, it sets the action bar title and reports a "settings"
      // screen view. The cast requires the host to be an AppCompatActivity.
      super.onStart();
      ((AppCompatActivity)this.getActivity()).getSupportActionBar().setTitle(R.string.settings);
      ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(this.getActivity(), "settings");
   }

   @Override
   protected final void initPreferences() {
      // Inflates the settings hierarchy from the preferences XML. Every key looked up in
      // setupPreferences and updateLoginPreference is expected to exist there.
      this.addPreferencesFromResource(R.xml.preferences);
   }

   @Override
   protected final void setupPreferences() {
      // Created first because setupVoiceLanguagePreference, called at the end of this method,
      // registers this instance on the language list.
      this.changeListener = new SettingsFragment.VoiceLanguageChangeListener();
      // Sets the login entry's initial title, summary and order from the stored user before its
      // click handler is attached further down.
      this.updateLoginPreference();
      String notificationKey = this.getString(R.string.pref_key_notification);
      Preference notificationPreference;
      Intent notificationIntent;
      // The same pattern repeats for every entry: null when preferenceScreen is null, otherwise
      // findPreference by key, which yields null for a key that is not in the inflated XML.
      if(this.preferenceScreen == null) {
         notificationPreference = null;
      } else {
         notificationPreference = this.preferenceScreen.findPreference(notificationKey);
      }

      // Pro builds open the notification settings inside SettingsActivity, which receives the
      // fragment class name to show in the showFragment extra. Other builds append a [PRO] suffix
      // to the title and point the entry at the pro app's market URL instead.
      if(ProjectConfiguration.getInstance().isPro()) {
         notificationIntent = new Intent(this.getActivity(), SettingsActivity.class);
         notificationIntent.putExtra("showFragment", NotificationSettingsFragment.class.getName());
         notificationPreference.setIntent(notificationIntent);
      } else {
         notificationPreference.setTitle(notificationPreference.getTitle() + " [PRO]");
         notificationPreference.setIntent(new Intent("android.intent.action.VIEW", Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
      }

      // Returning false leaves the click unhandled, so the preference framework still launches the
      // intent set above. The listener only records the screen view.
      notificationPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "settings_reminder");
            return false;
         }
      });
      Preference trainingEntryPreference;
      if(this.preferenceScreen == null) {
         trainingEntryPreference = null;
      } else {
         // Keys are a mix of string resources and literals such as trainingEntryPoint, goPro and
         // feedback, and both kinds must match keys in the preferences XML.
         trainingEntryPreference = this.preferenceScreen.findPreference("trainingEntryPoint");
      }

      // The training entry opens DayChooserActivity through its own intent. The listener below
      // returns false for the same reason as the notification entry.
      trainingEntryPreference.setIntent(new Intent(this.getActivity(), DayChooserActivity.class));
      trainingEntryPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "settings_day_chooser");
            return false;
         }
      });
      Preference goProPreference;
      if(this.preferenceScreen == null) {
         goProPreference = null;
      } else {
         goProPreference = this.preferenceScreen.findPreference("goPro");
      }

      // In pro builds the upgrade entry is removed from the root group so it never shows.
      // Otherwise tapping it launches the pro app's market URL as a VIEW intent.
      if(ProjectConfiguration.getInstance().isPro()) {
         PreferenceHelper.getRootGroup(this.preferenceScreen).removePreference(goProPreference);
      } else {
         goProPreference.setIntent(new Intent("android.intent.action.VIEW", Uri.parse(ProjectConfiguration.getInstance().getProAppMarketUrl())));
      }

      String loginKey = this.getString(R.string.pref_key_login);
      Preference loginPreference;
      if(this.preferenceScreen == null) {
         loginPreference = null;
      } else {
         loginPreference = this.preferenceScreen.findPreference(loginKey);
      }

      // The same entry logs in and logs out. When a user is logged in, the Facebook session is
      // closed first if needed and then the stored session is cleared; otherwise the login screen
      // opens. The logged-in flag is then written as false and the entry is refreshed.
      loginPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            if(User.get().isLoggedIn()) {
               if(User.isFacebookUser(SettingsFragment.this.getActivity())) {
                  FacebookAppProvider.getFacebookApp(SettingsFragment.this.getActivity()).logout();
               }

               (new SessionHelper()).clearSession(SettingsFragment.this.getActivity());
            } else {
               SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), LoginActivity.class));
            }

            LoginStateStore.setLoggedIn(SettingsFragment.this.getContext(), false);
            // Refreshing right after the click flips the title between login and logout and moves
            // the entry, as computed in updateLoginPreference. Returning true consumes the click,
            // so no preference intent fires.
            SettingsFragment.this.updateLoginPreference();
            return true;
         }
      });
      Preference resetPreference;
      if(this.preferenceScreen == null) {
         resetPreference = null;
      } else {
         resetPreference = this.preferenceScreen.findPreference("resetTrainingPlan");
      }

      resetPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            // Confirming resets the stored records through RecordHelper, closes the popup and then
            // shows a long toast (duration 1 is Toast.LENGTH_LONG).
            ButtonListener resetListener = new ButtonListener() {
               @Override
               public final void onClick(AlertPopup alertPopup) {
                  RecordHelper.get(SettingsFragment.this.getActivity()).reset();
                  // The popup is dismissed only while the activity exists and is not finishing. An
                  // IllegalArgumentException from dismiss is swallowed so that a popup whose
                  // window is already detached does not crash the handler.
                  if(SettingsFragment.this.getActivity() != null && !SettingsFragment.this.getActivity().isFinishing() && alertPopup != null) {
                     try {
                        alertPopup.popup.dismiss();
                     } catch (IllegalArgumentException e) {
                        ;
                     }
                  }

                  Toast.makeText(SettingsFragment.this.getActivity(), R.string.toast_reset_training_plan, 1).show();
               }
            };
            // Cancel only closes the popup, with the same activity and null guards and the same
            // swallowed IllegalArgumentException as the confirm button.
            CancelListener cancelListener = new CancelListener() {
               @Override
               public final void onClick(AlertPopup alertPopup) {
                  if(SettingsFragment.this.getActivity() != null && !SettingsFragment.this.getActivity().isFinishing() && alertPopup != null) {
                     try {
                        alertPopup.popup.dismiss();
                     } catch (IllegalArgumentException e) {
                        return;
                     }
                  }

               }
            };
            // The dialog is shown only when the factory returned one and the activity is not
            // finishing. This keeps it from being shown over an activity that is being torn down.
            Dialog dialog = DialogFactory.createConfirmDialog(SettingsFragment.this.getActivity(), R.string.dialog_reset_training_plan_title, R.string.dialog_reset_training_plan_message, R.string.ok, resetListener, R.string.cancel, cancelListener);
            Activity activity = SettingsFragment.this.getActivity();
            if(dialog != null && !activity.isFinishing()) {
               dialog.show();
            }

            return true;
         }
      });
      String socialKey = this.getString(R.string.pref_key_social_network_accounts);
      Preference socialPreference;
      if(this.preferenceScreen == null) {
         socialPreference = null;
      } else {
         socialPreference = this.preferenceScreen.findPreference(socialKey);
      }

      // Opens the social network accounts screen directly and records the view. Returning true
      // means no preference intent is launched as well.
      socialPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent(SettingsFragment.this.getActivity(), SocialNetworkSettingsActivity.class);
            SettingsFragment.this.startActivity(intent);
            ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "settings_social_sharing");
            return true;
         }
      });
      String rateKey = this.getString(R.string.pref_key_rate_us);
      Preference ratePreference;
      if(this.preferenceScreen == null) {
         ratePreference = null;
      } else {
         ratePreference = this.preferenceScreen.findPreference(rateKey);
      }

      ratePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            // Opens this app's store page through UrlHelper, passing null as the third argument.
            UrlHelper.openUrl(SettingsFragment.this.getActivity(), ((FacConfiguration)FacConfiguration.getInstance()).getAppMarketUrl(), (String)null);
            return true;
         }
      });
      // The title comes from a string resource id supplied by FacConfiguration, so its wording
      // depends on the active configuration.
      ratePreference.setTitle(((FacConfiguration)FacConfiguration.getInstance()).getAppMarketRatingTextId());
      Preference feedbackPreference;
      if(this.preferenceScreen == null) {
         feedbackPreference = null;
      } else {
         feedbackPreference = this.preferenceScreen.findPreference("feedback");
      }

      feedbackPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            ProjectConfiguration.getInstance();
            String appName = ProjectConfiguration.getInstance().getAppname(SettingsFragment.this.getActivity());
            // The subject template gets two arguments in order: the app name, then the installed
            // version name read through AppInfo.
            String subject = String.format(SettingsFragment.this.getString(R.string.feedback_email_subject), new Object[]{appName, AppInfo.get(preference.getContext()).versionName});
            // The body template gets three arguments in order: country code, language code and
            // device model from CountryHelper.
            Object[] bodyArgs = new Object[]{CountryHelper.getCountryCode(), CountryHelper.getLanguageCode(), CountryHelper.getDeviceModel()};
            String body = String.format(SettingsFragment.this.getString(R.string.feedback_email_body), bodyArgs);
            String chooserTitle = SettingsFragment.this.getString(R.string.settings_send_feedback);
            EmailIntents.Builder builder = new EmailIntents.Builder(SettingsFragment.this.getActivity());
            String[] emails = new String[]{"support@app.example"};
            // The builder exposes its Intent directly. The standard EMAIL, SUBJECT and TEXT extras
            // are filled in on it, and the chooser title is set, before build() is called.
            builder.intent.putExtra("android.intent.extra.EMAIL", emails);
            builder.intent.putExtra("android.intent.extra.SUBJECT", subject);
            builder.intent.putExtra("android.intent.extra.TEXT", body);
            builder.chooserTitle = chooserTitle;
            EmailIntents emailIntents = builder.build();
            // The chooser starts only when build() produced an intent. It uses the context and
            // chooser title the builder carried over.
            if(emailIntents.intent != null) {
               emailIntents.context.startActivity(Intent.createChooser(emailIntents.intent, emailIntents.chooserTitle));
            }
            return true;
         }
      });
      String termsKey = this.getString(R.string.pref_key_terms_and_privacy);
      Preference termsPreference;
      if(this.preferenceScreen == null) {
         termsPreference = null;
      } else {
         termsPreference = this.preferenceScreen.findPreference(termsKey);
      }

      // Terms and privacy clicks are handled by a separate listener class that receives this
      // fragment.
      termsPreference.setOnPreferenceClickListener(new TermsAndPrivacyListener(this));
      Preference aboutPreference;
      if(this.preferenceScreen == null) {
         aboutPreference = null;
      } else {
         aboutPreference = this.preferenceScreen.findPreference("about");
      }

      aboutPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            StringBuilder builder = new StringBuilder();
            String versionName = AppInfo.get(preference.getContext()).versionName;
            // The message is the app name and version, a blank line, the about text, a blank line
            // and a fixed address block, with the sections separated by CRLF pairs.
            builder.append(ProjectConfiguration.getInstance().getAppname(SettingsFragment.this.getActivity()) + " " + versionName + "\r\n\r\n");
            builder.append(SettingsFragment.this.getString(R.string.about_idea) + "\r\n\r\n" + "Example Company\n1000 Example City / Exampleland" + "\r\n\r\n");
            FragmentActivity activity = SettingsFragment.this.getActivity();
            String title = SettingsFragment.this.getString(R.string.about);
            String message = builder.toString();
            String okText = SettingsFragment.this.getString(R.string.ok);
            Dialog dialog;
            // With no activity attached the dialog stays null and nothing is shown, but the
            // "settings_about" screen view is still tracked below.
            if(activity == null) {
               dialog = null;
            } else {
               dialog = DialogFactory.createMessageDialog(activity, title, message, okText, new DialogFactory.OkListener());
            }

            Activity currentActivity = SettingsFragment.this.getActivity();
            if(dialog != null && !currentActivity.isFinishing()) {
               dialog.show();
            }

            ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "settings_about");
            return true;
         }
      });
      Preference exitPreference;
      if(this.preferenceScreen == null) {
         exitPreference = null;
      } else {
         exitPreference = this.preferenceScreen.findPreference("exit");
      }

      exitPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            // Finishes the settings activity, then posts ExitApplicationEvent on the default
            // EventBus so any subscribed component can close as well. Returning false leaves the
            // click unconsumed.
            SettingsFragment.this.getActivity().finish();
            EventBus.getDefault().post(new ExitApplicationEvent());
            return false;
         }
      });
      String likeKey = this.getString(R.string.pref_key_like_button);
      Preference likePreference;
      if(this.preferenceScreen == null) {
         likePreference = null;
      } else {
         likePreference = this.preferenceScreen.findPreference(likeKey);
      }

      likePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            // open the page in the Facebook app if it is installed, otherwise in the browser
            try {
               // getPackageInfo throws NameNotFoundException when the Facebook app package is
               // absent, and the catch turns that into the web fallback. An exception from the
               // first startActivity also lands there, because the catch takes any Exception.
               SettingsFragment.this.getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
               SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://profile/YOUR_PAGE_ID")));
            } catch (Exception e) {
               SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/exampleapp")));
            }

            return false;
         }
      });
      String licenseKey = this.getString(R.string.pref_key_license);
      Preference licensePreference;
      if(this.preferenceScreen == null) {
         licensePreference = null;
      } else {
         licensePreference = this.preferenceScreen.findPreference(licenseKey);
      }

      licensePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            FragmentActivity activity = SettingsFragment.this.getActivity();
            // The three extra licenses are registered with LicenseResolver before the dialog is
            // built from the notice list. Registration runs again on every click.
            LicenseResolver.registerLicense(new FacebookLicense());
            LicenseResolver.registerLicense(new ThirdPartyLicenseOne());
            LicenseResolver.registerLicense(new ThirdPartyLicenseTwo());
            (new LicensesDialog.Builder(activity)).setNotices(AppResources.LicenseNotices.notices).build().show();
            return false;
         }
      });
      String privacyKey = this.getString(R.string.pref_key_privacy);
      Preference privacyPreference;
      if(this.preferenceScreen == null) {
         privacyPreference = null;
      } else {
         privacyPreference = this.preferenceScreen.findPreference(privacyKey);
      }

      // Privacy clicks are handled by their own listener class, which also receives this fragment.
      privacyPreference.setOnPreferenceClickListener(new PrivacyListener(this));
      String partnersKey = this.getString(R.string.pref_key_partners);
      Preference partnersPreference;
      if(this.preferenceScreen == null) {
         partnersPreference = null;
      } else {
         partnersPreference = this.preferenceScreen.findPreference(partnersKey);
      }

      // Like the notification entry, partners open in SettingsActivity, here with a showFragment
      // extra naming PartnerPrefsFragment. The listener below returns false, so this intent still
      // launches.
      Intent partnersIntent = new Intent(this.getActivity(), SettingsActivity.class);
      partnersIntent.putExtra("showFragment", PartnerPrefsFragment.class.getName());
      partnersPreference.setIntent(partnersIntent);
      partnersPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "settings_myfitnesspal");
            return false;
         }
      });
      String promoCodeKey = this.getString(R.string.pref_key_promocode);
      final Preference promoCodePreference;
      if(this.preferenceScreen == null) {
         promoCodePreference = null;
      } else {
         promoCodePreference = this.preferenceScreen.findPreference(promoCodeKey);
      }

      final PromoCodeManager promoCodeManager = PromoCodeManager.get(this.getActivity());
      // When the manager reports the promo code feature hidden, the entry is removed outright and
      // no click handling is attached.
      if(promoCodeManager.isHidden()) {
         PreferenceHelper.getRootGroup(this.preferenceScreen).removePreference(promoCodePreference);
      } else {
         promoCodePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
               // Only logged-out users are checked here. A logged-in user goes straight to the
               // promo code dialog further down.
               if(!User.get().isLoggedIn()) {
                  // The remote settings cache is created on first use and kept in the static
                  // holder for later calls.
                  if(AppSettingsHolder.remoteSettingsCache == null) {
                     AppSettingsHolder.remoteSettingsCache = new RemoteSettingsCache();
                  }

                  // promo codes require a logged-in user
                  if(AppSettingsHolder.remoteSettingsCache.promoCodeEnabled.get().booleanValue()) {
                     ButtonListener loginListener = new ButtonListener() {
                        @Override
                        public final void onClick(AlertPopup alertPopup) {
                           if(SettingsFragment.this.getActivity() != null && !SettingsFragment.this.getActivity().isFinishing() && alertPopup != null) {
                              try {
                                 alertPopup.popup.dismiss();
                              } catch (IllegalArgumentException e) {
                                 ;
                              }
                           }

                           (new SessionHelper()).clearSession(SettingsFragment.this.getActivity());
                           // Confirming clears any stored session, writes the logged-in flag as
                           // true and opens the login screen.
                           LoginStateStore.setLoggedIn(SettingsFragment.this.getContext(), true);
                           SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getActivity(), LoginActivity.class));
                        }
                     };
                     CancelListener cancelListener = new CancelListener() {
                        @Override
                        public final void onClick(AlertPopup alertPopup) {
                           if(SettingsFragment.this.getActivity() != null && !SettingsFragment.this.getActivity().isFinishing() && alertPopup != null) {
                              try {
                                 alertPopup.popup.dismiss();
                              } catch (IllegalArgumentException e) {
                                 return;
                              }
                           }

                        }
                     };
                     // The login prompt uses the login string both as its title and as its
                     // positive button. The screen view is tracked even when no dialog could be
                     // shown.
                     Dialog dialog = DialogFactory.createConfirmDialog(SettingsFragment.this.getActivity(), R.string.login, R.string.login_first, R.string.login, loginListener, R.string.cancel, cancelListener);
                     Activity activity = SettingsFragment.this.getActivity();
                     if(dialog != null && !activity.isFinishing()) {
                        dialog.show();
                     }

                     ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "promotion_code");
                     // Returning here keeps the promo code dialog from opening on top of the login
                     // prompt.
                     return true;
                  }
               }

               // Reached by logged-in users, and by logged-out users whenever promoCodeEnabled is
               // false.
               PromoCodeDialog promoCodeDialog = new PromoCodeDialog(SettingsFragment.this.getActivity());
               // After the dialog closes, isHidden is checked again, so the entry disappears at
               // once if the manager now reports it hidden, without rebuilding the screen.
               promoCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public final void onDismiss(DialogInterface dialogInterface) {
                     if(promoCodeManager.isHidden()) {
                        PreferenceHelper.getRootGroup(SettingsFragment.this.preferenceScreen).removePreference(promoCodePreference);
                     }

                  }
               });
               promoCodeDialog.show();
               ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "promotion_code");
               return true;
            }
         });
      }

      this.setupVoiceLanguagePreference();
   }

   @Override
   public final void onResume() {
      super.onResume();
      ((SettingsActivity)this.getActivity()).getSupportActionBar().setTitle(R.string.settings);
      if(!((SettingsActivity)this.getActivity()).getSupportActionBar().isShowing()) {
         ((SettingsActivity)this.getActivity()).getSupportActionBar().show();
      }

   }

   /**
    * Fills the voice language list from VoiceFeedbackSettings and registers the shared change
    * listener plus a tracking click listener. If a language is already selected, it shows that
    * language as the value and summary.
    */
   private void setupVoiceLanguagePreference() {
      String languageKey = this.getString(R.string.pref_key_vfb_selected_language);
      ListPreference languagePreference;
      if(this.preferenceScreen == null) {
         languagePreference = null;
      } else {
         languagePreference = (ListPreference)this.preferenceScreen.findPreference(languageKey);
      }

      VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
      List languageInfos = settings.getLanguageInfos();
      // entries and entryValues are parallel arrays: index i of both describes language i in list
      // order, and both have length zero when the list is empty.
      CharSequence[] entries = new CharSequence[languageInfos.size()];
      CharSequence[] entryValues = new CharSequence[languageInfos.size()];
      String male = this.getString(R.string.settings_male);
      String female = this.getString(R.string.settings_female);

      VoiceFeedbackLanguageInfo info;
      for(int i = 0; i < languageInfos.size(); ++i) {
         info = (VoiceFeedbackLanguageInfo)languageInfos.get(i);
         String gender;
         // Gender code 2 is labelled with the male string; every other code gets the female
         // string.
         if(info.getGender() == 2) {
            gender = male;
         } else {
            gender = female;
         }

         // Example: an info with id 7 and gender 2 gives the entry "<long name> (<male text>)" and
         // the value "7". The change listener later parses that value back with Integer.parseInt.
         entries[i] = info.getLanguageLongFormat(this.getActivity()) + " (" + gender + ")";
         entryValues[i] = String.valueOf(info.getId());
      }

      languagePreference.setEntryValues(entryValues);
      languagePreference.setEntries(entries);
      // With an empty list no default is set; otherwise the first language's id becomes the
      // default value.
      if(languageInfos.size() > 0) {
         languagePreference.setDefaultValue(((VoiceFeedbackLanguageInfo)languageInfos.get(0)).getId());
      }

      languagePreference.setOnPreferenceChangeListener(this.changeListener);
      languagePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
         @Override
         public final boolean onPreferenceClick(Preference preference) {
            ((FacConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(SettingsFragment.this.getActivity(), "settings_voicefeedback");
            return false;
         }
      });
      // When no language is selected yet, the list's value and summary are left untouched.
      VoiceFeedbackLanguageInfo selectedInfo = (VoiceFeedbackLanguageInfo)settings.selectedLanguageInfo.get();
      if(selectedInfo != null) {
         languagePreference.setValue(String.valueOf(selectedInfo.getId()));
         languagePreference.setSummary(this.getLanguageSummary(selectedInfo));
      }

   }

   /**
    * Builds the same label as the list entry. When an update is available it appends " (<update
    * text>)", giving for example "<long name> (<female text>) (<update text>)".
    */
   private String getLanguageSummary(VoiceFeedbackLanguageInfo voiceFeedbackLanguageInfo) {
      String male = this.getString(R.string.settings_male);
      String female = this.getString(R.string.settings_female);
      String gender;
      if(voiceFeedbackLanguageInfo.getGender() == 2) {
         gender = male;
      } else {
         gender = female;
      }

      String summary = voiceFeedbackLanguageInfo.getLanguageLongFormat(this.getActivity()) + " (" + gender + ")";
      if(voiceFeedbackLanguageInfo.isUpdateAvailable()) {
         summary = summary + String.format(" (%s)", new Object[]{this.getString(R.string.update_available)});
      }

      return summary;
   }

   /**
    * Recomputes the login entry from User.get(). Logged in, it shows a logout title and a name
    * summary; logged out, it shows a login title with an empty summary. It looks the entry up
    * again by pref_key_login for each property it sets.
    */
   final void updateLoginPreference() {
      User user = User.get();
      if(user.isLoggedIn()) {
         String titleKey = this.getString(R.string.pref_key_login);
         Preference titlePreference;
         if(this.preferenceScreen == null) {
            titlePreference = null;
         } else {
            titlePreference = this.preferenceScreen.findPreference(titleKey);
         }

         titlePreference.setTitle(R.string.logout);
         StringBuilder summary = new StringBuilder();
         // The summary reads "First Last (<facebook text>)" for login type 2 and "First Last
         // (<email>)" for every other type.
         summary.append(user.firstName.get() + " " + user.lastName.get());
         summary.append(" (");
         if(user.loginType.get().equals(Integer.valueOf(2))) {
            summary.append(this.getString(R.string.facebook));
         } else {
            summary.append(user.email.get());
         }

         summary.append(")");
         String summaryKey = this.getString(R.string.pref_key_login);
         Object summaryPreference;
         if(this.preferenceScreen == null) {
            summaryPreference = null;
         } else {
            summaryPreference = this.preferenceScreen.findPreference(summaryKey);
         }

         ((Preference)summaryPreference).setSummary(summary);
         String aboutKey = this.getString(R.string.pref_key_about);
         Preference aboutPreference;
         if(this.preferenceScreen == null) {
            aboutPreference = null;
         } else {
            aboutPreference = this.preferenceScreen.findPreference(aboutKey);
         }

         // while logged in, the login entry is placed right after the about entry
         int order;
         // Example: if the about entry has order 5, the login entry gets order 6. Without an about
         // entry it gets Integer.MAX_VALUE, which sorts it after every entry with a lower order.
         if(aboutPreference != null) {
            order = 1 + aboutPreference.getOrder();
         } else {
            order = Integer.MAX_VALUE;
         }

         String orderKey = this.getString(R.string.pref_key_login);
         Object orderPreference;
         if(this.preferenceScreen == null) {
            orderPreference = null;
         } else {
            orderPreference = this.preferenceScreen.findPreference(orderKey);
         }

         ((Preference)orderPreference).setOrder(order);
      } else {
         String titleKey = this.getString(R.string.pref_key_login);
         Object titlePreference;
         if(this.preferenceScreen == null) {
            titlePreference = null;
         } else {
            titlePreference = this.preferenceScreen.findPreference(titleKey);
         }

         ((Preference)titlePreference).setTitle(R.string.login);
         String summaryKey = this.getString(R.string.pref_key_login);
         Preference summaryPreference;
         if(this.preferenceScreen == null) {
            summaryPreference = null;
         } else {
            summaryPreference = this.preferenceScreen.findPreference(summaryKey);
         }

         // An empty summary clears the name line left over from a logged-in state.
         summaryPreference.setSummary("");
         String orderKey = this.getString(R.string.pref_key_login);
         Preference orderPreference;
         if(this.preferenceScreen == null) {
            orderPreference = null;
         } else {
            orderPreference = this.preferenceScreen.findPreference(orderKey);
         }

         // Order -1 sorts the login entry ahead of every entry with a higher order value, which
         // places it at the top while logged out.
         orderPreference.setOrder(-1);
      }
   }

   /**
    * Handles changes to the voice language list. It keeps the last chosen value, id, language info
    * and list preference in fields, so the download prompt's buttons and the download callbacks
    * can apply the choice later.
    */
   final class VoiceLanguageChangeListener extends UnitPreferenceListener {
      private Object newValue;
      private int languageId;
      VoiceFeedbackLanguageInfo languageInfo;
      ListPreference languagePreference;

      @Override
      public final boolean onPreferenceChange(Preference preference, Object value) {
         // Entry values are strings. Anything else is rejected and the list keeps its previous
         // value.
         if(!(value instanceof String)) {
            return false;
         } else {
            StringBuilder builder = (new StringBuilder()).append("vfb preference change: ");
            String valueString = (String)value;
            String message = builder.append(valueString).toString();
            AppLogger.getLogger(SettingsFragment.TAG).info(message);
            this.languagePreference = (ListPreference)preference;
            this.newValue = value;
            final VoiceFeedbackSettings settings = VoiceFeedbackSettings.get();
            // Parses the id that setupVoiceLanguagePreference wrote with String.valueOf, then
            // resolves its info through the settings.
            this.languageId = Integer.parseInt((String)value);
            this.languageInfo = settings.getLanguageInfo(this.languageId);
            // A language that is present and current is applied at once: the base listener records
            // the change, the selected id is stored and the summary is refreshed. Returning true
            // lets the list keep the value.
            if(this.languageInfo.isLanguageAvailableAndActual()) {
               super.onPreferenceChange(this.languagePreference, this.newValue);
               settings.selectedLanguageId.set(Integer.valueOf(this.languageInfo.getId()));
               this.languagePreference.setSummary(SettingsFragment.this.getLanguageSummary(this.languageInfo));
               return true;
            } else if(!StorageHelper.isWritable()) {
               Toast.makeText(SettingsFragment.this.getActivity(), R.string.sd_not_writable, 0).show();
               return false;
            } else {
               int messageId;
               // The prompt text asks to update or to download, depending on isUpdateAvailable for
               // this language.
               if(this.languageInfo.isUpdateAvailable()) {
                  messageId = R.string.settings_update_language_package;
               } else {
                  messageId = R.string.settings_download_language_package;
               }

               // Yes starts a download for this language and dismisses the prompt right after the
               // request is made. The selection is applied only from onSuccess.
               ButtonListener downloadListener = new ButtonListener() {
                  @Override
                  public final void onClick(AlertPopup inquirePopup) {
                     String language = SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.language.get();
                     // The target version is captured before the request so that onSuccess can
                     // record it on the info.
                     final String version = SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getCurrentVersionOfLanguage();
                     int gender = SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getGender();
                     String systemName = SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getSystemName();
                     (new VoiceFeedbackDownloadManager(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity(), new RemoteSettingsListener() {
                        @Override
                        public final void onSuccess(int responseCode, Object obj) {
                           AppLogger.getLogger(SettingsFragment.TAG).debug(("temp: " + SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.toString(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity())));
                           // On success the info is marked available with the new version and
                           // written through the content provider manager, before the selection
                           // changes.
                           SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.isAvailable.set(Boolean.valueOf(true));
                           SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.version.set(version);
                           VoiceFeedbackContentProviderManager.getInstance(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity()).updateVoiceFeedbackLanguage(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo);
                           final VoiceFeedbackSettings currentSettings = VoiceFeedbackSettings.get();
                           FragmentActivity hostActivity = SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity();
                           // If the fragment has lost its activity, only the stored selection is
                           // updated, because there is no UI to refresh.
                           if(hostActivity == null) {
                              currentSettings.selectedLanguageId.set(Integer.valueOf(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getId()));
                              return;
                           }

                           // UI updates are posted to the main thread with runOnUiThread. The
                           // stored selection is updated first inside the runnable.
                           hostActivity.runOnUiThread(new Runnable() {
                              @Override
                              public final void run() {
                                 currentSettings.selectedLanguageId.set(Integer.valueOf(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getId()));
                                 SettingsFragment fragment = SettingsFragment.VoiceLanguageChangeListener.this.getFragment();
                                 // The activity is checked again inside the runnable because it
                                 // can detach between posting and running.
                                 if(fragment.getActivity() == null) {
                                    return;
                                 }

                                 Preference selectedPreference;
                                 if(fragment.preferenceScreen == null) {
                                    selectedPreference = null;
                                 } else {
                                    selectedPreference = fragment.preferenceScreen.findPreference("vfb_selected_language");
                                 }

                                 selectedPreference.setSummary(SettingsFragment.this.getLanguageSummary(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo));
                                 // The summary is set on whatever preference the
                                 // vfb_selected_language key finds. The value is set only if that
                                 // preference is a ListPreference.
                                 if(selectedPreference instanceof ListPreference) {
                                    ((ListPreference)selectedPreference).setValue(String.valueOf(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getId()));
                                 }

                                 AppLogger.getLogger(SettingsFragment.TAG).info(("settings selectedLang: " + SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getLanguageLongFormat(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity())));
                              }
                           });
                        }

                        @Override
                        public final void onError(final int errorCode, Exception exception, String uuid) {
                           // Errors are ignored when no activity is attached. Otherwise a dialog
                           // is chosen on the main thread according to the error code.
                           FragmentActivity hostActivity = SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity();
                           if(hostActivity == null) {
                              return;
                           }

                           hostActivity.runOnUiThread(new Runnable() {
                              @Override
                              public final void run() {
                                 Dialog errorDialog;
                                 Activity activity;
                                 // Code -4 shows the storage-not-writable message, -2 the voice
                                 // download error and -1 the network error. Any other code shows
                                 // nothing.
                                 switch (errorCode) {
                                    case -4:
                                       activity = SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity();
                                       errorDialog = DialogFactory.createErrorDialog(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity(),
                                          R.string.error_voice_download_title, R.string.sd_not_writable, R.string.ok);
                                       if(errorDialog != null && !activity.isFinishing()) {
                                          errorDialog.show();
                                       }
                                       break;
                                    case -2:
                                       activity = SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity();
                                       errorDialog = DialogFactory.createErrorDialog(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity(),
                                          R.string.error_voice_download_title, R.string.error_voice_download, R.string.ok);
                                       if(errorDialog != null && !activity.isFinishing()) {
                                          errorDialog.show();
                                       }
                                       break;
                                    case -1:
                                       activity = SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity();
                                       errorDialog = DialogFactory.createErrorDialog(SettingsFragment.VoiceLanguageChangeListener.this.getFragment().getActivity(),
                                          R.string.error_voice_download_title, R.string.network_error, R.string.ok);
                                       if(errorDialog != null && !activity.isFinishing()) {
                                          errorDialog.show();
                                       }
                                       break;
                                 }
                              }
                           });
                        }
                     })).downloadLanguage(language, version, gender, "android-pushup", (String)null, systemName);
                     inquirePopup.popup.dismiss();
                  }
               };
               // No still selects the language when it is already available, the same way the
               // direct path does. Otherwise it leaves the current value unchanged, and in both
               // cases it closes the prompt.
               CancelListener cancelListener = new CancelListener() {
                  @Override
                  public final void onClick(AlertPopup inquirePopup) {
                     if(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.isAvailable.get().booleanValue()) {
                        settings.selectedLanguageId.set(Integer.valueOf(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getId()));
                        SettingsFragment.VoiceLanguageChangeListener.this.languagePreference.setValue(String.valueOf(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo.getId()));
                        SettingsFragment.VoiceLanguageChangeListener.this.languagePreference.setSummary(SettingsFragment.this.getLanguageSummary(SettingsFragment.VoiceLanguageChangeListener.this.languageInfo));
                     }

                     inquirePopup.popup.dismiss();
                  }
               };
               Dialog dialog = DialogFactory.createConfirmDialog(SettingsFragment.this.getActivity(), SettingsFragment.this.getString(R.string.initial_voice_download_title),
                       SettingsFragment.this.getString(messageId), SettingsFragment.this.getString(R.string.yes), downloadListener, SettingsFragment.this.getString(R.string.no), cancelListener);
               Activity activity = SettingsFragment.this.getActivity();
               if(dialog != null && !activity.isFinishing()) {
                  dialog.show();
               }

               // Returning false stops the list from storing the new value now. A successful
               // download or the No button sets it explicitly later.
               return false;
            }
         }
      }

      /**
       * Lets the nested anonymous callbacks reach the enclosing fragment for its activity and
       * preferenceScreen.
       */
      final SettingsFragment getFragment() {
         return SettingsFragment.this;
      }
   }

   /**
    * Base change listener: it records the units choice when the units key changes and reports
    * every change to PreferenceChangeTracker.
    */
   class UnitPreferenceListener implements OnPreferenceChangeListener {
      @Override
      public boolean onPreferenceChange(Preference preference, Object value) {
         String key = preference.getKey();
         String unitsKey = SettingsFragment.this.getString(R.string.pref_key_units);
         if(key.equals(unitsKey)) {
            boolean metric;
            // For the units key the value is cast to Integer. Value 1 means metric and any other
            // integer means non-metric.
            if(((Integer)value).intValue() == 1) {
               metric = true;
            } else {
               metric = false;
            }

            if(metric != SettingsFragment.this.metricUnits) {
               SettingsFragment.this.metricUnits = metric;
            }
         }

         // Tracking runs for every key, including units. Returning true lets the preference store
         // the new value.
         PreferenceChangeTracker.track(preference.getKey(), value);
         return true;
      }
   }
}
