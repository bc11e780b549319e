/*
 * Fetches recommended foods from a remote service, lists them and opens a detail screen for a
 * tapped item. onCreate reads the CLINK_STATUS extra and the current month label in initData.
 * initView then sets up the list and starts a two-step request chain: getApplyToken obtains and
 * stores an access token, and only on success calls getInfo with the status as the key. A progress
 * dialog opened at the start stays up until one of the callbacks ends the chain. Bitmap helpers
 * scale an image and crop it to a circle.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.clinkblood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.FoodInfo;
import cn.aldevia.tianji3.module.bean.Foods;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.IngredientsInfoActivty;
import cn.aldevia.tianji3.ui.adapter.CollectFoodListAdapter;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RecommendFoodForClinkBloodActivity extends BaseActivity{

	private CollectFoodListAdapter adapter;
	private String key_month;
	private List<FoodInfo> foodInfos;
	private TextView myEmpty;
	private ListView recommendList;
	/**
	 * Intent extra used as the lookup key for the food request.
	 */
	private String clink_status;
	
	@OnClick(R.id.title_return)
	void title_return(){
		  this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_food_for_clinkblood);
		ButterKnife.bind(this);
		initData();
		initView();
	}

	private void initData(){
		clink_status = this.getIntent().getStringExtra("CLINK_STATUS");
		Date date = new Date(System.currentTimeMillis());
		// Date.getMonth is zero-based, 0 for January through 11 for December, so each case maps to
		// that month's label.
		switch (date.getMonth()){
		case 0:
			key_month =  "一月份";
			break;
		case 1:
			key_month =  "二月份";
			break;
		case 2:
			key_month =  "三月份";
			break;
		case 3:
			key_month =  "四月份";
			break;
		case 4:
			key_month =  "五月份";
			break;
		case 5:
			key_month =  "六月份";
			break;
		case 6:
			key_month =  "七月份";
			break;
		case 7:
			key_month =  "八月份";
			break;
		case 8:
			key_month =  "九月份";
			break;
		case 9:
			key_month =  "十月份";
			break;
		case 10:
			key_month =  "十一月份";
			break;
		case 11:
			key_month =  "十二月份";
			break;

		default :
			key_month = "";
		}
	}
	
	private void getApplyToken(){
		showProgress("获取推荐食材中...");
		// Every failure path dismisses the progress dialog. On success the dialog stays open for
		// getInfo to close.
		HttpManage.getInstance().getApplyToken(new HttpManage.ResultCallback<String>() {
			@Override
			public void onError(Header[] headers, HttpManage.Error error) {
				Logger.d("getApplyToken"+error);
				dismissProgress();
				showCustomTipsDialog(null, "获取推荐食材失败", "确定", null);
			}

			@Override
			public void onSuccess(int code, String response) {
				if (code == 200){
					// 响应中含有access_token，不写入日志
					Logger.d("getApplyToken");
					Gson gson = new Gson();
					// Parses the body as a flat string map and saves its access_token value under
					// APPLY_TOKEN for later requests.
					Map<String,String> map = gson.fromJson(response,new TypeToken<Map<String,String>>(){}.getType());
					SharedPreferencesUtil.keepShared("APPLY_TOKEN", map.get("access_token"));
					// Requests with num 0 and the status as key, only after the token has been
					// saved.
					getInfo(0,clink_status);
				} else {
					dismissProgress();
					showCustomTipsDialog(null, "获取推荐食材失败", "确定", null);
				}
			}
		});
	}

	 private void initView(){
		 recommendList = (ListView) findViewById(R.id.recommendList);
		 adapter = new CollectFoodListAdapter(RecommendFoodForClinkBloodActivity.this);
		 recommendList.setAdapter(adapter);

		 myEmpty = (TextView) findViewById(R.id.noSmsData);
		 myEmpty.setVisibility(View.VISIBLE);
		 // The empty view shows whenever the adapter reports no items.
		 recommendList.setEmptyView(myEmpty);

		 recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Intent intent = new Intent(RecommendFoodForClinkBloodActivity.this, IngredientsInfoActivty.class);
				 // The item at the tapped position is passed to the detail screen as the
				 // IngredientsInfo extra.
				 Foods.FoodBean bean = adapter.getItem(position);
				 intent.putExtra("IngredientsInfo",bean);
				 startActivity(intent);
			 }
		 });
		 if (foodInfos == null)
			 foodInfos = new ArrayList<FoodInfo>();

		 getApplyToken();
	 }

	 public void onClick(View v) {

		 // Only btn_return is handled, and it closes the screen; any other id is ignored.
		 switch (v.getId()) {
			 case R.id.btn_return:
				 finish();
				 break;
		 }
	 }

	 void getInfo(int num, String key){
		  HttpManage.getInstance().getInfo1(key, num, new HttpManage.ResultCallback<String>() {
			  @Override
			  public void onError(Header[] headers, HttpManage.Error error) {
				  Logger.d(error.toString());
				  dismissProgress();
				  Toast.makeText(TianjiApplication.getInstance(),"获取推荐食材失败",Toast.LENGTH_LONG).show();
			  }


			  @Override
			  public void onSuccess(int code, String response) {
				  LogUtil.LogXlink("response : " + response);
				  dismissProgress();

				  // foods stays null for a non-200 code or a body Gson cannot parse. Both cases
				  // end in the same failure toast and leave the list untouched.
				  Foods foods = null;
				  if (code == 200) {
					  try {
						  Gson gson = new Gson();
						  foods = gson.fromJson(response,Foods.class);
					  } catch (JsonParseException e) {
						  foods = null;
					  }
				  }
				  if (foods == null) {
					  Toast.makeText(TianjiApplication.getInstance(),"获取推荐食材失败",Toast.LENGTH_LONG).show();
					  return;
				  }

				  // Replaces the adapter's contents with the parsed list.
				  adapter.setData(foods.getList());
			  }

		  });
	 }

	 /**
	  * Scales source to min by min, draws a filled circle, then paints the bitmap with SRC_IN,
	  * which keeps only the pixels inside the circle. With min 100, the circle is centered at (50,
	  * 50) with radius 50.
	  */
	 private Bitmap createCircleImage(Bitmap source, int min) {
		 final Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 Bitmap target = zoomImage(source, min, min);
		 Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(output);
		 canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		 canvas.drawBitmap(target, 0, 0, paint);
		 return output;
	 }

	 /**
	  * Stretches to the exact size without keeping the aspect ratio: a 200 by 100 image targeted
	  * at 50 by 50 uses scales 0.25 and 0.5.
	  */
	 public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
									double newHeight) {
		 // 获取这个图片的宽和高
		 float width = bgimage.getWidth();
		 float height = bgimage.getHeight();
		 // 创建操作图片用的matrix对象
		 Matrix matrix = new Matrix();
		 // 计算宽高缩放率
		 float scaleWidth = ((float) newWidth) / width;
		 float scaleHeight = ((float) newHeight) / height;
		 // 缩放图片动作
		 matrix.postScale(scaleWidth, scaleHeight);
		 // Passing true filters the scaled pixels for smoother output.
		 Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				 (int) height, matrix, true);
		 return bitmap;
	 }
}
