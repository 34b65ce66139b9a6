/*
 * Shows a student's courses in a list, or an empty-state panel when the server returns none.
 * onCreate binds the views, reads the student id from the launching intent, registers with the
 * default EventBus, attaches the presenter and requests the first page, in that order. The
 * presenter answers through getCourseSuccess or getCourseFail. The right-hand title action opens
 * ExchangeCourseActivity with the same id, and an "exchange" CourseEvent received afterwards makes
 * this screen request the list again. onDestroy unregisters from EventBus and detaches the
 * presenter.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.adapter.course.CourseAdapter;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.CourseContract;
import com.cyneza.gep.entity.CourseDetailEntity;
import com.cyneza.gep.entity.CourseEntity;
import com.cyneza.gep.event.CourseEvent;
import com.cyneza.gep.presenter.CoursePresenterImpl;
import com.cyneza.gep.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class CourseActivity extends BaseActivity implements CourseContract.View {

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_title_right)
    public TextView tv_title_right;

    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;

    public CoursePresenterImpl coursePresenter ;

    /**
     * Set from the "student_id" intent extra, or -1 when the extra is absent; that -1 is still
     * sent as studentId.
     */
    public int student_id ;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.lin_empty_course)
    public LinearLayout lin_empty_course;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // Binding must come first because initStatusBar and initView use the bound fields, and
        // initPresenter must run before getCourse, which calls the presenter.
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
        initPresenter();
        getCourse();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.my_course);
        tv_title_right.setText(R.string.exchange_course);
        student_id = getIntent().getIntExtra("student_id",-1);

        // EventBus rejects a second register call for the same subscriber, so registration is
        // guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        coursePresenter = new CoursePresenterImpl(this);
        coursePresenter.attachView(this);
    }

    private void getCourse(){
        // Requests page "1" with "10" entries per page; no later page is ever requested here, so
        // only that first page can be shown.
        Map<String,Object> param = new HashMap<>();
        param.put("studentId",student_id);
        param.put("current","1");
        param.put("size","10");
        coursePresenter.getCourse(param);
    }

    private void initAdapter(List<CourseDetailEntity> courseDetailEntities){
        // The built adapter is not kept, so each successful response builds a fresh one from the
        // new records and the given RecyclerView.
        new CourseAdapter.Builder()
                .setContext(this)
                .setData(courseDetailEntities)
                .setLayout(R.layout.list_course)
                .setView(mRecyclerView)
                .build();
    }

    @OnClick(R.id.lin_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.tv_title_right)
    public void exchange(){
        Intent intent = new Intent(this,ExchangeCourseActivity.class);
        // Passes the same id on so the redeemed course is attached to the student shown here.
        intent.putExtra("student_id",student_id);
        startActivity(intent);
    }

    @Override
    public void getCourseSuccess(CourseEntity courseEntity) {
        // Null records and an empty list both show the empty panel. For example, two records build
        // the adapter and hide the panel with INVISIBLE, which keeps its layout space.
        if(courseEntity.getRecords() != null){
            if(courseEntity.getRecords().size() > 0){
                initAdapter(courseEntity.getRecords());
                lin_empty_course.setVisibility(View.INVISIBLE);
            }else{
                lin_empty_course.setVisibility(View.VISIBLE);
            }
        }else{
            lin_empty_course.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getCourseFail(String message) {
        ToastUtil.getToastUtil(this).showToast(message);
    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(coursePresenter != null){
            coursePresenter.detachView();
        }
    }

    /**
     * Delivered on the main thread, so getCourse and the view updates it leads to run on the UI
     * thread. Only the message "exchange" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CourseEvent courseEvent){
        if(courseEvent.getMessage().equals("exchange")){
            getCourse();
        }
    }
}
