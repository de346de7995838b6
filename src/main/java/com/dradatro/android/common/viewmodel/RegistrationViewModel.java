/*
 * Owns one view model per registration step, each created once with this object. Every step screen
 * and the registration commands reach them through the getters, so they all read and write the
 * same instances.
 */
package com.dradatro.android.common.viewmodel;

/**
 * The registration steps' view models.
 */
public class RegistrationViewModel {

	private final Registration1ViewModel registration1ViewModel = new Registration1ViewModel();
	private final Registration2ViewModel registration2ViewModel = new Registration2ViewModel();
	private final Registration3ViewModel registration3ViewModel = new Registration3ViewModel();
	private final Registration4ViewModel registration4ViewModel = new Registration4ViewModel();

	public Registration1ViewModel getRegistration1ViewModel() {
		return registration1ViewModel;
	}

	public Registration2ViewModel getRegistration2ViewModel() {
		return registration2ViewModel;
	}

	public Registration3ViewModel getRegistration3ViewModel() {
		return registration3ViewModel;
	}

	public Registration4ViewModel getRegistration4ViewModel() {
		return registration4ViewModel;
	}

	/**
	 * Changes only the weight step's metric flag, which decides whether the weight is read as kg
	 * or lb and which unit is sent at registration.
	 */
	public void setMetric(boolean metric) {
		registration4ViewModel.setMetric(metric);
	}
}
