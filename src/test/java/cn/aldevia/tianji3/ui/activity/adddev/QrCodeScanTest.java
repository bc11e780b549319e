package cn.aldevia.tianji3.ui.activity.adddev;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.Screens;
import cn.aldevia.tianji3.SignedInPhone;
import cn.aldevia.tianji3.TestSupport;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.share.BitmapUtil;
import cn.aldevia.tianji3.share.zxing.activity.CaptureActivity;
import cn.aldevia.tianji3.ui.activity.mine.warranty.AddProductExtendedWarrantyActivity;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner reads a QR code from the camera's preview: a device shared by another user is
 * added to the account, a warranty code fills the warranty form, anything else is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        User.getInstance().clearUser();
    }

    /** The screens' answers still on the way come back within this test, not in the next one. */
    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /** The scanner, its preview on screen: the camera it opened is previewing. */
    private static CaptureActivity scanner() {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(camera(scanner)).isPreviewing());
        return scanner;
    }

    private static Camera camera(CaptureActivity scanner) {
        return ReflectionHelpers.getField(scanner, "camera");
    }

    /** The camera sees the QR code of this text: a 640x480 preview frame (NV21) with the code in its middle. */
    private static void show(CaptureActivity scanner, String text) throws Exception {
        Bitmap code = BitmapUtil.createQRCode(text, 300);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame[(y + 90) * 640 + x + 170] = code.getPixel(x, y) == Color.BLACK ? 0 : (byte) 0xff;
            }
        }
        shadowOf(camera(scanner)).invokePreviewCallback(frame);
    }

    @Test
    public void sharedDeviceIsAddedByItsCode() throws Exception {
        Accounts.Account owner = SignedInPhone.account("13800138061");
        Accounts.Device kettle = SignedInPhone.bind(owner, Constant.Kettle_PRODUCTID, "ACCF23B70C61");
        SignedInPhone.signIn(owner);
        final String[] code = {null};
        HttpManage.getInstance().shareDevice(kettle.id, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
            }

            @Override
            public void onSuccess(int status, String response) {
                try {
                    code[0] = new JSONObject(response).getString("invite_code");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        TestSupport.waitUntil("the owner's share code", () -> code[0] != null);

        Accounts.Account friend = SignedInPhone.account("13800138062");
        SignedInPhone.signIn(friend);
        CaptureActivity scanner = scanner();
        show(scanner, "tianji-" + code[0]);

        Intent next = Screens.nextStarted(5);
        assertEquals(TwoDimenCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Accounts.devicesOf(friend).size());
        assertEquals(kettle.id, Accounts.devicesOf(friend).get(0).id);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void warrantyCodeFillsTheWarrantyForm() throws Exception {
        CaptureActivity scanner = scanner();
        show(scanner, "{\"expired_date\":\"2026-05-01\",\"product_name\":\"云智能私享壶\","
                + "\"product_sn\":\"SN20240501\",\"product_type\":\"DGD-15\"}");

        Intent next = Screens.nextStarted(1);
        assertEquals(AddProductExtendedWarrantyActivity.class.getName(), next.getComponent().getClassName());
        WarrantyBean bean = (WarrantyBean) next.getSerializableExtra("WARRANTYBEAN");
        assertEquals("SN20240501", bean.getProduct_sn());
        assertEquals("2026-05-01", bean.getExpired_date());
    }

    @Test
    public void codeOfNoKnownKindIsRefused() throws Exception {
        CaptureActivity scanner = scanner();
        // the data of this code holds a block like a finder pattern: a reader that settles on the
        // first three it finds reads nothing (so did about one share code in eighty)
        show(scanner, "http://example.com/page/254");

        Intent next = Screens.nextStarted(1);
        assertEquals(TwoDimenFailActivity.class.getName(), next.getComponent().getClassName());
    }
}
