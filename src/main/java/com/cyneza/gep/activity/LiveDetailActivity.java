/*
 * Shows the lessons of one course and routes a tapped lesson by its live status. onCreate binds
 * the views, reads the course from the intent, attaches a presenter and asks it for the lessons
 * using the course's goods id and the student id. The presenter replies through getLiveSuccess or
 * getLiveFail, and only a non-null success builds the list. The presenter is attached in onCreate,
 * detached in onDestroy, and reads the access token through getToken.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.PlayBackActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.course.LiveDetailAdapter;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.LiveContract;
import com.cyneza.gep.entity.CourseDetailEntity;
import com.cyneza.gep.entity.LiveDetailEntity;
import com.cyneza.gep.live.GiraffeLiveActivity;
import com.cyneza.gep.presenter.LivePresenterImpl;
import com.cyneza.gep.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lessons of the course passed in as "course" (from CourseAdapter). A replay opens its page in
 * PlayBackActivity ("webUrl"); a lesson that is live opens GiraffeLiveActivity to join the class.
 */
public class LiveDetailActivity extends BaseActivity implements LiveContract.View {

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Created and attached in initPresenter; onDestroy detaches it.
     */
    public LivePresenterImpl livePresenter;

    /**
     * Set from the intent in initView and read by getLive, so initView has to run before getLive.
     */
    public CourseDetailEntity course;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // Must come before initStatusBar, because mStatusBar is only filled by this binding.
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
        initPresenter();
        // Runs last because it needs both course and livePresenter, set by the two calls above.
        getLive();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        // The launching intent must carry a CourseDetailEntity under "course"; without it course
        // is null and the next line throws.
        course = (CourseDetailEntity) getIntent().getSerializableExtra("course");
        tv_title.setText(course.getCourseName());
    }

    private void initPresenter() {
        livePresenter = new LivePresenterImpl(this);
        livePresenter.attachView(this);
    }

    private void getLive() {
        // Keys "goodsId" and "studentId" carry the course's goods id and getStuId's value.
        Map<String, Object> param = new HashMap<>();
        param.put("goodsId", course.getGoodsId());
        param.put("studentId", getStuId());
        livePresenter.getLive(param);
    }

    private void initAdapter(List<LiveDetailEntity> lessons) {
        // Called on each successful load; the builder is given this activity, the lessons, the row
        // layout, the RecyclerView and the click handler below.
        new LiveDetailAdapter.Builder()
                .setContext(this)
                .setData(lessons)
                .setLayout(R.layout.list_live_detail)
                .setView(mRecyclerView)
                .setItemClick(new OnItemClickListener<LiveDetailEntity>() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, LiveDetailEntity lesson, int position) {
                        // -1 opens the replay URL, 0 opens the live screen with no extras, 1 shows
                        // the not-started toast; any other status makes the tap do nothing.
                        switch (lesson.getLiveStatus()) {
                            case -1:
                                //回放
                                Intent intent = new Intent(LiveDetailActivity.this, PlayBackActivity.class);
                                intent.putExtra("webUrl", lesson.getPlaybackUrl());
                                startActivity(intent);
                                break;
                            case 0:
                                //正在直播: the live-class screen asks for the room code and name
                                startActivity(new Intent(LiveDetailActivity.this, GiraffeLiveActivity.class));
                                break;
                            case 1:
                                //未直播
                                ToastUtil.getToastUtil(LiveDetailActivity.this).showToast(getString(R.string.live_not_start_tip));
                                break;
                        }
                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View view, LiveDetailEntity lesson, int position) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                })
                .build();
    }

    @OnClick(R.id.lin_back)
    public void back() {
        finish();
    }

    @Override
    public void getLiveSuccess(List<LiveDetailEntity> liveDetailEntities) {
        // A null list leaves the RecyclerView as it was, with no toast shown.
        if (liveDetailEntities != null) {
            initAdapter(liveDetailEntities);
        }
    }

    @Override
    public void getLiveFail(String errMsg) {
        // The presenter's error text is shown to the user unchanged.
        ToastUtil.getToastUtil(this).showToast(errMsg);
    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that never reached initPresenter.
        if (livePresenter != null) {
            livePresenter.detachView();
        }
    }
}
