/*
 * Order confirmation screen for the expo passed in the intent under "Expo". It shows the poster,
 * title and on-site price, and lets the user pick a ticket and a count. For type "1" tickets it
 * also offers express delivery or store pickup, and then submits the order. On create it fetches
 * the ticket list, saved addresses and pickup stores with Volley, and each response goes to a
 * separate listener class that is given this activity. The submit button validates the form and
 * posts an address; updateOrder builds the order update from the current selections. Ping++
 * payment results arrive in onActivityResult, and each request carries one of the four tags that
 * onDestroy cancels.
 */
package com.torrator.tangjiang.ui.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.pingplusplus.android.Pingpp;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.model.store.Store;
import com.torrator.tangjiang.model.ticket.Ticket;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.mine.MyOrderActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.EmojiChecker;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.PhoneUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One click listener serves every button and tappable layout registered in bindListeners; onClick
 * dispatches on the view id.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also used as the Volley tag for addAddress and updateOrder. It equals "OrderActivity", so
     * the same cancelAll call in onDestroy covers those requests.
     */
    public static final String TAG = "OrderActivity";
    private ImageView addNumButton;
    private ImageView reduceNumButton;
    TextView ticketCountView;
    /**
     * Holds unitPrice times the ticket count, plus the express fee when express is chosen for a
     * type "1" ticket. onClick recomputes it on each count change.
     */
    float totalPrice;
    float unitPrice;
    RadioGroup ticketList;
    /**
     * Indexed by the radio button ids in ticketList, because addTicketOptions uses each button's
     * list position as its id. Count and submit clicks read it directly, so it must be set before
     * those buttons are used.
     */
    List<Ticket> tickets;
    RadioButton expressRadio;
    private RadioButton selfPickupRadio;
    private TextView addressView;
    int userId;
    private Button selfSureButton;
    private View storeChooserView;
    RadioGroup storeList;
    /**
     * Starts empty in onCreate. Store radio buttons in storeList carry ids offset by 100 from
     * their position here, which updateOrder and the self_sure click rely on.
     */
    List<Store> stores;
    EditText consigneeNameInput;
    android.support.v7.app.AlertDialog cancelDialog;
    private TitleView titleView;
    View orderLineView;
    EditText consigneeAddressInput;
    EditText phoneNumInput;
    private TextView expoNameView;
    TextView orderPriceView;
    TextView totalPriceView;
    Button submitOrderButton;
    String orderNo;
    String eTicketIntro;
    TextView eTicketIntroView;
    private Button myTicketButton;
    private Button buyContinueButton;
    private LinearLayout paySuccessView;
    RelativeLayout aboutSelfLayout;
    private Expo expo;
    private ImageView posterView;
    /**
     * Holds -1 until updateOrder copies the checked ticket's id into it; goodsId is sent only when
     * the value is not -1.
     */
    private int selectedTicketId = -1;
    SharedPreferences prefs;
    RadioGroup chooseMethodGroup;
    LinearLayout ticketLayout;
    LinearLayout aboutExpressLayout;
    /**
     * Kept as text and parsed with Float.parseFloat on every express total, so it must hold a
     * number before the count changes while express is checked.
     */
    String expressFee;
    TextView expressFeeView;
    private AnimationDrawable loadingAnimation;
    RelativeLayout loadingBackground;
    private ImageView loadingImage;
    private android.support.v7.app.AlertDialog storeDialog;
    private TextView chooseStoreView;
    private TextView sceneTicketView;
    private RelativeLayout networkErrorLayout;
    RelativeLayout networkSlowLayout;
    /**
     * Read once from TelephonyManager in onCreate and sent as the deviceId parameter with every
     * request on this screen.
     */
    String deviceId;
    String addressId;
    private RequestQueue requestQueue;
    /**
     * Re-read from the "user" preferences in onResume and again before each request that sends it,
     * so a token stored while another screen was in front is picked up.
     */
    private String token;
    /**
     * Created with a reference to this activity when the instance is constructed, before onCreate
     * runs.
     */
    Handler handler = new PayHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // Comes from VolleyHelper rather than being built here, so onDestroy cancels this screen's
        // tags instead of stopping the queue.
        requestQueue = VolleyHelper.getRequestQueue();
        TelephonyManager tm = (TelephonyManager)
                this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        // The "user" preferences supply userId and token to loadAddressList, addAddress,
        // updateOrder and reportOrderCompleted.
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        // Callers must put an Expo under "Expo"; loadExpoInfo and loadTicketList read it without
        // checking.
        expo = (Expo) getIntent().getSerializableExtra("Expo");
        stores = new ArrayList<>();
        // initViews must run before initData, because initStoreDialog wraps the storeChooserView
        // inflated there. It must also run before bindListeners, which registers on the views it
        // finds.
        initViews();
        // With no network, no request is made and the error layout stays up; tapping it retries
        // initData through onClick.
        if (NetworkUtil.isNetworkAvailable(this)) {
            initData();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    /**
     * Starts every load this screen needs. The three network requests run asynchronously, so their
     * responses can arrive in any order.
     */
    private void initData() {
        loadExpoInfo();
        loadTicketList();
        initStoreDialog();
        loadAddressList();
        loadPickupList();
    }

    private void initStoreDialog() {
        // Built around the chooser inflated in initViews, so storeList and the self_sure button
        // live inside this dialog. It is rebuilt each time initData runs.
        storeDialog = new android.support.v7.app.AlertDialog.Builder(this).setView(storeChooserView).setCancelable(true).create();
        // Fixes the dialog at 330dp wide, converted to pixels, while the height follows the
        // content.
        storeDialog.getWindow().setLayout(DensityUtil.dip2px(this, 330f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        titleView = (TitleView) this.findViewById(R.id.order_title);
        titleView.setTitleText("确认订单");
        addNumButton = (ImageView) this.findViewById(R.id.add_num);
        reduceNumButton = (ImageView) this.findViewById(R.id.reduce_num);
        ticketCountView = (TextView) this.findViewById(R.id.tickets_num);
        addressView = (TextView) findViewById(R.id.address);
        expressRadio = (RadioButton) findViewById(R.id.express);
        selfPickupRadio = (RadioButton) findViewById(R.id.self);

        // Inflated without a parent because it becomes the store dialog's content view rather than
        // part of the activity layout.
        storeChooserView = getLayoutInflater().inflate(R.layout.choose_address, null);
        selfSureButton = (Button) storeChooserView.findViewById(R.id.self_sure);
        storeList = (RadioGroup) storeChooserView.findViewById(R.id.store_list);

        posterView = (ImageView) findViewById(R.id.order_cover2);
        expoNameView = (TextView) findViewById(R.id.order_name2);
        orderPriceView = (TextView) findViewById(R.id.order_price);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        ticketList = (RadioGroup) findViewById(R.id.ticket_list);
        phoneNumInput = (EditText) findViewById(R.id.phone_num);
        submitOrderButton = (Button) findViewById(R.id.submit_order);

        paySuccessView = (LinearLayout) findViewById(R.id.pay_success_view);
        buyContinueButton = (Button) findViewById(R.id.buy_continue);
        myTicketButton = (Button) findViewById(R.id.my_ticket);
        expressFeeView = (TextView) findViewById(R.id.yunfei);

        aboutExpressLayout = (LinearLayout) findViewById(R.id.about_express);
        aboutSelfLayout = (RelativeLayout) findViewById(R.id.about_self);
        chooseMethodGroup = (RadioGroup) findViewById(R.id.choose_method);
        ticketLayout = (LinearLayout) findViewById(R.id.ticket_layout);
        orderLineView = findViewById(R.id.order_line);
        eTicketIntroView = (TextView) findViewById(R.id.e_ticket_intro);
        chooseStoreView = (TextView) findViewById(R.id.choose_store);
        consigneeAddressInput = (EditText) findViewById(R.id.consignee_address);
        consigneeNameInput = (EditText) findViewById(R.id.consignee_name);
        sceneTicketView = (TextView) findViewById(R.id.scene_ticket);

        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
        // The drawable is cast to AnimationDrawable, so custom_loading_layout must be an animation
        // drawable. It starts animating here, before any request is sent.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        networkSlowLayout = (RelativeLayout) findViewById(R.id.network_slow);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        token = prefs.getString("token", "");
    }

    private void bindListeners() {
        addNumButton.setOnClickListener(this);
        reduceNumButton.setOnClickListener(this);
        selfSureButton.setOnClickListener(this);
        submitOrderButton.setOnClickListener(this);
        buyContinueButton.setOnClickListener(this);
        myTicketButton.setOnClickListener(this);
        eTicketIntroView.setOnClickListener(this);
        chooseStoreView.setOnClickListener(this);
        networkSlowLayout.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        // The title bar's back button and the delivery method group use separate listener classes
        // that are given this activity.
        titleView.setLeftButtonListener(new OrderBackClickListener(this));
        chooseMethodGroup.setOnCheckedChangeListener(new DeliveryCheckedListener(this));
    }

    private void loadExpoInfo() {
        String posterUrl = expo.getPosterUrl();
        // URLs starting with "http" or "Http" are used as they are; anything else is treated as a
        // server path, so "/poster/1.jpg" becomes AppConfig.baseUrl + "/poster/1.jpg".
        if (posterUrl.startsWith("http") || posterUrl.startsWith("Http")) {
            ImageDisplayHelper.displayLogo02(this, posterUrl, posterView);
        } else {
            ImageDisplayHelper.displayLogo02(this, AppConfig.baseUrl + posterUrl, posterView);
        }
        expoNameView.setText(expo.getTitle());
        // Shows the expo's list price after a label meaning on-site ticket.
        sceneTicketView.setText("现场票：" + expo.getListPrice());
    }

    private void loadTicketList() {
        // The capacity of 10 is only an initial size; the builder grows as the query is appended.
        StringBuilder url = new StringBuilder(10);
        // All query values are fixed except deviceId and the expo id. The response goes to
        // AddressFeeListener and failures go to AddressFeeErrorListener.
        url.append(AppConfig.baseUrl).append("/service/app/expoController/getTicketList")
                .append("?channel=anzhi&deviceId=").append(deviceId).append("&source=20")
                .append("&appType=1&versionCode=210&expoId=")
                .append(expo.getId());

        StringRequest request = new StringRequest(
                Request.Method.GET, url.toString(),
                new AddressFeeListener(this),
                new AddressFeeErrorListener(this));
        // Tagged "OrderActivity" so onDestroy cancels it if the screen closes before the response
        // arrives.
        request.setTag("OrderActivity");
        requestQueue.add(request);
    }

    /**
     * Builds one styled radio button per ticket and uses its list index as its id, which is why
     * callers can pass getCheckedRadioButtonId straight to tickets.get.
     */
    void addTicketOptions(List<Ticket> tickets) {
        for (int i = 0; i < tickets.size(); i++) {

            RadioButton ticketRadio = new RadioButton(this);
            ticketRadio.setBackgroundResource(R.drawable.bg_ticket);
            ticketRadio.setText(tickets.get(i).getName());
            // A color state list lets the text color follow the checked state defined in
            // R.color.ticket_text.
            ColorStateList ticketColor = getResources().getColorStateList(R.color.ticket_text);
            if (ticketColor != null) {
                ticketRadio.setTextColor(ticketColor);
            }
            ticketRadio.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, so only the bg_ticket
            // background shows the selection.
            Drawable drawable = getResources().getDrawable(android.R.color.transparent);
            ticketRadio.setButtonDrawable(drawable);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted to pixels with DensityUtil.
            params.bottomMargin = DensityUtil.dip2px(this, 10f);
            params.leftMargin = DensityUtil.dip2px(this, 15f);
            params.rightMargin = DensityUtil.dip2px(this, 15f);
            ticketList.addView(ticketRadio);
            // Applied after addView, so these params replace the default ones the group assigned
            // when the button was added.
            ticketRadio.setLayoutParams(params);
            // Ids run from 0 to n-1 to match positions in tickets.
            ticketRadio.setId(i);
            // Each button gets its own listener holding the list and its own index.
            ticketRadio.setOnCheckedChangeListener(new TicketCheckedListener(this, tickets, i));
        }

        // Checks the first ticket; because that button was not checked before, its
        // TicketCheckedListener is invoked as well.
        ticketList.check(0);
    }

    private void loadAddressList() {
        // userId falls back to -1 when none is stored, and that value is sent unchanged.
        userId = prefs.getInt("userId", -1);
        token = prefs.getString("token", "");
        StringBuilder builder = new StringBuilder(10);
        builder.append(AppConfig.baseUrl)
                .append("/service/app/addressController/getAddressList")
                .append("?channel=anzhi&deviceId=").append(deviceId)
                .append("&source=20&appType=1&versionCode=210&userId=")
                .append(userId);

        // Tagged "tag", which onDestroy cancels separately from "OrderActivity"; the result goes
        // to HistoryAddressListener.
        RequestUtil.getWithTokenCallback(requestQueue, "tag", builder.toString(), token,
                new HistoryAddressListener(this), new LoadAddressListSaveUserCallback(this));
    }

    /**
     * Posts the contact details as form parameters and hands the clicked view to
     * AddAddressListener along with this activity. Pickup orders and type "2" tickets send an
     * empty name and address, keeping only the phone number.
     */
    private void addAddress(View v, String name, String address, String cellphone) {
        token = prefs.getString("token", "");
        userId = prefs.getInt("userId", -1);
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("userId", Integer.toString(userId));
        params.put("address", address);
        params.put("cellphone", cellphone);
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        String url = AppConfig.baseUrl + "/service/app/addressController/addAddress";

        RequestUtil.postWithTokenCallback(requestQueue, TAG, url, params, token,
                new AddAddressListener(this, v), new SaveUserCallback(this));
    }

    /**
     * Requested separately from the other loads under the "fee" tag; OrderFeeListener receives the
     * result.
     */
    final void loadExpressFee() {
        StringBuilder url = new StringBuilder(10);
        url.append(AppConfig.baseUrl).append("/service/app/addressController/getExpressFee")
                .append("?channel=anzhi&deviceId=").append(deviceId).append("&source=20")
                .append("&appType=1&versionCode=210");

        StringRequest request = new StringRequest(
                Request.Method.GET, url.toString(),
                new OrderFeeListener(this),
                new OrderFeeErrorListener(this));
        request.setTag("fee");
        requestQueue.add(request);

    }

    private void loadPickupList() {
        StringBuilder url = new StringBuilder(10);
        url.append(AppConfig.baseUrl).append("/service/app/addressController/getPickupList")
                .append("?channel=anzhi&deviceId=").append(deviceId).append("&source=20")
                .append("&appType=1&versionCode=210");

        // The response goes to StoreListListener and failures go to StoreListErrorListener, under
        // the same tag as the ticket request.
        StringRequest request = new StringRequest(
                Request.Method.GET, url.toString(),
                new StoreListListener(this),
                new StoreListErrorListener(this));
        request.setTag("OrderActivity");
        requestQueue.add(request);
    }

    /**
     * Builds the order update from what the screen currently shows. If neither delivery radio is
     * checked, no shippingType, pickupId or addressId is sent.
     */
    void updateOrder(String orderNumber, String addressId) {
        token = prefs.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNumber);
        if (selfPickupRadio.isChecked()) {
            // store radio button ids start at 100
            int storePosition = storeList.getCheckedRadioButtonId();
            // For example, a checked id of 102 selects stores.get(2). shippingType "2" marks
            // pickup, and the order still carries the address id passed in.
            params.put("pickupId", "" + stores.get(storePosition - 100).getId());
            params.put("shippingType", "2");
            params.put("addressId", addressId);
        }
        // The checked id doubles as the index into tickets, as set up in addTicketOptions; the
        // ticket's own id replaces the -1 default.
        selectedTicketId = tickets.get(ticketList.getCheckedRadioButtonId()).getId();
        if (selectedTicketId != -1) {
            params.put("goodsId", "" + selectedTicketId);
        }
        // Express orders send shippingType "1", with pickupId "0" in place of a store.
        if (expressRadio.isChecked()) {
            params.put("addressId", addressId);
            params.put("shippingType", "1");
            params.put("pickupId", "0");
        }
        // The count comes from the displayed text, which onClick never lets fall below 1.
        params.put("count", ticketCountView.getText().toString());
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        StringBuilder builder = new StringBuilder(10);
        builder.append(AppConfig.baseUrl)
                .append("/service/app/orderController/updateOrder");

        // Posted with the token under TAG; UpdateOrderListener receives the response.
        RequestUtil.postWithTokenCallback(requestQueue, TAG, builder.toString(),
                params, token, new UpdateOrderListener(this),
                new UpdateOrderSaveUserCallback(this));
    }


    @Override
    public void onClick(View v) {
        // Parsed on every click, including clicks that never use it, so the count view must always
        // hold an integer.
        final int count = Integer.parseInt(ticketCountView.getText().toString());
        String ticketType;
        switch (v.getId()) {
            case R.id.add_num:
                // The ticket type decides pricing: type "1" may add the express fee and type "2"
                // never does. Any other type leaves the count unchanged.
                ticketType = tickets.get(ticketList.getCheckedRadioButtonId()).getType();
                switch (ticketType) {
                    case "1":
                        ticketCountView.setText("" + (count + 1));
                        if (expressRadio.isChecked()) {
                            // Example: unitPrice 50, the count going from 2 to 3 and expressFee
                            // "10" give 50 * 3 + 10 = 160, shown as 160.00.
                            totalPrice = unitPrice * Integer.parseInt(ticketCountView.getText().toString()) + Float.parseFloat(expressFee);
                            totalPriceView.setText("" + new DecimalFormat("0.00").format(totalPrice));
                            expressFeeView.setVisibility(View.VISIBLE);
                        } else {
                            totalPrice = unitPrice * Integer.parseInt(ticketCountView.getText().toString());
                            totalPriceView.setText("" + new DecimalFormat("0.00").format(totalPrice));
                            // Without express the fee line is hidden and the total is the plain
                            // product, for example 50 * 3 = 150.00.
                            expressFeeView.setVisibility(View.GONE);
                        }
                        break;
                    case "2":
                        // Type "2" tickets ignore the delivery choice, so the fee is never added
                        // and its line stays hidden.
                        ticketCountView.setText("" + (count + 1));
                        totalPrice = unitPrice * Integer.parseInt(ticketCountView.getText().toString());
                        totalPriceView.setText("" + new DecimalFormat("0.00").format(totalPrice));
                        expressFeeView.setVisibility(View.GONE);
                        break;
                }

                break;
            case R.id.reduce_num:
                ticketType = tickets.get(ticketList.getCheckedRadioButtonId()).getType();
                switch (ticketType) {
                    case "1":
                        // The count cannot go below 1; instead a toast asks the user to choose at
                        // least one ticket.
                        if (count == 1) {
                            ToastUtils.showToast(this, "至少选择一张票哦！");
                        } else {
                            ticketCountView.setText("" + (count - 1));
                            if (expressRadio.isChecked()) {
                                totalPrice = unitPrice * Integer.parseInt(ticketCountView.getText().toString()) + Float.parseFloat(expressFee);
                                totalPriceView.setText("" + new DecimalFormat("0.00").format(totalPrice));
                                expressFeeView.setVisibility(View.VISIBLE);
                            } else {
                                totalPrice = unitPrice * Integer.parseInt(ticketCountView.getText().toString());
                                totalPriceView.setText("" + new DecimalFormat("0.00").format(totalPrice));
                                expressFeeView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "2":
                        if (count == 1) {
                            ToastUtils.showToast(this, "至少选择一张票哦！");
                        } else {
                            ticketCountView.setText("" + (count - 1));
                            totalPrice = unitPrice * Integer.parseInt(ticketCountView.getText().toString());
                            totalPriceView.setText("" + new DecimalFormat("0.00").format(totalPrice));
                            expressFeeView.setVisibility(View.GONE);
                        }
                        break;
                }

                break;
            case R.id.e_ticket_intro:
                Intent introIntent = new Intent(this, ETicketIntroActivity.class);
                // Passes whatever eTicketIntro holds at the moment of the tap under the "intro"
                // extra.
                introIntent.putExtra("intro", eTicketIntro);
                startActivity(introIntent);
                break;
            case R.id.choose_store:
                // Opens the dialog built in initStoreDialog, which holds storeList and the
                // self_sure button.
                storeDialog.show();
                break;
            case R.id.submit_order:
                // Checks run in a fixed order: phone present, phone format, no emoji in name or
                // address, then rules for the ticket type. The first failure shows its toast and
                // stops.
                if (phoneNumInput.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(OrderActivity.this, "手机号不能为空哦！");
                } else if (!PhoneUtil.isValidPhone(phoneNumInput.getText().toString())) {
                    ToastUtils.showToast(OrderActivity.this, "请输入正确格式的手机号！");
                } else if (EmojiChecker.containsEmoji(consigneeAddressInput.getText().toString())
                        || EmojiChecker.containsEmoji(consigneeNameInput.getText().toString())) {
                    ToastUtils.showToast(OrderActivity.this, "个人信息请不要包含字符表情呢！");
                } else {
                    // Type "1" needs a delivery choice. Express needs a non-blank name of at most
                    // 10 characters and a non-blank address; pickup needs a store already chosen
                    // through self_sure.
                    ticketType = tickets.get(ticketList.getCheckedRadioButtonId()).getType();
                    switch (ticketType) {
                        case "1":
                            if (expressRadio.isChecked()) {
                                if (consigneeNameInput.getText().toString().trim().length() == 0
                                        || consigneeAddressInput.getText().toString().trim().length() == 0) {
                                    ToastUtils.showToast(OrderActivity.this, "请完善收货人信息！");
                                } else if (consigneeNameInput.getText().toString().length() > 10) {
                                    ToastUtils.showToast(OrderActivity.this, "收货人姓名不要太长哦！");
                                } else {
                                    addAddress(v, consigneeNameInput.getText().toString(),
                                            consigneeAddressInput.getText().toString(),
                                            phoneNumInput.getText().toString());
                                }
                            } else if (selfPickupRadio.isChecked()) {
                                // A store counts as chosen once self_sure has written its address
                                // into chooseStoreView.
                                if (chooseStoreView.getText().toString().length() == 0) {
                                    ToastUtils.showToast(OrderActivity.this, "请先选择自取地址哦！");
                                } else {
                                    addAddress(v, "", "", phoneNumInput.getText().toString());
                                }
                            }
                            break;
                        case "2":
                            // Type "2" tickets skip all delivery checks and send only the phone
                            // number.
                            addAddress(v, "", "", phoneNumInput.getText().toString());
                            break;
                    }
                }
                break;
            case R.id.buy_continue:
                // Continue buying opens MainActivity; this screen is not finished here.
                Intent mainIntent = new Intent(OrderActivity.this, MainActivity.class);
                startActivity(mainIntent);
                break;
            case R.id.my_ticket:
                Intent myOrderIntent = new Intent(OrderActivity.this, MyOrderActivity.class);
                startActivity(myOrderIntent);
                break;
            case R.id.self_sure:
                if (storeDialog != null) {
                    storeDialog.dismiss();
                    // The checked store id minus 100 gives the index into stores, so id 100 is the
                    // first store.
                    int storePosition = storeList.getCheckedRadioButtonId();
                    chooseStoreView.setText(stores.get(storePosition - 100).getAddress());
                }
                break;
            case R.id.network_error:
                // A retry reruns all of initData, which also rebuilds the store dialog.
                if (NetworkUtil.isNetworkAvailable(OrderActivity.this)) {
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    initData();
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // A retry from the slow-network layout reloads only the ticket list, not the
                // addresses or stores.
                networkSlowLayout.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                loadTicketList();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the four tags this screen uses: "OrderActivity" for tickets, stores, addAddress
        // and updateOrder; "tag" for the address list; "fee" for the express fee; "point" for the
        // completion report.
        requestQueue.cancelAll("OrderActivity");
        requestQueue.cancelAll("tag");
        requestQueue.cancelAll("fee");
        requestQueue.cancelAll("point");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Ping++ payment results that come back with RESULT_OK are read, and the outcome is
        // taken from the "pay_result" extra.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Log.d(TAG, result);
                switch (result) {
                    case "success":
                        // On success the order is reported as completed before the success panel
                        // appears; the visible panel also changes what back does in onKeyDown.
                        reportOrderCompleted();
                        paySuccessView.setVisibility(View.VISIBLE);
                        break;
                    case "fail":
                        // The fail, cancel and invalid toasts say that WeChat payment failed, was
                        // cancelled, or that the WeChat client is not installed.
                        ToastUtils.showToast(OrderActivity.this, "微信支付失败");
                        break;
                    case "cancel":
                        ToastUtils.showToast(OrderActivity.this, "微信支付取消");
                        break;
                    case "invalid":
                        ToastUtils.showToast(OrderActivity.this, "您未安装微信客户端");
                        break;
                    default:
                        // Any other result string hides the success panel.
                        paySuccessView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Reports the order in orderNo as completed. This method only reads orderNo, so it must be set
     * before the payment result returns.
     */
    private void reportOrderCompleted() {
        userId = prefs.getInt("userId", -1);
        token = prefs.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        String url = AppConfig.baseUrl + "/service/app/orderController/completed";

        // Tagged "point" and cancelled in onDestroy along with the other tags.
        RequestUtil.postWithTokenCallback(requestQueue, "point", url,
                params, token,
                new OrderResponseListener(this),
                new ReportOrderCompletedSaveUserCallback(this));
    }

    /**
     * Disables the pay button so it cannot be tapped again while the order is prepared.
     * PrepareOrderTask then runs on a new thread instead of the UI thread.
     */
    public void startWxPay(int channelType, int amount, List<Ticket> goods, Button view) {
        Toast.makeText(this, "正在启动微信支付", Toast.LENGTH_LONG).show();
        view.setClickable(false);
        new Thread(new PrepareOrderTask(this, channelType, amount, goods, view)).start();
    }

    void showWxPayPopup(View parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.wx_pay, null);
        LinearLayout saveLinear = (LinearLayout) view.findViewById(R.id.wx_pay_linear);
        // A focusable popup as wide as the parent and 60dp tall.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 60f), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background must be set for the popup to be dismissed by touches outside it, so an
        // empty BitmapDrawable is used.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Taps on the pay row go to ConfirmPayClickListener, which is handed this popup.
        saveLinear.setOnClickListener(new ConfirmPayClickListener(this, popupWindow));
        // The -49dp vertical offset lifts the popup so it overlaps the anchor view instead of
        // sitting below it.
        popupWindow.showAsDropDown(parent, 0, DensityUtil.dip2px(this, -49f));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the success panel is showing opens MainActivity; otherwise a dialog asks
        // whether to cancel the purchase.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paySuccessView.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent(OrderActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                showCancelDialog();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds a yes/no dialog asking whether to cancel buying tickets. Its width is set to 263dp on
     * the dialog window just before it is shown.
     */
    final void showCancelDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView sureButton = (TextView) dialogView.findViewById(R.id.dialog_sure);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        builder.setView(dialogView);

        android.support.v7.app.AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setLayout(DensityUtil.dip2px(this, 263f), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The no button starts in the pressed state, marking it visually as the default choice.
        cancelButton.setPressed(true);
        dialogTitle.setText("您要取消购票吗");
        sureButton.setText("是");
        cancelButton.setText("否");

        // Yes goes to FinishDialogListener, which receives the no button and the dialog; no goes
        // to DismissDialogListener.
        sureButton.setOnClickListener(new FinishDialogListener(this, cancelButton, dialog));
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
    }
}
