/*
 * Four presenters are each attached to this activity as their view and run as a chain of
 * callbacks. getVideoSuccess takes the goodsId and asks for the period list, getVideoDetailSuccess
 * builds the list adapter, and a tap on an unlocked row asks for its play URL. getAudioSuccess
 * then plays that URL and sends the learn record, with the field playing carrying the tapped
 * period from the URL request to the report. Failures of the first three requests show a toast,
 * while the report's result is ignored.
 */
package com.cyneza.gep.activity;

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
import com.cyneza.gep.R;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.course.CourseDetailAdapter;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.AudioContract;
import com.cyneza.gep.contract.UploadReportContract;
import com.cyneza.gep.contract.VideoStudyContract;
import com.cyneza.gep.contract.VideoStudyDetailContract;
import com.cyneza.gep.entity.AudioEntity;
import com.cyneza.gep.entity.VideoStudyEntity;
import com.cyneza.gep.entity.VideoStudyListDetailEntity;
import com.cyneza.gep.entity.VideoStudyListEntity;
import com.cyneza.gep.presenter.AudioPresenterImpl;
import com.cyneza.gep.presenter.UploadReportPresenterImpl;
import com.cyneza.gep.presenter.VideoStudyDetailPresenterImpl;
import com.cyneza.gep.presenter.VideoStudyPresenterImpl;
import com.cyneza.gep.utils.ToastUtil;
import com.cyneza.gep.view.GepVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Foreign-teacher video course, opened from MainActivity. It loads the video commodity
 * (gep/app/commodity/media), then its periods (gep/app/period). Tapping an unlocked period fetches
 * its play URL (gep/media/play/info, as AudioActivity does), plays it in the GepVideo on top and
 * reports the period as studied.
 */
public class CourseDetailActivity extends BaseActivity implements VideoStudyContract.View, VideoStudyDetailContract.View, AudioContract.View, UploadReportContract.View {

    /**
     * Period and learn-record type of videos (audio is 94).
     */
    public static final int TYPE_VIDEO = 95;

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;

    /**
     * Also handed to the list adapter; stopped in onDestroy.
     */
    @BindView(R.id.videoPlayer)
    public GepVideo videoPlayer;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    public VideoStudyPresenterImpl videoStudyPresenter;
    public VideoStudyDetailPresenterImpl videoStudyDetailPresenter;
    public AudioPresenterImpl audioPresenter;
    public UploadReportPresenterImpl uploadReportPresenter;

    /**
     * The period whose play URL was asked for last; it is reported once the URL arrives.
     */
    public VideoStudyListDetailEntity playing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // Views must be bound before initStatusBar and initView use them.
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
        // Presenters must exist before getVideo sends the first request.
        initPresenter();
        getVideo();
    }

    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.foreign_course);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // Each presenter is made with this context and attached to this activity as its view, so
        // its callbacks land in the methods below.
        videoStudyPresenter = new VideoStudyPresenterImpl(this);
        videoStudyPresenter.attachView(this);
        videoStudyDetailPresenter = new VideoStudyDetailPresenterImpl(this);
        videoStudyDetailPresenter.attachView(this);
        audioPresenter = new AudioPresenterImpl(this);
        audioPresenter.attachView(this);
        uploadReportPresenter = new UploadReportPresenterImpl(this);
        uploadReportPresenter.attachView(this);
    }

    /**
     * 获取视频课程
     */
    private void getVideo() {
        Map<String, Object> map = new HashMap<>();
        // The same type 95 is sent in all three requests that carry a type here: commodity, period
        // list and report.
        map.put("type", TYPE_VIDEO);
        videoStudyPresenter.getVideo(map);
    }

    /**
     * 获取课时列表
     */
    private void getDetail(Integer goodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", TYPE_VIDEO);
        map.put("goodsId", goodsId);
        // A single request with size 500. No further page is asked for, so the list holds only
        // what this response returns.
        map.put("size", 500);
        videoStudyDetailPresenter.getVideoDetail(map);
    }

    /**
     * 获取播放地址
     */
    private void getPlayUrl(VideoStudyListDetailEntity period) {
        // Set before the request. If a second row is tapped before the first URL arrives, the
        // report names the second period.
        playing = period;
        List<Object> videoIds = new ArrayList<>();
        // The request takes a list of ids; here it holds one.
        videoIds.add(period.getVideoId());
        Map<String, Object> map = new HashMap<>();
        map.put("videoIds", videoIds);
        audioPresenter.getAudio(map);
    }

    /**
     * 上报记录
     */
    private void uploadReport(String periodId) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", getStuId());
        // periodId must be a decimal integer string, as Integer.parseInt throws otherwise.
        map.put("contentId", Integer.parseInt(periodId));
        map.put("type", TYPE_VIDEO);
        uploadReportPresenter.uploadReport(map);
    }

    private void initAdapter(List<VideoStudyListDetailEntity> records) {
        // The adapter gets the data, row layout, list view and player from this builder.
        new CourseDetailAdapter.Builder()
                .setContext(this)
                .setData(records)
                .setLayout(R.layout.list_course_detail)
                .setView(mRecyclerView)
                .setVideo(videoPlayer)
                .setItemClick(new OnItemClickListener<VideoStudyListDetailEntity>() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, VideoStudyListDetailEntity period, int position) {
                        // Same rule as the adapter's play/lock rows: only status 0 plays.
                        if (period.getPeriodInStudentStatus() == 0) {
                            getPlayUrl(period);
                        } else {
                            ToastUtil.getToastUtil(CourseDetailActivity.this).showToast(getString(R.string.course_locked_tip));
                        }
                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View view, VideoStudyListDetailEntity period, int position) {
                        // A long press is not consumed.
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
    public void getVideoSuccess(VideoStudyEntity videoStudyEntity) {
        // The commodity's goodsId selects whose periods are listed.
        getDetail(videoStudyEntity.getGoodsId());
    }

    @Override
    public void getVideoFail(String error) {
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public void getVideoDetailSuccess(VideoStudyListEntity videoStudyListEntity) {
        // Null records leave the list empty with no message.
        if (videoStudyListEntity.getRecords() != null) {
            initAdapter(videoStudyListEntity.getRecords());
        }
    }

    @Override
    public void getVideoDetailFail(String error) {
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public void getAudioSuccess(List<AudioEntity> audioEntityList) {
        // An empty answer plays nothing and reports nothing. Otherwise the first play URL of the
        // first entry is played, and then the period held in playing is reported.
        if (audioEntityList.size() > 0) {
            videoPlayer.play(audioEntityList.get(0).getPlayInfoList().get(0).getPlayURL());
            /**
             * 上报
             */
            uploadReport(playing.getPeriodId());
        }
    }

    @Override
    public void getAudioFail(String error) {
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public void uploadReportSuccess() {

    }

    @Override
    public void uploadReportFail(String error) {

    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the player stops and each presenter is detached. The
        // null checks cover a destroy that comes before initPresenter ran.
        super.onDestroy();
        videoPlayer.stop();
        if (videoStudyPresenter != null) {
            videoStudyPresenter.detachView();
        }
        if (videoStudyDetailPresenter != null) {
            videoStudyDetailPresenter.detachView();
        }
        if (audioPresenter != null) {
            audioPresenter.detachView();
        }
        if (uploadReportPresenter != null) {
            uploadReportPresenter.detachView();
        }
    }
}
