/*
 * Computes the distance in metres between two latitude/longitude points given in degrees, treating
 * the Earth as a sphere of the equatorial radius.
 */
package cn.ixdetix.angel.util;

public class MapDistance {

    private static final double EARTH_RADIUS = 6378137.0;

    public static double getGPS_distance(double lat1, double lng1, double lat2, double lng2) {

        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * Math.PI / 180.0;
        // Haversine formula: a and b are the latitude and longitude differences in radians, and
        // dis is the central angle in radians.
        double dis = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        dis = dis * EARTH_RADIUS;
        // Keeps four decimals, e.g. 1234.567891 becomes 12345678.91, rounds to 12345679 and is
        // divided back to 1234.5679.
        dis = Math.round(dis * 10000) / 10000.0;
        return dis;
    }


    private double gps2d(double lat_a, double lng_a, double lat_b, double lng_b) {

        double d = 0;
        lat_a = lat_a * Math.PI / 180;
        lng_a = lng_a * Math.PI / 180;
        lat_b = lat_b * Math.PI / 180;
        lng_b = lng_b * Math.PI / 180;

        d = Math.sin(lat_a) * Math.sin(lat_b) + Math.cos(lat_a) * Math.cos(lat_b) * Math.cos(lng_b - lng_a);
        d = Math.sqrt(1 - d * d);
        // Spherical sine rule gives the angle at point a between its meridian and the path to b;
        // asin keeps it within -90 to 90 degrees.
        d = Math.cos(lat_b) * Math.sin(lng_b - lng_a) / d;
        d = Math.asin(d) * 180 / Math.PI;

        return d;
    }

}
