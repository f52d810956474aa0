/*
 * Runs the settings screen, routing each option row to payment-password setup, sharing, about,
 * logout or an update check. The update check sends a Volley request, reads a version out of the
 * returned file name, compares it with the installed versionName and posts the outcome to
 * mHandler, which acts on the main thread. Choosing download opens a progress dialog and starts a
 * worker thread that streams the file to external storage and reports progress, completion or
 * failure through the same handler. The worker and the UI share mJsonObject, newFileName, progress
 * and interceptFlag, and installation proceeds only when the file's package name and signatures
 * match this app.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.util.MyApplication;
import cn.ixdetix.angel.util.RequestUrl;
import cn.ixdetix.angel.util.SaveData;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends Activity {

    private Dialog noticeDialog;  // 版本更新提示框
    private Dialog downloadDialog;  // 软件更新中提示框

    /**
     * Created in showDownloadDialog before the worker starts, so every DOWN_UPDATE message finds a
     * bar to update.
     */
    private ProgressBar mProgress;
    /**
     * Full path of the downloaded file, set by the worker thread from the URL's last path segment
     * and read by the handler on DOWN_OVER to install it.
     */
    private String newFileName;
    private String updateMsg = "有最新的软件包哦，亲快下载吧~";

    /**
     * One Volley queue per activity, created in onCreate and stopped in onDestroy.
     */
    private RequestQueue mQueue;

    /**
     * Static, so it outlives this instance; it is set from a successful update-check response and
     * read again by the worker thread for the download URL, so prepareUpdate needs a check to have
     * succeeded first.
     */
    private static JSONObject mJsonObject;

    /**
     * Set to true by the download dialog's cancel button and read by the worker's copy loop, which
     * stops at its next check; showDownloadDialog clears it before starting a new worker.
     */
    private boolean interceptFlag = false;
    /**
     * Percent written by the worker and read by the handler, from 0 to 100, or -1 when the server
     * sends no content length.
     */
    private int progress = 0;

    private static final int DOWN_OVER = 1;  // 软件下载完成
    private static final int DOWN_UPDATE = 2; // 正在下载软件
    private static final int HAS_NEWER_SOFTWARE = 3;  // 检测到最新软件
    private static final int BE_NEWER_SOFTWARE = 4;  // 当前版本已经位最新软件
    private static final int DOWN_FAIL = 5;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        setContentView(R.layout.activity_setting);
        mQueue = Volley.newRequestQueue(this);
        // Created on the main thread without a Looper argument, so it binds to the main looper and
        // every branch runs there; the worker thread changes dialogs and the progress bar only by
        // sending messages here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWN_OVER:
                        downloadDialog.dismiss();
                        installApk(newFileName);  // 安装软件
                        Log.e("updateSoftware", "更新完成");
                        break;
                    case DOWN_UPDATE:
                        Log.e("progress", String.valueOf(progress));

                        mProgress.setIndeterminate(progress < 0);
                        mProgress.setProgress(progress);
                        break;
                    case HAS_NEWER_SOFTWARE:
                        showNoticeDialog();
                        break;
                    case BE_NEWER_SOFTWARE:
                        Toast.makeText(SettingActivity.this, "您当前软件版本已经是最新版本", Toast.LENGTH_LONG).show();
                        break;
                    case DOWN_FAIL:
                        downloadDialog.dismiss();
                        Toast.makeText(SettingActivity.this, "软件更新失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

    }

    /**
     * 设置界面各控件点击事件
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.layout_updateId_setting:  //检测更新
                hasNewerSoftware();
                break;
            case R.id.layout_settingPassId_setting:  //设置支付密码
                settingPass();
                break;
            case R.id.layout_shareId_setting:  //分享给好友
                shareToFriend();
                break;
            case R.id.layout_aboutusId_setting:  //关于我们
                aboutUs();
                break;
            case R.id.layout_logout_setting:  //注销
                logout();
                break;
        }
    }

    public void getBack(View view) {
        finish();
    }

    /**
     * 退出登录
     */
    private void logout() {
        SaveData.setLogin(this, false);
        AppManager.finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 当前支付密码存在，则进入修改密码界面，否则则进入设置密码界面
     */
    private void settingPass() {
        // The flag comes from MyApplication: 1 opens the modify screen, 0 opens the create screen,
        // and any other value does nothing.
        int havePayPassword = ((MyApplication) getApplication()).getHavePaypassword();
        if (havePayPassword == 1) {
            startActivity(new Intent(this, ModifyPassActivity.class));
        } else if (havePayPassword == 0) {
            startActivity(new Intent(this, CreatePass.class));
        }
    }

    /**
     * 更新
     */
    private void update() {
        Toast.makeText(this, this.getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
    }

    /**
     * 分享给朋友
     */
    private void shareToFriend() {
        startActivity(new Intent(this, ShareActivity.class));
    }

    /**
     * 关于我们
     */
    private void aboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * 返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, and only a first, non-repeated press closes the screen. Other keys get
        // their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the Volley queue's dispatchers before the activity is destroyed, so requests still
     * queued are not dispatched afterwards.
     */
    @Override
    protected void onDestroy() {
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * Runs on its own thread so network and file I/O stay off the main thread. Each setup step
     * that fails, from reading the URL out of mJsonObject to opening the output file, sends
     * DOWN_FAIL and returns before anything is written; the handler then closes the download
     * dialog.
     */
    private void prepareUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 从返回数据中获取软件下载地址
                String updateUrl = null;
                try {
                    // Reads the URL from the stored check response; a missing data object or key
                    // raises JSONException.
                    updateUrl = mJsonObject.getJSONObject("data").getString("updateSoftwareUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                // 下载文件的存放路径
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownload/";

                // 判断下载路径是否存在
                File dir = new File(sdCardPath);
                // If the directory cannot be made, opening the output file below throws
                // FileNotFoundException and the download ends with DOWN_FAIL.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The local name is the URL's last path segment; for example a URL ending in
                // /personal.1.2.0.apk gives personal.1.2.0.apk inside the download directory.
                newFileName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
                newFileName = sdCardPath + newFileName;
                File file = new File(newFileName);
                if (file.exists()) {
                    file.delete();
                }

                URL url = null;
                try {
                    url = new URL(updateUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                URLConnection con = null;
                try {
                    con = url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                // getContentLength returns -1 when the server sends no length, and the progress
                // calculation below turns that into -1.
                int contentLength = con.getContentLength();
                InputStream is = null;
                try {
                    is = con.getInputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                byte[] bs = new byte[1024];
                int len;
                OutputStream os = null;

                try {
                    os = new FileOutputStream(newFileName);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                int count = 0;
                try {
                    // read runs before the flag is tested, so after a cancel at most one more
                    // chunk is read but not written; the loop also ends at end of stream.
                    while (((len = is.read(bs)) != -1) && !interceptFlag) {
                        os.write(bs, 0, len);
                        count = count + len;
                        // The float cast keeps the division from truncating. With integer division
                        // the result would be 0 until the download completed. For example, 512 of
                        // 2048 bytes gives (512/2048)*100 = 25. An unknown length (-1) gives -1,
                        // which shows the bar as indeterminate.
                        progress = contentLength > 0 ? (int) (((float) count / contentLength) * 100) : -1;
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A cancelled download sends no message, since the cancel button already dismissed
                // the dialog; otherwise DOWN_OVER makes the handler install newFileName.
                if (!interceptFlag) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                } else {
                    Log.d("UpdateSoftware", "=====================更新取消=====================");
                }
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does nothing when the file is missing. A file that fails the package check gets the failure
     * toast instead; one that passes is opened with ACTION_VIEW on a file URI with the APK MIME
     * type, so the system can offer to install it.
     */
    public void installApk(String apk) {
        File apkFile = new File(apk);
        if (apkFile.exists()) {
            if (!isSignedLikeThisApp(apkFile.getAbsolutePath())) {
                Toast.makeText(SettingActivity.this, "软件更新失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 判断安装包与当前应用包名、签名是否一致
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        // getPackageArchiveInfo parses the APK file; a null result, no signatures or a package
        // name other than this app's returns false before the installed package is looked up.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two Signature arrays element by element in order, so the
            // file must carry the same signatures, in the same order, as the installed app.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the progress dialog around the inflated progress layout and keeps its bar in
     * mProgress before the worker starts. Cancel dismisses the dialog and sets interceptFlag,
     * which the worker's loop reads to stop.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("软件版本更新");
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        // A download cancelled earlier left the flag set; this one starts uncancelled.
        interceptFlag = false;
        prepareUpdate();
    }

    /**
     * 检测到最新版本，提示升级
     */
    private void showNoticeDialog() {
        //构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Shown on HAS_NEWER_SOFTWARE: download dismisses this dialog and opens the progress
        // dialog, which starts the download; the other button only dismisses it.
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMsg);
        //更新按钮
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();  // 显示软件更新进度框
            }
        });
        //取消更新
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 判断新版本是否真的为最新
     *
     * @param oldVersion 当前版本
     * @param newVersion 更新版本
     * @return 当且仅当更新版本大于当前版本时才返回true
     */
    boolean bNewVersion(String oldVersion, String newVersion) {

        // Dot-separated parts are compared numerically from left to right, and the first part that
        // differs decides the result; a missing part counts as 0. For example, 1.2.3 against 1.3.0
        // returns true, 1.10 beats 1.9, 1.0.0.1 beats 1.0.0, and 1.0 equals 1.0.0 (false).
        String[] old = oldVersion.split("\\.");

        // Integer.parseInt throws NumberFormatException for a part that is not a plain number,
        // such as 0-beta, and this method does not catch it.
        String[] new1 = newVersion.split("\\.");

        for (int i = 0; i < Math.max(old.length, new1.length); i++) {
            int newPart = i < new1.length ? Integer.parseInt(new1[i]) : 0;
            int oldPart = i < old.length ? Integer.parseInt(old[i]) : 0;

            if (newPart > oldPart)
                return true;
            if (newPart < oldPart)
                return false;
        }

        return false;
    }

    /**
     * 判断是否存在最新软件
     */
    private void hasNewerSoftware() {
        // A JsonObjectRequest with a null body is sent as GET; Volley delivers the listener
        // callbacks on the main thread, which is why the error listener and the JSONException
        // branch can show toasts directly.
        String url = RequestUrl.URL + RequestUrl.UpdataSoftware + "&type=personal";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only a response whose resultCode equals this value is handled, and
                            // any other code ends the callback silently; a handled response is
                            // kept in mJsonObject for the worker thread.
                            if (jsonObject.getString("resultCode").equals("00000")) {
                                mJsonObject = jsonObject;
                                String updateSoftwareUrl = jsonObject.getJSONObject("data").getString("updateSoftwareUrl");
                                // The version is cut from the file name between a fixed
                                // 9-character prefix length and the first .apk; for example
                                // personal.2.1.0.apk gives 2.1.0. A URL with no slash is used
                                // whole, and a name without .apk makes substring throw
                                // StringIndexOutOfBoundsException.
                                String softWareName = updateSoftwareUrl.substring(updateSoftwareUrl.lastIndexOf("/") + 1);
                                int start = "personal.".length();
                                String newVersion = softWareName.substring(start, softWareName.indexOf(".apk"));

                                // 获取当前版本
                                PackageManager packageManager = getPackageManager();
                                PackageInfo packInfo = null;
                                try {
                                    packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String oldVersion = packInfo.versionName;
                                Log.d("Version", oldVersion);

                                // The outcome goes through mHandler: HAS_NEWER_SOFTWARE opens the
                                // notice dialog, and BE_NEWER_SOFTWARE shows the already-latest
                                // toast.
                                if (bNewVersion(oldVersion, newVersion)) {
                                    mHandler.sendEmptyMessage(HAS_NEWER_SOFTWARE);
                                } else {
                                    mHandler.sendEmptyMessage(BE_NEWER_SOFTWARE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Setting", "软件更新失败");
                            Toast.makeText(SettingActivity.this, "软件更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server errors only log and toast; no handler message is sent, and
                // mJsonObject keeps any earlier value.
                Log.d("setting", "网络异常，软件更新失败");
                Toast.makeText(SettingActivity.this, "网络异常，软件更新失败", Toast.LENGTH_SHORT).show();

            }
        });
        mQueue.add(jsonObjectRequest);
    }
}
