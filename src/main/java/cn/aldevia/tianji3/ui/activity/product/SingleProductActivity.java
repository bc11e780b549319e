/*
 * Shows one product's details. It reads the product id, name and description from the launching
 * Intent and requests the product detail through HttpManageSan. A successful response is handed to
 * the handler as a Message. The handler parses the JSON and shows either a video player or an
 * image banner, then builds the detail images and the parameter text. Two radio groups mirror each
 * other's selection and switch between the detail, parameter and handbook sections. Each switch
 * saves and restores a per-tab scroll offset in mapScrollHeight. onPause stops video playback and
 * the banner; onResume restarts the banner.
 */
package cn.aldevia.tianji3.ui.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.BannerBean;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.ui.activity.base.BaseAppCompatActivity;
import cn.aldevia.tianji3.ui.activity.mine.OnlineCustomerServiceActivity;
import cn.aldevia.tianji3.ui.view.fastview.BannerViewUtils;
import cn.aldevia.tianji3.ui.view.fastview.RadioGroupSelectTitleUtils;
import cn.aldevia.tianji3.ui.view.fastview.ScrollViewOverView;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.ImageLoaderUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("HandlerLeak")
public class SingleProductActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Banner page-turn interval in milliseconds, given to startTurning both after the first load
     * and on each onResume.
     */
    private final int AUTO_TIME = 6000;
    private ImageLoader imageLoader;
    private List<BannerBean> listBanner = new ArrayList<>();
    private ConvenientBanner convenient_banner1;
    private JCVideoPlayerStandard mSuperVideoPlayer;
    private ImageView iv_prepared, iv_play;
    private RadioGroup rg_insize, rg_outsize;
    private List<String> listTitle;
    private LinearLayout linear_product_parameter, linear_product_handbook, linear_product_detail;
    /**
     * Tab whose offset recordScrollPosition stores: 0 for detail, 1 for parameters. Tab 2 never
     * changes it.
     */
    private int currentIndex;
    private final int GET_DETAIL_SUC = 1;
    /**
     * Saved vertical scroll offsets under the keys "scroll0" and "scroll1". Reads auto-unbox the
     * Integer, so recordScrollPosition must have written both keys before onChange2Title or the
     * visible branch of recordScrollPosition reads them.
     */
    private Map<String, Integer> mapScrollHeight = new HashMap<>();
    private DisplayImageOptions imageOptions;
    private String mp4Url, dataId, dataTile, dataDescribe;
    private boolean isShowVideo;
    private TextView tv_instructions, tv_product_name;
    private ScrollViewOverView scrollview;
    private LinearLayout linear_banner;
    /**
     * Banner container height measured one second after initView. It is the threshold handed to
     * the scroll view, and the floor below which the other tab's saved offset is raised.
     */
    private int actionHeight;
    private boolean isActionByOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);
        // initData must run first: it reads the Intent extras and builds listTitle, which initView
        // uses for the name, description and both radio groups.
        initData();
        initView();
    }

    private void initData() {
        // The same placeholder image is passed for all three drawable slots, so every state of a
        // loading image shows that banner placeholder.
        imageOptions = ImageLoaderUtils.getImageOptions(R.mipmap.loading_def_banner, R.mipmap.loading_def_banner, R.mipmap.loading_def_banner, ImageScaleType.NONE);
        imageLoader = ImageLoader.getInstance();
        // getStringExtra returns null for a missing extra; such a null id is passed as is to
        // getProductDetail.
        dataId = getIntent().getStringExtra("productId");
        dataTile = getIntent().getStringExtra("productName");
        dataDescribe = getIntent().getStringExtra("productDescribe");
        // Title order matches the tab indexes in onChange2Title: 0 is the detail section, 1 is the
        // parameter section.
        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.product_detail));
        listTitle.add(getString(R.string.product_parameter));
        // The progress indicator stays up until the error callback runs, or until handleMessage
        // finishes or hits a JSON failure.
        showProgress();
        HttpManageSan.getInstance().getProductDetail(dataId, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                // On error only the progress is dismissed, posted through the handler so it runs
                // on the handler's thread; the name and description from the Intent stay on
                // screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            }

            @Override
            public void onSuccess(int code, String response) {
                LogUtil.i_test(response);
                // The raw response travels in the bundle under "response", where handleMessage
                // reads it back. All parsing and view work happens there, not in this callback.
                Message message = new Message();
                message.what = GET_DETAIL_SUC;
                Bundle bundle = new Bundle();
                bundle.putString("response", response);
                message.setData(bundle);
                handler.sendMessage(message);
            }

        });
    }

    private void initView() {
        // Passing this as the click listener routes the top bar's clicks to onClick.
        TopBarViewUtils.initTopBarView_Img(findViewById(R.id.relative_topbar), this, this, getString(R.string.detail_with_text_and_img));
        ImageView imageView = (ImageView) findViewById(R.id.iv_right);
        // The right icon becomes the support icon; onClick opens the customer service screen for
        // iv_right.
        imageView.setImageResource(R.mipmap.online_surport);
        imageView.setPadding(4, 4, 4, 4);
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        linear_banner = (LinearLayout) findViewById(R.id.linear_banner);
        tv_product_name.setText(dataTile);
        tv_instructions.setText(dataDescribe);
        iv_prepared = (ImageView) findViewById(R.id.iv_prepared);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        rg_insize = (RadioGroup) findViewById(R.id.rg_insize);
        rg_outsize = (RadioGroup) findViewById(R.id.rg_outsize);
        // rg_outsize starts hidden. Its visibility when recordScrollPosition runs decides whether
        // the two tabs keep separate offsets.
        rg_outsize.setVisibility(View.GONE);
        rg_insize.setBackgroundColor(Color.WHITE);
        rg_outsize.setBackgroundColor(Color.WHITE);
        // The two groups mirror each other. Example: a tap on rb_1 here checks rb_1 in rg_outsize,
        // which fires that group's listener. It sees rg_insize already on rb_1 and does nothing.
        // Control then returns here and onChange2Title(0) runs exactly once. The checked-id guards
        // stop the two listeners from calling each other without end.
        RadioGroupSelectTitleUtils.initRadioGropSelectTitle(rg_insize, listTitle, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.i_test("rg_insize---onCheckedChanged--checkedId-> " + checkedId);
                switch (checkedId) {
                    case R.id.rb_1:
                        // The cast expects the other group to hold a RadioButton with this id; if
                        // findViewById finds none, the call throws.
                        if (rg_outsize.getCheckedRadioButtonId() != R.id.rb_1) {
                            ((RadioButton) rg_outsize.findViewById(R.id.rb_1)).setChecked(true);
                            onChange2Title(0);
                        }
                        break;
                    case R.id.rb_2:
                        if (rg_outsize.getCheckedRadioButtonId() != R.id.rb_2) {
                            ((RadioButton) rg_outsize.findViewById(R.id.rb_2)).setChecked(true);
                            onChange2Title(1);
                        }
                        break;
                    // In this group rb_3 also switches to tab 2, the handbook. rb_4 and rb_5 only
                    // sync the other group.
                    case R.id.rb_3:
                        if (rg_outsize.getCheckedRadioButtonId() != R.id.rb_3) {
                            ((RadioButton) rg_outsize.findViewById(R.id.rb_3)).setChecked(true);
                            onChange2Title(2);
                        }
                        break;
                    case R.id.rb_4:
                        if (rg_outsize.getCheckedRadioButtonId() != R.id.rb_4) {
                            ((RadioButton) rg_outsize.findViewById(R.id.rb_4)).setChecked(true);
                        }
                        break;
                    case R.id.rb_5:
                        if (rg_outsize.getCheckedRadioButtonId() != R.id.rb_5) {
                            ((RadioButton) rg_outsize.findViewById(R.id.rb_5)).setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, true);
        RadioGroupSelectTitleUtils.initRadioGropSelectTitle(rg_outsize, listTitle, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.i_test("rg_outsize---onCheckedChanged--checkedId-> " + checkedId);
                switch (checkedId) {
                    case R.id.rb_1:
                        if (rg_insize.getCheckedRadioButtonId() != R.id.rb_1) {
                            ((RadioButton) rg_insize.findViewById(R.id.rb_1)).setChecked(true);
                            onChange2Title(0);
                        }
                        break;
                    case R.id.rb_2:
                        if (rg_insize.getCheckedRadioButtonId() != R.id.rb_2) {
                            ((RadioButton) rg_insize.findViewById(R.id.rb_2)).setChecked(true);
                            onChange2Title(1);
                        }
                        break;
                    // Here rb_3 calls no onChange2Title. The mirrored check fires rg_insize's
                    // listener, which sees rg_outsize already on rb_3 and skips, so a tap on this
                    // rb_3 changes no section.
                    case R.id.rb_3:
                        if (rg_insize.getCheckedRadioButtonId() != R.id.rb_3) {
                            ((RadioButton) rg_insize.findViewById(R.id.rb_3)).setChecked(true);
                        }
                        break;
                    case R.id.rb_4:
                        if (rg_insize.getCheckedRadioButtonId() != R.id.rb_4) {
                            ((RadioButton) rg_insize.findViewById(R.id.rb_4)).setChecked(true);
                        }
                        break;
                    case R.id.rb_5:
                        if (rg_insize.getCheckedRadioButtonId() != R.id.rb_5) {
                            ((RadioButton) rg_insize.findViewById(R.id.rb_5)).setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, true);
        scrollview = (ScrollViewOverView) findViewById(R.id.scrollview);
        // Wait for layout so the banner height is known
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getHeight reports the container's current layout, so a banner added later by
                // handleMessage is counted only if it was laid out by then.
                actionHeight = linear_banner.getHeight();
                // Hands rg_outsize and the threshold height to the scroll view.
                scrollview.setView_will_over(rg_outsize);
                scrollview.setActionHeight(actionHeight);
                // With rg_outsize still hidden, this writes the current scrollY under both keys,
                // seeding the map for later unboxing reads.
                recordScrollPosition();
            }
        }, 1000);
        mSuperVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.video_player_item_1);
        // A placeholder thumbnail stays until initPlay loads the video cover.
        mSuperVideoPlayer.thumbImageView.setImageResource(R.mipmap.loading_def_banner);

        linear_product_detail = (LinearLayout) findViewById(R.id.linear_product_detail);
        linear_product_parameter = (LinearLayout) findViewById(R.id.linear_product_parameter);
        // Only looks up the handbook container; nothing from the response fills it.
        initViewProductHandBook();
    }

    private void initViewProductParam(JSONObject resultJson) throws JSONException {
        JSONArray jsonArray = resultJson.getJSONArray("parameter_name");
        // Each entry is followed by a newline. Example: ["Size", "Weight"] becomes
        // "Size\nWeight\n"; an empty array leaves "".
        String paramStr = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            String itemStr = jsonArray.getString(i);
            paramStr += (itemStr + "\n");
        }
        ((TextView) (linear_product_parameter.getChildAt(0))).setText(paramStr);
    }

    private void initViewProductHandBook() {
        linear_product_handbook = (LinearLayout) findViewById(R.id.linear_product_handbook);
    }

    private void initViewProductDetail(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("intro");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonImage = jsonArray.getJSONObject(i);
            String urlImg = jsonImage.getString("url");
            // The "weight" field serves as the image's width in the aspect ratio below.
            int widthImg = jsonImage.getInt("weight");
            int heightImg = jsonImage.getInt("height");
            int widthImageView = linear_product_detail.getWidth();
            // Scales the image to the container width, keeping its aspect ratio. Example: width
            // 1080, weight 750, height 1500 gives 1080 * 1500 / 750 = 2160. The 1.0f makes this
            // float division, so a zero weight yields infinity, which the int cast turns into
            // Integer.MAX_VALUE rather than throwing. getWidth returns 0 until the container is
            // laid out, and that gives zero-size images.
            int heightImageView = (int) (widthImageView * heightImg * 1.0f / widthImg);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthImageView, heightImageView);
            imageView.setLayoutParams(params);
            imageView.setMaxHeight(1000);
            linear_product_detail.addView(imageView);
            imageLoader.displayImage(urlImg, imageView, imageOptions);
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs and before initData's
     * callbacks post to it. The no-argument Handler binds to the looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DETAIL_SUC:
                    String response = msg.getData().getString("response");
                    // Clearing first leaves the banner list with only this response's images.
                    listBanner.clear();
                    try {
                        JSONObject resultJson = (new JSONObject(response)).getJSONObject("data");
                        // use_type "2" selects the video path; any other value selects the banner.
                        // A missing key throws JSONException, which the catch below handles.
                        isShowVideo = resultJson.getString("use_type").equals("2") ? true : false;
                        if (isShowVideo) {
                            // Null keeps onResume and onPause from touching a banner on the video
                            // path.
                            convenient_banner1 = null;
                            iv_prepared.setVisibility(View.GONE);
                            iv_play.setVisibility(View.GONE);
                            mSuperVideoPlayer.setVisibility(View.VISIBLE);
                            iv_play.setOnClickListener(SingleProductActivity.this);
                            JSONObject videoJson = resultJson.getJSONObject("video");
                            String mp4Img = videoJson.getString("image");
                            imageLoader.displayImage(mp4Img, iv_prepared, imageOptions);
                            mp4Url = videoJson.getString("url");
                            // Loads the video URL into the player and its cover image into the
                            // player's thumbnail.
                            initPlay(mp4Url, mp4Img);
                        } else {
                            JSONArray imgBannerDatas = resultJson.getJSONArray("image");
                            for (int i = 0; i < imgBannerDatas.length(); i++) {
                                // Only "m_url" is read from each image entry; the other BannerBean
                                // arguments are null.
                                listBanner.add(new BannerBean(null, null, imgBannerDatas.getJSONObject(i).getString("m_url")));
                            }
                            View bannerView = BannerViewUtils.initBannerView(SingleProductActivity.this, listBanner, 0);
                            convenient_banner1 = (ConvenientBanner) bannerView.findViewById(R.id.convenient_banner1);
                            // Index 0 puts the banner before the container's existing children.
                            linear_banner.addView(bannerView, 0);
                            bannerView.findViewById(R.id.linear_text).setVisibility(View.GONE);
                            iv_prepared.setVisibility(View.GONE);
                            // Example: three images add an indicator and turn every 6 seconds. One
                            // or zero images stop turning, disable the banner and turn looping
                            // off.
                            if (listBanner.size() > 1) {
                                convenient_banner1.setPageIndicator(new int[]{R.mipmap.point_normal_white, R.mipmap.point_selected_yellow}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                                convenient_banner1.startTurning(AUTO_TIME);
                            } else {
                                convenient_banner1.stopTurning();
                                convenient_banner1.setEnabled(false);
                                convenient_banner1.setCanLoop(false);
                            }
                        }
                        // Runs for both the video and banner paths. A JSONException in either
                        // jumps to the catch, and any views already added stay in place.
                        initViewProductDetail(resultJson);
                        initViewProductParam(resultJson);
                        dismissProgress();
                        findViewById(R.id.tv_center).requestFocus();
                    } catch (JSONException e) {
                        // On a parse failure the progress is dismissed and nothing from the
                        // response is shown.
                        dismissProgress();
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows only the section for tabIndex. Tabs 0 and 1 restore their saved scroll position and set
     * currentIndex. Tab 2 only shows the handbook and leaves currentIndex unchanged.
     */
    private void onChange2Title(int tabIndex) {
        LogUtil.i_test("onChange2Title---- > " + tabIndex);
        linear_product_parameter.setVisibility(View.GONE);
        linear_product_detail.setVisibility(View.GONE);
        linear_product_handbook.setVisibility(View.GONE);
        // Must run before currentIndex changes, so the offset of the tab being left is stored
        // under that tab's key.
        recordScrollPosition();
        switch (tabIndex) {
            case 0:
                linear_product_detail.setVisibility(View.VISIBLE);
                // Example: if "scroll0" holds 840, returning to the detail tab scrolls to y = 840.
                int scroll0 = mapScrollHeight.get("scroll0");
                LogUtil.i_test("scrollTo scroll0 --- " + scroll0);
                scrollview.scrollTo(0, scroll0);
                currentIndex = 0;
                break;
            case 1:
                linear_product_parameter.setVisibility(View.VISIBLE);
                int scroll1 = mapScrollHeight.get("scroll1");
                LogUtil.i_test("scrollTo scroll1 --- " + scroll1);
                scrollview.scrollTo(0, scroll1);
                currentIndex = 1;
                break;
            case 2:
                // No offset is restored here. Because currentIndex is unchanged, the next record
                // stores the handbook's offset under the previous tab's key.
                linear_product_handbook.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Saves scrollview's current vertical offset into mapScrollHeight, keyed by the visible state
     * of rg_outsize and by currentIndex.
     */
    private void recordScrollPosition() {
        int scrollY = scrollview.getScrollY();
        // A visible rg_outsize means tab offsets are tracked separately; otherwise both tabs share
        // one offset.
        if (rg_outsize.getVisibility() == View.VISIBLE) {
            if (currentIndex == 0) {
                mapScrollHeight.put("scroll0", scrollY);
                // Example: actionHeight 300, current tab 0, saved "scroll1" 120. "scroll1" becomes
                // 302, so switching to tab 1 lands just past the threshold instead of above it.
                if (mapScrollHeight.get("scroll1") < actionHeight) {
                    mapScrollHeight.put("scroll1", actionHeight + 2);
                }
            } else {
                mapScrollHeight.put("scroll1", scrollY);
                if (mapScrollHeight.get("scroll0") < actionHeight) {
                    mapScrollHeight.put("scroll0", actionHeight + 2);
                }
            }
        } else {
            // While rg_outsize is hidden, both tabs get the same offset, so switching tabs keeps
            // the page where it is.
            mapScrollHeight.put("scroll0", scrollY);
            mapScrollHeight.put("scroll1", scrollY);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the top bar ids registered through TopBarViewUtils and the play button.
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
            case R.id.iv_right:
                startActivity(new Intent(this, OnlineCustomerServiceActivity.class));
                break;
            case R.id.iv_play:
                // Replays the mp4Url stored by the video path of handleMessage. It is still null
                // if the banner path ran.
                initPlay(mp4Url, "");
                break;
            default:
                break;
        }
    }

    /**
     * Hides the preview and play images and shows the player. It then sets up the given URL and
     * loads the cover into the player's thumbnail.
     */
    private void initPlay(String urlMp4, String urlImgCover) {
        iv_prepared.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setUp(urlMp4, 0, "");
        imageLoader.displayImage(urlImgCover, mSuperVideoPlayer.thumbImageView, imageOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same condition as in handleMessage: turning restarts only for a banner with more than
        // one image.
        if (convenient_banner1 != null && listBanner.size() > 1) {
            convenient_banner1.startTurning(AUTO_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video whenever the screen is left.
        JCVideoPlayer.releaseAllVideos();
        if (convenient_banner1 != null) {
            convenient_banner1.stopTurning();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player library reports that it handled the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
