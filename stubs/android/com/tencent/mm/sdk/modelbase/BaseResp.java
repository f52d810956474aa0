/*
 * Stand-in for the share SDK's response class (package com.tencent.mm.sdk.modelbase): the error
 * code of an answer from the host app, with the codes the app switches on.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
