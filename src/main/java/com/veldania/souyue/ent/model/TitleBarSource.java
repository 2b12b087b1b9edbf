/*
 * Parcelable holder for up to five title-bar texts. writeToParcel writes them in a fixed order,
 * and CREATOR reads them back in that same order into a new instance. There are no setters, so the
 * fields are filled only by unparceling, and only the first two texts have getters.
 */
package com.veldania.souyue.ent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类TitleBarSource.java的实现描述：顶部菜单栏资源实体
 */
public class TitleBarSource implements Parcelable {

    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String fifthText;

    public final String getFirstText() {
        return firstText;
    }

    public final String getSecondText() {
        return secondText;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel, or the texts land in
        // the wrong fields. Null strings are written and read back as null.
        dest.writeString(firstText);
        dest.writeString(secondText);
        dest.writeString(thirdText);
        dest.writeString(fourthText);
        dest.writeString(fifthText);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TitleBarSource> CREATOR = new Parcelable.Creator<TitleBarSource>() {
        public TitleBarSource createFromParcel(Parcel source) {
            TitleBarSource titleBarSource = new TitleBarSource();
            titleBarSource.firstText = source.readString();
            titleBarSource.secondText = source.readString();
            titleBarSource.thirdText = source.readString();
            titleBarSource.fourthText = source.readString();
            titleBarSource.fifthText = source.readString();

            return titleBarSource;
        }

        public TitleBarSource[] newArray(int size) {
            return new TitleBarSource[size];
        }
    };
}
