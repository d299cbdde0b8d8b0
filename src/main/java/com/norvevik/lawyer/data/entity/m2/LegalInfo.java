/*
 * Query result Gson builds from getJudInfo and getLegalInfo; being Parcelable, it can travel in an
 * Intent or Bundle.
 */
package com.norvevik.lawyer.data.entity.m2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 法规或案例的查询结果：标题与网页地址。
 */
public class LegalInfo implements Parcelable {
    public String title;
    public String url;

    /**
     * Fields must be read in the order writeToParcel writes them, title then url; swapping either
     * side would mix the two strings.
     */
    protected LegalInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<LegalInfo> CREATOR = new Creator<LegalInfo>() {
        @Override
        public LegalInfo createFromParcel(Parcel in) {
            return new LegalInfo(in);
        }

        @Override
        public LegalInfo[] newArray(int size) {
            return new LegalInfo[size];
        }
    };
}
