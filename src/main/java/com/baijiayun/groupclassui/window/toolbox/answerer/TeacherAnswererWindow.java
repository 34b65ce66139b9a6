/*
 * Drives the teacher's side of an in-class answer sheet: the teacher sets up a multiple-choice or
 * two-option judgement question, publishes it, watches live counts, then reviews a result chart
 * and a per-student list. Four panels are stacked in one container, and each panel's child index
 * equals its status constant, so changeWindow switches panels just by hiding one index and showing
 * another. Publishing, ending and revoking only send requests to the toolbox view model; the
 * start, update, end and pull-result observables subscribed in init are what actually move the
 * window between panels and refresh it. The panels share state through lpAnswerModel,
 * currentWindowStatus, checkList, isRight/isWrong, isJudgement and hasSetRightAnswer. A one-second
 * timer counts the remaining seconds down and requests an end when it reaches zero.
 */
package com.baijiayun.groupclassui.window.toolbox.answerer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.drawable.DrawableBuilder;
import com.baijiayun.groupclassui.drawable.StateListDrawableBuilder;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.widget.barchart.AnswererBarChart;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserAnswerDetail;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Extends BaseWindow, which supplies the root view, the $ query on it and iRouter; every router
 * call here goes through the live room's toolbox or online-user view models.
 */
public class TeacherAnswererWindow extends BaseWindow {

    /**
     * Bounds in minutes for the countdown field; publish turns the field into seconds by
     * multiplying by 60.
     */
    public static final int TIME_MINUTE_MIN = 1;
    public static final int TIME_MINUTE_MAX = 999;
    /**
     * Range of visible multiple-choice options. All eight option items are always built, and
     * optionsCount only decides how many of them are shown.
     */
    public static final int OPTIONS_COUNT_MIN = 2;
    public static final int OPTIONS_COUNT_MAX = 8;
    public static final int OPTIONS_COUNT_DEFAULT = 4;
    /**
     * These values double as child indexes of ll_container, because init adds the four panels at
     * exactly these positions, so they must stay 0..3 and in this order.
     */
    public static final int STATUS_ANSWER_BEFORE = 0;
    public static final int STATUS_ANSWERING = 1;
    public static final int STATUS_ANSWERED = 2;
    public static final int STATUS_ANSWER_DETAIL = 3;
    public Context context;
    /**
     * The answer currently in progress or on display. It is replaced on every start, update and
     * result refresh, and it stays null until then when the one-argument constructor is used.
     */
    public LPAnswerModel lpAnswerModel;
    /**
     * mainQuery wraps the setup panel, optionsQuery the option editor, judgementQuery the
     * judgement editor, and answeringQuery the answering panel; answeringQuery is only assigned in
     * initAnsweringView, which the timer and update handlers rely on.
     */
    public QueryPlus mainQuery, optionsQuery, judgementQuery, answeringQuery;
    /**
     * Only keeps the last listener built in initItemView; each option item is bound to its own
     * instance.
     */
    public ClickListener clickListener;
    /**
     * Judgement presets of the form "left/right". Custom presets restored from the router are
     * inserted at index 1, and the last entry is the one showJudgementMenu treats as the
     * custom-edit choice.
     */
    public List<String> judgementTypes;
    /**
     * The dropdown's contents: judgementTypes minus the type currently shown.
     */
    public List<String> activeJudegementTypes;
    /**
     * One flag per option slot, eight after initItemView, true when that option is marked correct;
     * slot i stands for the letter (char) (65 + i), so slot 0 is 'A'.
     */
    public List<Boolean> checkList;
    public EditText etRemark, etCountDown;
    /**
     * isFirstInit makes initAnsweringView subscribe to the end and revoke buttons only once, since
     * those views survive every rebuild.
     */
    public boolean isJudgement, isCustomEdit, isFirstInit;
    /**
     * isRight and isWrong are kept mutually exclusive: each click handler flips its own flag and
     * clears the other.
     */
    public boolean isRight; //是否对
    public boolean isWrong;
    /**
     * Recomputed by checkOptionsSettingAnswer from checkList; it gates publishing a
     * multiple-choice question.
     */
    public boolean hasSetRightAnswer; //是否设置了正确答案
    public int optionsCount;
    public int currentWindowStatus;
    /**
     * Remaining seconds, decremented by the timer.
     */
    public long duration;
    /**
     * Set from the end event's timeEnd and compared with timeStart to get the time used.
     */
    public long endTimeMillis;
    public CompositeDisposable disposables;
    public Disposable timeDisposable;
    /**
     * Replaced wholesale on each pull result and keyed by answer id.
     */
    public Map<Object, LPAnswerRecordModel> recordMap; //请求拉取作答详情数据
    public AnswererDetailAdapter detailAdapter;

    public TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the remark length over 50; for example, 12 characters gives "12/50".
            mainQuery.id(R.id.tv_remark_count).text(String.valueOf(s.length()).concat("/50"));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TextWatcher countDownWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is rewritten to the minimum, and that setText runs this watcher again
            // with "1". The parse below then fails on the empty string, and the catch block
            // applies the same reset.
            if (TextUtils.isEmpty(s)) {
                etCountDown.setText(String.valueOf(TIME_MINUTE_MIN));
            }
            try {
                int countdown = Integer.parseInt(s.toString().trim());
                // A parsed value such as 0 is rewritten to 1, which re-enters this watcher with
                // the new text.
                if (countdown < TIME_MINUTE_MIN) {
                    etCountDown.setText(String.valueOf(TIME_MINUTE_MIN));
                }
                // Minus is disabled at 1 or below (a value below 1 was just rewritten to 1) and plus
                // at exactly TIME_MINUTE_MAX (999), so the buttons alone cannot leave the 1..999 range.
                mainQuery.id(R.id.iv_sub).enable(countdown > TIME_MINUTE_MIN);
                mainQuery.id(R.id.iv_add).enable(countdown != TIME_MINUTE_MAX);

            } catch (NumberFormatException e) {
                // Non-numeric text, or a number too large for an int, falls back to 1 with the
                // minus button disabled.
                e.printStackTrace();
                etCountDown.setText(String.valueOf(TIME_MINUTE_MIN));
                mainQuery.id(R.id.iv_sub).enable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Starts on the setup panel with no answer in progress.
     */
    public TeacherAnswererWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * The model must be stored before init, because init uses it to open directly on the answering
     * panel.
     */
    public TeacherAnswererWindow(Context context, LPAnswerModel lpAnswerModel) {
        super(context);
        this.context = context;
        this.lpAnswerModel = lpAnswerModel;
        init();
    }

    /**
     * Order matters: the four panels must sit at indexes 0..3 before initQuestionView and
     * changeWindow run, because both look panels up by child index.
     */
    private void init() {

        disposables = new CompositeDisposable();
        isFirstInit = true;
        optionsCount = OPTIONS_COUNT_DEFAULT;
        judgementTypes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.judgementType)));
        try {
            // Custom judgement presets saved earlier under this window's router key. If the key
            // holds nothing or holds something other than a list, the exception is caught and only
            // the resource presets are kept. Inserting at 1 keeps the first resource entry first
            // and the custom-edit entry last.
            List<String> addJudgementTypes = (List<String>) iRouter.getObjectByKey(EventKey.TeacherAnswererWindow);
            judgementTypes.addAll(1, addJudgementTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activeJudegementTypes = new ArrayList<>();
        activeJudegementTypes.addAll(judgementTypes);

        LinearLayout llContainer = $.id(R.id.ll_container).view();

        // The 500 ms throttle stops a double tap from sending the end and destroy requests twice.
        disposables.add($.id(R.id.iv_close)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> closeWindow()));

        View questionView = View.inflate(context, R.layout.bjysc_window_answerer_question, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The index given here is the status constant, which is the invariant changeWindow depends
        // on.
        llContainer.addView(questionView, STATUS_ANSWER_BEFORE, layoutParams);

        View answeringView = View.inflate(context, R.layout.window_answerer_answering, null);
        TextView tvEnd = answeringView.findViewById(R.id.tv_end);
        tvEnd.setSelected(true);
        answeringView.setVisibility(View.GONE);
        llContainer.addView(answeringView, STATUS_ANSWERING, layoutParams);

        View answeredView = View.inflate(context, R.layout.window_answerer_result, null);
        answeredView.setVisibility(View.GONE);
        llContainer.addView(answeredView, STATUS_ANSWERED, layoutParams);

        View detailView = View.inflate(context, R.layout.bjy_group_window_answerer_detail, null);
        detailView.setVisibility(View.GONE);
        llContainer.addView(detailView, STATUS_ANSWER_DETAIL, layoutParams);

        initQuestionView(questionView);

        currentWindowStatus = STATUS_ANSWER_BEFORE;

        // A window opened for an answer already in progress skips the setup panel.
        if (lpAnswerModel != null) {
            initAnsweringView(lpAnswerModel);
            changeWindow(STATUS_ANSWERING);
        }

        disposables.add(
                iRouter.getLiveRoom()
                        .getToolBoxVM()
                        .getObservableOfAnswerStart()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(lpAnswererModel -> {

                            // A start event rebuilds the answering panel from the server's model;
                            // changeWindow ignores the switch if that panel is already showing.
                            initAnsweringView(lpAnswererModel);
                            changeWindow(STATUS_ANSWERING);
                        }));

        disposables.add(
                iRouter.getLiveRoom()
                        .getToolBoxVM()
                        .getObservableOfAnswerEnd()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(lpAnswerEndModel -> {
                            // Every end event stops the local countdown. A revoke returns to setup
                            // only from the answering panel. A normal end records timeEnd before
                            // the result panel is built, because generateResultView reads it to
                            // compute the time used.
                            LPRxUtils.dispose(timeDisposable);
                            if (lpAnswerEndModel.isRevoke) { //撤销
                                if (currentWindowStatus == STATUS_ANSWERING) {
                                    reEdit();
                                }
                            } else {
                                if (currentWindowStatus == STATUS_ANSWERING) {
                                    endTimeMillis = lpAnswerEndModel.timeEnd;
                                    changeWindow(STATUS_ANSWERED);
                                    // Passes the stored model, not the end event, so the result
                                    // shows the counts from the last start or update.
                                    generateResultView(lpAnswerModel);
                                }
                            }
                        })
        );

        disposables.add(
                iRouter.getLiveRoom().getToolBoxVM()
                        .getObservableOfAnswerUpdate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(lpAnswererModel -> {
                            // Updates are routed by panel: live counts while answering, a redrawn
                            // chart once answered, and nothing on the setup or detail panels.
                            if (currentWindowStatus == STATUS_ANSWERING) {
                                changeAnsweringView(lpAnswererModel);
                            }
                            if (currentWindowStatus == STATUS_ANSWERED) {
                                generateResultView(lpAnswererModel);
                            }
                        })
        );

        disposables.add(
                iRouter.getLiveRoom()
                        .getToolBoxVM()
                        .getObservableOfAnswerPullRes()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(recordMap -> {
                            // If the detail list already exists, it is refreshed with the newly
                            // merged roster and records.
                            TeacherAnswererWindow.this.recordMap = recordMap;
                            if (detailAdapter != null) {
                                detailAdapter.setNewData(getAllDetailDatas());
                            }
                        })
        );
    }

    /**
     * Wires the setup panel: remark, countdown, show-answer switch, type tabs, publish and reset,
     * then builds both question editors.
     */
    private void initQuestionView(View view) {
        mainQuery = QueryPlus.with(view);

        etRemark = mainQuery.id(R.id.et_remark).view();
        etRemark.addTextChangedListener(remarkWatcher);

        etCountDown = mainQuery.id(R.id.et_countdown).view();
        // The default value is set before the watcher is attached, so it does not pass through the
        // watcher, and minus starts disabled because 1 is the minimum.
        etCountDown.setText(String.valueOf(TIME_MINUTE_MIN));
        mainQuery.id(R.id.iv_sub).enable(false);
        etCountDown.addTextChangedListener(countDownWatcher);

        Switch sw = mainQuery.id(R.id.sw_show_answer).view();
        // The multiple-choice tab starts selected, matching isJudgement's default of false.
        mainQuery.id(R.id.tv_options).view().setSelected(true);
        TextView tvShowAnswer = mainQuery.id(R.id.tv_show_answer).view();
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvShowAnswer.setSelected(isChecked);
        });

        disposables.add(mainQuery.id(R.id.iv_add)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> changeCountDown(true)));

        disposables.add(mainQuery.id(R.id.iv_sub)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> changeCountDown(false)));

        disposables.add(mainQuery.id(R.id.tv_publish)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> publish()));

        disposables.add(mainQuery.id(R.id.tv_reset)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> reset()));

        disposables.add(mainQuery.id(R.id.tv_options)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> chooseQuestionContentView(false)));
        disposables.add(mainQuery.id(R.id.tv_judgement)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> chooseQuestionContentView(true)));

        LinearLayout llOptionsContainer = mainQuery.id(R.id.ll_options_container).view();
        LinearLayout llJudgementContainer = mainQuery.id(R.id.ll_judgement_container).view();

        // Both editors are built up front; chooseQuestionContentView only toggles which container
        // is visible.
        generateOptionsView(llOptionsContainer);
        generateJudgementView(llJudgementContainer);
    }

    /**
     * Returns a new oval filled with the theme's product colour on each call, so every view gets
     * its own drawable instance.
     */
    private Drawable getJudgementDrawable(Context context) {
        return new DrawableBuilder()
                .oval()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .build();
    }

    //答题中界面
    private void initAnsweringView(LPAnswerModel lpAnswerModel) {

        // Start events or the constructor may supply no model; the panel is then left as it was.
        if (lpAnswerModel == null) {
            LPLogger.e("initAnsweringView lpAnswerModel is null");
            return;
        }

        // The countdown reads the model's duration in seconds; publish sets it to minutes × 60.
        duration = lpAnswerModel.duration;
        this.lpAnswerModel = lpAnswerModel;

        // The previous timer is disposed first, so a repeated start event never leaves two
        // countdowns decrementing duration.
        LPRxUtils.dispose(timeDisposable);
        // Ticks once per second, starting after one second. With duration 60, the first tick shows
        // 00:59 and the 60th shows 00:00. The 61st tick finds 0 and calls end(), which disposes
        // this timer.
        timeDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong -> {
                    if (duration <= 0) {
                        end();
                    }
                    if (duration > 0) {
                        duration--;
                        answeringQuery.id(R.id.tv_endtime_tip).text(context.getString(R.string.bjysc_answerer_endtime_countdown, getTimeString(duration)));
                    }
                }));

        LinearLayout llContainer = $.id(R.id.ll_container).view();
        // The answering panel is found by its status index, not by id.
        ViewGroup answeringView = (ViewGroup) llContainer.getChildAt(STATUS_ANSWERING);
        answeringQuery = QueryPlus.with(answeringView);
        answeringQuery.id(R.id.tv_remark).text(this.lpAnswerModel.getDescription());
        answeringQuery.id(R.id.tv_remark).visibility(TextUtils.isEmpty(this.lpAnswerModel.getDescription()) ? View.GONE : View.VISIBLE);
        // The initial label uses the full duration; for example, 300 seconds shows "05:00".
        answeringQuery.id(R.id.tv_endtime_tip).text(context.getString(R.string.bjysc_answerer_endtime_countdown, getTimeString(this.lpAnswerModel.duration)));
        answeringQuery.id(R.id.tv_submit_count).text(context.getString(R.string.bjysc_answerer_publish_submit_count, lpAnswerModel.userParticipateCount, lpAnswerModel.userSubmitCount));
        ViewGroup parentView = answeringQuery.id(R.id.ll_options_container).view();
        parentView.removeAllViews();
        // Without this flag, each new start would add another subscription to the same buttons,
        // and one tap would send several requests.
        if (isFirstInit) {
            isFirstInit = false;
            disposables.add(answeringQuery.id(R.id.tv_end)
                    .clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> end()));
            disposables.add(answeringQuery.id(R.id.tv_revoke)
                    .clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> revoke()));
        }
        List<LPAnswerSheetOptionModel> options = lpAnswerModel.options;
        int optionsCount = lpAnswerModel.options.size();

        if (lpAnswerModel.isJudgement()) { //判断题

            // A judgement answer must have exactly two options: index 0 is shown on the right side
            // and index 1 on the wrong side, the same order getJudgementOptionList publishes.
            if (lpAnswerModel.options == null || lpAnswerModel.options.size() != 2) {
                LPLogger.e("initAnsweringView options count onError");
                return;
            }
            View contentView = View.inflate(context, R.layout.layout_answerer_judgement, null);
            QueryPlus qs = QueryPlus.with(contentView);
            // Reuses the setup layout for judgement, hiding its editing controls and showing the
            // per-option counts instead.
            qs.id(R.id.ll_judgement_type).gone();
            qs.id(R.id.tv_setting_answer).gone();
            qs.id(R.id.tv_count_right).visible();
            qs.id(R.id.tv_count_wrong).visible();
            if (lpAnswerModel.options.get(0).isRight) {
                qs.id(R.id.iv_check_right).visible();
            }
            if (lpAnswerModel.options.get(1).isRight) {
                qs.id(R.id.iv_check_wrong).visible();
            }
            qs.id(R.id.tv_option_right).text(lpAnswerModel.options.get(0).text);
            qs.id(R.id.tv_option_wrong).text(lpAnswerModel.options.get(1).text);
            qs.id(R.id.tv_count_right).text(context.getString(R.string.bjysc_answerer_count, lpAnswerModel.options.get(0).selectedCount));
            qs.id(R.id.tv_count_wrong).text(context.getString(R.string.bjysc_answerer_count, lpAnswerModel.options.get(1).selectedCount));
            Drawable drawable = getJudgementDrawable(context);
            qs.id(R.id.iv_option_wrong).view().setBackground(drawable);
            qs.id(R.id.iv_option_right).view().setBackground(drawable);
            parentView.addView(contentView);
        } else {

            LinearLayout bottomLinearLayout = null;
            // Lays options out in rows of four, starting a new row whenever i % 4 == 0. Six
            // options, for example, give a row of four (A–D) and a row of two (E, F).
            // changeAnsweringView depends on this layout.
            for (int i = 0; i < optionsCount; i++) {
                LPAnswerSheetOptionModel optionModel = options.get(i);

                View itemView = View.inflate(context, R.layout.item_answerer_check_option, null);
                TextView tvOption = itemView.findViewById(R.id.tv_option);
                tvOption.setBackground(getOptionStateListDrawable(context));
                ImageView ivCheck = itemView.findViewById(R.id.iv_check);
                TextView tvCount = itemView.findViewById(R.id.tv_count);
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(context.getString(R.string.bjysc_answerer_count, optionModel.selectedCount));

                ivCheck.setVisibility(optionModel.isRight ? View.VISIBLE : View.INVISIBLE);
                tvOption.setText(optionModel.text);

                if (i % 4 == 0) {
                    bottomLinearLayout = new LinearLayout(context);
                    bottomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    bottomLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    containerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    parentView.addView(bottomLinearLayout, containerLayoutParams);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DisplayUtils.dip2px(context, 8);
                layoutParams.rightMargin = DisplayUtils.dip2px(context, 8);
                layoutParams.topMargin = DisplayUtils.dip2px(context, 4);
                // Never null here, because the first pass (i == 0) always creates a row.
                bottomLinearLayout.addView(itemView, layoutParams);
            }
        }
    }

    /**
     * Updates only the counts in the views that initAnsweringView built, without rebuilding them,
     * so it checks the expected child structure first: one child for judgement, one or two rows
     * for multiple choice.
     */
    private void changeAnsweringView(LPAnswerModel lpAnswerModel) {
        this.lpAnswerModel = lpAnswerModel;
        answeringQuery.id(R.id.tv_submit_count).text(context.getString(R.string.bjysc_answerer_publish_submit_count, lpAnswerModel.userParticipateCount, lpAnswerModel.userSubmitCount));
        ViewGroup parentView = answeringQuery.id(R.id.ll_options_container).view();

        if (this.lpAnswerModel.isJudgement()) {
            if (parentView.getChildCount() != 1) {
                LPLogger.w("changeAnsweringView parentView childCount onError");
                return;
            }
            View child = parentView.getChildAt(0);
            QueryPlus qs = QueryPlus.with(child);
            qs.id(R.id.tv_count_right).text(context.getString(R.string.bjysc_answerer_count, lpAnswerModel.options.get(0).selectedCount));
            qs.id(R.id.tv_count_wrong).text(context.getString(R.string.bjysc_answerer_count, lpAnswerModel.options.get(1).selectedCount));
        } else {
            int childCount = parentView.getChildCount();
            if (childCount == 0) {
                LPLogger.w("changeAnsweringView parentView childCount onError");
                return;
            }
            List<LPAnswerSheetOptionModel> options = lpAnswerModel.options;
            if (childCount > 2) {
                LPLogger.w("changeAnsweringView parentView childCount onError");
                return;
            }
            // Items in the first row map directly to option indexes. Second-row items are offset
            // by the first row's size, so with four items in row one, second-row position 1 is
            // option 5.
            ViewGroup linearLayout = (ViewGroup) parentView.getChildAt(0);
            for (int index = 0; index < linearLayout.getChildCount(); index++) {
                View child = linearLayout.getChildAt(index);
                TextView textView = child.findViewById(R.id.tv_count);
                textView.setText(context.getString(R.string.bjysc_answerer_count, options.get(index).selectedCount));
            }
            if (childCount == 2) {
                ViewGroup bottomLinearLayout = (ViewGroup) parentView.getChildAt(1);
                for (int index = 0; index < bottomLinearLayout.getChildCount(); index++) {
                    View child = bottomLinearLayout.getChildAt(index);
                    TextView textView = child.findViewById(R.id.tv_count);
                    textView.setText(context.getString(R.string.bjysc_answerer_count, options.get(linearLayout.getChildCount() + index).selectedCount));
                }
            }
        }

    }

    /**
     * Sends an end request flagged as a revoke; when the end event comes back with isRevoke set,
     * the handler in init returns to setup.
     */
    private void revoke() {
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerEnd(true, 0);
    }

    /**
     * Stops the local countdown at once; the switch to the result panel waits for the end event.
     */
    private void end() {
        LPRxUtils.dispose(timeDisposable);
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerEnd(false, 0);
    }

    //生成作答结果界面，收到更新时刷新结果数据
    private void generateResultView(LPAnswerModel lpAnswerModel) {
        // Also runs on every update while the result panel is showing, so all values below are
        // recomputed from the new model.
        this.lpAnswerModel = lpAnswerModel;

        LinearLayout llContainer = $.id(R.id.ll_container).view();
        View resultView = llContainer.getChildAt(STATUS_ANSWERED);
        QueryPlus r$ = QueryPlus.with(resultView);
        AnswererBarChart barChart = r$.id(R.id.barChart).view();

        r$.id(R.id.tv_remark).visibility(TextUtils.isEmpty(this.lpAnswerModel.getDescription()) ? View.GONE : View.VISIBLE);

        r$.id(R.id.tv_remark).text(this.lpAnswerModel.getDescription());
        // Time used in whole seconds: timeStart 1,000,000 and endTimeMillis 1,095,000 give 95
        // seconds, formatted by getTimeStringZN.
        r$.id(R.id.tv_use_time).text(getTimeStringZN((endTimeMillis - this.lpAnswerModel.timeStart) / 1000));

        r$.id(R.id.tv_publish_count).text(context.getString(R.string.bjysc_answerer_publish_count, this.lpAnswerModel.userParticipateCount));
        // The adapter is created in generateDetailView before the panel is shown;
        // notifyDataSetChanged then redraws it with the current list.
        r$.id(R.id.tv_detail).clicked(v -> {
            generateDetailView();
            changeWindow(STATUS_ANSWER_DETAIL);
            detailAdapter.notifyDataSetChanged();
        });
        r$.id(R.id.tv_reedit).clicked(v -> {
            reEdit();
        });
        List<LPAnswerSheetOptionModel> options = this.lpAnswerModel.options;
        int optionsCount = options.size();
        String[] axis = new String[optionsCount];
        float[] dataList = new float[optionsCount];
        List<String> selectedList = new ArrayList<>();
        for (int i = 0; i < optionsCount; i++) {
            LPAnswerSheetOptionModel optionModel = options.get(i);
            axis[i] = optionModel.text;

            int userSubmitCount = this.lpAnswerModel.userSubmitCount;

            // Each bar is the percentage of submitters who picked that option, for example 3 of 12
            // gives 25.0. With no submissions every bar is 0, which also avoids dividing by zero.
            if (userSubmitCount == 0) {
                dataList[i] = 0;
            } else {
                dataList[i] = (optionModel.selectedCount * 100f) / userSubmitCount;
            }

            // The texts of the correct options are passed as the selected axis labels.
            if (optionModel.isRight) {
                selectedList.add(optionModel.text);
            }
        }

        int rateCount = 0;
        if (this.lpAnswerModel.userSubmitCount != 0) {
            // Integer percentage, truncated: 7 correct of 9 submitted gives 700 / 9 = 77.
            rateCount = (lpAnswerModel.userCorrectCount * 100) / lpAnswerModel.userSubmitCount;
        }

        barChart.setHorizontalAxis(axis);
        barChart.setDataList(dataList);
        barChart.setSelectedAxis(selectedList);
        barChart.setCountString(context.getString(R.string.bjysc_answerer_submit_count, lpAnswerModel.userSubmitCount));
        barChart.setRateString(context.getString(R.string.bjysc_answerer_right_rate, rateCount));

        r$.id(R.id.barChart).visible();

        // Forces the chart to measure and draw again with the new data.
        barChart.requestLayout();
        barChart.invalidate();
    }

    //显示明细
    private void generateDetailView() {
        // Asks for this answer's records. The reply comes through the pull-result observable,
        // which stores recordMap and refreshes detailAdapter, so the list first built below may
        // hold only the roster.
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerPullReq(this.lpAnswerModel.id);

        LinearLayout llContainer = $.id(R.id.ll_container).view();
        View resultView = llContainer.getChildAt(STATUS_ANSWER_DETAIL);
        QueryPlus r$ = QueryPlus.with(resultView);

        r$.id(R.id.tv_reedit).clicked(v -> reEdit());
        r$.id(R.id.tv_return).clicked(v -> changeWindow(STATUS_ANSWERED));
        // Formats the correct options' texts from getRightAnswer.
        r$.id(R.id.tv_right_answer).text(context.getString(R.string.bjysc_answerer_right, getRightAnswer()));

        ListView listView = r$.id(R.id.listView).view();
        listView.setDividerHeight(0);
        detailAdapter = new AnswererDetailAdapter(context, getAllDetailDatas());
        listView.setAdapter(detailAdapter);
    }

    /**
     * Joins the texts of the correct options, each followed by a space: A and C marked gives "A C
     * ".
     */
    private String getRightAnswer() {
        StringBuilder sb = new StringBuilder();
        int optionsCount = this.lpAnswerModel.options.size();
        for (int i = 0; i < optionsCount; i++) {
            LPAnswerSheetOptionModel optionModel = this.lpAnswerModel.options.get(i);
            if (optionModel.isRight) {
                sb.append(optionModel.text).append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Returns an empty list when no records have arrived, none exist for this answer id, or the
     * record has no user details. Otherwise it lists every detail in the map's key-set order, each
     * passed through replaceUser.
     */
    private List<LPUserAnswerDetail> getDetailDatas() {
        List<LPUserAnswerDetail> userAnswerDetails = new LinkedList<>();
        if (recordMap != null) {
            LPAnswerRecordModel lpAnswerRecordModel = recordMap.get(this.lpAnswerModel.id);
            if (lpAnswerRecordModel != null) {
                Map<Object, LPUserAnswerDetail> detailMap = lpAnswerRecordModel.userDetails;
                if (detailMap != null) {

                    Set<Object> keys = detailMap.keySet();

                    for (Object key : keys) {
                        LPUserAnswerDetail lpUserAnswerDetail = detailMap.get(key);
                        userAnswerDetails.add(replaceUser(lpUserAnswerDetail));
                    }
                }
            }
        }

        return userAnswerDetails;
    }


    /**
     * Finds the roster entry with the same user number and copies its group id and group item onto
     * the detail's user in place; a detail with no match is returned unchanged. The roster is
     * rebuilt for every call.
     */
    private LPUserAnswerDetail replaceUser(LPUserAnswerDetail lpUserAnswerDetail) {

        Set<LPUserModel> lpUserModels = getStudentList();
        for (LPUserModel userModel : lpUserModels) {
            if (userModel.number.equals(lpUserAnswerDetail.user.number)) {
                lpUserAnswerDetail.user.groupId = userModel.groupId;
                lpUserAnswerDetail.user.groupItem = userModel.groupItem;
                return lpUserAnswerDetail;
            }
        }
        return lpUserAnswerDetail;
    }

    /**
     * Merges the online student roster with the server's answer details. With no details, it lists
     * every student with an empty answer. When the counts are equal, it uses the server list as it
     * is. Otherwise, for example 5 students and 3 details, it lists all 5 students and copies each
     * detail into the entry with the same userId.
     */
    private List<LPUserAnswerDetail> getAllDetailDatas() {
        List<LPUserAnswerDetail> detailList = new ArrayList<>();
        List<LPUserAnswerDetail> lpUserAnswerDetailList = getDetailDatas();
        Set<LPUserModel> studentList = getStudentList();
        if (lpUserAnswerDetailList.size() == 0) { //服务器没有返回数据，直接遍历studentList
            for (LPUserModel lpUserModel : studentList) {
                LPUserAnswerDetail answerDetail = new LPUserAnswerDetail();
                answerDetail.user = lpUserModel;
                detailList.add(answerDetail);
            }
        } else if (studentList.size() == lpUserAnswerDetailList.size()) { //长度相等，直接添加
            detailList.addAll(lpUserAnswerDetailList);
        } else { //服务器返回的数据不全
            for (LPUserModel lpUserModel : studentList) {
                LPUserAnswerDetail answerDetail = new LPUserAnswerDetail();
                answerDetail.user = lpUserModel;
                detailList.add(answerDetail);
            }
            for (LPUserAnswerDetail detail : detailList) {
                for (LPUserAnswerDetail lpUserAnswerDetail : lpUserAnswerDetailList) {
                    if (detail.user.userId.equals(lpUserAnswerDetail.user.userId)) {
                        detail.copy(lpUserAnswerDetail);
                    }
                }
            }
        }
        return detailList;
    }

    /**
     * Flattens every group's users, skipping teachers and assistants, and tags each kept user with
     * its group model. Being a HashSet, it gives no particular order.
     */
    private Set<LPUserModel> getStudentList() {
        Set<LPUserModel> studentList = new HashSet<>();
        List<LPGroupItem> groupList = iRouter.getLiveRoom().getOnlineUserVM().getGroupList();
        for (LPGroupItem groupItem : groupList) {
            List<LPUserModel> userModelList = groupItem.userModelList;
            for (LPUserModel lpUserModel : userModelList) {
                if (lpUserModel.getType() != LPConstants.LPUserType.Teacher
                        && lpUserModel.getType() != LPConstants.LPUserType.Assistant) {
                    lpUserModel.groupItem = groupItem.groupItemModel;
                    studentList.add(lpUserModel);
                }
            }
        }
        return studentList;
    }

    //生成选项界面
    private void generateOptionsView(LinearLayout linearLayout) {
        ViewGroup view = (ViewGroup) View.inflate(context, R.layout.layout_answerer_options, null);

        optionsQuery = QueryPlus.with(view);
        // Starts with the prompt to set an answer, because no option is checked yet.
        optionsQuery.id(R.id.tv_setting_answer).text(getString(R.string.bjysc_timer_setting_answer));

        LinearLayout llContainer = optionsQuery.id(R.id.ll_options_container).view();

        disposables.add(optionsQuery.id(R.id.iv_add)
                .clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    changeItemView(llContainer, true);
                }));
        disposables.add(optionsQuery.id(R.id.iv_sub).clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    changeItemView(llContainer, false);
                }));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.addView(view, layoutParams);
        // The listeners above capture llContainer, the same container initItemView fills and
        // changeItemView reads.
        initItemView(llContainer);
    }

    /**
     * Builds all eight items, A to H, in two rows of four and a fresh checkList of eight false
     * flags, then hides the second row to match the default of four options. Tapping either the
     * letter or its check icon toggles that slot.
     */
    private void initItemView(LinearLayout linearLayout) {
        LinearLayout bottomLinearLayout = null;
        // 65 is the character code of 'A'; the letter advances once per item.
        int number = 65;

        checkList = new ArrayList<>();
        for (int i = 0; i < OPTIONS_COUNT_MAX; i++) {

            View itemView = View.inflate(context, R.layout.item_answerer_check_option, null);
            QueryPlus item$ = QueryPlus.with(itemView);
            item$.id(R.id.tv_option).text(String.valueOf((char) number));
            item$.id(R.id.tv_option).view().setBackground(getOptionStateListDrawable(context));
            ImageView iv = item$.id(R.id.iv_check).view();
            clickListener = new ClickListener(i, iv);
            item$.id(R.id.tv_option).clicked(clickListener);
            item$.id(R.id.iv_check).clicked(clickListener);
            checkList.add(i, false);
            number++;
            // A new row starts at items 0 and 4, giving exactly two rows of four, which
            // changeItemView's childCount != 4 guard expects.
            if (i % 4 == 0) {
                bottomLinearLayout = new LinearLayout(context);
                bottomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.addView(bottomLinearLayout, containerLayoutParams);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DisplayUtils.dip2px(context, 8);
            layoutParams.rightMargin = DisplayUtils.dip2px(context, 8);
            layoutParams.topMargin = DisplayUtils.dip2px(context, 2);
            layoutParams.bottomMargin = DisplayUtils.dip2px(context, 2);
            bottomLinearLayout.addView(itemView, layoutParams);
        }
        // The second row holds E–H and starts hidden, because optionsCount begins at 4.
        View view = linearLayout.getChildAt(1);
        view.setVisibility(View.GONE);
    }

    /**
     * Adds or removes the last visible option. On removal, the outgoing slot's flag is cleared and
     * the answer label recomputed before the count drops, so a removed option never stays marked
     * correct. The buttons are disabled at 2 and 8, which keeps the count in range.
     */
    private void changeItemView(LinearLayout linearLayout, boolean isAdd) {
        if (isAdd) {
            optionsCount++;
        } else {
            checkList.set(optionsCount - 1, false);
            checkOptionsSettingAnswer();
            optionsCount--;
        }
        optionsQuery.id(R.id.iv_add).enable(optionsCount != OPTIONS_COUNT_MAX);
        optionsQuery.id(R.id.iv_sub).enable(optionsCount != OPTIONS_COUNT_MIN);
        // At four or fewer options the whole second row is hidden and its check icons cleared.
        if (optionsCount > 4) {
            linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            LinearLayout bottomLinearLayout = (LinearLayout) linearLayout.getChildAt(1);
            bottomLinearLayout.setVisibility(View.GONE);
            for (int i = 0; i < bottomLinearLayout.getChildCount(); i++) {
                bottomLinearLayout.getChildAt(i).findViewById(R.id.iv_check).setVisibility(View.INVISIBLE);
            }
        }
        // Picks the row that holds the last visible option and how many of its items show. With 6
        // options, row 1 shows E and F and hides G and H; with 3 options, row 0 shows A–C and
        // hides D.
        int index = optionsCount > 4 ? 1 : 0;
        int markIndex = optionsCount;
        if (markIndex > 4) {
            markIndex -= 4;
        }

        LinearLayout llContainer = (LinearLayout) linearLayout.getChildAt(index);
        int childCount = llContainer.getChildCount();
        if (childCount != 4) {
            return;
        }
        for (int i = 0; i < markIndex; i++) {
            llContainer.getChildAt(i).setVisibility(View.VISIBLE);
        }
        for (int i = markIndex; i < 4; i++) {
            llContainer.getChildAt(i).setVisibility(View.GONE);
            llContainer.getChildAt(i).findViewById(R.id.iv_check).setVisibility(View.INVISIBLE);
        }
    }

    //生成判断题界面
    private void generateJudgementView(LinearLayout linearLayout) {

        View contentView = View.inflate(context, R.layout.layout_answerer_judgement, null);

        judgementQuery = QueryPlus.with(contentView);

        judgementQuery.id(R.id.tv_judgement_type).text(activeJudegementTypes.remove(0));
        CharSequence newString = getJudgementSettingAnswer();
        judgementQuery.id(R.id.tv_setting_answer).text(newString);

        Drawable drawable = getJudgementDrawable(context);
        judgementQuery.id(R.id.iv_option_right).view().setBackground(drawable);
        judgementQuery.id(R.id.iv_option_wrong).view().setBackground(drawable);

        EditText etOptionRight = judgementQuery.id(R.id.et_option_right).view();
        EditText etOptionWrong = judgementQuery.id(R.id.et_option_wrong).view();

        // On losing focus, one filled field with the other left empty shows a toast, and two
        // filled fields apply the custom type. This right-side check also requires isCustomEdit,
        // while the wrong-side check below does not.
        etOptionRight.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!(TextUtils.isEmpty(etOptionWrong.getText())) && TextUtils.isEmpty(etOptionRight.getText())) {
                    showToastMessage(getString(R.string.bjysc_answerer_setting_edit_tip));
                } else if (isCustomEdit && !(TextUtils.isEmpty(etOptionRight.getText())) && !(TextUtils.isEmpty(etOptionWrong.getText()))) {
                    setCustomJudgementType(etOptionRight, etOptionWrong);
                }
            }
        });

        etOptionWrong.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!(TextUtils.isEmpty(etOptionRight.getText())) && TextUtils.isEmpty(etOptionWrong.getText())) {
                    showToastMessage(getString(R.string.bjysc_answerer_setting_edit_tip));
                } else if (!(TextUtils.isEmpty(etOptionRight.getText())) && !(TextUtils.isEmpty(etOptionWrong.getText()))) {
                    setCustomJudgementType(etOptionRight, etOptionWrong);
                }
            }
        });

        disposables.add(judgementQuery.id(R.id.ll_judgement_type)
                .clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showJudgementMenu()));

        // In judgement mode publish does not wait for a marked answer, so the button is shown as
        // ready.
        TextView tvPublish = mainQuery.id(R.id.tv_publish).view();
        tvPublish.setSelected(true);

        disposables.add(judgementQuery.id(R.id.iv_option_right)
                .clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Tapping a side toggles it and clears the other, so at most one side is
                    // marked correct, and the answer label follows.
                    isRight = !isRight;
                    isWrong = false;
                    judgementQuery.id(R.id.iv_check_right).visibility(isRight ? View.VISIBLE : View.INVISIBLE);
                    judgementQuery.id(R.id.iv_check_wrong).invisible();
                    CharSequence rightString = getJudgementSettingAnswer();
                    judgementQuery.id(R.id.tv_setting_answer).text(rightString);
                }));

        disposables.add(judgementQuery.id(R.id.iv_option_wrong)
                .clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    isWrong = !isWrong;
                    isRight = false;
                    judgementQuery.id(R.id.iv_check_wrong).visibility(isWrong ? View.VISIBLE : View.INVISIBLE);
                    judgementQuery.id(R.id.iv_check_right).invisible();
                    CharSequence wrongString = getJudgementSettingAnswer();
                    judgementQuery.id(R.id.tv_setting_answer).text(wrongString);
                }));

        linearLayout.addView(contentView);
    }

    /**
     * Applies the two typed labels as a new "left/right" preset, rejecting identical texts. The
     * preset goes just before the custom-edit entry. When the list already holds five entries,
     * index 1 (the earliest kept custom preset) is dropped first, so [base, c1, c2, c3, custom]
     * becomes [base, c2, c3, new, custom]. The custom presets are then saved to the router and the
     * fields cleared.
     */
    private void setCustomJudgementType(EditText etOptionRight, EditText etOptionWrong) {
        if (etOptionRight.getText().toString().equals(etOptionWrong.getText().toString())) {
            showToastMessage("两个选项不能相同");
            return;
        }
        judgementQuery.id(R.id.tv_option_right).text(etOptionRight.getText());
        judgementQuery.id(R.id.tv_option_wrong).text(etOptionWrong.getText());

        judgementQuery.id(R.id.tv_option_right).visible();
        judgementQuery.id(R.id.tv_option_wrong).visible();
        judgementQuery.id(R.id.et_option_right).invisible();
        judgementQuery.id(R.id.et_option_wrong).invisible();

        String text = etOptionRight.getText().toString().trim().concat("/").concat(etOptionWrong.getText().toString().trim());
        judgementQuery.id(R.id.tv_judgement_type).text(text);
        CharSequence newString = getJudgementSettingAnswer();
        judgementQuery.id(R.id.tv_setting_answer).text(newString);
        int size = judgementTypes.size();
        if (size == 5) { //已满时移除下标1的类型，新类型放在最后一项之前
            judgementTypes.remove(1);
            judgementTypes.add(judgementTypes.size() - 1, text);

            activeJudegementTypes.remove(1);
        } else {
            judgementTypes.add(size - 1, text);
        }
        iRouter.setObjectByKey(EventKey.TeacherAnswererWindow, getAddTypes());
        etOptionRight.setText("");
        etOptionWrong.setText("");
        isCustomEdit = false;
    }

    /**
     * Strips the first resource entry and the trailing custom-edit entry, leaving only the custom
     * presets to store; for example, [base, a, custom] gives [a]. Lists of two or fewer entries
     * come back as a full copy.
     */
    private List<String> getAddTypes() {
        List<String> temp = new ArrayList<>(judgementTypes);
        if (temp.size() > 2) {
            temp.remove(0);
            temp.remove(temp.size() - 1);
        }
        return temp;
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a dropdown of the other presets under the type row, as wide as that row, and rotates
     * the arrow while it is open. The popup is focusable, and dismissing it rotates the arrow
     * back.
     */
    private void showJudgementMenu() {
        hideInput(context, view);
        ImageView ivJudgementType = judgementQuery.id(R.id.iv_judgement_type).view();

        ivJudgementType.animate().rotation(180);

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(judgementQuery.id(R.id.ll_judgement_type).view().getWidth());
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bjysc_common_stronger_layer_bg_with_stroke));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.item_judgement_menu, activeJudegementTypes);
        ListView listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {

            String[] strs;
            // The last entry switches to typing custom labels; the dropdown list is reset to every
            // type, because none is selected yet.
            if (position == activeJudegementTypes.size() - 1) {//自定义
                judgementQuery.id(R.id.tv_option_right).invisible();
                judgementQuery.id(R.id.tv_option_wrong).invisible();
                judgementQuery.id(R.id.et_option_right).visible();
                judgementQuery.id(R.id.et_option_wrong).visible();
                isCustomEdit = true;
                judgementQuery.id(R.id.tv_judgement_type).text(activeJudegementTypes.get(position));
                activeJudegementTypes.clear();
                activeJudegementTypes.addAll(judgementTypes);
            } else {
                // A preset's "left/right" halves become the two option labels. The dropdown is
                // then reset to every type except the one chosen, and any custom editing is closed
                // by restoring the label views.
                String text = activeJudegementTypes.get(position);
                judgementQuery.id(R.id.tv_judgement_type).text(text);
                try {
                    strs = text.split("/");
                } catch (Exception e) {
                    e.printStackTrace();
                    strs = new String[2];
                    strs[0] = "";
                    strs[1] = "";
                }
                judgementQuery.id(R.id.tv_option_right).text(strs[0]);
                judgementQuery.id(R.id.tv_option_wrong).text(strs[1]);
                CharSequence newString = getJudgementSettingAnswer();
                judgementQuery.id(R.id.tv_setting_answer).text(newString);
                activeJudegementTypes.clear();
                activeJudegementTypes.addAll(judgementTypes);
                activeJudegementTypes.remove(text);
                if (isCustomEdit) {
                    judgementQuery.id(R.id.tv_option_right).visible();
                    judgementQuery.id(R.id.tv_option_wrong).visible();
                    judgementQuery.id(R.id.et_option_right).invisible();
                    judgementQuery.id(R.id.et_option_wrong).invisible();
                    isCustomEdit = false;
                }
            }
            popupWindow.dismiss();
        });
        popupWindow.setContentView(listView);
        popupWindow.setOnDismissListener(() -> ivJudgementType.animate().rotation(0));
        popupWindow.showAsDropDown(judgementQuery.id(R.id.ll_judgement_type).view());

    }

    /**
     * Returns the prompt while no side is marked. Otherwise it takes the half of the shown
     * "left/right" type that matches the marked side; for example, type "Yes/No" with isWrong set
     * gives "No". The text after the full-width colon is coloured with the theme's assistant text
     * colour. A failed split leaves the answer empty.
     */
    private CharSequence getJudgementSettingAnswer() {
        if (!isRight && !isWrong) {
            return getString(R.string.bjysc_timer_setting_answer);
        }
        String settedAnswer = "";
        try {
            TextView textView = judgementQuery.id(R.id.tv_judgement_type).view();
            String[] strs = textView.getText().toString().trim().split("/");
            settedAnswer = isRight ? strs[0] : strs[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String text = context.getString(R.string.bjysc_timer_setted_answer, settedAnswer);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_base_window_assistant_text_color));
        int index = text.indexOf("：");
        if (index != -1) {
            builder.setSpan(whiteSpan, index + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Steps the minutes by one and clamps at the minimum: "5" with minus gives 4, and "1" with
     * minus stays 1. Setting the text also runs countDownWatcher, which recomputes both buttons
     * from the new value.
     */
    private void changeCountDown(boolean isAdd) {
        String text = etCountDown.getText().toString();
        int count;
        try {
            count = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = TIME_MINUTE_MIN;
        }
        count = isAdd ? (count + 1) : (count - 1);
        if (count <= TIME_MINUTE_MIN) {
            count = TIME_MINUTE_MIN;
        }
        mainQuery.id(R.id.iv_add).enable(count != TIME_MINUTE_MAX);
        mainQuery.id(R.id.iv_sub).enable(count != TIME_MINUTE_MIN);
        etCountDown.setText(String.valueOf(count));
    }

    private void publish() {
        // Multiple choice needs at least one option marked correct before publishing.
        if (!hasSetRightAnswer && !isJudgement) {
            showToastMessage(getString(R.string.bjysc_timer_setting_answer));
            return;
        }
        if (isJudgement && isRight || isWrong) {

        }

        // Judgement cannot be published while custom labels are still being typed.
        if (isJudgement && isCustomEdit) {
            showToastMessage(getString(R.string.bjysc_answerer_setting_edit_tip));
            return;
        }

        LPAnswerModel lpAnswerModel = new LPAnswerModel();
        lpAnswerModel.setType(isJudgement);
        try {
            // Minutes to seconds: "3" gives 180. An unparsable field falls back to 60 seconds.
            lpAnswerModel.duration = Integer.parseInt(etCountDown.getText().toString()) * 60;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            lpAnswerModel.duration = 60;
        }
        // Newlines are flattened so the remark shows on one line in the answering and result
        // panels.
        lpAnswerModel.setDescription(etRemark.getText().toString().trim().replaceAll("\n", " "));
        lpAnswerModel.timeStart = System.currentTimeMillis();
        if (isJudgement) {
            lpAnswerModel.options = getJudgementOptionList();
        } else {
            lpAnswerModel.options = getSheetOptionList();
        }
        Switch sw = mainQuery.id(R.id.sw_show_answer).view();
        lpAnswerModel.isShowAnswer = sw.isChecked();

        // Only sends the request; the panel changes when the start event comes back.
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerStart(lpAnswerModel);
    }

    /**
     * Publishes only the first optionsCount slots, lettered from 'A', so hidden options are never
     * sent. Each option's isRight and isCorrect both copy its checkList flag.
     */
    private List<LPAnswerSheetOptionModel> getSheetOptionList() {
        List<LPAnswerSheetOptionModel> lpAnswerSheetOptionModels = new ArrayList<>();
        for (int i = 0; i < optionsCount; i++) {
            LPAnswerSheetOptionModel lpAnswerSheetOptionModel = new LPAnswerSheetOptionModel();
            lpAnswerSheetOptionModel.isRight = checkList.get(i);
            lpAnswerSheetOptionModel.isCorrect = checkList.get(i);

            lpAnswerSheetOptionModel.text = String.valueOf((char) (65 + i));
            lpAnswerSheetOptionModels.add(lpAnswerSheetOptionModel);
        }
        return lpAnswerSheetOptionModels;
    }

    /**
     * Oval in the product colour normally and red when the view is selected.
     */
    private Drawable getOptionStateListDrawable(Context context) {

        Drawable drawable = new DrawableBuilder()
                .oval()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .build();

        Drawable selectedDrawable = new DrawableBuilder()
                .oval()
                .solidColor(ContextCompat.getColor(context, R.color.bjysc_red))
                .build();
        return new StateListDrawableBuilder().normal(drawable)
                .selected(selectedDrawable)
                .build();

    }

    /**
     * Builds the two judgement options from the labels shown, right side first, which is the order
     * initAnsweringView reads back.
     */
    private List<LPAnswerSheetOptionModel> getJudgementOptionList() {
        List<LPAnswerSheetOptionModel> lpAnswerSheetOptionModels = new ArrayList<>();

        LPAnswerSheetOptionModel rightOptionModel = new LPAnswerSheetOptionModel();
        LPAnswerSheetOptionModel wrongOptionModel = new LPAnswerSheetOptionModel();
        TextView tvOptionRight = judgementQuery.id(R.id.tv_option_right).view();
        TextView tvOptionWrong = judgementQuery.id(R.id.tv_option_wrong).view();
        rightOptionModel.text = tvOptionRight.getText().toString().trim();
        rightOptionModel.isRight = isRight;
        rightOptionModel.isCorrect = isRight;
        wrongOptionModel.text = tvOptionWrong.getText().toString().trim();
        wrongOptionModel.isRight = isWrong;
        wrongOptionModel.isCorrect = isWrong;

        lpAnswerSheetOptionModels.add(rightOptionModel);
        lpAnswerSheetOptionModels.add(wrongOptionModel);

        return lpAnswerSheetOptionModels;
    }

    /**
     * If the setup panel is already showing, changeWindow returns early, so the explicit reset
     * still clears the form.
     */
    private void reEdit() {
        changeWindow(STATUS_ANSWER_BEFORE);
        reset();
    }

    /**
     * Rebuilds the eight option items, which replaces checkList, and restores four options, the
     * cleared judgement marks, an empty remark and one minute. The question type and the chosen
     * judgement preset are kept.
     */
    private void reset() {
        LinearLayout llContainer = optionsQuery.id(R.id.ll_options_container).view();
        llContainer.removeAllViews();
        initItemView(llContainer);

        optionsCount = OPTIONS_COUNT_DEFAULT;
        optionsQuery.id(R.id.iv_add).enable(true);
        optionsQuery.id(R.id.iv_sub).enable(true);
        optionsQuery.id(R.id.tv_setting_answer).text(getString(R.string.bjysc_timer_setting_answer));

        isRight = false;
        isWrong = false;
        judgementQuery.id(R.id.iv_check_right).invisible();
        judgementQuery.id(R.id.iv_check_wrong).invisible();
        CharSequence newString = getJudgementSettingAnswer();
        judgementQuery.id(R.id.tv_setting_answer).text(newString);

        etRemark.setText("");
        // This text change passes through countDownWatcher, which sets the plus and minus states
        // for the value 1.
        etCountDown.setText(String.valueOf(TIME_MINUTE_MIN));
        TextView tvPublish = mainQuery.id(R.id.tv_publish).view();
        // In judgement mode publish stays ready, matching chooseQuestionContentView.
        if (!isJudgement) {
            tvPublish.setSelected(false);
        }
        hasSetRightAnswer = false;
    }

    // isJudgement 是否是判断题
    private void chooseQuestionContentView(boolean isJudgement) {
        // Tapping the tab already active changes nothing.
        if (this.isJudgement == isJudgement) {
            return;
        }
        mainQuery.id(R.id.ll_options_container).visibility(isJudgement ? View.GONE : View.VISIBLE);
        mainQuery.id(R.id.ll_judgement_container).visibility(isJudgement ? View.VISIBLE : View.GONE);
        this.isJudgement = isJudgement;
        TextView tvJudgement = mainQuery.id(R.id.tv_judgement).view();
        tvJudgement.setSelected(isJudgement);
        TextView tvOptions = mainQuery.id(R.id.tv_options).view();
        tvOptions.setSelected(!isJudgement);
        TextView tvPublish = mainQuery.id(R.id.tv_publish).view();
        // Publish shows as ready in judgement mode; in multiple choice it mirrors whether an
        // answer is marked.
        if (isJudgement) {
            tvOptions.setTextColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_dialog_negative_text_color));
            tvPublish.setSelected(true);
        } else {
            tvOptions.setTextColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_dialog_positive_text_color));
            tvPublish.setSelected(hasSetRightAnswer);
        }
    }

    /**
     * Source-only lint annotation limiting changeWindow's argument to the four status constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_ANSWER_BEFORE,
            STATUS_ANSWERING,
            STATUS_ANSWERED,
            STATUS_ANSWER_DETAIL})
    public @interface WindowStatus {
    }

    private void changeWindow(@WindowStatus int status) {
        // Rejects statuses out of range, the status already shown, and any index without a panel.
        // It then hides the current panel, shows the target and updates currentWindowStatus before
        // reset runs for the setup panel.
        if (status > STATUS_ANSWER_DETAIL || status < STATUS_ANSWER_BEFORE) {
            LPLogger.w("status onError");
            return;
        }
        if (status == currentWindowStatus) {
            LPLogger.w("currentWindowStatus is in effect");
            return;
        }
        LinearLayout llContainer = $.id(R.id.ll_container).view();
        int childCount = llContainer.getChildCount();
        if (status >= childCount) {
            LPLogger.w("status onError");
            return;
        }
        llContainer.getChildAt(currentWindowStatus).setVisibility(View.GONE);
        llContainer.getChildAt(status).setVisibility(View.VISIBLE);
        currentWindowStatus = status;
        if (status == STATUS_ANSWER_BEFORE) {
            reset();
        }
    }


    private void closeSelf() {
        // Emits false on the router subject keyed by this window.
        iRouter.getSubjectByKey(EventKey.TeacherAnswererWindow).onNext(false);
    }

    //老师点击
    private void closeWindow() {
        LPRxUtils.dispose(timeDisposable);
        iRouter.getLiveRoom().getToolBoxVM().requestAnswerEnd(false, 0);
        iRouter.getLiveRoom().getToolBoxVM().requestComponentDestroy(LPConstants.ComponentType.Answerer);
        closeSelf();
    }


    private boolean isSelf(String userId) {
        // True when the id matches the current live-room user's id.
        return TextUtils.equals(iRouter.getLiveRoom().getCurrentUser().getUserId(), userId);
    }

    /**
     * Zero-padded "mm:ss": 125 seconds gives "02:05". Minutes above 99 print all their digits, so
     * 6000 seconds gives "100:00".
     */
    private String getTimeString(long seconds) {
        long minute = seconds / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Leaves out zero parts: 0 gives an empty string, 60 gives only the minute part, and 95 gives
     * 1 minute and 35 seconds after the label prefix.
     */
    private String getTimeStringZN(long seconds) {
        StringBuilder sb = new StringBuilder();
        long min = seconds / 60;
        long second = seconds % 60;
        if (seconds != 0) {
            sb.append("用时：");
        }
        if (min != 0) {
            sb.append(min).append("分");
        }
        if (second != 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * Scans all eight slots, including hidden ones; changeItemView clears a slot's flag before
     * hiding it. Letters of checked slots are joined with spaces, so A and C give "A C ", and the
     * label after the full-width colon is coloured. The publish button's selected state follows
     * hasSetRightAnswer.
     */
    private void checkOptionsSettingAnswer() {
        int size = checkList.size();

        int emptySize = 0;
        StringBuilder sb = new StringBuilder();
        TextView tvPublish = mainQuery.id(R.id.tv_publish).view();
        String text = null;
        for (int i = 0; i < size; i++) {
            boolean isChecked = checkList.get(i);
            if (isChecked) {
                hasSetRightAnswer = true;
                sb.append((char) (65 + i)).append(" ");
            } else {
                emptySize++;
            }
        }
        // This assignment decides the flag, overriding the true set inside the loop: it is true
        // exactly when at least one slot is checked.
        hasSetRightAnswer = size != emptySize;

        if (hasSetRightAnswer) {
            text = context.getString(R.string.bjysc_timer_setted_answer, sb.toString());
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_base_window_assistant_text_color));
            int index = text.indexOf("：");
            if (index != -1) {
                builder.setSpan(whiteSpan, index + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            optionsQuery.id(R.id.tv_setting_answer).text(builder);
            tvPublish.setSelected(true);
        } else {
            optionsQuery.id(R.id.tv_setting_answer).text(getString(R.string.bjysc_timer_setting_answer));
            tvPublish.setSelected(false);
        }

    }


    /**
     * Returns true when the touch lies outside v's bounds, with the edges counted as outside.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {

        // getLocationInWindow fills this pair with the view's left and top in window coordinates.
        int[] leftTop = {0, 0};
        // 获得输入框当前的location位置
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left
                + v.getWidth();
        // Strict comparisons, so a touch exactly on an edge counts as outside.
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            // 点击位置在EditText上面
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        // During custom editing, a press outside both label fields while both are filled clears
        // their focus, which fires the focus listeners that apply the custom type. The event is
        // always passed on to the base class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isCustomEdit) {
                EditText etOptionRight = judgementQuery.id(R.id.et_option_right).view();
                EditText etOptionWrong = judgementQuery.id(R.id.et_option_wrong).view();

                if (isTouchOutside(etOptionRight, event) && isTouchOutside(etOptionWrong, event)) {
                    if (!TextUtils.isEmpty(etOptionRight.getText()) && !TextUtils.isEmpty(etOptionWrong.getText())) {
                        etOptionRight.clearFocus();
                        etOptionWrong.clearFocus();
                    }
                }
            }
        }
        return super.onTouchEvent(v, event);
    }

    @Override
    public View onCreateView(Context context) {
        // Inflates the window root with a rounded, theme-coloured background and enables the base
        // window's shadow.
        setNeedShowShadow(true);
        View view = View.inflate(context, R.layout.bjy_group_window_answerer, null);
        view.setBackground(new DrawableBuilder()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_base_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                .build());
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposes every click and event subscription and the timer, then detaches the watchers,
        // before the base class tears down.
        LPRxUtils.dispose(disposables);
        LPRxUtils.dispose(timeDisposable);
        etRemark.removeTextChangedListener(remarkWatcher);
        etCountDown.removeTextChangedListener(countDownWatcher);
        super.onDestroy();
    }

    /**
     * Bound to one option slot: each tap flips that slot's flag, shows or hides its check icon,
     * and recomputes the answer label and the publish state.
     */
    public class ClickListener implements View.OnClickListener {
        public int index;
        public ImageView imageView;

        public ClickListener(int index, ImageView imageView) {
            this.index = index;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            boolean isChecked = checkList.get(index);
            isChecked = !isChecked;
            checkList.set(index, isChecked);
            imageView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            checkOptionsSettingAnswer();
        }
    }
}
