// Stand-in for the AMap SDK (not available here): the address a reverse geocode finds.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress, cityCode, adCode;

    public RegeocodeAddress(String formatAddress, String cityCode, String adCode) {
        this.formatAddress = formatAddress;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
