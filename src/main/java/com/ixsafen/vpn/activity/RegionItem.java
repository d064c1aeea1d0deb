/*
 * Holds a region's data and carries it through a Parcel. The fields are written and read in one
 * fixed order: name, then the premium flag as a byte, then the country code.
 */
package com.ixsafen.vpn.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One server region of the list: its display name, whether it is premium, and its country code.
 */
public class RegionItem implements Parcelable {

    final String name;
    final boolean premium;
    final String countryCode;

    public RegionItem(String name, boolean premium, String countryCode) {
        this.name = name;
        this.premium = premium;
        this.countryCode = countryCode;
    }

    protected RegionItem(Parcel in) {
        // The reads must follow writeToParcel's order exactly; any nonzero byte means premium.
        this(in.readString(), in.readByte() != 0, in.readString());
    }

    public static final Creator<RegionItem> CREATOR = new Creator<RegionItem>() {
        @Override
        public RegionItem createFromParcel(Parcel in) {
            return new RegionItem(in);
        }

        @Override
        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // premium is stored as a byte, 1 for true and 0 for false, and read back by the Parcel
        // constructor.
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeString(countryCode);
    }
}
