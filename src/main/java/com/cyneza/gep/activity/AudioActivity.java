/*
 * Streams a list of audio tracks through one MediaPlayer, starting at a random track and reporting
 * each track that starts loading. getDetail requests a study list, getVideoDetailSuccess collects
 * its video IDs into videoIds, and getAudio sends them. getAudioSuccess then picks a start index,
 * starts the CD animation and calls initMedia, whose prepared listener starts playback and the
 * progress thread. The field position indexes both audioEntityList and records, so the two lists
 * are taken to line up by index. The progress thread posts the player position to handler about
 * every 100 ms, and that updates the SeekBar. isStop, thread and handler are the state shared
 * between the main thread and that loop.
 */
package com.cyneza.gep.activity;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.AudioContract;
import com.cyneza.gep.contract.UploadReportContract;
import com.cyneza.gep.contract.VideoStudyDetailContract;
import com.cyneza.gep.entity.AudioDetailEntity;
import com.cyneza.gep.entity.AudioEntity;
import com.cyneza.gep.entity.VideoStudyListDetailEntity;
import com.cyneza.gep.entity.VideoStudyListEntity;
import com.cyneza.gep.presenter.AudioPresenterImpl;
import com.cyneza.gep.presenter.UploadReportPresenterImpl;
import com.cyneza.gep.presenter.VideoStudyDetailPresenterImpl;
import com.cyneza.gep.utils.RandomUntil;
import com.cyneza.gep.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioActivity extends BaseActivity implements VideoStudyDetailContract.View, AudioContract.View, UploadReportContract.View {
    @BindView(R.id.iv_back) public ImageView iv_back;
    @BindView(R.id.iv_cd) public ImageView iv_cd;
    @BindView(R.id.iv_cd_control) public ImageView iv_cd_control;
    @BindView(R.id.iv_prev) public ImageView iv_prev;
    @BindView(R.id.iv_play) public ImageView iv_play;
    @BindView(R.id.iv_next) public ImageView iv_next;
    @BindView(R.id.progress) public SeekBar progress;

    /**
     * Created and attached in initPresenter, and detached in onDestroy only when non-null.
     */
    public VideoStudyDetailPresenterImpl videoStudyDetailPresenter;
    public AudioPresenterImpl audioPresenter;
    public UploadReportPresenterImpl uploadReportPresenter;

    /**
     * Stays null until the first non-empty audio list arrives. audioPlay, prev and next only pause
     * or resume the player while it is non-null, so before then a play tap changes just the icon.
     */
    public ObjectAnimator mAnimator_cd;
    public MediaPlayer mediaPlayer;

    /**
     * Raw list of each record's video ID, in the same order as records. It is sent as the
     * "videoIds" parameter.
     */
    public List videoIds = new ArrayList();
    public List<AudioEntity> audioEntityList = new ArrayList<>();

    /**
     * Index of the current track, used in both audioEntityList and records.
     */
    public int position;
    public List<VideoStudyListDetailEntity> records = new ArrayList<>();

    /**
     * Set by stopThread and cleared by initMedia. The progress loop returns once it reads true.
     */
    public boolean isStop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);
        initView();
        initPresenter();
        getDetail();
        // The loading view stays up until a track is prepared, a load fails or there is nothing
        // to play.
        loadingView.show();
    }


    /**
     * 初始化presenter
     */
    private void initPresenter() {
        videoStudyDetailPresenter = new VideoStudyDetailPresenterImpl(this);
        videoStudyDetailPresenter.attachView(this);
        audioPresenter = new AudioPresenterImpl(this);
        audioPresenter.attachView(this);
        uploadReportPresenter = new UploadReportPresenterImpl(this);
        uploadReportPresenter.attachView(this);
    }

    /**
     * 获取随机数
     */
    private int initRandom(int number){
        // getAudioSuccess already passes size - 1, the last index, which getNum includes.
        return RandomUntil.getNum(number);
    }

    /**
     * 获取列表
     */
    private void getDetail(){
        // These request values are fixed. The same type, 94, is sent again with each report in
        // uploadReport.
        Map<String, Object> map = new HashMap<>();
        map.put("type",94);
        map.put("goodsId",219);
        map.put("size", 500);
        videoStudyDetailPresenter.getVideoDetail(map);
    }

    /**
     * 获取音频
     */
    private void getAudio(){
        Map<String, Object> map = new HashMap<>();
        map.put("videoIds",videoIds);
        audioPresenter.getAudio(map);
    }

    /**
     * 上报记录
     */
    private void uploadReport(String periodId){
        Map<String, Object> map = new HashMap<>();
        map.put("studentId",getStuId());
        // Integer.parseInt throws NumberFormatException for a period ID that is not a whole
        // number, before any report is sent.
        map.put("contentId",Integer.parseInt(periodId));
        map.put("type",94);
        uploadReportPresenter.uploadReport(map);
    }

    /**
     * 初始化媒体播放器
     */
    private void initMedia(String audio_url) {
        //播放音频
        isStop = false;
        // prev and next paused the animator and tilted the arm to -24 degrees. This undoes both
        // for the new track.
        if (mAnimator_cd != null){
            mAnimator_cd.resume();
            setRotate(0f);
        }
        // reset() returns the player to the idle state. MediaPlayer accepts setDataSource only in
        // that state, and it throws IllegalStateException on a player that was already prepared or
        // playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(audio_url);
            // prepareAsync() does not hold the main thread; the prepared listener set in initView
            // starts the track, and the loading view keeps taps away until then. On IOException
            // nothing starts and the error is shown.
            loadingView.show();
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            loadingView.dismiss();
            ToastUtil.getToastUtil(this).showToast(getString(R.string.request_fail));
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                // The SeekBar range is the duration in milliseconds, the same unit as
                // getCurrentPosition and seekTo. A 3-minute track gives a maximum of 180000.
                progress.setMax(mediaPlayer.getDuration());
                // Each track starts a new progress thread, and the one before it ends. isStop was
                // cleared in initMedia so the new loop keeps running.
                goThread();
                Glide.with(AudioActivity.this).load(R.mipmap.cd_start).into(iv_play);
                loadingView.dismiss();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Advancing here reuses next(), so the last track wraps around to the first one.
                next();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // A track that fails to load or play takes the loading view away and shows the
                // error. Returning true marks the error as handled, so MediaPlayer does not go on
                // to call the completion listener.
                loadingView.dismiss();
                ToastUtil.getToastUtil(AudioActivity.this).showToast(getString(R.string.request_fail));
                return true;
            }
        });

        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // The fromUser check matters because progress.setProgress from the handler
                    // also triggers this callback, with fromUser false. Without the check, every
                    // 100 ms update would seek the player.
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * CD动画
     */
    private void initAnimator() {
        // One full turn every 10000 ms, repeated forever from 0 degrees, at constant speed because
        // of the linear interpolator. pause() and resume() keep the angle it has reached.
        mAnimator_cd = ObjectAnimator.ofFloat(iv_cd, "rotation", 0f, 360f);
        mAnimator_cd.setDuration(10000);
        mAnimator_cd.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator_cd.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator_cd.setInterpolator(new LinearInterpolator());
        mAnimator_cd.start();
    }

    /**
     * 返回
     */
    @OnClick(R.id.lin_back)
    public void back() {
        // A null handler makes the progress loop stop posting, because it checks handler before
        // each send.
        handler = null;
        finish();
    }

    /**
     * 播放、暂停
     */
    @OnClick({R.id.iv_play,R.id.iv_cd_control})
    public void audioPlay(){
        // Whether to pause or resume comes from the player's own state, not from any field.
        if (mediaPlayer.isPlaying()){
            Glide.with(this).load(R.mipmap.cd_pause).into(iv_play);
            if (mAnimator_cd != null){
                mAnimator_cd.pause();
                mediaPlayer.pause();
                setRotate(-24f);
            }
        }else {
            Glide.with(this).load(R.mipmap.cd_start).into(iv_play);
            if (mAnimator_cd != null){
                mAnimator_cd.resume();
                mediaPlayer.start();
                setRotate(0f);
            }
        }
    }

    /**
     * 设置转动的角度
     */
    private void setRotate(float rotate){
        // The arm turns about a point at 81.6% of its width and 7.9% of its height. Before layout
        // the width and height are 0, so the pivot falls at the view's corner.
        iv_cd_control.setPivotX(iv_cd_control.getWidth() * 0.816f);
        iv_cd_control.setPivotY(iv_cd_control.getHeight() * 0.079f);
        iv_cd_control.setRotation(rotate);
    }

    @OnClick(R.id.iv_prev)
    public void prev(){
        // With an empty list, a tap does nothing.
        if (audioEntityList.size() > 0){
            Glide.with(this).load(R.mipmap.cd_pause).into(iv_play);
            if (mAnimator_cd != null){
                mAnimator_cd.pause();
                mediaPlayer.pause();
                setRotate(-24f);
            }
            // A new Handler made on the main thread runs this 200 ms later on the main thread. The
            // pause icon and the tilted arm therefore show before the next track loads.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // A screen left within the 200 ms has released its player.
                    if (isDestroyed()){
                        return;
                    }
                    // Going back wraps around. With 5 tracks, position 0 becomes 4; otherwise it
                    // steps down by one.
                    if (position == 0){
                        position = audioEntityList.size() - 1;
                        // Only the first play info entry of a track is used. Its URL comes from
                        // getPlayURL.
                        initMedia(audioEntityList.get(position).getPlayInfoList().get(0).getPlayURL());
                    }else {
                        position--;
                        initMedia(audioEntityList.get(position).getPlayInfoList().get(0).getPlayURL());
                    }
                    /**
                     * 上报
                     */
                    uploadReport(records.get(position).getPeriodId());
                }

            }, 200);
        }
    }

    @OnClick(R.id.iv_next)
    public void next(){
        if (audioEntityList.size() > 0){
            Glide.with(this).load(R.mipmap.cd_pause).into(iv_play);
            if (mAnimator_cd != null){
                mAnimator_cd.pause();
                mediaPlayer.pause();
                setRotate(-24f);
            }
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // A screen left within the 200 ms has released its player.
                    if (isDestroyed()){
                        return;
                    }
                    // Going forward wraps around. With 5 tracks, position 4 becomes 0; otherwise
                    // it steps up by one. The report always uses the new position.
                    if (position == audioEntityList.size() - 1){
                        position = 0;
                        initMedia(audioEntityList.get(0).getPlayInfoList().get(0).getPlayURL());
                        /**
                         * 上报
                         */
                        uploadReport(records.get(position).getPeriodId());
                    }else {
                        position++;
                        initMedia(audioEntityList.get(position).getPlayInfoList().get(0).getPlayURL());
                        /**
                         * 上报
                         */
                        uploadReport(records.get(position).getPeriodId());
                    }

                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel() stops the endless rotation, so the animator no longer updates iv_cd.
        if (mAnimator_cd != null){
            mAnimator_cd.cancel();
        }
        // The progress thread is stopped first, as it reads the player. After release() the
        // player cannot be used again, so nothing may reach initMedia after this point.
        stopThread();
        handler = null;
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        // The presenters are detached last, after the player has been released.
        if (videoStudyDetailPresenter != null){
            videoStudyDetailPresenter.detachView();
        }
        if (audioPresenter != null){
            audioPresenter.detachView();
        }
        if (uploadReportPresenter != null){
            uploadReportPresenter.detachView();
        }
    }

    @Override
    public void getVideoDetailSuccess(VideoStudyListEntity videoStudyListEntity) {
        // An empty result requests no audio and takes the loading view away.
        if (videoStudyListEntity.getRecords().size()>0){
            // The records list from the server replaces the field. Its order sets which period ID
            // goes with each audio index.
            records = videoStudyListEntity.getRecords();
            for (VideoStudyListDetailEntity videoStudyListDetailEntity:records) {
                videoIds.add(videoStudyListDetailEntity.getVideoId());
            }
            getAudio();
        }else {
            loadingView.dismiss();
        }
    }

    @Override
    public void getVideoDetailFail(String error) {
        loadingView.dismiss();
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public void getAudioSuccess(List<AudioEntity> audioEntityList) {
        // An empty audio list plays nothing and takes the loading view away.
        if (audioEntityList.size() > 0){
            // The new list replaces the field that prev, next and the position logic read from.
            this.audioEntityList = audioEntityList;
            // The start index is random across the whole list. With 3 tracks it passes 2, which
            // gives an index from 0 to 2.
            position = initRandom(audioEntityList.size() - 1);
            // The animator is made before initMedia. initMedia's resume call and audioPlay both
            // need it to be non-null.
            initAnimator();
            initMedia(audioEntityList.get(position).getPlayInfoList().get(0).getPlayURL());
            /**
             * 上报
             */
            uploadReport(records.get(position).getPeriodId());
        }else {
            loadingView.dismiss();
        }
    }

    @Override
    public void getAudioFail(String error) {
        loadingView.dismiss();
        ToastUtil.getToastUtil(this).showToast(error);
    }

    /**
     * The result of a report is ignored; neither success nor failure changes the screen.
     */
    @Override
    public void uploadReportSuccess() {

    }

    @Override
    public void uploadReportFail(String error) {

    }

    @Override
    public String getToken() {
        // Answers the contracts' token request with the access token from getAccessToken().
        return getAccessToken();
    }

    /**
     * 进度线程
     */
    public Thread thread;
    /**
     * 音乐线程实现
     */
    public class MuiscThread implements Runnable {

        @Override
        public void run() {
            // Polls every 100 ms and posts the current position in milliseconds as the message's
            // what field. The loop ends once isStop is set, the player reference is null or a
            // newer thread has taken its place.
            while (true) {
                // After goThread replaces thread, an older loop returns on its next pass. That way
                // one track's loop does not outlive the next.
                if (mediaPlayer == null || isStop || thread != Thread.currentThread()) {
                    return;
                }
                try {
                    // An interrupt from stopThread wakes the sleep early. The exception is only
                    // printed, and the next check sees isStop and returns.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null && handler != null)
                    handler.sendEmptyMessage(mediaPlayer.getCurrentPosition());
            }
        }
    }
    /**
     * 开启进度线程
     */
    public void goThread() {
        // Each call starts a fresh thread. Assigning it to thread is what retires the previous
        // loop.
        thread = new Thread(new MuiscThread());
        thread.start();
    }
    /**
     * 停止进度线程
     */
    private void stopThread(){
        // isStop is set before the interrupt, so the woken loop exits on its next check and does
        // not post again. thread is cleared only when it was still alive.
        isStop = true;
        if(thread != null && thread.isAlive()){
            thread.interrupt();
            thread = null;
        }
    }
    /**
     * Made at field initialisation on the main thread with the no-argument constructor, so
     * handleMessage runs on the main thread. That lets it touch the SeekBar, though messages come
     * from the background loop.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Updating the bar here calls onProgressChanged with fromUser false, which does not
            // seek.
            progress.setProgress(msg.what);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the base back handling. Clearing handler stops any further progress
        // posts.
        handler = null;
    }

}
