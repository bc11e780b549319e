/*
 * Inflates activity_finish_exchange as its content and does nothing more: it binds no views, loads
 * no data and sets no listeners.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.aldevia.tianji3.R;

public class FinishExchangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_exchange);
    }
}
