/*
 * Fills each row of a list of SameCar listings with a thumbnail, the shop title wrapped into lines
 * of eight characters, price, region, seller badges, a relative age and an expandable highlights
 * line. Row views are reused through ViewHolder tags. The expanded state of each highlights panel
 * lives on its SameCar, so a toggle click flips that flag and calls notifyDataSetChanged to
 * redraw. The comparison button edits the app-wide YoutuApp.ytapp.duibiList, with the addState
 * field carrying the duplicate check between the listener and setDate, and opens BuyCarDuibi after
 * adding a car. Helper methods build the highlight string, find its separators and turn full-width
 * characters into ASCII.
 */
package com.syravel.ebao.buycar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;
import com.syravel.ebao.R;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.model.SameCar;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.YoutuApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyCarDetailsAdapter extends BaseAdapter {

	private static final String STRING = "";
	View convert;
	ViewHolder viewHolder;
	/**
	 * Set by the comparison click listener and by setDate when the tapped car's id is already in
	 * duibiList; the listener resets it to false after showing its toast, so it only carries state
	 * within a single click.
	 */
	boolean addState = false;
	Activity act;
	List<SameCar> list;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	
	public BuyCarDetailsAdapter(Activity act,List<SameCar> list) {
		this.act = act;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Equals list.size(); the conditional returns 0 only when the size is already 0.
		return list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SameCar, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		final SameCar mSameCar=list.get(position);
		// A fresh row inflates the layout and caches its child views in a ViewHolder stored as the
		// tag; a recycled row reads the holder back, so every view below must be set again for the
		// new position.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=act.getLayoutInflater().inflate(R.layout.buycardetails_item, null);
			viewHolder.view=convertView;
			viewHolder.buycardetails_headimage=(ImageView)convertView.findViewById(R.id.buycardetails_headimage);
			viewHolder.buycardetails_name=(TextView)convertView.findViewById(R.id.buycardetails_name);
			viewHolder.buycardetails_price=(TextView)convertView.findViewById(R.id.buycardetails_price);
			viewHolder.buycardetails_region=(TextView)convertView.findViewById(R.id.buycardetails_region);
			viewHolder.buycardetails_contrast=(LinearLayout)convertView.findViewById(R.id.buycardetails_contrast);
			viewHolder.buycardetails_shanghu_image=(ImageView)convertView.findViewById(R.id.buycardetails_shanghu_image);
			viewHolder.buycardetails_shanghu=(TextView)convertView.findViewById(R.id.buycardetails_shanghu);
			viewHolder.buycardetails_renzhengImg=(ImageView)convertView.findViewById(R.id.buycardetails_renzhengImg);
			viewHolder.buycardetails_time=(TextView)convertView.findViewById(R.id.buycardetails_time);
			viewHolder.liangdian_imgs=(ImageView)convertView.findViewById(R.id.liangdian_imgs);
			viewHolder.buycat_liangdian_layout=(RelativeLayout)convertView.findViewById(R.id.buycat_liangdian_layout);
			viewHolder.liangdian_layout=(LinearLayout)convertView.findViewById(R.id.liangdian_layout);
			viewHolder.liangdain_texts=(TextView)convertView.findViewById(R.id.ld_context);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The toggle writes the expanded flag onto the SameCar rather than the view, then
		// notifyDataSetChanged makes getView re-apply it from the model below.
		viewHolder.buycat_liangdian_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).isLiangdainState()){
					list.get(position).setLiangdainState(false);
					viewHolder.liangdian_layout.setVisibility(View.GONE);
					viewHolder.liangdian_imgs.setBackgroundResource(R.drawable.ld_xia);
				}else{
					list.get(position).setLiangdainState(true);
					viewHolder.liangdian_layout.setVisibility(View.VISIBLE);
					viewHolder.liangdian_imgs.setBackgroundResource(R.drawable.ld_shang);
				}
				notifyDataSetChanged();
			}
		});
		long currentTime=System.currentTimeMillis();
		// Setting visibility and the arrow icon from the item's flag in both branches keeps a
		// recycled row from showing another item's panel state.
		if(mSameCar.isLiangdainState()){
			viewHolder.liangdian_layout.setVisibility(View.VISIBLE);
			viewHolder.liangdian_imgs.setBackgroundResource(R.drawable.ld_shang);
			String mStr=ldContext(mSameCar.getLiangdianList());
			SpannableStringBuilder style=new SpannableStringBuilder(mStr);  
	        List<Integer> index=new ArrayList<Integer>();  
	        index.addAll(indexNum(mStr)); 
	        // ldContext yields an empty string, for example when the highlight list is null or
	        // empty, and that case shows the fixed placeholder text.
	        if(!mStr.equals("")){
		        // highlight each "/" separator
		        for(int i=0;i<index.size();i++){  
		            // Each span covers the single character at a slash index, so "A/B/C" gets
		            // spans at 1–2 and 3–4; slashes already inside a highlight's content,
		            // including full-width ones turned into "/" by ToDBC, are colored as well.
		            style.setSpan(new ForegroundColorSpan(Color.parseColor("#F46350")),index.get(i),index.get(i)+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		        }  
		        viewHolder.liangdain_texts.setText(style); 
	        }else{
	        	viewHolder.liangdain_texts.setText("暂无亮点");
	        }
		}else{
			viewHolder.liangdian_layout.setVisibility(View.GONE);
			viewHolder.liangdian_imgs.setBackgroundResource(R.drawable.ld_xia);	
		}
		viewHolder.buycardetails_time.setText(newTime(mSameCar.getLastaddtime(), currentTime));
		// A non-empty image path is substituted into Contants.IMG_SHOE_URL in place of ",", and
		// "~" and "!" are both replaced with "200"; otherwise the raw value is handed to ImageUtil
		// together with the no_car drawable.
		if(mSameCar.getImg()!=null&&!mSameCar.getImg().equals("")){
			String str = Contants.IMG_SHOE_URL;
			String mstr2=str.replace(",",mSameCar.getImg());
			String mstr3=mstr2.replace("~","200");
			String image=mstr3.replace("!","200");
			ImageUtil.setImage(viewHolder.buycardetails_headimage,
					image, R.drawable.no_car);
		}else{
		ImageUtil.setImage(viewHolder.buycardetails_headimage,
				mSameCar.getImg(), R.drawable.no_car);
		}
		String buyCarDetails_name= mSameCar.getShoptitle();
		// Titles over eight characters are split into eight-character lines: 20 characters become
		// 8 + 8 + 4, 12 become 8 + 4, and anything past the sixteenth character stays on the third
		// line unbroken.
		if(buyCarDetails_name!=null && !buyCarDetails_name.equals("")&&buyCarDetails_name.length()>8){
			String context1 =buyCarDetails_name.substring(0,8);
			String buyCarDetails_name2 = buyCarDetails_name.substring(8,buyCarDetails_name.length());
			if(buyCarDetails_name2.length()>8){
				String buyCarDetails_name3 = buyCarDetails_name.substring(16,buyCarDetails_name.length());
				buyCarDetails_name = context1+"\n"+buyCarDetails_name2.substring(0,8)+"\n"+buyCarDetails_name3;
			}else{
				buyCarDetails_name = context1+"\n"+buyCarDetails_name2;
			}
		}
		viewHolder.buycardetails_name.setText(buyCarDetails_name);
		String str = mSameCar.getPrice()+"";
		// Compares the price's string form with "0.0", so a zero price shows the fixed text
		// instead of the "￥…万" form.
		if((mSameCar.getPrice()+"").equals("0.0")){
			viewHolder.buycardetails_price.setText("电联面议");
		}else{
			viewHolder.buycardetails_price.setText("￥"+str+"万");
		}
		String save="";
		String temp= mSameCar.getAddress();
		// A non-empty address wins over the province and city pair; with an empty province only
		// the city is shown.
		if(mSameCar.getProvince().equals("")){
			save= mSameCar.getCity();
		}else{
			save= mSameCar.getProvince()+" "+ mSameCar.getCity();
		}
		if(!temp.equals("")){
			save = temp;
		}
		viewHolder.buycardetails_region.setText(save);
		viewHolder.buycardetails_shanghu.setText(mSameCar.getSelftitle());
		String type =mSameCar.getType();
		// Type "2" shows the shop badge and picks renz or renz3 by whether getRenzheng() is "1";
		// type "1" hides the badge and picks renz1 or renz5; any other value changes neither
		// image.
		if(mSameCar.getType()!=null&&!mSameCar.getType().equals("")){
			if(type.equals("2")){
				viewHolder.buycardetails_shanghu_image.setVisibility(View.VISIBLE);
				viewHolder.buycardetails_shanghu_image.setBackgroundResource(R.drawable.shang);
				if(mSameCar.getRenzheng().equals("1")){
					viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz);
				}else{
					viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz3);
				}
			}else if(type.equals("1")){
				viewHolder.buycardetails_shanghu_image.setVisibility(View.GONE);
				if(mSameCar.getRenzheng().equals("1")){
					viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz1);
				}else{
					viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz5);
				}
			}
		}
		
		
		viewHolder.buycardetails_contrast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops placeholder entries whose title equals the fixed text before counting;
				// remove(i--) steps the index back so the element shifted into slot i is still
				// checked.
				for(int i=0;i<YoutuApp.ytapp.duibiList.size();i++){
					if(YoutuApp.ytapp.duibiList.get(i).getSelftitle().equals("您还可以继续添加")){
						YoutuApp.ytapp.duibiList.remove(i--);
					}
				}
				for(int i=0;i<YoutuApp.ytapp.duibiList.size();i++){
					int id=list.get(position).getId();
					if(YoutuApp.ytapp.duibiList.get(i).getId()==id){
						addState=true;
					}
				}
				// With an empty list addState is forced false; otherwise setDate repeats the id
				// match on the string form of the id.
				if(YoutuApp.ytapp.duibiList.size()<1){
					addState=false;
				}else{
					setDate(list.get(position).getId()+"");
				}
				
				// A car already present only gets a toast; a new one is appended and BuyCarDuibi
				// is started while the list holds fewer than four entries, after which another
				// toast is shown instead.
				if(addState){
					YoutuApp.toast("已经加入对比");
					addState=false;
				}else{
					if(YoutuApp.ytapp.duibiList.size()<4){
						YoutuApp.ytapp.duibiList.add(list.get(position));
						Intent intent=new Intent();
						intent.setClass(act, BuyCarDuibi.class);
						act.startActivity(intent);
					}else{
						YoutuApp.toast("只能加入四项");
					}
				}
			}
		});
		return convertView;
	}
	
	//比较Id
		private void setDate(String id){
			// Sets addState when any entry's id, compared as a string, equals id; it never clears
			// the flag, so a true left by the caller stays true.
			for(int i=0;i<YoutuApp.ytapp.duibiList.size();i++){
				String recommecndid =YoutuApp.ytapp.duibiList.get(i).getId()+"";
				if(recommecndid.equals(id)){
					Log.d("duibiList", "添加过的id："+YoutuApp.ytapp.duibiList.get(i).getId());
					Log.d("duibiList", "将要添加的id："+id);
					addState=true;
					break;
				}
			}
		}
		
	
	/**
	 * Turns a timestamp into a relative age in seconds, minutes, hours, days or 30-day months.
	 * Only ten-digit values get "000" appended to become milliseconds; any other length leaves b
	 * empty, Long.valueOf throws NumberFormatException and an empty string is returned. A
	 * 5400-second difference gives mi = 90 and h = 1, so the hours branch yields "1小时前". Ages of
	 * twelve months or more match no branch and also return an empty string.
	 */
	private String newTime(long time,long now){
		String mString="";
		String a = time+"";
		String b = "";
		try {
			if(a.length()==10){
				b = a+"000";
			}
			long s=(now-Long.valueOf(b))/1000;
			int mi =(int)s/60;
			int h = (int)s/3600;
			int day =h/24;
			int month = day/30;
			if(s<60){
				mString=s+"秒前";
			}else if(mi>=1&&mi<60){
				mString=mi+"分钟前";
			}else if(h>=1&&h<24){
				mString=h+"小时前";
			}else if(day>=1&&day<30){
				mString=day+"天前";
			}else if(month>=1&&month<12){
				mString=month+"月前";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mString;
	}
	
	/**
	 * Joins the contents with "/" between items and none after the last, so [A, B, C] gives
	 * "A/B/C", then passes the result through ToDBC.
	 */
	private String ldContext(List<IdAndContent> liangdianList){
		String liangdainContext="";
		if(liangdianList!=null){
			for(int i=0;i<liangdianList.size();i++){
				if(i<liangdianList.size()-1){
					liangdainContext+=liangdianList.get(i).getContent()+"/";
				}else{
					liangdainContext+=liangdianList.get(i).getContent();
				}
			}
		}
		liangdainContext=ToDBC(liangdainContext);
		return liangdainContext;
	}
	
	
	/**
	 * Collects the index of every "/" in str; getView uses these as span starts.
	 */
	private List<Integer> indexNum(String str){
		List<Integer> list = new ArrayList<Integer>();
		for(int i=0;i<str.length();i++){
			String temp=str.charAt(i)+"";
			if(temp.equals("/")){
				list.add(i);
			}
		}
		return list;
		
	}

	// converts full-width characters to half-width
	public String ToDBC(String input) {   
		     // Maps U+3000 to an ASCII space and shifts U+FF01–U+FF5E down by 0xFEE0 to
		     // U+0021–U+007E, so 'Ａ' (U+FF21) becomes 'A'; all other characters are kept.
		     char c[] = input.toCharArray();   
		     for (int i = 0; i < c.length; i++) {   
		   if (c[i] == '\u3000') {   
		    c[i] = ' ';   
		   } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {   
		    c[i] -= 0xfee0;   
		   }   
		     }   
		     return new String(c);   
		} 
	
	
	/**
	 * Child views of one buycardetails_item row, cached in the row's tag so findViewById runs only
	 * when the row is inflated.
	 */
	class ViewHolder{
		View view;
		ImageView buycardetails_headimage;
		TextView buycardetails_name;
		TextView buycardetails_price;
		TextView buycardetails_region;
		LinearLayout buycardetails_contrast;
		ImageView buycardetails_shanghu_image;
		TextView buycardetails_shanghu;
		ImageView buycardetails_renzhengImg;
		TextView buycardetails_time;
		LinearLayout liangdian_layout;
		ImageView liangdian_imgs;
		TextView liangdain_texts;
		RelativeLayout buycat_liangdian_layout;
	}
 
}
