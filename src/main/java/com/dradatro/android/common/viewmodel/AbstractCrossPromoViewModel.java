package com.dradatro.android.common.viewmodel;

import android.content.Context;
import android.view.View;

import gueei.binding.Command;

/**
 * The cross-promotion screen: two pro apps and four lite apps, each with a name, an icon and a
 * store url given by the app. The commands are bound to the entries of the screen.
 */
public abstract class AbstractCrossPromoViewModel {

	/**
	 * One promoted app. The url is set after construction.
	 */
	public static class CrossPromoAppInfo {
		public final int nameRes;
		public final int iconRes;
		public String url;

		public CrossPromoAppInfo(int nameRes, int iconRes) {
			this.nameRes = nameRes;
			this.iconRes = iconRes;
		}
	}

	public Command pro1;
	public Command pro2;
	public Command lite1;
	public Command lite2;
	public Command lite3;
	public Command lite4;

	/**
	 * Subclasses call this from their constructor once their own fields are set.
	 */
	protected void initialize(Context context) {
		pro1 = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				onPro1Clicked();
			}
		};
		pro2 = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				onPro2Clicked();
			}
		};
		lite1 = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				onLite1Clicked();
			}
		};
		lite2 = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				onLite2Clicked();
			}
		};
		lite3 = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				onLite3Clicked();
			}
		};
		lite4 = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				onLite4Clicked();
			}
		};
	}

	public abstract void onPro1Clicked();

	public abstract void onPro2Clicked();

	public abstract void onLite1Clicked();

	public abstract void onLite2Clicked();

	public abstract void onLite3Clicked();

	public abstract void onLite4Clicked();

	public abstract CrossPromoAppInfo getPro1AppInfo();

	public abstract CrossPromoAppInfo getPro2AppInfo();

	public abstract CrossPromoAppInfo getLite1AppInfo();

	public abstract CrossPromoAppInfo getLite2AppInfo();

	public abstract CrossPromoAppInfo getLite3AppInfo();

	public abstract CrossPromoAppInfo getLite4AppInfo();
}
