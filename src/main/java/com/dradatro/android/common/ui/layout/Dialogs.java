/*
 * Static factories that build the app's dialogs: progress dialogs, one- and two-button message
 * dialogs and a rating dialog built through DradatroAlertDialog, and number-picker dialogs that
 * edit a weight or height held in an Observable<Float>. The resource-id overloads resolve their
 * strings and delegate to the String overloads. The message builders return null when the activity
 * is null or when DradatroAlertDialog refuses to build. The picker dialogs show kg or lb, and cm
 * or feet and inches, and on OK convert back to kg or metres before writing the Observable and any
 * Preference summary. No builder shows its dialog; showDialog and dismissDialog do that, checking
 * the activity's state first.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.util.UnitConverter;
import com.dradatro.android.common.viewmodel.converter.HEIGHTFORMAT;

import gueei.binding.Observable;

public class Dialogs {
	/**
	 * Creates a default progress dialog
	 * 
	 * @param context
	 * @param resIdTextToShow
	 * @param cancelable
	 * @return a progressdialog with a custom text
	 */
	public static AlertDialog getProgressDialog(final Context context, final int resIdTextToShow, final boolean cancelable) {
		// Resolves the string resource and delegates, so both overloads return the same kind of
		// dialog.
		return Dialogs.getProgressDialog(context, context.getString(resIdTextToShow), cancelable);
	}
	
	/**
	 * Creates a default progress dialog
	 * 
	 * @param context
	 * @param textToShow
	 * @param cancelable
	 * @return a progressdialog with a custom text
	 */
	public static AlertDialog getProgressDialog(final Context context, final String textToShow, final boolean cancelable) {
		// ProgressDialog is a subclass of AlertDialog, so it can be returned as one; the caller
		// must still show it.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(textToShow);
		pd.setCancelable(cancelable);
		
		return pd;		
	}
	
	/**
	 * Returns null for a null activity, and also when title and buttonText are both empty, because
	 * DradatroAlertDialog then builds no dialog and getDialog stays null.
	 */
	public static final Dialog getSingleButtonDialog(final Activity activity, final String title, final String body, final String buttonText) {
		if (activity != null) {
			final DradatroAlertDialog customDialog = new DradatroAlertDialog(activity);
			// The only button is the positive one, and its listener dismisses the dialog; no
			// negative button, no image (0) and no negative listener are passed.
			customDialog.createDialog(title, body, buttonText, null, 0, new DradatroAlertDialog.PositiveButtonClickListener() {
				public void onClicked(DradatroAlertDialog dialog) {
					dialog.dismiss();
				}
			}, null);
			
			return customDialog.getDialog();
		}
		return null;
	}
	
	public static final Dialog getSingleButtonDialog(final Activity activity, final int idTitle, final int idBody, final int idButtonText) {
		if (activity != null) {
			// All three strings are resolved from resources before delegating, which needs the
			// non-null activity checked above.
			return getSingleButtonDialog(activity, activity.getString(idTitle), activity.getString(idBody), activity.getString(idButtonText));
		}
		return null;
	}
	
	/**
	 * A dialog with a title, a text and one button that closes it, all given as resources.
	 */
	public static final Dialog createDialog(final Activity activity, final int idTitle, final int idBody, final int idButtonText) {
		return getSingleButtonDialog(activity, idTitle, idBody, idButtonText);
	}
	
	/**
	 * Unlike the single-button dialog, clicks only reach the given listeners, so each listener
	 * must dismiss the dialog itself; a null listener leaves that button inert.
	 */
	public static final Dialog getTwoButtonDialog(final Activity activity, final String title, final String body, final String buttonTextPositive, final DradatroAlertDialog.PositiveButtonClickListener positiveButtonClickListener, final String buttonTextNegative, final DradatroAlertDialog.NegativeButtonClickListener negativeButtonClickListener) {
		if (activity != null) {
			final DradatroAlertDialog customDialog = new DradatroAlertDialog(activity);
			customDialog.createDialog(title, body, buttonTextPositive, buttonTextNegative, 0, positiveButtonClickListener, negativeButtonClickListener);
			
			return customDialog.getDialog();
		}
		return null;
	}
	
	public static final Dialog getTwoButtonDialog(final Activity activity, final int idTitle, final int idBody, final int idButtonTextPositive, final DradatroAlertDialog.PositiveButtonClickListener positiveButtonClickListener, final int idButtonTextNegative, final DradatroAlertDialog.NegativeButtonClickListener negativeButtonClickListener) {
		if (activity != null) {
			final String title = activity.getString(idTitle);
			final String body = activity.getString(idBody);
			final String positiveButtonText = activity.getString(idButtonTextPositive);
			final String negativeButtonText = activity.getString(idButtonTextNegative);
			
			return getTwoButtonDialog(activity, title, body, positiveButtonText, positiveButtonClickListener, negativeButtonText, negativeButtonClickListener);
		}
		return null;
	}
	
	/**
	 * actualValue is taken in kg. In imperial mode the picker works in whole pounds and the result
	 * is converted back to kg, so weight always receives kg.
	 */
	public static AlertDialog createWeightDialog(final Context context, float actualValue, final Observable<Float> weight, final boolean metric, final Preference preference) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogLayout = inflater.inflate(R.layout.popup_change_weight, null);
		final NumberPicker numberPicker = (NumberPicker) dialogLayout.findViewById(R.id.popup_change_weight__picker);
		final TextView unit = (TextView) dialogLayout.findViewById(R.id.popup_change_weight_unit);

		// Clamps the start value to the picker's 30–250 kg span before it is converted; e.g. 20
		// becomes 30.
		if (actualValue < 30) {
			actualValue = 30.0f;
		} else if (actualValue > 250) {
			actualValue = 250.0f;
		}
		
		if (!metric) {
			// imperial (lb)
			unit.setText(context.getResources().getString(R.string.lb_short));
			
			// 30-250kg in lb
			numberPicker.setRange(67, 551, Math.round(actualValue * 2.2046f));
			numberPicker.setBigStep(10);
		} else {
			// metric (kg)
			unit.setText(context.getResources().getString(R.string.kg_short));
			
			numberPicker.setRange(30, 250, Math.round(actualValue));
			numberPicker.setBigStep(5);
		}
 
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The value is read before the picker is closed. It is still in the displayed
				// unit, which is what the summary formatter is given together with the metric
				// flag.
				float val = numberPicker.getCurrent();
				numberPicker.onCloseNumberPicker();
				if (preference != null) {
					preference.setSummary(UnitConverter.getLocalizedWeightString(context, val, metric));
				}
				if (!metric) {
					// Converts back to kg: 154 lb / 2.2046 ≈ 69.85 kg, so a round trip through
					// pounds can move the stored value slightly.
					val = val / 2.2046f;
					weight.set(val);
				} else {
					weight.set(val);
				}
			}
		});
		AlertDialog dialog = builder.create();
		// Zero spacing makes the inflated layout fill the dialog body.
		dialog.setView(dialogLayout, 0, 0, 0, 0);
		
		LayoutInflater inflaterTitle = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewTitle = inflaterTitle.inflate(R.layout.popupheader, null, false);
		((TextView)viewTitle.findViewById(R.id.popup_txt_title)).setText(R.string.weight);
		// The popupheader view replaces the builder's title, which is never set.
		dialog.setCustomTitle(viewTitle);
		
		return dialog;
	}
	
	/**
	 * Height arrives in metres and is scaled to centimetres for the pickers; e.g. 1.8 becomes 180.
	 */
	public static AlertDialog createHeightDialog(final Context context, float actualValue, final Observable<Float> height, final boolean metric, final Preference preference) {
		actualValue = actualValue * 100;
		
		if (metric) {
			// metric
			return createHeightMetricDialog(context, actualValue, height, metric, preference);
		} else {
			// imperial
			return createHeightImperialDialog(context, actualValue, height, metric, preference);
		}
	}
	
	/**
	 * actualValue is in centimetres and, unlike the weight and imperial dialogs, it is not clamped
	 * here before setRange. The Observable parameter is named weight but receives the height in
	 * metres.
	 */
	public static AlertDialog createHeightMetricDialog(final Context context, float actualValue, final Observable<Float> weight, final boolean metric, final Preference preference) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogLayout = inflater.inflate(R.layout.popup_change_height_metric, null);
		final NumberPicker cmPicker = (NumberPicker) dialogLayout.findViewById(R.id.popup_change_height_metric__picker);
 
		cmPicker.setRange(120, 220, Math.round(actualValue));
		cmPicker.setBigStep(10);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cmPicker.onCloseNumberPicker();
				// Converts the picked centimetres to metres; e.g. 175 becomes 1.75.
				float val = cmPicker.getCurrent() / 100f;
				
				if(preference != null)
				{
					// The Observable is set inside the try, so if set throws, the summary is not
					// updated and the exception is only logged under the app's log tag.
					try
					{
						weight.set(Float.valueOf(val));
						preference.setSummary(HEIGHTFORMAT.formatValue(Float.valueOf(val), metric, context.getResources().getString(R.string.cm_short)));
					} catch (Exception e)
					{
						Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(),null,e);
					}
				}
				else
				{
					weight.set(Float.valueOf(val));
				}
			}
		});
 
		AlertDialog dialog = builder.create();
		dialog.setView(dialogLayout, 0, 0, 0, 0);
		
		LayoutInflater inflaterTitle = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewTitle = inflaterTitle.inflate(R.layout.popupheader, null, false);
		((TextView)viewTitle.findViewById(R.id.popup_txt_title)).setText(R.string.height);
		dialog.setCustomTitle(viewTitle);
		
		return dialog;
	}
	
	public static AlertDialog createHeightImperialDialog(final Context context, float actualValue, final Observable<Float> height, final boolean metric, final Preference preference) {		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogLayout = inflater.inflate(R.layout.popup_change_height_imperial, null);
		final NumberPicker feetPicker = (NumberPicker) dialogLayout.findViewById(R.id.popup_change_height_imperial__picker_feet);
		final NumberPicker inchesPicker = (NumberPicker) dialogLayout.findViewById(R.id.popup_change_height_imperial__picker_inches);
	
		// The bounds round to 122 and 218 cm; 121.92 cm is exactly 4 ft and 218.44 cm is 7 ft 2
		// in.
		int minVal = Math.round(121.92f);
		int maxVal = Math.round(218.44f);
		
		if (actualValue < minVal) {
			actualValue = minVal;
		} else if (actualValue > maxVal) {
			actualValue = maxVal;
		}
		
		// Converts cm to inches. Example: 180 cm gives about 70.87 in.
		float valInch = actualValue * 0.3937008f;
		
		// The cast applies to valInch before the division, so this is integer division: (int)
		// 70.87 = 70, and 70 / 12 = 5 ft.
		int feet = (int) valInch / 12;
		// The remainder keeps its fraction (70.87 % 12 ≈ 10.87), and the floor below gives 10, so
		// 180 cm starts at 5 ft 10 in.
		float inches = (valInch % 12);
		
		// Feet run from 4 to 7, the rounded foot values of 120 and 220 cm; inches from 0 to 11.
		feetPicker.setRange(Math.round(3.9370081f), Math.round(7.217848f), feet);
		inchesPicker.setRange(0, 11, (int) Math.floor(inches));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				feetPicker.onCloseNumberPicker();
				inchesPicker.onCloseNumberPicker();
				// Converts back to metres: 5 ft 10 in is 70 in × 2.54 / 100 = 1.778 m.
				double value = ((feetPicker.getCurrent() * 12d) + inchesPicker.getCurrent()) * 2.54d / 100;
				if(preference != null)
				{
					try {
						height.set((float)value);
						preference.setSummary(HEIGHTFORMAT.formatValue(Float.valueOf((float)value), metric, context.getResources().getString(R.string.cm_short)));
					} catch (Exception e) {
						Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(),null,e);
					}
				}
				else
				{
					height.set((float)value);
				}
			}
		});
		
		// The dialog is created before the change listeners are attached because they capture it
		// to toggle its OK button.
		final AlertDialog dialog = builder.create();
		
		feetPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
			@Override
			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
				// The picker ranges allow combinations outside 121.92–218.44 cm, e.g. 7 ft 3 in =
				// 87 in = 220.98 cm, so OK is disabled for them; 4 ft 0 in lands exactly on 121.92
				// cm and stays enabled.
				float val = ((feetPicker.getCurrent() * 12) + inchesPicker.getCurrent()) * 2.54f;
				
				if (val > 218.44f || val < 121.92f) {
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
				} else {
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		});
		
		inchesPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
			@Override
			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
				// Same check as the feet listener, since either picker can move the total across a
				// limit.
				float val = ((feetPicker.getCurrent() * 12) + inchesPicker.getCurrent()) * 2.54f;
				
				if (val > 218.44f || val < 121.92f) {
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
				} else {
					dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		});
		dialog.setView(dialogLayout, 0, 0, 0, 0);
		
		LayoutInflater inflaterTitle = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewTitle = inflaterTitle.inflate(R.layout.popupheader, null, false);
		((TextView)viewTitle.findViewById(R.id.popup_txt_title)).setText(R.string.height);
		dialog.setCustomTitle(viewTitle);
		
		return dialog;
	}
	
	
	/**
	 * Both title and body embed the app name. The three buttons map to rate now (positive), no
	 * (negative) and remind later (neutral), and no image is shown.
	 */
	public static Dialog createRatingDialog(final Activity activity, DradatroAlertDialog.PositiveButtonClickListener rateButtonListener, DradatroAlertDialog.NegativeButtonClickListener dismissButtonListener, DradatroAlertDialog.NeutralButtonClickListener remindLaterButtonListener) {
		DradatroAlertDialog dialog = new DradatroAlertDialog(activity);
		
        dialog.createDialog(
        		activity.getString(R.string.rate_title, ApplicationStatus.getInstance().getAppname(activity)), 
				activity.getString(R.string.rate_body, ApplicationStatus.getInstance().getAppname(activity)), 
				activity.getString(R.string.rate_now), 
				activity.getString(R.string.rate_no), 
				activity.getString(R.string.remind_me_later), 
				0, 
				rateButtonListener, 
				dismissButtonListener, 
				remindLaterButtonListener
        );
        
        Dialog result = dialog.getDialog();
        // The dialog is not cancelable, so back and outside touches cannot close it and the user
        // must press one of the three buttons.
        result.setCancelable(false);
        return result;
	}
	
	/**
	 * Shows a Dialog with the given Activity context.
	 * 
	 * @param activity
	 *        
	 * @param dialog
	 *        Dialog to show.
	 */
	public static void showDialog(Activity activity, Dialog dialog) {
		// Skipped for a finishing activity so a dialog is never attached to a window that is going
		// away; the activity itself must not be null here.
		if (dialog != null && !activity.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Dismisses a Dialog with the given Activity context.
	 * 
	 * @param activity
	 *        
	 * @param dialog
	 *        Dialog to dismiss.
	 */
	public static void dismissDialog(Activity activity, Dialog dialog) {
		// Every condition must hold, so this is a no-op for a null or finishing activity, a null
		// dialog or one not showing.
		if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
