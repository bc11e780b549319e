/*
 * Runs a scan-once camera loop. surfaceCreated opens the camera and makes this activity the
 * preview callback. onPreviewFrame tries to decode every frame until one yields a code, and
 * handleDecode sets the handled flag before routing, so later frames are ignored. surfaceDestroyed
 * detaches the callback and releases the camera. The share branch finishes only from its HTTP
 * callbacks, while the other branches finish at once.
 */
package cn.aldevia.tianji3.share.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.adddev.TwoDimenCodeActivity;
import cn.aldevia.tianji3.ui.activity.adddev.TwoDimenFailActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.DeviceListActivity;
import cn.aldevia.tianji3.ui.activity.mine.warranty.AddProductExtendedWarrantyActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 扫描二维码。打开相机预览，每一帧预览画面交给 onPreviewFrame 解码，解出二维码后按内容处理：
 * "tianji-" 开头的是设备分享码（ShareActivity 生成），接受分享后打开 TwoDimenCodeActivity；
 * 带 product_sn 的 JSON 是延保单（WarrantyShareTwoDimensionalActivity 生成），带着它打开添加延保单页面；
 * 其它内容或接受分享失败打开 TwoDimenFailActivity。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The prefix is stripped and the rest is sent as the invite code, so scanning "tianji-abc"
     * sends "abc".
     */
    private static final String SHARE_PREFIX = "tianji-";

    /**
     * 已经读到一个二维码，之后的帧不再处理
     */
    private boolean handled = false;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.title_center)).setText("扫描二维码");
        findViewById(R.id.title_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    /**
     * 预览画面出现时打开相机，每一帧都送回 onPreviewFrame
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This rotates only what is drawn on screen. Frames still reach onPreviewFrame in
            // sensor orientation, which works because QR decoding does not depend on rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // No buffer queue is set up, so each frame arrives as a newly allocated array on the
            // thread that opened the camera, which here is the main thread.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // 没有相机或相机正被占用，没有画面可扫
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed before stopPreview and release so that no late frame reaches
            // onPreviewFrame, where getParameters on a released camera would throw.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 解一帧预览画面（NV21，前 width*height 字节是亮度）；没有可读的二维码时什么也不做，等下一帧。
     * 有的二维码数据里有形似定位图形的块，只取一组定位图形的读取器会选错、永远读不出；
     * QRCodeMultiReader 逐一试每三个定位图形的组合
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handled) {
            return;
        }
        // The size is read on each frame from the camera passed in. The luminance source then
        // covers the whole frame from offset 0, 0, with no crop and no mirroring (reverse is
        // false).
        Camera.Size size = camera.getParameters().getPreviewSize();
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time searching each frame, trading speed for fewer missed codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))), hints)[0];
            handleDecode(result.getText());
        } catch (NotFoundException e) {
            // 这一帧里没有二维码
        }
    }

    private void handleDecode(String text) {
        // The flag is set first so that frames arriving while the share request runs, or while the
        // next screen opens, are dropped. It is never cleared, so one instance handles one code.
        handled = true;
        if (text.startsWith(SHARE_PREFIX)) {
            acceptShare(text.substring(SHARE_PREFIX.length()));
            return;
        }
        WarrantyBean bean = readWarranty(text);
        if (bean != null) {
            Intent intent = new Intent(this, AddProductExtendedWarrantyActivity.class);
            intent.putExtra("WARRANTYBEAN", bean);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, TwoDimenFailActivity.class));
        }
        // The share branch does not reach this line: it returns above and finishes from its
        // callback once the request ends.
        finish();
    }

    /**
     * 延保单二维码：expired_date、product_name、product_sn、product_type
     */
    private WarrantyBean readWarranty(String text) {
        Map<String, String> map;
        try {
            // Text that is not a JSON object throws JsonSyntaxException and is treated like any
            // unrecognised code.
            map = new Gson().fromJson(text, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
        // fromJson gives null for empty text. product_sn is the only key required; the other three
        // may be null on the bean.
        if (map == null || map.get("product_sn") == null) {
            return null;
        }
        WarrantyBean bean = new WarrantyBean();
        bean.setExpired_date(map.get("expired_date"));
        bean.setProduct_name(map.get("product_name"));
        bean.setProduct_sn(map.get("product_sn"));
        bean.setProduct_type(map.get("product_type"));
        return bean;
    }

    private void acceptShare(String inviteCode) {
        showProgress();
        // The progress dialog stays up until a callback runs. Both callbacks dismiss it, open the
        // next screen and finish.
        HttpManage.getInstance().acceptShare(inviteCode, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                dismissProgress();
                startActivity(new Intent(CaptureActivity.this, TwoDimenFailActivity.class));
                finish();
            }

            @Override
            public void onSuccess(int code, String response) {
                dismissProgress();
                // 设备列表重新读取订阅的设备
                if (DeviceListActivity.mHandler != null) {
                    DeviceListActivity.mHandler.sendEmptyMessage(DeviceListActivity.INITDATA);
                }
                startActivity(new Intent(CaptureActivity.this, TwoDimenCodeActivity.class));
                finish();
            }
        });
    }
}
