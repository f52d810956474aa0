/*
 * Stand-in for the location SDK's geofence client (package com.baidu.location).
 * The app only creates it; nothing is called on it, so it holds nothing and does nothing.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
    public GeofenceClient(Context context) {
    }
}
