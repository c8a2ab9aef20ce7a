// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder), which no registry serves: the
// address the geocoder (GeocodeSearch) finds for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String formatAddress;

    public RegeocodeAddress(String province, String city, String district, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** The district. */
    public String getDistrict() {
        return district;
    }

    /** The whole address, province to street. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
