/*
 * Holds three string fields, clock_id, event and trig_time, and carries them across an Android
 * Parcel. writeToParcel writes them in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.tencent.aiaudio.alarm;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseInfoBean implements Parcelable{

    private String clock_id;
    private String event;
    private String trig_time;

    /**
     * Reads must follow the same order as writeToParcel, or the field values come back swapped.
     */
    protected ResponseInfoBean(Parcel in) {
        clock_id = in.readString();
        event = in.readString();
        trig_time = in.readString();
    }

    /**
     * Android rebuilds Parcelable objects through this static CREATOR field; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<ResponseInfoBean> CREATOR = new Creator<ResponseInfoBean>() {
        @Override
        public ResponseInfoBean createFromParcel(Parcel in) {
            return new ResponseInfoBean(in);
        }

        @Override
        public ResponseInfoBean[] newArray(int size) {
            return new ResponseInfoBean[size];
        }
    };

    public String getClock_id() {
        return clock_id;
    }

    public String getEvent() {
        return event;
    }

    public String getTrig_time() {
        return trig_time;
    }

    public void setClock_id(String clock_id) {
        this.clock_id = clock_id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTrig_time(String trig_time) {
        this.trig_time = trig_time;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clock_id);
        dest.writeString(event);
        dest.writeString(trig_time);
    }
}
