/*
 * Extends the library's WeChat callback activity without adding anything, so all of its handling
 * is inherited.
 */
package cn.aldevia.tianji3.umeng;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
