/*
 * Shows one product's detail page: the product id, name and description arrive as intent extras,
 * the id is sent to HttpManageSan.getProductDetail, and the reply is handed to the main-thread
 * handler as a Bundle string. The handler parses the JSON. It builds either a video player or an
 * image banner, then the detail images and the parameter text. Two radio groups with the same
 * titles, one in the scrolled content and one given to the scroll view as an overlay, mirror each
 * other's checked button. Switching tabs swaps which section is visible and restores a per-tab
 * scroll offset kept in mapScrollHeight.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 介绍：产品介绍页
 */

public class SingleProductActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView tv_product_name,tv_instructions;

    private LinearLayout linear_banner,linear_product_detail,linear_product_parameter,linear_product_handbook;

    /**
     * Banner auto-turn interval in milliseconds, used by onResume to restart turning.
     */
    private final int AUTO_TIME = 6000;
    private List<BannerBean> listBanner = new ArrayList<>();

    /**全局异步获取结果*/
    private final int GET_DETAIL_SUC =1;

    /**
     * Tab titles fed to both radio groups; index 0 is the detail tab and index 1 is the parameter
     * tab, matching the status values of onChange2Title.
     */
    private List<String> listTitle;
    /**无按钮---实时状态*/
    private RadioGroup rg_insize;
    /**有按钮---实时状态*/
    private RadioGroup rg_outsize;

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    private String dataId, dataTile,dataDescribe;

    private ConvenientBanner convenient_banner1;
    private ImageView iv_prepared, iv_play;
    private JCVideoPlayerStandard mSuperVideoPlayer;

    /**
     * Height of linear_banner, read once after layout; recordScrollPosition uses it as the least
     * scroll offset a tab is restored to while the overlay tabs are shown.
     */
    private int actionHeight;
    /**
     * Remembered scroll offsets under the keys "scroll0" (detail tab) and "scroll1" (parameter
     * tab), written only by recordScrollPosition and read by onChange2Title.
     */
    private Map<String,Integer> mapScrollHeight = new HashMap<>();
    /**
     * Tab shown last, 0 or 1; recordScrollPosition uses it to decide which key gets the live
     * scroll offset.
     */
    private int currentIndex;
    private ScrollViewOverView scrollview;
    private String mp4Url;
    private boolean isShowVideo;
    private boolean isActionByOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);
        initData();
        initView();
    }

    private void initData() {
        // The same placeholder drawable serves as the loading, empty-url and failure image for
        // every image loaded here.
        imageOptions = ImageLoaderUtils.getImageOptions(R.mipmap.loading_def_banner,R.mipmap.loading_def_banner,R.mipmap.loading_def_banner, ImageScaleType.NONE);
        imageLoader = ImageLoader.getInstance();

        dataId = getIntent().getStringExtra("productId");
        dataTile = getIntent().getStringExtra("productName");
        dataDescribe = getIntent().getStringExtra("productDescribe");

        //标题集合
        listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.product_detail));
        listTitle.add(getString(R.string.product_parameter));

        // The progress indicator stays up until the handler finishes building the page or the
        // request fails.
        showProgress();
        //发请求
        HttpManageSan.getInstance().getProductDetail(dataId, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] heads, HttpManageSan.Error error) {
                // onError posts to the handler so the dialog and toast run on the main thread, the
                // thread the handler belongs to.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Toast.makeText(SingleProductActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                LogUtil.i_test(response);
                // onSuccess does not touch views; it wraps the raw JSON in a message, and
                // handleMessage parses it on the main thread.
                Message message = new Message();
                message.what = GET_DETAIL_SUC;
                Bundle bundle = new Bundle();
                bundle.putString("response",response);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

    }

    private void initView() {
        // The top bar gets this activity as its click listener, so its left and right buttons end
        // up in onClick.
        TopBarViewUtils.initTopBarView_Img(findViewById(R.id.relative_topbar),this,this,getString(R.string.detail_with_text_and_img));
        ImageView iv_service = (ImageView) findViewById(R.id.iv_right);
        iv_service.setImageResource(R.mipmap.online_surport);
        iv_service.setPadding(4,4,4,4);

        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        linear_banner = (LinearLayout) findViewById(R.id.linear_banner);
        //设置页面
        tv_product_name.setText(dataTile);
        tv_instructions.setText(dataDescribe);

        iv_prepared = (ImageView) findViewById(R.id.iv_prepared);
        iv_play = (ImageView) findViewById(R.id.iv_play);

        // rg_insize sits inside the scrolling content and rg_outsize is the overlay copy; the
        // overlay starts hidden, and both get an opaque white background.
        rg_insize = (RadioGroup) findViewById(R.id.rg_insize);
        rg_outsize = (RadioGroup) findViewById(R.id.rg_outsize);
        rg_outsize.setVisibility(View.GONE);
        rg_insize.setBackgroundColor(0xffffffff);
        rg_outsize.setBackgroundColor(0xffffffff);
        RadioGroupSelectTitleUtils.initRadioGropSelectTitle(rg_insize, listTitle, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.i_test("rg_insize---onCheckedChanged--checkedId-> "+checkedId);
                // Each group mirrors its selection into the other. The inequality test stops the
                // loop: when the mirrored setChecked fires the other listener, that group already
                // holds the id, so nothing more happens, and onChange2Title runs once per user
                // tap.
                switch (checkedId){
                    case R.id.rb_1:
                        if(rg_outsize.getCheckedRadioButtonId()!= R.id.rb_1)
                        {
                            RadioButton rb_1 = (RadioButton) rg_outsize.findViewById(R.id.rb_1);
                            rb_1.setChecked(true);
                            onChange2Title(0);
                        }
                        break;
                    case R.id.rb_2:
                        if(rg_outsize.getCheckedRadioButtonId()!= R.id.rb_2)
                        {
                            RadioButton rb_2 = (RadioButton) rg_outsize.findViewById(R.id.rb_2);
                            rb_2.setChecked(true);
                            onChange2Title(1);
                        }
                        break;
                    // Only the inner group switches to the third section (status 2); the outer
                    // group's rb_3 branch and both groups' rb_4 and rb_5 branches only sync the
                    // checked state.
                    case R.id.rb_3:
                        if(rg_outsize.getCheckedRadioButtonId()!= R.id.rb_3)
                        {
                            RadioButton rb_3 = (RadioButton) rg_outsize.findViewById(R.id.rb_3);
                            rb_3.setChecked(true);
                            onChange2Title(2);
                        }
                        break;
                    case R.id.rb_4:
                        if(rg_outsize.getCheckedRadioButtonId()!= R.id.rb_4)
                        {
                            RadioButton rb = (RadioButton) rg_outsize.findViewById(R.id.rb_4);
                            rb.setChecked(true);
                        }
                        break;
                    case R.id.rb_5:
                        if(rg_outsize.getCheckedRadioButtonId()!= R.id.rb_5)
                        {
                            RadioButton rb = (RadioButton) rg_outsize.findViewById(R.id.rb_5);
                            rb.setChecked(true);
                        }
                        break;
                }
            }
        },true);

        RadioGroupSelectTitleUtils.initRadioGropSelectTitle(rg_outsize, listTitle, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.i_test("rg_outsize---onCheckedChanged--checkedId-> "+checkedId);
                switch (checkedId){
                    case R.id.rb_1:
                        if(rg_insize.getCheckedRadioButtonId()!= R.id.rb_1)
                        {
                            RadioButton rb_1 = (RadioButton) rg_insize.findViewById(R.id.rb_1);
                            rb_1.setChecked(true);
                            onChange2Title(0);
                        }
                        break;
                    case R.id.rb_2:
                        if(rg_insize.getCheckedRadioButtonId()!= R.id.rb_2)
                        {
                            RadioButton rb_2 = (RadioButton) rg_insize.findViewById(R.id.rb_2);
                            rb_2.setChecked(true);
                            onChange2Title(1);
                        }
                        break;
                    case R.id.rb_3:
                        if(rg_insize.getCheckedRadioButtonId()!= R.id.rb_3)
                        {
                            RadioButton rb_3 = (RadioButton) rg_insize.findViewById(R.id.rb_3);
                            rb_3.setChecked(true);
                        }
                        break;
                    case R.id.rb_4:
                        if(rg_insize.getCheckedRadioButtonId()!= R.id.rb_4)
                        {
                            RadioButton rb = (RadioButton) rg_insize.findViewById(R.id.rb_4);
                            rb.setChecked(true);
                        }
                        break;
                    case R.id.rb_5:
                        if(rg_insize.getCheckedRadioButtonId()!= R.id.rb_5)
                        {
                            RadioButton rb = (RadioButton) rg_insize.findViewById(R.id.rb_5);
                            rb.setChecked(true);
                        }
                        break;
                }
            }
        },true);

        scrollview = (ScrollViewOverView) findViewById(R.id.scrollview);

        // The one-second delay lets the first layout pass run, since getHeight returns 0 before
        // it. The call to recordScrollPosition seeds both map keys before any tab switch reads
        // them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionHeight = linear_banner.getHeight();
                scrollview.setView_will_over(rg_outsize);
                scrollview.setActionHeight(actionHeight);
                recordScrollPosition();
            }
        }, 1000);

        // The player is found here but stays unconfigured until the handler or a play click calls
        // initPlay.
        mSuperVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.video_player_item_1);
        mSuperVideoPlayer.thumbImageView.setImageResource(R.mipmap.loading_def_banner);
        linear_product_detail = (LinearLayout) findViewById(R.id.linear_product_detail);
        linear_product_parameter = (LinearLayout) findViewById(R.id.linear_product_parameter);
        initViewProductHandBook();
    }

    /**
     * Joins every string of "parameter_name" into one text, each entry followed by a newline;
     * ["a","b"] gives "a\nb\n" and an empty array gives an empty text. The result goes into the
     * first child view of linear_product_parameter, which is cast to TextView.
     */
    private void initViewProductParam(JSONObject resultJson) throws JSONException {
        JSONArray jsonArray = resultJson.getJSONArray("parameter_name");
        String paramStr = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            String itemStr = jsonArray.getString(i);
            paramStr = paramStr + itemStr + "\n";
        }
        ((TextView)linear_product_parameter.getChildAt(0)).setText(paramStr);
    }

    private void initViewProductHandBook() {
        linear_product_handbook = (LinearLayout) findViewById(R.id.linear_product_handbook);
    }

    /**
     * Adds one ImageView per "intro" entry, scaled to the container's current width while keeping
     * the image's aspect ratio. The "weight" field is used as the image width.
     */
    private void initViewProductDetail(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray("intro");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonImage = jsonArray.getJSONObject(i);
            String urlImg = jsonImage.getString("url");
            int widthImg = jsonImage.getInt("weight");
            int heightImg = jsonImage.getInt("height");
            int widthImageView = linear_product_detail.getWidth();
            // Height = container width × image height / image width; for a 1080-pixel container
            // and a 750×1500 image this gives 1080 × 1500 / 750 = 2160.
            int heightImageView = (int) (widthImageView * heightImg*1.0f/widthImg);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthImageView,heightImageView);
            imageView.setLayoutParams(params);
            imageView.setMaxHeight(1000);
            linear_product_detail.addView(imageView);

            // Images load asynchronously into views that already have their final size, so the
            // layout does not jump when they arrive.
            imageLoader.displayImage(urlImg,imageView,imageOptions);
        }
    }

    /**
     * 根据不同的数据,切换状态
     * @param status
     */
    private void onChange2Title(int status) {
        LogUtil.i_test("onChange2Title---- > "+ status);

        // All three sections are hidden first, so exactly one ends up visible for status 0, 1 or
        // 2.
        linear_product_parameter.setVisibility(View.GONE);
        linear_product_detail.setVisibility(View.GONE);
        linear_product_handbook.setVisibility(View.GONE);
        // The offset for the tab being left is saved before scrolling, while currentIndex still
        // names that tab.
        recordScrollPosition();
        switch (status){
            case 0:
                linear_product_detail.setVisibility(View.VISIBLE);
                // Unboxing assumes the key was already stored; recordScrollPosition, called just
                // above, writes it in every branch except when the other key is missing.
                int scroll0 = mapScrollHeight.get("scroll0");
                LogUtil.i_test("scrollTo scroll0 --- "+scroll0);
                scrollview.scrollTo(0, scroll0);
                currentIndex = 0;
                break;
            case 1:
                linear_product_parameter.setVisibility(View.VISIBLE);
                int scroll1 = mapScrollHeight.get("scroll1");
                LogUtil.i_test("scrollTo scroll1 --- "+scroll1);
                scrollview.scrollTo(0, scroll1);
                currentIndex = 1;
                break;
            case 2:
                // The handbook tab only becomes visible; it keeps the current scroll position and
                // does not change currentIndex.
                linear_product_handbook.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Saves the live scroll offset for the current tab. While the overlay tabs are visible, it
     * also makes sure the other tab will be restored to at least just below the banner.
     */
    private void recordScrollPosition() {
        int scrollY = scrollview.getScrollY();

        //根据 rg_outsize 是否显示 区分记录 scroll0/scroll1
        if(rg_outsize.getVisibility() == View.VISIBLE ){
            if(currentIndex == 0){
                mapScrollHeight.put("scroll0",scrollY);
                // Example: with actionHeight 400, currentIndex 0 and scrollY 900, scroll0 becomes
                // 900. If scroll1 was 100 it is raised to 402, so switching tabs lands just past
                // the banner.
                if(mapScrollHeight.get("scroll1")<actionHeight)
                    mapScrollHeight.put("scroll1",actionHeight+2);//有用的高度距离 2px
            }else{
                mapScrollHeight.put("scroll1",scrollY);
                if(mapScrollHeight.get("scroll0")<actionHeight)
                    mapScrollHeight.put("scroll0",actionHeight+2);//有用的高度距离 2px
            }
        }else{
            mapScrollHeight.put("scroll0",scrollY);
            mapScrollHeight.put("scroll1",scrollY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
            case R.id.tv_left:
                finish();
                break;
            case R.id.iv_right:
            case R.id.tv_right:
                startActivity(new Intent(this,OnlineCustomerServiceActivity.class));
                break;
            // Restarts the stored video with no cover image; the listener is attached only in the
            // handler's video branch.
            case R.id.iv_play:
                initPlay(mp4Url,"");
                break;
        }
    }

    /**
     * Hides the placeholder image and play icon, shows the player, and sets it up with the given
     * url, the library's mode 0 and an empty title. The cover is then loaded into the player's
     * thumbnail; an empty url leaves the placeholder.
     */
    private void initPlay(String urlMp4,String urlImgCover) {
        iv_prepared.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        mSuperVideoPlayer.setUp(urlMp4, 0,
                "");
        imageLoader.displayImage(urlImgCover,mSuperVideoPlayer.thumbImageView,imageOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // convenient_banner1 is null until an image banner is built and again in video mode, and a
        // single image is never turned.
        if (convenient_banner1 != null && listBanner.size() > 1) {
            convenient_banner1.startTurning(AUTO_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops every player instance of the library and halts the banner timer; onResume
        // restarts only the banner.
        JCVideoPlayer.releaseAllVideos();
        if(convenient_banner1 != null)
            convenient_banner1.stopTurning();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Created as a field during activity construction on the main thread, so its messages and
     * posted runnables run on the UI thread where views may be changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_DETAIL_SUC:
                    String response = msg.getData().getString("response");
                    // The banner list is cleared so a repeated message does not append images
                    // twice.
                    listBanner.clear();
                    try {
                        JSONObject resultJson = new JSONObject(response);
                        JSONObject jsonObject = resultJson.getJSONObject("data");
                        // use_type "2" selects the video header; any other value builds the image
                        // banner from the "image" array.
                        isShowVideo = jsonObject.getString("use_type").equals("2");
                        View bannerView ;
                        if(isShowVideo){
                            // Nulling the banner keeps onResume and onPause from turning a banner
                            // that does not exist in video mode.
                            convenient_banner1 = null;
                            iv_prepared.setVisibility(View.GONE);
                            iv_play.setVisibility(View.GONE);
                            mSuperVideoPlayer.setVisibility(View.VISIBLE);
                            iv_play.setOnClickListener(SingleProductActivity.this);
                            JSONObject videoJson = jsonObject.getJSONObject("video");
                            String mp4Img = videoJson.getString("image");
                            imageLoader.displayImage(mp4Img,iv_prepared,imageOptions);
                            mp4Url = videoJson.getString("url");
                            // The player is set up at once with the video url and cover; mp4Url is
                            // also kept so a click on iv_play can set it up again.
                            initPlay(mp4Url,mp4Img);
                        }else{
                            JSONArray imgBannerDatas = jsonObject.getJSONArray("image");
                            for (int i = 0; i < imgBannerDatas.length(); i++) {
                                // Each banner entry carries only the "m_url" image address; the
                                // other two BannerBean arguments are null.
                                listBanner.add(new BannerBean(null,null,imgBannerDatas.getJSONObject(i).getString("m_url")));
                            }
                            bannerView = BannerViewUtils.initBannerView(SingleProductActivity.this, listBanner, 0);
                            convenient_banner1 = (ConvenientBanner) bannerView.findViewById(R.id.convenient_banner1);
                            // Index 0 puts the banner above any other children already in
                            // linear_banner.
                            linear_banner.addView(bannerView,0);
                            bannerView.findViewById(R.id.linear_text).setVisibility(View.GONE);
                            iv_prepared.setVisibility(View.GONE);
                            // Indicators and auto-turning only make sense for two or more images;
                            // a single image has turning, touch and looping turned off.
                            if(listBanner.size() > 1){
                                convenient_banner1.setPageIndicator(new int[]{R.mipmap.point_normal_white, R.mipmap.point_selected_yellow}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                                convenient_banner1.startTurning(6000);
                            }else{
                                convenient_banner1.stopTurning();
                                convenient_banner1.setEnabled(false);
                                convenient_banner1.setCanLoop(false);
                            }
                        }

                        //产品详情
                        initViewProductDetail(jsonObject);
                        //产品参数
                        initViewProductParam(jsonObject);
                        dismissProgress();
                        findViewById(R.id.tv_center).requestFocus();
                    } catch (JSONException e) {
                        // On a parse failure the dialog is closed, but the page keeps whatever was
                        // built before the exception.
                        dismissProgress();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
