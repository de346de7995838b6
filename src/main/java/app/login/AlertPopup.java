/*
 * Builds and shows a default alert popup with a header, a body, an optional image and up to three
 * buttons. show checks its arguments and then creates a BasePopup whose buildView calls createView
 * and stores the result in the public view field. createView inflates the layout, fills the texts,
 * shows or hides the image, and wires each button through bindButton to one shared
 * PopupClickListener. setImage only has an effect after BasePopup has built the view.
 */
package app.login;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Default alert popup with a header, a body, an optional image and up to three buttons.
 */

public final class AlertPopup {

    // <editor-fold defaultstate="collapsed" desc="Subclasses - Listeners">
    
    public interface ButtonListener {
        /**
         * Each listener receives the owning AlertPopup; createView passes this instance and all
         * three listeners to PopupClickListener.
         */
        void onClick(AlertPopup popup);
    }
    
    public interface CancelListener {
        void onClick(AlertPopup popup);
    }
    
    public interface DismissListener {
        void onClick(AlertPopup popup);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Variables">
    
    private final Activity activity;
    
    /**
     * Replaced on every show call that passes both checks; an early return leaves the earlier
     * value untouched.
     */
    public BasePopup popup;
    
    /**
     * Assigned inside buildView, so it stays null until BasePopup builds the view.
     */
    public View view;
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Constructor">
    
    public AlertPopup(Activity activity) {
        this.activity = activity;
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Functions">
    
    public final void show(final String header, final String body, final String positive,
                           final String negative, final ButtonListener buttonListener,
                           final CancelListener cancelListener,
                           final DismissListener dismissListener) {
        boolean nullHeader;
        // A null or empty header makes show return silently, with no popup and no error.
        nullHeader = header == null || header.length() == 0;
        if (nullHeader) {
            return;
        }
        // At least one of the positive or negative buttons is needed
        final boolean noButtons = (positive == null || positive.length() == 0)
                && (negative == null || negative.length() == 0);
        // Example: positive "" and negative null give true, so show returns; positive "OK" alone
        // is enough to continue.
        if (noButtons) {
            return;
        }
        // show passes a null neutral text and image 0, so the neutral button and the image are
        // hidden unless setImage is called later.
        this.popup = new BasePopup(this.activity) {
            @Override
            protected final View buildView() {
                AlertPopup.this.view = AlertPopup.this
                        .createView(header, body, positive, negative, null, 0, buttonListener, cancelListener, dismissListener);
                return AlertPopup.this.view;
            }
        };
    }
    
    public final View createView(final String header, final String body, final String positive,
                                 final String negative, final String neutral, final int image,
                                 final ButtonListener buttonListener,
                                 final CancelListener cancelListener, final DismissListener dismissListener) {
        // The system service named "layout_inflater" is the LayoutInflater, which is cast on the
        // next line.
        final Object object = this.activity.getSystemService("layout_inflater");
        // The layout is inflated with no parent view.
        final View view = ((LayoutInflater) object).inflate(AppResources.layout.popup_default_alert, null);
        ((TextView) view.findViewById(AppResources.id.popup_default_header)).setText(header);
        ((TextView) view.findViewById(AppResources.id.popup_default_alert_body)).setText(body);
        // Zero means no image resource, so the image view is set to GONE and takes no space;
        // setImage can make it visible again.
        if (image != 0) {
            ((ImageView) view.findViewById(AppResources.id.popup_default_alert_image)).setImageResource(image);
        } else {
            ((ImageView) view.findViewById(AppResources.id.popup_default_alert_image)).setVisibility(View.GONE);
        }
        // A single listener instance serves all three buttons.
        final PopupClickListener popupClickListener = new PopupClickListener(this, buttonListener, cancelListener, dismissListener);
        bindButton(view, AppResources.id.popup_default_positive, positive, popupClickListener);
        bindButton(view, AppResources.id.popup_default_negative, negative, popupClickListener);
        bindButton(view, AppResources.id.popup_default_neutral, neutral, popupClickListener);
        return view;
    }
    
    /**
     * If the layout has no view with this id, nothing happens. Null or empty text hides the button
     * and leaves it without a click listener.
     */
    private static void bindButton(final View view, final int id, final String text,
                                   final View.OnClickListener listener) {
        final View buttonView = view.findViewById(id);
        if (buttonView != null) {
            final boolean nullText = text == null || text.length() == 0;
            if (nullText) {
                buttonView.setVisibility(View.GONE);
            } else {
                ((Button) buttonView).setText(text);
                buttonView.setOnClickListener(listener);
            }
        }
    }
    
    /**
     * Does nothing before buildView has run. Otherwise it swaps in the drawable and forces the
     * image VISIBLE, undoing the GONE set when image was 0.
     */
    public final void setImage(Drawable drawable) {
        if (this.view == null) {
            return;
        }
        View view = this.view.findViewById(AppResources.id.popup_default_alert_image);
        if (view != null) {
            ((ImageView) view).setImageDrawable(drawable);
            view.setVisibility(View.VISIBLE);
        }
    }
    
    // </editor-fold>
    
}
