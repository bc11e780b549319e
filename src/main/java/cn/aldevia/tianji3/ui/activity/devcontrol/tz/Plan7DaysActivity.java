/*
 * Lists seven entries, each opening OnlyWebViewActivity with a day title and the address of one
 * detail page. The top bar's back button finishes this screen, and all seven entry views share one
 * click handler that switches on the clicked view's id to choose the title and address.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;

public class Plan7DaysActivity extends Activity implements View.OnClickListener {
    /**
     * Replaced with a fresh intent on every click, so extras never carry over from an earlier
     * selection.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan7_days);

        RelativeLayout relative_topbar = (RelativeLayout) findViewById(R.id.relative_topbar);
        TopBarViewUtils.initTopBarView_Img(relative_topbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, "推荐菜谱");
        // Each of the seven entries uses this activity as its listener; a new entry needs both a
        // registration here and a matching case in onClick.
        findViewById(R.id.lienar_1).setOnClickListener(this);
        findViewById(R.id.lienar_2).setOnClickListener(this);
        findViewById(R.id.lienar_3).setOnClickListener(this);
        findViewById(R.id.lienar_4).setOnClickListener(this);
        findViewById(R.id.lienar_5).setOnClickListener(this);
        findViewById(R.id.lienar_6).setOnClickListener(this);
        findViewById(R.id.lienar_7).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch, so a click from an unmatched id creates it but
        // starts nothing.
        intent = new Intent(Plan7DaysActivity.this,OnlyWebViewActivity.class);
        switch (v.getId()){
            // Entry n maps to detail page id 12 + n; for example lienar_3 sets the third day's
            // title and the page ending in id/15. The "title" key must match the literal that
            // OnlyWebViewActivity reads.
            case R.id.lienar_1:
                intent.putExtra("title","第一天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/13");
                startActivity(intent);
                break;
            case R.id.lienar_2:
                intent.putExtra("title","第二天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/14");
                startActivity(intent);
                break;
            case R.id.lienar_3:
                intent.putExtra("title","第三天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/15");
                startActivity(intent);
                break;
            case R.id.lienar_4:
                intent.putExtra("title","第四天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/16");
                startActivity(intent);
                break;
            case R.id.lienar_5:
                intent.putExtra("title","第五天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/17");
                startActivity(intent);
                break;
            case R.id.lienar_6:
                intent.putExtra("title","第六天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/18");
                startActivity(intent);
                break;
            case R.id.lienar_7:
                intent.putExtra("title","第七天");
                intent.putExtra(OnlyWebViewActivity.KEY_TARGIT_URL,"http://wx.vendor.example/app/content/index.php/Home/Material/showdetail/id/19");
                // Each case starts its own activity and then breaks, so one click opens exactly
                // one page.
                startActivity(intent);
                break;
        }
    }
}
