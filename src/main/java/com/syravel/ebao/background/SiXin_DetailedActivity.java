/*
 * Runs a one-to-one chat screen with one peer (userId1). It loads message history page by page
 * from sixin.do, draws text, image and voice bubbles, uploads new messages as multipart posts, and
 * appends messages that arrive by broadcast. Each HttpUtil request carries an integer tag that
 * picks the branch in getData, which parses the reply and fills list, and in end, which updates
 * the views. A send adds a pending row at once, then swaps it for the server's copy or marks it
 * failed when the upload answers. Fields such as list, message, tabName and messageType carry
 * state between these paths, and the static FrameMainActivity.activityFlag stays at 2 while the
 * screen is in front so the receiver accepts pushes.
 */
package com.syravel.ebao.background;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.FrameMainActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.adapters.MyAdapter.OnGetView;
import com.syravel.ebao.dao.ConfigDao;
import com.syravel.ebao.manager.ManagerBaseActivity;
import com.syravel.ebao.model.Message;
import com.syravel.ebao.model.PushUser;
import com.syravel.ebao.push.Config;
import com.syravel.ebao.push.service.NotificationHelper;
import com.syravel.ebao.utils.ActivityStackControlUtil;
import com.syravel.ebao.utils.AudioRecorder;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.FileUtils;
import com.syravel.ebao.utils.HttpImageUp;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.MyDialog;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.BottomPopup;
import com.syravel.ebao.widget.ImageDialog;
import com.syravel.ebao.widget.ImageDialog1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row factory for MyAdapter (OnGetView), HTTP callback (OnHttpBack), click
 * listener and title-bar back listener, so all of these read and write the same fields below.
 */
public class SiXin_DetailedActivity extends BaseActivity implements OnClickListener, OnHttpBack, OnGetView, MyTitleView.LeftBtnListener {

    /**
     * The only action the filter in registerMessageReceiver listens for; onReceive checks it again
     * before parsing the intent.
     */
    public final static String MESSAGE_RECEIVED_ACTION = "org.pushtalk.android.MESSAGE_RECEIVED_ACTION2";
    // 只收发本应用签名的广播（TalkReceiver、DownloadServices 发送时带上）
    public final static String MESSAGE_PERMISSION = "com.syravel.ebao.permission.JPUSH_MESSAGE";
    private PullToRefreshListView listView;
    /**
     * Messages in display order, oldest first: getData reverses each server page, older pages go
     * in at index 0, and sent or pushed messages are appended. The list is created lazily, so it
     * can be null until the first load, send or push.
     */
    List<Message> list;
    MyAdapter<Message> myAdapter;
    Button button_send;
    /**
     * Page requested by initContent. It starts at 1 and each pull-down adds one; page 1 replaces
     * list, and later pages are put in front of it.
     */
    int pageNum = 1;
    String name;
    String userId1;
    String img;
    String extras;
    PushUser pushUser;
    /**
     * Latest message as known here; back() hands it to SiXinMessageActivity as the "content"
     * extra, and the load, send, push and delete paths all overwrite it.
     */
    private Message message;
    /**
     * Row index taken from the caller's intent and handed back unchanged by back(); the getView
     * parameter with the same name hides it inside that method.
     */
    int position;
    EditText content;
    /**
     * Path of the image to send. It gets a new file name before the camera starts, is set to null
     * before the gallery opens, and is filled from the picked row in onActivityResult.
     */
    String IMAGE_FILE_LOCATION;
    BottomPopup bottomPopup;
    SimpleDateFormat simpleDateFormat;
    /**
     * Smallest gap between a message and the one before it, 60000 ms, at which getView shows a
     * time header.
     */
    int tempTime = 1 * 60 * 1000;
    MediaPlayer mediaPlayer;
    Timer startAudioTimer;
    MyDialog myDialog;
    String myName;
    String myImg;
    String myUserId;
    /**
     * Set by initContent: false loads a history page, true appends the returned page to the end of
     * list.
     */
    boolean isCheck;
    /**
     * Index of the row being deleted, plus one; end removes deletePosition - 1.
     */
    int deletePosition;
    // 判断是否是弹出的Activity
    boolean toastAndSelf = false;
    MyTitleView SX_titleview;

    /**
     * 方法描述-onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads YoutuApp.ytapp.userBean, so without a user the screen closes
        // before it inflates anything.
        if (YoutuApp.ytapp.userBean == null) {
            finish();
            return;
        }
        toastAndSelf = ActivityStackControlUtil.addActivity("SiXin_DetailedActivity", this);
        // 给标记
        FrameMainActivity.activityFlag = 2;
        setContentView(R.layout.sixin_detailed);
        initView();
        // initView finishes the activity when no peer id is found; returning here skips the
        // request and the parseInt of a null userId1 below.
        if (isFinishing()) {
            return;
        }
        initContent(false);
        registerMessageReceiver(); // used for receive msg
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is the peer id parsed as an integer; a userId1 that is
        // not numeric makes this throw NumberFormatException.
        mNotificationManager.cancel(Integer.parseInt(userId1));
    }

    /**
     * Asks for the total unread count. The reply reaches end under tag 111, which writes it into
     * FrameMainActivity.sum.
     */
    private void getUnreadNum() {
        // 获取未读数量
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "sixin_num");
        params.put("userId", String.valueOf(YoutuApp.ytapp.userBean.getId()));
        new HttpUtil(SiXin_DetailedActivity.this, "sixin.do", false, params, 111, SiXin_DetailedActivity.this, "");
    }

    /**
     * 方法描述-initContent
     */
    private void initContent(boolean check) {
        // Stored because the reply arrives later, and getData and end need to know whether it is a
        // history page or an append.
        isCheck = check;
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "meesageDetailed");
        params.put("userId", String.valueOf(myUserId));
        params.put("userId1", userId1);
        // Pages hold 20 messages; pageNum chooses which one, counting from 1.
        params.put("pageSize", "20");
        params.put("pageNum", String.valueOf(pageNum));
        if (isCheck) {
            params.put("check", "2");
        } else {
            params.put("check", "1");
        }
        // Tag 1 sends the reply to the history branches of getData and end; the last argument is
        // the loading text shown while the request runs.
        new HttpUtil(SiXin_DetailedActivity.this, "sixin.do", false, params, 1, this,
                getResources().getString(R.string.data_loading));
    }

    /**
     * 方法描述-initView
     */
    private void initView() {
        // Formats message times once they are in milliseconds; getView splits the output at the
        // space and at the colon.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        extras = getIntent().getStringExtra("extras");
        // 判断推送过来的I 和点评论的是不一样的
        if (extras != null) {
            try {
                pushUser = JSON.parseObject(new JSONObject(extras).getString("user"), PushUser.class);
                name = pushUser.getName();
                userId1 = pushUser.getUserId();
                tabName = pushUser.getTableName();
                img = pushUser.getImg();
                ConfigDao configDao = new ConfigDao(this);
                myName = configDao.get("db_name");
                myImg = configDao.get("db_img");
                myUserId = configDao.get("db_userId");
                // Seeds message with the pushed message, so back() can report it even if the
                // history load never answers.
                message = new Message();
                message.setId(pushUser.getId());
                message.setMessage(pushUser.getMessage());
                message.setTime(pushUser.getTime());
                message.setTouid(userId1);
                message.setUid(myUserId);
                message.setMessageType(pushUser.getMessageType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.err.println(pushUser);
        } else {
            // 用户名和头像执行一次
            myName = (YoutuApp.ytapp.userBean.getName() == null || YoutuApp.ytapp.userBean.getName().equals("")) ? YoutuApp.ytapp.userBean
                    .getShopTitle() : YoutuApp.ytapp.userBean.getName();
            // The own name above falls back to the shop title when the user's name is null or
            // empty.
            myImg = YoutuApp.ytapp.userBean.getImg();
            myUserId = String.valueOf(YoutuApp.ytapp.userBean.getId());
            name = getIntent().getStringExtra("name");
            userId1 = getIntent().getStringExtra("userId1");
            img = getIntent().getStringExtra("img");
            tabName = getIntent().getStringExtra("tabName");
            // Row in the caller's list, 0 by default; back() returns it.
            position = getIntent().getIntExtra("position", 0);
        }
        // With no peer there is nothing to load or send, so the screen closes; onCreate checks
        // isFinishing right after this.
        if (userId1 == null) {
            finish();
            return;
        }
        content = (EditText) findViewById(R.id.content);
        SX_titleview = (MyTitleView) findViewById(R.id.SX_titleview);
        SX_titleview.setTitle(name);
        SX_titleview.setTitleTextColor(Color.WHITE);
        SX_titleview.setLeftBtnListener(SiXin_DetailedActivity.this);
        SX_titleview.setTitleBackGround(R.drawable.btn_back_selector);
        SX_titleview.setRightButtonVisibility(View.GONE);
        button_send = (Button) findViewById(R.id.send);
        button_send.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Only pulling from the top is enabled, and that pull is how older pages are loaded.
        listView.setMode(Mode.PULL_FROM_START);
        listView.getRefreshableView().setDivider(null);
        // 设置下拉
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull asks for the next older page; getData puts it in front and end keeps
                // the old top row in view.
                pageNum++;
                initContent(false);
            }
        });
        // 监听输入框
        content.addTextChangedListener(new TextWatcher() {

            // All three callbacks of this watcher jump to the end of the list on every edit, so
            // the newest message stays visible while typing. Each returns early while list is null
            // or empty.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (list == null || list.size() == 0) {
                    return;
                }
                if (listView != null){
                    listView.getRefreshableView().setSelection(list.size());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (list == null || list.size() == 0) {
                    return;
                }
                if (listView != null) {
                    listView.getRefreshableView().setSelection(list.size());
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (list == null || list.size() == 0) {
                    return;
                }
                if (listView != null) {
                    listView.getRefreshableView().setSelection(list.size());
                }
            }
        });
        // 监听点击
        content.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // When the finger lifts in the input box the list also jumps to the end. Returning
                // false leaves the touch unconsumed, so the EditText still gets it.
                switch (arg1.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (list == null || list.size() == 0) {
                        return false;
                    }
                    if (listView != null) {
                        listView.getRefreshableView().setSelection(list.size());
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        // A second watcher, separate from the scrolling one: the send button text is black while
        // the box holds text and grey while it is empty.
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (!content.getText().toString().equals("")) {
                    button_send.setTextColor(Color.parseColor("#000000"));
                } else {
                    button_send.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Touching the message list hides the soft keyboard. Returning false keeps scrolling and
        // row clicks working.
        listView.getRefreshableView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 隐藏输入法
                    KeyBoardCancle(0);
                    break;
                }
                return false;
            }
        });
        // R.id.yuyin, bottom_jia, jianpan and bottom_jia1 all go to onClick, where the two
        // bottom_jia ids share one case.
        findViewById(R.id.yuyin).setOnClickListener(this);
        findViewById(R.id.bottom_jia).setOnClickListener(this);
        findViewById(R.id.jianpan).setOnClickListener(this);
        findViewById(R.id.bottom_jia1).setOnClickListener(this);
        // anzhu becomes the hold-to-record button; audio() adds the press and release handling
        // that records a clip and sends it.
        anzhu = ((Button) findViewById(R.id.anzhu));
        // 给录音编刷
        audio(anzhu);
    }

    Button anzhu;

    /**
     * Builds one chat row for MyAdapter. Rows are recycled, so every visibility, text and layout
     * param that any message kind changes is set again here; otherwise a reused row would keep the
     * last message's state. Own messages (uid equals myUserId) use lin2 with image2, message2,
     * yuyin_left and the left_* status views, and the peer's messages use lin1 with the other set.
     */
    @Override
    public View getView(final int position, View convertView, int flagNum) {
        if (position > list.size()) {
            return null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(SiXin_DetailedActivity.this).inflate(R.layout.mymessage_detailed_item, null);
        }
        final Message message = list.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        try {
            // A missing time hides the header; a parse failure below is caught and also hides it.
            if (message.getTime() == null || message.getTime().equals("")) {
                time.setVisibility(View.GONE);
            } else {
                // Times are stored in seconds, and appending "000" turns them into milliseconds. A
                // header shows for the first row, or when the gap to the row before is at least
                // tempTime. Times 100 and 159 are 59000 ms apart, so the header is hidden; 100 and
                // 160 are exactly 60000 ms apart, so it is shown.
                if (position == 0 || Long.parseLong(message.getTime() + "000") - Long.parseLong(list.get(position - 1).getTime() + "000") >= tempTime) {
                    // The hour is taken from the "HH:mm" part and picks one of five labels: 0 to
                    // 6, 7 to 11, 12 to 14, 15 to 18, and all other hours. Hour 13 gets the third
                    // label.
                    int temp = Integer.parseInt(simpleDateFormat.format(Long.parseLong(message.getTime() + "000")).split(" ")[1].split(":")[0]);
                    String timeTemp[] = new String[3];
                    timeTemp[0] = simpleDateFormat.format(Long.parseLong(list.get(position).getTime() + "000")).split(" ")[0];
                    if (temp >= 00 && temp <= 6) {
                        timeTemp[1] = "凌晨";
                    } else if (temp > 6 && temp <= 11) {
                        timeTemp[1] = "早上";
                    } else if (temp > 11 && temp <= 14) {
                        timeTemp[1] = "中午";
                    } else if (temp > 14 && temp <= 18) {
                        timeTemp[1] = "下午";
                    } else {
                        timeTemp[1] = "晚上";
                    }
                    timeTemp[2] = simpleDateFormat.format(Long.parseLong(list.get(position).getTime() + "000")).split(" ")[1];
                    // The header reads date, then the part-of-day label, then HH:mm.
                    time.setText(timeTemp[0] + " " + timeTemp[1] + timeTemp[2]);
                    time.setVisibility(View.VISIBLE);
                } else {
                    time.setText("");
                    time.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            time.setVisibility(View.GONE);
        }

        ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
        ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
        TextView message1 = (TextView) convertView.findViewById(R.id.message1);
        TextView message2 = (TextView) convertView.findViewById(R.id.message2);
        // Own text bubbles are capped at 200 px less than with, the same limit the voice widths
        // below are clamped to.
        message2.setMaxWidth(with - 200);
        final ImageView yuyin_right = (ImageView) convertView.findViewById(R.id.yuyin_right);
        final ImageView yuyin_left = (ImageView) convertView.findViewById(R.id.yuyin_left);

        final LinearLayout left_send_pro = (LinearLayout) convertView.findViewById(R.id.left_send_pro);
        final ProgressBar left_send_probar = (ProgressBar) convertView.findViewById(R.id.left_send_probar);
        final TextView left_send_text = (TextView) convertView.findViewById(R.id.left_send_text);

        final LinearLayout right_send_pro = (LinearLayout) convertView.findViewById(R.id.right_send_pro);
        final ProgressBar right_send_probar = (ProgressBar) convertView.findViewById(R.id.right_send_probar);
        final TextView right_send_text = (TextView) convertView.findViewById(R.id.right_send_text);

        final ImageView yuyin_yuyin_right = (ImageView) convertView.findViewById(R.id.yuyin_yuyin_right);
        final ImageView yuyin_yuyin_left = (ImageView) convertView.findViewById(R.id.yuyin_yuyin_left);

        RelativeLayout left_btn = (RelativeLayout) convertView.findViewById(R.id.left_btn);
        RelativeLayout right_btn = (RelativeLayout) convertView.findViewById(R.id.right_btn);

        // Reset to wrap content, because a recycled row may still carry a fixed voice width set
        // further down.
        left_btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        right_btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Both status areas start hidden; only the sendFlag checks and the voice branches below
        // show them again.
        right_send_pro.setVisibility(View.GONE);
        left_send_pro.setVisibility(View.GONE);

        // sendFlag 1 means an upload is running (spinner and grey label), 2 means it failed (red
        // label asking for a long press to resend), and any other value shows no status. Only the
        // left_* views are used, whichever side the message is on.
        if (message.getSendFlag() == 1) {
            left_send_pro.setVisibility(View.VISIBLE);
            left_send_text.setText("正在发送");
            left_send_probar.setVisibility(View.VISIBLE);
            left_send_text.setTextColor(Color.parseColor("#999999"));
        } else if (message.getSendFlag() == 2) {
            left_send_pro.setVisibility(View.VISIBLE);
            left_send_text.setText("发送失败\n长按重新发送");
            left_send_probar.setVisibility(View.GONE);
            left_send_text.setTextColor(Color.parseColor("#ff0000"));
        } else {
            left_send_pro.setVisibility(View.GONE);
        }

        if (message.getUid().equals(String.valueOf(myUserId))) { // 右边是我
            String url;
            // The avatar URL comes from the IMG_SHOE_URL template: the comma is replaced by the
            // image name, then "~" by 800 and "!" by 700. An empty image name passes null together
            // with the default drawable.
            if (myImg != null && !myImg.equals("")) {
                url = Contants.IMG_SHOE_URL.replace(",", myImg);
                url = url.replace("~", "800");
                url = url.replace("!", "700");
            } else {
                url = null;
            }
            ImageUtil.setImage(image2, url, R.drawable.img_list_moren);
            // 是文字
            if (message.getMessageType().equals("0")) {
                message2.setText(message.getMessage());
                message2.setVisibility(View.VISIBLE);
                yuyin_left.setVisibility(View.GONE);
                yuyin_yuyin_left.setVisibility(View.GONE);
            } else if (message.getMessageType().equals("1")) { // 是图片
                message2.setVisibility(View.GONE);
                yuyin_yuyin_left.setVisibility(View.GONE);
                yuyin_left.setVisibility(View.VISIBLE);
                // A confirmed image (flag 0) holds what the server returned, or the "file:" URI
                // that send stores. A pending or failed image holds a bare path, so the prefix is
                // added here.
                if (message.getSendFlag() == 0) {
                    ImageUtil.setImage(yuyin_left, message.getMessage(), R.drawable.img_list_moren);
                } else {
                    ImageUtil.setImage(yuyin_left, "file:" + message.getMessage(), R.drawable.img_list_moren);
                }
            } else { // 是语音
                yuyin_yuyin_left.setVisibility(View.VISIBLE);
                message2.setVisibility(View.GONE);
                yuyin_left.setVisibility(View.GONE);
                // Only confirmed voice messages show a duration. The audio is looked up in the
                // local cache at FileUtils.sdPath + "/yth/" plus the part of the value from its
                // last slash.
                if (message.getSendFlag() == 0) {
                    String tempStr = message.getMessage();
                    String str = tempStr.substring(tempStr.lastIndexOf("/"), tempStr.length());
                    left_send_pro.setVisibility(View.VISIBLE);
                    left_send_probar.setVisibility(View.GONE);
                    left_send_text.setVisibility(View.VISIBLE);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(FileUtils.sdPath + "/yth/" + str);
                        mediaPlayer.prepare();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Duration is whole seconds by integer division and is shown as at least 1:
                    // 2500 ms gives 2, and 400 ms gives 0, which is shown as 1.
                    int messageTime = mediaPlayer.getDuration() / 1000;
                    messageTime = (int) Math.ceil(messageTime);
                    left_send_text.setText((messageTime == 0 ? "1" : String.valueOf(messageTime)) + "\"   ");
                    left_send_text.setTextColor(Color.parseColor("#444444"));
                    mediaPlayer.stop();
                    mediaPlayer.release();

                    // Starts a background download when the file is missing; when it finishes,
                    // notifyDataSetChanged binds this row again so it is measured from the cached
                    // file.
                    readAudio(tempStr);
                    // Bubble width is a base from screenDensity plus 20 per second, clamped
                    // between 100 and with - 200. With screenDensity 320 and 5 seconds: 320/10*3 =
                    // 96, plus 100, gives 196.
                    int tempWith = screenDensity / 10 * 3 + 10 * 2 * messageTime;
                    if (tempWith > with - 200) {
                        tempWith = with - 200;
                    } else if (tempWith < 100) {
                        tempWith = 100;
                    }
                    left_btn.setLayoutParams(new LinearLayout.LayoutParams(tempWith, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            convertView.findViewById(R.id.lin2).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.lin1).setVisibility(View.GONE);
        } else {
            // 左边是她
            convertView.findViewById(R.id.lin1).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.lin2).setVisibility(View.GONE);
            String url;
            if (img != null && !img.equals("")) {
                url = Contants.IMG_SHOE_URL.replace(",", img);
                url = url.replace("~", "800");
                url = url.replace("!", "700");
            } else {
                url = null;
            }
            ImageUtil.setImage(image1, url, R.drawable.img_list_moren);
            if (message.getMessageType().equals("0")) {
                message1.setVisibility(View.VISIBLE);
                message1.setText(message.getMessage());
                yuyin_right.setVisibility(View.GONE);
                yuyin_yuyin_right.setVisibility(View.GONE);
            } else if (message.getMessageType().equals("1")) {
                message1.setVisibility(View.GONE);
                yuyin_right.setVisibility(View.VISIBLE);
                yuyin_yuyin_right.setVisibility(View.GONE);
                if (message.getSendFlag() == 0) {
                    ImageUtil.setImage(yuyin_right, message.getMessage(), R.drawable.img_list_moren);
                } else {
                    ImageUtil.setImage(yuyin_left, "file:" + message.getMessage(), R.drawable.img_list_moren);
                }
            } else {
                yuyin_yuyin_right.setVisibility(View.VISIBLE);
                message1.setVisibility(View.GONE);
                yuyin_right.setVisibility(View.GONE);
                if (message.getSendFlag() == 0) {
                    String tempStr = message.getMessage();
                    String str = tempStr.substring(tempStr.lastIndexOf("/"), tempStr.length());
                    right_send_pro.setVisibility(View.VISIBLE);
                    right_send_probar.setVisibility(View.GONE);
                    right_send_text.setVisibility(View.VISIBLE);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(FileUtils.sdPath + "/yth/" + str);
                        mediaPlayer.prepare();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int messageTime = mediaPlayer.getDuration() / 1000;
                    messageTime = (int) Math.ceil(messageTime);
                    right_send_text.setText("   \"" + (messageTime == 0 ? "1" : String.valueOf(messageTime)));
                    right_send_text.setTextColor(Color.parseColor("#444444"));
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    readAudio(tempStr);
                    // Peer bubbles use four tenths of screenDensity as the base instead of three,
                    // with the same clamp; 320 and 5 seconds give 128 + 100 = 228.
                    int tempWith = screenDensity / 10 * 4 + 10 * 2 * messageTime;
                    if (tempWith > with - 200) {
                        tempWith = with - 200;
                    } else if (tempWith < 100) {
                        tempWith = 100;
                    }
                    right_btn.setLayoutParams(new LinearLayout.LayoutParams(tempWith, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            message1.setText(message.getMessage());
        }
        // Tapping a bubble does nothing for text, opens ImageDialog1 on the message value for an
        // image, and for voice downloads the file if needed and then plays it.
        left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMessageType().equals("0")) {
                    return;
                } else if (message.getMessageType().equals("1")) {
                    new ImageDialog1(SiXin_DetailedActivity.this, findViewById(R.id.parent), message.getMessage(), R.drawable.img_list_moren);
                } else {
                    downFile(message.getMessage(), true);
                }
            }
        });
        right_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMessageType().equals("0")) {
                    return;
                } else if (message.getMessageType().equals("1")) {
                    new ImageDialog1(SiXin_DetailedActivity.this, findViewById(R.id.parent), message.getMessage(), R.drawable.img_list_moren);
                } else {
                    downFile(message.getMessage(), true);
                }
            }
        });
        // A long press offers one action: resend when the message failed (sendFlag 2), delete
        // otherwise. The dialog's item index is ignored because the menu only ever has one item.
        right_btn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] items;
                if (message.getSendFlag() == 2) {
                    items = new String[] { "重发" };
                } else {
                    items = new String[] { "删除" };
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SiXin_DetailedActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (message.getSendFlag() == 2) {
                            // Resend reuses the row at position; send marks it pending again and
                            // adds no new row.
                            send(message, position);
                        } else {
                            // The delete goes to the server first, under tag 30, and the row is
                            // removed only in end once the reply has code 0. tabName comes from
                            // the latest history reply or send.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("action", "delete_single_message");
                            params.put("tabName", tabName);
                            params.put("id", list.get(position).getId());
                            new HttpUtil(SiXin_DetailedActivity.this, "sixin.do", true, params, 30,
                                    SiXin_DetailedActivity.this, getResources().getString(R.string.data_loading));
                            // Only one pending delete is remembered; a second delete chosen before
                            // the reply overwrites it.
                            deletePosition = position + 1;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            }
        });
        // Same menu as right_btn, for the other bubble.
        left_btn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] items;
                if (message.getSendFlag() == 2) {
                    items = new String[] { "重发" };
                } else {
                    items = new String[] { "删除" };
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SiXin_DetailedActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (message.getSendFlag() == 2) {
                            send(message, position);
                        } else {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("action", "delete_single_message");
                            params.put("tabName", tabName);
                            params.put("id", list.get(position).getId());
                            new HttpUtil(SiXin_DetailedActivity.this, "sixin.do", true, params, 30,
                                    SiXin_DetailedActivity.this, getResources().getString(R.string.data_loading));
                            deletePosition = position + 1;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return false;
            }
        });
        // licaiId comes from the history reply's "msg". When it is set, tapping the peer avatar
        // opens ManagerBaseActivity for it; otherwise ImageDialog opens on img.
        image1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (licaiId == null || licaiId.equals("")) {
                    new ImageDialog(SiXin_DetailedActivity.this, findViewById(R.id.parent), img, R.drawable.not_head);
                } else {
                    // isManager is raised before leaving; onResume clears it again when this
                    // screen returns.
                    FrameMainActivity.isManager = true;
                    Intent intent = new Intent(SiXin_DetailedActivity.this, ManagerBaseActivity.class);
                    intent.putExtra("licaiId", licaiId);
                    startActivity(intent);
                }
            }
        });
        // Same rule for the own avatar, using the licaiId and image on userBean.
        image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (YoutuApp.ytapp.userBean.getLicaiId() == null || YoutuApp.ytapp.userBean.getLicaiId().equals("")) {
                    new ImageDialog(SiXin_DetailedActivity.this, findViewById(R.id.parent), YoutuApp.ytapp.userBean.getImg(), R.drawable.not_head);
                } else {
                    FrameMainActivity.isManager = true;
                    Intent intent = new Intent(SiXin_DetailedActivity.this, ManagerBaseActivity.class);
                    intent.putExtra("licaiId", YoutuApp.ytapp.userBean.getLicaiId());
                    startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Number of messages added by the last load. getData sets it, and end uses it to place the
     * list after a prepend and to skip the refresh when an append brought nothing.
     */
    int count = 0;

    /**
     * Becomes true on the first tag-1 reply that finds list set, so the unread count is asked for
     * only once per screen.
     */
    boolean isfist = false;

    /**
     * 方法描述-end
     */
    @Override
    public void end(String str, int MTag) throws Exception {
        // Handles the view side of each reply by tag: 1 for history, 30 for delete and 111 for the
        // unread count. Tag 133 and null replies reach only the final onRefreshComplete, which
        // always runs so the pull spinner stops even when a request fails.
        if (str != null) {
            if (MTag == 1) {
                if (list != null) {
                    if (!isfist) {
                        isfist = true;
                        getUnreadNum();
                    }
                    if (!isCheck) {
                        // First page: a new adapter over list, scrolled to the newest message at
                        // the bottom.
                        if (pageNum == 1) {
                            myAdapter = new MyAdapter<Message>(SiXin_DetailedActivity.this, list, 1, this);
                            listView.getRefreshableView().setAdapter(myAdapter);
                            listView.getRefreshableView().setSelection(list.size() - 1);
                        } else {
                            // Later pages were put in front. After 100 ms the list selects index
                            // count, the row that was on top before the load: with 20 rows shown
                            // and 20 older ones added, count is 20 and row 20 stays in view. The
                            // TimerTask runs off the UI thread, so the selection goes through
                            // runOnUiThread.
                            myAdapter.notifyDataSetChanged();
                            // 延迟100毫秒
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            listView.getRefreshableView().setSelection(count);
                                        }
                                    });
                                }
                            }, 100);
                        }
                    } else {
                        // Appended page: refresh and jump to the end only if it brought any
                        // messages.
                        if (count != 0) {
                            myAdapter.notifyDataSetChanged();
                            listView.getRefreshableView().setSelection(list.size() - 1);
                        }
                    }
                }

            } else if (MTag == 30) {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getInt("code") == 0) {
                    // After the removal, if the deleted row was the last one, message moves to the
                    // new last row. With 5 rows and index 4 deleted, deletePosition is 5 and the
                    // size becomes 4; 5 == 4 + 1, so message becomes row 3. An empty list leaves
                    // message as it was.
                    list.remove(deletePosition - 1);
                    if (deletePosition == list.size() + 1 && list.size() > 0) {
                        message = list.get(list.size() - 1);
                    }
                    myAdapter.notifyDataSetChanged();
                } else {
                    YoutuApp.toast("删除失败");
                }
            } else if (MTag == 111) {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getInt("code") == 0) {
                    String sum = jsonObject.getString("object");
                    // The count is applied only while Config.isBackground is set; an empty value
                    // counts as 0.
                    if (Config.isBackground) {
                        if (sum == null || sum.equals("")) {
                            sum = "0";
                        }
                        FrameMainActivity.sum = Integer.parseInt(sum);
                        FrameMainActivity.updateNum();
                    }
                }

            }
        }
        listView.onRefreshComplete();
    }

    /**
     * 方法描述-getData
     */
    @Override
    public void getData(String str, int MTag) throws Exception {
        // Parsing side of each reply. For tag 1 with code 0, page 1 replaces list with the page
        // reversed so the newest is last, later pages are reversed and put at index 0, and appends
        // (isCheck) go to the end as received. Replies with other tags are parsed and otherwise
        // ignored here.
        if (str != null) {
            JSONObject jsonObject = new JSONObject(str);
            if (MTag == 1) {
                if (jsonObject.getInt("code") == 0) {
                    if (!isCheck) {
                        if (pageNum == 1) {
                            list = JSON.parseArray(jsonObject.getString("objects"), Message.class);
                            // 倒序，最新的在底部
                            Collections.reverse(list);
                        } else if (list != null && list.size() != 0) {
                            // count is first the size before the insert, then the size after minus
                            // that: 20 rows plus a page of 15 gives 35 - 20 = 15.
                            count = list.size();
                            List<Message> older = JSON.parseArray(jsonObject.getString("objects"), Message.class);
                            Collections.reverse(older);
                            list.addAll(0, older);
                            count = list.size() - count;
                            // message follows the newest row for back(); size 1 and larger sizes
                            // both end on the last element.
                            if (list.size() == 1) {
                                message = list.get(0);
                            } else {
                                message = list.get(list.size() - 1);
                            }
                        }
                    } else if (list != null && list.size() != 0) {
                        List<Message> tempList = JSON.parseArray(jsonObject.getString("objects"), Message.class);
                        count = tempList.size();
                        list.addAll(list.size(), tempList);
                        if (list.size() == 1) {
                            message = list.get(0);
                        } else {
                            message = list.get(list.size() - 1);
                        }
                    }

                }
                // tabName and licaiId are read from every tag-1 reply, whatever its code. licaiId
                // is the part of "msg" before the first comma, and an empty "msg" keeps the
                // previous value.
                tabName = jsonObject.getString("object");
                String tempStr = jsonObject.getString("msg");
                if (tempStr != null && !tempStr.equals("")) {
                    licaiId = tempStr.split(",")[0];
                }
            }
        }
    }

    /**
     * Peer identifier used by the avatar tap in getView; null or empty means the tap opens no
     * ManagerBaseActivity.
     */
    String licaiId;
    /**
     * Server-side name sent with single-message deletes. It is set from the intent or push, then
     * renewed by every history reply and successful send.
     */
    String tabName;

    /**
     * 方法描述-onClick
     */
    @Override
    public void onClick(View v) {
        // Handles the input bar buttons and the three buttons of the popup built in the bottom_jia
        // case; the popup buttons close it first.
        switch (v.getId()) {
        case R.id.paizhao:
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
            }
            // The camera writes its photo to this new path, named by the current time in ms.
            // onActivityResult for request 2 reads the same field back, so it has to stay set
            // until then.
            IMAGE_FILE_LOCATION = FileUtils.imgPath + System.currentTimeMillis() + ".jpg";
            Uri imageUri = Uri.parse("file:///" + IMAGE_FILE_LOCATION);// 获取文件路径
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 2);
            break;
        case R.id.xiangce:
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
            }
            // Set to null before the gallery opens; request 1 fills it from the picked row.
            IMAGE_FILE_LOCATION = null;
            Intent getImage = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(getImage, 1); // 跳转到图片选择器
            break;
        case R.id.close:
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
            }
            break;
        case R.id.yuyin:
            // Hides the keyboard and switches the bottom bar to lin_yuyin with the hold button.
            KeyBoardCancle(0);
            anzhu.setText("按住说话");
            findViewById(R.id.lin_yuyin).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_jianpan).setVisibility(View.GONE);
            break;
        case R.id.bottom_jia1:
        case R.id.bottom_jia:
            // 隐藏输入法
            KeyBoardCancle(0);
            View popView = LayoutInflater.from(SiXin_DetailedActivity.this).inflate(R.layout.bottom_view, null);
            popView.findViewById(R.id.paizhao).setOnClickListener(SiXin_DetailedActivity.this);
            popView.findViewById(R.id.xiangce).setOnClickListener(SiXin_DetailedActivity.this);
            popView.findViewById(R.id.close).setOnClickListener(SiXin_DetailedActivity.this);
            // A new BottomPopup is built on every tap; its three buttons call back into this
            // onClick.
            bottomPopup = new BottomPopup(popView, findViewById(R.id.parent));
            break;
        case R.id.send:

            // messageType is a shared field that send reads, so it is set before the call to make
            // this a text message. list.size() is the index the pending row will take.
            messageType = "0";
            if (list == null) {
                send(null, 0);
                return;
            }
            send(null, list.size());
            break;
        case R.id.jianpan:
            // KeyBoardCancle(1) toggles the keyboard, then the input box takes focus and
            // lin_jianpan replaces lin_yuyin.
            KeyBoardCancle(1);
            content.setFocusable(true);
            content.setFocusableInTouchMode(true);
            content.requestFocus();
            findViewById(R.id.lin_jianpan).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_yuyin).setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * 方法描述-onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Request 1 sends when the picked URI resolves to a row with a
        // DATA path, and request 2 sends when the file at IMAGE_FILE_LOCATION exists. In both
        // cases messageType becomes "1" and the image goes to send.
        super.onActivityResult(requestCode, resultCode, data);
        boolean flag = false;
        if (requestCode == 1) {
            if (data != null) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    // The picked content URI is turned into a file path through the DATA column,
                    // because send uploads a File.
                    Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        IMAGE_FILE_LOCATION = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        flag = true;
                    }
                }
            }
        } else if (requestCode == 2) {
            if (IMAGE_FILE_LOCATION != null && !IMAGE_FILE_LOCATION.equals("")) {
                File file = new File(IMAGE_FILE_LOCATION);
                if (file.exists()) {
                    flag = true;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        if (flag) {
            messageType = "1";
            if (list == null) {
                send(null, 0);
                return;
            }
            send(null, list.size());
        }
    }

    /**
     * 方法描述-onBackPressed
     */
    @Override
    public void onBackPressed() {
        // The back key goes through back(), so the result for SiXinMessageActivity is set before
        // the screen finishes.
        back();
    }

    /**
     * Without Config.isBackground this opens FrameMainActivity. With it, the result intent tells
     * SiXinMessageActivity whether a latest message exists (flag), the caller's row position and
     * the message itself, and Config.userId records the peer. finish() runs in both cases.
     */
    private void back() {
        if (!Config.isBackground) {
            Intent intent1 = new Intent(this, FrameMainActivity.class);
            startActivity(intent1);
        } else {
            Intent intent = new Intent(SiXin_DetailedActivity.this, SiXinMessageActivity.class);
            if (message == null) {
                intent.putExtra("flag", false);
            } else {
                intent.putExtra("flag", true);
                intent.putExtra("position", position);
                intent.putExtra("content", message);
            }
            Config.userId = userId1;
            setResult(1, intent);
        }
        finish();
    }

    int tempCount;

    /**
     * 方法描述-发送消息
     */
    private synchronized void send(Message mess, final int position) {
        // A text send with an empty box is dropped unless a failed message is being resent (mess
        // not null).
        if (messageType != null && messageType.equals("0")) {
            if (content.getText().toString().equals("") && mess == null) {
                return;
            }
        }
        if (list == null) {
            list = new ArrayList<Message>();
        }
        // A resend keeps the original message's type. A new send uses the field the caller set:
        // "0" from the send button, "1" from onActivityResult, "2" from audio().
        final String messageType = mess == null ? this.messageType : mess.getMessageType();
        if (myAdapter == null) {
            myAdapter = new MyAdapter<Message>(SiXin_DetailedActivity.this, list, 1, this);
            listView.getRefreshableView().setAdapter(myAdapter);
        }
        // What to upload: the picked or captured image path for a new send, or the stored message
        // value on a resend.
        final String paths = mess == null ? IMAGE_FILE_LOCATION : mess.getMessage();
        // A new send appends a pending row with sendFlag 1 and the current time in seconds (the
        // first ten digits of the ms clock), so the row shows at once. Callers pass list.size()
        // before this add, which makes position the index of that row.
        if (mess == null) {
            Message message = new Message();
            message.setSendFlag(1);// 正在发送
            message.setTime(String.valueOf(System.currentTimeMillis()).substring(0, 10));
            message.setUid(String.valueOf(myUserId));
            message.setTouid(userId1);
            message.setMessageType(messageType);
            if (messageType.equals("0")) {
                message.setMessage(content.getText().toString());
            } else if (messageType.equals("1")) {
                message.setMessage(paths);
            } else {
                message.setMessage(audioPath);
            }
            list.add(list.size(), message);
            myAdapter.notifyDataSetChanged();
            listView.getRefreshableView().setSelection(list.size());
            mess = message;
        } else {
            // A resend turns the failed row back to pending in place.
            mess.setSendFlag(1);
            myAdapter.notifyDataSetChanged();
        }
        // Multipart upload with sender, peer, sender name and type; text goes as "message", and
        // images and voice go as the file under "image1".
        HttpImageUp httpImageUp = new HttpImageUp();
        AjaxParams params = new AjaxParams();
        params.put("userId", String.valueOf(myUserId));
        params.put("userId1", userId1);
        params.put("name", myName);
        params.put("messageType", messageType);
        try {
            // 是文字
            if (messageType.equals("0")) {
                // 发送文字
                params.put("message", mess.getMessage());
                // 讲输入框清空
                content.setText("");
            } else if (messageType.equals("1")) {
                // 是图片
                if (paths == null) {
                    return;
                }
                params.put("image1", new File(paths));
            } else { // 是语音
                if (mess.getMessage() == null) {
                    return;
                }
                params.put("image1", new File(mess.getMessage()));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Uploads time out after 40 s.
        httpImageUp.configTimeout(40 * 1000);
        httpImageUp.post("http://messages.example:8080/server/sendMessage.do", params, new AjaxCallBack<Object>() {

            // The row index is fixed when the request starts, and both callbacks use it to address
            // list. It stays right only while no row is inserted or removed before it in the
            // meantime.
            final int position1 = position;

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.err.println("SiXin_DetailedActivity-onFailure:" + strMsg);
                // A failure sets sendFlag 2 on the row; getView then shows it in red, and the
                // long-press menu offers resend.
                list.get(position1).setSendFlag(2);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 0) {
                        // Success replaces the pending row with a message built from the server's
                        // reply, with sendFlag 0. Images keep the local file as a "file:" URI
                        // instead of the server value, and message becomes this latest row.
                        list.remove(position1);
                        PushUser pushUser = JSON.parseObject(jsonObject.getString("object"), PushUser.class);
                        message = new Message();
                        message.setId(pushUser.getId());
                        message.setTime(String.valueOf(System.currentTimeMillis()).substring(0, 10));
                        message.setUid(String.valueOf(myUserId));
                        message.setTouid(userId1);
                        message.setSendFlag(0);
                        message.setMessageType(pushUser.getMessageType());
                        message.setMessage(pushUser.getMessage());
                        if (message.getMessageType().equals("1")) {
                            message.setMessage("file:" + paths);
                        }
                        list.add(position1, message);
                        myAdapter.notifyDataSetChanged();
                        listView.getRefreshableView().setSelection(list.size());
                        content.setText("");
                        // The reply also renews tabName for later deletes.
                        tabName = pushUser.getTableName();
                    } else {
                        // A reply with a non-zero code counts as a failure, just like onFailure.
                        list.get(position1).setSendFlag(2);
                        myAdapter.notifyDataSetChanged();
                        YoutuApp.toast("发送失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers MessageReceiver for MESSAGE_RECEIVED_ACTION at priority 1000; only senders that
     * hold MESSAGE_PERMISSION reach it. onDestroy unregisters it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter, MESSAGE_PERMISSION, null);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Pushes are handled only while activityFlag is 2, the value this screen sets in
            // onCreate and onResume.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction()) && FrameMainActivity.activityFlag == 2) {
                String str = intent.getStringExtra("all");
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    PushUser pushUser = JSON.parseObject(jsonObject.getJSONObject("extras").getString("user"), PushUser.class);
                    Message message = new Message();
                    message.setId(pushUser.getId());
                    message.setMessage(pushUser.getMessage());
                    message.setTime(pushUser.getTime());
                    message.setUid(pushUser.getUserId());
                    message.setTouid(String.valueOf(myUserId));
                    message.setMessageType(pushUser.getMessageType());
                    // The pushed message becomes the latest message even when it belongs to
                    // another conversation.
                    SiXin_DetailedActivity.this.message = message;
                    // From the open peer: append it, scroll to it, and send update_message for
                    // this pair under tag 133, for which end only stops the refresh spinner.
                    if (message.getUid().equals(userId1)) {
                        if (myAdapter == null) {
                            if (list == null) {
                                list = new ArrayList<Message>();
                            }
                            myAdapter = new MyAdapter<Message>(SiXin_DetailedActivity.this, list, 1, SiXin_DetailedActivity.this);
                            listView.getRefreshableView().setAdapter(myAdapter);
                        }
                        list.add(message);
                        myAdapter.notifyDataSetChanged();
                        listView.getRefreshableView().setSelection(list.size() - 1);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "update_message");
                        params.put("userId", String.valueOf(myUserId));
                        params.put("userId1", message.getUid());
                        new HttpUtil(SiXin_DetailedActivity.this, "sixin.do", false, params, 133, SiXin_DetailedActivity.this, "");
                    } else {
                        // From another peer, and only while Config.sixinMessageisCreate is set:
                        // activityFlag becomes -1, the push is sent on under a different action
                        // with the same permission, and tongzhi posts a notification for it.
                        if (Config.sixinMessageisCreate) {
                            FrameMainActivity.activityFlag = -1;
                            Intent intent1 = new Intent("org.pushtalk.android.MESSAGE_RECEIVED_ACTION1");
                            intent1.putExtra("all", str);
                            context.sendBroadcast(intent1, MESSAGE_PERMISSION);
                            tongzhi(str);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private MessageReceiver mMessageReceiver;

    /**
     * 录音
     */
    private AudioRecorder mr;

    /**
     * Turns the button into hold-to-record. A press creates and starts an AudioRecorder named by
     * the current time in ms; a release stops it, keeps its path in audioPath, measures the clip
     * and sends it as type "2". Both paths return false, so the button still gets its normal touch
     * handling.
     */
    public void audio(Button audio) {

        audio.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 创建文件
                    try {
                        mr = new AudioRecorder(String.valueOf(System.currentTimeMillis()), SiXin_DetailedActivity.this, findViewById(R.id.parent));
                        mr.start();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    anzhu.setText("松开结束");
                    break;

                case MotionEvent.ACTION_UP:
                    anzhu.setText("按住说话");
                    if (mr != null) {
                        try {
                            // The path is read before stop, and mr is set to null after it, so a
                            // second release without a new press does nothing.
                            audioPath = mr.path;
                            mr.stop();
                            mr = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        MediaPlayer mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(audioPath);
                            mediaPlayer.prepare();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Integer seconds: clips under 1000 ms give 0 and are refused with a
                        // toast, so 900 ms is dropped and 1500 ms is sent as 1.
                        int messageTime = mediaPlayer.getDuration() / 1000;
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        if (messageTime < 1) {
                            YoutuApp.toast("语音时间太短");
                            return false;
                        }

                        messageType = "2";
                        if (list == null) {
                            send(null, 0);
                            return false;
                        }
                        send(null, list.size());
                    }
                    break;
                }
                return false;
            }
        });
    }

    /**
     * @param flag
     *            0 隐藏软键盘, 1 打开软键盘
     */
    public void KeyBoardCancle(int flag) {
        // Needs the decor view's window token, so nothing happens before the window exists. Flag 1
        // toggles the keyboard only when the input manager reports itself active.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (flag == 0) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                if (inputmanger.isActive()) {
                    inputmanger.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * messageType picks the kind of the next new send; audioPath holds the last finished recording
     * for it.
     */
    String messageType, audioPath;

    /**
     * Makes sure a voice file is cached at FileUtils.sdPath + "/yth/" plus the name from its last
     * slash, downloading Contants.IMG_URL + url when it is missing. With flag set it shows a
     * progress dialog and plays the file once it is there; without flag it only caches. Returns
     * true only when the file already existed and flag was set.
     */
    private boolean downFile(String url, final boolean flag) {
        if (url != null){
            String str = url.substring(url.lastIndexOf("/"), url.length());
            File file = new File(FileUtils.sdPath + "/yth/" + str);
            if (!file.exists()) {
                {
                    if (flag) {
                        YoutuApp.ytapp.startProgressDialog(this, "");
                    }
                }
                FinalHttp finalHttp = new FinalHttp();
                finalHttp.download(Contants.IMG_URL + url, file.getPath(), new AjaxCallBack<File>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        if (flag) {
                            YoutuApp.ytapp.stopProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        // The work moves to the UI thread before touching the dialog and adapter;
                        // the refresh lets getView measure the newly cached file.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (flag) {
                                    YoutuApp.ytapp.stopProgressDialog();
                                    startAudio(file.getPath());
                                }
                                myAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
            } else {
                if (flag) {
                    startAudio(file.getPath());
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Plays one clip inside a MyDialog with an animated image. Only one clip plays at a time:
     * while mediaPlayer is not null, further calls are ignored. Closing the dialog, the end of
     * playback, an exception and finish() each release the player and cancel the animation timer.
     */
    private void startAudio(String str) {
        if (mediaPlayer == null) {
            if (str == null || str.equals("")) {
                return;
            }

            View view = LayoutInflater.from(SiXin_DetailedActivity.this).inflate(R.layout.my_dialog, null);
            final ImageView image = (ImageView) view.findViewById(R.id.image);
            // The tag holds the current animation frame, from 1 to 5.
            image.setTag("1");
            image.setImageResource(R.drawable.yuyin_left_1);
            myDialog = new MyDialog(view, findViewById(R.id.parent));
            myDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 销毁资源
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    if (startAudioTimer != null) {
                        startAudioTimer.cancel();
                        startAudioTimer = null;
                    }
                }
            });
            myDialog.show();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(str);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (startAudioTimer != null) {
                            startAudioTimer.cancel();
                            startAudioTimer = null;
                        }
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.cancel();
                        }
                    }
                });
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (startAudioTimer != null) {
                    startAudioTimer.cancel();
                    startAudioTimer = null;
                }
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.cancel();
                }
            }

            // Every 300 ms, starting after 300 ms, the image moves on one frame, from 1 through 5
            // and back to 1, on the UI thread.
            startAudioTimer = new Timer();
            startAudioTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (image.getTag().toString().equals("1")) {
                                // 2
                                image.setImageResource(R.drawable.yuyin_left_2);
                                image.setTag("2");
                            } else if (image.getTag().toString().equals("2")) {
                                // 3
                                image.setImageResource(R.drawable.yuyin_left_3);
                                image.setTag("3");
                            } else if (image.getTag().toString().equals("3")) {
                                // 4
                                image.setImageResource(R.drawable.yuyin_left_4);
                                image.setTag("4");
                            } else if (image.getTag().toString().equals("4")) {
                                // 5
                                image.setImageResource(R.drawable.yuyin_left_5);
                                image.setTag("5");
                            } else if (image.getTag().toString().equals("5")) {
                                // 1
                                image.setImageResource(R.drawable.yuyin_left_1);
                                image.setTag("1");
                            }
                        }
                    });
                }
            }, 300, 300);
        }
    }

    /**
     * Caches a voice file without playing it or showing progress; null values are skipped.
     */
    private void readAudio(String str) {
        if (str != null) {
            downFile(str, false);
        }
    }

    /**
     * 方法描述-onDestroy
     */
    @Override
    protected void onDestroy() {
        // mMessageReceiver is null when onCreate returned before registering. The method also
        // resets activityFlag the same way finish does, and removes this screen from
        // ActivityStackControlUtil under the key used in onCreate.
        if (mMessageReceiver != null)
            unregisterReceiver(mMessageReceiver);
        if (toastAndSelf) {
            FrameMainActivity.activityFlag = 0;
        } else {
            FrameMainActivity.activityFlag = 1;
        }
        ActivityStackControlUtil.removeActivity("SiXin_DetailedActivity");
        super.onDestroy();
    }

    /**
     * 方法描述-finish
     */
    @Override
    public void finish() {
        // activityFlag already leaves 2 here, so pushes stop being handled as soon as the screen
        // starts closing. Any recording, playback and animation timer are then stopped.
        if (toastAndSelf) {
            FrameMainActivity.activityFlag = 0;
        } else {
            FrameMainActivity.activityFlag = 1;
        }
        if (mr != null) {

            try {
                mr.stop();
                mr = null;
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (startAudioTimer != null) {
            startAudioTimer.cancel();
            startAudioTimer = null;
        }
        super.finish();
    }

    /**
     * 方法描述-onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Back in front: pushes are accepted again, isManager is cleared, and this peer's
        // notification is cancelled once more.
        FrameMainActivity.activityFlag = 2;
        FrameMainActivity.isManager = false;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(Integer.parseInt(userId1));
    }

    @Override
    public void onPause() {
        super.onPause();
        // isManager stays raised while this screen is not in front.
        FrameMainActivity.isManager = true;
    }

    /**
     * 通知
     * 
     * @throws JSONException
     */
    private void tongzhi(String strt) throws JSONException {
        // Builds the notification text from the raw push: types "1" and "2" get fixed labels, and
        // any other type uses the top-level "message". The title, the sender's userId and the
        // extras JSON go to NotificationHelper. Malformed JSON throws JSONException, which the
        // catch in onReceive takes.
        String str;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        JSONObject jsonObject = new JSONObject(strt);
        String type = jsonObject.getJSONObject("extras").getJSONObject("user").getString("messageType");
        if (type.equals("1")) {
            str = "[图片]";
        } else if (type.equals("2")) {
            str = "[语音]";
        } else {
            str = jsonObject.getString("message");
        }
        NotificationHelper.showMessageNotification(this, nm, jsonObject.getString("title"), str, "", jsonObject.getJSONObject("extras")
                .getJSONObject("user").getString("userId"), jsonObject.getString("extras"));
    }

    @Override
    public void onLeftBtnClick() {
        // The title bar's back button acts like the system back key.
        back();
    }
}
