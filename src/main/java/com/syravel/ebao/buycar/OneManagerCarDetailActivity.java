/*
 * Shows one car listing posted by a manager or dealer, and lets the viewer collect it, share it,
 * report it, contact the poster or open related screens. The base-class hook loadDataIng reads the
 * intent extras and sends the detail request. Every response comes back through the OnHttpBack
 * methods getData and end, keyed by a request code: 1 for the detail load, 2 for a report, 4 for
 * adding a collection and 5 for removing one. getData stores the parsed EndCar or updates its
 * collection id. When request 1 returns code 0, end calls loadViewSucceed, which inflates the
 * layout, binds the views and fills them from endCar. Click listeners are attached only inside
 * loadViewSucceed, so the handlers, the popup menu and the collection flag shouCangState all work
 * on an endCar that the detail load has already set.
 */
package com.syravel.ebao.buycar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity1;
import com.syravel.ebao.R;
import com.syravel.ebao.background.KuaiSuChengJiao;
import com.syravel.ebao.background.SiXin_DetailedActivity;
import com.syravel.ebao.huodong.WebActivity;
import com.syravel.ebao.manager.ManagerBaseActivity;
import com.syravel.ebao.model.EndCar;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.model.UserlicaiBean;
import com.syravel.ebao.utils.BaiDuShareTool;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.PopDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OneManagerCarDetailActivity extends BaseActivity1 implements MyTitleView.LeftBtnListener,
        MyTitleView.RightBtnListener, View.OnClickListener, OnHttpBack {
    private MyTitleView myTitleView;
    private RelativeLayout lay_cartype;
    private LinearLayout lay_managerinfo, lay_price, lay_bnttons, lay_picture;
    private LinearLayout onemanager_phone, onemanager_sixin, onemanager_duanxin, lay_remark, onemanager_kscj;
    private ImageView img_picture1, img_picture2, img_picture3, img_header, img_shenfen, img_type, img_remark;
    private TextView tv_carname, tv_carbrand, tv_carprice, tv_realname, tv_address, tv_cartype, tv_area, tv_amount,
            tv_time, tv_remark;
    private TextView tv_liangdian, tv_carcolor, tv_managername, tv_manageraddress, tv_managerbrand, tv_type;
    private Button bt_enterzhanting, btn_jubao;
    private String id, licaiid;
    private EndCar endCar;
    /**
     * Labels looked up by the listing's sourcetype string parsed as an integer. Index 0 is the
     * placeholder for "none", so usable codes run from 0 to 10; any other value throws in
     * upDataUI.
     */
    private String[] carType = { "暂无", "国产-现车", "国产-在途", "合资-现车", "合资-在途", "中规-现车", "中规-在途", "美规-现车",
            "美规-在途", "中东-现车", "中东-在途" };
    /**
     * Labels looked up by the listing's sellarea code, 0 to 9. For code 1, upDataUI also appends
     * the city in parentheses.
     */
    private String[] sellArea = { "暂无", "本地", "全国", "华东", "华中", "华南", "华北", "西北", "西南", "东北" };
    /**
     * Overwritten in init from the "buyCar" extra, which defaults to true. When it is false,
     * initView hides the manager info block.
     */
    private boolean buyCar = false;
    /**
     * Holds the report dialog's three reason buttons so setBack can reset every one before
     * highlighting the chosen one. It is refilled each time juBaoDialog runs.
     */
    Button[] btn = new Button[3];
    /**
     * Report reason that juBao sends as "msg". A preset reason button sets it directly; for the
     * free-text choice it is read from the text box on confirm. Both it and isOther are fields, so
     * they keep their values from an earlier opening of the dialog.
     */
    String content = "";
    boolean isOther = false;

    /**
     * Taken from the intent. Only when it is non-empty does tapping the car-type row offer the web
     * page built from it.
     */
    String carid = "";
    ImageView shoucahng_image_xing;
    TextView shoucahng_text_xing;
    /**
     * Passed to PopDetails when the menu opens. upDataUI sets it from whether endCar carries a
     * collection id, and end flips it after a request 4 or 5 succeeds.
     */
    boolean shouCangState = false;
    /**
     * Raw image paths in the order img, img2 to img5, skipping empty ones. The first entry becomes
     * the share image, and the whole list is handed to the picture gallery.
     */
    ArrayList<String> imgList = new ArrayList<String>();
    /**
     * Price text appended to the share title. It stays empty when the listing has no price.
     */
    String jiage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void loadDataIng() {
        super.loadDataIng();
        init();
        loadData();
    }

    @Override
    public void loadViewSucceed() {
        super.loadViewSucceed();
        // Order matters: the layout must be inflated before findViewID looks views up, and views
        // must be bound before initView and upDataUI write to them.
        setContentView(R.layout.onemanagercardetail);
        findViewID();
        initView();
        upDataUI();
    }

    private void init() {
        // Each string extra is null when the caller did not supply it. A null id or licaiid is
        // still put into the request map.
        id = getIntent().getStringExtra("id");
        licaiid = getIntent().getStringExtra("licaiid");
        carid = getIntent().getStringExtra("carid");
        buyCar = getIntent().getBooleanExtra("buyCar", true);
    }

    private void findViewID() {
        this.myTitleView = (MyTitleView) this.findViewById(R.id.my_titleview);
        lay_cartype = (RelativeLayout) this.findViewById(R.id.lay_cartype);
        lay_managerinfo = (LinearLayout) this.findViewById(R.id.lay_managerinfo);
        lay_price = (LinearLayout) this.findViewById(R.id.lay_price);
        lay_bnttons = (LinearLayout) this.findViewById(R.id.lay_bnttons);
        lay_picture = (LinearLayout) this.findViewById(R.id.lay_picture);
        onemanager_phone = (LinearLayout) this.findViewById(R.id.onemanager_phone);
        onemanager_sixin = (LinearLayout) this.findViewById(R.id.onemanager_sixin);
        onemanager_duanxin = (LinearLayout) this.findViewById(R.id.onemanager_duanxin);
        lay_remark = (LinearLayout) this.findViewById(R.id.lay_remark);
        img_picture1 = (ImageView) this.findViewById(R.id.img_picture1);
        img_picture2 = (ImageView) this.findViewById(R.id.img_picture2);
        img_picture3 = (ImageView) this.findViewById(R.id.img_picture3);

        tv_carname = (TextView) this.findViewById(R.id.tv_carname);
        tv_carbrand = (TextView) this.findViewById(R.id.tv_carbrand);
        tv_carprice = (TextView) this.findViewById(R.id.tv_carprice);
        tv_realname = (TextView) this.findViewById(R.id.tv_realname);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        tv_cartype = (TextView) this.findViewById(R.id.tv_cartype);
        tv_area = (TextView) this.findViewById(R.id.tv_area);
        tv_amount = (TextView) this.findViewById(R.id.tv_amount);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
        tv_remark = (TextView) this.findViewById(R.id.tv_remark);
        tv_liangdian = (TextView) this.findViewById(R.id.tv_liangdian);
        tv_carcolor = (TextView) this.findViewById(R.id.tv_carcolor);
        tv_managername = (TextView) this.findViewById(R.id.tv_managername);
        tv_manageraddress = (TextView) this.findViewById(R.id.tv_manageraddress);
        tv_managerbrand = (TextView) this.findViewById(R.id.tv_managerbrand);

        bt_enterzhanting = (Button) this.findViewById(R.id.bt_enterzhanting);
        img_header = (ImageView) this.findViewById(R.id.img_managerhead);
        img_shenfen = (ImageView) this.findViewById(R.id.img_shenfen);
        img_type = (ImageView) this.findViewById(R.id.img_type);
        img_remark = (ImageView) this.findViewById(R.id.img_remark);
        tv_type = (TextView) this.findViewById(R.id.tv_type);
        btn_jubao = (Button) this.findViewById(R.id.btn_jubao);

        shoucahng_image_xing = (ImageView) this.findViewById(R.id.shoucahng_image_xing);
        shoucahng_text_xing = (TextView) this.findViewById(R.id.shoucahng_text_xing);

        onemanager_kscj = (LinearLayout) this.findViewById(R.id.onemanager_kscj);
        // Registering listeners here, after setContentView, means onClick can only fire once the
        // detail load has succeeded and endCar is set.
        onemanager_phone.setOnClickListener(this);
        onemanager_sixin.setOnClickListener(this);
        onemanager_duanxin.setOnClickListener(this);
        tv_managername.setOnClickListener(this);
        lay_cartype.setOnClickListener(this);
        bt_enterzhanting.setOnClickListener(this);
        btn_jubao.setOnClickListener(this);
        onemanager_kscj.setOnClickListener(this);
        lay_picture.setOnClickListener(this);

    }

    private void initView() {
        myTitleView.setTitle("汽车详情");
        myTitleView.setTitleTextColor(Color.WHITE);
        myTitleView.setTopTitleGround(R.drawable.img_title);
        myTitleView.setLeftBtnListener(this);
        myTitleView.setRightBtnListener(this);
        myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
        myTitleView.setRightBackGround(R.drawable.bianjia_xia_selected);
        myTitleView.setRightTitle("更多");

        // Dealer contact details are hidden when the screen was opened with buyCar false.
        if (!buyCar)
            lay_managerinfo.setVisibility(LinearLayout.GONE);

    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "endCarDetailed");
        map.put("id", id);
        map.put("licaiid", licaiid);
        // The viewer's uid is sent only when someone is logged in. It is what allows the reply to
        // carry a collection id for that viewer.
        if (YoutuApp.ytapp.userBean != null)
            map.put("uid", YoutuApp.ytapp.userBean.getId() + "");

        new HttpUtil(this, "CarDetailed.do", false, map, 1, this, getResources().getString(R.string.data_loading));
    }

    private void juBao() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "jubao");
        // userBean is read without a null check. juBao is reached only from the report dialog,
        // which onClick opens only after confirming a user is logged in.
        map.put("userId", YoutuApp.ytapp.userBean.getId() + "");
        map.put("licaiId", licaiid);
        map.put("msg", content);
        map.put("licaicar", id);

        new HttpUtil(this, "jubao.do", true, map, 2, this, getResources().getString(
                R.string.data_tijiao));
    }

    /**
     * 收藏
     */
    private void initContent(boolean nowLoad, String uid, String licaiId, String licaicar, String car) {
        // Request code 4. On success getData stores the returned id as endCar's collection id, and
        // that id later decides whether the menu item adds or removes the collection.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "collectCarInsert");
        map.put("uid", uid);
        map.put("licaiId", licaiId);
        map.put("licaicar", licaicar);
        map.put("car", car);

        new HttpUtil(this, "UserCollectCarServlet.do", nowLoad, map, 4, this, getResources().getString(
                R.string.data_tijiao));
    }

    /**
     * 删除收藏
     */
    private void initDelect(boolean nowLoad) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "delete_collect_car");
        // Request code 5. It sends the stored collection id together with the listing id, and
        // getData clears the collection id on success.
        map.put("id", endCar.getShouCangId());
        map.put("licaicar", id);

        new HttpUtil(this, "UserCollectCarServlet.do", nowLoad, map, 5, this, getResources().getString(
                R.string.data_tijiao));
    }

    private void upDataUI() {
        // Every field is filled from endCar, which getData sets from the request 1 reply. Null and
        // empty strings are mostly replaced by placeholders or cause the view to be hidden.
        if (endCar != null) {
            tv_carname.setText(endCar.getSelftitle());
            tv_carbrand.setText("品牌:" + endCar.getName());

            if (endCar.getPrice() != null && !endCar.getPrice().equals("")) {
                // Both "0.0" and "0" mean no fixed price and show the phone-negotiation text. Any
                // other value, such as "12.5", shows as "￥12.5万". A null or empty price leaves the
                // price view and jiage untouched.
                if (endCar.getPrice().equals("0.0")) {
                    tv_carprice.setText("电联面议");
                    jiage = "报价：电联面议";
                } else if (endCar.getPrice().equals("0")) {
                    tv_carprice.setText("电联面议");
                    jiage = "报价：电联面议";
                } else {
                    tv_carprice.setText("￥" + endCar.getPrice() + "万");
                    jiage = "报价：" + endCar.getPrice() + "万";
                }

            }
            tv_realname.setText(endCar.getShoptitle() != null ? endCar.getShoptitle() : "");
            tv_address.setText(endCar.getProvince() + " " + endCar.getCity());

            String sourceType = endCar.getSourcetype();
            if (sourceType != null && !sourceType.equals("")) {
                // The code is used directly as an array index. For example, "3" selects
                // carType[3]. A non-numeric or out-of-range value throws.
                tv_cartype.setText(carType[Integer.valueOf(sourceType)]);
            } else {
                tv_cartype.setText("暂无");
            }

            String area = endCar.getSellarea();
            String str = "";
            if (area != null && !area.equals("")) {
                // Only area code 1 gets the city suffix. For example, area "1" with city X shows
                // sellArea[1] + "(X)", while area "2" shows sellArea[2] alone.
                if (area.equals("1")) {
                    if (endCar.getCity() != null && !endCar.getCity().equals("")) {
                        str = "(" + endCar.getCity() + ")";
                    }
                }

                tv_area.setText(sellArea[Integer.valueOf(area)] + str);
            } else {
                tv_area.setText("暂无");
            }

            if (endCar.getNumber() != null && !endCar.getNumber().equals("")) {
                tv_amount.setText(endCar.getNumber() + "台");
            } else
                tv_amount.setText(" ");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (endCar.getAddtime() != null && !endCar.getAddtime().equals("")) {
                // addtime is in seconds
                String time = dateFormat.format(Long.parseLong(endCar.getAddtime() + "000"));
                tv_time.setText(time);
            }

            if (endCar.getSelfphonedesc() != null && !endCar.getSelfphonedesc().equals("")) {
                tv_remark.setText(endCar.getSelfphonedesc());
            } else {
                // With no remark text, both the remark row and its icon are hidden, leaving no
                // empty block.
                lay_remark.setVisibility(LinearLayout.GONE);
                img_remark.setVisibility(ImageView.GONE);
            }
            List<IdAndContent> list = endCar.getLiangdianList();
            String liangdian = "";
            if (list != null && list.size() > 0) {
                // Highlight texts are joined with "/". For example, contents A, B and C give
                // "A/B/C".
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        liangdian = list.get(0).getContent();
                    } else {
                        liangdian = liangdian + "/" + list.get(i).getContent();
                    }

                }
            }
            if (liangdian != null && !liangdian.equals("")) {
                SpannableStringBuilder style = new SpannableStringBuilder(liangdian);
                List<Integer> liangdianList = new ArrayList<Integer>();
                // indexNum returns the 0-based position of every "/". For "A/B/C" that is [1, 3],
                // and each one-character span [i, i+1) is coloured red. A slash inside a
                // highlight's own text gets coloured too.
                liangdianList.addAll(indexNum(liangdian));
                if (!liangdian.equals("")) {

                    for (int i = 0; i < liangdianList.size(); i++) {
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#F46350")), liangdianList.get(i),
                                liangdianList.get(i) + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    tv_liangdian.setText(style);
                }
            } else {
                tv_liangdian.setText("");
            }

            tv_carcolor.setText(endCar.getColortitle());

            String shoptitle = endCar.getShoptitle();
            if (shoptitle != null && !shoptitle.equals("")) {
                // Shop titles longer than 10 characters are cut to their first 10 plus "...". The
                // full title is shown by the toast when the name is tapped.
                if (shoptitle.length() > 10) {
                    shoptitle = shoptitle.substring(0, 10) + "...";
                }
            } else {
                shoptitle = "";
            }
            tv_managername.setText(shoptitle);
            String img_url = endCar.getHeadImg();
            if (img_url != null && !img_url.equals("")) {
                // Builds the image address from the Contants.IMG_SHOE_URL template: every "," is
                // replaced with the image path, and every "~" and "!" with "100". The same
                // substitution is repeated for each thumbnail below.
                String imageShowUrl1 = Contants.IMG_SHOE_URL.replace(",", img_url);
                String imageShowUrl2 = imageShowUrl1.replace("~", "100");
                String imageShowUrl3 = imageShowUrl2.replace("!", "100");
                ImageUtil.setImage(img_header, imageShowUrl3, R.drawable.not_head);
            }else{
                // With no head image path, the raw null or empty value is passed through, so
                // ImageUtil falls back to the not_head drawable.
                ImageUtil.setImage(img_header, img_url, R.drawable.not_head);
            }

            String type = endCar.getType();
            if (type != null && !type.equals("")) {
                // Type "2" marks a dealer: the type icon is shown and the dealer badges are used.
                // Any other non-empty type uses the manager label and badges. A verified badge
                // needs both renzheng "1" and a non-null idimg1.
                if (type.equals("2")) {
                    img_type.setVisibility(ImageView.VISIBLE);
                    if (endCar.getRenzheng().equals("1") && endCar.getIdimg1() != null) {
                        img_shenfen.setBackgroundResource(R.drawable.renz);
                    } else {
                        img_shenfen.setBackgroundResource(R.drawable.renz3);
                    }
                    tv_type.setText("经销商");
                } else {
                    img_type.setVisibility(ImageView.GONE);
                    if (endCar.getRenzheng().equals("1") && endCar.getIdimg1() != null) {
                        img_shenfen.setBackgroundResource(R.drawable.renz1);
                    } else {
                        img_shenfen.setBackgroundResource(R.drawable.renz5);
                    }
                    tv_type.setText("经理人");
                }
            }

            tv_manageraddress.setText("所在地：" + endCar.getProvince() + " " + endCar.getCity());
            String pinpai = "";
            List<IdAndContent> pinpaiList = endCar.getPinpaiList();
            if (pinpaiList != null && pinpaiList.size() > 0) {
                for (int i = 0; i < pinpaiList.size(); i++) {
                    // Each brand is prefixed with a space. For example, brands A and B give " A B"
                    // after the label.
                    pinpai += " " + pinpaiList.get(i).getContent();
                }
            }
            tv_managerbrand.setText("主营品牌：" + pinpai);

            // A non-null collection id means the current viewer has already collected this car,
            // which sets the menu's initial state.
            if (endCar.getShouCangId() != null) {
                shouCangState = true;
            } else {
                shouCangState = false;
            }
        }
        if (endCar == null) // 没有车，也就没有图片
            return;

        // Only the first three images get thumbnails, and each empty slot hides its ImageView.
        // Images 4 and 5 below are added to imgList only, so they appear solely in the gallery.
        if (endCar.getImg() != null && !endCar.getImg().equals("")) {
            String imageShowUrl1 = Contants.IMG_SHOE_URL.replace(",", endCar.getImg());
            String imageShowUrl2 = imageShowUrl1.replace("~", "100");
            String imageShowUrl3 = imageShowUrl2.replace("!", "100");
            ImageUtil.setImage(img_picture1, imageShowUrl3, R.drawable.not_head);

            imgList.add(endCar.getImg());
        } else
            img_picture1.setVisibility(ImageView.GONE);

        if (endCar.getImg2() != null && !endCar.getImg2().equals("")) {
            String imageShowUrl1 = Contants.IMG_SHOE_URL.replace(",", endCar.getImg2());
            String imageShowUrl2 = imageShowUrl1.replace("~", "100");
            String imageShowUrl3 = imageShowUrl2.replace("!", "100");
            ImageUtil.setImage(img_picture2, imageShowUrl3, R.drawable.not_head);
            imgList.add(endCar.getImg2());
        } else
            img_picture2.setVisibility(ImageView.GONE);

        if (endCar.getImg3() != null && !endCar.getImg3().equals("")) {
            String imageShowUrl1 = Contants.IMG_SHOE_URL.replace(",", endCar.getImg3());
            String imageShowUrl2 = imageShowUrl1.replace("~", "100");
            String imageShowUrl3 = imageShowUrl2.replace("!", "100");
            ImageUtil.setImage(img_picture3, imageShowUrl3, R.drawable.not_head);
            imgList.add(endCar.getImg3());
        } else
            img_picture3.setVisibility(ImageView.GONE);
        if (endCar.getImg4() != null && !endCar.getImg4().equals("")) {
            imgList.add(endCar.getImg4());
        }

        if (endCar.getImg5() != null && !endCar.getImg5().equals("")) {
            imgList.add(endCar.getImg5());
        }
    }

    @Override
    public void onLeftBtnClick() {

        finish();
    }

    @Override
    public void onRightBtnClick() {
        // Switches the right title button's background while the popup is open.
        myTitleView.setRightBackGround(R.drawable.bianji_shang_selected);
        // The popup reports position 1 for the collect or uncollect item. Any other position is
        // treated as share.
        new PopDetails(this, myTitleView.btn_right, shouCangState, new PopDetails.OnItem() {

            @Override
            public void onItem(int position) {
                if (position == 1) {
                    if (YoutuApp.ytapp.userBean != null) {
                        // A viewer with a licaiId equal to this listing's licaiid is the poster
                        // and may not collect the car. Otherwise the presence of a collection id
                        // chooses between removing it (request 5) and adding it (request 4).
                        if (YoutuApp.ytapp.userBean.getLicaiId() != null && !YoutuApp.ytapp.userBean.getLicaiId().equals("")) {
                            if (!YoutuApp.ytapp.userBean.getLicaiId().equals(licaiid)) {
                                if (endCar.getShouCangId() != null) {
                                    initDelect(true);
                                } else {
                                    initContent(true, YoutuApp.ytapp.userBean.getId() + "", endCar.getLicaiid(), id, endCar.getCarid());
                                }
                            } else
                                YoutuApp.toast("不能收藏自己的车");
                        } else {
                            // A viewer without a licaiId cannot own the listing, so the same
                            // add-or-remove choice applies without the ownership check.
                            if (endCar.getShouCangId() != null) {
                                initDelect(true);
                            } else {
                                initContent(true, YoutuApp.ytapp.userBean.getId() + "", endCar.getLicaiid(), id,
                                        endCar.getCarid());
                            }
                        }

                    } else
                        YoutuApp.toast("请先登录");
                } else {
                    // Sharing uses the car name plus the price text as title and a link built from
                    // the listing id.
                    BaiDuShareTool share = new BaiDuShareTool(OneManagerCarDetailActivity.this);
                    if (endCar != null) {
                        String contentStr = "亲，快来看看优途易宝上的“" + endCar.getName()
                                + "”，价格、配置、图片...,很不错呦！地址：http://www.sell.autotrade.example/car/"
                                + id
                                + "-0-p0.html" + "此分享来自优途易宝手机客户端,下载地址：";
                        String url = "http://www.autotrade.example/web/ebao.php";
                        String imgUrl = null;
                        if (imgList != null && imgList.size() > 0)
                            imgUrl = imgList.get(0);
                        // Relative image paths get Contants.IMG_URL prepended. A path that already
                        // starts with "http:" is used unchanged, and a null one shares no image.
                        if (imgUrl != null && !imgUrl.equals("") && !imgUrl.startsWith("http:")) {
                            imgUrl = Contants.IMG_URL + imgUrl;
                        }
                        share.startSharing(endCar.getName() + " " + jiage, contentStr, url, imgUrl);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.onemanager_phone:
            // Calls the app-wide YoutuApp dialog with the poster's phone number, not this class's
            // callOtherDialog, which shows a web-page prompt.
            if (endCar != null && endCar.getPhone() != null && !endCar.getPhone().equals(""))
                YoutuApp.ytapp.callOtherDialog(this, endCar.getPhone());
            else
                YoutuApp.toast("该经理人/经销商电话号码无效");
            break;
        case R.id.onemanager_sixin:
            if (YoutuApp.ytapp.userBean == null) {
                YoutuApp.toast("请先登录");
            } else if (endCar != null) {
                // The poster's uid string is parsed to compare with the viewer's numeric id, so
                // viewers cannot message themselves. A non-numeric uid throws.
                if (YoutuApp.ytapp.userBean.getId() != Integer.parseInt(endCar.getUid())) {
                    Intent intent = new Intent();
                    intent.setClass(this, SiXin_DetailedActivity.class);
                    String name;
                    if (endCar.getUsername() != null && !endCar.getUsername().equals("")) {
                        name = endCar.getUsername();
                    } else {
                        name = endCar.getShoptitle() + "";
                    }
                    intent.putExtra("name", name);
                    intent.putExtra("userId1", endCar.getUid());
                    intent.putExtra("img", endCar.getHeadImg());
                    startActivity(intent);
                } else
                    YoutuApp.toast("不能给自己发送私信");
            }
            break;
        case R.id.onemanager_duanxin:
            if (endCar != null && endCar.getPhone() != null && !endCar.getPhone().equals("")) {
                // Opens the system SMS composer addressed to the poster, with a prefilled body
                // naming the car through the "sms_body" extra.
                Uri uri = Uri.parse("smsto:" + endCar.getPhone());
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "您好！在优途易宝上，您的这款车源：" + endCar.getName());
                this.startActivity(it);
            } else
                YoutuApp.toast("该经理人/经销商电话号码无效");
            break;
        case R.id.tv_managername:
            if (endCar != null)
                YoutuApp.toast(endCar.getShoptitle());
            break;
        case R.id.bt_enterzhanting:
            String pinpai1 = "";
            // With more than one brand, each one is prefixed with a comma, so A and B give ",A,B".
            // A single brand gives "A" with no comma.
            List<IdAndContent> pinpaiList1 = endCar.getPinpaiList();
            if (pinpaiList1 != null && pinpaiList1.size() > 0) {
                for (int i = 0; i < pinpaiList1.size(); i++) {
                    if (pinpaiList1.size() > 1) {
                        pinpai1 += "," + pinpaiList1.get(i).getContent();
                    } else {
                        pinpai1 = pinpaiList1.get(i).getContent();
                    }
                }
            }
            UserlicaiBean userlicaiBean = new UserlicaiBean();
            userlicaiBean.setTruename(endCar.getTruename());
            userlicaiBean.setPhone(endCar.getPhone());
            userlicaiBean.setProvince(endCar.getProvince());
            userlicaiBean.setCity(endCar.getCity());
            userlicaiBean.setImg(endCar.getHeadImg());
            userlicaiBean.setPinpai(pinpai1);
            // The listing's licaiid string is parsed into the bean's int id. A null or non-numeric
            // value throws before the showroom screen opens.
            userlicaiBean.setId(Integer.parseInt(endCar.getLicaiid()));
            userlicaiBean.setType(endCar.getType());
            userlicaiBean.setUid(endCar.getUid());
            userlicaiBean.setUsername(endCar.getUsername());
            userlicaiBean.setContent(endCar.getContent());
            userlicaiBean.setShouCangId(endCar.getShouCangId());

            Intent intent = new Intent();
            intent.setClass(this, ManagerBaseActivity.class);
            intent.putExtra("userlicai", userlicaiBean);
            this.startActivity(intent);

            break;
        case R.id.btn_jubao:
            if (YoutuApp.ytapp.userBean == null) {
                YoutuApp.toast("请先登录");
            } else if (endCar != null) {
                if (YoutuApp.ytapp.userBean.getId() != Integer.parseInt(endCar.getUid())) {
                    juBaoDialog();
                } else
                    YoutuApp.toast("不能举报自己");
            }

            break;
        case R.id.onemanager_kscj:// 快速成交
            if (YoutuApp.ytapp.userBean == null) {
                YoutuApp.toast("请先登录");
            } else if (YoutuApp.ytapp.userBean.getId() != Integer.parseInt(endCar.getUid())) {
                Intent intents = new Intent();
                intents.putExtra("zypp", endCar.getName());
                intents.putExtra("zsxm", endCar.getTruename());
                intents.putExtra("lxdh", endCar.getPhone());
                intents.putExtra("dz", endCar.getProvince() + " " + endCar.getCity());
                intents.putExtra("licaiid", licaiid);
                intents.putExtra("licaicar", id);
                intents.setClass(this, KuaiSuChengJiao.class);
                startActivity(intents);
            } else
                YoutuApp.toast("不能与自己成交");
            break;
        case R.id.lay_picture:

            // The gallery receives the raw paths from imgList. Nothing opens when the listing has
            // no images.
            if (imgList != null && imgList.size() > 0) {
                Intent intent2 = new Intent();
                intent2.setClass(this, PictureShowActivity.class);
                intent2.putStringArrayListExtra("pictureList", imgList);
                startActivity(intent2);
            }

            break;
        case R.id.lay_cartype:
            // The web-page prompt is offered only when a carid extra was supplied.
            if(carid!=null&&!carid.equals(""))
            callOtherDialog();
            break;
        default:
            break;
        }

    }

    public void callOtherDialog() {
        // Reuses the call_dialog layout as a data-usage warning. The two extra text rows are
        // blanked, the phone-number view holds the message, and confirming opens WebActivity on a
        // page built from carid with the car name as title.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.call_dialog);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        TextView tv_phonenum = (TextView) dialog.findViewById(R.id.tv_phonenum);
        TextView test1 = (TextView) dialog.findViewById(R.id.test1);
        TextView test2 = (TextView) dialog.findViewById(R.id.test2);

        test1.setText("");
        test2.setText("");
        tv_phonenum.setText("访问电脑图文版，流量较大,建议在有wifi环境下浏览！");
        tv_phonenum.setTextColor(Color.BLACK);
        btn_submit.setText("继续访问");
        btn_submit.setBackgroundResource(R.drawable.sx_b2);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OneManagerCarDetailActivity.this, WebActivity.class);
                intent.putExtra("url","http://www.sell.autotrade.example/"+ carid+".html");
                intent.putExtra("title", endCar.getName());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void juBaoDialog() {

        // Builds a fresh report dialog each time it is opened. Its three reason buttons go into
        // btn so setBack can toggle their highlight.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.jubao_dialog);
        final Button btn_bucunzai = (Button) dialog.findViewById(R.id.btn_bucunzai);
        final Button btn_jiage = (Button) dialog.findViewById(R.id.btn_jiage);
        final Button btn_qita = (Button) dialog.findViewById(R.id.btn_qita);
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final EditText et_content = (EditText) dialog.findViewById(R.id.et_content);
        btn[0] = btn_bucunzai;
        btn[1] = btn_jiage;
        btn[2] = btn_qita;
        btn_bucunzai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBack(btn_bucunzai);
                content = "车源不存在或已售";
                isOther = false;
                et_content.setVisibility(EditText.GONE);
            }
        });

        btn_jiage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBack(btn_jiage);
                content = "价格虚构";
                isOther = false;
                et_content.setVisibility(EditText.GONE);
            }
        });

        btn_qita.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBack(btn_qita);
                // The free-text choice leaves content alone until confirm and shows the text box
                // instead.
                isOther = true;
                et_content.setVisibility(EditText.VISIBLE);
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For free text, whatever was typed replaces content. An empty result keeps the
                // dialog open with a prompt; otherwise the reason is toasted, sent as request 2,
                // and the dialog is closed.
                if (isOther) {
                    content = et_content.getText().toString();
                }
                if (content != null && !content.equals("")) {
                    YoutuApp.toast(content);
                    juBao();
                    dialog.dismiss();
                } else
                    YoutuApp.toast("请选择或输入举报内容");
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setBack(Button btns) {
        // Every reason button is reset to the unselected drawable first, so exactly one button
        // shows as selected afterwards.
        for (int i = 0; i < btn.length; i++) {
            btn[i].setBackgroundResource(R.drawable.d);
        }
        btns.setBackgroundResource(R.drawable.img);
    }

    @Override
    public void end(String str, int num) throws Exception {
        if (str == null && num == 1)
            loadViewFailure();
        if (str != null) {
            JSONObject json = new JSONObject(str);
            int code = json.getInt("code");
            // Code 0 on request 1 builds the screen. On requests 4 and 5 it flips shouCangState to
            // match the collection id that getData changed.
            if (code == 0) {
                if (num == 1)
                    loadViewSucceed();
                else if (num == 2)
                    YoutuApp.toast("举报成功");
                else if (num == 4) {
                    YoutuApp.toast("收藏成功");
                    shouCangState = true;
                } else if (num == 5) {
                    YoutuApp.toast("取消收藏成功");
                    shouCangState = false;
                }
            } else {
                // Any nonzero code, for any request, gives the same generic no-data toast. For
                // request 1 the layout is then never set.
                YoutuApp.toast("暂时无数据");
            }
        }
    }

    @Override
    public void getData(String str, int num) throws Exception {
        if (str != null) {
            // Only code 0 replies change state. Request 1 parses "object" into a new EndCar,
            // request 4 stores "object" as the collection id, and request 5 clears it.
            JSONObject json = new JSONObject(str);
            int code = json.getInt("code");
            if (code == 0) {
                if (num == 1) {
                    endCar = JSON.parseObject(json.getString("object"), EndCar.class);
                } else if (num == 4) {
                    endCar.setShouCangId(json.getString("object"));
                } else if (num == 5) {
                    endCar.setShouCangId(null);
                }
            }
        }
    }

    /**
     * 找出字符串中 "/" 字符的索引位置集合
     */
    private List<Integer> indexNum(String str) {
        // For "A/B/C" the result is [1, 3]. Positions in the list are 0-based, while the debug
        // print shows them 1-based.
        List<Integer> indexArr = new ArrayList<Integer>();
        for (int j = 0; j < str.length(); j++) {
            char ch = str.charAt(j);
            if (String.valueOf(ch).equals("/")) {
                System.out.println("出现在第:" + (j + 1) + "个索引位置");
                indexArr.add(j);
            }
        }
        return indexArr;
    }
}
