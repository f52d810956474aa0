/*
 * Robolectric test of the nearby-locker flow. The device is placed at a point and the location
 * client started. After login, the home screen's nearest-locker summary finishes loading and the
 * address screen must list lockers nearest first, with distances in metres. Moving the device far
 * away and refreshing must leave the list empty with a toast. clickText is shared with
 * CommonAddressTest.
 */
package cn.ixdetix.angel.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.Object.NearbyBox;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.MyAddressActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NearbyLockersTest extends AppTestCase {

    @Test
    public void nearbyLockersNearestFirst() {
        // The device is placed before the location client starts, so the first fix it hears is
        // this point and its geocoded address.
        placeDevice(39.9, 116.4);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        app.mLocationClient.start();
        HomeActivityNormal home = login(USER);
        // Waits until the summary no longer starts with "正在", meaning the nearest-locker lookup
        // has finished.
        waitFor(() -> !text(home, R.id.tv_nearestBoxInfoId_homePart).startsWith("正在"));

        home.findViewById(R.id.layout_addressId_home).performClick();
        MyAddressActivity screen = waitStarted(home, MyAddressActivity.class);
        // The extras go through marshalled so the NearbyBox is read back from a parcel, as in a
        // real start, not shared in memory.
        NearbyBox nearest = marshalled(screen.getIntent().getExtras()).getParcelable("nearbybox");
        assertEquals("东门快递柜", nearest.getmBoxNumber());
        assertEquals("中国北京市东城区示范街1号", text(screen, R.id.tv_myLocationId_myaddress));
        ListView list = screen.findViewById(R.id.lv_nearbyBoxListId_myaddress);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_boxNumberId_myaddress)).getText().toString());
            // Each distance label must end with "米"; the names must come back in the order closest
            // first.
            assertTrue(((TextView) row.findViewById(R.id.tv_boxDistanceId_myaddress)).getText().toString().endsWith("米"));
        }
        assertEquals(Arrays.asList("东门快递柜", "北苑快递柜", "南桥快递柜"), names);

        // A fix far from every locker; the wait on getLat ensures the application has stored it
        // before refresh is tapped.
        shadowOf(lm).simulateLocation(fix(30.0, 120.0));
        waitFor(() -> "30.0".equals(app.getLat()));
        ListAdapter before = list.getAdapter();
        clickText(screen, "刷新");
        // Refresh must install a new adapter, so the test waits until the adapter object changes.
        waitFor(() -> list.getAdapter() != before);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("附近没有快递柜", ShadowToast.getTextOfLatestToast());

        clickText(screen, "返回");
        assertTrue(screen.isFinishing());
    }

    /**
     * Clicks the first view in the activity's window whose text matches the label; with no match,
     * found.get(0) throws and the test fails.
     */
    static void clickText(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
