package com.dradatro.android.friends;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the friends screens and their sync behave: the user to highlight, whether to sync when the
 * screen is shown, and how many friendships one sync request asks for.
 */
public class FriendsConfiguration implements Parcelable {

    public String userIdToHighlight;
    public boolean syncFriendsWhenShown;
    public int syncPageSize = 50;

    public FriendsConfiguration() {
    }

    private FriendsConfiguration(Parcel in) {
        userIdToHighlight = in.readString();
        syncFriendsWhenShown = in.readInt() != 0;
        syncPageSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIdToHighlight);
        dest.writeInt(syncFriendsWhenShown ? 1 : 0);
        dest.writeInt(syncPageSize);
    }

    public static final Creator<FriendsConfiguration> CREATOR = new Creator<FriendsConfiguration>() {
        @Override
        public FriendsConfiguration createFromParcel(Parcel in) {
            return new FriendsConfiguration(in);
        }

        @Override
        public FriendsConfiguration[] newArray(int size) {
            return new FriendsConfiguration[size];
        }
    };
}
