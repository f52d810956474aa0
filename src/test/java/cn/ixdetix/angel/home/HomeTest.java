/*
 * Robolectric tests of the newer home screen: the waiting-parcel count and nearest locker, the
 * bottom panel that an upward swipe on the padding strip opens, the person menu and wallet, and
 * how the nearest locker follows a new location fix. Most tests go through home(), which places
 * the device and starts the app's location client before logging in. Touches go in one of two
 * ways: through dispatchTouchEvent, which takes the view's full touch path, or straight into the
 * strip's OnTouchListener, so that the listener's return value can be checked. idle() moves the
 * looper clock to reach timers, while settle() runs the queued main-looper work without moving it.
 */
package cn.ixdetix.angel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.CommonAddressActivity;
import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.MyAddressActivity;
import cn.ixdetix.angel.activity.RepertoryActivity;
import cn.ixdetix.angel.activity.SettingActivity;
import cn.ixdetix.angel.activity.WalletActivity;
import cn.ixdetix.angel.adapter.MyBaseAdapter;
import cn.ixdetix.angel.widget.Panel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {
    private static final String CAB001 = "东门快递柜(北京市东城区示范街1号)";

    /**
     * The fix is set and the client started before login builds the activity, so the home screen
     * already has a position when it asks for the nearest locker.
     */
    private HomeActivityNormal home(String mobile, double lat, double lng) {
        placeDevice(lat, lng);
        app.mLocationClient.start();
        return login(mobile);
    }

    /**
     * Both the down time and the event time are now, and dispatch takes the view's full path, so
     * parent interception and any touch listener see the event; the method returns what dispatch
     * returns.
     */
    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Moves the paused main looper's clock forward and runs every task and delayed message that
     * falls due, which is how the panel's timers are reached.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Skips dispatch and feeds the listener a down at (x1,y1) and then an up at (x2,y2); it
     * returns the listener's answer to the up event, which tells a consumed gesture from an
     * ignored one.
     */
    private static boolean gesture(View pad, float x1, float y1, float x2, float y2) {
        View.OnTouchListener listener = shadowOf(pad).getOnTouchListener();
        long now = SystemClock.uptimeMillis();
        listener.onTouch(pad, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        return listener.onTouch(pad, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Lets the answers of the requests in flight arrive without moving the clock. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idling, each followed by a 10 ms real sleep, give about half a second of
        // wall time for answers from worker threads to post back; each round runs whatever has
        // arrived.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A 200-pixel upward drag (y 300 to 100) opens the panel. The background only turns clickable
     * once the opening callback has run, and settle() then lets the panel's list request finish
     * before the panel is returned.
     */
    private Panel swipeUpAndOpen(HomeActivityNormal home) throws InterruptedException {
        View pad = home.findViewById(R.id.view_paddingObjId_home);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 300);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        waitFor(home.findViewById(R.id.layout_backgroundId_home)::isClickable); // onPanelOpened ran
        settle();
        return home.findViewById(R.id.bottomPanel);
    }

    @Test
    public void homeShowsWaitingCountAndNearestLocker() {
        HomeActivityNormal home = home(USER, 39.9, 116.4);
        waitFor(() -> "3".equals(text(home, R.id.tv_UntreateExpressNo_Home))
                && CAB001.equals(text(home, R.id.tv_nearestBoxInfoId_homePart)));
        // Loading the count does not open the panel; only a swipe does.
        assertFalse(((Panel) home.findViewById(R.id.bottomPanel)).isOpen());
    }

    @Test
    public void swipeUpListsWaitingParcelsUntilTheBackgroundIsTouched() throws InterruptedException {
        HomeActivityNormal home = home(USER, 39.9, 116.4);
        waitFor(() -> "3".equals(text(home, R.id.tv_UntreateExpressNo_Home)));
        Panel panel = swipeUpAndOpen(home);
        ListView list = home.findViewById(R.id.panelContent);
        ListAdapter rows = list.getAdapter();
        // Expected status of each of the three waiting parcels, in the order the adapter returns
        // them.
        String[] statuses = {"已投递", "未签收", "投递失败"};
        assertEquals(statuses.length, rows.getCount());
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], ((TextView) rows.getView(i, null, list).findViewById(R.id.tv_statusId_home)).getText());
        }
        // Seven seconds is past the six-second self-close seen in the empty-panel test, so a
        // filled list must still be open here.
        idle(7000);
        assertTrue(panel.isOpen()); // the refresh timer runs only for an empty list
        // A single down on the background starts the close; the 700 ms that follow let it finish
        // and hide the list.
        touch(home.findViewById(R.id.layout_backgroundId_home), MotionEvent.ACTION_DOWN, 10, 10);
        idle(700);
        assertFalse(panel.isOpen());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void emptyPanelShowsTheRefreshRowAndClosesAfterSixSeconds() throws InterruptedException {
        // This account has no waiting parcels, so the adapter switches to the refresh type with
        // one row that holds the gif view.
        HomeActivityNormal home = home("13900000009", 39.9, 116.4);
        Panel panel = swipeUpAndOpen(home);
        ListView list = home.findViewById(R.id.panelContent);
        assertEquals(MyBaseAdapter.Type_HomeRefresh, ((MyBaseAdapter) list.getAdapter()).getType());
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.gif));
        // 5800 ms is just under six seconds and the added 1000 ms is past it, which brackets the
        // moment the panel closes itself.
        idle(5800);
        assertTrue(panel.isOpen());
        idle(1000);
        assertFalse(panel.isOpen());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void personMenuShowsTheMemberAndItsRowsOpenTheirScreens() {
        HomeActivityNormal home = login(USER);
        home.findViewById(R.id.iv_personId_home).performClick();
        assertTrue(home.findViewById(R.id.layout_walletId_person).isShown());
        assertEquals("10001", text(home, R.id.tv_memberId));
        assertEquals(USER, text(home, R.id.tv_account));
        // rows[i] must open screens[i]; getNextStartedActivity takes each click's intent off the
        // queue, so every loop pass sees only its own.
        int[] rows = {R.id.layout_usualAddrId_person, R.id.layout_walletId_person, R.id.layout_myPackageId_person,
                R.id.layout_settingId_person, R.id.layout_addressId_home};
        Class<?>[] screens = {CommonAddressActivity.class, WalletActivity.class, RepertoryActivity.class,
                SettingActivity.class, MyAddressActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void walletShowsTheBalance() {
        HomeActivityNormal home = login(USER);
        home.findViewById(R.id.iv_personId_home).performClick();
        home.findViewById(R.id.layout_walletId_person).performClick();
        WalletActivity wallet = waitStarted(home, WalletActivity.class);
        assertEquals("128.50", text(wallet, R.id.tv_balanceId_wallet));
        wallet.findViewById(R.id.iv_backId_wallet).performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void testScreenShowsItsList() {
        // Written fully qualified because the simple name Test would clash with the imported JUnit
        // annotation.
        cn.ixdetix.angel.activity.Test screen = Robolectric.buildActivity(cn.ixdetix.angel.activity.Test.class).setup().get();
        ListView list = screen.findViewById(R.id.panelContent);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.gif));
    }

    @Test
    public void onlyAnUpSwipeReloadsAndTapsAndSideSwipesDoNot() throws InterruptedException {
        HomeActivityNormal home = home(USER, 39.9, 116.4);
        waitFor(() -> "3".equals(text(home, R.id.tv_UntreateExpressNo_Home)));
        View pad = home.findViewById(R.id.view_paddingObjId_home);
        Panel panel = home.findViewById(R.id.bottomPanel);
        // Horizontal 200-pixel drags return false, while a downward drag, a small 20-pixel
        // tap-like move and an upward drag return true. The closed check after settle() shows that
        // none of the first four opened the panel; only the upward one does.
        assertFalse("left", gesture(pad, 300, 100, 100, 100));
        assertFalse("right", gesture(pad, 100, 100, 300, 100));
        assertTrue("down", gesture(pad, 100, 100, 100, 300));
        assertTrue("click", gesture(pad, 100, 100, 120, 90));
        settle();
        assertFalse(panel.isOpen());
        assertTrue("up", gesture(pad, 100, 300, 100, 100));
        waitFor(panel::isOpen);
    }

    @Test
    public void nearestLockerFollowsTheFix() {
        HomeActivityNormal home = home(USER, 39.9, 116.4);
        waitFor(() -> CAB001.equals(text(home, R.id.tv_nearestBoxInfoId_homePart)));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A second fix goes through the shadow LocationManager, and idle(10) delivers it, after
        // which the app's stored latitude reads back as the new value in text form.
        shadowOf(lm).simulateLocation(fix(39.9075, 116.4045));
        idle(10);
        assertEquals("39.9075", app.getLat());
        // The new fix alone does not change the locker text; getNearByBox queries again with it.
        home.getNearByBox(); // as onStart does when home comes back to the front
        waitFor(() -> "北苑快递柜(北京市东城区样板路20号)".equals(text(home, R.id.tv_nearestBoxInfoId_homePart)));
    }
}
