/*
 * Builds and opens share actions for the current workout on Twitter, Facebook and email, taking
 * every figure from one SharingInformation held by a lazily created single instance. Callers set
 * or fill that information first, then call a share method with the current Activity, which
 * supplies the string resources and hosts any dialog. Twitter gets a prefilled tweet page in a
 * WebViewDialog, and email is handed to Email.shareByMail. Facebook first runs authorization, and
 * only when that completes does it assemble a feed post and open the feed dialog.
 */
package com.dradatro.android.pushup.sharing;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;
import com.dradatro.android.common.util.Email;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.pro.DradatroPushUpApplication;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseConstants;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.views.WebViewDialog;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHandler {
	/**
	 * Created on the first getInstance call and then kept for the life of the process; getInstance
	 * does no locking.
	 */
	private static ShareHandler instance = null;
	
	/**
	 * Starts as a fresh SharingInformation, and setSharingInformation replaces it wholesale. Each
	 * share method reads whichever object is current when it runs, including the Facebook callback
	 * that runs later.
	 */
	private SharingInformation sharingInformation = new SharingInformation();
	
	private ShareHandler() {}
	
	public static ShareHandler getInstance() {
		if(instance == null) {
			instance = new ShareHandler();
		}
		
		return instance;
	}
	
	public SharingInformation getSharingInformation() {
		return sharingInformation;
	}

	public void setSharingInformation(SharingInformation sharingInformation) {
		this.sharingInformation = sharingInformation;
	}



	public void shareOnTwitter(Activity activity) {
		// The push-up sum is formatted into sharing_tw and then URL-encoded with the
		// single-argument encode, which uses the platform default charset, so spaces become plus
		// signs and other unsafe characters become percent escapes.
		String feed = activity.getString(R.string.sharing_tw, sharingInformation.getSum());
		feed = URLEncoder.encode(feed);
		
		new WebViewDialog(activity, "http://twitter.com/intent/tweet?text=" + feed).show();
	}
	
	public void shareOnFacebook(final Activity activity) {
		DradatroPushUpApplication application = (DradatroPushUpApplication)activity.getApplication();
		final Facebook facebook = application.getFacebook();
		
		// Nothing is posted until authorization succeeds. The post is built inside onComplete, so
		// the sharing values are read at that moment, not when this method was called.
		facebook.authorize(activity, application.getPermissions(), -1, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				try {	
					Bundle bundle = new Bundle();
					
					// The in-memory session's internal id is looked up again in the SQLite store
					// to get the server id. If the store has no such row, the post simply carries
					// no link.
					long id = PushUpViewModel.getInstance().getMainViewModel().getSession().getInternalSessionId();
					Session session = SQLiteDatabaseStore.getInstance(activity).getSession(id); 
					if(session != null) {
						int serverSessionId = session.getServerSessionId();
						// For a server session id of 42, the path /sport-sessions/42 is appended
						// to the fixed host.
						String urlSession = "http://www.fitness-app.example" + String.format("/sport-sessions/%d", serverSessionId);
						bundle.putString("link", urlSession);
					}
					
					JSONObject properties = new JSONObject();
					// Training posts name the plan's goal and duration, and list today's sum, the
					// sets, the overall total and the current record.
					if(sharingInformation.getActivityType() == SQLiteDatabaseConstants.ActivityType.TRAINING) {
						bundle.putString("name", activity.getString(R.string.sharing_fb_name_training, 
								DradatroPushUpApplicationStatus.getInstance().getTrainingPlanGoal(),
								DradatroPushUpApplicationStatus.getInstance().getTrainingPlanDuration()));
						bundle.putString("caption", activity.getString(R.string.sharing_fb_caption));
						properties.put(activity.getString(R.string.sharing_fb_property_push_ups_today), 
								sharingInformation.getSum());
						properties.put(activity.getString(R.string.sharing_fb_property_sets), 
								sharingInformation.getSetsString());
						properties.put(activity.getString(R.string.sharing_fb_property_push_ups_overall), 
								sharingInformation.getOverall());
						properties.put(activity.getString(R.string.sharing_fb_property_record_current), 
								sharingInformation.getRecord());
					}
					else if(sharingInformation.getActivityType() == SQLiteDatabaseConstants.ActivityType.RECORD) {
						// A record attempt splits on isNewRecord. On success it reports getRecord
						// as the new record and getRecordOld as the previous one. On failure it
						// reports getRecord as the trial count and getRecordOld as the record
						// still standing.
						if(sharingInformation.isNewRecord()) {
							bundle.putString("name", activity.getString(R.string.sharing_fb_name_record_done));
							bundle.putString("caption", activity.getString(R.string.sharing_fb_caption));
							properties.put(activity.getString(R.string.sharing_fb_property_record_new),
									sharingInformation.getRecord());
							properties.put(activity.getString(R.string.sharing_fb_property_record_old),
									sharingInformation.getRecordOld());
							properties.put(activity.getString(R.string.sharing_fb_property_push_ups_overall), 
									sharingInformation.getOverall());
						}
						else {
							bundle.putString("name", activity.getString(R.string.sharing_fb_name_record_fail));
							bundle.putString("caption", activity.getString(R.string.sharing_fb_caption_record_fail));
							properties.put(activity.getString(R.string.sharing_fb_property_record_trial),
									sharingInformation.getRecord());
							properties.put(activity.getString(R.string.sharing_fb_property_record_current), 
									sharingInformation.getRecordOld());
							properties.put(activity.getString(R.string.sharing_fb_property_push_ups_overall), 
									sharingInformation.getOverall());
						}
					}
					// This is stored for every type, so a type matched by neither branch, such as
					// COMPETITION, gets no name or caption and the string {} here.
					bundle.putString("properties", properties.toString());
					bundle.putString("description", activity.getString(R.string.sharing_fb_description, activity.getString(R.string.app_name)));

					// One action entry holds a download label and the redirect URL from the
					// application status, wrapped in a one-element JSON array.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("name", activity.getString(R.string.sharing_fb_action_download));
					jsonObject.put("link", DradatroPushUpApplicationStatus.getInstance().getRtAppsRedirectUrl());
					JSONArray actions = new JSONArray();
					actions.put(jsonObject);
					bundle.putString("actions", actions.toString());
					
					// The listener passed here takes no action on any outcome of the feed dialog.
					facebook.dialog(activity, "feed", bundle, new FacebookDialogListener());
				}
				catch (JSONException ex) {
					// A JSONException from any put skips the dialog entirely, and the failure is
					// only logged.
					Log.e("Push Up App", "Error while trying to build facebook post", ex);
				}	
			}
			
			public void onCancel()
			{
			}
			
			public void onFacebookError(FacebookError e) {				
			}
			
			public void onError(DialogError e) {
			}			
		});
	}

	private class FacebookDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
		}
		
		public void onFacebookError(FacebookError e) {
		}
		
		public void onCancel() {
			
		}
		
		public void onError(DialogError e) {				
		}
	}
	
	/**
	 * The sum, the app's name and a fixed apps page address are the format arguments of mail_body,
	 * and Email.shareByMail decides how the mail is sent.
	 */
	public void shareByMail(Activity activity) {
		String text = activity.getString(R.string.mail_body,
				sharingInformation.getSum(),
				activity.getString(R.string.app_name),
				"http://www.fitness-app.example/apps");
		String title = activity.getString(R.string.mail_subject);
		Email.shareByMail(activity, title, text);
	}
}
