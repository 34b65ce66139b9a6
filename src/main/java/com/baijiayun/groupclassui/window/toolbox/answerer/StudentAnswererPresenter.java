/*
 * Drives the student answer-sheet window: a per-second countdown from the answer's duration, then
 * either ending the answer or revealing it, plus a five-second close countdown. Answer-end events
 * may start the close countdown, and answer-start events swap in a new model and restart the
 * countdown. setAnswererDatas and setRouter must precede subscribe, because startTimer reads the
 * model and subscribe reads the router. Each timer start disposes both running timers, so at most
 * one of each runs. destroy nulls the view so pending ticks return early.
 */
package com.baijiayun.groupclassui.window.toolbox.answerer;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StudentAnswererPresenter implements StudentAnswererContract.Presenter {
    public IRouter iRouter;
    public StudentAnswererContract.View view;

    public Disposable closeDisposable;
    public Disposable countDownDisposable;
    public CompositeDisposable disposables;
    public LPAnswerModel lpAnswerModel;

    /**
     * Makes sure onShowAnswer fires once per round; startTimer resets it.
     */
    public boolean hasShowAnswer = false;
    /**
     * Seconds left. It goes below zero while a shown answer keeps the countdown running.
     */
    public long remainTime;

    public static final int CLOSE_DELAY = 5;

    public StudentAnswererPresenter(StudentAnswererContract.View view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * 关闭答题器窗口 发出关闭通知事件
     */
    @Override
    public void closeWindow() {
        iRouter.getSubjectByKey(EventKey.StudentAnswererWindow).onNext(false);
    }

    @Override
    public void setAnswererDatas(LPAnswerModel lpAnswerModel) {
        this.lpAnswerModel = lpAnswerModel;
        remainTime = lpAnswerModel.duration;
    }

    @Override
    public LPAnswerModel getAnswerDatas() {
        return lpAnswerModel;
    }

    /**
     * Returns the 1-based positions of active options. For example, [inactive, active, active]
     * gives ["2", "3"].
     */
    private List<String> getOptions() {
        int size = lpAnswerModel.options.size();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LPAnswerSheetOptionModel lpAnswerSheetOptionModel = lpAnswerModel.options.get(i);
            if (lpAnswerSheetOptionModel.isActive) {
                options.add(String.valueOf(i+1));
            }
        }
        return options;
    }

    @Override
    public boolean submitAnswers() {
        return iRouter.getLiveRoom().getToolBoxVM().submitAnswers(lpAnswerModel);
    }

    @Override
    public boolean reset() {
        // Clears the selection in place on the shared model, then lets the view re-render.
        int size = lpAnswerModel.options.size();
        for (int i = 0; i < size; i++) {
            lpAnswerModel.options.get(i).isActive = false;
        }
        view.onReset(lpAnswerModel);
        return true;
    }

    @Override
    public void setRouter(IRouter router) {
        iRouter = router;
    }

    @Override
    public void subscribe() {
        // startTimer calls view.initView with the current model, so the model must already be set.
        startTimer();
        disposables.add(iRouter
                .getLiveRoom()
                .getToolBoxVM()
                .getObservableOfAnswerEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpAnswerEndModel -> {
                    if (view == null) {
                        return;
                    }
                    // After a revoke, or an end without an answer to show, the close countdown
                    // starts only if time remains. Once time has run out, the countdown timer has
                    // already ended the answer, unless it only showed the answer: a revoke then
                    // still closes.
                    if (lpAnswerEndModel.isRevoke) {
                        if (remainTime > 0 || lpAnswerModel.isShowAnswer) {
                            startCloseTimer();
                        }
                    } else {
                        if (lpAnswerModel.isShowAnswer) {
                            if (!hasShowAnswer) {
                                view.onShowAnswer(lpAnswerModel);
                                hasShowAnswer = true;
                            }
                        } else {
                            if (remainTime > 0) {
                                startCloseTimer();
                            }
                        }
                    }
                }));
        disposables.add(iRouter
                .getLiveRoom()
                .getToolBoxVM()
                .getObservableOfAnswerStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpAnswerModel -> {
                    // The view receives the new model before the field is replaced.
                    if (view != null) {
                        view.onReset(lpAnswerModel);
                    }
                    StudentAnswererPresenter.this.lpAnswerModel = lpAnswerModel;
                    remainTime = lpAnswerModel.duration;
                    if (view != null) {
                        view.timeDown(remainTime);
                    }
                    // This also cancels any close countdown left from the previous round.
                    startTimer();
                }));
    }


    private void startCloseTimer() {
        // The main countdown is stopped so it cannot end the answer during the close countdown.
        LPRxUtils.dispose(closeDisposable);
        LPRxUtils.dispose(countDownDisposable);
        if (view != null) {
            view.doOnClose();
            view.timeDown(0);
            view.timeDownClose(CLOSE_DELAY);
        }
        // Emits 1 to CLOSE_DELAY, one per second. With 5, the view shows 5 at once, then 4 down
        // to 0 on the fifth second, when endAnswer runs.
        closeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(CLOSE_DELAY)
                .map(aLong -> aLong + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (view == null) {
                        return;
                    }
                    view.timeDownClose(CLOSE_DELAY - aLong);
                    if (aLong == CLOSE_DELAY) {
                        view.endAnswer();
                        LPRxUtils.dispose(closeDisposable);
                    }
                });
    }

    private void startTimer() {
        view.initView(lpAnswerModel);
        hasShowAnswer = false;
        LPRxUtils.dispose(closeDisposable);
        LPRxUtils.dispose(countDownDisposable);
        // The first tick comes after one second. With a duration of 3, the view shows 2, 1, 0, and
        // the fourth tick sees 0 and ends.
        countDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (view == null) {
                        return;
                    }
                    // Without show-answer, the answer ends at zero. With show-answer, the answer
                    // is revealed once and counting continues, so timeDown then receives -1, -2
                    // and so on.
                    if (remainTime <= 0) {
                        if (!lpAnswerModel.isShowAnswer) {
                            view.endAnswer();
                            LPRxUtils.dispose(countDownDisposable);
                            return;
                        } else {
                            if (!hasShowAnswer) {
                                view.onShowAnswer(lpAnswerModel);
                                hasShowAnswer = true;
                            }
                        }
                    }
                    view.timeDown(--remainTime);
                });
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(countDownDisposable);
        LPRxUtils.dispose(closeDisposable);
        LPRxUtils.dispose(disposables);
        iRouter = null;
        // A null view makes any tick already queued on the main thread return without effect.
        view = null;
    }
}
