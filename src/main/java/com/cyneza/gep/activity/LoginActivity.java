/*
 * Signs a user in with a mobile number and an SMS code. Tapping send checks the number with
 * isMobileNO and opens a dialog. The dialog requests a code through SmsPresenterImpl and starts a
 * 60-second resend countdown. When VerifyCodeView reports a full code, the dialog closes and
 * LoginPresenterImpl is asked to log in. Both presenters answer through the SmsContract.View and
 * LoginContract.View callbacks below. A successful login closes this screen and posts a
 * ChangeEvent, which PersonalActivity uses to reload the user. The single TimeCount held in time
 * drives every countdown, and it is cancelled when restarted and on destroy.
 */
package com.cyneza.gep.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.WebViewActivity;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.LoginContract;
import com.cyneza.gep.contract.SmsContract;
import com.cyneza.gep.event.ChangeEvent;
import com.cyneza.gep.listener.SoftKeyBoardListener;
import com.cyneza.gep.presenter.LoginPresenterImpl;
import com.cyneza.gep.presenter.SmsPresenterImpl;
import com.cyneza.gep.utils.ToastUtil;
import com.cyneza.gep.view.VerifyCodeView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements SmsContract.View, LoginContract.View {

    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.et_mobile)
    public EditText et_mobile;
    @BindView(R.id.iv_delete)
    public ImageView iv_delete;

    /**
     * This is the current resend countdown. Only one runs at a time, because initTimer cancels the
     * previous one before replacing it.
     */
    public TimeCount time;
    /**
     * Both presenters are created in initPresenter and detached in onDestroy, so they only call
     * back while the activity exists.
     */
    public SmsPresenterImpl smsPresenter;
    public LoginPresenterImpl loginPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Resize mode shrinks the window when the keyboard opens, which gives the ScrollView room
        // to scroll in the keyboard listener below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // Both init steps rely on the views that ButterKnife.bind has just injected, so they must
        // stay after it.
        initView();
        initPresenter();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        SoftKeyBoardListener.setListener(scrollView, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //该方法是设置布局自适应时，布局顺滑地滚动到底部
                scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon is shown only while the field holds text. INVISIBLE, rather than
            // GONE, keeps its space, so the field does not shift when the last character is
            // deleted.
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    iv_delete.setVisibility(View.VISIBLE);
                }else{
                    iv_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initPresenter() {
        // Each presenter receives the activity twice: once as its constructor argument and once as
        // the attached view that receives its results.
        smsPresenter = new SmsPresenterImpl(this);
        smsPresenter.attachView(this);
        loginPresenter = new LoginPresenterImpl(this);
        loginPresenter.attachView(this);
    }

    /**
     * The countdown text tv_time doubles as the resend button. TimeCount disables it while
     * counting, so it can only be tapped after the 60 seconds end.
     */
    private void showSmsDialog(String mobile) {
        final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_send_sms, null);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes seven eighths of the screen width. For a 1080-pixel display that is
        // 1080 - 1080 / 8 = 1080 - 135 = 945 pixels.
        params.width = width - width / 8;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Because the dialog cannot be cancelled, back presses and outside taps do nothing. Only
        // the close icon or a completed code closes it.
        dialog.setCancelable(false);

        TextView tv_time = dialog.findViewById(R.id.tv_time);
        TextView tv_mobile = dialog.findViewById(R.id.tv_mobile);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        VerifyCodeView verifyCodeView = dialog.findViewById(R.id.verifyCodeView);
        tv_mobile.setText(mobile);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the timer disables tv_time again through the TimeCount constructor,
                // so a second tap cannot land before the new countdown begins.
                initTimer(tv_time);
                sendSmsCode(mobile);
            }
        });
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                hideInput();
                dialog.dismiss();
                // The login uses the same number the dialog was opened for, together with the full
                // code typed into VerifyCodeView. The result arrives in loginSuccess or loginFail.
                login(mobile, verifyCodeView.getEditContent());
            }

            @Override
            public void invalidContent() {

            }
        });

        // The first code is requested as soon as the dialog opens, and the countdown starts with
        // it, so a resend is only possible 60 seconds later.
        sendSmsCode(mobile);
        initTimer(tv_time);
    }

    /**
     * The request is tagged with type "login". A failure comes back through sendSmsFail as a
     * toast, and a success through sendSmsSuccess, which does nothing.
     */
    private void sendSmsCode(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "login");
        smsPresenter.sendSms(map);
    }

    private void login(String mobile, String smsCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("smsCode", smsCode);
        map.put("serverName", "gep_android");
        loginPresenter.login(map);
    }


    /**
     * Cancelling first stops an older CountDownTimer from writing to the same TextView alongside
     * the new one. A 60000 ms total in 1000 ms steps counts the label down second by second.
     */
    private void initTimer(TextView tv_time) {
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000, 1000, tv_time);
        time.start();
    }

    @OnClick(R.id.tv_send)
    public void sendSms() {
        // A number that fails isMobileNO only gets a toast: no dialog opens and no code is
        // requested.
        if (isMobileNO(et_mobile.getText().toString())) {
            showSmsDialog(et_mobile.getText().toString());
        } else {
            ToastUtil.getToastUtil(this).showToast("手机号格式不正确");
        }
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", "https://d.company.example/gpro/app/agreement.html");
        this.startActivity(intent);
    }

    @OnClick(R.id.iv_delete)
    public void clearText() {
        // Emptying the field also hides this icon, because the TextWatcher's afterTextChanged sees
        // a length of 0.
        et_mobile.setText("");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    @Override
    public void sendSmsSuccess() {

    }

    @Override
    public void sendSmsFail(String msg) {
        ToastUtil.getToastUtil(this).showToast(msg);
    }

    @Override
    public void loginSuccess() {
        // The screen finishes first and then posts "loginSuccess". Subscribers such as
        // PersonalActivity react to it by fetching the user again.
        this.finish();
        EventBus.getDefault().post(new ChangeEvent("loginSuccess"));
    }

    @Override
    public void loginFail(String msg) {
        ToastUtil.getToastUtil(this).showToast(msg);
    }


    /**
     * This countdown is bound to the resend label. The three-argument constructor disables the
     * label and sets the waiting color, each tick shows the seconds left, and onFinish restores
     * the text, the color and clickability.
     */
    public class TimeCount extends CountDownTimer {
        public TextView textView;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            textView.setEnabled(false);
            textView.setTextColor(getResources().getColor(R.color.personal_time));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the value: for example, 42,600 ms left is shown as (42s).
            textView.setText("重新发送" + "(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            textView.setText("重新发送");
            textView.setTextColor(getResources().getColor(R.color.personal_renewal));
            textView.setEnabled(true);
        }

    }

    /**
     * Cancelling the timer stops ticks from reaching the dialog's label after the activity is
     * gone. Detaching stops the presenters from calling back into it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
        if (smsPresenter != null) {
            smsPresenter.detachView();
        }
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
    }

}
