/*
 * Robolectric tests of the app's start path. A first start shows three guide pages, whose start
 * button leads through the splash screen to login. A later start finishes the guide at once and
 * goes to the splash screen. A saved login survives a simulated process restart and sends the
 * splash screen to home, with the device fix and its address copied into the app.
 */
package cn.ixdetix.angel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.GuideActivity;
import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.LoginActivity;
import cn.ixdetix.angel.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsThreeGuidePagesThenLoginAndLaterStartsSkipTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guideView_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages; idling lets the page change finish before the
        // start button is tapped.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.bt_startNowId_guide).performClick();
        SplashScreen splash = waitStarted(guide, SplashScreen.class);
        assertTrue(guide.isFinishing());
        waitStarted(splash, LoginActivity.class);

        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The second guide finishes itself at once because the guide was already seen.
        assertTrue(second.isFinishing());
        waitStarted(second, SplashScreen.class);
    }

    @Test
    public void savedLoginStartsAtHomeAndTheFixReachesTheApp() {
        login(USER);
        // Clearing the in-memory fields and running onCreate again means the values checked below
        // must come from saved data.
        app.setAccount(null);
        app.setMemberId(null);
        app.setBalance(null);
        app.onCreate(); // the next start of the process

        // The place is set before the splash starts, so the location start can deliver it as the
        // last known fix.
        placeDevice(39.9, 116.4);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        HomeActivityNormal home = waitStarted(splash, HomeActivityNormal.class);
        assertEquals(USER, app.getAccount());
        assertEquals("10001", app.getMemberId());
        assertEquals("128.50", app.getBalance());
        assertEquals(1, app.getHavePaypassword());
        assertEquals("39.9", app.getLat());
        assertEquals("116.4", app.getLng());
        // The expected address is what the geocoder gives for the point placed above.
        assertEquals("中国北京市东城区示范街1号", app.getLocationAddress());
        // The count label fills in asynchronously, so the test waits for it to read 3.
        waitFor(() -> "3".equals(text(home, R.id.tv_UntreateExpressNo_Home)));
    }
}
