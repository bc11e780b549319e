/*
 * Shows a QR code for a share id passed in the launching intent. onCreate inflates the layout
 * before initView looks up the image view. Only when the "shareId" extra is present does Create2QR
 * encode it into a square bitmap 180 dp wide, converted to pixels, and display it. An encoding
 * error is printed and leaves the image empty.
 */
package cn.aldevia.tianji3.share.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.share.BitmapUtil;
import cn.aldevia.tianji3.share.Util;

import com.google.zxing.WriterException;

public class ShareTwoDimensionalActivity extends Activity{
	
	private ImageView twoDimensionImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_two_dimensional);
		initView();
	}
	
       private void initView() {
		
    	   twoDimensionImg=(ImageView) findViewById(R.id.twoDimensionImg);
    	   String shareId=getIntent().getStringExtra("shareId");
    	   if(shareId!=null){
    		   Create2QR(shareId);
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
	
	
	/**
	 * Only the return button's id finishes the activity; any other view id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_dev1_return:
			finish();
			break;
		default:
			break;
		}
	}
	
}
