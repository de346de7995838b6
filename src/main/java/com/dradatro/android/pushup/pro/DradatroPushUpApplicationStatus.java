/*
 * Holds process-wide status for the push-up app variants. A lazily created singleton works out in
 * initialize which of six variants is installed from the package name, reads version and manifest
 * metadata, and starts a license check. The variant then drives the store links, web links,
 * training-plan goal and duration, and whether Pro features are on. initialize must run before
 * isTrainingPlanRunning or any variant-based getter, since context and applicationVersion stay
 * null until then and a switch on a null variant throws NullPointerException.
 */
package com.dradatro.android.pushup.pro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.data.VersionInfo;
import com.dradatro.android.common.util.AppAuthentification;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.webservice.Webservice;

public class DradatroPushUpApplicationStatus extends ApplicationStatus {

	public static DradatroPushUpApplicationStatus getInstance(){
		return getDradatroPushUpInstance();
	}
	
	/**
	 * Push-up goals per variant family, chosen in getTrainingPlanGoal.
	 */
	private static final int TRAINING_PLAN_GOAL_NORMAL = 100;
	private static final int TRAINING_PLAN_GOAL_WOMAN = 30;
	private static final int TRAINING_PLAN_GOAL_SILVER = 50;
	
	/**
	 * Plan durations per family, chosen in getTrainingPlanDuration.
	 */
	private static final int TRAINING_PLAN_DURATION_WOMAN = 6;
	private static final int TRAINING_PLAN_DURATION_SILVER = 6;
	private static final int TRAINING_PLAN_DURATION_NORMAL = 8;
	
	private static final int NUMBER_OF_TRAINING_DAYS_IN_LITE = 4;
	
	/**
	 * Manifest meta-data keys read in initialize.
	 */
	private static final String METADATA_APP_SECRET = "APP_SECRET";
	private static final String METADATA_PRO_APP_MARKET = "APP_MARKET";
	private static final String METADATA_FLURRY_API_KEY = "FLURRY_API_KEY";
	
	private static final String APP_MARKET_AMAZON = "AMAZON";
	
	private Context context;
	private ApplicationVersion applicationVersion;
	
	/**
	 * Starts true, so the app counts as licensed until the license check reports otherwise.
	 */
	private boolean isValidLicense = true;
	
	private String appMarket;

	private final VersionInfo appVersion = new VersionInfo(); 
	/**
	 * Both start empty and keep that value if reading the metadata fails before they are assigned;
	 * a key absent from the bundle yields null instead, because Bundle.getString returns null for
	 * missing keys.
	 */
	private String appSecret ="";
	private String flurryApiKey ="";
	
	/**
	 * Private so instances come only from getDradatroPushUpInstance.
	 */
	private DradatroPushUpApplicationStatus() {
	}
	
	@Override
	public void initialize(Context context){
		// Base setup runs first; the context is kept for the database lookup in
		// isTrainingPlanRunning.
		super.initialize(context);
		this.context = context;
		
		try {			
			// get flurry api key from metadata info
			PackageManager pkgm = context.getPackageManager();
			// If the manifest has no meta-data, metaData is null and the next line throws
			// NullPointerException, which the generic catch turns into an empty key.
			ApplicationInfo ai = pkgm.getPackageInfo( context.getApplicationInfo().packageName, PackageManager.GET_META_DATA ).applicationInfo;
			this.flurryApiKey = ai.metaData.getString(METADATA_FLURRY_API_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			this.flurryApiKey = "";
		} catch (Exception e) {
			this.flurryApiKey = "";			
		}
		
		
		String packageName = context.getPackageName();
		// Exact matches against five package names; any other name, unknown or renamed, falls back
		// to NormalLite.
		if( packageName.equals("com.dradatro.android.pushup.woman.pro") )
		{
			this.applicationVersion = ApplicationVersion.WomanPro;
		} else  if( packageName.equals("com.dradatro.android.pushup.woman.lite")) {
			this.applicationVersion = ApplicationVersion.WomanLite;
		} else  if( packageName.equals("com.dradatro.android.pushup.silver.pro")) {
			this.applicationVersion = ApplicationVersion.SilverPro;
		} else  if( packageName.equals("com.dradatro.android.pushup.silver.lite")) {
			this.applicationVersion = ApplicationVersion.SilverLite;
		} else  if( packageName.equals("com.dradatro.android.pushup.pro")) {
			this.applicationVersion = ApplicationVersion.NormalPro;
		} else {
			this.applicationVersion = ApplicationVersion.NormalLite;
		}
		
		
		try {
			String appKey = context.getApplicationInfo().packageName;
			// If this lookup fails, appVersion keeps the values VersionInfo starts with and the
			// error is only logged.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(appKey, PackageManager.GET_META_DATA);
			
			this.appVersion.name = pInfo.versionName;
			this.appVersion.code = pInfo.versionCode;					
					
			Bundle metaData = context.getPackageManager().getApplicationInfo(appKey, PackageManager.GET_META_DATA).metaData;
			this.appSecret 	= metaData.getString(METADATA_APP_SECRET);
			this.appMarket = metaData.getString(METADATA_PRO_APP_MARKET);
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("dradatro Push Up","DradatroPushUpApplicationStatus::initialize, namenotFoundEx",e);
		} catch (Exception e) {
			Log.e("dradatro Push Up","DradatroPushUpApplicationStatus::initialize, ex",e);
		}
		
		// Runs last, once the variant is known; the listener may change isValidLicense after
		// initialize returns.
		checkAppAuthentification(context);
	}
	
	public static DradatroPushUpApplicationStatus getDradatroPushUpInstance(){
		// Created on the first call and stored in the inherited instance field; the cast needs
		// that field to hold this subclass, otherwise it throws ClassCastException.
		if (instance == null)
			instance = new DradatroPushUpApplicationStatus();
		
		return (DradatroPushUpApplicationStatus)instance;
	}
	
	public boolean isTrainingPlanRunning()
	{
		// The store reports -1 when no plan is active.
		long trainingPlanId = SQLiteDatabaseStore.getInstance(this.context).getActiveTrainingPlanId();
		return trainingPlanId != -1;
	}
	
	public int getDefaultTrainingPlanId()
	{
		return 1;
	}
	
	@Override
	public boolean isPro(){
		// A null variant, before initialize, gives false.
		return this.applicationVersion == ApplicationVersion.NormalPro
				|| this.applicationVersion == ApplicationVersion.SilverPro
				|| this.applicationVersion == ApplicationVersion.WomanPro;
	}
	
	public ApplicationVersion getApplicationVersion()
	{
		return this.applicationVersion;
	}
	
	public boolean isNoAdsFeatureAvailable()
	{
		return isPro();
	}
	
	public boolean isValidLicense()
	{
		return this.isValidLicense;
	}
	
	@Override
	public String getAppSecret() {
		return appSecret;
	}
	
	@Override
	public String getFlurryApiKey() {
		return flurryApiKey;
	}

	@Override
	public VersionInfo getAppVersion() {
		return appVersion;
	}

	/**
	 * Lite and Pro of one family both point to that family's Pro listing, e.g. SilverLite links to
	 * the silver Pro page.
	 */
	public String getProAppMarketUrl(){
		switch(this.applicationVersion){
			case WomanPro:
			case WomanLite:
				return "market://details?id=com.dradatro.android.pushup.woman.pro";
			case SilverPro:
			case SilverLite:
				return "market://details?id=com.dradatro.android.pushup.silver.pro";
			case NormalPro:
			case NormalLite:
			default:
				return "market://details?id=com.dradatro.android.pushup.pro";
		}
	}
	
	/**
	 * Unlike getProAppMarketUrl, each variant maps to its own listing, so a Lite build links to
	 * itself.
	 */
	public String getAppMarketUrl(){
		switch(this.applicationVersion){
			case WomanLite:
				return "market://details?id=com.dradatro.android.pushup.woman.lite";
			case WomanPro:
				return "market://details?id=com.dradatro.android.pushup.woman.pro";
			case SilverLite:
				return "market://details?id=com.dradatro.android.pushup.silver.lite";
			case SilverPro:
				return "market://details?id=com.dradatro.android.pushup.silver.pro";
			case NormalPro:
				return "market://details?id=com.dradatro.android.pushup.pro";
			case NormalLite:
			default:
				return "market://details?id=com.dradatro.android.pushup.lite";
		}
	}
	
	/**
	 * Each variant gets its own web path by family and edition.
	 */
	public String getRtAppsRedirectUrl()
	{
		switch(this.applicationVersion){
			case NormalPro:
				return "http://www.dradatro.com/apps/android/pushup/pro";
			case NormalLite:
				return "http://www.dradatro.com/apps/android/pushup/lite";				
			case WomanLite:
				return "http://www.dradatro.com/apps/android/pushup-woman/lite";
			case WomanPro:
				return "http://www.dradatro.com/apps/android/pushup-woman/pro";
			case SilverLite:
				return "http://www.dradatro.com/apps/android/pushup-silver/lite";
			case SilverPro:
				return "http://www.dradatro.com/apps/android/pushup-silver/pro";
			default:
				return "http://www.dradatro.com/apps/android/pushup/lite";
		}
	}
	
	/**
	 * Fixed store links that do not depend on the running variant.
	 */
	public String getPushUpLiteAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pushup.lite";
	}
	
	public String getPushUpProAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pushup.pro";
	}
	
	public String getPushUpWomanLiteAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pushup.woman.lite";
	}
	
	public String getPushUpWomanProAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pushup.woman.pro";
	}
	
	public String getPushUpSilverLiteAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pushup.silver.lite";
	}
	
	public String getPushUpSilverProAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pushup.silver.pro";
	}
	
	public String getDradatroLiteAppMarketUrl(){
		return "market://details?id=com.dradatro.android"; 
	}
	
	public String getDradatroProAppMarketUrl(){
		return "market://details?id=com.dradatro.android.pro2";
	}
	
	public int getAppMarketRatingTextId()
	{	    
		return R.string.settings_rate_google;
	}
	
	public boolean isVoiceFeedbackFeatureAvailable()
	{
		return true;
	}
	
	public enum ApplicationVersion 
	{
		NormalLite, NormalPro, WomanLite, WomanPro, SilverLite, SilverPro
	}
	
	
	/**
	 * Response code 1 sets the flag true, 2 or 3 set it false, and any other code keeps the
	 * earlier value; in every case the current flag is then passed to Webservice, so an
	 * unrecognised code passes on the default true.
	 */
	private void checkAppAuthentification(Context ctx)
	{					
		AppAuthentification checkMarketLicense = new AppAuthentification(ctx);
		
		checkMarketLicense.checkLicense(new AppAuthentification.LicenseCheckerListener()
		{						
			@Override
			public void onCheckFinished(int lastResponse)
			{
				switch (lastResponse) 
				{
					case 1:						
						isValidLicense = true;
						break;
	
					case 2:					
					case 3:	
						isValidLicense = false;
						break;
	
					default:
						break;
				}				
				
				Webservice.setValidLicense(isValidLicense);
			}
		});		
	}	
	
	/**
	 * Number of training days in lite version
	 */
	public int getNumberOfTrainingDaysInLite()
	{
		return NUMBER_OF_TRAINING_DAYS_IN_LITE;
	}
	
	/**
	 * Goal of training plan
	 */
	public int getTrainingPlanGoal()
	{
		// Woman variants get 30, Silver 50 and the rest 100; e.g. WomanLite returns 30.
		switch(this.applicationVersion){
		case WomanLite:
		case WomanPro:
			return TRAINING_PLAN_GOAL_WOMAN;
		case SilverLite:
		case SilverPro:
			return TRAINING_PLAN_GOAL_SILVER;
		default:			
			return TRAINING_PLAN_GOAL_NORMAL;
		}		
	}
	
	/**
	 * Duration of training plan
	 */
	public int getTrainingPlanDuration()
	{
		// Woman and Silver variants return 6, Normal variants 8.
		switch(this.applicationVersion){
		case WomanLite:
		case WomanPro:
		case SilverLite:
		case SilverPro:
			return TRAINING_PLAN_DURATION_SILVER;
		default:			
			return TRAINING_PLAN_DURATION_NORMAL;
		}				
	}	
	
	@Override
	public String getAppname(Context ctx){		
		// Reads the name through the given context, not the one stored by initialize.
		return ctx.getString(R.string.app_name);
	}
}
