package com.dradatro.android.common.util.flurry;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.dradatro.android.common.ApplicationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Static front for all analytics calls. Each report method builds the event name and its string
 * parameters, then funnels through onEvent, which either sends to Flurry or writes to the verbose
 * log.
 */
public class FlurryReporter {

  protected static final String TAG = "FlurryReporter";
  /**
   * Evaluated once when the class loads, so ApplicationStatus must already have a project
   * configuration by then; toggling developer mode later has no effect on this flag.
   */
  protected static final boolean IS_FLURRY_ENABLED = !ApplicationStatus.getInstance().getProjectConfiguration().isDeveloperVersion();
  
  /**
   * report user login
   * @param isDradatroLogin indicates if login is done with email and password (<mark>true</mark>)
   * or with facebook (<mark>false</mark>)
   */
  public static final void reportLogin(boolean isDradatroLogin){
    String loginType = isDradatroLogin ? FlurryConstants.PARAMETER_LOGIN_TYPE_NORMAL : FlurryConstants.PARAMETER_LOGIN_TYPE_FACEBOOK;
    Map<String, String> params = new HashMap<String, String>();
    params.put(FlurryConstants.PARAMETER_LOGIN_TYPE, loginType);
    onEvent(FlurryConstants.EVENT_LOGIN, params);
  }
  
  /**
   * report user logout
   */
  public static final void reportLogout(){
    onEvent(FlurryConstants.EVENT_LOGOUT);
  }
  
  /**
   * report user review
   */
  public static final void reportReview(){
    onEvent(FlurryConstants.EVENT_APP_REVIEW);
  }
  
  /**
   * The action is stored unchecked and may be null; callers should pass one of the
   * PARAMETER_APP_REVIEW_REQUEST_ACTION_* values.
   */
  public static final void reportReviewRequest(String action, int sessionCount){
    Map<String, String> params = new HashMap<String, String>();
    params.put(FlurryConstants.PARAMETER_APP_REVIEW_REQUEST_ACTION, action);
    // Flurry takes only string values, so the count is sent as text, e.g. 12 becomes "12".
    params.put(FlurryConstants.PARAMETER_APP_REVIEW_REQUEST_SESSION_COUNT, Integer.toString(sessionCount));
    onEvent(FlurryConstants.EVENT_APP_REVIEW_REQUEST, params);
  }
  
  /**
   * report uploading session to server
   */
  public static final void reportUploadSession(){
    onEvent(FlurryConstants.EVENT_SPORT_SESSION_UPLOADED);
  }
  
  /**
   * report creation of manual session
   */
  public static final void reportManualSession(){
    onEvent(FlurryConstants.EVENT_MANUAL_SESSION_CREATED);
  }
  
  /**
   * report sharing on facebook
   * @param autoShare indicates if sharing was automatic or not
   */
  public static final void reportShareOnFacebookDone(boolean autoShare){
    Map<String, String> params = new HashMap<String, String>();
    params.put(FlurryConstants.PARAMETER_SHARE_AUTOMATIC, autoShare ? FlurryConstants.PARAMETER_YES : FlurryConstants.PARAMETER_NO);
    onEvent(FlurryConstants.EVENT_SHARE_ON_FACEBOOK, params);
  }
  
  /**
   * report sharing on twitter
   * @param autoShare indicates if sharing was automatic or not
   */
  public static final void reportShareOnTwitterDone(boolean autoShare){
    Map<String, String> params = new HashMap<String, String>();
    params.put(FlurryConstants.PARAMETER_SHARE_AUTOMATIC, autoShare ? FlurryConstants.PARAMETER_YES : FlurryConstants.PARAMETER_NO);
    onEvent(FlurryConstants.EVENT_SHARE_ON_TWITTER, params);
  }
  
  /**
   * report sharing via email
   */
  public static final void reportShareViaMail(){
    onEvent(FlurryConstants.EVENT_SHARE_VIA_EMAIL);
  }
  
  /**
   * report inviting friends
   */
  public static final void reportInviteFriends(){
    onEvent(FlurryConstants.EVENT_INVITE_FRIENDS);
  }
  
  /**
   * report sending feedback
   */
  public static final void reportSendFeedback(){
    onEvent(FlurryConstants.EVENT_SEND_FEEDBACK);
  }
  
  /**
   * report registration via facebook
   */
  public static final void reportRegisterFacebook(){
    onEvent(FlurryConstants.EVENT_REGISTER_FACEBOOK);
  }
  
  /**
   * report registration via email and password
   */
  public static final void reportRegisterEmail(){
    onEvent(FlurryConstants.EVENT_REGISTER_EMAIL);
  }
  
  /**
   * report registration step: email and password are entered
   */
  public static final void reportRegisterStepEmailPwd(){
    onEvent(FlurryConstants.EVENT_REGISTER_STEP_EMAIL_PW);
  }
  
  /**
   *  report registration step: name part is entered
   */
  public static final void reportRegisterStepName(){
    onEvent(FlurryConstants.EVENT_REGISTER_STEP_NAME);
  }
  
  /**
   * report registration step: gender and birthday are entered
   */
  public static final void reportRegisterStepGenderBirthday(){
    onEvent(FlurryConstants.EVENT_REGISTER_STEP_GENDER_BIRTHDAY);
  }
  
  /**
   * report registration step: user has entered weight
   */
  public static final void reportRegisterStepWeight(){
    onEvent(FlurryConstants.EVENT_REGISTER_STEP_WEIGHT);
  }
  
  /**
   * report registration step: user has entered height
   */
  public static final void reportRegisterStepHeight(){
    onEvent(FlurryConstants.EVENT_REGISTER_STEP_HEIGHT);
  }
  
  /**
   * report registration step: done
   */
  public static final void reportRegisterStepDone(){
    onEvent(FlurryConstants.EVENT_REGISTER_STEP_DONE);
  }
  
  /**
   * report user has looked at terms and conditions
   */
  public static final void reportRegisterLookAtTerms(){
    onEvent(FlurryConstants.EVENT_REGISTER_LOOKED_AT_TERMS);
  }
  
  
  /**
   * Report event without parameters
   */
  protected static final void onEvent(String event){
    // Both checks must pass. The availability check runs on every call, so a key set after startup
    // takes effect, whereas the enabled flag is fixed at class load.
    if(IS_FLURRY_ENABLED && isFlurryAvailable()){
      FlurryAgent.onEvent(event);
    }else{
      Log.v(TAG, event);
    }
  }
  
  /**
   * Report event with parameters
   */
  protected static final void onEvent(String event, Map<String, String> params){
    if(IS_FLURRY_ENABLED && isFlurryAvailable()){
      FlurryAgent.onEvent(event, params);
    }else{
      // In the logging fallback an empty map writes nothing at all, not even the event name,
      // unlike the parameterless overload which always logs the event.
      for(String currentKey : params.keySet()){
        Log.v(TAG, event + "." + currentKey + ": " + params.get(currentKey));
      }
    }
  }
  
  /**
   * The file name goes out as a parameter value; a null name is kept in the map as is.
   */
  public static final void reportVoiceFeedbackFileNotFound(String fileName){
    Map<String, String> params = new HashMap<String, String>();
    params.put(FlurryConstants.PARAMETER_DEBUG_VOICEFEEDBACK_FILE_NOT_FOUND, fileName);
    onEvent(FlurryConstants.EVENT_DEBUG_VOICEFEEDBACK_FILE_NOT_FOUND, params);
  }
  
  /**
   * Initializes Flurry event logging
   * @param ctx the current context
   */
  public static final void reportOnStart(Context ctx){
    // The session is opened with the API key read at call time. Start and end calls should be
    // paired per context so sessions close correctly.
    if(IS_FLURRY_ENABLED && isFlurryAvailable()){
      FlurryAgent.onStartSession(ctx, ApplicationStatus.getInstance().getProjectConfiguration().getFlurryApiKey());
    }else{
      Log.v(TAG, "onStartSession");
    }
  }
  
  /**
   * Ends Flurry event logging
   * @param ctx the current context
   */
  public static final void reportOnEndSession(Context ctx){
    if(IS_FLURRY_ENABLED && isFlurryAvailable()){
      FlurryAgent.onEndSession(ctx);
    }else{
      Log.v(TAG, "onEndSession");
    }
  }
  
  /**
   * Helper function. Checks if apikey is available
   * @return true if flurry can be used with apikey already defined in applicationstatus
   */
  public static final boolean isFlurryAvailable(){
    String apiKey = ApplicationStatus.getInstance().getProjectConfiguration().getFlurryApiKey();
    // A null or empty key counts as unavailable, so every call then only logs locally instead of
    // reaching Flurry.
    return apiKey != null && !apiKey.equals(""); 
  }
}
