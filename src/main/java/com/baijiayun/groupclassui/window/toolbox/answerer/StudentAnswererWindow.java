/*
 * Student-side answer sheet window: it shows a question's options either as a two-item judgement
 * row or as a grid of check options, lets the student pick, submit and then modify, and later
 * shows their picks against the correct answer. A presenter created in the constructor holds the
 * answer model and drives this view through the contract callbacks: initView builds the sheet, and
 * onReset, timeDown, doOnClose and onShowAnswer update or replace it. Option clicks flip isActive
 * on the shared option models and push the list through a stored RxJava emitter, whose filter
 * turns the submit button on or off. The submit button alternates between submitting through the
 * presenter and resetting for modification. timeDownClose and doOnClose use views that initView
 * creates, so initView must run before them.
 */
package com.baijiayun.groupclassui.window.toolbox.answerer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.drawable.DrawableBuilder;
import com.baijiayun.groupclassui.drawable.StateListDrawableBuilder;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The presenter drives this window through StudentAnswererContract.View; view building and click
 * handling happen here, while submitting, resetting and closing go through the presenter.
 */
public class StudentAnswererWindow extends BaseWindow implements StudentAnswererContract.View {
    public StudentAnswererContract.Presenter presenter;
    public Context context;
    public TextView tvEndTimeTip;
    public TextView tvSubmit;
    /**
     * True while the button means submit; a successful submit sets it to false so the next click
     * resets for modification, and that reset or initView sets it back to true.
     */
    public boolean canSubmit = true;
    public QueryPlus c$;
    public TextView tvRemark;
    /**
     * Holds only the listener made for the last built option; each option's own listener stays
     * referenced by its views.
     */
    public ClickListener clickListener;
    public CompositeDisposable disposables;

    /**
     * Captured when initView subscribes the option stream; ClickListener pushes the option list
     * through it after every click so the submit button's enabled state is rechecked. A later
     * initView replaces it with the new stream's emitter.
     */
    public ObservableEmitter<List<LPAnswerSheetOptionModel>> emitter;
    public QueryPlus s$;
    /**
     * Check image currently shown in single-choice mode, tagged with its option model so the next
     * pick can hide it and clear that model's isActive.
     */
    public ImageView singleCheckedImageView;

    /**
     * Creates the presenter with this window as its view and hands it the answer model before
     * registering it as the base presenter; touches are allowed so the student can pick options.
     */
    public StudentAnswererWindow(Context context, LPAnswerModel lpAnswerModel) {
        super(context);
        this.context = context;
        disposables = new CompositeDisposable();
        presenter = new StudentAnswererPresenter(this);
        presenter.setAnswererDatas(lpAnswerModel);
        setBasePresenter(presenter);
        setAllowTouch(true);
    }

    /**
     * Theme-colored oval behind the judgement icons; one instance is built per call and shared by
     * both judgement items.
     */
    private Drawable getJudgementDrawable(Context context) {
        return new DrawableBuilder()
                .oval()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .build();
    }

    /**
     * Submit background: theme color with rounded corners when enabled and grey when disabled, so
     * each setEnabled call from the filter stream shows directly.
     */
    private Drawable getSubmitDrawable(Context context) {
        Drawable normal = new DrawableBuilder()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                .build();
        Drawable disabled = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(context, R.color.bjysc_grey_text))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                .build();
        return new StateListDrawableBuilder()
                .normal(normal)
                .disabled(disabled)
                .build();
    }

    @Override
    public void initView(final LPAnswerModel lpAnswerModel) {
        // Start in submit mode each time the sheet is built; the close icon stays hidden until
        // onShowAnswer makes it visible.
        canSubmit = true;
        $.id(R.id.iv_close).invisible();
        TextView title = $.id(R.id.tv_name).view();
        title.setTextSize(12);

        LinearLayout llContainer = $.id(R.id.ll_container).view();
        // Clearing the container first makes a repeated call replace the sheet rather than stack a
        // second one.
        llContainer.removeAllViews();
        View viewContent = View.inflate(context, R.layout.window_answerer_student, null);
        c$ = QueryPlus.with(viewContent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llContainer.addView(viewContent, params);

        final LinearLayout llOptionsContainer = c$.id(R.id.ll_options_container).view();
        tvSubmit = c$.id(R.id.tv_submit).view();
        tvSubmit.setBackground(getSubmitDrawable(context));
        // throttleFirst lets the first click through and drops further clicks for the next 500 ms,
        // so a quick double tap cannot submit and then immediately reset.
        disposables.add(c$.id(R.id.tv_submit).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    //发送答案
                    if (canSubmit) {
                        // On success the sheet locks: the text switches to modify and every option
                        // view is disabled so the selections stay as sent; on failure nothing
                        // changes and the student can retry.
                        if (presenter.submitAnswers()) {
                            showToastMessage(getString(R.string.bjysc_answerer_submit_success));
                            tvSubmit.setText(getString(R.string.bjysc_answerer_modify));
                            canSubmit = false;
                            //不可点击
                            setClickable(llOptionsContainer, false);
                        } else {
                            showToastMessage(getString(R.string.bjysc_answerer_submit_fail));
                            LPLogger.w("submit onError");
                        }
                    } else {
                        // Modify mode: the presenter is asked to reset, the options become
                        // clickable again and the button goes back to submit.
                        canSubmit = true;
                        //重置
                        presenter.reset();
                        //可点击
                        setClickable(llOptionsContainer, true);
                        tvSubmit.setText(getString(R.string.bjysc_answerer_submit));
                    }
                }));

        // Option-list stream: it emits the model's options once on subscription, then again from
        // every ClickListener click through the stored emitter; the filter below decides the
        // submit button's state.
        disposables.add(Observable.create((ObservableEmitter<List<LPAnswerSheetOptionModel>> emitter) -> {
            StudentAnswererWindow.this.emitter = emitter;
            emitter.onNext(lpAnswerModel.options);
        }).observeOn(AndroidSchedulers.mainThread())
                .filter(optionModels -> {
                    // If any option is active, the item passes only while the button is disabled,
                    // and the subscriber then enables it; e.g. a first pick A with the button off
                    // passes and turns it on, while a second pick B finds it on and is dropped.
                    // With nothing active the button is enabled only when canSubmit is false, so
                    // in submit mode an empty sheet can't be sent.
                    for (LPAnswerSheetOptionModel item : optionModels) {
                        if (item.isActive) {
                            return !tvSubmit.isEnabled();
                        }
                    }
                    tvSubmit.setEnabled(!canSubmit);
                    return false;
                })
                .subscribe(optionModels -> tvSubmit.setEnabled(true)));


        tvEndTimeTip = viewContent.findViewById(R.id.tv_endtime_tip);
        tvRemark = viewContent.findViewById(R.id.tv_remark);
        // The remark row is hidden when the description is empty so it takes no space.
        tvRemark.setVisibility(TextUtils.isEmpty(lpAnswerModel.getDescription()) ? View.GONE : View.VISIBLE);
        tvRemark.setText(lpAnswerModel.getDescription());
        // Shows the full duration right away, before any countdown update arrives; tvEndTimeTip is
        // assigned just above, so this call is not skipped.
        timeDown(lpAnswerModel.duration);

        final List<LPAnswerSheetOptionModel> options = lpAnswerModel.options;

        // Judgement questions get the right/wrong icon row, which accepts exactly two options;
        // every other question gets the grid of check options.
        if (lpAnswerModel.isJudgement()) {
            generateJudgementView(llOptionsContainer, options);
        } else {
            generateOptionsView(llOptionsContainer, options);
        }


    }

    /**
     * Enables or disables the view and, recursively, every descendant, because disabling a parent
     * alone leaves its children clickable.
     */
    private void setClickable(View view, boolean isEnable) {

        view.setEnabled(isEnable);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int size = viewGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = viewGroup.getChildAt(i);
                setClickable(child, isEnable);
            }
        }

    }

    /**
     * Builds the judgement items in option order, so each item's child index equals its option
     * index, which ClickListener relies on; the container must be empty beforehand.
     */
    private void generateJudgementView(LinearLayout linearLayout, List<LPAnswerSheetOptionModel> options) {

        // Any count other than two is rejected with a toast, and no items are drawn.
        if (options.size() != 2) {
            LPLogger.w("judgement size more than 2 ,onError");
            showToastMessage(getString(R.string.bjysc_answerer_judgement_error));
            return;
        }
        Drawable bg = getJudgementDrawable(context);
        for (int i = 0, size = options.size(); i < size; i++) {
            LPAnswerSheetOptionModel item = options.get(i);
            View view = View.inflate(context, R.layout.item_answerer_judgement, null);
            TextView tvOption = view.findViewById(R.id.tv_option);
            ImageView ivOption = view.findViewById(R.id.iv_option);
            ivOption.setBackground(bg);
            ImageView ivCheck = view.findViewById(R.id.iv_check);
            // The first option always gets the right icon and the second the wrong icon, whatever
            // their texts.
            ivOption.setImageResource(i == 0 ? R.drawable.ic_answer_judgement_right : R.drawable.ic_answer_judgement_wrong);
            tvOption.setText(item.text);
            // The check mark mirrors isActive so a rebuilt sheet shows the earlier choice;
            // INVISIBLE keeps its space so the layout doesn't shift on selection.
            ivCheck.setVisibility(item.isActive ? View.VISIBLE : View.INVISIBLE);
            // Judgement-mode listener: it carries the container and this option's index instead of
            // a check image.
            clickListener = new ClickListener(linearLayout, i);
            clickListener.options = options;
            ivOption.setOnClickListener(clickListener);
            ivCheck.setOnClickListener(clickListener);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL); // not CENTER: that shifts the items down by their top margin, past the row
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dip2px(context, 12);
            params.rightMargin = DisplayUtils.dip2px(context, 12);
            params.topMargin = DisplayUtils.dip2px(context, 8);
            linearLayout.addView(view, params);
        }
    }

    /**
     * Decides single versus multiple choice from the answer key: it counts options marked
     * isCorrect or isRight and stops at the second. E.g. [A right, B, C right] returns false at C,
     * so clicks toggle; with zero or one marked option it returns true and clicks act as radio
     * buttons.
     */
    private boolean checkSingleOption(List<LPAnswerSheetOptionModel> options) {
        int count = 0;
        for (LPAnswerSheetOptionModel item : options) {
            if (item.isCorrect || item.isRight) {
                count++;
            }

            if (count >= 2) {
                return false;
            }
        }
        return true;

    }

    /**
     * Oval in the theme color normally and red when selected; only the show-answer view sets
     * selected, to mark wrong picks.
     */
    private Drawable getStateListDrawable(Context context) {
        Drawable normal = new DrawableBuilder()
                .oval()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                .build();

        Drawable selected = new DrawableBuilder()
                .oval()
                .solidColor(ContextCompat.getColor(context, R.color.bjysc_red))
                .build();
        return new StateListDrawableBuilder()
                .normal(normal)
                .selected(selected)
                .build();
    }

    /**
     * Lays options out in rows of up to four inside a vertical container: with 6 options, i=0
     * starts the first row (A to D) and i=4 starts the second (E, F).
     */
    private void generateOptionsView(LinearLayout linearLayout, List<LPAnswerSheetOptionModel> options) {

        LinearLayout linearLayoutH = null;
        int size = options.size();
        for (int i = 0; i < size; i++) {
            LPAnswerSheetOptionModel item = options.get(i);
            View view = View.inflate(context, R.layout.item_answerer_check_option, null);
            TextView tvOption = view.findViewById(R.id.tv_option);
            // A fresh drawable per option, since a drawable instance keeps its own state and
            // sharing one would tie the options' states together.
            tvOption.setBackground(getStateListDrawable(context));
            ImageView ivCheck = view.findViewById(R.id.iv_check);
            // Choice-mode listener: it holds this option's model and its check image, and both the
            // label and the image react to taps.
            clickListener = new ClickListener(item, ivCheck);
            clickListener.options = options;
            tvOption.setOnClickListener(clickListener);
            ivCheck.setOnClickListener(clickListener);
            ivCheck.setVisibility(item.isActive ? View.VISIBLE : View.INVISIBLE);
            tvOption.setText(item.text);

            // A new row starts whenever i is a multiple of four; i=0 always creates one, so
            // linearLayoutH is non-null before the first addView below.
            if (i % 4 == 0) {
                //每行最多4个
                linearLayoutH = new LinearLayout(context);
                linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutH.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams paramsH = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsH.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(linearLayoutH, paramsH);

            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dip2px(context, 8);
            params.rightMargin = DisplayUtils.dip2px(context, 8);
            params.topMargin = DisplayUtils.dip2px(context, 8);

            linearLayoutH.addView(view, params);

        }
    }

    /**
     * One listener type serves both modes: a non-null imageView marks a choice option and a
     * non-null linearLayout marks a judgement item. options must be set before any click, because
     * both branches and the emitter use it.
     */
    public class ClickListener implements View.OnClickListener {
        public LPAnswerSheetOptionModel optionModel;
        public ImageView imageView;
        public LinearLayout linearLayout;
        public int index;
        public List<LPAnswerSheetOptionModel> options;

        public ClickListener(LPAnswerSheetOptionModel optionModel, ImageView imageView) {
            this.optionModel = optionModel;
            this.imageView = imageView;
        }

        public ClickListener(LinearLayout linearLayout, int index) {
            this.linearLayout = linearLayout;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (imageView != null) {
                // The mode is recomputed from the answer key on every click.
                boolean singleOption = checkSingleOption(options);
                if (singleOption) {
                    //单选
                    if (singleCheckedImageView != null) {
                        singleCheckedImageView.setVisibility(View.INVISIBLE);
                        Object tag = singleCheckedImageView.getTag();
                        if (tag instanceof LPAnswerSheetOptionModel) {
                            ((LPAnswerSheetOptionModel) tag).isActive = false;
                        }
                    }
                    // Remember this image and tag it with its model so the next click can undo it.
                    singleCheckedImageView = imageView;
                    singleCheckedImageView.setTag(optionModel);
                    optionModel.isActive = true;
                } else {
                    //多选
                    optionModel.isActive = !optionModel.isActive;
                }
                // After either branch the check image follows the model's new isActive.
                imageView.setVisibility(optionModel.isActive ? View.VISIBLE : View.INVISIBLE);
            }

            if (linearLayout != null) {
                //只可能两个
                int preIndex = 1 - index;
                boolean preIsActive = options.get(index).isActive;
                // Clicking the item already chosen does nothing, so a judgement answer can be
                // switched but never cleared. Otherwise this item becomes active and the other
                // inactive, and the check marks swap through the container's children at the same
                // indexes.
                if (!preIsActive) {
                    options.get(index).isActive = true;
                    options.get(preIndex).isActive = false;
                    linearLayout.getChildAt(index).findViewById(R.id.iv_check).setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(preIndex).findViewById(R.id.iv_check).setVisibility(View.INVISIBLE);
                }
            }

            // Re-runs the submit filter with the updated list; emitter is null only before
            // initView subscribes the stream.
            if (emitter != null) {
                emitter.onNext(options);
            }
        }
    }

    /**
     * The presenter is created and stored in the constructor, so nothing is kept here.
     */
    @Override
    public void setPresenter(StudentAnswererContract.Presenter presenter) {
    }

    /**
     * Builds the outer window frame whose ll_container later receives the answer sheet or the
     * result view, with a shadow and a rounded background in the theme window color.
     */
    @Override
    public View onCreateView(Context context) {
        setNeedShowShadow(true);
        View view = View.inflate(context, R.layout.bjy_group_window_answerer, null);
        view.setBackground(new DrawableBuilder()
                .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_base_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                .build());
        return view;
    }

    /**
     * timeDown is in seconds; calls made before initView assigns the label are ignored.
     */
    @Override
    public void timeDown(long timeDown) {
        if (tvEndTimeTip != null) {
            tvEndTimeTip.setText(context.getString(R.string.bjysc_answerer_endtime_countdown, getTimeString(timeDown)));
        }
    }

    /**
     * Updates the auto-close notice with the remaining seconds; it uses c$, so initView must have
     * run.
     */
    @Override
    public void timeDownClose(long timeDown) {
        c$.id(R.id.tv_close_tip)
                .text(context.getString(R.string.bjysc_answerer_endtime_close, timeDown));
    }

    /**
     * Answering time is over: the close notice appears and both the options and the submit button
     * are disabled, whichever mode the button was in.
     */
    @Override
    public void doOnClose() {
        c$.id(R.id.tv_close_tip)
                .visible();
        setClickable(c$.id(R.id.ll_options_container).view(), false);
        tvSubmit.setEnabled(false);
    }

    /**
     * Tells the student that answering has ended and lets the presenter close the window.
     */
    @Override
    public void endAnswer() {
        showToastMessage(getString(R.string.bjysc_answerer_end));
        presenter.closeWindow();
    }

    /**
     * Formats seconds as mm:ss, padding each part below 10 with a zero; e.g. 125 gives min 2 and
     * sec 5, so "02:05", and 3725 gives "62:05" because minutes are not folded into hours.
     */
    private String getTimeString(long timeDown) {
        long min = timeDown / 60;
        long sec = timeDown % 60;
        StringBuilder builder = new StringBuilder();
        if (min < 10) {
            builder.append("0");
        }
        builder.append(min);
        builder.append(":");
        if (sec < 10) {
            builder.append("0");
        }
        builder.append(sec);
        return builder.toString();
    }

    /**
     * Rebuilds the options from a new model inside the current sheet; the submit button starts
     * disabled until a click's emission passes the filter.
     */
    @Override
    public void onReset(final LPAnswerModel lpAnswerModel) {
        LinearLayout llOptionsContainer = c$.id(R.id.ll_options_container).view();
        tvSubmit.setEnabled(false);
        setClickable(llOptionsContainer, true);
        tvRemark.setVisibility(TextUtils.isEmpty(lpAnswerModel.getDescription()) ? View.GONE : View.VISIBLE);
        tvRemark.setText(lpAnswerModel.getDescription());
        c$.id(R.id.tv_close_tip).gone();
        // Old option views are removed before regeneration so judgement items again sit at child
        // indexes 0 and 1.
        llOptionsContainer.removeAllViews();
        if (lpAnswerModel.isJudgement()) {
            generateJudgementView(llOptionsContainer, lpAnswerModel.options);
        } else {
            generateOptionsView(llOptionsContainer, lpAnswerModel.options);
        }
        llOptionsContainer.requestLayout();
    }

    /**
     * Replaces the answer sheet with the result view: the close icon becomes active, and the
     * student's picks are compared with the options marked isRight.
     */
    @Override
    public void onShowAnswer(final LPAnswerModel lpAnswerModel) {
        showToastMessage(getString(R.string.bjysc_answerer_end));
        $.id(R.id.iv_close).visible();
        $.id(R.id.iv_close).clicked(v -> presenter.closeWindow());
        TextView title = $.id(R.id.tv_name).view();
        title.setTextSize(12);
        title.setText("答题器");

        LinearLayout llContainer = $.id(R.id.ll_container).view();
        llContainer.removeAllViews();
        View viewContent = View.inflate(context, R.layout.bjy_group_view_show_answer, null);
        s$ = QueryPlus.with(viewContent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llContainer.addView(viewContent, params);
        LinearLayout linearLayout = s$.id(R.id.ll_answer_container).view();
        List<LPAnswerSheetOptionModel> options = lpAnswerModel.options;
        List<String> selectedList = new ArrayList<>();
        List<String> rightList = new ArrayList<>();
        // Collects the correct answer text. In choice mode each right text is followed by a space
        // (A and C give "A C "); in judgement mode texts are joined as they are, and the right
        // option's index is recorded.
        StringBuilder builder = new StringBuilder();
        int size = options.size();
        int rightIndex = -1;
        int selectedIndex = -1;
        for (int i = 0; i < size; i++) {
            LPAnswerSheetOptionModel item = options.get(i);
            if (item.isRight) {
                rightList.add(item.text);
                builder.append(item.text);
                if (!lpAnswerModel.isJudgement()) {
                    builder.append(" ");
                } else {
                    rightIndex = i;
                }
            }
            // Active options are the student's picks; in judgement mode the index of the last
            // active one is kept for comparison.
            if (item.isActive) {
                selectedList.add(item.text);
                if (lpAnswerModel.isJudgement()) {
                    selectedIndex = i;
                }
            }
        }

        if (lpAnswerModel.isJudgement()) {
            showAnswerJudgement(linearLayout, selectedList, selectedIndex, rightIndex);
        } else {
            showAnswerOption(linearLayout, selectedList, rightList);
        }
        // The standard answer line is shown in both modes, after the picks are drawn.
        String strRight = context.getString(R.string.bjysc_answerer_right, builder.toString());
        s$.id(R.id.tv_standard_answer).text(strRight);

    }

    /**
     * Shows the student's judgement pick: the no-answer label when nothing was picked, one item
     * when exactly one was picked, and an empty container otherwise.
     */
    private void showAnswerJudgement(LinearLayout linearLayout, List<String> selectedList, int selectedIndex, int rightIndex) {
        int size = selectedList.size();
        s$.id(R.id.tv_no_answer).visibility(size == 0 ? View.VISIBLE : View.GONE);
        linearLayout.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        if (size == 1) {
            String text = selectedList.get(0);
            // A pick is correct when its index equals the right index; with no right option
            // rightIndex stays -1 and any pick counts as wrong.
            boolean isRight = selectedIndex == rightIndex;
            View itemView = View.inflate(context, R.layout.item_answerer_judgement, null);
            TextView tvOption = itemView.findViewById(R.id.tv_option);
            ImageView ivBg = itemView.findViewById(R.id.iv_option);
            ImageView ivCheck = itemView.findViewById(R.id.iv_check);
            tvOption.setText(text);
            // The check mark is removed entirely, because this view only displays the result.
            ivCheck.setVisibility(View.GONE);
            int padding = DisplayUtils.dip2px(context, 4);
            ivBg.setPadding(padding, padding, padding, padding);
            // a wrong choice is shown in the checked style
            ivBg.setImageResource(isRight ?
                    (selectedIndex == 0 ? R.drawable.ic_answer_judgement_right : R.drawable.ic_answer_judgement_wrong) :
                    (selectedIndex == 0 ? R.drawable.ic_show_answer_right_checked : R.drawable.ic_show_answer_wrong_checked));
            // The background follows the same split: the theme oval for a correct pick and the
            // checked drawable for a wrong one.
            Drawable checkedDrawable = ContextCompat.getDrawable(context, R.drawable.bg_check_answerer_option_checked);
            Drawable normalDrawable = new DrawableBuilder()
                    .oval()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                    .build();
            ivBg.setBackground(isRight ? normalDrawable : checkedDrawable);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dip2px(context, 12);
            params.rightMargin = DisplayUtils.dip2px(context, 12);
            params.topMargin = params.bottomMargin = DisplayUtils.dip2px(context, 12);
            linearLayout.addView(itemView, params);
        }

    }

    /**
     * Draws each picked text as an option, in rows of four, the same way the answer sheet lays out
     * its options.
     */
    private void showAnswerOption(LinearLayout linearLayout, List<String> selectedList, List<String> rightList) {
        int size = selectedList.size();
        s$.id(R.id.tv_no_answer).visibility(size == 0 ? View.VISIBLE : View.GONE);
        linearLayout.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        LinearLayout linearLayoutH = null;
        for (int i = 0; i < size; i++) {
            String text = selectedList.get(i);
            View itemView = View.inflate(context, R.layout.item_answerer_check_option, null);
            TextView tvOption = itemView.findViewById(R.id.tv_option);
            tvOption.setBackground(getStateListDrawable(context));
            itemView.findViewById(R.id.iv_check).setVisibility(View.GONE);
            tvOption.setText(text);
            // Selected, and so red, when the text is not among the right answers; e.g. picks A and
            // B with right answers A and C show A in the normal color and B in red.
            tvOption.setSelected(!rightList.contains(text));

            // Same row breaking as the answer sheet; i=0 always creates the first row before any
            // item is added.
            if (i % 4 == 0) {
                //每行最多4个
                linearLayoutH = new LinearLayout(context);
                linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutH.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams paramsH = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsH.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(linearLayoutH, paramsH);

            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dip2px(context, 8);
            params.rightMargin = DisplayUtils.dip2px(context, 8);
            params.topMargin = params.bottomMargin = DisplayUtils.dip2px(context, 8);

            linearLayoutH.addView(itemView, params);
        }
    }


    /**
     * Disposes the submit-click and option-list subscriptions before the base window tears down.
     */
    @Override
    public void onDestroy() {
        LPRxUtils.dispose(disposables);
        super.onDestroy();
    }
}
