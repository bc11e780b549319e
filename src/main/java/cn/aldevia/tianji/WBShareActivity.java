/*
 * Adds nothing of its own; all behavior comes from WBShareCallBackActivity in the socialize media
 * library.
 */
package cn.aldevia.tianji;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
