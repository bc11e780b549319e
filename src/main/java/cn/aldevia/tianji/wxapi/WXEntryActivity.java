package cn.aldevia.tianji.wxapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * This class sits in the package formed from APPLICATION_ID "cn.aldevia.tianji" plus ".wxapi", not
 * in the tianji3 package. The WeChat SDK finds its callback activity by that exact name, so the
 * class must not be moved or renamed.
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
