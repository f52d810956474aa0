/*
 * Stand-in for the location SDK's fix object (package com.baidu.location).
 * A plain value: coordinates of one fix and the address parts found for it (null when unknown).
 * LocationClient fills it from Android's Location and Geocoder.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String street;
    private final String streetNumber;

    BDLocation(double latitude, double longitude, String country, String province, String city,
               String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
