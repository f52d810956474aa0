/*
 * Stand-in for the share SDK's factory (package com.tencent.mm.sdk.openapi). There is no host app
 * here: the API object it makes only logs (tag "WXAPI") what it is asked to do and reports success.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public final class WXAPIFactory {
    static final String TAG = "WXAPI";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LoggingApi();
    }

    /** Logs each call in one line and answers true. */
    private static final class LoggingApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "registerApp appId=" + appId);
            return true;
        }

        /**
         * Logs e.g. "sendReq transaction=img1700000000000 scene=0 mediaObject=WXImageObject thumbData=5120 bytes".
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                WXMediaMessage message = send.message;
                String media = message == null || message.mediaObject == null
                        ? "null" : message.mediaObject.getClass().getSimpleName();
                int thumb = message == null || message.thumbData == null ? 0 : message.thumbData.length;
                Log.i(TAG, "sendReq transaction=" + send.transaction + " scene=" + send.scene
                        + " mediaObject=" + media + " thumbData=" + thumb + " bytes");
            } else {
                Log.i(TAG, "sendReq transaction=" + (req == null ? null : req.transaction)
                        + " type=" + (req == null ? -1 : req.getType()));
            }
            return true;
        }
    }
}
