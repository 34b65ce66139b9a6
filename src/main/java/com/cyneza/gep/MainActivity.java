/*
 * Home screen. On creation it binds views, creates four presenters that answer through this
 * activity's View callbacks, asks for camera, phone-state and storage permissions, and requests
 * the home data and the version info; with a non-empty access token it also fetches the user and
 * signs in. homeSuccess keeps the MainEntity and fills both RecyclerViews and the banner,
 * getUserSuccess sets the avatar and lin_foreign's visibility, and signSuccess shows an animated
 * dialog that signHandler closes after 4600 ms. A ChangeEvent from EventBus repeats the user fetch
 * and sign-in and rebuilds the lists. Most click handlers send users without a token to
 * LoginActivity, and onDestroy unregisters from EventBus, clears signHandler and detaches every
 * presenter.
 */
package com.cyneza.gep;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.activity.AudioActivity;
import com.cyneza.gep.activity.BookActivity;
import com.cyneza.gep.activity.CourseDetailActivity;
import com.cyneza.gep.activity.GameActivity;
import com.cyneza.gep.activity.LoginActivity;
import com.cyneza.gep.activity.PersonalActivity;
import com.cyneza.gep.adapter.main.GameAdapter;
import com.cyneza.gep.adapter.main.PictureAdapter;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.MainContract;
import com.cyneza.gep.contract.SignContract;
import com.cyneza.gep.contract.UserContract;
import com.cyneza.gep.contract.VersionContract;
import com.cyneza.gep.entity.BannerEntity;
import com.cyneza.gep.entity.MainEntity;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.entity.VersionEntity;
import com.cyneza.gep.event.ChangeEvent;
import com.cyneza.gep.presenter.MainPresenterImpl;
import com.cyneza.gep.presenter.SignPresenterImpl;
import com.cyneza.gep.presenter.UserPresenterImpl;
import com.cyneza.gep.presenter.VersionPresenterImpl;
import com.cyneza.gep.utils.FinishUtil;
import com.cyneza.gep.utils.SystemUtils;
import com.cyneza.gep.utils.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for all four presenters and as the token and student-id callback handed to
 * both adapters, so the adapters read credentials back through the overridden getters below.
 */
public class MainActivity extends BaseActivity implements MainContract.View , UserContract.View, PictureAdapter.TokenCallBack, SignContract.View,VersionContract.View, GameAdapter.StudenCallBack {

    public MainPresenterImpl mainPresenter;
    public UserPresenterImpl userPresenter;
    public SignPresenterImpl signPresenter;
    public VersionPresenterImpl versionPresenter;
    @BindView(R.id.mRecyclerView_book)
    public RecyclerView mRecyclerView_book;
    @BindView(R.id.mRecyclerView_game)
    public RecyclerView mRecyclerView_game;
    @BindView(R.id.iv_personal)
    public CircleImageView iv_personal;
    @BindView(R.id.lin_foreign)
    public LinearLayout lin_foreign;
    @BindView(R.id.banner)
    public MZBannerView mMZBanner;
    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;
    /**
     * Home payload from homeSuccess; it is null until that call, and book() and onEventBus check
     * for that before using it.
     */
    public MainEntity data;
    /**
     * Set by getUserSuccess; personal() passes it on only when it is non-null and a token exists.
     */
    public UserEntity userEntity;
    /** Closes the sign-in dialog later; onDestroy drops what it still holds. */
    public final Handler signHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initStatusBar and initView use mStatusBar and iv_personal.
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
        // Presenters must exist before getHome and getVersion call them, or those calls would
        // dereference null fields.
        initPresenter();
        initPermission();
        getHome();
        getVersion();
        // Only with a non-empty token are the user fetch and sign-in sent and lin_foreign shown;
        // getUserSuccess may hide it again when getInternal is not 1.
        if (!getAccessToken().equals("")) {
            getUserInfo();
            signApp();
            lin_foreign.setVisibility(View.VISIBLE);
        }
    }


    private void initView(){
        // Checked first so a repeated call does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this);
        }
        // Without a token, or with a token but an empty stored head URL, the default icon is
        // shown; otherwise the stored URL is loaded, and getUserSuccess later replaces it with the
        // fetched picture.
        if (getAccessToken().equals("")){
            Glide.with(this).load(R.mipmap.default_icon).into(iv_personal);
        }else {
            if (!getUserHead().equals("")){
                Glide.with(this).load(getUserHead()).into(iv_personal);
            }else {
                Glide.with(this).load(R.mipmap.default_icon).into(iv_personal);
            }
        }
    }

    private void initPresenter(){
        // Each presenter gets this activity as its context and as its attached view, so results
        // come back through the success and fail callbacks below.
        mainPresenter = new MainPresenterImpl(this);
        mainPresenter.attachView(this);
        userPresenter = new UserPresenterImpl(this);
        userPresenter.attachView(this);
        signPresenter = new SignPresenterImpl(this);
        signPresenter.attachView(this);
        versionPresenter = new VersionPresenterImpl(this);
        versionPresenter.attachView(this);
    }

    private void getVersion(){
        // The map carries only the bundle id; the reply arrives in getVersionSuccess or
        // getVersionFail.
        Map<String,Object> map = new HashMap<>();
        map.put("appBundleId","cn.com.giraffe.giraffeenglishonline");
        versionPresenter.getVersion(map);
    }

    private void getUserInfo(){
        Map<String,Object> map = new HashMap<>();
        // Looks the user up by the stored login id; the reply goes to getUserSuccess or
        // getUserFail.
        map.put("userId",getLoginUserId());
        userPresenter.getUser(map);
    }

    private void signApp(){
        // Sign-in sends an empty map; success leads to the animated dialog through signSuccess,
        // and failure is ignored.
        Map<String,Object> map = new HashMap<>();
        signPresenter.signApp(map);
    }


    private void initPermission() {
        // Requests camera and phone state together with the storage group; the callbacks below
        // only report the outcome and never block the screen.
        XXPermissions.with(this)
                .constantRequest()
                .permission(Permission.CAMERA,Permission.READ_PHONE_STATE)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is false when only some of the requested permissions were granted,
                        // which earns a toast.
                        if (!isAll) {
                            ToastUtil.getToastUtil(getApplication()).showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(MainActivity.this);
                        } else {
                            ToastUtil.getToastUtil(getApplication()).showToast("获取权限失败");
                        }
                    }
                });
    }

    private void getHome(){
        mainPresenter.home();
    }

    /**
     * Both builders get the home lists plus this activity as context and as token and student-id
     * callback. onEventBus calls this again after a login or user change, so the lists are rebuilt
     * with the new credentials.
     */
    private void initAdapter(MainEntity data){
        new PictureAdapter.Builder()
                .setContext(MainActivity.this)
                .setData(data.getPicture_book())
                .setLayout(R.layout.main_picture_book)
                .setView(mRecyclerView_book)
                .setToken(MainActivity.this)
                .setStuId(MainActivity.this)
                .build();
        new GameAdapter.Builder()
                .setContext(MainActivity.this)
                .setData(data.getGame())
                .setLayout(R.layout.main_game)
                .setView(mRecyclerView_game)
                .setToken(MainActivity.this)
                .setStuId(MainActivity.this)
                .build();
    }

    private void initBannerAdapter(List<BannerEntity> list){

        // MZBannerView builds its pages from list using BannerViewHolder instances made by this
        // creator.
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        // 无滑动指示器
        mMZBanner.setIndicatorVisible(false);

        // 开始轮播
        mMZBanner.setDelayedTime(4000);
        // Rotation starts here with a 4000 ms delay; onPause and onResume pause and restart it.
        mMZBanner.start();
    }

    /**
     * Adapter token callback; returns the same value as getToken.
     */
    @Override
    public String getAssToken() {
        return getAccessToken();
    }

    @Override
    public void signSuccess() {
        showDialog();
    }

    @Override
    public void signFail(String message) {

    }

    @Override
    public void getVersionSuccess(VersionEntity data) {
        // A forceUpdate of "1" calls showDialog_ with the download link regardless of version;
        // otherwise showDialog(link) runs only when the server's appVersion string differs from
        // the installed version name, so "1.3" against "1.3" shows nothing while any other pair
        // prompts.
        if (data.getForceUpdate().equals("1")){
            showDialog_(data.getAppDownload());
        }else {
            if (!data.getAppVersion().equals(SystemUtils.getVersionName(this))){
                showDialog(data.getAppDownload());
            }
        }
    }

    @Override
    public void getVersionFail(String message) {

    }

    /**
     * Adapter student-id callback, read from getStuId.
     */
    @Override
    public String getStudentId() {
        return getStuId();
    }



    /**
     * An inner, non-static class, so its click listener can start WebViewActivity through this
     * activity.
     */
    public class BannerViewHolder implements MZViewHolder<BannerEntity> {
        public ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.main_banner, null);
            // mImageView holds the image from the latest createView, and onBind loads into it.
            mImageView = view.findViewById(R.id.item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerEntity data) {
            // Loads the banner image; a tap opens WebViewActivity with the banner link as the
            // "webUrl" extra, which WebViewActivity reads in initView.
            Glide.with(context).load(data.getImageUrl()).into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this,WebViewActivity.class);
                    intent.putExtra("webUrl",data.getLink());
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R.id.iv_personal)
    public void personal(){
        Intent intent = new Intent(this,PersonalActivity.class);
        // The user is attached only when there is a token and userEntity has been fetched;
        // otherwise PersonalActivity opens without the "user" extra.
        if (!getAccessToken().equals("") && userEntity != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("user",userEntity);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }



    @OnClick(R.id.lin_book)
    public void book(){
        // With no token this opens LoginActivity. With a token it does nothing until homeSuccess
        // has set data, then sends the first picture book's game type as "bookId".
        if (!getAccessToken().equals("")){
            if(data != null){
                Intent intent = new Intent(this, BookActivity.class);
                intent.putExtra("bookId",data.getPicture_book().get(0).getGameType());
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Same token check as book(): GameActivity when a token exists, LoginActivity otherwise.
     */
    @OnClick(R.id.lin_game)
    public void game(){
        if (!getAccessToken().equals("")){
            Intent intent = new Intent(this, GameActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Same token check, opening AudioActivity.
     */
    @OnClick(R.id.iv_cd)
    public void cd(){
        if (!getAccessToken().equals("")){
            Intent intent = new Intent(this, AudioActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }


    }

    /**
     * There is no token check here; the entry is reachable only while lin_foreign is visible,
     * which onCreate, getUserSuccess and onResume control.
     */
    @OnClick(R.id.lin_foreign)
    public void foregin(){
        Intent intent = new Intent(this,CourseDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMZBanner.pause();//暂停轮播
    }

    @Override
    public void onResume() {
        super.onResume();
        mMZBanner.start();//开始轮播
        // Resuming without a token resets the avatar and hides lin_foreign; with a token nothing
        // is refreshed here, because updates arrive through onEventBus.
        if (getAccessToken().equals("")){
            Glide.with(this).load(R.mipmap.default_icon).into(iv_personal);
            lin_foreign.setVisibility(View.GONE);
        }
    }

    @Override
    public void homeSuccess(MainEntity data) {
        // The payload is kept for book() and for rebuilding the lists in onEventBus, then both
        // lists and the banner are filled from it.
        this.data = data;
        initAdapter(data);
        initBannerAdapter(data.getBanner());
    }

    @Override
    public void homeFail(String message) {
        ToastUtil.getToastUtil(this).showToast(message);
    }

    @Override
    public void getUserSuccess(UserEntity data) {
        userEntity = data;
        // A null picture URL falls back to the default icon; getInternal() == 1 shows lin_foreign
        // and any other value hides it.
        if (userEntity.getPictureUrl() != null){
            Glide.with(this).load(userEntity.getPictureUrl()).into(iv_personal);
        }else {
            Glide.with(this).load(R.mipmap.default_icon).into(iv_personal);
        }
        if (userEntity.getInternal() == 1){
            lin_foreign.setVisibility(View.VISIBLE);
        }else {
            lin_foreign.setVisibility(View.GONE);
        }
    }

    @Override
    public void getUserFail(String message) {
        ToastUtil.getToastUtil(this).showToast(message);
    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus and signHandler are cleared so no event or delayed dismiss reaches the
        // destroyed activity; each presenter is null-checked in case initPresenter did not run.
        EventBus.getDefault().unregister(this);
        signHandler.removeCallbacksAndMessages(null);
        if (mainPresenter != null){
            mainPresenter.detachView();
        }
        if (userPresenter != null){
            userPresenter.detachView();
        }
        if (signPresenter != null){
            signPresenter.detachView();
        }
        if (versionPresenter != null){
            versionPresenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ChangeEvent event){
        // Any of "update", "user" or "loginSuccess" fetches the user again, signs in again and, if
        // home data has arrived, rebuilds the lists; other messages are ignored. It runs on the
        // main thread because it touches views.
        if (event.getMessage().equals("update") || event.getMessage().equals("user")
                || event.getMessage().equals("loginSuccess")){
            getUserInfo();
            signApp();
            if (data != null){
                initAdapter(data);
            }
        }
    }



    /**
     * Shows a full-width dialog with a transparent background whose image background is an
     * AnimationDrawable; the animation starts at once and stops with the dialog on a tap or,
     * through signHandler, 4600 ms later, whichever comes first.
     */
    private void showDialog(){
        // 显示自定义 AlertDialog
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = getLayoutInflater().inflate(R.layout.dialog_sign_success, null);
        dialog.setView(view, 0, 0, 0, 0);
        // show() builds the dialog's content, so the findViewById below can find the image only
        // after this call.
        dialog.show();
        getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        ImageView imageView = dialog.findViewById(R.id.my_image_view);
        imageView.setAdjustViewBounds(true);
        // 从background中取图片
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDrawable.stop();
                dialog.dismiss();
            }
        });
        // 延迟4600毫秒关闭动画
        signHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
                dialog.dismiss();
            }
        }, 4600);
    }


    // 记录用户首次点击返回键的时间
    public long mBackPressed;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    public static final int TIME_EXIT = 2000;

    @Override
    public void onBackPressed() {
        // A press within TIME_EXIT of the recorded one clears the tracked activities and ends the
        // process; otherwise a toast asks for another press and the time is recorded. Presses at
        // t=0 and t=1500 ms exit, but t=0 and t=2500 ms only toast again, and the first press
        // always toasts because mBackPressed starts at 0.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            FinishUtil.clearActivity();
            System.exit(1000);
            return;
        } else {
            Toast.makeText(this, "再点击一次退出程序", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

}
