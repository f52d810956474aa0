/*
 * Robolectric tests for the saved-address screen, reached as a user would: login, then the
 * usual-address entry on the home screen. They check that both tab lists load the server's
 * addresses for that mobile and that rows open the edit screen. They check that the radio tabs,
 * the ViewPager and the underline indicators stay in step, and that a row scrolled off the first
 * screenful still reports its adapter position. They also check that the tab activities, hosted by
 * a LocalActivityManager, are paused and destroyed with the host.
 */
package cn.ixdetix.angel.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.AddSenderAddressActivity;
import cn.ixdetix.angel.activity.CommonAddressActivity;
import cn.ixdetix.angel.activity.HomeActivityNormal;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CommonAddressTest extends AppTestCase {

    /**
     * Before each test, Flags' static feature-flag holder is replaced by a fake in which the
     * SDK-based context flag is off.
     */
    @Before
    public void noSdkSandbox() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    @Test
    public void tabsListSavedAddresses() {
        CommonAddressActivity screen = open(USER);
        ListView senders = list(screen, 0);
        ListView recipients = list(screen, 1);
        // Data arrives from the server asynchronously, so the test waits until each list holds its
        // two rows before reading them.
        waitFor(() -> senders.getAdapter().getCount() == 2 && recipients.getAdapter().getCount() == 2);
        View row = senders.getAdapter().getView(1, null, senders);
        assertEquals("张三", rowText(row, R.id.tv_nameId_commonAddr));
        assertEquals("13800000001", rowText(row, R.id.tv_phoneNumId_commonAddr));
        assertEquals("北京市朝阳区样板路88号", rowText(row, R.id.tv_addrId_commonAddr));
        row = recipients.getAdapter().getView(0, null, recipients);
        assertEquals("李四", rowText(row, R.id.tv_nameId_commonAddr));
        assertEquals("上海市浦东新区测试大道100号", rowText(row, R.id.tv_addrId_commonAddr));

        // Tapping modify must send an implicit intent whose MODIFY action resolves to
        // AddSenderAddressActivity, and that activity must set up from it without failing.
        row.findViewById(R.id.layout_modify_commonAddr).performClick();
        Intent modify = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.ixdetix.ActivityUpdateMessage.MODIFY", modify.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(modify, 0);
        assertEquals(AddSenderAddressActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(AddSenderAddressActivity.class, modify).setup();

        // The "新增" button starts the add screen and "返回" finishes the host, both found by their
        // visible text.
        NearbyLockersTest.clickText(screen, "新增");
        waitStarted(screen, AddSenderAddressActivity.class);
        NearbyLockersTest.clickText(screen, "返回");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tabAndPageKeptInStep() {
        // This mobile has no saved addresses on the server, so both lists are expected to stay
        // empty.
        CommonAddressActivity screen = open("13800000002");
        ViewPager pager = screen.findViewById(R.id.viewpager);
        RadioButton senderTab = screen.findViewById(R.id.a1);
        RadioButton recipientTab = screen.findViewById(R.id.a2);

        // The tab click must move the pager, and the pager move must check the tab; i1 and i2 are
        // the indicators that swap between VISIBLE and INVISIBLE.
        recipientTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.i2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.i1).getVisibility());

        pager.setCurrentItem(0);
        assertTrue(senderTab.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.i1).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.i2).getVisibility());

        ListView senders = list(screen, 0);
        ListView recipients = list(screen, 1);
        // Waits for one log entry per list under the "获取常用地址" tag, so both requests have finished
        // before the empty counts are checked.
        waitFor(() -> ShadowLog.getLogsForTag("获取常用地址").size() == 2);
        assertEquals(0, senders.getAdapter().getCount());
        assertEquals(0, recipients.getAdapter().getCount());
    }

    @Test
    public void rowBelowTheFirstScreenfulCanBeTapped() {
        CommonAddressActivity screen = open("13900000003");
        ListView senders = list(screen, 0);
        waitFor(() -> senders.getAdapter().getCount() == 6);
        // Scrolls so the sixth sender row is in view; idling 100 ms lets the list lay out again.
        senders.setSelection(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the scrolled list out
        // Fewer than six children proves rows are recycled, so child index and adapter position
        // differ and the click must report position 5.
        assertTrue(senders.getChildCount() < 6);
        senders.performItemClick(senders.getChildAt(senders.getChildCount() - 1), 5, 0);
        assertEquals("position====5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabScreensFollowTheHostsPauseAndDestroy() {
        // Logging in first puts a user in place before the host is built directly, without going
        // through the home screen.
        login(USER);
        ActivityController<CommonAddressActivity> host = Robolectric.buildActivity(CommonAddressActivity.class).setup();
        // The tab activities are read from the host's private LocalActivityManager field
        // "manager".
        LocalActivityManager tabs = ReflectionHelpers.getField(host.get(), "manager");
        Activity senders = tabs.getActivity("SenderAddressActivity");
        Activity shown = tabs.getCurrentActivity();
        assertTrue(shown.isResumed());
        // Pausing the host must pause the shown tab, and destroying it must destroy both the
        // sender tab and the shown one.
        host.pause();
        assertFalse(shown.isResumed());
        host.stop().destroy();
        assertTrue(senders.isDestroyed());
        assertTrue(shown.isDestroyed());
    }

    /**
     * Logs in with that mobile, taps the usual-address entry on the home screen and returns the
     * started CommonAddressActivity.
     */
    private CommonAddressActivity open(String mobile) {
        HomeActivityNormal home = login(mobile);
        home.findViewById(R.id.layout_usualAddrId_person).performClick();
        return waitStarted(home, CommonAddressActivity.class);
    }

    private static ListView list(CommonAddressActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The page is found by pager child index, so this assumes the pager's children are kept in
        // page order.
        return pager.getChildAt(page).findViewById(R.id.lv_AddrListId_SenderAddr);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
