/*
 * Backs a profile screen through gueei binding observables. User fields are derived from the user
 * settings of the given PushUpSettingsViewModel, and records and badge flags mirror the
 * GamificationSettings reached through the PushUpViewModel singleton. Badge titles and images come
 * from Badge objects supplied by the app configuration. The constructor builds every observable,
 * but setMainActivity must be called before the login and badge commands exist and before appName
 * gets its value. updateMainActivity only swaps the activity, and the badge command maps a clicked
 * view id to a badge number and opens BadgeActivity with that badge's data.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.h;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.activities.BadgeActivity;
import com.dradatro.android.pushup.data.Badge;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.pro.b;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.IObservable;
import gueei.binding.Observable;

import java.util.Calendar;

@SuppressWarnings("all")
public class MeViewModel {

    //region Fields

    public final Observable<Boolean> loggedIn;

    /**
     * Set only by setMainActivity or updateMainActivity; read by the not-logged-in branch of
     * currentUserName for its string and by launchBadgeActivity as the Intent context.
     */
    Activity activity;

    //region Unit

    public final DependentObservable<Boolean> metric;

    //endregion

    //region User data

    public final DependentObservable<String> currentUserName;

    public final DependentObservable<String> age;

    public final DependentObservable<Float> height;
    public final DependentObservable<Float> weight;

    //endregion

    //region Records

    public final SimpleDependentObservable<Integer> pushUpsRecord;
    public final SimpleDependentObservable<Integer> pullUpsRecord;
    public final SimpleDependentObservable<Integer> sitUpsRecord;
    public final SimpleDependentObservable<Integer> squatsRecord;

    //endregion

    public final Observable<String> appName;
    public final Observable<Drawable> appIcon;

    //region Badges

    public final SimpleDependentObservable<Boolean> badge1Unlocked;
    public final SimpleDependentObservable<Boolean> badge2Unlocked;
    public final SimpleDependentObservable<Boolean> badge3Unlocked;
    public final SimpleDependentObservable<Boolean> badge4Unlocked;
    public final DependentObservable<Float> badgeProgress;

    public final BadgeTitleObservable badge1Title;
    public final BadgeTitleObservable badge2Title;
    public final BadgeTitleObservable badge3Title;
    public final BadgeTitleObservable badge4Title;
    public final BadgeImageObservable badge1Image;
    public final BadgeImageObservable badge2Image;
    public final BadgeImageObservable badge3Image;
    public final BadgeImageObservable badge4Image;

    //endregion

    public Command login;
    public Command badge;

    //region Class methods
    public MeViewModel(PushUpSettingsViewModel pushUpSettingsViewModel) {

        loggedIn = new Observable<>(Boolean.class, false);
        metric = new DependentObservable<Boolean>(Boolean.class, pushUpSettingsViewModel.getUserSettings().unit) {
            @Override
            public Boolean calculateValue(Object... args) {
                // a unit value of 0 stands for metric
                if (args.length == 1 && args[0] instanceof Byte) {
                    return ((byte)args[0]) == 0;
                }

                return true;
            }
        };

        currentUserName = new DependentObservable<String>(String.class,
                pushUpSettingsViewModel.getUserSettings().firstName,
                pushUpSettingsViewModel.getUserSettings().lastName) {
            @Override
            public String calculateValue(Object... args) {
                final String result;

                // Both names must be non-empty Strings; with a first name set and an empty last
                // name the result is the not-logged-in text and loggedIn becomes false. loggedIn
                // is therefore updated as a side effect of each recalculation rather than bound to
                // the settings directly.
                if (args.length == 2 && args[0] instanceof String && args[1] instanceof String
                        && args[0] != null && !((String) args[0]).equals("")
                        && args[1] != null && !((String) args[1]).equals("")) {
                    loggedIn.set(true);
                    result = args[0] + " " + args[1];
                } else {
                    loggedIn.set(false);
                    result = activity.getString(R.string.user_not_logged_in);
                }

                return result;
            }
        };

        age = new DependentObservable<String>(String.class,
                pushUpSettingsViewModel.getUserSettings().birthday) {
            @Override
            public String calculateValue(Object... args) {
                String result = "-";

                // Without a Calendar birthday the placeholder "-" is kept; otherwise the result is
                // whatever h.a returns for the birthday's Date.
                if(args.length == 1 && args[0] instanceof Calendar && args[0] != null) {
                    result = h.a(((Calendar) args[0]).getTime());
                }

                return result;
            }
        };

        height = new DependentObservable<Float>(Float.class,
                pushUpSettingsViewModel.getUserSettings().height) {
            @Override
            public Float calculateValue(Object... args) {
                // -1 is returned when the height setting is not a Float, null included.
                Float result = -1f;

                if (args.length == 1 && args[0] instanceof Float && args[0] != null) {
                    result = (Float) args[0];
                }

                return result;
            }
        };

        weight = new DependentObservable<Float>(Float.class,
                pushUpSettingsViewModel.getUserSettings().weight) {
            @Override
            public Float calculateValue(Object... args) {
                // Same -1 fallback as height.
                Float result = -1f;

                if(args.length == 1 && args[0] instanceof Float && args[0] != null) {
                    result = (Float) args[0];
                }

                return result;
            }
        };

        // Read through the PushUpViewModel singleton, not through the pushUpSettingsViewModel
        // argument, so records and badges follow that instance's settings.
        GamificationSettings gamificationSettings = PushUpViewModel.getInstance().getSettingsViewModel().getGamificationSettings();

        // Each record mirrors one `a` value unchanged through SimpleDependentObservable.
        pushUpsRecord = new SimpleDependentObservable<Integer>(Integer.class, gamificationSettings.pushUpsRecord);
        pullUpsRecord = new SimpleDependentObservable<Integer>(Integer.class, gamificationSettings.pullUpsRecord);
        sitUpsRecord = new SimpleDependentObservable<Integer>(Integer.class, gamificationSettings.sitUpsRecord);
        squatsRecord = new SimpleDependentObservable<Integer>(Integer.class, gamificationSettings.squatsRecord);

        // Stays empty until setMainActivity, because the name lookup in initObservables needs the
        // activity.
        appName = new Observable<>(String.class, "");
        // Set here so the icon has a value before setMainActivity; initObservables sets it again
        // from the same call.
        appIcon = new Observable<>(Drawable.class, ((FitnessAppConfiguration)ApplicationStatus.a().d()).ag());

        badge1Unlocked = new SimpleDependentObservable<Boolean>(Boolean.class, gamificationSettings.badge1Unlocked);
        badge2Unlocked = new SimpleDependentObservable<Boolean>(Boolean.class, gamificationSettings.badge2Unlocked);
        badge3Unlocked = new SimpleDependentObservable<Boolean>(Boolean.class, gamificationSettings.badge3Unlocked);
        badge4Unlocked = new SimpleDependentObservable<Boolean>(Boolean.class, gamificationSettings.badge4Unlocked);
        // share of unlocked badges, from 0 to 1
        badgeProgress = new DependentObservable<Float>(Float.class, badge1Unlocked, badge2Unlocked, badge3Unlocked, badge4Unlocked) {
            @Override
            public Float calculateValue(Object... args) {
                // Counts true arguments and divides by the number of arguments: with badges 1 and
                // 3 unlocked, 2 / 4 = 0.5. Null or non-Boolean values count as locked.
                float sum = 0;

                for (Object arg : args) {
                    sum = (arg instanceof Boolean && (boolean) arg) ? sum + 1 : sum;
                }

                return sum / args.length;
            }
        };

        // Each title and image observable keeps the Badge fetched here once by its number 1 to 4.
        badge1Title = new BadgeTitleObservable(String.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(1));
        badge2Title = new BadgeTitleObservable(String.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(2));
        badge3Title = new BadgeTitleObservable(String.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(3));
        badge4Title = new BadgeTitleObservable(String.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(4));

        badge1Image = new BadgeImageObservable(Integer.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(1));
        badge2Image = new BadgeImageObservable(Integer.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(2));
        badge3Image = new BadgeImageObservable(Integer.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(3));
        badge4Image = new BadgeImageObservable(Integer.class, ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(4));
    }

    /**
     * The login and badge commands stay null until this runs; calling it again rebuilds both
     * commands and refreshes appName and appIcon.
     */
    public void setMainActivity(Activity activity) {
        this.activity = activity;

        initObservables();
        initCommands();
    }

    /**
     * Only the activity reference changes; commands, appName and appIcon are not rebuilt.
     */
    public void updateMainActivity(Activity activity) {
        this.activity = activity;
    }

    private void initObservables() {
        appName.set(ApplicationStatus.a().d().b(activity));
        appIcon.set(((FitnessAppConfiguration)ApplicationStatus.a().d()).ag());
    }

    private void initCommands() {
        this.login = new Command() {
            @Override
            public void Invoke(View view, Object... args) {
                // The view is disabled while the login check runs and enabled again afterwards;
                // when the user is already logged in nothing is launched.
                view.setEnabled(false);

                if (!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
                    // Uses the clicked view's context, not the activity field, so the view must
                    // belong to an Activity context or the cast fails.
                    Activity activity = (Activity)view.getContext();
                    activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
                }

                view.setEnabled(true);
            }
        };

        this.badge = new Command() {
            @Override
            public void Invoke(View view, Object... args) {
                boolean badgeUnlocked = false;
                // Stays -1 when the view id matches none of the four badge layouts, and then no
                // activity is started.
                int badgeId = -1;

                switch (view.getId()) {
                    case R.id.fragment_me_ll_badge_1:
                        badgeId = 1;
                        badgeUnlocked = badge1Unlocked.get();
                        break;
                    case R.id.fragment_me_ll_badge_2:
                        badgeId = 2;
                        badgeUnlocked = badge2Unlocked.get();
                        break;
                    case R.id.fragment_me_ll_badge_3:
                        badgeId = 3;
                        badgeUnlocked = badge3Unlocked.get();
                        break;
                    case R.id.fragment_me_ll_badge_4:
                        badgeId = 4;
                        badgeUnlocked = badge4Unlocked.get();
                        break;

                }

                if (badgeId != -1) {
                    launchBadgeActivity(badgeId, badgeUnlocked);
                }
            }
        };
    }

    /**
     * Passes the configuration's Badge under "badge" and the unlock flag under "isUnlocked"; only
     * badge 4 also gets "showProBadge".
     */
    final void launchBadgeActivity(int badgeIdentifier, boolean badgeUnlocked) {
        Intent badgeActivity = new Intent(activity, BadgeActivity.class);
        badgeActivity.putExtra("badge", ((FitnessAppConfiguration) ApplicationStatus.a().d()).b(badgeIdentifier));
        badgeActivity.putExtra("isUnlocked", badgeUnlocked);

        //we want to show the pro badge whenever the app doesn't have pro
        if (badgeIdentifier == 4) {
            // The extra is the negation of b.a().g().
            badgeActivity.putExtra("showProBadge", !b.a().g());
        }

        activity.startActivity(badgeActivity);
    }
    //endregion

    //region Inner classes
    class SimpleDependentObservable<T> extends DependentObservable<T> {
        public SimpleDependentObservable(Class type, IObservable observable) {
            super(type, observable);
        }

        @Override
        public T calculateValue(Object... args) {
            // Returns the single source value as is through an unchecked cast, so exactly one
            // dependency is expected.
            return (T)args[0];
        }
    }

    class BadgeTitleObservable extends Observable<String> {
        Badge badge;

        public BadgeTitleObservable(Class type, Badge badge) {
            super(type);
            this.badge = badge;
        }

        @Override
        public String get() {
            // Reads the Badge's a field on every get, ignoring any value set on the observable
            // itself.
            return this.badge.a;
        }
    }

    class BadgeImageObservable extends Observable<Integer> {
        Badge badge;

        public BadgeImageObservable(Class type, Badge badge) {
            super(type);
            this.badge = badge;
        }

        @Override
        public Integer get() {
            // Reads the Badge's b field on every get, so setting this observable does not change
            // what it returns.
            return this.badge.b;
        }
    }
    //endregion
}
