/*
 * Shows a QR code describing a warranty record passed in the intent as a serializable extra.
 * initData runs after setContentView because it looks up the image view. When the extra is
 * present, initData puts four warranty fields into a map and serializes it to JSON with Gson.
 * Create2QR then encodes that JSON into a bitmap 180 dp wide, converted to pixels. Encoding errors
 * are printed and leave the view blank.
 */
package cn.aldevia.tianji3.share.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.share.BitmapUtil;
import cn.aldevia.tianji3.share.Util;

import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

public class WarrantyShareTwoDimensionalActivity extends Activity{
	private ImageView twoDimensionImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warranty_share_two_dimensional);
		initData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		WarrantyBean bean=(WarrantyBean) getIntent().getSerializableExtra("WARRANTYBEAN");
		twoDimensionImg=(ImageView) findViewById(R.id.twoDimensionImg);
		// With no extra the view stays empty and no QR code is built.
		if(bean!=null){
			Map<String,String> map=new HashMap<String, String>();
			// Keeps only the text before the first 'T' of the expiry value. The value must contain
			// a 'T', since indexOf returning -1 makes substring throw.
			map.put("expired_date",bean.getExpired_date().substring(0,bean.getExpired_date().indexOf('T')));
			map.put("product_name",bean.getProduct_name());
			map.put("product_sn",bean.getProduct_sn());
			map.put("product_type",bean.getProduct_type());
			Create2QR(new Gson().toJson(map));
		}

	}
	
	/**
	 * 生成二维码
	 * @param shareId
	 */
	public void Create2QR(final String shareId) {
			try {
				Bitmap bitmap=BitmapUtil.createQRCode(shareId, Util.convertDIP2PX(this, 180));  
				if(bitmap!=null){
					twoDimensionImg.setImageBitmap(bitmap);
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
	}
}
