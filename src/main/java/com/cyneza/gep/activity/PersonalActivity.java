/*
 * Shows the signed-in user's name, avatar and VIP badge, and routes each row to its screen.
 * Signed-in state is judged by getAccessToken() being non-empty. Signed-out users get a
 * placeholder header in onResume, and most rows send them to LoginActivity instead. User data
 * comes from the "user" intent extra, or, when there is none, from UserPresenterImpl. Its
 * getUserSuccess stores the user in userEntity and fills the header through setMessage. The
 * activity also listens for ChangeEvent on the main thread and fetches the user again on "update"
 * or "loginSuccess".
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.WebViewActivity;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.UserContract;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.event.ChangeEvent;
import com.cyneza.gep.live.GiraffeLiveActivity;
import com.cyneza.gep.presenter.UserPresenterImpl;
import com.cyneza.gep.utils.SystemUtils;
import com.cyneza.gep.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */

public class PersonalActivity extends BaseActivity implements UserContract.View {

    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.iv_head)
    public CircleImageView iv_head;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.lin_vip_state)
    public LinearLayout lin_vip_state;


    /**
     * This is the last known user. It stays null until an extra or a fetch supplies it, and while
     * it is null the study report and course rows ignore taps.
     */
    public UserEntity userEntity;
    public UserPresenterImpl userPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        // initPresenter must run before initView, because initView may call getUserInfo, which
        // uses userPresenter.
        initPresenter();
        initView();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.personal_center);
        // The registration check comes first because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Signed-out users load nothing here; onResume draws the placeholder header instead.
        if (!getAccessToken().equals("")) {
            // A user passed in the extra saves a network request. Without one, the user is fetched
            // by getLoginUserId().
            userEntity = (UserEntity) getIntent().getSerializableExtra("user");
            if (userEntity != null) {
                setMessage(userEntity);
            } else {
                getUserInfo();
            }
        }
    }

    private void initPresenter() {
        userPresenter = new UserPresenterImpl(this);
        userPresenter.attachView(this);
    }

    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        userPresenter.getUser(map);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.lin_study_report)
    public void studyReport() {
        if (!getAccessToken().equals("")) {
            // A signed-in user whose data has not arrived yet gets no response from this tap,
            // since userEntity is still null.
            if (userEntity != null) {
                Intent intent = new Intent(PersonalActivity.this, StudyReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", userEntity);
                intent.putExtras(bundle);
                this.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
            this.startActivity(intent);
        }
    }

    @OnClick(R.id.lin_course)
    public void course() {
        if (!getAccessToken().equals("")) {
            if (userEntity != null) {
                Intent intent = new Intent(PersonalActivity.this, CourseActivity.class);
                // Only the user's id is passed on, under the key "student_id".
                intent.putExtra("student_id", userEntity.getId());
                this.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
            this.startActivity(intent);
        }
    }

    @OnClick(R.id.lin_personal_center)
    public void personalOrLogin() {
        if (!getAccessToken().equals("")) {
            Intent intent = new Intent(PersonalActivity.this, UpdateUserInfoActivity.class);
            Bundle bundle = new Bundle();
            // The current userEntity goes to the profile editor under "user". After an edit, an
            // "update" ChangeEvent makes onEventBus fetch the user again.
            bundle.putSerializable("user", userEntity);
            intent.putExtras(bundle);
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
            this.startActivity(intent);
        }
    }

    @OnClick(R.id.lin_open_vip)
    public void openVip() {
        if (!getAccessToken().equals("")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webUrl", "https://www.baidu.com");
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
            this.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen. Logging out elsewhere therefore resets the
        // header to the default icon and prompt and hides the VIP badge. A signed-in header is
        // left as last drawn.
        if (getAccessToken().equals("")) {
            Glide.with(this).load(R.mipmap.default_icon).into(iv_head);
            tv_name.setText(R.string.please_login);
            lin_vip_state.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.iv_setting)
    public void setting() {
        Intent intent = new Intent(PersonalActivity.this, SettingActivity.class);
        this.startActivity(intent);
    }

    @OnClick(R.id.lin_live)
    public void living() {
        Intent intent = new Intent(PersonalActivity.this, GiraffeLiveActivity.class);
        this.startActivity(intent);
    }


    @OnClick(R.id.layout_feedback)
    public void feedBack() {
        // The query carries the token with spaces removed, the user id, the app version code, the
        // OS version, the device brand and the IMEI. It is assembled before the sign-in check, so
        // it is built even when the user is sent to login.
        String url = "https://d.company.example/h5/feedback/index.html?token=" + getAccessToken().replace(" ", "") + "&userId=" + getLoginUserId() + "&appVersion=" + SystemUtils.getVersionCode(this)
                + "&systemVersion=" + SystemUtils.getSystemVersion() + "&deviceBrand=" + SystemUtils.getDeviceBrand() + "&imei=" + SystemUtils.getIMEI(this);
        if (!getAccessToken().equals("")) {
            Intent intent = new Intent(PersonalActivity.this, FeedBackActivity.class);
            intent.putExtra("webUrl", url);
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(PersonalActivity.this, LoginActivity.class);
            this.startActivity(intent);
        }
    }


    /**
     * The name falls back to the phone number only when the English name is null, so an empty name
     * is shown as empty. The VIP badge is hidden for a null vip or "0", and any other value, such
     * as "1", shows it. A non-null picture URL is loaded and a "user" ChangeEvent is posted. This
     * activity ignores "user", so the post does not trigger another getUserInfo.
     */
    private void setMessage(UserEntity entity) {
        if (entity.getEnglishName() != null) {
            tv_name.setText(entity.getEnglishName());
        } else {
            tv_name.setText(entity.getPhone());
        }

        if (entity.getVip() != null) {
            if (entity.getVip().equals("0")) {
                lin_vip_state.setVisibility(View.GONE);
            } else {
                lin_vip_state.setVisibility(View.VISIBLE);
            }
        } else {
            lin_vip_state.setVisibility(View.GONE);
        }

        if (entity.getPictureUrl() != null) {
            Glide.with(this).load(entity.getPictureUrl()).into(iv_head);
            EventBus.getDefault().post(new ChangeEvent("user"));
        } else {
            Glide.with(this).load(R.mipmap.default_icon).into(iv_head);
        }
    }

    @Override
    public void getUserSuccess(UserEntity userEntity) {
        // The fetched user is stored before drawing, so the row handlers can pass it on.
        this.userEntity = userEntity;
        setMessage(userEntity);
    }

    @Override
    public void getUserFail(String msg) {
        ToastUtil.getToastUtil(this).showToast(msg);
    }

    /**
     * The contract's token comes from the same getAccessToken() used for the sign-in checks.
     */
    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and unregistering keep both the presenter and EventBus from delivering to a
        // destroyed activity.
        if (userPresenter != null) {
            userPresenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode runs this handler on the main thread even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ChangeEvent event) {
        if (event.getMessage().equals("update") || event.getMessage().equals("loginSuccess")) {
            getUserInfo();
        }
    }


}
