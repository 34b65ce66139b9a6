/*
 * Redeems a course code for one student. The student id comes from the intent extra and the code
 * from the text field; tapping the exchange button sends both through the presenter, which replies
 * through exchangeSuccess or exchangeFail. On success it clears the field, shows a confirmation
 * dialog and posts CourseEvent("exchange") on the default EventBus so a registered CourseActivity
 * reloads its list. The presenter is detached in onDestroy.
 */
package com.cyneza.gep.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.ExchangeContract;
import com.cyneza.gep.event.CourseEvent;
import com.cyneza.gep.presenter.ExchangePresenterImpl;
import com.cyneza.gep.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ExchangeCourseActivity extends BaseActivity implements ExchangeContract.View{

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;

    public ExchangePresenterImpl exchangePresenter ;

    /**
     * -1 when the launching intent has no "student_id" extra.
     */
    public int student_id ;

    @BindView(R.id.et_code)
    public EditText et_code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_course);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
        initPresenter();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.exchange_course);
        student_id = getIntent().getIntExtra("student_id",-1);
    }

    private void initPresenter() {
        exchangePresenter = new ExchangePresenterImpl(this);
        exchangePresenter.attachView(this);
    }

    private void exchangeCourse(){
        // Reads the field at call time; exchange() is the only caller and has already rejected an
        // empty code.
        exchangePresenter.exchange(student_id,et_code.getText().toString());
    }


    @OnClick(R.id.lin_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.tv_exchange)
    public void exchange(){
        // Only the exact empty string is rejected, so a code of spaces is still sent to the
        // presenter.
        if(!et_code.getText().toString().equals("")){
            exchangeCourse();
        }else{
            ToastUtil.getToastUtil(this).showToast("兑换码不能为空");
        }

    }

    private void showDialog() {
        // The dialog's window parameters are changed after show(), once its window exists. The
        // width is three quarters of the screen: a 1080-pixel display gives 1080 - 270 = 810.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_exchange,null);
        dialog.setView(view,0,0,0,0);
        dialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (width) - (width)/4;    //宽度为屏幕宽度的3/4
        p.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back or an outside tap won't close it; only the rv_btn click does.
        dialog.setCancelable(false);

        // The button is looked up on the shown dialog, whose content view is the inflated layout.
        RelativeLayout rv_btn = dialog.findViewById(R.id.rv_btn);
        rv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void exchangeSuccess() {
        // The field is cleared first so the same code is not left to be sent again; the event is
        // posted last, after the dialog is up.
        et_code.setText("");
        showDialog();
        EventBus.getDefault().post(new CourseEvent("exchange"));
    }

    @Override
    public void exchangeFail(String message) {
        ToastUtil.getToastUtil(this).showToast(message);
    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(exchangePresenter != null){
            exchangePresenter.detachView();
        }
    }
}
