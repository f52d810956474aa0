/*
 * Robolectric tests of the login screen, each on a fresh LoginActivity. A code is requested for a
 * phone number, read back from the test server and typed in, and the login button then either
 * opens home and fills the app's account fields or shows a refusal toast. The code button
 * validates the number, then counts down one second at a time on the main looper, which the tests
 * advance by hand. The agreement text is checked for its coloured, clickable link.
 */
package cn.ixdetix.angel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.LoginActivity;
import cn.ixdetix.angel.activity.MessageActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {
    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void requestCode(String mobile) {
        type(R.id.et_phoneNumId_login, mobile);
        login.findViewById(R.id.tv_codeId_login).performClick();
    }

    /**
     * Toasts are reset after each wait so the next refusal is not satisfied by this one's text.
     */
    private void tapLogin(String toast) {
        login.findViewById(R.id.bt_loginId_login).performClick();
        waitForToast(toast);
        ShadowToast.reset();
    }

    @Test
    public void theSentCodeLogsInToHome() {
        requestCode(USER);
        // The code reaches the server asynchronously, so the test waits until one is recorded for
        // USER.
        waitFor(() -> server.lastCode(USER) != null);
        type(R.id.et_codeNumId_login, server.lastCode(USER));
        login.findViewById(R.id.bt_loginId_login).performClick();
        waitStarted(login, HomeActivityNormal.class);
        assertTrue(login.isFinishing());
        // Account, member id and balance are the values the test server returns for USER.
        assertEquals(USER, app.getAccount());
        assertEquals("10001", app.getMemberId());
        assertEquals("128.50", app.getBalance());
    }

    @Test
    public void codeRequestChecksThePhoneThenCountsDownFromSixty() {
        requestCode("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, a leading 2, twelve digits and a letter each have to be refused.
        for (String bad : new String[] {"1380000000", "23800000001", "138000000011", "1380000000a"}) {
            // Reset so the assertion only sees the toast from this request.
            ShadowToast.reset();
            requestCode(bad);
            assertEquals(bad, "请输入有效的手机号", ShadowToast.getTextOfLatestToast());
            // A refused number must never reach the server.
            assertNull(server.lastCode(bad));
        }
        requestCode(USER);
        waitFor(() -> server.lastCode(USER) != null);
        // Advancing the main looper clock by one second moves the countdown from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(59)重新发送", text(login, R.id.tv_codeId_login));
        // If this click restarted the countdown, the label would read 59 again after the next
        // second instead of 58.
        login.findViewById(R.id.tv_codeId_login).performClick(); // ignored while counting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(58)重新发送", text(login, R.id.tv_codeId_login));
        // Sixty more seconds runs past the end of the countdown, so the label returns to its start
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(login, R.id.tv_codeId_login));
    }

    @Test
    public void loginRefusesEmptyCodeUntickedAgreementAndWrongCode() {
        requestCode(USER);
        waitFor(() -> server.lastCode(USER) != null);
        String code = server.lastCode(USER);
        tapLogin("验证码不能为空");
        type(R.id.et_codeNumId_login, code);
        // The agreement starts ticked, so this click unticks it and the one below ticks it again.
        login.findViewById(R.id.radio_id_login).performClick();
        tapLogin("未同意用户协议");
        login.findViewById(R.id.radio_id_login).performClick();
        // Any six digits other than the real code: 000000, or 000001 when the real code happens to
        // be 000000.
        type(R.id.et_codeNumId_login, code.equals("000000") ? "000001" : "000000");
        tapLogin("无效验证码");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app.getAccount());
    }

    @Test
    public void agreementLinkInItsColourOpensTheAgreement() {
        TextView link = login.findViewById(R.id.txt_agreementid_login);
        Spanned text = (Spanned) link.getText();
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(login.getResources().getColor(R.color.login_agreement), colours[0].getForegroundColor());
        // The first clickable span is called directly with the link view, as a tap on the link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        MessageActivity agreement = waitStarted(login, MessageActivity.class);
        assertEquals(login.getString(R.string.agreement), text(agreement, R.id.tv_agreementId_message));
        agreement.findViewById(R.id.iv_backId_message).performClick();
        assertTrue(agreement.isFinishing());
    }
}
