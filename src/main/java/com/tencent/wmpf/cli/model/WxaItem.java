/*
 * Parcelable holder for a mini-program's app id and icon URL, passed to the provider delegate on
 * add requests. writeToParcel and the Parcel constructor must keep the same field order, appId
 * then appIconURL, so adding a field means changing both.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WxaItem implements Parcelable {

    public String appId;
    public String appIconURL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appIconURL);
    }

    public WxaItem() {
    }

    protected WxaItem(Parcel in) {
        this.appId = in.readString();
        this.appIconURL = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances on the receiving side.
     */
    public static final Parcelable.Creator<WxaItem> CREATOR = new Parcelable.Creator<WxaItem>() {
        @Override
        public WxaItem createFromParcel(Parcel source) {
            return new WxaItem(source);
        }

        @Override
        public WxaItem[] newArray(int size) {
            return new WxaItem[size];
        }
    };
}
