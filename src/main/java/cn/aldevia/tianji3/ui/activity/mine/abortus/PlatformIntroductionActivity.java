/*
 * Shows a static introduction text from its layout under a titled bar whose return button closes
 * the screen.
 */
package cn.aldevia.tianji3.ui.activity.mine.abortus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;

/**
 * 平台介绍：关于我们页进入，显示一段说明文字。
 */
public class PlatformIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_introduction);
        ((TextView) findViewById(R.id.devcontrol_titletext)).setText(getString(R.string.platform_introduction));
        // Closing sets no result, so the opening screen gets nothing back.
        findViewById(R.id.devcontrol_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
