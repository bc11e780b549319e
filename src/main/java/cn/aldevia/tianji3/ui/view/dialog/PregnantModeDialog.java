/*
 * Bottom-anchored dialog for a two-mode cooking setting. Radio buttons pick the mode, and each
 * mode has its own seek bar and value label. Each bar's progress is kept as an offset, and the
 * shown or returned value is that offset plus a fixed base, 40 for the first bar and 50 for the
 * second. Seek bar listeners copy progress into the offset and refresh the matching label, and the
 * radio listener swaps which bar's layout is visible and changes the tip text. Callers open it
 * with showWithSetBar, which wires the start button and sets the first value, then read results
 * through the getters.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.utils.LogUtil;

public class PregnantModeDialog extends Dialog {

    private LinearLayout linear_fen,linear_water;
    private RadioGroup rg;
    private SeekBar seekbar_fire_rank,seekbar_fire_rank_2;
    private TextView tv_fire_rank,tv_fire_rank_2;
    private TextView tv_tips_top;
    /**
     * Base added to the first bar's progress: progress 0 reads as 40, progress 25 as 65.
     */
    private final int START_VALUE_FEN = 40;
    private int fireRankFen = 0;
    /**
     * Base for the second bar: progress 10 reads as 60.
     */
    private final int START_VALUE_WATER = 50;
    private int fireRankWater = 0;
    private Button btn_start;
    private Context mContext;


    /**
     * mContext is assigned before initDialog because the label refresh at the end of initDialog
     * reads the unit string through it.
     */
    public PregnantModeDialog(Context context) {
        super(TianjiApplication.getInstance().getCurContext(), R.style.notitleDialogstyle);
        mContext = TianjiApplication.getInstance().getCurContext();
        initDialog();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }


    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_pregnant, null);
        super.setContentView(view);

        rg = (RadioGroup) view.findViewById(R.id.rg);
        tv_tips_top  = (TextView) view.findViewById(R.id.tv_tips_top);
        linear_fen = (LinearLayout) view.findViewById(R.id.linear_fen);
        tv_fire_rank  =(TextView) view.findViewById(R.id.tv_fire_rank);
        seekbar_fire_rank = (SeekBar) view.findViewById(R.id.seekbar_fire_rank);
        linear_water = (LinearLayout) view.findViewById(R.id.linear_water);
        tv_fire_rank_2 = (TextView) view.findViewById(R.id.tv_fire_rank_2);
        seekbar_fire_rank_2 = (SeekBar) view.findViewById(R.id.seekbar_fire_rank_2);
        btn_start = (Button) view.findViewById(R.id.btn_start);

        //拉动第一个档位的seekbar
        seekbar_fire_rank.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fireRankFen = progress;
                refreshFireRankTv();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //拉动第二个档位的seekbar
        seekbar_fire_rank_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fireRankWater = progress;
                refreshFireRankTv_2();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //选择不同的模式
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                LogUtil.i_test("checkedId---------> " + id);
                // Any other checked id leaves the layout as it is.
                switch (id){
                    case R.id.rb_mike_fen:
                        changeLinear(0);
                        break;
                    case R.id.rb_mike_water:
                        changeLinear(1);
                        break;
                }
            }
        });
        //刷新档位值
        refreshFireRankTv();
        refreshFireRankTv_2();
    }

    //切换显示的档位布局
    private void changeLinear(int type){
        if(type == 0){
            linear_fen.setVisibility(View.VISIBLE);
            linear_water.setVisibility(View.GONE);
            tv_tips_top.setText(R.string.tips_mike_fen_top);
        }else{
            linear_fen.setVisibility(View.GONE);
            linear_water.setVisibility(View.VISIBLE);
            tv_tips_top.setText(R.string.tips_mike_water_top);
        }
    }
    //显示Dialog
    public void showWithSetBar(int rank , View.OnClickListener clikc){
        // rank is an actual value, not progress: passing 60 stores offset 20, and the label reads
        // 60 followed by the unit.
        btn_start.setOnClickListener(clikc);
        setFireRankFen(rank);
        this.show();
    }
    //返回温度
    public int getFireRankFen(){
        return fireRankFen + START_VALUE_FEN;
    }
    //返回第二个档位值
    public int getFireRankFen_2(){
        return fireRankWater + START_VALUE_WATER;
    }
    //返回 模式名称
    public String getModeName(){
        // Reads the label of the checked radio button, so a button must be checked; with none
        // checked the id is -1 and no view is found.
        return ((TextView)findViewById(rg.getCheckedRadioButtonId())).getText().toString();
    }

    //设置档位值
    public void setFireRankFen(int rank){
        // Only the offset and label change here; the bar's own progress is not moved, so the next
        // drag replaces the offset with the bar's progress.
        this.fireRankFen = rank - START_VALUE_FEN;
        refreshFireRankTv();
    }
    //设置第二个档位值
    public void setFireRankFen_2(int rank){
        // Passing 55 stores offset 5, read back as 55.
        this.fireRankWater = rank - START_VALUE_WATER;
        refreshFireRankTv_2();
    }
    //刷新温度的 textview
    public void refreshFireRankTv(){
        tv_fire_rank.setText(getFireRankFen() + mContext.getString(R.string.single_temp));
    }
    //刷新第二个档位的 textview
    public void refreshFireRankTv_2(){
        tv_fire_rank_2.setText(getFireRankFen_2() + mContext.getString(R.string.single_temp));
    }
    //关闭Dialog
    public void hideDialog(){
        // dismiss runs only while showing; hide is called either way.
        if(this.isShowing()){
            this.dismiss();
        }
        this.hide();
    }

}
