/*
 * Shows one student's study report. onCreate binds the views and fills the header from the "user"
 * Intent extra. It then attaches a ReportPresenterImpl and requests the report for the current
 * date. A successful result arrives in getReportSuccess, which rebuilds the calendar and the five
 * activity lists. Tapping a calendar day requests that day's report, which repeats the same cycle.
 * The five state flags record which sections came back non-null and decide whether the empty
 * placeholder is shown. The presenter is detached in onDestroy.
 */
package com.cyneza.gep.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.adapter.OnItemClickListener;
import com.cyneza.gep.adapter.report.CalendarAdapter;
import com.cyneza.gep.adapter.report.StudyAudioAdapter;
import com.cyneza.gep.adapter.report.StudyBookAdapter;
import com.cyneza.gep.adapter.report.StudyGameAdapter;
import com.cyneza.gep.adapter.report.StudyLiveAdapter;
import com.cyneza.gep.adapter.report.StudyVideoAdapter;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.ReportContract;
import com.cyneza.gep.entity.StudyReportEntity;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.presenter.ReportPresenterImpl;
import com.cyneza.gep.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习报告界面
 */
public class StudyReportActivity extends BaseActivity implements ReportContract.View {
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView_live)
    public RecyclerView mRecyclerView_live;
    @BindView(R.id.mRecyclerView_video)
    public RecyclerView mRecyclerView_video;
    @BindView(R.id.mRecyclerView_audio)
    public RecyclerView mRecyclerView_audio;
    @BindView(R.id.mRecyclerView_game)
    public RecyclerView mRecyclerView_game;
    @BindView(R.id.mRecyclerView_book)
    public RecyclerView mRecyclerView_book;
    @BindView(R.id.tv_name_report)
    public TextView tv_name_report;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_sign)
    public TextView tv_sign;
    @BindView(R.id.lin_empty_study)
    public LinearLayout lin_empty_study;
    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;
    /**
     * Created in initPresenter and used by every getReport call, so it is null until onCreate has
     * run initPresenter.
     */
    public ReportPresenterImpl reportPresenter;
    public UserEntity userEntity;
    /**
     * Each flag is rewritten on every initAdapter call. A flag is true when its section is
     * non-null, even if that list is empty.
     */
    public boolean liveState = false;
    public boolean videoState = false;
    public boolean audioState = false;
    public boolean picState = false;
    public boolean gameState = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        // Order matters: initView must set userEntity and initPresenter must set reportPresenter
        // before getReport reads both.
        initView();
        initPresenter();
        // A null date makes getReport ask for the current date.
        getReport(null);
    }

    /**
     *  初始化界面数据
     */
    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.study_report);
        // If the "user" extra is absent, userEntity stays null and the header keeps its layout
        // defaults. getReport still needs a non-null userEntity.
        userEntity = (UserEntity) getIntent().getSerializableExtra("user");
        if(userEntity!=null){
            // A missing picture URL falls back to the bundled default icon.
            if (userEntity.getPictureUrl()!=null){
                Glide.with(this).load(userEntity.getPictureUrl()).into(iv_head);
            }else {
                Glide.with(this).load(R.mipmap.default_icon).into(iv_head);
            }
            if(userEntity.getEnglishName()!=null){
                // For example, an English name "Amy" gives "Amy的学习报告". A null name gives the plain
                // title.
                tv_name_report.setText(userEntity.getEnglishName() + "的学习报告");
            }else {
                tv_name_report.setText("学习报告");
            }

        }

    }

    private void initPresenter(){
        reportPresenter = new ReportPresenterImpl(this);
        reportPresenter.attachView(this);
    }

    /**
     * 请求指定日期的学习报告，date为空时取当天
     * @param date
     */
    private void getReport(String date) {
        // The request map carries studentId and dateTime. dateTime is either the caller's string
        // or the current Date formatted by getTime.
        Map<String, Object> map = new HashMap<>();
        map.put("studentId",userEntity.getId());
        if (date!=null){
            map.put("dateTime", date);
        }else {
            map.put("dateTime", getTime(new Date()));
        }
        reportPresenter.getReport(map);
    }

    /**
     *  初始化Adapter
     */
    final private void initAdapter(final StudyReportEntity studyReportEntity){
        // The day count is taken directly from signRecord and inserted into the sign-in sentence.
        tv_sign.setText("今天是宝贝学习打卡的第"+studyReportEntity.getSignRecord()+"天，来看看他都做了哪些练习吧~");
        // The calendar is built from timeList. Its click handler indexes back into this same
        // timeList by position, so positions must match the list order.
        new CalendarAdapter.Builder().setContext(this).setData(studyReportEntity.getTimeList()).setLayout(R.layout.study_report_calendar).setView(mRecyclerView)
                .setItemClick(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                        // The clicked day's timeStr becomes the dateTime of a new request. Its
                        // response calls initAdapter again and replaces every list.
                        String date = studyReportEntity.getTimeList().get(position).getTimeStr();
                        getReport(date);
                    }
                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                }).build();
        if(studyReportEntity.getLive()!=null){
            liveState = true;
            new StudyLiveAdapter.Builder().setContext(this).setData(studyReportEntity.getLive()).setLayout(R.layout.study_report_list).setView(mRecyclerView_live)
                    .build();
        }else {
            // A null section still gets an adapter with an empty list, so the RecyclerView no
            // longer shows the previous day's items.
            liveState = false;
            new StudyLiveAdapter.Builder().setContext(this).setData(new ArrayList<>()).setLayout(R.layout.study_report_list).setView(mRecyclerView_live)
                    .build();
        }
        if(studyReportEntity.getVideo()!=null){
            videoState = true;
            new StudyVideoAdapter.Builder().setContext(this).setData(studyReportEntity.getVideo()).setLayout(R.layout.study_report_video_list).setView(mRecyclerView_video)
                    .build();
        }else {
            videoState = false;
            new StudyVideoAdapter.Builder().setContext(this).setData(new ArrayList<>()).setLayout(R.layout.study_report_video_list).setView(mRecyclerView_video)
                    .build();
        }
        if(studyReportEntity.getAudio()!=null){
            audioState = true;
            // Only the first audio entry, when there is one, is passed to the adapter, so the audio
            // list shows at most one item.
            List lis = new ArrayList<>();
            // An audio list that is present but empty produces an empty adapter, yet audioState
            // stays true.
            if (studyReportEntity.getAudio().size() > 0){
                lis.add(studyReportEntity.getAudio().get(0));
            }
            new StudyAudioAdapter.Builder().setContext(this).setData(lis).setLayout(R.layout.study_report_audio_list).setView(mRecyclerView_audio)
                    .build();
        }else {
            audioState = false;
            new StudyAudioAdapter.Builder().setContext(this).setData(new ArrayList<>()).setLayout(R.layout.study_report_audio_list).setView(mRecyclerView_audio)
                    .build();
        }
        if(studyReportEntity.getGame()!=null){
            gameState = true;
            new StudyGameAdapter.Builder().setContext(this).setData(studyReportEntity.getGame()).setLayout(R.layout.study_report_game_list).setView(mRecyclerView_game)
                    .build();
        }else {
            gameState = false;
            new StudyGameAdapter.Builder().setContext(this).setData(new ArrayList<>()).setLayout(R.layout.study_report_game_list).setView(mRecyclerView_game)
                    .build();
        }
        if (studyReportEntity.getPicture_book()!=null){
            picState = true;
            new StudyBookAdapter.Builder().setContext(this).setData(studyReportEntity.getPicture_book()).setLayout(R.layout.study_report_book_list).setView(mRecyclerView_book)
                    .build();
        }else {
            picState = false;
            new StudyBookAdapter.Builder().setContext(this).setData(new ArrayList<>()).setLayout(R.layout.study_report_book_list).setView(mRecyclerView_book)
                    .build();
        }
        // The placeholder appears only when all five sections were null. INVISIBLE hides it but
        // keeps its space in the layout.
        if (!liveState && !videoState && !audioState && !picState && !gameState) {
            lin_empty_study.setVisibility(View.VISIBLE);
        }else {
            lin_empty_study.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.iv_back})
    public void back() {
       finish();
    }

    @Override
    public void getReportSuccess(StudyReportEntity result) {
        // Every successful response, the first one or a calendar click, rebuilds all adapters from
        // this entity.
        initAdapter(result);
    }

    @Override
    public void getReportFail(String message) {
        // A failure only shows the message. The lists built from the last successful report stay
        // on screen.
        ToastUtil.getToastUtil(this).showToast(message);
    }

    @Override
    public String getToken() {
        // Supplies the presenter with the access token held by BaseActivity.
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach initPresenter.
        if (reportPresenter!=null){
            reportPresenter.detachView();
        }
    }
}
