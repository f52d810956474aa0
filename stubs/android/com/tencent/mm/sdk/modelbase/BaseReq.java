/*
 * Stand-in for the share SDK's request base class (package com.tencent.mm.sdk.modelbase).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
