/*
 * Robolectric tests of the older HomeActivity, which shows the waiting parcels in a bottom Panel,
 * the nearest locker, a slide menu and a scan button. openHome logs in, places the device and
 * starts the location client before it builds the activity. scan clicks the sender icon, answers
 * the CaptureActivity intent with a locker code and waits for the activity class the caller
 * expects. One helper therefore covers both outcomes: PickUpActivity when the locker holds the
 * user's parcel, Send1NewActivity in the cases tested for an order form.
 */
package cn.ixdetix.angel.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.Object.NearbyBox;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.HomeActivity;
import cn.ixdetix.angel.activity.PickUpActivity;
import cn.ixdetix.angel.activity.Send1NewActivity;
import cn.ixdetix.angel.widget.Panel;
import cn.ixdetix.angel.widget.XCSlideMenu;

import com.zxing.activity.CaptureActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OldHomeTest extends AppTestCase {

    private HomeActivity openHome(String mobile) {
        login(mobile);
        placeDevice(39.9, 116.4);
        app.mLocationClient.start();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private <T extends Activity> T scan(HomeActivity home, String code, Class<T> next) {
        home.findViewById(R.id.iv_senderId_home).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", code));
        return waitStarted(home, next);
    }

    @Test
    public void homeShowsWaitingParcelsNearestLockerAndMenuAndScanOpensThePickup() {
        HomeActivity home = openHome(USER);
        ListView list = home.findViewById(R.id.panelContent);
        // The locker text starts with 正在 while the lookup runs, so the wait ends once both the
        // list and the locker name have loaded.
        waitFor(() -> list.getAdapter() != null && !text(home, R.id.tv_nearestBoxInfoId_homePart).startsWith("正在"));
        assertEquals("3", text(home, R.id.tv_UntreateExpressNo_Home));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("东门快递柜(北京市东城区示范街1号)", text(home, R.id.tv_nearestBoxInfoId_homePart));
        home.findViewById(R.id.layout_addressId_home).performClick();
        Intent address = shadowOf(home).getNextStartedActivity();
        // The address row passes the nearest box as the "nearbybox" parcelable; its getmBoxName
        // gives the address shown in brackets on the home text.
        NearbyBox nearest = marshalled(address.getExtras()).getParcelable("nearbybox");
        assertEquals("北京市东城区示范街1号", nearest.getmBoxName());

        XCSlideMenu menu = home.findViewById(R.id.slideMenu);
        // The person icon toggles the menu: the first click opens it and the second closes it.
        home.findViewById(R.id.iv_personId_home).performClick();
        assertTrue(menu.isOpen());
        assertEquals("10001", text(home, R.id.tv_memberId));
        assertEquals(USER, text(home, R.id.tv_account));
        home.findViewById(R.id.iv_personId_home).performClick();
        assertFalse(menu.isOpen());

        Panel panel = home.findViewById(R.id.bottomPanel);
        ImageView arrow = home.findViewById(R.id.iv_pullup_home);
        // The panel's first child is its handle. Each click toggles the panel, and after one
        // second of animation the arrow shows the drawable for the new state.
        panel.getChildAt(0).performClick(); // the handle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.isShown());
        assertEquals(R.drawable.shangla, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        panel.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.isOpen());
        assertEquals(R.drawable.shangla1, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        PickUpActivity pickup = scan(home, "CAB001", PickUpActivity.class);
        assertEquals("订单号：WB10001", text(pickup, R.id.tv_packageNo_pickup));
    }

    @Test
    public void scanWithNoParcelOpensTheOrderFormWithOrWithoutSavedAddresses() {
        // The first scan hits a locker with nothing for this user; the second account has no saved
        // addresses. Both end on the order form.
        scan(openHome(USER), "CAB003", Send1NewActivity.class);
        scan(openHome("13800000002"), "CAB001", Send1NewActivity.class);
    }
}
