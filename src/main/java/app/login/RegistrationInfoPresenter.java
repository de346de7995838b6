/*
 * Reacts to the registration additional-info screen: cancelling stops the upload service, and
 * saving posts a register_additional_data tracking event on the default EventBus.
 */
package app.login;

import android.content.Context;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter for the additional information screen required for registration.
 */
public final class RegistrationInfoPresenter implements UserAdditionalInfoContract.Presenter {

	private Context context;

	public RegistrationInfoPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void onCancel() {
		UploadService.stop();
	}

	@Override
	public void onDataSaved() {
		EventBus.getDefault().post(new TrackingEvent("register_additional_data"));
	}
}
