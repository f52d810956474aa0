/*
 * Robolectric tests of the update check behind the settings update row: the check shows a notice
 * dialog, and its positive button starts a download shown in a progress dialog. With the server's
 * default latest version the download is saved as personal.1.0.1.apk and then fails with a toast,
 * without starting any activity. Further tests cover a cancelled then repeated download, a
 * download whose folder cannot be created, and a server version equal to the installed one.
 * Version ordering is tested by calling the private bNewVersion by reflection.
 */
package cn.ixdetix.angel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ProgressBar;

import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.SettingActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class UpdateTest extends SettingsCase {

    @Test
    public void newerBuildIsDownloadedAndRefusedBySignatureCheck() throws Exception {
        SettingActivity settings = openSettings(USER);
        // 1.0.0 is the installed version that every comparison in these tests starts from.
        assertEquals("1.0.0", settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName);
        AlertDialog download = startDownload(settings);
        ProgressBar progress = download.findViewById(R.id.progress);
        // The toast comes only after the download ends, so the progress and file checks below see
        // the finished state.
        waitForToast("软件更新失败");
        assertEquals(100, progress.getProgress());
        assertFalse(download.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "MyDownload/personal.1.0.1.apk");
        // More than 4096 bytes shows that real content was written, not an empty file.
        assertTrue(apk.length() > 4096);
        // No activity started from settings means the downloaded file was not handed on after the
        // failed check.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void downloadAfterACancelledOneRunsToItsEnd() {
        SettingActivity settings = openSettings(USER);
        // The negative button of the progress dialog cancels the first download before it ends.
        startDownload(settings).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog again = startDownload(settings);
        waitFor(() -> !again.isShowing());
        assertEquals("软件更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadThatCannotBeSavedFails() throws Exception {
        SettingActivity settings = openSettings(USER);
        // createNewFile returns false if the path already exists, so the assert also proves
        // nothing was there before.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MyDownload").createNewFile()); // a file where the folder goes
        AlertDialog download = startDownload(settings);
        waitForToast("软件更新失败");
        assertFalse(download.isShowing());
    }

    /** Asks for an update, agrees to download it, and returns the progress dialog. */
    private AlertDialog startDownload(SettingActivity settings) {
        // The previous dialog is remembered because the latest one can be an earlier progress
        // dialog when startDownload is called twice in one test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(R.id.layout_updateId_setting).performClick();
        // The notice may show later than the click, so this waits until a different dialog is the
        // latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(notice).getTitle().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog replacing the notice as latest is the sign that the download has
        // begun.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        assertFalse(notice.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sameVersionIsLatest() {
        // Making the server's latest version equal to the installed 1.0.0 has to end with the
        // up-to-date toast.
        server.setLatestVersion("1.0.0");
        SettingActivity settings = openSettings(USER);
        settings.findViewById(R.id.layout_updateId_setting).performClick();
        waitForToast("您当前软件版本已经是最新版本");
        // Null means no dialog of any kind was shown in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionPartsCompareAsNumbers() {
        SettingActivity settings = openSettings(USER);
        assertTrue(newer(settings, "1.0.0", "1.0.1"));
        assertFalse(newer(settings, "1.0.0", "1.0.0"));
        // Parts compare as numbers: 9 < 10, although the string "1.10" sorts before "1.9".
        assertTrue(newer(settings, "1.9", "1.10"));
        assertFalse(newer(settings, "1.10", "1.9"));
        assertFalse(newer(settings, "1.2.3", "1.1.9"));
        assertTrue(newer(settings, "1.2.3", "2.0.0"));
        // An extra non-zero part counts as newer, while the missing third part in "1.0" below does
        // not.
        assertTrue(newer(settings, "1.0.0", "1.0.0.1"));
        assertFalse(newer(settings, "1.0.0", "1.0"));
    }

    private static boolean newer(SettingActivity settings, String oldVersion, String newVersion) {
        // The method is reached by name, so renaming or changing the parameters of bNewVersion
        // breaks this test at run time.
        return ReflectionHelpers.callInstanceMethod(settings, "bNewVersion",
                ClassParameter.from(String.class, oldVersion), ClassParameter.from(String.class, newVersion));
    }
}
