/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a response WeChat hands back to the app. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
