/*
 * Lets the user enter exam-ticket details for a province and submit them to get a score. The
 * incoming CourseScoreData decides how the form starts. With state 0, its saved name, ticket, ID
 * card and password prefill the form, and whether each is empty sets which fields are needed.
 * Otherwise CheckScoreConfigRunnable fetches the province's configuration and mHandler applies it
 * to the form. Choosing another province through SelectTicketAreaActivity fetches the
 * configuration again. submit() checks the needed fields, GetUserScoreRunnable posts them with a
 * signature, and mSubmitHandler shows the result; scoreConfigInfo carries the need flags between
 * all of these steps.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.BaseActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.colorUi.widget.ColorTextView;
import com.solvito.newer.tiku.login.LoginPhoneActivity;
import com.solvito.newer.tiku.login.SelectTicketAreaActivity;
import com.solvito.newer.tiku.scoreinquire.CourseScoreData;
import com.solvito.newer.tiku.scoreinquire.ScoreInquireResultActivity;
import com.solvito.newer.tiku.tools.TicketToastDialog;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TicketActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLayoutName, mLayoutTicket, mLayoutId, mLayoutPassword;
	private ColorTextView mArea;
	private EditText mName, mTicket, mId, mPassword;
	private Button mSubmit, mLogin;
	private TicketToastDialog mTickToastDialog;
	/**
	 * These defaults are replaced in initView by the province from CourseScoreData, and later by
	 * the picker's result. areaId goes into the configuration URL and into the posted ProvinceId
	 * and Sign.
	 */
	private String area = "北京";
	private int areaId = 1;
	/**
	 * Captured by submit() just before GetUserScoreRunnable starts; the runnable posts these
	 * values and does not read the EditTexts itself.
	 */
	private String et_name,et_tic,et_id,et_pawd;
	private CourseScoreData mCourseScoreData;
	private MyDialog mMyDialog;
	/**
	 * Its int flags start at 0, so until initView or a fetch sets them, submit() requires no field
	 * and the post sends only the fixed parameters.
	 */
	ScoreConfigInfo scoreConfigInfo;
	private TextView mTextInfo, system_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_activity_ticket);
		setTitle("新建准考证");
		initView();
	}

	private void initView() {
		mTextInfo = (TextView) findViewById(R.id.text_info);
		system_info = (TextView) findViewById(R.id.system_info);
		// The caller must pass this extra, because it is dereferenced below without a check.
		mCourseScoreData = (CourseScoreData) getIntent().getSerializableExtra("CourseScoreData");
		mMyDialog = new MyDialog(this, R.style.dialog);
		mMyDialog.setTextTip("加载中");
		scoreConfigInfo = new ScoreConfigInfo();
		mLayoutName = (LinearLayout) findViewById(R.id.layout_name);
		mLayoutTicket = (LinearLayout) findViewById(R.id.layout_ticket);
		mLayoutId = (LinearLayout) findViewById(R.id.layout_id);
		mLayoutPassword = (LinearLayout) findViewById(R.id.layout_password);
		mArea = (ColorTextView) findViewById(R.id.edit_area);
		mArea.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.edit_name);
		mTicket = (EditText) findViewById(R.id.edit_ticket);
		mId = (EditText) findViewById(R.id.edit_id);
		mPassword = (EditText) findViewById(R.id.edit_password);
		mSubmit = (Button) findViewById(R.id.submit);
		mLogin = (Button) findViewById(R.id.login);
		mSubmit.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mTickToastDialog = new TicketToastDialog(this);
		// Tourist accounts see system_info and a login button instead of mTextInfo.
		if (ExamApplication.getAccountInfo().isTourist) {
			system_info.setVisibility(View.VISIBLE);
			mTextInfo.setVisibility(View.GONE);
			mLogin.setVisibility(View.VISIBLE);
		} else {
			system_info.setVisibility(View.GONE);
			mLogin.setVisibility(View.GONE);
			mTextInfo.setVisibility(View.VISIBLE);
		}
		area = mCourseScoreData.getProvinceName();
		areaId = mCourseScoreData.getProvinceId();
		mArea.setText(area);
		// State 0 needs no network call. Each field is shown, prefilled and flagged as needed only
		// when CourseScoreData holds a non-empty value for it, so submit() requires and the post
		// sends just those fields.
		if (mCourseScoreData.getState() == 0) {
			if (TextUtils.isEmpty(mCourseScoreData.getUserName())) {
				mLayoutName.setVisibility(View.GONE);
				scoreConfigInfo.NeedUserName = 0;
			} else {
				mLayoutName.setVisibility(View.VISIBLE);
				mName.setText(mCourseScoreData.getUserName());
				scoreConfigInfo.NeedUserName = 1;
			}
			if (TextUtils.isEmpty(mCourseScoreData.getExamTicks())) {
				mLayoutTicket.setVisibility(View.GONE);
				scoreConfigInfo.NeedExamTicks = 0;
			} else {
				mTicket.setText(mCourseScoreData.getExamTicks());
				scoreConfigInfo.NeedExamTicks = 1;
				mLayoutTicket.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(mCourseScoreData.getIDCard())) {
				mLayoutId.setVisibility(View.GONE);
				scoreConfigInfo.NeedIdCard = 0;
			} else {
				scoreConfigInfo.NeedIdCard = 1;
				mId.setText(mCourseScoreData.getIDCard());
				mLayoutId.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(mCourseScoreData.getUserPwd())) {
				mLayoutPassword.setVisibility(View.GONE);
				scoreConfigInfo.NeedPwd = 0;
			} else {
				scoreConfigInfo.NeedPwd = 1;
				mPassword.setText(mCourseScoreData.getUserPwd());
				mLayoutPassword.setVisibility(View.VISIBLE);
			}
			mSubmit.setText("查询");
			mSubmit.setClickable(true);
			mSubmit.setBackgroundResource(R.drawable.new_ticket_submit_bg);
		} else {
			mSubmit.setText("提交");
			mSubmit.setClickable(true);
			mSubmit.setBackgroundResource(R.drawable.new_ticket_submit_bg);
			mMyDialog.show();
			Utils.executeTask(new CheckScoreConfigRunnable());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_area:
			Intent intent = new Intent(this, SelectTicketAreaActivity.class);
			intent.putExtra("area", area);
			intent.putExtra("areaId", areaId);
			// Request code 1 is the one onActivityResult checks before reading the chosen area.
			startActivityForResult(intent, 1);
			break;
		case R.id.submit:
			 submit();
			break;
		case R.id.login:
			// Opens phone login with the same slide-in animation used elsewhere.
			Intent loginIntent = new Intent(this, LoginPhoneActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
		default:
			break;
		}

	}

	/**
	 * Builds a centered, long toast from a custom layout with a check icon.
	 */
	private void showSucessToast() {
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater.from(this).inflate(R.layout.toast_view1, null);
		((TextView) view.findViewById(R.id.tv_message_toast)).setText("提交成功");
		((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.new_icon_duihao);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	private void showSucessToast1() {
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater.from(this).inflate(R.layout.toast_view2, null);
		((TextView) view.findViewById(R.id.tv_message_toast)).setText("提交成功");
		((TextView) view.findViewById(R.id.tv_message_toast1)).setText("我们会为您重新回去成绩单");
		((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.new_icon_duihao);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Shown for FAILED_1, which covers both a rejected query and any exception during the post.
	 */
	private void showFailedToast() {
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater.from(this).inflate(R.layout.toast_view2, null);
		((TextView) view.findViewById(R.id.tv_message_toast)).setText("请求超时");
		((TextView) view.findViewById(R.id.tv_message_toast1)).setText("请检查所填信息是否正确");
		((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.new_icon_cuowutishi);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Message codes that CheckScoreConfigRunnable sends to mHandler.
	 */
	public int SUCCESS = 0X11, FAILED = 0X22;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. That lets the runnables' results touch the views here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed before either outcome is handled.
			mMyDialog.dismiss();
			if (msg.what == SUCCESS) {
				// IsOpen 0 gives the submit label and 1 gives the query label, both clickable. Any
				// other value, for example 2, disables the button, greys its background and shows
				// the ticket dialog.
				if (scoreConfigInfo.IsOpen == 0) {
					mSubmit.setText("提交");
					mSubmit.setClickable(true);
					mSubmit.setBackgroundResource(R.drawable.new_ticket_submit_bg);
				} else if (scoreConfigInfo.IsOpen == 1) {
					mSubmit.setText("查询");
					mSubmit.setClickable(true);
					mSubmit.setBackgroundResource(R.drawable.new_ticket_submit_bg);
				} else {
					mSubmit.setText("提交");
					mSubmit.setClickable(false);
					mSubmit.setBackgroundResource(R.drawable.new_ticket_submit_bg_disable);
					showFailedDialog();
				}
				// Each row is hidden when its flag is 0 and shown for any other value.
				if (scoreConfigInfo.NeedUserName == 0) {
					mLayoutName.setVisibility(View.GONE);
				} else {
					mLayoutName.setVisibility(View.VISIBLE);
				}
				if (scoreConfigInfo.NeedExamTicks == 0) {
					mLayoutTicket.setVisibility(View.GONE);
				} else {
					mLayoutTicket.setVisibility(View.VISIBLE);
				}
				if (scoreConfigInfo.NeedIdCard == 0) {
					mLayoutId.setVisibility(View.GONE);
				} else {
					mLayoutId.setVisibility(View.VISIBLE);
				}
				if (scoreConfigInfo.NeedPwd == 0) {
					mLayoutPassword.setVisibility(View.GONE);
				} else {
					mLayoutPassword.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == FAILED) {
				// On failure the form keeps its previous state and only a short toast appears.
				MyToast.show(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT);
			}
		}
	};

	public int SUCCESS_1 = 1, FAILED_1 = 2, SUCCESS_2 = 3;

	/**
	 * Receives the result of GetUserScoreRunnable.
	 */
	private Handler mSubmitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMyDialog.dismiss();
			// SUCCESS_1, FAILED_1 and SUCCESS_2 belong only to mSubmitHandler, and their values do
			// not overlap SUCCESS or FAILED.
			if (msg.what == SUCCESS_1) {
				showSucessToast();
				// S == 1 from the server: after the toast, the score result screen opens.
				ScoreInquireResultActivity.show(TicketActivity.this);
			} else if (msg.what == SUCCESS_2) {
				// S == -300 shows the same success toast but stays on this screen.
				showSucessToast();
			} else if (msg.what == FAILED_1) {
				showFailedToast();
			}
		}
	};

	/**
	 * Reached only when the fetched IsOpen is neither 0 nor 1.
	 */
	private void showFailedDialog() {

		mTickToastDialog.show();

	}

	/**
	 * The checks run in the order name, ticket, ID card, password, and the first needed field left
	 * empty gets a toast and stops the submission. For example, with ticket and ID both needed and
	 * empty, only the ticket prompt appears. The loading dialog and the post start only when every
	 * needed field is filled.
	 */
	private void submit() {
		mArea.getText().toString();
		et_name = mName.getText().toString();
		et_tic = mTicket.getText().toString();
		et_id = mId.getText().toString();
		et_pawd = mPassword.getText().toString();
		if (scoreConfigInfo.NeedUserName == 1 && TextUtils.isEmpty(et_name)) {
			MyToast.show(this, "请填写考生姓名", 1000);
		} else if (scoreConfigInfo.NeedExamTicks == 1 && TextUtils.isEmpty(et_tic)) {
			MyToast.show(this, "请填写准考证号", 1000);
		} else if (scoreConfigInfo.NeedIdCard == 1 && TextUtils.isEmpty(et_id)) {
			MyToast.show(this, "请填写身份证号", 1000);
		} else if (scoreConfigInfo.NeedPwd == 1 && TextUtils.isEmpty(et_pawd)) {
			MyToast.show(this, "请填写查询密码", 1000);
		} else {
			mMyDialog.show();
			Utils.executeTask(new GetUserScoreRunnable());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read only for RESULT_OK from request 1. A missing areaId falls back to 1.
		if (resultCode == RESULT_OK && requestCode == 1) {
			area = data.getStringExtra("area");
			areaId = data.getIntExtra("areaId", 1);
			mArea.setText(area);
			mMyDialog.show();
			// The needed fields depend on the province, so the configuration is fetched again for
			// the new one.
			Utils.executeTask(new CheckScoreConfigRunnable());
		}
	}

	/**
	 * Started through Utils.executeTask. It writes scoreConfigInfo and reports only through
	 * mHandler.
	 */
	class CheckScoreConfigRunnable implements Runnable {

		private String getScoreConfigURL() {
			// The URL resource is a format string filled with areaId and the exam date ID as text.
			// For example, province 1 and exam date 5 pass "1" and "5".
			String url = getString(R.string.url_GetInfoByProvId, "" + areaId, "" + mCourseScoreData.getExamDateId());
			return url;
		}

		@Override
		public void run() {
			String url = getScoreConfigURL();
			try {
				HttpDownload download = new HttpDownload(url);
				String content = download.getContent();
				JSONObject jsonObject = new JSONObject(content);
				int S = jsonObject.optInt("S");
				// On S == 1 all eight fields are copied from Data. optInt gives 0 for a missing
				// key, so a missing Need flag hides that row. If Data is absent, jsb is null, the
				// first optInt throws, and the catch sends FAILED.
				if (S == 1) {
					JSONObject jsb = jsonObject.optJSONObject("Data");
					scoreConfigInfo.IsOpen = jsb.optInt("IsOpen");
					scoreConfigInfo.ID = jsb.optInt("ID");
					scoreConfigInfo.ProvinceId = jsb.optInt("ProvinceId");
					scoreConfigInfo.ExamDateId = jsb.optInt("ExamDateId");
					scoreConfigInfo.NeedIdCard = jsb.optInt("NeedIdCard");
					scoreConfigInfo.NeedUserName = jsb.optInt("NeedUserName");
					scoreConfigInfo.NeedExamTicks = jsb.optInt("NeedExamTicks");
					scoreConfigInfo.NeedPwd = jsb.optInt("NeedPwd");
					mHandler.sendEmptyMessage(SUCCESS);
				} else {
					mHandler.sendEmptyMessage(FAILED);
				}
			} catch (Exception e) {
				// Network and JSON errors both end here, so the handler always dismisses the
				// dialog.
				mHandler.sendEmptyMessage(FAILED);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts the captured form values and turns the server's S code into one of the mSubmitHandler
	 * messages.
	 */
	class GetUserScoreRunnable implements Runnable {

		private String getUserScoreURL() {
			String url = getString(R.string.url_GetUserScore);
			return url;
		}

		@Override
		public void run() {
			String url = getUserScoreURL();
			try {
				// Each parameter is a map holding a "key" entry and a "value" entry. HttpUtil.post
				// receives them in list order.
				List<HashMap<String, String>> listPost = new ArrayList<HashMap<String, String>>();

				HashMap<String, String> provinceParam = new HashMap<String, String>();
				HashMap<String, String> examDateParam = new HashMap<String, String>();
				HashMap<String, String> idCardParam = new HashMap<String, String>();
				HashMap<String, String> userNameParam = new HashMap<String, String>();
				HashMap<String, String> examTicketParam = new HashMap<String, String>();
				HashMap<String, String> userIdParam = new HashMap<String, String>();
				HashMap<String, String> passwordParam = new HashMap<String, String>();
				HashMap<String, String> signParam = new HashMap<String, String>();
				provinceParam.put("key", "ProvinceId");
				provinceParam.put("value", areaId + "");
				examDateParam.put("key", "examdateid");
				examDateParam.put("value", mCourseScoreData.getExamDateId() + "");
				idCardParam.put("key", "IDCard");
				idCardParam.put("value", et_id);
				userNameParam.put("key", "Username");
				userNameParam.put("value", et_name);
				examTicketParam.put("key", "ExamTicks");
				examTicketParam.put("value", et_tic);
				userIdParam.put("key", "UserId");
				userIdParam.put("value", ExamApplication.getAccountInfo().userId + "");
				passwordParam.put("key", "UserPwd");
				passwordParam.put("value", et_pawd);
				// The signature is two rounds of MD5. First the string areaId_examDateId_ plus the
				// salt constant is hashed and lowercased. That hash is appended to
				// areaId_examDateId_ and the result is hashed again. For example, province 1 and
				// exam date 5 hash "1_5_" plus the salt, then "1_5_" plus that hex.
				String s1 = areaId + "_" + mCourseScoreData.getExamDateId() + "_" + Utils.md5EncryptStr(areaId
						+ "_" + mCourseScoreData.getExamDateId() + "_" + "SIGN_SALT_PLACEHOLDER", true).toLowerCase();
				String sign = Utils.md5EncryptStr(s1, true);
				signParam.put("key", "Sign");
				signParam.put("value", sign);

				// ProvinceId, examdateid and UserId are always posted, and Sign is always posted
				// last. The remaining entries are added only when the current configuration flags
				// them as needed.
				listPost.add(provinceParam);
				listPost.add(examDateParam);
				listPost.add(userIdParam);
				if (scoreConfigInfo.NeedUserName == 1) {
					listPost.add(userNameParam);
				}
				if (scoreConfigInfo.NeedExamTicks == 1) {
					listPost.add(examTicketParam);
				}
				if (scoreConfigInfo.NeedIdCard == 1) {
					listPost.add(idCardParam);
				}
				if (scoreConfigInfo.NeedPwd == 1) {
					listPost.add(passwordParam);
				}
				listPost.add(signParam);

				String content = HttpUtil.post(url, listPost);
				JSONObject jsb = new JSONObject(content);
				// 1 and -300 count as success and every other code as failure.
				if (jsb.optInt("S") == 1) {
					mSubmitHandler.sendEmptyMessage(SUCCESS_1);
				} else if (jsb.optInt("S") == -300) {
					mSubmitHandler.sendEmptyMessage(SUCCESS_2);
				} else {
					mSubmitHandler.sendEmptyMessage(FAILED_1);
				}
			} catch (Exception e) {
				// Any exception is reported the same way as a rejected query.
				mSubmitHandler.sendEmptyMessage(FAILED_1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * initView sets only the four Need flags, in state 0, while CheckScoreConfigRunnable
	 * overwrites all eight fields.
	 */
	class ScoreConfigInfo {
		/**
		 * 获取的考试配置信息
		 *
		 * NeedIdCard、NeedUserName、NeedExamTicks、NeedPwd: 1为需要,0不需要并隐藏
		 * IsOpen: 0为未开通, 1为开通状态
		 */
		private int ID, ProvinceId, ExamDateId, NeedIdCard, NeedUserName, NeedExamTicks, NeedPwd, IsOpen;
	}
}
