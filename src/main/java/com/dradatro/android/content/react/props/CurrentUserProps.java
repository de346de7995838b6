/*
 * Collects the current user's profile, unit settings, access token and premium state into the
 * inherited bundle through chainable setters. Setters taking an object skip null, which leaves any
 * value set earlier in place. The subscription is a nested bundle that isPremium(false) removes,
 * so call order matters: subscription followed by isPremium(false) leaves no subscription, while
 * the reverse order keeps it.
 */
package com.dradatro.android.content.react.props;

import android.os.Bundle;

public class CurrentUserProps extends LaunchProps {

    public CurrentUserProps id(String id) {
        if (id != null) {
            bundle.putString(PropsKeys.CurrentUser.ID, id);
        }
        return this;
    }

    public CurrentUserProps firstName(String firstName) {
        if (firstName != null) {
            bundle.putString(PropsKeys.CurrentUser.FIRST_NAME, firstName);
        }
        return this;
    }

    public CurrentUserProps lastName(String lastName) {
        if (lastName != null) {
            bundle.putString(PropsKeys.CurrentUser.LAST_NAME, lastName);
        }
        return this;
    }

    public CurrentUserProps avatarUrl(String avatarUrl) {
        if (avatarUrl != null) {
            bundle.putString(PropsKeys.CurrentUser.AVATAR_URL, avatarUrl);
        }
        return this;
    }

    /**
     * The boxed Integer lets a caller pass null to leave the unit unset; a non-null value is
     * unboxed and stored as an int.
     */
    public CurrentUserProps unitSystemDistance(Integer unitSystem) {
        if (unitSystem != null) {
            bundle.putInt(PropsKeys.CurrentUser.UNIT_SYSTEM_DISTANCE, unitSystem);
        }
        return this;
    }

    public CurrentUserProps unitSystemTemperature(Integer unitSystem) {
        if (unitSystem != null) {
            bundle.putInt(PropsKeys.CurrentUser.UNIT_SYSTEM_TEMPERATURE, unitSystem);
        }
        return this;
    }

    public CurrentUserProps unitSystemWeight(Integer unitSystem) {
        if (unitSystem != null) {
            bundle.putInt(PropsKeys.CurrentUser.UNIT_SYSTEM_WEIGHT, unitSystem);
        }
        return this;
    }

    public CurrentUserProps accessToken(String accessToken) {
        if (accessToken != null) {
            bundle.putString(PropsKeys.CurrentUser.ACCESS_TOKEN, accessToken);
        }
        return this;
    }

    public CurrentUserProps isPremium(boolean isPremium) {
        bundle.putBoolean(PropsKeys.CurrentUser.IS_PREMIUM, isPremium);
        // A non-premium user keeps no subscription data, even if subscription was called earlier.
        if (!isPremium) {
            bundle.remove(PropsKeys.CurrentUser.SUBSCRIPTION);
        }
        return this;
    }

    public CurrentUserProps subscription(long paidContractSince, String status, long validFrom, long validTo) {
        // A fresh bundle replaces any earlier subscription as a whole; only status is optional, so
        // the three long fields are always written, 0 included.
        Bundle subscriptionProps = new Bundle();
        subscriptionProps.putLong(PropsKeys.CurrentUser.Subscription.PAID_CONTRACT_SINCE, paidContractSince);
        if (status != null) {
            subscriptionProps.putString(PropsKeys.CurrentUser.Subscription.STATUS, status);
        }
        subscriptionProps.putLong(PropsKeys.CurrentUser.Subscription.VALID_FROM, validFrom);
        subscriptionProps.putLong(PropsKeys.CurrentUser.Subscription.VALID_TO, validTo);
        bundle.putBundle(PropsKeys.CurrentUser.SUBSCRIPTION, subscriptionProps);
        return this;
    }


    @Override
    public String getKey() {
        return PropsKeys.CURRENT_USER;
    }
}
