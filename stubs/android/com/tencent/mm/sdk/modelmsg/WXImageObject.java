/*
 * Stand-in for the share SDK's image media object (package com.tencent.mm.sdk.modelmsg).
 * Nothing is sent anywhere here, so the bitmap is not kept (the app recycles it right after).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
