/*
 * Stand-in for the share SDK's API interface (package com.tencent.mm.sdk.openapi), which talks to
 * the WeChat host app. Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
