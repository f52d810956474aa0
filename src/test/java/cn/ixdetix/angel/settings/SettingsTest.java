/*
 * Robolectric tests that drive the settings screen and the screens it leads to, most of them
 * starting from openSettings(USER), which logs in and opens settings from the home menu. Share
 * rows are checked through the WXAPI log entries that the share taps leave, not through any return
 * value. Share answers are checked through the latest toast, and logout is checked by the screens
 * it finishes and by where the next start lands. The person-menu test builds PersonActivity
 * directly and reads the started intents instead of waiting for the activities.
 */
package cn.ixdetix.angel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.AboutUsActivity;
import cn.ixdetix.angel.activity.CommonAddressActivity;
import cn.ixdetix.angel.activity.GuideActivity;
import cn.ixdetix.angel.activity.LoginActivity;
import cn.ixdetix.angel.activity.PersonActivity;
import cn.ixdetix.angel.activity.RepertoryActivity;
import cn.ixdetix.angel.activity.SettingActivity;
import cn.ixdetix.angel.activity.ShareActivity;
import cn.ixdetix.angel.activity.SplashScreen;
import cn.ixdetix.angel.activity.WalletActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends SettingsCase {

    @Test
    public void shareToFriendAndTimeline() {
        SettingActivity settings = openSettings(USER);
        // Three taps but only two sends are expected at the end, so the blank row must finish the
        // share screen without sending a request.
        int[] rows = {R.id.layout_wechatId_share, R.id.layout_friendZoneId_share, R.id.layout_blankId_share};
        for (int row : rows) {
            // The share screen is opened again for each row because each tap is expected to finish
            // it.
            settings.findViewById(R.id.layout_shareId_setting).performClick();
            ShareActivity share = waitStarted(settings, ShareActivity.class);
            share.findViewById(row).performClick();
            assertTrue(share.isFinishing());
        }
        // The log is filtered to entries that start with sendReq, so any other WXAPI lines do not
        // affect the count.
        List<String> sent = ShadowLog.getLogsForTag("WXAPI").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("sendReq")).collect(Collectors.toList());
        assertEquals(2, sent.size());
        // The transaction must be img followed by digits, the scene a single digit and the
        // thumbnail size a number, which is checked to be positive below.
        Pattern line = Pattern.compile("sendReq transaction=img\\d+ scene=(\\d) mediaObject=WXImageObject thumbData=(\\d+) bytes");
        // The loop index doubles as the expected scene: the first send (wechat row) must be scene
        // 0 and the second (friend zone row) scene 1, the values of WXSceneSession and
        // WXSceneTimeline.
        for (int scene = 0; scene < 2; scene++) {
            Matcher m = line.matcher(sent.get(scene));
            // The log line is the failure message, so a mismatch shows what was actually sent.
            assertTrue(sent.get(scene), m.matches());
            assertEquals(String.valueOf(scene), m.group(1));
            assertTrue(Integer.parseInt(m.group(2)) > 0);
        }
    }

    @Test
    public void shareResponseCodesShowTheirText() {
        // Built on its own, because onResp only needs an activity for the toast, not the share
        // flow.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // -1 matches none of the three named codes (0, -2, -4), so its row checks the fallback
        // text.
        int[][] cases = {
                {BaseResp.ErrCode.ERR_OK, R.string.errcode_success},
                {BaseResp.ErrCode.ERR_USER_CANCEL, R.string.errcode_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.errcode_deny},
                {-1, R.string.errcode_unknown},
        };
        for (int[] c : cases) {
            BaseResp resp = new BaseResp();
            resp.errCode = c[0];
            share.onResp(resp);
            assertEquals(share.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutShowsItsText() {
        SettingActivity settings = openSettings(USER);
        settings.findViewById(R.id.layout_aboutusId_setting).performClick();
        AboutUsActivity about = waitStarted(settings, AboutUsActivity.class);
        assertEquals(about.getString(R.string.about_us), text(about, R.id.tv_aboutId_about));
        about.findViewById(R.id.iv_backId_about).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutEndsScreensAndNextStartGoesToLogin() {
        // Running the guide once first makes the guide started at the end a repeat start, which
        // goes straight to the splash screen as StartTest shows.
        Robolectric.buildActivity(GuideActivity.class).setup();
        SettingActivity settings = openSettings(USER);
        settings.findViewById(R.id.layout_logout_setting).performClick();
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        waitStarted(settings, LoginActivity.class);

        // After logout the same start path has to end at login, so the saved login must be gone.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        SplashScreen splash = waitStarted(guide, SplashScreen.class);
        waitStarted(splash, LoginActivity.class);
    }

    @Test
    public void personRowsOpenTheirScreens() {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        Object[][] rows = {
                {R.id.layout_usualAddrId_person, CommonAddressActivity.class},
                {R.id.layout_walletId_person, WalletActivity.class},
                {R.id.layout_myPackageId_person, RepertoryActivity.class},
                {R.id.layout_settingId_person, SettingActivity.class},
        };
        for (Object[] row : rows) {
            person.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees the intent
            // from its own click.
            Intent started = shadowOf(person).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
    }
}
