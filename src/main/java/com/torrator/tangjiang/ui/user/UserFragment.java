/*
 * Shows the user tab. Cached profile values from the "user" SharedPreferences fill the header, and
 * onResume switches between the logged-in and logged-out layouts depending on whether a token is
 * stored. Each view registered in bindClickListeners goes through a single onClick switch that
 * opens the matching screen. When logged in, loadUserInfo runs, and the sign button posts a Volley
 * request. Both send the stored token and the device id read once in onCreate, and hand their
 * replies to listener objects built with this fragment.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.mine.MyAttentionActivity;
import com.torrator.tangjiang.ui.user.mine.MyCollectActivity;
import com.torrator.tangjiang.ui.user.mine.MyFansActivity;
import com.torrator.tangjiang.ui.user.mine.MyFocusActivity;
import com.torrator.tangjiang.ui.user.mine.MyOrderActivity;
import com.torrator.tangjiang.ui.user.mine.MyPraiseActivity;
import com.torrator.tangjiang.ui.user.mine.MyProductionActivity;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class UserFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "UserFragment";
	/**
	 * Fields ending in 2 are views separate from their plain counterparts. In onClick, the praise,
	 * collect, focus and order variants ask the user to log in first.
	 */
	private RelativeLayout praiseLayout, collectLayout, orderLayout,
			focusLayout, setLayout, praise2Layout, collect2Layout,
			order2Layout, focusLayout2, set2Layout,gameLayout,game2Layout;
	private Button loginButton;
	/**
	 * Unlike most views, signButton, the text fields, headImage and headUrl have package access.
	 * headUrl starts null and is sent as the headUrl extra when ModifyMyMsgActivity is opened.
	 */
	Button signButton;
	private LinearLayout productionLayout, attentionLayout, fansLayout,
			isLoginLayout, noLoginLayout;
	private ImageView modifyImage;
	TextView nicknameText, collegeText, workCountText, attentionCountText,
			fansCountText, scoreText;
	CircleImageView headImage;
	String headUrl;
	/**
	 * userId -1 and an empty token are the defaults loaded when nothing is stored. An empty token
	 * selects the logged-out layout in onResume, and userId -1 stops signIn and loadUserInfo from
	 * sending a request.
	 */
	private int userId;
	private String token;
	private com.android.volley.RequestQueue requestQueue;
	private SharedPreferences userPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The device id is read once here and reused in the parameters of both signIn and
		// loadUserInfo.
		telephonyManager=(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		deviceId=telephonyManager.getDeviceId();
		// userPrefs must be opened here, because onCreateView reads it to fill the header.
		userPrefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		loadUserPrefs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// requestQueue is fetched only while rootView is still null, which is the first time a
		// view is built for this instance. rootView is then replaced by a fresh inflation on every
		// call, so findViews and bindClickListeners run again against the new views.
		if (rootView == null) {
			requestQueue = VolleyHelper.getRequestQueue();
		}
		rootView = inflater.inflate(R.layout.fragment_user, container, false);
		findViews();
		bindClickListeners();
		// Cached values fill the header at once, and missing keys fall back to the defaults given
		// here; on a fresh install, points and all three counts show 0.
		nicknameText.setText(userPrefs.getString("nickname", "糖糖"));
		scoreText.setText(userPrefs.getInt("point", 0)+"");
		collegeText.setText(userPrefs.getString("college", "其他"));
		workCountText.setText(""+userPrefs.getInt("workCount", 0));
		attentionCountText.setText(""+userPrefs.getInt("followCount", 0));
		fansCountText.setText(""+userPrefs.getInt("followedCount", 0));
		// A stored signed flag disables the sign button. The flag is read only when the view is
		// built, not in onResume.
		if(userPrefs.getBoolean("signed", false)){
			signButton.setEnabled(false);
		}else{
			signButton.setEnabled(true);
		}
		return rootView;
	}

	/**
	 * Each view here sends its clicks to onClick, which dispatches on the view id. findViews must
	 * run first; otherwise these calls dereference null fields.
	 */
	private void bindClickListeners() {
		praiseLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		praise2Layout.setOnClickListener(this);
		set2Layout.setOnClickListener(this);

		productionLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		modifyImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		gameLayout.setOnClickListener(this);
		game2Layout.setOnClickListener(this);
		signButton.setOnClickListener(this);
		headImage.setOnClickListener(this);

		collectLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		collect2Layout.setOnClickListener(this);
		order2Layout.setOnClickListener(this);

		focusLayout.setOnClickListener(this);
		focusLayout2.setOnClickListener(this);
	}

	/**
	 * 获取储存的userid,token
	 */
	private void loadUserPrefs() {
		// Both values are read again on every onResume, so a login or logout saved while the tab
		// was hidden is picked up.
		userId = userPrefs.getInt("userId", -1);
		token = userPrefs.getString("token", "");
	}

	private void findViews() {
		setLayout = (RelativeLayout) rootView.findViewById(R.id.user_set);
		set2Layout = (RelativeLayout) rootView.findViewById(R.id.user_set2);
		praiseLayout = (RelativeLayout) rootView.findViewById(R.id.my_praise);
		praise2Layout = (RelativeLayout) rootView.findViewById(R.id.my_praise2);
		gameLayout=(RelativeLayout)rootView.findViewById(R.id.game);
		game2Layout=(RelativeLayout)rootView.findViewById(R.id.game2);

		collectLayout = (RelativeLayout) rootView
				.findViewById(R.id.my_collect);
		collect2Layout = (RelativeLayout) rootView.findViewById(R.id.my_collect2);

		orderLayout = (RelativeLayout) rootView.findViewById(R.id.my_order);
		order2Layout = (RelativeLayout) rootView.findViewById(R.id.my_order2);

		focusLayout = (RelativeLayout) rootView.findViewById(R.id.my_focus);
		focusLayout2=(RelativeLayout)rootView.findViewById(R.id.my_focus2);

		productionLayout = (LinearLayout) rootView
				.findViewById(R.id.user_production);
		attentionLayout = (LinearLayout) rootView
				.findViewById(R.id.user_attention);
		fansLayout = (LinearLayout) rootView.findViewById(R.id.user_fans);
		isLoginLayout = (LinearLayout) rootView.findViewById(R.id.is_login);
		noLoginLayout = (LinearLayout) rootView.findViewById(R.id.no_login);

		modifyImage = (ImageView) rootView.findViewById(R.id.user_modify);
		loginButton = (Button) rootView.findViewById(R.id.user_login);
		signButton = (Button) rootView.findViewById(R.id.sign);
		nicknameText = (TextView) rootView.findViewById(R.id.user_nickname);
		collegeText = (TextView) rootView.findViewById(R.id.user_college);
		workCountText=(TextView) rootView.findViewById(R.id.work_num);
		attentionCountText=(TextView) rootView.findViewById(R.id.attention_num);
		fansCountText=(TextView) rootView.findViewById(R.id.fans_num);
		scoreText=(TextView) rootView.findViewById(R.id.user_score);
		headImage = (CircleImageView) rootView
				.findViewById(R.id.user_head_image);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserPrefs();

		// Runs on every return to the tab. Only the logged-in branch requests fresh user info from
		// the server.
		if (token.equals("")) {
			isLoginLayout.setVisibility(View.GONE);
			noLoginLayout.setVisibility(View.VISIBLE);
		} else {
			noLoginLayout.setVisibility(View.GONE);
			isLoginLayout.setVisibility(View.VISIBLE);

			loadUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_set: // 跳转到设置菜单页
			startActivity(new Intent(getActivity(), SetActivity.class));
			break;
		case R.id.user_modify: // 跳转到ModifyMyMsgActivity
			Intent intent=new Intent(getActivity(),
					ModifyMyMsgActivity.class);
			intent.putExtra("headUrl", headUrl);
			startActivity(intent);
			break;
		case R.id.sign:
			signIn();
			break;
		case R.id.user_login: // 跳转页到登陆页
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.user_production:
			startActivity(new Intent(getActivity(), MyProductionActivity.class));
			break;
		case R.id.user_attention:
			startActivity(new Intent(getActivity(), MyAttentionActivity.class));
			break;
		case R.id.user_fans:
			startActivity(new Intent(getActivity(), MyFansActivity.class));
			break;
		case R.id.my_praise:
			startActivity(new Intent(getActivity(), MyPraiseActivity.class));
			break;
		case R.id.my_collect:
			startActivity(new Intent(getActivity(), MyCollectActivity.class));
			break;
		case R.id.my_focus:
			startActivity(new Intent(getActivity(), MyFocusActivity.class));
			break;
		case R.id.my_order:
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.game:
			startActivity(new Intent(getActivity(), GameActivity.class));
			break;
		case R.id.user_set2:
			startActivity(new Intent(getActivity(), SetActivity.class));
			break;
		case R.id.my_praise2:
		// These logged-out shortcuts to personal lists share one branch: they show the login
		// prompt and open LoginActivity.
		case R.id.my_collect2:
		case R.id.my_focus2:
		case R.id.my_order2:
			ToastUtils.showToast(getActivity(), R.string.login_first);
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.game2:
			startActivity(new Intent(getActivity(), GameActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Filled in onCreate and read when the sign and user-info requests are built.
	 */
	private String deviceId;
	private TelephonyManager telephonyManager;

	private void signIn() {
		// The id is read straight from preferences rather than taken from the field, so a value
		// saved since the last onResume is used. Nothing is sent when no id is stored.
		userId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getInt("userId", -1);
		if (userId != -1) {
			// Apart from userId and deviceId, the parameters are fixed strings sent with every
			// sign request.
			Map<String, String> signPar = new HashMap<String, String>();
			signPar.put("userId", userId + "");
			signPar.put("channel","anzhi");
			signPar.put("deviceId", deviceId);
			signPar.put("source", "20");
			signPar.put("appType", "1");
			signPar.put("versionCode","210");
			// This local token shadows the field and is also reread from preferences at call time.
			String token = getActivity()
					.getSharedPreferences("user", Context.MODE_PRIVATE)
					.getString("token", "");
			// The reply goes to SignInListener, and FragmentUserSaveCallback is passed as the
			// second callback. Both are built with this fragment.
			RequestUtil.postWithTokenCallback(requestQueue, TAG,
					AppConfig.BASE_URL + "/service/app/signController/sign", signPar,
					token, new SignInListener(this),
					new FragmentUserSaveCallback(this));
		}
	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo() {
		// Same guard as signIn: the id is reread from preferences, and a missing id (-1) skips the
		// request.
		userId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getInt("userId", -1);
		if (userId != -1) {

			String token = getActivity()
					.getSharedPreferences("user", Context.MODE_PRIVATE)
					.getString("token", "");
			// The parameters are concatenated directly into the query string, so userId 42 yields
			// id=42 followed by the same fixed values signIn posts and the device id.
			RequestUtil.getWithTokenCallback(requestQueue, TAG,
					AppConfig.BASE_URL + "/service/app/userController/getUser?id="
							+ userId+"&channel=anzhi"
							+"&deviceId="+deviceId+
							"&source=20"+
							"&appType=1"+
							"&versionCode=210",
					token, new UserInfoListener(this),
					new FragmentSessionCallback(this));
		}
	}
}
