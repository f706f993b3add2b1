/*
 * Saves the camera thumbnail carried in a result intent's "data" extra to a timestamped file under
 * /sdcard/myImage and shows it in the given ImageView, returning the saved path. It returns ""
 * when external storage is not mounted, when the intent has no extras, or when the file cannot be
 * opened. Other exceptions are only logged, and the path assigned so far is still returned.
 */
package com.syravel.ebao.sellcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class ImageTools {
	private static final int PHOTO_REQUEST_TAKEPHOTO = 2;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 3;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 4;// 裁剪
	public String setImage(Activity act,ImageView image, Intent data,String imageIndex,boolean head) {
		String bmpUri = "";
 		// Without mounted external storage nothing is saved or shown, and the empty path is
 		// returned.
 		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
		} else {
			
			try {
				// 获得图片
				Bundle bundle = data.getExtras();
				//存储图片到本地
				if(bundle!=null){
      				String fileName = "";  
    				DateFormat df = new DateFormat();
    					// The name is a timestamp followed by imageIndex and ".png", so two images
    					// taken in the same second still get distinct names when their imageIndex
    					// values differ.
    					fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+imageIndex+".png";  
	 				Bitmap bmp = (Bitmap) bundle.get("data");
					FileOutputStream fos = null;  
					  File file = new File("/sdcard/myImage/");  
					  if (!file.exists() && !file.isDirectory()) {  
					    file.mkdirs();  
					  }  
					     bmpUri = "/sdcard/myImage/" + fileName; 
					    try {  
					     fos = new FileOutputStream(bmpUri);  
					     // The bitmap is encoded as JPEG at quality 100, whatever the extension in
					     // the file name.
					     bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
					    } catch (FileNotFoundException e) {  
					    	e.printStackTrace();  
					     // Returning "" tells the caller no file exists; the finally block still
					     // runs but has no stream to close.
					     return "";  
					    } finally {  
					     if (fos != null) {
					     try {  
					      fos.flush();  
					      fos.close();  
					     } catch (IOException e) {  
					      e.printStackTrace();  
					     }  
					     }
					    }   	
					    // Non-head images are scaled to exactly 80x80 without keeping the aspect
					    // ratio, e.g. 160x120 gives factors 0.5 and about 0.667. Only the
					    // displayed bitmap shrinks; the file was written at full size before this
					    // step.
					    if(!head){
					    	int width = bmp.getWidth();// 获得图片的宽  
							int height = bmp.getHeight();// 获得图片的高  
					    	float scaleWidht = 80f / width;  
				            float scaleHeight = 80f / height;  
				            Matrix matrix = new Matrix();  
				            matrix.postScale(scaleWidht, scaleHeight);  
			             	bmp = Bitmap.createBitmap(bmp, 0, 0, width,  // 创建被压缩的图片   
				           		  height, matrix, true); 
					    }
				         
					    image.setImageBitmap(bmp);
				}

				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bmpUri;
		
	}
}
