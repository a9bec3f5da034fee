// Stand-in for the WeChat SDK (not served): a request sent to WeChat, or received from it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
