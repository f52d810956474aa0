/*
 * Shares a bundled image through the WeChat SDK, either to a single chat or to the timeline. click
 * chooses the target by setting isTimelineCb and then calls weChatShare. weChatShare builds an
 * image message with a square thumbnail, sends it, and finishes the activity. onCreate must create
 * and register the IWXAPI before any share. onReq and onResp implement the SDK's event handler,
 * and onResp turns the result code into a toast.
 */
package cn.ixdetix.angel.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.ixdetix.angel.AppManager;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.Util;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Width and height, in pixels, of the square thumbnail sent along with the image.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Read by weChatShare to pick the scene; each share method sets it just before sending.
     */
    boolean isTimelineCb = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        setContentView(R.layout.activity_share);
        // From here on, api holds this second instance, and every later send goes through it.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    public void click(View view){
        switch (view.getId()){
            // Tapping the blank area closes the share sheet without sending anything.
            case R.id.layout_blankId_share:
                finish();
                break;
            case R.id.layout_wechatId_share:
                Log.i("ShareActivity", "分享到微信好友");
                shareToWxFriend();
                break;

            case R.id.layout_friendZoneId_share:
                Log.i("ShareActivity", "分享到朋友圈");
                shareToWxComment();
                break;
            default:
                break;
        }
    }
    private void shareToWxFriend() {
        //分享给微信好友嘛~ 
        isTimelineCb = false;


        weChatShare();
    }


    private void weChatShare() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.send_img2);
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The scaled copy has to be made before bmp.recycle(), which frees the pixels of the
        // full-size bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "img" followed by the current time in milliseconds, so requests sent at
        // different milliseconds get distinct tags.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // true selects the timeline scene (shareToWxComment); false selects a chat session
        // (shareToWxFriend).
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        finish();
    }
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;

        // Any code other than success, cancel or denied falls back to the unknown-error message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    private void shareToWxComment() {
        //分享到朋友圈
        isTimelineCb = true;

        weChatShare();
    }
}
