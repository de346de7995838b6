/*
 * Turns Adjust SDK callbacks into sticky EventBus events. A changed attribution becomes a
 * DeeplinkData string wrapped in an AttributionChangedEvent. A received deeplink becomes a
 * UtmEvent built from its utm_ query parameters. When no user is logged in, the deeplink is also
 * stored as pending in AppSettingsHolder.settings. The SDK gets the login state back, so deeplinks
 * are launched only for logged-in users.
 */
package app.login;

import android.net.Uri;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public final class DeeplinkAttributionListener implements OnDeeplinkResponseListener,
        OnAttributionChangedListener {

    public static final ConstructorMarker DEFAULT = new ConstructorMarker((byte) 0);

    @Override
    public final void onAttributionChanged(AdjustAttribution attribution) {
        // A null attribution posts nothing. Each null field below becomes an empty string, so
        // DeeplinkData always receives non-null values.
        if (attribution != null) {
            String trackerName = attribution.trackerName;
            if (trackerName == null) {
                trackerName = "";
            }
            String trackerToken = attribution.trackerToken;
            if (trackerToken == null) {
                trackerToken = "";
            }
            String adgroup = attribution.adgroup;
            if (adgroup == null) {
                adgroup = "";
            }
            String campaign = attribution.campaign;
            if (campaign == null) {
                campaign = "";
            }
            String clickLabel = attribution.clickLabel;
            if (clickLabel == null) {
                clickLabel = "";
            }
            String creative = attribution.creative;
            if (creative == null) {
                creative = "";
            }
            String adid = attribution.adid;
            if (adid == null) {
                adid = "";
            }
            String network = attribution.network;
            if (network == null) {
                network = "";
            }
            // The arguments follow the constructor's order, not the order the fields were read:
            // network goes third, right after trackerToken.
            DeeplinkData deeplinkData = new DeeplinkData(trackerName, trackerToken, network,
                    campaign, adgroup, creative, clickLabel, adid);
            // A sticky post keeps this event for subscribers that register later. Each new
            // attribution replaces the previous sticky event of the same class.
            EventBus.getDefault().postSticky(new AttributionChangedEvent(deeplinkData.toString()));
        }
    }

    @Override
    public final boolean launchReceivedDeeplink(Uri uri) {
        // Login state is read first because it decides both whether the link is saved and what is
        // returned.
        User user = User.get();
        boolean loggedIn = user.isLoggedIn();
        if (uri != null) {
            if (!loggedIn) {
                // keep the deeplink so it can be handled later
                if (AppSettingsHolder.settings == null) {
                    AppSettingsHolder.settings = new AutoSharingState();
                }
                AppSettingsHolder.settings.pendingDeeplink.set(uri.toString());
            }
            // Only the five utm_ keys are read. For "?utm_source=mail&ref=x", source becomes
            // "mail" and ref is ignored.
            UtmParameters utmParameters = new UtmParameters((byte) 0);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String it : queryParameterNames) {
                    if (it == null) {
                        continue;
                    }
                    switch (it) {
                        case "utm_content":
                            utmParameters.content = uri.getQueryParameter(it);
                            break;
                        case "utm_campaign":
                            utmParameters.campaign = uri.getQueryParameter(it);
                            break;
                        case "utm_term":
                            utmParameters.term = uri.getQueryParameter(it);
                            break;
                        case "utm_medium":
                            utmParameters.medium = uri.getQueryParameter(it);
                            break;
                        case "utm_source":
                            utmParameters.source = uri.getQueryParameter(it);
                            break;
                        default:
                    }
                }
            }
            // Posted for every non-null uri, even one with no utm_ keys.
            EventBus.getDefault().postSticky(new UtmEvent(utmParameters.toString()));
        }
        // Returned even for a null uri. True lets the Adjust SDK open the link itself.
        return loggedIn;
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        /**
         * The byte argument is ignored and only selects this public constructor.
         */
        public ConstructorMarker(byte b) {
            this();
        }
    }
}
