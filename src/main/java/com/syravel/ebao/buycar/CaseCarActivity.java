/*
 * Builds a car search filter screen with three tabbed option groups: brand origin, price band and
 * engine displacement. The lower grid shows the options of the tab picked with the three buttons.
 * Tapping an option copies its text into a fixed slot of the upper grid of chosen conditions (0
 * brand, 1 price, 2 displacement) and blanks it in the option list, so an empty text marks either
 * the picked option or an unused slot. Tapping a chosen condition writes its text back into the
 * blank option entry and empties the slot. The look button passes the three current picks as
 * extras to BuycarBaseActivity once at least one is set.
 */
package com.syravel.ebao.buycar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.model.CaseCarInfo;
import com.syravel.ebao.utils.YoutuApp;

import java.util.ArrayList;
import java.util.List;

public class CaseCarActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * gridView1 shows the chosen-condition slots; gridView2 shows the options of the current tab.
	 */
	GridView buycar_term_gridView1,buycar_term_gridView2;
	
	CaseCarInfo mCaseCarInfo;
	
	String guobie[]={"国产品牌","合资品牌","进口品牌"};
	
	String pailiang[]={"不限","1.0以下","1.0-1.5","1.6-2.0","2.1-2.4","2.5-4.0","4.0以上"};
	
	String jiage[]={"不限","5万以下","5-8万","8-12万","12-18万","18-25万","25-35万","35-50万",
			"50-70万","70-100万","100-150万","150-300万","500-800万","800-1000万","1000万以上"};
	
	Button b1,b2,b3,case_car_look;
	/**
	 * Holds b1, b2 and b3 in tab order so setBtnBack can reset all of them before highlighting
	 * one.
	 */
	Button btn_select[];
	
	List<CaseCarInfo> strList1 = new ArrayList<CaseCarInfo>();//国别
	List<CaseCarInfo> strList2 = new ArrayList<CaseCarInfo>();//价格
	List<CaseCarInfo> strList3 = new ArrayList<CaseCarInfo>();//排量
	/**
	 * Positions are fixed slots: 0 brand, 1 price, 2 displacement. Entries are never removed, only
	 * emptied, so a later slot keeps its index.
	 */
	List<CaseCarInfo> strListView = new ArrayList<CaseCarInfo>();//已选条件
	
	CaseCarAdapter mCaseCarAdapter1,mCaseCarAdapter2,mCaseCarAdapter3,mCaseCarAdapter4;  
	
	/**
	 * Read only by getView, where it chooses the item layout.
	 */
	int pazeIndex=0;//用来判断是哪个View
	/**
	 * Tab now shown in gridView2: 0 brand, 1 price, 2 displacement. It decides which option list a
	 * gridView2 click edits.
	 */
	int pazeNum=0;//用来判断哪组数据
	
	/**
	 * Text of the current pick in each group, sent as extras; an empty string means nothing is
	 * picked in that group.
	 */
	String gb="",jg="",pl="";
	/**
	 * Position of the option last blanked in each list, so the next pick can restore that entry
	 * from the constant array.
	 */
	int gb_index=0,jg_index=0,pl_index=0;
	String zhiqianContext_gb="",zhiqianContext_jg="",zhiqianContext_pl="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_car);
		//初始化控件
		buycar_term_gridView1 = (GridView)findViewById(R.id.buycar_term_gridView1);
		buycar_term_gridView2 = (GridView)findViewById(R.id.buycar_term_gridView2);
		
		b1 = (Button)findViewById(R.id.b1);
		b1.setOnClickListener(this);
		b2 = (Button)findViewById(R.id.b2);
		b2.setOnClickListener(this);
		b3 = (Button)findViewById(R.id.b3);
		b3.setOnClickListener(this);
		
		b1.setBackgroundResource(R.drawable.btn_back_b);
		b2.setBackgroundResource(R.drawable.btn_back_b);
		b3.setBackgroundResource(R.drawable.btn_back_b);
		btn_select = new Button[3];
		btn_select[0] = b1;
		btn_select[1] = b2;
		btn_select[2] = b3;
		case_car_look = (Button)findViewById(R.id.case_car_look);
		case_car_look.setOnClickListener(this);
		
		
		//初始化基本数据
		setDate();
		
		// Must run after btn_select is filled; it marks the brand tab as active to match the brand
		// adapter set in setDate.
		setBtnBack(b1);
		//第二个选择
		buycar_term_gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Example on the price tab with no slots yet: tapping "5-8万" (position 2) adds an
				// empty slot 0 and "5-8万" as slot 1, blanks strList2[2] and sets jg_index to 2.
				// Tapping "8-12万" next then overwrites slot 1, restores strList2[2] to jiage[2]
				// and blanks strList2[3].
				if (pazeNum==0){
					// A blank entry is the option already picked, so tapping it changes nothing.
					if (strList1.get(arg2).getContxt().equals("")){
						
					} else {
						gb = strList1.get(arg2).getContxt();
						if (strListView.size()>0){
							zhiqianContext_gb=strList1.get(gb_index).getContxt();
							strListView.get(0).setContxt(strList1.get(arg2).getContxt());
							// The old pick is restored before the new one is blanked, which keeps
							// at most one blank entry in each option list.
							strList1.get(gb_index).setContxt(guobie[gb_index]);
						} else {
							mCaseCarInfo = new CaseCarInfo();
							mCaseCarInfo.setContxt(gb);
							zhiqianContext_gb=mCaseCarInfo.getContxt();
							strListView.add(mCaseCarInfo);
						}
						strList1.get(arg2).setContxt("");
						gb_index=arg2;
						mCaseCarAdapter1.notifyDataSetChanged();
						mCaseCarAdapter4.notifyDataSetChanged();
					}
				}
				else if (pazeNum==1){
					if (strList2.get(arg2).getContxt().equals("")){
						
					} else {
						jg = strList2.get(arg2).getContxt();
						if (strListView.size()>1){
							zhiqianContext_jg=strList2.get(jg_index).getContxt();
							strListView.get(1).setContxt(strList2.get(arg2).getContxt());
							strList2.get(jg_index).setContxt(jiage[jg_index]);
						} else if (strListView.size()==0){
							CaseCarInfo mCaseCarInfok = new CaseCarInfo();
							mCaseCarInfok.setContxt("");
							mCaseCarInfo = new CaseCarInfo();
							mCaseCarInfo.setContxt(jg);
							zhiqianContext_jg=mCaseCarInfo.getContxt();
							strListView.add(mCaseCarInfok);
							strListView.add(mCaseCarInfo);
						} else {
							mCaseCarInfo = new CaseCarInfo();
							mCaseCarInfo.setContxt(jg);
							zhiqianContext_jg=mCaseCarInfo.getContxt();
							strListView.add(mCaseCarInfo);
						}
						strList2.get(arg2).setContxt("");
						jg_index=arg2;
						mCaseCarAdapter2.notifyDataSetChanged();
						mCaseCarAdapter4.notifyDataSetChanged();
					}
				}
				else if (pazeNum==2){
					if (strList3.get(arg2).getContxt().equals("")){
						
					} else {
						pl = strList3.get(arg2).getContxt();
						if (strListView.size()>2){
							zhiqianContext_pl=strList3.get(pl_index).getContxt();
							strListView.get(2).setContxt(strList3.get(arg2).getContxt());
							strList3.get(pl_index).setContxt(pailiang[pl_index]);
						} else if (strListView.size()==0){
							CaseCarInfo mCaseCarInfok = new CaseCarInfo();
							mCaseCarInfok.setContxt("");
							strListView.add(mCaseCarInfok);
							CaseCarInfo mCaseCarInfod = new CaseCarInfo();
							mCaseCarInfod.setContxt("");
							mCaseCarInfo = new CaseCarInfo();
							mCaseCarInfo.setContxt(pl);
							zhiqianContext_pl=mCaseCarInfo.getContxt();
							strListView.add(mCaseCarInfod);
							strListView.add(mCaseCarInfo);
						} else if (strListView.size()==1){
							// Only the brand slot exists here. Since a price pick always leaves at
							// least two slots, jg is still empty at this point, and an empty price
							// slot is added before the displacement.
							if (jg.equals("")){
								CaseCarInfo mCaseCarInfod = new CaseCarInfo();
								mCaseCarInfod.setContxt("");
								strListView.add(mCaseCarInfod);
								CaseCarInfo mCaseCarInfodPL = new CaseCarInfo();
								mCaseCarInfodPL.setContxt(pl);
								strListView.add(mCaseCarInfodPL);
							}
						} else {
							mCaseCarInfo = new CaseCarInfo();
							mCaseCarInfo.setContxt(pl);
							zhiqianContext_pl=mCaseCarInfo.getContxt();
							strListView.add(mCaseCarInfo);
						}
						strList3.get(arg2).setContxt("");
						pl_index=arg2;
						mCaseCarAdapter3.notifyDataSetChanged();
						mCaseCarAdapter4.notifyDataSetChanged();
					}
				}
			}
		});

		//第一个GridView
		buycar_term_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clicks here are routed by the text of the chosen condition. Any brand contains
				// "品牌", any price contains "万", and every displacement except "不限" contains ".".
				// "不限" exists in both the price and the displacement lists, so the slot (1 price,
				// 2 displacement) decides where it goes back.
				if (strListView.get(arg2).getContxt().contains("品牌")){
					// Writes the text into every blank entry. Because each list holds at most one
					// blank, this is the removed option's own position.
					for (int i=0;i<strList1.size();i++){
						if (strList1.get(i).getContxt().equals("")){
							strList1.get(i).setContxt(strListView.get(arg2).getContxt());
							gb="";
						}
					}
					mCaseCarAdapter1.notifyDataSetChanged();
				}
				else if (strListView.get(arg2).getContxt().contains("万")){
					for (int i=0;i<strList2.size();i++){
						if (strList2.get(i).getContxt().equals("")){
							strList2.get(i).setContxt(strListView.get(arg2).getContxt());
							jg="";
						}
					}
					mCaseCarAdapter2.notifyDataSetChanged();
				}
				else if (strListView.get(arg2).getContxt().contains("不")){
					// Slot 1 is the price slot, so a "不限" there goes back to the price list. In
					// any other slot it goes back to the displacement list.
					if (arg2==1){
						for (int i=0;i<strList2.size();i++){
							if (strList2.get(i).getContxt().equals("")){
								strList2.get(i).setContxt(strListView.get(arg2).getContxt());
								jg="";
							}
						}
						mCaseCarAdapter2.notifyDataSetChanged();
					} else {
						for (int i=0;i<strList3.size();i++){
							if (strList3.get(i).getContxt().equals("")){
								strList3.get(i).setContxt(strListView.get(arg2).getContxt());
								pl="";
							}
						}
						mCaseCarAdapter3.notifyDataSetChanged();
					}
				}
				else if (strListView.get(arg2).getContxt().contains(".")){
					for (int i=0;i<strList3.size();i++){
						if (strList3.get(i).getContxt().equals("")){
							strList3.get(i).setContxt(strListView.get(arg2).getContxt());
							pl="";
						}
					}
					mCaseCarAdapter3.notifyDataSetChanged();
				}
				// Empties the slot but leaves it in the list, so the fixed slot positions stay
				// valid.
				strListView.get(arg2).setContxt("");
				mCaseCarAdapter1.notifyDataSetChanged();
				mCaseCarAdapter2.notifyDataSetChanged();
				mCaseCarAdapter4.notifyDataSetChanged();
				mCaseCarAdapter3.notifyDataSetChanged();
			}
		});
		
	}
	
	/**
	 * Fills the three option lists from the constant arrays and makes one adapter per list. It
	 * also makes a fourth adapter over the chosen slots, which starts empty. These adapters must
	 * exist before any click handler runs, since every handler calls notifyDataSetChanged on them.
	 */
	private void setDate(){
		
		for (int i=0;i<guobie.length;i++){
			mCaseCarInfo = new CaseCarInfo();
			mCaseCarInfo.setContxt(guobie[i]);
			strList1.add(mCaseCarInfo);
		}
		
		for (int i=0;i<jiage.length;i++){
			mCaseCarInfo = new CaseCarInfo();
			mCaseCarInfo.setContxt(jiage[i]);
			strList2.add(mCaseCarInfo);
		}
		
		for (int i=0;i<pailiang.length;i++){
			mCaseCarInfo = new CaseCarInfo();
			mCaseCarInfo.setContxt(pailiang[i]);
			strList3.add(mCaseCarInfo);
		}
		
		mCaseCarAdapter1 = new CaseCarAdapter(this,strList1,2);
		mCaseCarAdapter2 = new CaseCarAdapter(this,strList2,2);
		mCaseCarAdapter3 = new CaseCarAdapter(this,strList3,2);
		mCaseCarAdapter4 = new CaseCarAdapter(this,strListView,1);
		buycar_term_gridView2.setAdapter(mCaseCarAdapter1);
		buycar_term_gridView1.setAdapter(mCaseCarAdapter4);
		// The brand tab is shown first, matching the adapter just set on gridView2.
		pazeNum=0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b1:
			setBtnBack(b1);
			// Switching tabs swaps the adapter of gridView2 in place. Each list keeps its blank
			// entry, so earlier picks stay marked.
			buycar_term_gridView2.setAdapter(mCaseCarAdapter1);
			pazeNum=0;
			break;
		case R.id.b2:
			setBtnBack(b2);
			buycar_term_gridView2.setAdapter(mCaseCarAdapter2);
			pazeNum=1;
			break;
		case R.id.b3:
			setBtnBack(b3);
			buycar_term_gridView2.setAdapter(mCaseCarAdapter3);
			pazeNum=2;
			break;
		case R.id.case_car_look:
			// Shows a toast and stays on this screen when all three picks are empty.
			if (pl.equals("")&&jg.equals("")&&gb.equals("")){
				YoutuApp.toast("至少选择一个条件");
			} else {
				Intent i = new Intent();
				// "from" is always sent as an empty string from this screen.
				i.putExtra("from", "");
				i.putExtra("gb", gb);
				i.putExtra("jg", jg);
				i.putExtra("pl", pl);
				i.setClass(this, BuycarBaseActivity.class);
				startActivity(i);
			}
			break;
		}
	}
	
	/**
	 * Gives every tab button the inactive background and black text, then gives the passed button
	 * the active background and white text.
	 */
	private void setBtnBack(Button btn){
		for (int i=0;i<btn_select.length;i++){
			btn_select[i].setBackgroundResource(R.drawable.btn_back_hs);
			btn_select[i].setTextColor(Color.parseColor("#000000"));
		}
		btn.setBackgroundResource(R.drawable.btn_back_b);
		btn.setTextColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * Renders both the option grids and the chosen-slot grid. An empty text is drawn as a marked
	 * cell rather than skipped.
	 */
	class CaseCarAdapter extends BaseAdapter{
		List<CaseCarInfo> list;
		Activity act;
		/**
		 * 1 for the chosen-slot grid, which shows a delete icon on each filled slot; 2 for the
		 * option grids.
		 */
		int indexs;
		
		public CaseCarAdapter(Activity act,List<CaseCarInfo> list,int indexs) {
			this.act=act;
			this.list=list;
			this.indexs=indexs;
		}
		
		class ViewHolder{
			TextView casecar_texts;
			RelativeLayout casecar_layout;
			TextView case_car_text;
			RelativeLayout case_car_layout;
			ImageView buycar_delect_img;
		}
		
		
		public int getCount() {
			return list.size()>0?list.size():0;
		}

		public Object getItem(int position) {
			// Returns the position rather than the CaseCarInfo element.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call and ignores convertView, so rows are never reused.
			ViewHolder viewHolder = new ViewHolder();
			View view = null;
			viewHolder = new ViewHolder();
			if (pazeIndex==0){
				view = act.getLayoutInflater().inflate(R.layout.casecar_item, null);
				viewHolder.casecar_texts = (TextView)view.findViewById(R.id.casecar_texts);
				viewHolder.casecar_layout = (RelativeLayout)view.findViewById(R.id.casecar_layout);
				viewHolder.buycar_delect_img = (ImageView)view.findViewById(R.id.buycar_delect_img);
			} else {
				view = act.getLayoutInflater().inflate(R.layout.case_car_item, null);
				viewHolder.case_car_text = (TextView)view.findViewById(R.id.case_car_text);
				viewHolder.case_car_layout = (RelativeLayout)view.findViewById(R.id.case_car_layout);
			}
			
			view.setTag(viewHolder);
			
			if (indexs==1){
				// On the slot grid the delete icon is shown first and hidden again below for an
				// empty slot.
				viewHolder.buycar_delect_img.setVisibility(View.VISIBLE);
			}
			
			viewHolder.casecar_texts.setText(list.get(position).getContxt());
			// An empty text means an unused slot (white cell, no icon) on the slot grid, or the
			// picked option (drawable xx) on an option grid. Filled cells get gray_btn.
			if (list.get(position).getContxt().equals("")){
				if (indexs==1){
					viewHolder.casecar_layout.setBackgroundColor(Color.parseColor("#ffffff"));
					viewHolder.buycar_delect_img.setVisibility(View.GONE);
				} else {
					viewHolder.casecar_layout.setBackgroundResource(R.drawable.xx);
				}
			} else {
				viewHolder.casecar_layout.setBackgroundResource(R.drawable.gray_btn);
			}

			return view;
		}
		
	}

}
