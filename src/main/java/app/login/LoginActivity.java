/*
 * Runs the login screen as the view side of LoginPresenter. It renders the header, background
 * video, login form and provider buttons on request, forwards clicks and back presses to the
 * presenter, and starts sub-activities for sign-up, terms, Google and other provider logins. The
 * presenter arrives later through a PresenterLoader started in onCreate, via createPresenter and
 * attachPresenter. Any result that reaches onActivityResult before then is parked in PendingEvents
 * and replayed on attach. Google sign-in and credential save and retrieve go through
 * GoogleSignInHelper, whose two streams feed subscribers added in attachPresenter and released in
 * onDestroy.
 */
package app.login;

import android.accounts.Account;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class LoginActivity extends AppCompatActivity implements LoginContract.View, PresenterLoader.Callbacks, VideoView.Listener, LoginFragment.Listener {

    /**
     * Resolved once in onCreate from a color resource, then painted onto the reveal circle each
     * time hideLoginForm runs.
     */
    int overlayColor;
    LoginActivityBinding binding;
    /**
     * Null until the loader calls attachPresenter. Every onActivityResult branch checks it and
     * parks the event when it is null, while the click handlers below assume it is already set.
     */
    LoginPresenter presenter;
    /**
     * Either found by tag or created in showHeader, so it can still be null before the first
     * showHeader call. onBackPressed relies on it being set whenever the form is visible.
     */
    LoginFragment loginFragment;
    ImageView imageView;
    /**
     * The six views that animateFormViews fades together when the login form opens or closes.
     */
    protected List<View> formViews;
    private LoginConfig loginConfig;
    private UserData userData;
    private GoogleSignInHelper signInHelper;

    private boolean videoVisible;
    /**
     * Set by showLoginForm and cleared by hideLoginForm. onBackPressed uses it to choose between
     * the form's back handling and finishing the activity.
     */
    private boolean loginFormVisible;
    /**
     * Pixel offset, read from a dimension resource, by which hideLoginForm slides the fragment
     * container down.
     */
    private int translationY;

    /**
     * Kept from onCreate because the presenter attaches later through the loader, and only then
     * can the flow state be restored into it.
     */
    private Bundle savedState;
    /**
     * Collects the credential-stream subscriptions made in attachPresenter so onDestroy can drop
     * them all at once.
     */
    private SubscriptionBag subscriptions;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Called by PresenterLoader to build a presenter. It reads loginConfig and userData, so
     * onCreate must set both before initLoader runs.
     */
    @Override
    public final Object createPresenter() {
        return new LoginPresenter(new LoginInteractor(loginConfig, userData), new LoginStepQueue());
    }

    /**
     * Loader callback that hands over the presenter. Flow state is restored before any parked
     * event is replayed, so replayed events act on the restored flow. Subscriptions are added
     * last, after the replay.
     */
    @Override
    public final void attachPresenter(Object loadedPresenter) {
        this.presenter = (LoginPresenter) loadedPresenter;
        this.presenter.attachView(this);

        // The handler is bound only once presenter is assigned, because the layout's click methods
        // call into presenter directly.
        binding.setHandler(this);

        // Null on a first launch. After recreation it holds what onSaveInstanceState wrote: the
        // flow's own keys and pending_registration_extra.
        if (savedState != null) {
            this.presenter.flow.restoreState(savedState);
            this.presenter.pendingRegistration = (ValueHolder) savedState.getSerializable("pending_registration_extra");
        }

        PendingEvents pendingEvents = this.pendingEvents;
        LoginPresenter presenter = this.presenter;

        // Each block below delivers one parked event and then clears its field or flag, so a later
        // attachPresenter call does not deliver it again.
        if (pendingEvents.pendingRegistrationData != null) {
            RegistrationData pendingRegistrationData = pendingEvents.pendingRegistrationData;
            if (presenter != null) {
                presenter.onRegistrationData(pendingRegistrationData);
            } else {
                pendingEvents.pendingRegistrationData = pendingRegistrationData;
            }
            pendingEvents.pendingRegistrationData = null;
        }

        if (pendingEvents.hasPendingLoginScreen) {
            if (presenter != null) {
                presenter.showLoginScreen();
            } else {
                pendingEvents.hasPendingLoginScreen = true;
            }
            pendingEvents.hasPendingLoginScreen = false;
        }

        // A parked sign-in error carries its message, which onActivityResult built as the status
        // code followed by the status message.
        if (pendingEvents.hasPendingSignInError) {
            presenter.onSignInError(pendingEvents.pendingSignInError);
            pendingEvents.hasPendingSignInError = false;
        }

        if (pendingEvents.hasPendingErrorCode) {
            int pendingErrorCode = pendingEvents.pendingErrorCode;
            if (presenter != null) {
                presenter.onErrorCode(pendingErrorCode);
            } else {
                pendingEvents.pendingErrorCode = pendingErrorCode;
                pendingEvents.hasPendingErrorCode = true;
            }
            pendingEvents.hasPendingErrorCode = false;
        }

        // The login result is replayed only when profile, access token and refresh token are all
        // non-null. Otherwise the three fields are left as they are.
        if (pendingEvents.pendingDocomoProfile != null && pendingEvents.pendingAccessToken != null && pendingEvents.pendingRefreshToken != null) {
            DocomoProfile pendingDocomoProfile = pendingEvents.pendingDocomoProfile;
            String pendingAccessToken = pendingEvents.pendingAccessToken;
            String pendingRefreshToken = pendingEvents.pendingRefreshToken;
            if (presenter != null) {
                presenter.onDocomoLogin(pendingDocomoProfile, pendingAccessToken, pendingRefreshToken);
            } else {
                pendingEvents.pendingDocomoProfile = pendingDocomoProfile;
                pendingEvents.pendingAccessToken = pendingAccessToken;
                pendingEvents.pendingRefreshToken = pendingRefreshToken;
            }
            pendingEvents.pendingDocomoProfile = null;
            pendingEvents.pendingAccessToken = null;
            pendingEvents.pendingRefreshToken = null;
        }

        if (pendingEvents.hasPendingCredentialRequest) {
            if (presenter != null) {
                presenter.onCredentialRequest();
            } else {
                pendingEvents.hasPendingCredentialRequest = true;
            }
            pendingEvents.hasPendingCredentialRequest = false;
        }

        if (pendingEvents.hasPendingFacebookLogin) {
            if (presenter != null) {
                presenter.startFacebookLogin((Activity) LoginActivity.this);
            } else {
                pendingEvents.hasPendingFacebookLogin = true;
            }
            pendingEvents.hasPendingFacebookLogin = false;
        }

        // Stored as the raw result code and turned into a boolean here. RESULT_OK gives true, and
        // RESULT_CANCELED or any other code gives false.
        if (pendingEvents.hasPendingTermsResult) {
            int pendingTermsResult = pendingEvents.pendingTermsResult;
            if (presenter != null) {
                presenter.onTermsAccepted(pendingTermsResult == Activity.RESULT_OK);
            } else {
                pendingEvents.pendingTermsResult = pendingTermsResult;
                pendingEvents.hasPendingTermsResult = true;
            }
            pendingEvents.hasPendingTermsResult = false;
        }

        // Mirrors the RESULT_AUTH_ACTION branch of onActivityResult. A flow that is login-ready
        // advances to its next step; otherwise the presenter handles the action.
        if (pendingEvents.hasPendingAuthAction) {
            if (LoginActivity.this.presenter != null) {
                LoginPresenter currentPresenter = LoginActivity.this.presenter;
                if (currentPresenter.flow.isLoginReady()) {
                    currentPresenter.flow.next();
                } else {
                    currentPresenter.onAuthAction();
                }
            } else {
                pendingEvents.hasPendingAuthAction = true;
            }
            pendingEvents.hasPendingAuthAction = false;
        }

        if (pendingEvents.hasPendingCancellation) {
            presenter.onCancelRequested();
            pendingEvents.hasPendingCancellation = false;
        }

        // hide() exposes each stream as a plain Observable, so the subscribers cannot cast it back
        // and push into it. Both subscriptions go into the bag that onDestroy unsubscribes.
        subscriptions.add(signInHelper.credentialResults.hide().subscribe(new CredentialResultSubscriber(this)));
        subscriptions.add(signInHelper.saveResults.hide().subscribe(new CredentialEventSubscriber(this)));
    }

    /**
     * The order matters here. initLoader may call back into createPresenter and attachPresenter,
     * which read loginConfig, userData, pendingEvents, signInHelper and subscriptions, so all of
     * these are set before the loader starts.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedState = savedInstanceState;
        this.subscriptions = new SubscriptionBag();
        // Phones are locked to portrait; tablets keep whatever orientation the system gives them.
        if (!DisplayUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.binding = ViewBindings.setContentView(this, R.layout.activity_login);
        this.formViews = new ArrayList<>();
        formViews.add(binding.loginContainerRoot);
        formViews.add(binding.loginForm.loadingIndicator);
        formViews.add(binding.loginForm.facebookButton);
        formViews.add(binding.loginForm.googleButton);
        formViews.add(binding.loginForm.docomoButton);
        formViews.add(binding.headerImage);

        this.translationY = getResources().getDimensionPixelSize(R.dimen.login_form_translation_y);
        this.overlayColor = ContextCompat.getColor(this, R.color.black_80_percent);

        // If no LoginStickyEvent has been posted, userData stays null and is passed to
        // LoginInteractor as null.
        LoginStickyEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginStickyEvent.class);
        if (stickyEvent != null) {
            this.userData = stickyEvent.userData;
        }

        // The login config comes from the application object, so an application that does not
        // implement LoginConfigProvider stops the activity here with an exception.
        if (!(RtApplication.getInstance() instanceof LoginConfigProvider)) {
            throw new IllegalStateException("Application needs to implement LoginConfigProvider");
        }

        this.loginConfig = ((LoginConfigProvider) RtApplication.getInstance()).getLoginConfig();
        this.pendingEvents = new PendingEvents();
        this.signInHelper = new GoogleSignInHelper(this);

        PresenterLoader presenterLoader = new PresenterLoader<>(this, this);
        // When the host has no LoaderManager, initLoader is skipped and no presenter is ever
        // attached.
        LoaderManager loaderManager = presenterLoader.host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(0, null, presenterLoader);
        }
    }

    /**
     * Resumes the background video when the activity becomes visible again, but only while
     * videoVisible is set.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (videoVisible) {
            binding.videoView.start();
        }
    }

    /**
     * Pauses the video and rewinds it to 0 ms, so the next onStart plays it from the beginning.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (videoVisible) {
            binding.videoView.pause();
            binding.videoView.mediaPlayer.seekTo(0);
        }
    }

    /**
     * signInHelper.signInStarted is cleared whenever a result is processed in onActivityResult. If
     * it is still true here, a sign-in was started and no result came back before destruction. The
     * persistent smartLockIncompatible setting is then switched on, and from that point
     * requestCredentials always aborts.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();

        this.subscriptions.unsubscribe();
        if (presenter != null) {
            presenter.detachView();
        }
        AppLogger.forTag("LoginActivity").info("onDestroy SmartLock is still resolving: " + signInHelper.signInStarted);

        if (signInHelper.signInStarted) {
            Analytics.trackEvent("SmartLock.Disabled.As.It.Killed.App", new Exception("Smart Lock disabled as it looks like it killed the app!"));
            AppSettings.getInstance().smartLockIncompatible.set(true);
            AppLogger.forTag("LoginActivity").info("onDestroy isSmartLockIncompatibleAndDisabled options is set to true!");
        }
    }

    /**
     * The one-element array holding null sends showDialog down its formatted branch, so msgResId
     * is formatted with a single null argument.
     */
    @Override
    public final void showErrorDialog(@StringRes int title, @StringRes int msgResId) {
        showDialog(title, msgResId, new String[]{null});
    }

    /**
     * Sets the header image, its tint and its top margin. It then either hides the header or runs
     * the reveal and expand animations once, and finally makes sure a LoginFragment sits in the
     * fragment container.
     */
    @Override
    public final void showHeader(@DrawableRes int imageRes,
                                 @ColorRes int tintRes,
                                 int marginFraction,
                                 @StringRes int title,
                                 @StringRes int subtitle) {
        binding.headerImage.setImageResource(imageRes);
        binding.headerImage.setColorFilter(ContextCompat.getColor(this, tintRes));
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) binding.headerImage.getLayoutParams();
        // marginFraction is a fraction resource id resolved against base 1. For example, a
        // resource of 20% yields 0.2 as the top-margin percent.
        params.getPercentLayoutInfo().topMarginPercent = getResources().getFraction(marginFraction, 1, 1);
        // A title or subtitle of -1 hides the whole header, while the image settings above stay
        // applied.
        if (title == -1 || subtitle == -1) {
            binding.setHeaderVisible(false);
        } else {
            if (!binding.isHeaderShown() && !binding.isHeaderShown()) {
                RevealView revealView = binding.fallbackImage;
                // Posting defers the reveal and expand runnables until the views are laid out and
                // their sizes are known. The header texts are set only on the first reveal.
                revealView.post(new ShowRevealRunnable(this, revealView));
                binding.setHeaderVisible(true);
                binding.titleText.setText(title);
                binding.subtitleText.setText(subtitle);
                final LinearLayout view = binding.animatedLayout;
                view.post(new ExpandFormRunnable(this, view));
            }
        }

        binding.loginForm.headerContainer.setVisibility(View.VISIBLE);

        // Looking the fragment up by tag first reuses an instance the fragment manager still
        // holds, for example after recreation, instead of adding a second one.
        this.loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment");
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            if (!isFinishing() && !isDestroyed()) {
                loginFragment.listener = this;
                // commitAllowingStateLoss does not throw when the commit comes after
                // onSaveInstanceState. The isFinishing and isDestroyed check avoids committing
                // into a dying activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(binding.fragmentContainer.getId(), loginFragment, "LoginFragment")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void showOverlay() {
        binding.overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideOverlay() {
        binding.overlayView.setVisibility(View.GONE);
    }

    @Override
    public final void setGoogleVisible(boolean isVisible) {
        binding.loginForm.googleButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setFacebookVisible(boolean isVisible) {
        binding.loginForm.facebookButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The loading indicator and the loading overlay are always shown or hidden together.
     */
    @Override
    public final void setLoadingVisible(boolean isVisible) {
        binding.loginForm.loadingIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.loginForm.loadingOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the form as visible so that back presses go to the fragment, makes the reveal overlay
     * clickable, and posts ShowFormRunnable so it runs after layout. animateFormViews(false) fades
     * the six form views from 1 to 0 over 100 ms with no delay.
     */
    @Override
    public final void showLoginForm() {
        this.loginFormVisible = true;
        binding.fragmentContainer.setVisibility(View.VISIBLE);
        RevealOverlay overlay = binding.circleReveal;
        overlay.setClickable(true);
        overlay.post(new ShowFormRunnable(this));
        animateFormViews(false);
    }

    /**
     * Shows the form and copies the credentials into both the input fields and the fragment's
     * presenter. If showHeader has not yet created loginFragment, only the form is shown.
     */
    @Override
    public final void showPrefilledCredentials(String email, String password) {
        showLoginForm();
        if (loginFragment != null) {
            LoginFragment fragment = loginFragment;
            fragment.binding.emailInput.setText(email);
            fragment.binding.passwordInput.setText(password);
            fragment.presenter.setCredentials(email, password);
        }
    }

    /**
     * Reverses showLoginForm. Over 350 ms the container fades to 0 while sliding down by
     * translationY, and HideFormEndAction runs at the end. Over 450 ms the circle shrinks to scale
     * 0. The form views fade back in afterwards.
     */
    @Override
    public final void hideLoginForm() {
        this.loginFormVisible = false;
        RevealOverlay overlay = binding.circleReveal;
        binding.circleReveal.setClickable(false);

        View fragmentContainer = binding.fragmentContainer;
        fragmentContainer.animate()
                .alpha(0)
                .translationY(translationY)
                .setStartDelay(0)
                .setDuration(350)
                .setInterpolator(AnimationInterpolators.defaultInterpolator())
                .withEndAction(new HideFormEndAction(this))
                .start();

        // The circle is anchored at the bottom center of the overlay. For a 1080 by 1920 overlay,
        // that gives x = 540 and y = 1920; an odd width such as 1081 truncates to 540.
        int x = (int) (binding.circleReveal.getWidth() / 2f);
        int y = binding.circleReveal.getHeight();

        overlay.color = this.overlayColor;
        overlay.circleDrawable.getPaint().setColor(overlay.color);
        overlay.circle.setVisibility(View.VISIBLE);
        // The circle is prepared from its current scaleX, so the shrink starts from whatever size
        // the reveal left it at.
        RevealOverlay.prepare(overlay.circle, x, y, overlay.circle.getScaleX());

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlay.circle, View.SCALE_X, new float[]{0});
        set.playTogether(animator, ObjectAnimator.ofFloat(overlay.circle, View.SCALE_Y, new float[]{0}));
        set.setDuration(450L);
        set.setInterpolator(AnimationInterpolators.defaultInterpolator());
        set.start();

        // With out set to true, each form view jumps to alpha 0 and, after a 300 ms delay, fades
        // to 1 over 100 ms, so the views reappear near the end of the 350 ms container fade.
        animateFormViews(true);
    }

    @Override
    public final void openSignUpScreen() {
        startActivityForResult(new Intent(this, SignUpActivity.class), 362);
    }

    @Override
    public final void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The progress view and the form view are mutually exclusive: exactly one of the two is
     * visible.
     */
    @Override
    public final void setProgressVisible(boolean isVisible) {
        binding.progressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.formView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showPasswordHelp() {
        PasswordHelp.show(this);
    }

    /**
     * Animator update step that copies the animated float into the layout height, rounded to whole
     * pixels (123.6 becomes 124). Reassigning the params is what triggers the relayout.
     */
    static final void setLayoutHeight(LinearLayout view, ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Math.round(value);
        view.setLayoutParams(params);
    }

    /**
     * Note the inverted sense: out set to true fades the views in (0 to 1 after 300 ms), and out
     * set to false fades them out (1 to 0 immediately). Each view's alpha is set first, so the
     * animation always starts from a known value.
     */
    private void animateFormViews(final boolean out) {
        for (View view : formViews) {
            view.setAlpha(out ? 0f : 1f);
            view.animate()
                    .setDuration(100)
                    .alpha(out ? 1f : 0f)
                    .setStartDelay(out ? 300 : 0)
                    .start();
        }
    }

    /**
     * Extra key under which the login result carries its profile, read in onActivityResult.
     */
    static final String DOCOMO_PROFILE = "docomoProfile";

    /**
     * Created in onCreate. onActivityResult and onSignInCancelled write to it while presenter is
     * null, and attachPresenter drains it.
     */
    private PendingEvents pendingEvents;

    // Results that arrive while no presenter is attached; replayed in attachPresenter.
    final class PendingEvents {
        /**
         * These three values are replayed together, and only when all three are set.
         */
        String pendingAccessToken;
        DocomoProfile pendingDocomoProfile;
        String pendingRefreshToken;

        /**
         * An int cannot be null, so hasPendingErrorCode marks whether pendingErrorCode holds a
         * real value. The same pairing is used for pendingTermsResult.
         */
        int pendingErrorCode;
        boolean hasPendingErrorCode;

        boolean hasPendingFacebookLogin;
        boolean hasPendingCancellation;
        boolean hasPendingAuthAction;
        RegistrationData pendingRegistrationData;
        boolean hasPendingLoginScreen;
        boolean hasPendingCredentialRequest;
        String pendingSignInError;
        boolean hasPendingSignInError;

        int pendingTermsResult;
        boolean hasPendingTermsResult;
    }

    /**
     * A non-empty strings array formats msgResId with those values as arguments; a null or empty
     * array shows the message resource as it is. The OK button has no listener, so it only
     * dismisses the dialog.
     */
    @Override
    public final void showDialog(int title, int msgResId, String... strings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        if (strings != null && strings.length > 0) {
            // The cast passes the array as the varargs list itself, giving one format argument per
            // element.
            builder.setMessage(getString(msgResId, (Object[]) strings));
        } else {
            builder.setMessage(msgResId);
        }
        builder.setPositiveButton(R.string.simple_dialog_button_ok, null);
        builder.show();
    }

    /**
     * Clears the window background so the video shows through and loops it. The start, pause,
     * seekTo(0), start sequence makes playback begin from the first frame. The presenter is told
     * the video is shown before playback starts.
     */
    @Override
    public final void onVideoPrepared() {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        presenter.onVideoShown();
        binding.videoView.setLooping(true);
        binding.videoView.start();
        binding.videoView.pause();
        binding.videoView.mediaPlayer.seekTo(0);
        binding.videoView.start();
    }

    /**
     * The presenter receives onVideoShown on failure as well, so it goes on the same way whether
     * the video or the fallback image is displayed.
     */
    @Override
    public final void onVideoError(int fallbackRes) {
        showFallbackImage(fallbackRes);
        presenter.onVideoShown();
    }

    /**
     * Also used by playBackgroundVideo when the video asset cannot be opened. It hides the video
     * view and clears the window background so the image is visible.
     */
    private void showFallbackImage(@DrawableRes int fallbackRes) {
        binding.fallbackImage.setImageResource(fallbackRes);
        binding.videoView.setVisibility(View.GONE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * The click handlers below are wired through binding.setHandler in attachPresenter and forward
     * straight to the presenter.
     */
    public final void onFacebookClicked(View view) {
        this.presenter.startFacebookLogin((Activity) this);
    }

    public final void onGoogleClicked(View view) {
        this.presenter.startGoogleLogin();
    }

    public final void onDocomoClicked(View view) {
        this.presenter.flow.startDocomoLogin(this);
    }

    public final void onSignupClicked(View view) {
        this.presenter.onSignUpClicked();
    }

    public final void onLoginClicked(View view) {
        this.presenter.onLoginClicked();
    }

    public final void onRemindMeLaterClicked(View view) {
        this.presenter.onRemindMeLater();
    }

    /**
     * While the form is visible, the fragment's presenter gets the back press first, and only an
     * unconsumed press reaches the activity presenter. Otherwise the activity finishes with
     * RESULT_CANCELED.
     */
    @Override
    public final void onBackPressed() {
        if (loginFormVisible) {
            if (!loginFragment.presenter.consumeBackPress()) {
                presenter.onBackPressed();
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Forwards the cancellation right away when a presenter is attached.
     */
    @Override
    public final void onSignInCancelled() {
        PendingEvents pendingEvents = this.pendingEvents;
        if (LoginActivity.this.presenter != null) {
            LoginActivity.this.presenter.onCancelRequested();
        } else {
            // This parks a cancellation. attachPresenter replays hasPendingCancellation once the
            // presenter arrives.
            pendingEvents.hasPendingCancellation = true;
        }
    }

    /**
     * Writes the flow state and pendingRegistration that attachPresenter reads back from
     * savedState. Nothing is written while no presenter is attached.
     */
    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            presenter.flow.saveState(outState);
            outState.putSerializable("pending_registration_extra", presenter.pendingRegistration);
        }
    }

    /**
     * Every result is first offered to the Facebook app handler. Two independent chains follow.
     * The first routes login-flow request codes to the presenter, or parks them. The second clears
     * signInStarted and turns the helper's request codes into stream events.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FacebookAppProvider.getFacebookApp(this).onActivityResult(this, requestCode, resultCode, data);

        final PendingEvents pendingEvents = this.pendingEvents;
        if (requestCode == RESULT_SIGNUP_WITH_DATA_COMPLETED && resultCode == Activity.RESULT_OK) {

            final LoginPresenter presenter = this.presenter;
            // The extra is read only on RESULT_OK, and this path expects data to be present in
            // that case.
            RegistrationData registrationData = data.getParcelableExtra("registration_data_extra");
            if (presenter != null) {
                presenter.onRegistrationData(registrationData);
            } else {
                pendingEvents.pendingRegistrationData = registrationData;
            }

        } else if (requestCode == RESULT_SIGNUP_COMPLETED && resultCode == Activity.RESULT_OK) {

            LoginPresenter presenter = this.presenter;
            if (presenter != null) {
                presenter.showLoginScreen();
            } else {
                pendingEvents.hasPendingLoginScreen = true;
            }

        } else if (requestCode == RESULT_GOOGLE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                // Success here launches the actual sign-in intent with RC_SIGN_IN, whose result
                // comes back through the second chain below.
                startGoogleSignIn();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LoginPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onSignInCancelled();
                } else {
                    pendingEvents.hasPendingCancellation = true;
                }
            } else {
                // Sign in with Google error
                String errorMsg;

                final LoginPresenter presenter = this.presenter;

                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // The status code and message are concatenated with no separator. For example,
                // code 10 with a null message gives "10null".
                errorMsg = signInResult.getStatus().getStatusCode() + signInResult.getStatus().getStatusMessage();
                if (presenter != null) {
                    presenter.onSignInError(errorMsg);
                } else {
                    pendingEvents.hasPendingSignInError = true;
                    pendingEvents.pendingSignInError = errorMsg;
                }
            }
        } else if (requestCode == RESULT_DOCOMO_LOGIN) {
            if (resultCode == RESULT_ERROR) {
                // Falls back to -1 when the result carries no errorCode extra.
                int errorCode = data.getIntExtra("errorCode", -1);
                final LoginPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onErrorCode(errorCode);
                } else {
                    pendingEvents.pendingErrorCode = errorCode;
                    pendingEvents.hasPendingErrorCode = true;
                }
            } else if (resultCode == RESULT_SUCCESS) {
                // Any of these three values can be null if the extra is missing, and
                // attachPresenter replays parked values only when all three are present.
                DocomoProfile profile = (DocomoProfile) data.getSerializableExtra(DOCOMO_PROFILE);
                String accessToken = data.getStringExtra("accessToken");
                String refreshToken = data.getStringExtra("refreshToken");
                final LoginPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onDocomoLogin(profile, accessToken, refreshToken);
                } else {
                    pendingEvents.pendingDocomoProfile = profile;
                    pendingEvents.pendingAccessToken = accessToken;
                    pendingEvents.pendingRefreshToken = refreshToken;
                }
            } else if (resultCode == RESULT_RESUME) {
                final LoginPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onCredentialRequest();
                } else {
                    pendingEvents.hasPendingCredentialRequest = true;
                }
            }
        } else if (requestCode == RESULT_TERMS_ACCEPTANCE) {
            final LoginPresenter presenter = this.presenter;
            // Every terms result is forwarded, and only RESULT_OK counts as accepted.
            if (presenter != null) {
                presenter.onTermsAccepted(resultCode == Activity.RESULT_OK);
            } else {
                pendingEvents.pendingTermsResult = resultCode;
                pendingEvents.hasPendingTermsResult = true;
            }
        } else if (requestCode == RESULT_AUTH_ACTION) {
            // The result code is not read for this request; any result resumes the flow.
            if (LoginActivity.this.presenter != null) {
                LoginPresenter presenter = LoginActivity.this.presenter;
                if (presenter.flow.isLoginReady()) {
                    presenter.flow.next();
                } else {
                    presenter.onAuthAction();
                }
            } else {
                pendingEvents.hasPendingAuthAction = true;
            }
        }

        // Cleared for every result, before the helper codes are checked. onDestroy depends on this
        // flag to tell whether a started sign-in ever returned.
        signInHelper.signInStarted = false;
        // google sign in
        if (requestCode == RC_SIGN_IN) {
            // A cancelled sign-in becomes USER_CANCELLED. A successful result that has an account
            // becomes GOOGLE_SIGN_IN_SUCCESS carrying GoogleUserData. Anything else becomes
            // GOOGLE_SIGN_IN_ERROR with the status message.
            if (resultCode == Activity.RESULT_CANCELED) {
                signInHelper.saveResults.onNext(new CredentialEvent(CredentialEvent.Type.USER_CANCELLED));
            } else {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                GoogleSignInAccount account = result.getSignInAccount();
                if (result.isSuccess() && account != null) {
                    String url = "";
                    // The photo URL falls back to an empty string when the account has no photo.
                    Uri photoUri = account.getPhotoUrl();
                    if (photoUri != null) {
                        url = photoUri.toString();
                    }
                    GoogleUserData googleUserData = new GoogleUserData(account.getId(), account.getIdToken(), account.getGivenName(), account.getFamilyName(), account.getEmail(), 0, url);
                    signInHelper.saveResults.onNext(new CredentialEvent(CredentialEvent.Type.GOOGLE_SIGN_IN_SUCCESS, googleUserData));
                    AppLogger.forTag("GoogleSignInHelper").info("handleSignInResult: " + account.getDisplayName() + " " + account.getId());
                } else {
                    String errorMessage = result.getStatus().getStatusMessage();
                    AppLogger.forTag("GoogleSignInHelper").info("handleSignInResult Error: " + errorMessage);
                    signInHelper.saveResults.onNext(new CredentialEvent(CredentialEvent.Type.GOOGLE_SIGN_IN_ERROR, errorMessage));
                }
            }
            // smart lock retrieve credential
        } else if (requestCode == RC_READ && resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK read result is handled; the helper takes over the returned
            // credential.
            Credential credToReturn = data.getParcelableExtra(Credential.EXTRA_KEY);
            signInHelper.handleCredential(credToReturn);
            // smart lock save credential
        } else if (requestCode == RC_SAVE) {
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.forTag("GoogleSignInHelper").info("Credential Save: OK");
            } else {
                AppLogger.forTag("GoogleSignInHelper").warning("Credential Save: NOT OK");
            }
            // The same SAVE_CREDENTIAL_SUCCESS result is emitted whatever the result code was;
            // only the log line differs.
            signInHelper.credentialResults.onNext(new CredentialResult(CredentialResult.CredentialResultType.SAVE_CREDENTIAL_SUCCESS));
        }
    }

    /**
     * Sets this activity as the video listener so onVideoPrepared or onVideoError report back.
     * try-with-resources closes the asset descriptor once setDataSource returns. An unopenable
     * asset goes straight to the fallback image.
     */
    @Override
    public final void playBackgroundVideo(String backgroundVideo, @DrawableRes int fallbackRes) {
        binding.videoView.setScaleType(VideoView.ScaleType.CENTER_CROP);
        binding.videoView.setVisibility(View.VISIBLE);
        binding.videoView.setListener(this);
        try (AssetFileDescriptor afd = getAssets().openFd(backgroundVideo)) {
            binding.videoView.setDataSource(afd);
        } catch (IOException e) {
            AppLogger.forTag("LoginActivity").error(e, "prepare Video");
            showFallbackImage(fallbackRes);
        }
    }

    /**
     * The credential id is the current user's id, with the given password. Saving needs a
     * connected API client. If it is not connected, SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED is
     * emitted instead and nothing is saved.
     */
    @Override
    public final void saveCredential(String email, String password) {
        GoogleSignInHelper helper = signInHelper;
        String userId = User.getInstance().userId.get().toString();
        Credential.Builder builder = new Credential.Builder(userId)
                .setPassword(password);

        if (helper.apiClient.isConnected()) {
            User user = User.getInstance();
            AppLogger.forTag("GoogleSignInHelper").info("save credential > Account Name: " + user.firstName.get() + " " + user.lastName.get());
            AppLogger.forTag("GoogleSignInHelper").info("save credential > Profile picture: " + user.profilePictureUrl.get());

            // A profile picture is attached only for Facebook-login users or provider type 5, and
            // only when the picture URL is non-empty.
            if ((user.isFacebookLogin() || user.providerType.get().equals(5)) && !TextUtils.isEmpty(user.profilePictureUrl.get())) {
                Uri profileUri = Uri.parse(user.profilePictureUrl.get());
                builder.setProfilePictureUri(profileUri);
            }

            // The displayed name is either the app's own provider label or a name built by
            // UserNameHelper from the current user.
            if (user.isDradatroLogin()) {
                builder.setName(helper.activity.getString(R.string.login_provider_dradatro));
            } else {
                builder.setName(UserNameHelper.getName(helper.activity, User.getInstance()));
            }

            Credential credential = builder.build();
            AppLogger.forTag("GoogleSignInHelper").info("credential to save: " + credential.toString());

            AppLogger.forTag("GoogleSignInHelper").info("googleApiClient isConnected " + helper.apiClient.isConnected());
            PendingResult<Status> status = Auth.CredentialsApi.save(helper.apiClient, credential);
            status.setResultCallback(new GoogleSignInHelper.SaveResultCallback(helper, helper.activity));
        } else {
            AppLogger.forTag("GoogleSignInHelper").error("saveCredential > FAILURE: Api Client not connected!");
            helper.credentialResults.onNext(new CredentialResult(CredentialResult.CredentialResultType.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
        }
    }

    /**
     * Sends a credential request only when no sign-in is pending or started and auto sign-in is
     * not disabled. It is also skipped when DeviceAccountHandler returns an account, which is then
     * stored as selectedAccount, or when smartLockIncompatible is set.
     */
    @Override
    public final void requestCredentials() {
        GoogleSignInHelper helper = signInHelper;
        if (!helper.signInPending && !helper.signInStarted && !GoogleSignInHelper.shouldDisableAutoSignIn) {
            DeviceAccountHandler deviceAccounts = DeviceAccountHandler.from(helper.activity);
            Account account = deviceAccounts.getAccount();
            boolean hasDisableSmartLockRequest = account != null;
            if (hasDisableSmartLockRequest) {
                deviceAccounts.selectedAccount = account;
            }
            if (!hasDisableSmartLockRequest && !AppSettings.getInstance().smartLockIncompatible.get()) {
                // signInPending blocks further requests until CredentialRequestCallback handles
                // this one. The early return keeps this path from also emitting the abort result
                // below.
                helper.signInPending = true;
                CredentialRequest request = new CredentialRequest.Builder()
                        .setPasswordLoginSupported(true)
                        .setAccountTypes(IdentityProviders.GOOGLE, IdentityProviders.FACEBOOK, "https://www.nttdocomo.co.jp")
                        .build();
                Auth.CredentialsApi.request(helper.apiClient, request).setResultCallback(new CredentialRequestCallback(helper));
                return;
            }
        }
        // Every path that sends no request ends here, so subscribers always receive either a
        // request outcome or RETRIEVE_CREDETIAL_ABORTED.
        helper.credentialResults.onNext(new CredentialResult(CredentialResult.CredentialResultType.RETRIEVE_CREDETIAL_ABORTED));
    }

    /**
     * With no active network, which means null or not connecting, only a NO_INTERNET event is
     * emitted and no intent is launched. Otherwise the sign-in intent starts from the helper's
     * activity with RC_SIGN_IN.
     */
    @Override
    public final void startGoogleSignIn() {
        GoogleSignInHelper helper = signInHelper;

        ConnectivityManager cxnManager = ((ConnectivityManager) helper.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = cxnManager.getActiveNetworkInfo();

        boolean connected = info != null && info.isConnectedOrConnecting();
        if (!connected) {
            helper.saveResults.onNext(new CredentialEvent(CredentialEvent.Type.NO_INTERNET));
            return;
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(helper.apiClient);
        helper.activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * The registration data goes out under registration_data_extra, the same key onActivityResult
     * reads back when this request returns RESULT_OK.
     */
    @Override
    public final void openRegistrationWithData(RegistrationData registrationData) {
        Intent intent = new Intent(LoginActivity.this, FormLayout.class);
        intent.putExtra("registration_data_extra", registrationData);
        startActivityForResult(intent, RESULT_SIGNUP_WITH_DATA_COMPLETED);
    }

    /**
     * The result comes back as RESULT_GOOGLE_LOGIN, where RESULT_OK leads on to startGoogleSignIn.
     */
    @Override
    public final void launchSignInIntent(final Intent signInIntent) {
        startActivityForResult(signInIntent, RESULT_GOOGLE_LOGIN);
    }

    /**
     * A RESULT_OK from this request makes the presenter show the login screen.
     */
    @Override
    public final void openRegistration() {
        startActivityForResult(new Intent(this, FormLayout.class), RESULT_SIGNUP_COMPLETED);
    }

    /**
     * onlyRead is sent under the key extra_accept_required; the result reaches onTermsAccepted.
     */
    @Override
    public final void openTermsAcceptance(boolean onlyRead) {
        Intent intent = new Intent(LoginActivity.this, TermsAcceptanceActivity.class);
        intent.putExtra("extra_accept_required", onlyRead);
        startActivityForResult(intent, RESULT_TERMS_ACCEPTANCE);
    }

    /**
     * Request codes that onActivityResult matches on. RESULT_ERROR, RESULT_SUCCESS and
     * RESULT_RESUME are the result codes of the RESULT_DOCOMO_LOGIN request, not request codes.
     */
    private static final int RESULT_SIGNUP_WITH_DATA_COMPLETED = 99;
    private static final int RESULT_SIGNUP_COMPLETED = 11;
    private static final int RESULT_GOOGLE_LOGIN = 33;
    private static final int RESULT_ERROR = 2;
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_RESUME = 3;
    private static final int RESULT_DOCOMO_LOGIN = 101;
    private static final int RESULT_TERMS_ACCEPTANCE = 98;
    /**
     * RC_SIGN_IN, RC_READ and RC_SAVE are the codes the helper's flows return with, and they are
     * visible outside this class.
     */
    public static final int RC_SIGN_IN = 1851;
    static final int RC_READ = 1852;
    static final int RC_SAVE = 1853;
    static final int RESULT_AUTH_ACTION = 23423;
}
