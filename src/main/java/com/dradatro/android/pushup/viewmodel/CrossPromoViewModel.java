/*
 * Backs a cross-promotion screen with two pro slots and four lite slots. Each slot's getter
 * returns a promo info object from the app configuration, and its click handler opens that same
 * object's url. The configuration is read again on every call, so later changes to it show up
 * without rebuilding this model. Every method casts the configuration to FitnessAppConfiguration,
 * so any other configuration type throws ClassCastException.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.util.FitnessTextUtil;

public class CrossPromoViewModel extends AbstractCrossPromoViewModel {

    /**
     * The context is kept only so the click handlers can open urls after construction.
     */
    private Context context;

    public CrossPromoViewModel(Context context) {
        super();
        this.context = context;
        // The context is handed to the base class during construction, before any slot is used.
        initialize(context);
    }

    @Override
    public void onPro1Clicked() {
        // Pro slot 1 is the pro promo entry. Its handler and getPro1AppInfo read the same
        // configuration member, so the link opened always matches the info shown.
        String url = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getProPromoInfo().url;
        FitnessTextUtil.openUrl(context, url);
    }

    @Override
    public void onPro2Clicked() {
        String url = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getProCrossPromoAppInfo().url;
        FitnessTextUtil.openUrl(context, url);
    }

    @Override
    public void onLite1Clicked() {
        // Lite slots 1 to 3 map to the push-ups, sit-ups and squats entries, and slot 4 maps to
        // the lite cross-promo entry. The getters below use the same order.
        String url = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLitePushUpsPromoInfo().url;
        FitnessTextUtil.openUrl(context, url);
    }

    @Override
    public void onLite2Clicked() {
        String url = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLiteSitUpsPromoInfo().url;
        FitnessTextUtil.openUrl(context, url);
    }

    @Override
    public void onLite3Clicked() {
        String url = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLiteSquatsPromoInfo().url;
        FitnessTextUtil.openUrl(context, url);
    }

    @Override
    public void onLite4Clicked() {
        String url = ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLiteCrossPromoAppInfo().url;
        FitnessTextUtil.openUrl(context, url);
    }

    @Override
    public CrossPromoAppInfo getPro1AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getProPromoInfo();
    }

    @Override
    public CrossPromoAppInfo getPro2AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getProCrossPromoAppInfo();
    }

    @Override
    public CrossPromoAppInfo getLite1AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLitePushUpsPromoInfo();
    }

    @Override
    public CrossPromoAppInfo getLite2AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLiteSitUpsPromoInfo();
    }

    @Override
    public CrossPromoAppInfo getLite3AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLiteSquatsPromoInfo();
    }

    @Override
    public CrossPromoAppInfo getLite4AppInfo() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getLiteCrossPromoAppInfo();
    }
}
