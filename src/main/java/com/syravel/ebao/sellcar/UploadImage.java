/*
 * Sends a car listing to the server in three independent ways. upload builds a multipart/form-data
 * body by hand over HttpURLConnection and only prints the response. netWork posts through
 * HttpImageUp and AjaxParams asynchronously and reports to a Handler: what 0 with the response
 * body for JSON code 0, otherwise what 1. newPost posts synchronously through Apache HttpClient
 * and returns "0" or "999". The instance fields are written only by netWork's success callback.
 */
package com.syravel.ebao.sellcar;

import android.os.Handler;
import android.os.Message;

import com.umeng.common.Log;
import com.syravel.ebao.model.SellCarbean;
import com.syravel.ebao.utils.HttpImageUp;
import com.syravel.ebao.utils.YoutuApp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImage {
	/**
	 * Starts at 2 and is set to 0 or 1 on each parsed response. responseText keeps the last
	 * successful body, so on the same instance a later non-zero response still sends that earlier
	 * text as message.obj.
	 */
	int request = 2;
	String responseText = "";
	/**
	 * Static and blocking, so it must run off the main thread. The Action parameter is not read:
	 * the body always sends "addCar". Null string arguments are appended as the text "null".
	 */
	public static void upload(String Action,String licaiId,String carid,String waiguanColor,String neishiColor,String sourcetype,
			String keshou,String carNum,String price,String selftitle,String liangdian,String selfdesc,String keshouList,List<String> list) {
		try {
			// 换行符
			final String newLine = "\r\n";
			final String boundaryPrefix = "--";
			// 定义数据分隔线
			String BOUNDARY = "------------------------7dc2fd5c0894";
			// 服务器
			String serverUrl = "http://api.carshop.example:8080/CarServer/sellCar.do";
			// 知道服务器的路径，创建一个指向服务器的url
			byte[] end_data = (newLine + boundaryPrefix + BOUNDARY + boundaryPrefix + newLine).getBytes();// 定义最后数据分隔线

			URL url = new URL(serverUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			/**
			 * 设置相关参数
			 */
			conn.setDoOutput(true);// 允许输出
			conn.setDoInput(true);
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Win64; x64; Trident/5.0)");
			conn.setRequestProperty("Charsert", "UTF-8");
			// 设置数据类型
			conn.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);

			// 至服务器写数据
			OutputStream out = new DataOutputStream(conn.getOutputStream());
			
			StringBuffer params = new StringBuffer();  
            // Each text field becomes a part: "--BOUNDARY" CRLF, a Content-Disposition header
            // naming the field, a blank line, the value, then CRLF.
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"Action\""+ newLine + newLine);  
            params.append("addCar");  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"licaiId\""+ newLine + newLine);  
            params.append(licaiId);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"carid\""+ newLine + newLine);  
            params.append(carid);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"waiguanColor\""+ newLine + newLine);  
            params.append(waiguanColor);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"neishiColor\""+ newLine + newLine);  
            params.append(neishiColor);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"sourcetype\""+ newLine + newLine);  
            params.append(sourcetype);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"keshou\""+ newLine + newLine);  
            params.append(keshou);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"carNum\""+ newLine + newLine);  
            params.append(carNum);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"price\""+ newLine + newLine);  
            params.append(price);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"selftitle\""+ newLine + newLine);  
            params.append(selftitle);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"liangdian\""+ newLine + newLine);  
            params.append(liangdian);  
            params.append(newLine);  
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"selfdesc\""+ newLine + newLine);  
            params.append(selfdesc);  
            params.append(newLine);
            params.append(boundaryPrefix+BOUNDARY+newLine);  
            params.append("Content-Disposition: form-data; name=\"keshouList\""+ newLine + newLine);  
            params.append(keshouList);  
            params.append(newLine);  
            // getBytes() with no argument uses the platform default charset to encode the field
            // values.
            out.write(params.toString().getBytes ());  
			int leng = list.size();
			for(int i=0;i<leng;i++){
				// Each path becomes a part named "img[]" whose filename is the last path segment,
				// and the file is streamed in 1024-byte chunks.
				String fname = list.get(i);
				File file = new File(fname);
				StringBuilder split = new StringBuilder();
				split.append(boundaryPrefix);
				split.append(BOUNDARY);
				split.append(newLine);
				split.append("Content-Disposition: form-data;name=\"img[]\";filename=\"" + file.getName() + "\"" + newLine);
				split.append("Content-Type:image/pjpeg" + newLine + newLine);
				out.write(split.toString().getBytes ());
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				int bytes = 0;
				byte[] bufferOut = new byte[1024];
				while ((bytes = in.read(bufferOut)) != -1) {
					out.write(bufferOut, 0, bytes);
				}
				// This CRLF ends the file content, so the next boundary starts on its own line.
				out.write(newLine.getBytes());
				in.close();
			}
			// After the closing boundary the stream is closed; getInputStream below then sends the
			// request and waits for the response.
			out.write(end_data);
			out.flush();
			out.close();

			// 定义BufferedReader输入流来读取URL的响应
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			// Response lines are only printed; nothing is returned or parsed.
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
			}
			Log.d("SearchCarActivity", line);
		} catch (Exception e) {
			// Every failure, including a missing image file, ends up here, and the void return
			// gives the caller no signal.
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
		}
	}
	/**
	 * 提交车源信息及图片，结果通过 handler 发送
	 */
	public void netWork(SellCarbean sellCarbean, Map<String, String> list ,final Handler handler ,final String state, String num, String RecommId ,String oldCarId) {
		// Posts asynchronously, so this returns before the upload ends and all results come
		// through handler.
		HttpImageUp finalHttp = new HttpImageUp();
		AjaxParams params = new AjaxParams();
		params.put("licaiId", YoutuApp.ytapp.userBean.getLicaiId());
		params.put("carid", sellCarbean.getCarid());
		params.put("waiguanColor", sellCarbean.getFacade_color());
		params.put("neishiColor", sellCarbean.getInterior_color());
		// sourcetype and keshou fall back to "0" when unset, while other plain fields are passed
		// as they stand.
		if (sellCarbean.getSellcar_type() != null) {
			params.put("sourcetype", sellCarbean.getSellcar_type());
		}else {
			params.put("sourcetype", "0");
		}
		if (sellCarbean.getSellcar_area() != null) {
			params.put("keshou", sellCarbean.getSellcar_area());
		}else {
			params.put("keshou", "0");
		}
		params.put("carNum", sellCarbean.getCarNum());
		params.put("price", sellCarbean.getPrice());
		params.put("selftitle", sellCarbean.getCustom_name());
		params.put("liangdian", sellCarbean.getLiangdian());
		// oldCarId, keshouList and id are only sent when non-empty, so the server receives them
		// only for listings that use them.
		if (oldCarId != null && !oldCarId.equals("")) {
			params.put("oldCarId", oldCarId);	
		}
		
		if (sellCarbean.getSelfdesc() == null) {
			params.put("selfdesc", "");
		}else {
			params.put("selfdesc", sellCarbean.getSelfdesc());
		}
		if (num != null && !num.equals("")) {
			params.put("keshouList", num);
		}
		params.put("status", state);
		// RecommId must not be null. Empty means a new listing posted to addCar.do; otherwise it
		// is sent as "id" and the request goes to updateCar.do.
		if (!RecommId.equals("")) {
			params.put("id", RecommId);
		}	
		File file = null;	
		try {
			// Images are looked up by the fixed keys image1 to image5, and absent keys are
			// skipped. The catch sits outside all five checks, so if image2's file cannot be
			// opened, images 3 to 5 are not attached but the request is still sent.
			if (list.get("image1") !=null) {
				 file = new File(list.get("image1"));
				params.put("image1", file);
			}
			if (list.get("image2") !=null) {
				file = new File(list.get("image2"));
				params.put("image2", file);
			}
			if (list.get("image3") !=null) {
				file = new File(list.get("image3"));
				params.put("image3", file);
			}
			if (list.get("image4") !=null) {
				file = new File(list.get("image4"));
				params.put("image4", file);
			}
			if (list.get("image5") !=null) {
				file = new File(list.get("image5"));
				params.put("image5", file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String contants="";
		if (RecommId.equals("") ) {
			contants = "addCar.do";
		}else {
			contants = "updateCar.do";
		}
		finalHttp.post("http://api.carshop.example:8080/CarServer/" + contants, params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// Failure is reported as what 1, and only when a Throwable is given.
						if (t != null) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onSuccess(Object t) {
						if (t.toString() != null) {
							try {
								// If the body is not JSON or has no "code", the exception is only
								// logged and the handler gets no message at all.
								JSONObject jsonp  = new JSONObject(t.toString());
								int code  = jsonp.getInt("code");								
								if (code == 0) {
									request = 0;
									responseText = t.toString();
								}else {
									request = 1;
								}
								Message message = new Message();
								message.what = request;
								message.obj = responseText;
								handler.sendMessage(message);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Log.d("SearchCarActivity", t.toString());
					}

				});
	}
	/**
	 * Returns "999" if any listed image is missing or the post fails (no image, no connection),
	 * otherwise "0"; the HTTP status does not change it. Only the last path in imagepath is
	 * attached, as "image".
	 */
	public String newPost(Map<String, String> params,List<String> imagepath) {
		String code = "0";
		// Connect and read timeouts are both 30 seconds; a timeout lands in the catch and returns
		// "999".
		HttpParams httpParameters = new BasicHttpParams();
	 			//请求超时
				HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
				//读取超时
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				HttpConnectionParams.setTcpNoDelay(httpParameters, true);
				HttpClient httpclient= new DefaultHttpClient(httpParameters);
				HttpPost httppost = new HttpPost("http://api.carshop.example:8080/CarServer/sellCar.do");
				MultipartEntity mpEntity = new MultipartEntity();
				
		try {
			File imageFile = null;
			// Missing files only set the code; the loop leaves imageFile pointing at the last
			// path, which is the one attached.
			for(int i =0;i<imagepath.size();i++){
				imageFile = new File(imagepath.get(i));
				if(!imageFile.exists() ){
					Log.d("http", "999");
					code="999";
				}
			}
			
			for(Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey().toString();
				// A null map value makes toString throw, which the catch turns into "999".
				String value = entry.getValue().toString();
				Log.d("Http", "KEY:"+key+",Value:"+value);
				mpEntity.addPart(key,new StringBody(value));
			}
 
			FileBody file = new FileBody(imageFile);
			mpEntity.addPart("image", file);
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			Log.d("http", code);
			// A 200 status is only logged; the returned code does not depend on it.
			if(response.getStatusLine().getStatusCode()==200){
				Log.d("http", "sss"+code);
			}
		} catch (Exception e) {
			code = "999";
		}
 
		return code;
	}
}
