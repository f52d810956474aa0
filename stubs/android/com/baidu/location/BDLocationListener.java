/*
 * Stand-in for the location SDK's listener interface (package com.baidu.location).
 * Receives each fix that LocationClient delivers.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
