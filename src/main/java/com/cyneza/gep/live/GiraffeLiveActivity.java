/*
 * Screen where the user types a room code and a name and joins a live class through the
 * InteractiveClassUI SDK. onCreate binds the views, sets the SDK environment prefix, then fills
 * the name field with the current user name. The login button passes both field values to
 * enterRoom, and errors the SDK reports are shown as toasts. The back icon closes the screen.
 */
package com.cyneza.gep.live;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.livecore.LiveSDK;
import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.utils.ToastUtil;

public class GiraffeLiveActivity extends BaseActivity {

	@BindView(R.id.fillStatusBarView)
	public View mStatusBar;

	@BindView(R.id.EnterCodeField)
	public EditText EnterCodeField;

	@BindView(R.id.EnglishNameField)
	public EditText EnglishNameField;

	@BindView(R.id.iv_back)
	public ImageView iv_back;

	public static final String BJYSDKPrefix = "YOUR_SDK_PREFIX";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_live);

		// Binding must come before initStatusBar and initView, which read the bound fields.
		ButterKnife.bind(this);
		initStatusBar(mStatusBar);

		setupSDKs();
		initView();
	}

	public void setupSDKs() {
		// This is a static field, so the prefix holds for every later LiveSDK use in the process.
		LiveSDK.customEnvironmentPrefix = BJYSDKPrefix;
	}

	private void initView() {

		EnglishNameField.setText(getUserName());

		Glide.with( this )
				.load( R.mipmap.back )
				.into( iv_back );
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@OnClick(R.id.loginButton)
	public void loginButtonClicked() {
		String enterCode = EnterCodeField.getText().toString();
		String englishName = EnglishNameField.getText().toString();
		enterRoom(enterCode, englishName);
	}

	public void enterRoom(String code, String englishName) {
		InteractiveClassUI.enterRoom(this, code, englishName, new InteractiveClassUI.InteractiveClassEnterRoomListener() {

			@Override
			public void onError(String s) {
				ToastUtil.getToastUtil( GiraffeLiveActivity.this ).showToast( s );
			}
		});
	}

}
