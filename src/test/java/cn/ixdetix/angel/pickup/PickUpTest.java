/*
 * Robolectric tests of picking up a parcel after scanning a locker code. The scanner is stubbed by
 * answering the CaptureActivity intent with a "result" extra, after which the home screen either
 * opens PickUpActivity or shows a toast. The cases are a pickup that lowers the waiting count, a
 * locker holding nothing for the user, an unreachable server, a pickup refused because another
 * screen took the parcel first, and the panel row that opens the waiting list. deliverScan must
 * follow the action that launched the scanner, because it takes that started intent off the queue.
 */
package cn.ixdetix.angel.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.PickUpActivity;
import cn.ixdetix.angel.activity.UnTreatedActivity;
import cn.ixdetix.angel.util.RequestUrl;

import com.zxing.activity.CaptureActivity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PickUpTest extends AppTestCase {

    @Test
    public void scanAndPickUp() {
        HomeActivityNormal home = login(USER);
        // Waiting for 3 first makes sure the later drop to 2 comes from this pickup.
        waitFor(() -> text(home, R.id.tv_UntreateExpressNo_Home).equals("3"));
        home.findViewById(R.id.iv_senderId_home).performClick();
        PickUpActivity pickUp = scan(home, "CAB001");
        assertEquals("订单号：WB10001", text(pickUp, R.id.tv_packageNo_pickup));
        // Started without a parcel extra, PickUpActivity finishes at once.
        assertTrue(Robolectric.buildActivity(PickUpActivity.class).setup().get().isFinishing()); // no parcel handed on

        pickUp.findViewById(R.id.iv_pickupOkId_pickup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_off_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Closing the confirmation dialog also finishes the pickup screen.
        assertTrue(pickUp.isFinishing());

        // The upward swipe reloads the waiting count.
        swipeUp(home);
        waitFor(() -> text(home, R.id.tv_UntreateExpressNo_Home).equals("2"));
    }

    @Test
    public void lockerWithoutParcelEndsInNoParcelToast() {
        // this account has nothing in CAB002 (success without data) and no addresses, so both address checks run
        HomeActivityNormal home = login("13800000002");
        // A down and then an up on this button launch the scanner, which deliverScan checks.
        touch(home.findViewById(R.id.btn_touchId), MotionEvent.ACTION_DOWN, 0);
        touch(home.findViewById(R.id.btn_touchId), MotionEvent.ACTION_UP, 0);
        deliverScan(home, "CAB002");
        waitForToast("没有您的待收快件");
    }

    @Test
    public void serverUnreachable() throws Exception {
        HomeActivityNormal home = login(USER);
        // Port 0 binds a free port; once the try block closes it, nothing listens there, so
        // requests to the rewritten base URL fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            RequestUrl.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/app";
        }
        home.findViewById(R.id.iv_senderId_home).performClick();
        deliverScan(home, "CAB001");
        waitForToast("网络异常，获取快件信息失败");
    }

    @Test
    public void pickUpRefusedKeepsTheScreen() {
        HomeActivityNormal home = login(USER);
        home.findViewById(R.id.iv_senderId_home).performClick();
        PickUpActivity pickUp = scan(home, "CAB001");
        // A second screen built from the same intent picks up the parcel first, so the first
        // screen's later attempt is refused and that screen stays open.
        PickUpActivity meanwhile = Robolectric.buildActivity(PickUpActivity.class, pickUp.getIntent()).setup().get();
        meanwhile.findViewById(R.id.iv_pickupOkId_pickup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        pickUp.findViewById(R.id.iv_pickupOkId_pickup).performClick();
        waitForToast("该快件不在待取状态");
        assertFalse(pickUp.isFinishing());
    }

    @Test
    public void panelRowOpensWaitingParcels() {
        HomeActivityNormal home = login(USER);
        swipeUp(home);
        ListView panelList = home.findViewById(R.id.panelContent);
        waitFor(() -> {
            // Each poll also moves the clock 100 ms, so the panel's delayed work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return panelList.getAdapter() != null && panelList.getAdapter().getCount() == 3;
        });
        panelList.getAdapter().getView(0, null, panelList).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(UnTreatedActivity.class.getName(), started.getComponent().getClassName());

        // The detail screen is built from the extras the row click put on its intent, passed
        // through marshalled first.
        UnTreatedActivity detail = Robolectric.buildActivity(UnTreatedActivity.class,
                new Intent(app, UnTreatedActivity.class).putExtras(marshalled(started.getExtras()))).setup().get();

        ListView list = detail.findViewById(R.id.lv_untreatedId_untreated);
        assertEquals(3, list.getAdapter().getCount());
        String[] waybills = {"WB10001", "WB10002", "WB10003"};
        for (int i = 0; i < waybills.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(waybills[i], ((TextView) row.findViewById(R.id.tv_orderNumId_home)).getText().toString());
        }
    }

    private PickUpActivity scan(HomeActivityNormal home, String code) {
        deliverScan(home, code);
        return waitStarted(home, PickUpActivity.class);
    }

    private void deliverScan(HomeActivityNormal home, String code) {
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner is started for a result with request code 0; receiveResult then returns the
        // scanned code in the "result" extra.
        assertEquals(0, shadowOf(home).getNextStartedActivityForResult().requestCode);
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    private void swipeUp(HomeActivityNormal home) {
        View strip = home.findViewById(R.id.view_paddingObjId_home);
        touch(strip, MotionEvent.ACTION_DOWN, 300);
        touch(strip, MotionEvent.ACTION_UP, 100);
    }

    /**
     * x is fixed at 10 and only y varies, so swipeUp's 300 to 100 is a 200-pixel upward drag; the
     * event is recycled after dispatch.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
