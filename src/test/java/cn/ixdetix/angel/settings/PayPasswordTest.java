/*
 * Robolectric tests of the pay-password screens reached from settings: creating one through
 * CreatePass and SecurityActivity, changing it on ModifyPassActivity against the test server, the
 * give-up dialog on leaving, and SettingPassActivity. Validation is tested by running rows of
 * input in order and reading the latest toast; each row expects the message of the first check it
 * fails. type fills the new-password and repeat fields by ids that CreatePass, ModifyPassActivity
 * and SettingPassActivity all share, and typeModify also fills the former password and presses
 * confirm.
 */
package cn.ixdetix.angel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.CreatePass;
import cn.ixdetix.angel.activity.ModifyPassActivity;
import cn.ixdetix.angel.activity.PersonActivity;
import cn.ixdetix.angel.activity.SecurityActivity;
import cn.ixdetix.angel.activity.SettingActivity;
import cn.ixdetix.angel.activity.SettingPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordTest extends SettingsCase {

    @Test
    public void createPayPasswordWithSecurityQuestion() {
        // This account has no pay password, so the settings row opens CreatePass; USER, who has
        // one, gets ModifyPassActivity below.
        SettingActivity settings = openSettings("13800000002");
        settings.findViewById(R.id.layout_settingPassId_setting).performClick();
        CreatePass create = waitStarted(settings, CreatePass.class);
        type(create, "abc123", "abc123");
        create.findViewById(R.id.iv_nextStepId_settingpass).performClick();
        SecurityActivity security = waitStarted(create, SecurityActivity.class);
        // CreatePass passes the password on in the "password" extra and finishes.
        assertTrue(create.isFinishing());
        assertEquals("abc123", security.getIntent().getStringExtra("password"));

        Spinner questions = security.findViewById(R.id.spinnerQuestionId_security);
        assertEquals(security.getResources().getStringArray(R.array.security_questions).length, questions.getCount());
        // With no answer typed, the confirm button is refused with a toast.
        security.findViewById(R.id.bt_confirmModifyId_modifyPass).performClick();
        assertEquals("请输入密保问题答案", ShadowToast.getTextOfLatestToast());
        // Spinner position 2 is stored on the server as question id "3", one higher.
        questions.setSelection(2);
        ((EditText) security.findViewById(R.id.ev_securityAnswerId_security)).setText("蓝色");
        security.findViewById(R.id.bt_confirmModifyId_modifyPass).performClick();
        waitForToast("设置交易密码成功"); // the server takes pay passwords from a POST body only
        assertEquals("3", server.questionId("13800000002"));
        // After success the app records that a pay password now exists.
        assertEquals(1, app.getHavePaypassword());
        waitStarted(security, PersonActivity.class);
        assertTrue(security.isFinishing());
    }

    @Test
    public void createPassChecksInOrder() {
        CreatePass create = Robolectric.buildActivity(CreatePass.class).setup().get();
        // Rows are pass, repeat and expected toast. "密码" has only two characters, so the length
        // check fires before the Chinese-character check, while "abc密1234" is eight long, passes
        // the length check and fails on the Chinese character.
        String[][] cases = {
                {"abc123", "", "请输入要设置的交易密码"},
                {"abc123", "abc124", "两次交易密码不一致"},
                {"a1234", "a1234", "请设置一个6位数以上的交易密码"},
                {"密码", "密码", "请设置一个6位数以上的交易密码"},
                {"abc密1234", "abc密1234", "密码不能包含汉字"},
        };
        for (String[] c : cases) {
            type(create, c[0], c[1]);
            create.findViewById(R.id.iv_nextStepId_settingpass).performClick();
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No row may start a screen or finish this one.
        assertNull(shadowOf(create).getNextStartedActivity());
        assertFalse(create.isFinishing());
    }

    @Test
    public void modifyPayPasswordWithServer() {
        SettingActivity settings = openSettings(USER);
        settings.findViewById(R.id.layout_settingPassId_setting).performClick();
        ModifyPassActivity modify = waitStarted(settings, ModifyPassActivity.class);
        // The server rejects a wrong former password and the screen stays; the correct one then
        // succeeds and finishes.
        typeModify(modify, "654321", "abcdef", "abcdef");
        waitForToast("原交易密码错误");
        assertFalse(modify.isFinishing());
        typeModify(modify, "123456", "abcdef", "abcdef");
        waitForToast("修改交易密码成功");
        assertTrue(modify.isFinishing());
    }

    @Test
    public void modifyPassChecksInOrder() {
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        // Rows are former, new, repeat and expected toast, with the same ordering of checks as on
        // CreatePass.
        String[][] cases = {
                {"", "abcdef", "abcdef", "请输入原来的密码"},
                {"123456", "", "", "请输入密码"},
                {"123456", "abcdef", "", "您两次输入的密码不一致，请重新输入"},
                {"123456", "密码", "密码", "请设置一个6位数以上的交易密码"},
                {"123456", "abcdef密", "abcdef密", "密码不能包含汉字"},
        };
        for (String[] c : cases) {
            typeModify(modify, c[0], c[1], c[2]);
            assertEquals(String.join("/", c), c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(modify.isFinishing());
    }

    @Test
    public void leavingModifyAsksWhetherToGiveUp() {
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        // Both the back icon and the back key show a confirmation; cancel dismisses it and keeps
        // the screen, while OK finishes it.
        modify.findViewById(R.id.iv_backId_modifyPass).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bt_cancelId_dialog).performClick();
        assertFalse(ask.isShowing());
        assertFalse(modify.isFinishing());
        modify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog again = ShadowDialog.getLatestDialog();
        // Each attempt to leave makes a new dialog instance.
        assertTrue(again != ask && again.isShowing());
        again.findViewById(R.id.bt_okId_dialog).performClick();
        assertTrue(modify.isFinishing());
    }

    @Test
    public void settingPassChecksAndNextStep() {
        SettingPassActivity setting = Robolectric.buildActivity(SettingPassActivity.class).setup().get();
        setting.findViewById(R.id.bt_confirmModifyId_modifyPass).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(setting, "abcdef", "abcdeg");
        setting.findViewById(R.id.bt_confirmModifyId_modifyPass).performClick();
        assertEquals("您两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        type(setting, "abcdef", "abcdef");
        setting.findViewById(R.id.bt_confirmModifyId_modifyPass).performClick();
        assertEquals(setting.getString(R.string.modify_passOk), ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());

        // A fresh screen's next-step icon goes to SecurityActivity and finishes without any fields
        // filled.
        SettingPassActivity next = Robolectric.buildActivity(SettingPassActivity.class).setup().get();
        next.findViewById(R.id.iv_nextStepId_settingpass).performClick();
        waitStarted(next, SecurityActivity.class);
        assertTrue(next.isFinishing());
    }

    /**
     * The field ids are shared by every pay-password screen, so one helper serves them all.
     */
    private static void type(Activity screen, String pass, String again) {
        ((EditText) screen.findViewById(R.id.et_newPassId_modifyPass)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_newPassAgnId_modifyPass)).setText(again);
    }

    private static void typeModify(ModifyPassActivity modify, String former, String pass, String again) {
        ((EditText) modify.findViewById(R.id.et_formerPassId_modifyPass)).setText(former);
        type(modify, pass, again);
        modify.findViewById(R.id.bt_confirmModifyId_modifyPass).performClick();
    }
}
