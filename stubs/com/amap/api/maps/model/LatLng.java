// Stand-in for the AMap SDK (not available here): a latitude/longitude pair in degrees (Parcelable, as the app sends it in broadcasts).
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;

    /**
     * Keeps both values as given, where the AMap class clamps latitude to [-90, 90] and wraps
     * longitude into [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
