package com.baijiayun.groupclassui.window.toolbox.answerer;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.BaseView;
import com.baijiayun.livecore.models.LPAnswerModel;

/**
 * The student's answerer: the presenter keeps the running question, its countdowns and the room calls; the window
 * draws the question, the countdowns and the right answer.
 */
public interface StudentAnswererContract {

    interface Presenter extends BasePresenter {
        /** Asks the host to close the window. */
        void closeWindow();

        void setAnswererDatas(LPAnswerModel lpAnswerModel);

        LPAnswerModel getAnswerDatas();

        /** Sends the picked options; false when the room did not take them. */
        boolean submitAnswers();

        /** Clears the picks so the student can answer again. */
        boolean reset();
    }

    interface View extends BaseView<Presenter> {
        void initView(LPAnswerModel lpAnswerModel);

        void onReset(LPAnswerModel lpAnswerModel);

        void onShowAnswer(LPAnswerModel lpAnswerModel);

        /** Seconds left to answer. */
        void timeDown(long timeDown);

        /** Seconds left until the window closes. */
        void timeDownClose(long timeDown);

        /** Answering is over: the picks and submit are locked and the close tip shows. */
        void doOnClose();

        void endAnswer();
    }
}
