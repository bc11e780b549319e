/*
 * Lets the user build or edit one diet record (a date, a meal slot and a list of foods) and send
 * it to the server as an add, update or delete request. With no intent extra, a new record starts
 * with today's date and a slot chosen from the current time. When the extra carries a JSON
 * EatingBean, initData loads its foods and switches the screen to edit mode with a delete icon.
 * The static mapSelectedFood mirrors listAlreadySelectFood by food id. onActivityResult either
 * rebuilds the list from the map or resets the map from the list, and onDestroy empties it.
 * isChange tracks edits, so leaving with edits asks for confirmation first.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.bean.EatingBean;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.RecordFoodAdapter;
import cn.aldevia.tianji3.ui.view.SwipeListViewInScrollView;
import cn.aldevia.tianji3.ui.view.dialog.MyDialog;
import cn.aldevia.tianji3.ui.view.dialog.SelectDateDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MyDateUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 记录饮食的Activity
 */

public class RecordEatingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to setResult just before finishing after a successful add, update or delete, so the
	 * launching activity can tell that the server record changed.
	 */
	public static final int ADD_RECORD_SUC = 200;
	/**
	 * Being static, this map outlives the instance and can be reached from other classes. Keys are
	 * food ids, so entries come out in ascending id order and a repeated id keeps only one entry.
	 */
	public static TreeMap<Integer, FoodBean> mapSelectedFood = new TreeMap<>();
	@Bind(R.id.iv_left)
	ImageView mIvLeft;
	@Bind(R.id.tv_left)
	TextView mTvLeft;
	@Bind(R.id.frame_left)
	FrameLayout mFrameLeft;
	@Bind(R.id.iv_right)
	ImageView mIvRight;
	@Bind(R.id.tv_right)
	TextView mTvRight;
	@Bind(R.id.frame_right)
	RelativeLayout mFrameRight;
	@Bind(R.id.tv_center)
	TextView mTvCenter;
	@Bind(R.id.tv_glucose_count)
	TextView mTvGlucoseCount;
	@Bind(R.id.iv_item_right_arror)
	ImageView mIvItemRightArror;
	@Bind(R.id.tv_item_right)
	TextView mTvItemRight;
	@Bind(R.id.frame_item_right)
	FrameLayout mFrameItemRight;
	@Bind(R.id.tv_add_food)
	TextView mTvAddFood;
	@Bind(R.id.tv_add_recipes)
	TextView mTvAddRecipes;
	@Bind(R.id.lv_aready_food)
	SwipeListViewInScrollView mLvAreadyFood;
	@Bind(R.id.tv_empty)
	TextView mTvEmpty;
	@Bind(R.id.btn_save)
	Button mBtnSave;
	@Bind(R.id.relative_eating_date)
	RelativeLayout relative_eating_date;
	/**
	 * Value text of the date row, returned by ItemViewUtils in initView rather than bound. It
	 * holds the date as yyyy-MM-dd, and updateEatingDate parses it back.
	 */
	private TextView tvEatingTime;
	@Bind(R.id.relative_eating_type)
	RelativeLayout relative_eating_type;
	private TextView tvEatingType;

	/**
	 * Starts as the current time. It is replaced by the loaded record's date in edit mode or by a
	 * date picked in the dialog, and saveFood posts it as feeding_time.
	 */
	private Date eatingDate = new Date();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private SelectDateDialog selectDateDialog;
	private OptionsPickerView selectEatingTypeDialog;
	/**
	 * Ranges over 0 to 3 and indexes both arrEatingId and listEatingTypeOption; getPostTimeSlot
	 * turns it into the server's slot name.
	 */
	private int indexEatingType;
	private ArrayList<String> listEatingTypeOption = new ArrayList<>();
	/**
	 * Position is meaningful: entry i is picker option i and slot index i. For example, index 2
	 * shows the dinner label and posts "dinner".
	 */
	private int[] arrEatingId = {
		R.string.eating_type_breakfast,
		R.string.eating_type_lunch,
		R.string.eating_type_dinner,
		R.string.eating_type_dinner_plus
	};

	/**
	 * The adapter is built on this same list, so it is only changed in place (clear, add, remove)
	 * and followed by notifyDataSetChanged, never reassigned.
	 */
	private List<FoodBean> listAlreadySelectFood = new ArrayList<>();
	private RecordFoodAdapter adapter;
	/**
	 * Non-null only when a record was passed in. saveFood chooses update over add by this field,
	 * and deleteFood reads its id.
	 */
	private EatingBean eatingBean;
	private MyDialog mDialog;
	/**
	 * Set when a food is removed, a different meal slot is picked or the food picker returns
	 * success. The back arrow and back key then show a discard dialog instead of finishing.
	 */
	boolean isChange;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_eating);
		// Must follow setContentView so the binder can find the views, and precede initView, which
		// uses them.
		ButterKnife.bind(this);
		initView();
		// initData runs after initView because it writes into tvEatingType and notifies the
		// adapter that initView creates.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired analytics marks share one event code, with 1 sent on resume and 2 on pause.
		CalculateEventUtils.markAction(this, "005-01-03", 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CalculateEventUtils.markAction(this, "005-01-03", 2);
	}

	private void initView() {
		// The type row first shows the first label, but initData immediately replaces it with the
		// slot chosen from the current time.
		tvEatingTime = ItemViewUtils.initItemClickView(relative_eating_date, getString(R.string.eating_time), format.format(eatingDate),
			this);
		tvEatingType = ItemViewUtils.initItemClickView(relative_eating_type, getString(R.string.eating_type),
			getString(arrEatingId[0]), this);

		adapter = new RecordFoodAdapter(this, listAlreadySelectFood);
		mLvAreadyFood.setAdapter(adapter);
		// Handles the delete image of a swiped row: the row is collapsed, then the food is removed
		// from the map and the list, and the total is recomputed. The id is read from the list
		// before the list removal, because removing shifts later positions.
		adapter.setItemImgClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.mLastSlideViewWithStatusOn.shrink();
				mapSelectedFood.remove(listAlreadySelectFood.get(position).getId());
				listAlreadySelectFood.remove(position);
				adapter.notifyDataSetChanged();
				isChange = true;
				calculateResultCalorise();
			}
		});
		// mTvEmpty is shown in place of the list whenever the list has no foods.
		mLvAreadyFood.setEmptyView(mTvEmpty);
		mTvCenter.setText(R.string.record_eating);
		mTvAddFood.setOnClickListener(this);
		mIvLeft.setVisibility(View.VISIBLE);
		mIvLeft.setOnClickListener(this);
		mTvAddRecipes.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	private void initData() {
		for (int i = 0; i < arrEatingId.length; i++) {
			listEatingTypeOption.add(getString(arrEatingId[i]));
		}
		// The helper returns the slot index as a string under "index" and its label under "value";
		// the index is parsed so later picks and posts use it.
		Map<String, String> map = MyDateUtils.getEattingTypeByDate(new Date());
		indexEatingType = Integer.parseInt(map.get("index"));
		tvEatingType.setText(map.get("value"));
		
		// A non-null extra puts the screen in edit mode for an existing record.
		String eatingGsonStrFromLastActivity = getIntent().getStringExtra("eatingGsonStr");
		if (eatingGsonStrFromLastActivity != null) {
			Gson gson = new Gson();
			eatingBean = gson.fromJson(eatingGsonStrFromLastActivity, EatingBean.class);
			eatingDate = eatingBean.getDate();
			String foodsStr = eatingBean.getJsonContentFoodStr();
			LogUtil.i_test("foodsStr: " + foodsStr);
			try {
				JSONArray jsonArray = new JSONArray(foodsStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int ingredient_id = jsonObject.getInt("item_id");
					
					
					// Stored calories are converted back to a per-100-weight value; for example,
					// 150 calories at weight 300 gives round(15000 / 300.0) = 50. A weight of 0
					// makes the division infinite, and Math.round then returns Integer.MAX_VALUE.
					int ingredient_calories =  Integer.parseInt(jsonObject.getString("item_calories"));
					float ingredient_weight = Float.parseFloat(jsonObject.getString("item_weight"));
					int ingredient_calorie = Math.round(ingredient_calories * 100 / ingredient_weight);
					String ingredient_name = jsonObject.getString("item_name");
					String image_url = jsonObject.getString("image_url");
					
					FoodBean foodBean = new FoodBean(ingredient_id,image_url,ingredient_name,"",ingredient_calorie,ingredient_weight);
					foodBean.setType(jsonObject.getInt("type"));
					listAlreadySelectFood.add(foodBean);
				}
				adapter.notifyDataSetChanged();
				calculateResultCalorise();
				
				// Converts the server's slot name to a picker index. Three of the names share
				// index 3, and an unknown name keeps the time-based index set above.
				switch (eatingBean.getEatingType()) {
                case "breakfast":
                	indexEatingType = 0;
                	break;
                case "morningMeal":
                	indexEatingType = 3;
                	break;
                case "lunch":
                	indexEatingType = 1;
                	break;
                case "afternoonSnacks":
                	indexEatingType = 3;
                	break;
                case "dinner":
                	indexEatingType = 2;
                	break;
                case "supper":
                	indexEatingType = 3;
                	break;
                default:
                        break;
                }
				
				// The int overload of setText looks the label up as a string resource.
				tvEatingType.setText(arrEatingId[indexEatingType]);
				tvEatingTime.setText(format.format(eatingDate));
				mIvRight.setVisibility(View.VISIBLE);
				mIvRight.setOnClickListener(this);
				mIvRight.setImageResource(R.mipmap.ic_n_del);
				
				// Seeds the map from the loaded list so the two mirror each other, as
				// onActivityResult expects; of two foods with the same id, the later one wins.
				for (int i = 0; i < listAlreadySelectFood.size(); i++) {
					mapSelectedFood.put(listAlreadySelectFood.get(i).getId(),listAlreadySelectFood.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The two item rows reach this method because initView passes this listener to
		// ItemViewUtils along with each row.
		switch (view.getId()){
			case R.id.iv_left:
				if(isChange){
					editorDialog();
				}else{
					finish();
				}
				break;
			case R.id.iv_right:
				CalculateEventUtils.markClick(this, "005-01-04");
				deleteFood();
				break;
			case R.id.btn_save:
				CalculateEventUtils.markClick(this, "005-01-06");
				// An empty list blocks saving with a toast, and no request is made.
				if(listAlreadySelectFood.size() == 0){
					ToastUtils.showToast(x.app(), "请选择已经摄入的食物");
					return;
				}
				saveFood();
				break;
			case R.id.relative_eating_date:
				updateEatingDate();
				break;
			case R.id.relative_eating_type:
				selectEatingType();
				break;
			case R.id.tv_add_food:
				CalculateEventUtils.markClick(this, "005-01-05");
				Intent intent = new Intent(this, AddEatingFoodActivity.class);
				// Request code 3 is never checked; onActivityResult reacts to the result code
				// alone.
				startActivityForResult(intent, 3);
				break;
			case R.id.tv_add_recipes:
				startActivity(new Intent(this, AddRecipesActivity.class));
				break;
		}
	}

	private void editorDialog() {
		mDialog = new MyDialog(this);
		mDialog.setMessage(getString(R.string.giveup));
		mDialog.setYesOnclickListener(getString(R.string.sure), new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// Both actions run: the dialog is dismissed after finish is requested on the
				// activity.
				finish();
				mDialog.dismiss();
			}
		});
		mDialog.setNoOnclickListener(getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private void deleteFood() {
		mDialog = new MyDialog(this);
		mDialog.setMessage(getString(R.string.is_confirm_delete_record));
		mDialog.setYesOnclickListener(getString(R.string.sure), new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// The delete request carries only the record id. On success it broadcasts
				// ACTION_UPDATE_EATING, sets ADD_RECORD_SUC and finishes. The dialog is dismissed
				// as soon as the request is started, not when it returns.
				showProgress();
				Map<String, String> paramsMap = new HashMap<>();
				paramsMap.put("diet_record_id", "" + eatingBean.getId());
				HttpUtils.postByMapPlus("http://api.diet-records.example/webapp/Dietrecordindex/delete",
					paramsMap, new HttpCallBackWithTips<String>(RecordEatingActivity.this) {
						@Override
						public void onSuc(String jsonObject) {
							sendBroadcast(new Intent("ACTION_UPDATE_EATING"));
							RecordEatingActivity.this.setResult(ADD_RECORD_SUC);
							RecordEatingActivity.this.finish();
							dismissProgress();
						}

						@Override
						public void onErr(Throwable ex, boolean isOnCallback) {
							dismissProgress();
							// Only an HttpException body is parsed; its "message" field, when
							// present, is shown as a toast, and a body that isn't JSON is just
							// logged.
							if (ex instanceof HttpException) {
								HttpException httpEx = (HttpException) ex;
								try {
									String errorResult = httpEx.getResult();
									JSONObject jsonObject = new JSONObject(errorResult);
									if (jsonObject.has("message")) {
										String errStr = jsonObject.getString("message");
										ToastUtils.showToast(x.app(), errStr);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				mDialog.dismiss();
			}
		});
		mDialog.setNoOnclickListener(getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private void saveFood() {
		// Each food is sent as item_id, item_calories and item_weight strings plus an int type;
		// name and image are not sent. A JSONException ends the loop, and the request then goes
		// out with the items built so far.
		JSONArray jsonArray = new JSONArray();
		try {
		for (int i = 0; i < listAlreadySelectFood.size(); i++) {
				FoodBean foodBean = listAlreadySelectFood.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("item_id", "" + foodBean.getId());
				jsonObject.put("item_calories", "" + foodBean.getCalorise());
				jsonObject.put("item_weight", "" + foodBean.getTotalWeight());

				jsonObject.put("type", foodBean.getType());

				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A null eatingBean means a new record, posted with user_id to the add endpoint. Otherwise
		// the request goes to the update endpoint with diet_record_id and an extra type of "1".
		if (eatingBean == null) {
			showProgress();
			Map<String, String> paramsMap = new HashMap<>();
			paramsMap.put("user_id", "" + User.getInstance().getId());
			paramsMap.put("doSubmit", "1");
			paramsMap.put("time_slot", getPostTimeSlot());
			paramsMap.put("feeding_time", "" + MyDateUtils.getWebDay(eatingDate));
			paramsMap.put("item", jsonArray.toString());
			HttpUtils.postByMapPlus("http://api.diet-records.example/webapp/Dietrecordindex/add",
				paramsMap, new HttpCallBackWithTips<String>(this) {
					@Override
					public void onSuc(String result) {
						sendBroadcast(new Intent("ACTION_UPDATE_EATING"));
						ToastUtils.showToast("添加成功");
						// Only a successful add also posts a FirstEvent on the default EventBus;
						// the update path does not.
						EventBus.getDefault().post(new FirstEvent("addFood"));
						dismissProgress();
						RecordEatingActivity.this.setResult(ADD_RECORD_SUC);
						RecordEatingActivity.this.finish();
					}

					@Override
					public void onErr(Throwable ex, boolean isOnCallback) {
						// A generic failure toast is shown first; a server message, if the error
						// body contains one, follows it.
						ToastUtils.showToast("添加失败");
						dismissProgress();
						if(ex instanceof HttpException){
							HttpException httpEx = (HttpException) ex;
							try {
								String errorResult = httpEx.getResult();
								JSONObject jsonObject = new JSONObject(errorResult);
								if(jsonObject.has("message")){
									String errStr = jsonObject.getString("message");
									ToastUtils.showToast(x.app(),errStr);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		}else {
			showProgress();
			Map<String, String> paramsMap = new HashMap<>();
			paramsMap.put("diet_record_id", "" + eatingBean.getId());
			paramsMap.put("doSubmit", "1");
			paramsMap.put("time_slot", getPostTimeSlot());
			paramsMap.put("feeding_time", "" + MyDateUtils.getWebDay(eatingDate));
			paramsMap.put("item", jsonArray.toString());
			paramsMap.put("type", "1");

			HttpUtils.postByMapPlus("http://api.diet-records.example/webapp/Dietrecordindex/update",
				paramsMap, new HttpCallBackWithTips<String>(this) {
					@Override
					public void onSuc(String result) {
						sendBroadcast(new Intent("ACTION_UPDATE_EATING"));
						ToastUtils.showToast("修改成功");
						dismissProgress();
						RecordEatingActivity.this.setResult(ADD_RECORD_SUC);
						RecordEatingActivity.this.finish();
					}

					@Override
					public void onErr(Throwable ex, boolean isOnCallback) {
						ToastUtils.showToast("修改失败");
						dismissProgress();
						if(ex instanceof HttpException){
							HttpException httpEx = (HttpException) ex;
							try {
								String errorResult = httpEx.getResult();
								JSONObject jsonObject = new JSONObject(errorResult);
								if(jsonObject.has("message")){
									String errStr = jsonObject.getString("message");
									ToastUtils.showToast(x.app(),errStr);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		}

	}

	/**
	 * Sums round(totalWeight * count / unit) over all foods and shows the total in
	 * mTvGlucoseCount. For example, weight 250, count 2, unit 100 adds 5. Each term is rounded
	 * separately, so three foods worth 0.4 each total 0. An empty list shows 0.
	 */
	private void calculateResultCalorise() {
		int result = 0;
		for (int i = 0; i < listAlreadySelectFood.size(); i++) {
			FoodBean bean = listAlreadySelectFood.get(i);
			result += Math.round(bean.getTotalWeight() * bean.getCount() / bean.getUnit());
		}
		mTvGlucoseCount.setText("" + result);
	}

	/**
	 * Index 0 to 3 maps to breakfast, lunch, dinner or supper; any other value returns an empty
	 * string.
	 */
	private String getPostTimeSlot() {
		String result = "";
		switch (indexEatingType) {
			case 0:
				result = "breakfast";
				break;
			case 1:
				result = "lunch";
				break;
			case 2:
				result = "dinner";
				break;
			case 3:
				result = "supper";
				break;
		}
		return result;
	}
	
	private void updateEatingDate() {
		// The dialog opens on the date shown in the row. Empty text opens on now, and unparsable
		// text keeps the date given to the constructor.
		String time = tvEatingTime.getText().toString().trim();
		selectDateDialog = new SelectDateDialog(this, new Date(System.currentTimeMillis()));
		selectDateDialog.setTitle("选择日期");
		if (TextUtils.isEmpty(time)) {
			selectDateDialog.setDate(new Date(System.currentTimeMillis()));
		} else {
			try {
				selectDateDialog.setDate(format.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		Window window = selectDateDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle);

		selectDateDialog.showDialog(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDateDialog.hide();
				Date date = selectDateDialog.getDate();
				String str = format.format(date);
				long time = date.getTime();
				// A date later than this moment is rejected with a toast, leaving both the row
				// text and eatingDate unchanged.
				if(time > new Date().getTime()){
					ToastUtils.showToast(RecordEatingActivity.this,RecordEatingActivity.this. getString(R.string.cannot_select_future));
				}else{
					tvEatingTime.setText(str);
					eatingDate = date;
				}
			}
		});
	}

	private void selectEatingType() {
		selectEatingTypeDialog = new OptionsPickerView<>(this);
		selectEatingTypeDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Picking the slot that is already selected does not mark the record as changed.
				if(indexEatingType != options1){
					isChange = true;
				}
				indexEatingType = options1;
				tvEatingType.setText(arrEatingId[indexEatingType]);
			}
		});
		selectEatingTypeDialog.setPicker(listEatingTypeOption);
		// The picker opens on the current slot, so it reflects a time-based choice or a loaded
		// record's slot.
		selectEatingTypeDialog.setSelectOptions(indexEatingType);
		selectEatingTypeDialog.setTitle(getString(R.string.eating_type));
		selectEatingTypeDialog.setCyclic(false);
		selectEatingTypeDialog.show();
	}
	
	@Override
	public void onBackPressed() {
		// Uses the same rule as the back arrow: confirm first if anything changed.
		if(isChange){
			editorDialog();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a success result, the list is rebuilt from the map in ascending id order, which
		// replaces its previous order. On a failure result, the map is reset from the list. Any
		// other result code only recomputes the total.
		if(resultCode == AddEatingFoodActivity.SELECT_FOOD_SUC){
			Map<Integer, FoodBean> map = mapSelectedFood;
			listAlreadySelectFood.clear();
			for (Map.Entry<Integer, FoodBean> entry : map.entrySet()) {
			    listAlreadySelectFood.add(entry.getValue());
			}
			adapter.notifyDataSetChanged();
			isChange = true;
		}else if(resultCode == AddEatingFoodActivity.SELECT_FOOD_FAL){
			mapSelectedFood.clear();
			for (int i = 0; i < listAlreadySelectFood.size(); i++) {
				mapSelectedFood.put(listAlreadySelectFood.get(i).getId(), listAlreadySelectFood.get(i));
			}
		}
		// Runs for every result, so the total always matches the list after returning from another
		// screen.
		calculateResultCalorise();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Emptying the static map lets the next instance start with no foods. Because the map is
		// shared, this also empties it for any other live instance.
		mapSelectedFood.clear();
	}
	
}
