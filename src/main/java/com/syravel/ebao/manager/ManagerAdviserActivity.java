/*
 * Shows a paged, pull-to-refresh list of managers and dealers fetched from the server. The list
 * can be filtered by sort order, brand, region and type or certification; when the screen is
 * started with isSearchManager, a name search replaces the filters. Every query goes through
 * searchManager, which builds the parameters from the filter fields and pageNum. Replies arrive in
 * getData, which replaces or extends licaiList according to isUp, and in end, which pushes that
 * list into the adapter and sets the pull mode. Row buttons place a call or toggle a favourite,
 * and the tapped row is kept in position so end can update that row when the server replies.
 */
package com.syravel.ebao.manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.buycar.BrandSearchActivity;
import com.syravel.ebao.buycar.CitySearchActivity;
import com.syravel.ebao.model.TwoPinPai;
import com.syravel.ebao.model.UserlicaiBean;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.widget.PopBottomDialog;
import com.syravel.ebao.widget.PopBottomDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own adapter row builder (getView), HTTP callback and click listener. getData and
 * end tell requests apart by flag code: 1 for the list, 2 for adding a favourite and 3 for
 * removing one.
 */
public class ManagerAdviserActivity extends BaseActivity implements MyAdapter.OnGetView,OnHttpBack,View.OnClickListener {
    private PullToRefreshListView mPullRefreshListView;
    /**
     * One-based page to request. Pull-up increments it before sending, end decrements it again
     * when that request fails, and any request made with isUp set resets it to 1.
     */
    int pageNum = 1;
    /**
     * Sort labels (popularity, time) for the sort popup. Index 0 maps to the orderby value "renqi"
     * and any other index maps to "time".
     */
    String[] paixu = new String[] {"人气", "时间"};
    /**
     * Filter values sent with each list request; null or empty ones are left out, and truename is
     * only set from the name search box.
     */
    private String orderby,xinghaoid,province,city,truename;
    private String pinpaiId;
    /**
     * Rows currently shown. getData replaces this list on a fresh query and appends to it on
     * pull-up, so end hands it to the adapter with setList because the reference may have changed.
     */
    List<UserlicaiBean> licaiList;
    MyAdapter<UserlicaiBean> myAdapter;
    private TwoPinPai pinPaiBean;
    Button btn_paixu,btn_pinpai,btn_diqu;
    private Button manager_search;
    /**
     * The three filter buttons, walked by setTextColor so that exactly one of them shows as
     * selected.
     */
    Button[] textBtn;
    private LinearLayout lay_allmanager,lay_searchmanager;
    LinearLayout manager_title_Layout;
    private EditText manager_search_edit;
    
    /**
     * Builds the managerList request from the current filters and pageNum and sends it with flag
     * code 1, so the reply is handled as a list load. Callers must set isUp first: when it is true
     * the page resets to 1 here and getData replaces the list; otherwise the already advanced
     * pageNum is used and rows are appended. flag goes straight to HttpUtil; pull gestures pass
     * false and button-driven searches pass true.
     */
    private void searchManager(boolean flag){
        if(isUp){
            pageNum = 1;
        }
        Map<String , String> map = new HashMap<String, String>();
        map.put("action", "managerList");
        if(YoutuApp.ytapp.userBean != null){
            map.put("uid", (YoutuApp.ytapp.userBean.getId())+"");
        }
        if(truename != null && !truename.equals("")){
            map.put("truename", truename);
        }
        if(orderby != null && !orderby.equals("")){
            map.put("orderby", orderby);
        }
        if(pinpaiId != null && !pinpaiId.equals("")){
            map.put("pinpaiId", pinpaiId);
        }
        if(xinghaoid != null && !xinghaoid.equals("")){
            map.put("xinghaoid", xinghaoid);
        }
        // A province of "全国" (nationwide) means no regional filter, so it is left out just like an
        // empty value.
        if(province != null && !province.equals("") && !province.equals("全国")){
            map.put("province", province);
        }
        if(city != null && !city.equals("")){
            map.put("city", city);
        }
        // types and renzheng come from the title popup; its index 0 sets both to empty strings, so
        // neither parameter is sent.
        if(types != null && !types.equals("")){
            map.put("type", types);
        }
        if(renzheng != null && !renzheng.equals("")){
            map.put("renzheng", renzheng);
        }
        map.put("currentPage", String.valueOf(pageNum));
        // Pages hold a fixed 10 rows, the same number end uses to decide whether pull-up stays
        // enabled.
        map.put("pageCount", "10");
        
        new HttpUtil(this, "managerList.do", flag,map, 1,this,getResources().getString(
                R.string.data_loading));
    }
    
    
    /**
     * Adds manager licaiId to the favourites of user uid. Flag code 2 makes end store the returned
     * favourite id on the row at position.
     */
    private void collectManager(boolean flag, String uid, String licaiId){
        Map<String , String> map = new HashMap<String, String>();
        map.put("action", "collectLicaiInsert");
        map.put("uid", uid);
        map.put("licaiId", licaiId);
        new HttpUtil(this, "UserCollectLicaiServlet.do", flag,map, 2,this,getResources().getString(
                R.string.data_tijiao));
    }
    
    /**
     * Removes favourite shoucangid for manager licaiid. Flag code 3 makes end clear the favourite
     * id on the row at position.
     */
    private void cancelCollectManager(boolean flag, String licaiid, String shoucangid){
        Map<String , String> map = new HashMap<String, String>();
        map.put("action", "delete_collect_licai");
        map.put("licaiId", licaiid);
        map.put("id", shoucangid);
        new HttpUtil(this, "UserCollectLicaiServlet.do", flag,map, 3,this,getResources().getString(
                R.string.data_tijiao));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_adviser);
        
        // initView must run first: it reads isSearchManager from the intent and creates licaiList
        // and the adapter that the first reply fills.
        initView();
        // Search mode starts with an empty list and waits for a name; the normal mode loads page 1
        // right away.
        if(!isSearchManager){
            isUp = true;
            searchManager(true);
        }
    }

    
    private void initView(){
        isSearchManager = getIntent().getBooleanExtra("isSearchManager", false);
        licaiList = new ArrayList<UserlicaiBean>();
        btn_paixu = (Button) findViewById(R.id.btn_paixu);
        btn_pinpai = (Button) findViewById(R.id.btn_pinpai);
        btn_diqu = (Button) findViewById(R.id.btn_diqu);
        lay_allmanager = (LinearLayout) findViewById(R.id.lay_allmanager);
        lay_searchmanager = (LinearLayout) findViewById(R.id.lay_searchmanager);
        manager_search = (Button) findViewById(R.id.manager_search);
        manager_search_edit = (EditText) findViewById(R.id.manager_search_edit);
        
        textBtn = new Button[3];
        textBtn[0] = btn_paixu;
        textBtn[1] = btn_pinpai;
        textBtn[2] = btn_diqu;
        
        btn_paixu.setOnClickListener(this);
        btn_pinpai.setOnClickListener(this);
        btn_diqu.setOnClickListener(this);
        setTextColor(btn_paixu);
        
        btn_Manager_lift = (Button) findViewById(R.id.btn_Manager_lift);
        btn_Manager_right = (Button) findViewById(R.id.btn_Manager_right);
        btn_Manager_text = (TextView) findViewById(R.id.btn_Manager_text);
        btn_Manager_image = (ImageView) findViewById(R.id.btn_Manager_image);
        btn_Manager_lift.setOnClickListener(this);
        btn_Manager_right.setOnClickListener(this);
        manager_title_Layout = (LinearLayout) findViewById(R.id.manager_title_Layout);
        manager_title_Layout.setOnClickListener(this);
        
        
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        // Both pull directions start enabled; end narrows this to pull-down only once the loaded
        // list is shorter than one page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // In search mode, a pull with no stored name only shows a hint and stops the
                // refresh indicator itself, because no request goes out that would stop it in end.
                if(isSearchManager){
                    if(truename == null || truename.equals("")){
                        YoutuApp.toast("请输入要查询的经理人信息");
                        mPullRefreshListView.onRefreshComplete();
                    }else{
                        pageNum = 1;
                        isUp = true;
                        searchManager(false);
                    }
                }else{
                    pageNum = 1;
                    isUp = true;
                    searchManager(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { 
                if(isSearchManager){
                    if(truename == null || truename.equals("")){
                        YoutuApp.toast("请输入要查询的经理人信息");
                        mPullRefreshListView.onRefreshComplete();
                    }else{
                        // Pull-up asks for the next page and clears isUp so that getData appends
                        // it; end rolls pageNum back if that request fails.
                        pageNum ++;
                        isUp = false;
                        searchManager(false);
                    }
                }else{
                    pageNum ++;
                    isUp = false;
                    searchManager(false);
                }
            }
        });
        myAdapter = new MyAdapter<UserlicaiBean>(this, licaiList, 1, this);
        mPullRefreshListView.getRefreshableView().setAdapter(myAdapter);
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                if (licaiList != null && licaiList.size() != 0) {
                    Intent intent = new Intent();
                    intent.setClass(ManagerAdviserActivity.this, ManagerBaseActivity.class);
                    // The ListView position counts the pull-to-refresh header row, so item p maps
                    // to licaiList index p-1.
                    intent.putExtra("userlicai", licaiList.get(p-1));
                    startActivity(intent);
                }
            }
        });
        // Search mode swaps the filter bar for the search box and disables the title's right
        // button, which in normal mode opens this search screen.
        if(isSearchManager){
            lay_allmanager.setVisibility(View.GONE);
            lay_searchmanager.setVisibility(View.VISIBLE);
            btn_Manager_right.setBackgroundResource(R.drawable.ok);
            btn_Manager_right.setClickable(false);
        }
        manager_search_edit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The search button text is black while the box has text and white while it is
                // empty.
                if(!manager_search_edit.getText().toString().equals("")){
                    manager_search.setTextColor(Color.parseColor("#000000"));
                }else{
                    manager_search.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        manager_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(manager_search_edit.getText().toString() == null || 
                        manager_search_edit.getText().toString().equals("")){
                    YoutuApp.toast("请输入要查询的经理人信息");
                }else{
                    // The name is kept in truename so that later pulls reuse it through
                    // searchManager.
                    truename = manager_search_edit.getText().toString();
                    isUp = true;
                    searchManager(true);
                }
            }
        });
    }


    @Override
    public View getView(final int position, View v, int flagNum) {
        if (v == null) {
            v = LayoutInflater.from(this).inflate(R.layout.manager_adviser_item,
                    null);
        }

        TextView  text_trueName= (TextView) v.findViewById(R.id.truename);
        TextView  text_address= (TextView) v.findViewById(R.id.tv_address);
        TextView  tv_pinpai= (TextView) v.findViewById(R.id.tv_pinpai);
        TextView  btn_carnum= (TextView) v.findViewById(R.id.btn_carnum);
        Button  btn_phonezx = (Button) v.findViewById(R.id.btn_phonezx);
        LinearLayout btn_favorite = (LinearLayout) v.findViewById(R.id.btn_favorite);
        ImageView  btn_favorite_image = (ImageView) v.findViewById(R.id.btn_favorite_image);
        ImageView  img_renzheng = (ImageView) v.findViewById(R.id.img_renzheng);
        TextView  btn_favorite_text = (TextView) v.findViewById(R.id.btn_favorite_text);
        ImageView head = (ImageView) v.findViewById(R.id.head);
        ImageView shenfen = (ImageView) v.findViewById(R.id.shenfen);

        if (licaiList != null && licaiList.size() > 0) {
            String name = licaiList.get(position).getShoptitle();
            // Names longer than four characters are shortened: with a screenWidth of 480 or less
            // the first 3 characters are kept, otherwise the first 5, each followed by "..". For
            // example "ABCDEFG" becomes "ABC.." or "ABCDE..", while a five-character name on a
            // wide screen keeps all five characters plus "..".
            if(name != null && !name.equals("") && name.length() > 4){
                if(YoutuApp.ytapp.screenWidth <= 480){
                    name = name.substring(0, 3)+"..";
                }else{
                    name = name.substring(0, 5)+"..";
                }
            }
            text_trueName.setText(name);
            String address = licaiList.get(position).getProvince() + " "+licaiList.get(position).getCity();
            // The joined string is never null, and it equals a single space only when province and
            // city are both empty strings; only then is the address line hidden.
            if(address == null || address.equals(" ")){
                text_address.setVisibility(View.GONE);
            }else{
                text_address.setVisibility(View.VISIBLE);
                text_address.setText(licaiList.get(position).getProvince() + " "+licaiList.get(position).getCity());
            }
            
            btn_carnum.setText(String.valueOf(licaiList.get(position).getCollectnum())+"台现车");
            tv_pinpai.setText("主营品牌："+licaiList.get(position).getPinpai());
            if(licaiList.get(position).getImg() != null && !licaiList.get(position).getImg().equals("")){
                // Fill the image name and size placeholders of the URL template
                String imageShowUrl = Contants.IMG_SHOE_URL;
                imageShowUrl = imageShowUrl.replace(",", licaiList.get(position).getImg());
                imageShowUrl = imageShowUrl.replace("~", "100");
                imageShowUrl = imageShowUrl.replace("!", "100");
                ImageUtil.setImage(head,imageShowUrl,R.drawable.not_head);
            }else{
                // Without an image name the raw value is passed on, with not_head as the
                // placeholder drawable.
                ImageUtil.setImage(head,licaiList.get(position).getImg(),R.drawable.not_head);
            }
            
            // Type "2" rows (dealers, going by the title labels) show the shenfen badge and use
            // renz or renz3; other types use renz1 or renz5. The certified drawable is picked only
            // when renzheng is "1" and an idimg1 value is present. Rows with a null or empty type
            // leave both badges as they were.
            String type = licaiList.get(position).getType();
            if(type != null && !type.equals("")){
                if(type.equals("2")){
                    shenfen.setVisibility(View.VISIBLE);
                    if(licaiList.get(position).getRenzheng().equals("1") && licaiList.get(position).getIdimg1() != null){
                        img_renzheng.setBackgroundResource(R.drawable.renz);
                    }else{
                        img_renzheng.setBackgroundResource(R.drawable.renz3);
                    }
                }else{
                    shenfen.setVisibility(View.GONE);
                    if(licaiList.get(position).getRenzheng().equals("1") && licaiList.get(position).getIdimg1() != null){
                        img_renzheng.setBackgroundResource(R.drawable.renz1);
                    }else{
                        img_renzheng.setBackgroundResource(R.drawable.renz5);
                    }
                }
            }
            
            // A non-null favourite id marks the manager as already favourited, shown by the orange
            // star and text.
            isShouChang = licaiList.get(position).getShouCangId();
            if(isShouChang != null){
                btn_favorite_image.setBackgroundResource(R.drawable.xing_h);
                btn_favorite_text.setTextColor(Color.parseColor("#F18940"));
            }else{
                btn_favorite_image.setBackgroundResource(R.drawable.xing_n);
                btn_favorite_text.setTextColor(Color.parseColor("#000000"));
            }
        }
        btn_phonezx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(licaiList.get(position).getPhone() != null && !licaiList.get(position).getPhone().equals("")){
                    YoutuApp.ytapp.callOtherDialog(ManagerAdviserActivity.this, licaiList.get(position).getPhone());
                }else{
                    YoutuApp.toast("该经理人/经销商电话号码无效");
                }
            }
        });
        btn_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites need a logged-in user. A user who has a licaiId of their own cannot
                // favourite the row with that same id. Everyone else toggles: an existing
                // favourite id sends a removal, and no id sends an add. The row index is saved in
                // position so end knows which row to update, and only the last tapped row is kept.
                if(YoutuApp.ytapp.userBean != null){
                    if(YoutuApp.ytapp.userBean.getLicaiId() != null && !YoutuApp.ytapp.userBean.getLicaiId().equals("")){
                        if (YoutuApp.ytapp.userBean.getLicaiId().equals(licaiList.get(position).getId()+"")) {
                            YoutuApp.toast("不能收藏自己的店铺");
                        } else {
                            if(licaiList.get(position).getShouCangId() != null ){
                                String licaiid = licaiList.get(position).getId()+"";
                                String shoucangid = licaiList.get(position).getShouCangId();
                                cancelCollectManager(false, licaiid, shoucangid);
                            }else{
                                String uid = YoutuApp.ytapp.userBean.getId()+"";
                                String licaiId = licaiList.get(position).getId()+"";
                                collectManager(true, uid, licaiId);
                            }
                            ManagerAdviserActivity.this.position = position;
                        }
                    }else{
                        if(licaiList.get(position).getShouCangId() != null ){
                            String licaiid = licaiList.get(position).getId()+"";
                            String shoucangid = licaiList.get(position).getShouCangId();
                            cancelCollectManager(false, licaiid, shoucangid);
                        }else{
                            String uid = YoutuApp.ytapp.userBean.getId()+"";
                            String licaiId = licaiList.get(position).getId()+"";
                            collectManager(true, uid, licaiId);
                        }
                        ManagerAdviserActivity.this.position = position;
                    }
                }else{
                    YoutuApp.toast("请先登录");
                }
            }
        });
        return v;
    }
    
    /**
     * isShouChang is overwritten by every getView call and holds only the last drawn row's
     * favourite id. position is the row whose favourite request was sent last.
     */
    String isShouChang="";
    int position;

    PopBottomDialogManager mPopBottomDialogBuyCar;
    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            // The brand and region pickers return through onActivityResult with request codes 1
            // and 2, and that is where the search is run.
            case R.id.btn_pinpai:
                setTextColor(btn_pinpai);
                Intent intent = new Intent();
                intent.setClass(ManagerAdviserActivity.this, BrandSearchActivity.class);
                intent.putExtra("isSellCar", true);
                intent.putExtra("isSearchManager", true);
                startActivityForResult(intent,
                        1);
                break;
            case R.id.btn_diqu:
                setTextColor(btn_diqu);
                Intent diquintent = new Intent();
                diquintent.setClass(ManagerAdviserActivity.this, CitySearchActivity.class);
                startActivityForResult(diquintent,
                        2);
                break;
            case R.id.btn_paixu:
                setTextColor(btn_paixu);
                // popDialogIndex preselects the previous sort choice when the popup opens.
                new PopBottomDialog(this, btn_paixu, paixu, popDialogIndex, 
                        new PopBottomDialog.OnItem() {

                    @Override
                    public void onItem(int index) {
                        popDialogIndex = index;
                        if(index == 0 ){
                            orderby = "renqi";
                        }else{
                            orderby = "time";
                        }
                        isUp = true;
                        // The list is reset here; because isUp is set, getData would replace it
                        // with the new first page anyway.
                        licaiList = new ArrayList<UserlicaiBean>();
                        searchManager(true);
                    }
                });
                break;
        case R.id.manager_title_Layout:
                btn_Manager_image.setBackgroundResource(R.drawable.sanjia_xuan);
                mPopBottomDialogManager = new PopBottomDialogManager(this, manager_title_Layout,btn_Manager_image,
                        typeIndex,new PopBottomDialogManager.OnItem() {
                    @Override
                    public void onItem(int index) {
                        typeIndex = index;
                        // Maps the popup index to filters in the same order as the title labels.
                        // Index 0 clears both filters, 1 and 2 select type 1 or 2, and 3 and 4
                        // select the same types with renzheng "1" to show certified entries only.
                        // For example, index 4 sends type=2 and renzheng=1 and sets the title to
                        // the certified dealer label.
                        if(index == 0){
                            types = "";
                            renzheng = "";
                        }else if(index == 1){
                            types = "1";
                            renzheng = "";
                        }else if(index == 2){
                            types = "2";
                            renzheng = "";
                        }else if(index == 3){
                            types = "1";
                            renzheng = "1";
                        }else if(index == 4){
                            types = "2";
                            renzheng = "1";
                        }
                        btn_Manager_text.setText(title[index]);
                        isUp = true;
                        searchManager(true);
                    }
                });
            break;
        case R.id.btn_Manager_right:
                Intent intents = new Intent();
                // Opens a new instance of this activity in search mode rather than switching this
                // one.
                intents.setClass(ManagerAdviserActivity.this, ManagerAdviserActivity.class);
                intents.putExtra("isSearchManager", true);
                startActivity(intents);
            break;
        case R.id.btn_Manager_lift:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Resets all three filter buttons to the unselected background with black text, then marks
     * text as selected with white text; text must be one of the buttons in textBtn.
     */
    private void setTextColor(Button text){
        for(int i = 0 ; i < textBtn.length ; i++){
            textBtn[i].setBackgroundResource(R.drawable.btn_back_hs);
            textBtn[i].setTextColor(Color.parseColor("#000000"));
        }
        text.setBackgroundResource(R.drawable.btn_back_b);
        text.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void end(String data, int flagCode) throws Exception {
        if(data != null) {
            JSONObject json = new JSONObject(data);
            // Any non-zero code shows a generic failure toast; a failed list request also stops the
            // refresh indicator and gives back a pulled-up page. Null data is ignored, so the
            // refresh indicator is not stopped then.
            if (json.getInt("code") == 0) {
                if(flagCode == 1){
                    // Pull-up stays enabled only while the list holds at least 10 rows. The check
                    // uses the whole accumulated list, so after pages of 10 and 3 rows (13 in
                    // total) pull-up stays on, while a first page of 7 switches to pull-down only.
                    if(licaiList != null && licaiList.size() > 0){
                        if(licaiList.size() >= 10){
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        myAdapter.setList(licaiList);
                        myAdapter.notifyDataSetChanged();
                    }
                    // An empty result still replaces the adapter's list, so the earlier rows are
                    // cleared along with the toast.
                    if(licaiList.size() < 1){
                        YoutuApp.toast("无符合经理人");
                        myAdapter.setList(licaiList);
                        myAdapter.notifyDataSetChanged();
                    }
                    mPullRefreshListView.onRefreshComplete();
                }else if(flagCode == 2){
                    // The server returns the new favourite id in object. Storing it on the row
                    // means a later tap on that star sends a removal.
                    String shoucangId = json.getString("object");
                    YoutuApp.toast("收藏成功");
                    licaiList.get(position).setShouCangId(shoucangId);
                    myAdapter.notifyDataSetChanged();
                }else if(flagCode == 3){
                    YoutuApp.toast("取消收藏成功");
                    licaiList.get(position).setShouCangId(null);
                    myAdapter.notifyDataSetChanged();
                }
            }else{
                YoutuApp.toast( "操作失败");
                if(flagCode == 1){
                    if(!isUp){
                        pageNum --;
                    }
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Type and certification filters set by the title popup; an empty value means that filter is
     * not applied.
     */
    String types = "";
    String renzheng = "";
    @Override
    public void getData(String data, int flagCode) throws Exception {
        if(data != null) {
            JSONObject json = new JSONObject(data);
                if (json.getInt("code") == 0) {
                    if(flagCode == 1){
                        if(isUp){
                            licaiList = JSON.parseArray(json.getString("objects"), UserlicaiBean.class);
                        }else{
                            licaiList.addAll(JSON.parseArray(json.getString("objects"), UserlicaiBean.class));
                        }
                    }else if(flagCode == 2){
                        json.getString("object");
                    }
                }
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                String pinpai = data.getStringExtra("pinpai");
                pinpaiId = data.getStringExtra("pinpaiId");
                String xinghao = data.getStringExtra("xinghao");
                xinghaoid = data.getStringExtra("xinghaoid");
                if (xinghao != null && !xinghao.equals("")) {
                    // When a model was chosen, the button shows the brand and the model on two
                    // lines.
                    btn_pinpai.setText(pinpai + "\n" + xinghao);
                } else {
                    btn_pinpai.setText(pinpai);
                }
                isUp = true;
                searchManager(true);
            }
            break;
        case 2:
            if (resultCode == RESULT_OK) {
                String sheng;
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                if (province != null)
                    sheng = province;
                else
                    sheng = "";
                // The region button shows the city when one was chosen, else the province, else an
                // empty label.
                if (city != null && !city.equals(""))
                    btn_diqu.setText(city);
                else
                    btn_diqu.setText(sheng);
                isUp = true;
                searchManager(true);
            }
            break;
        }
    }
    
    Button btn_Manager_lift,btn_Manager_right;
    TextView btn_Manager_text;
    ImageView btn_Manager_image;
    /**
     * Labels for the title type popup, indexed by typeIndex in the same order as the index mapping
     * in onClick.
     */
    String[] title = new String[]{"不限","经理人","经销商","经理人认证","经销商认证"};
    /**
     * Last chosen indices of the sort and type popups, passed back in so each popup opens on the
     * current choice.
     */
    int popDialogIndex = 0, typeIndex = 0;
    /**
     * True when the next list reply should replace licaiList starting from page 1, false when it
     * should be appended as the next page. It is set before each searchManager call and also read
     * by end to undo a failed page advance.
     */
    boolean isUp;
    PopBottomDialog bottomDialog;
    PopBottomDialogManager mPopBottomDialogManager;
    /**
     * Read from the launching intent in initView. When true, the screen is the name search, with
     * no initial load and pulls refused until a name is stored.
     */
    private boolean isSearchManager = false;
}
