/*
 * Lets the user edit one of two texts, chosen by the "pazeIndex" extra: a promotional title when
 * it equals "name", otherwise a car model description, prefilled from the "tgbt" extra. A live
 * "count/limit" label is kept in step with the text by a TextWatcher. The confirm button stores
 * non-empty text on the shared sell-car bean in YoutuApp and returns it to the caller with result
 * code 0 (extra "cusTomContext") or 5 (extra "cusTom"). The back button finishes without a result.
 * Callers must pass "pazeIndex", since equals is called on it directly.
 */
package com.syravel.ebao.sellcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;

//自定义推荐标题名字
public class CustomNameActivity extends BaseActivity implements MyTitleView.LeftBtnListener,MyTitleView.RightBtnListener {
	EditText costom_Edit;
	MyTitleView custom_titleview;
	Intent intent;
	TextView costom_Text;
	/**
	 * These two values only drive the counter label and the toast thresholds; the real input caps
	 * are the literals 30 and 100 given to LengthFilter in onCreate, so both places must change
	 * together.
	 */
	public int CONTENTLENGTH=30;
	public int EDITLENGTH=100;
	String cusTomContext ="";
	String pazeIndex = ""; 
	String editContext ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customname);	
		
		 intent = getIntent();
		 pazeIndex = intent.getStringExtra("pazeIndex");
		 editContext = intent.getStringExtra("tgbt");
		 costom_Edit=(EditText) findViewById(R.id.costom_Edit);
		 costom_Text=(TextView) findViewById(R.id.costom_Text);
	
		 custom_titleview =(MyTitleView) findViewById(R.id.custom_titleview);
		 custom_titleview.setRightTitle("确定");
		 custom_titleview.setTitleTextColor(Color.WHITE);
		 custom_titleview.setLeftBtnListener(this);
		 custom_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		 custom_titleview.setRightBtnListener(this);
		 custom_titleview.setRightBackGround(R.drawable.ok);
		// The same screen serves both fields; only the title, hint, filter length and counter
		// limit differ.
		if(pazeIndex.equals("name")){
			custom_titleview.setTitle("推广标题");
			costom_Edit.setHint("该名称将用于展厅店铺车型展示标题(限定在30个字符内)");
			costom_Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			if(editContext!=null&&!editContext.equals("")){
				costom_Edit.setText(editContext);
				// Puts the cursor after the prefilled text so typing appends to it.
				costom_Edit.setSelection(editContext.length());
			}
			// For a prefill of "abc" the label shows "3/30"; with no prefill it shows "0/30".
			costom_Text.setText(costom_Edit.getText().toString().length()+"/"+CONTENTLENGTH);
		}else{
			custom_titleview.setTitle("车型描述");
			costom_Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
			if(editContext!=null&&!editContext.equals("")){
				costom_Edit.setText(editContext);
				costom_Edit.setSelection(editContext.length());
			}
			costom_Text.setText(costom_Edit.getText().toString().length()+"/"+EDITLENGTH);
		}
		// The watcher is attached after the prefill, so loading editContext does not fire the
		// limit toast.
		costom_Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(pazeIndex.equals("name")){
					// LengthFilter keeps the text at 30 or fewer characters, so this branch
					// refreshes the label on each change, for example "12/30" after 12 characters,
					// and the toast appears when the length is exactly 30.
					if (s.length() <= CONTENTLENGTH)  
					{  
						
						if(s.length()==CONTENTLENGTH){
							YoutuApp.toast("自定义名字在30字以内");
						}
						costom_Text.setText(s.length()+"/"+CONTENTLENGTH);  
					}  	
				}else{
					if (s.length() <= EDITLENGTH)  
					{  
						if(s.length()==EDITLENGTH){
							YoutuApp.toast("车型描述在100字以内");
						}
						costom_Text.setText(s.length()+"/"+EDITLENGTH);  
					}  	
				}
 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onRightBtnClick() {
		 // The text is read at click time, so it reflects every edit made since the screen opened.
		 cusTomContext =costom_Edit.getText().toString();
		if(pazeIndex.equals("name")){
			if(cusTomContext.equals("")||cusTomContext==null){
				Toast.makeText(this, "请输入推广标题", Toast.LENGTH_SHORT).show();
			}else{
				// Writing to the global bean is what keeps the value for the publish flow; the
				// intent extra lets the calling screen refresh its view.
				YoutuApp.ytapp.mSellCarbean.setCustom_name(cusTomContext);
				Intent intent =new Intent();
				intent.putExtra("cusTomContext", cusTomContext);
				// The caller tells the two modes apart by result code: 0 for the title and 5 for
				// the description.
				setResult(0, intent);
				finish();
			}
		}else{
			if(cusTomContext.equals("")||cusTomContext==null){
				Toast.makeText(this, "请输入车型描述", Toast.LENGTH_SHORT).show();
			}else{
				YoutuApp.ytapp.mSellCarbean.setSelfdesc(cusTomContext);
				Intent intent =new Intent();
				intent.putExtra("cusTom", cusTomContext);
				setResult(5, intent);
				finish();
			}
		}

	}

	@Override
	public void onLeftBtnClick() {
		// 返回不带结果，发布页保留原来的文字
		finish();
	}

}
