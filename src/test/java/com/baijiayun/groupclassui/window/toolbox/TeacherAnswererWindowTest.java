/*
 * Drives the answerer tool end to end under Robolectric. A teacher's activity opens the tool, sets
 * up a choice or true/false question and publishes it, student activities entered in the same run
 * answer it, and the teacher ends it, revokes it or lets its time run out. The asserts check the
 * tool's status panels, the result chart, the per-student detail and the students' windows. Every
 * test enters all participants before launch(). RxJava's computation scheduler is swapped for a
 * virtual clock, so countdowns and click throttles move only when pass() is called. The main
 * looper is idled after each tap so that posted UI work is done before the asserts.
 */
package com.baijiayun.groupclassui.window.toolbox;

import static com.baijiayun.groupclassui.LiveClassTestSupport.enter;
import static com.baijiayun.groupclassui.LiveClassTestSupport.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.baijiayun.groupclassui.LiveClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.widget.barchart.AnswererBarChart;
import com.baijiayun.groupclassui.window.toolbox.answerer.AnswererDetailAdapter;
import com.baijiayun.groupclassui.window.toolbox.answerer.StudentAnswererWindow;
import com.baijiayun.groupclassui.window.toolbox.answerer.TeacherAnswererWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserAnswerDetail;
import com.baijiayun.livecore.models.LPUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The answerer from the room's control to the result: a teacher and two students entered in one run. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAnswererWindowTest {

    /** Countdowns (interval) and click throttles run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // LiveClassTestSupport is reset first so that participants entered by an earlier test are
        // not carried into this one.
        LiveClassTestSupport.reset();
        // Anything scheduled on RxJava's computation scheduler now runs on the virtual clock,
        // which includes interval and the default scheduler of the throttling operators. Nothing
        // fires until pass() advances the clock, so the countdown text is the same on every run.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Removes the scheduler handler so the virtual clock does not leak into later tests. setUp
        // installs it again before each test.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Runs every task already due on Robolectric's main looper. Without this, UI updates
        // posted from click handlers or clock ticks would not be visible yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        // A click only runs the listener. Anything the listener posts is run by the idle call that
        // follows.
        view.performClick();
        idle();
    }

    /** Lets the clock run (countdowns tick, click throttles open again). */
    private void pass(long seconds) {
        // Fires every tick due within the span in order. For example, pass(3) on a two-minute
        // countdown leaves "02:00" showing as "01:57". The looper is idled afterwards so that work
        // posted by the ticks is done too.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or the view is not a TextView, so a wrong id fails the test
        // at this call.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The i-th option item of a container filled in rows of four. */
    private static View option(View container, int i) {
        // Option i sits in row i / 4 and column i % 4. For example, i = 5 gives row 1, column 1,
        // the sixth option, and i = 2 gives row 0, column 2.
        return ((ViewGroup) ((ViewGroup) container).getChildAt(i / 4)).getChildAt(i % 4);
    }

    private static View panel(TeacherAnswererWindow window, int status) {
        // The status constant is used directly as a child index of ll_container. This holds only
        // while the STATUS_* values match the order of the panels in the layout.
        return ((ViewGroup) window.$.id(R.id.ll_container).view()).getChildAt(status);
    }

    private static TeacherAnswererWindow openTool(GroupClassActivity teacher) {
        // Clicks the activity's answerer entry and returns the window the activity now holds. The
        // assert makes a missing window fail here and not at a later null dereference.
        tap(teacher.findViewById(R.id.activity_class_answerer));
        assertNotNull(teacher.teacherAnswerer);
        return teacher.teacherAnswerer;
    }

    private static List<String> detailRows(TeacherAnswererWindow window) {
        // The detail list is read through its adapter, not from laid-out children, so every row is
        // built even if the list has not been measured.
        ListView list = panel(window, TeacherAnswererWindow.STATUS_ANSWER_DETAIL).findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // trim drops surrounding spaces, so a selection shown as "A C " compares as "A C".
            rows.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_selected).trim());
        }
        // Rows are sorted so the check does not depend on the order in which the adapter holds
        // students.
        java.util.Collections.sort(rows);
        return rows;
    }

    /**
     * Covers a multiple-choice question with two students and an assistant who joins while it
     * runs. The question is ended early and the right answer is shown.
     */
    @Test
    public void teacherPublishesChoiceQuestionAndSeesResultAndDetail() {
        GroupClassActivity teacher = enter("GT1001", "Ms Lee");
        GroupClassActivity amy = enter("GS1001", "Amy");
        GroupClassActivity bob = enter("GS1002", "Bob");
        GroupClassActivity assistant = enter("GA1001", "Mr Wu");
        // launch() comes after every enter call, so the assistant and both students are already in
        // the room when the question is published.
        launch();
        // A student's activity hides the answerer entry, so only the teacher side can publish.
        assertEquals(View.GONE, amy.findViewById(R.id.activity_class_answerer).getVisibility());
        TeacherAnswererWindow tool = openTool(teacher);

        // 5 options, A and C right, 2 minutes, a remark, answer shown at the end
        tap(tool.optionsQuery.id(R.id.iv_add).view());
        // One add takes the default four options to five. Index 4 (E) becomes visible and index 5
        // stays hidden.
        View options = tool.optionsQuery.id(R.id.ll_options_container).view();
        assertEquals(View.VISIBLE, option(options, 4).getVisibility());
        assertEquals(View.GONE, option(options, 5).getVisibility());
        // Publishing with no right answer set only shows the toast. The asserts that follow show
        // the question stays on the setting panel.
        tap(tool.mainQuery.id(R.id.tv_publish).view());
        assertEquals("请设置正确答案", ShadowToast.getTextOfLatestToast());
        tap(option(options, 0).findViewById(R.id.tv_option));
        tap(option(options, 2).findViewById(R.id.tv_option));
        // Each chosen option is listed with a trailing space after it.
        assertEquals("正确答案：A C ", text(tool.optionsQuery.root, R.id.tv_setting_answer));
        tool.etRemark.setText("Unit 3");
        // This is the main panel's add, not the options panel's. It raises the default one-minute
        // time to the two minutes shown once published.
        tap(tool.mainQuery.id(R.id.iv_add).view());
        ((Switch) tool.mainQuery.id(R.id.sw_show_answer).view()).setChecked(true);
        // One second on the clock lets click throttles started by the preceding taps open again
        // before publish is tapped.
        pass(1);
        tap(tool.mainQuery.id(R.id.tv_publish).view());

        // the teacher watches; both students get the question
        View answering = panel(tool, TeacherAnswererWindow.STATUS_ANSWERING);
        assertEquals(View.VISIBLE, answering.getVisibility());
        assertEquals("剩余时间：02:00", text(answering, R.id.tv_endtime_tip));
        // The participant count is 2, only the two students. The teacher and the assistant are not
        // counted.
        assertEquals("参与人数：2，已提交：0", text(answering, R.id.tv_submit_count));
        StudentAnswererWindow amyTool = amy.studentAnswerer;
        StudentAnswererWindow bobTool = bob.studentAnswerer;
        assertEquals("Unit 3", text(amyTool.c$.root, R.id.tv_remark));

        // Amy picks A and C (two right answers: multiple choice), Bob picks B
        View amyOptions = amyTool.c$.id(R.id.ll_options_container).view();
        // Because two right answers were set, the students' options accept more than one pick.
        tap(option(amyOptions, 0).findViewById(R.id.tv_option));
        tap(option(amyOptions, 2).findViewById(R.id.tv_option));
        tap(amyTool.tvSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        View bobOptions = bobTool.c$.id(R.id.ll_options_container).view();
        tap(option(bobOptions, 1).findViewById(R.id.tv_option));
        tap(bobTool.tvSubmit);
        assertEquals("参与人数：2，已提交：2", text(answering, R.id.tv_submit_count));
        // Index 2 is C. Only the first student picked it, so its count is 1 while both have
        // submitted.
        assertEquals("1人", text(option(answering.findViewById(R.id.ll_options_container), 2), R.id.tv_count));
        // the assistant opens the tool while the question runs: it shows that question and follows it
        TeacherAnswererWindow late = openTool(assistant);
        // The assistant's tool opens straight on the running question, with the counts already in.
        assertEquals(View.VISIBLE, panel(late, TeacherAnswererWindow.STATUS_ANSWERING).getVisibility());
        assertEquals("参与人数：2，已提交：2", text(panel(late, TeacherAnswererWindow.STATUS_ANSWERING), R.id.tv_submit_count));

        // ended early: the chart shows each option's share and the right rate
        pass(3);
        // Three seconds off two minutes leaves 01:57.
        assertEquals("剩余时间：01:57", text(answering, R.id.tv_endtime_tip));
        // Ending early switches both the teacher's and the assistant's tool to the result panel.
        tap(answering.findViewById(R.id.tv_end));
        View result = panel(tool, TeacherAnswererWindow.STATUS_ANSWERED);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.VISIBLE, panel(late, TeacherAnswererWindow.STATUS_ANSWERED).getVisibility());
        AnswererBarChart chart = result.findViewById(R.id.barChart);
        assertArrayEquals(new String[]{"A", "B", "C", "D", "E"}, chart.horizontalAxis);
        // Each bar is the share of submitters who chose that option, not a share of all picks.
        // With 2 submitters, A, B and C each have 1 pick, so 50 each, and the bars sum past 100 on
        // a multiple-choice question. One of two submitters is right, which gives the 50% rate.
        assertArrayEquals(new float[]{50, 50, 50, 0, 0}, chart.dataList, 0.01f);
        assertEquals(Arrays.asList("A", "C"), chart.selectedAxis);
        assertEquals("正确率：50%", chart.rateString);
        assertEquals("提交人数：2", chart.countString);

        // the students see the right answer; Bob's wrong pick is marked
        assertEquals("正确答案：A C ", text(amyTool.s$.root, R.id.tv_standard_answer));
        // The second student's own answer shows as the first item of the answer container, marked
        // as selected.
        View bobPick = option(bobTool.s$.id(R.id.ll_answer_container).view(), 0).findViewById(R.id.tv_option);
        assertEquals("B", ((TextView) bobPick).getText().toString());
        assertTrue(bobPick.isSelected());

        // the per-student detail
        tap(result.findViewById(R.id.tv_detail));
        // The detail panel repeats the right answer and lists one row per submitting student.
        View detail = panel(tool, TeacherAnswererWindow.STATUS_ANSWER_DETAIL);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("正确答案：A C ", text(detail, R.id.tv_right_answer));
        assertEquals(Arrays.asList("Amy|A C", "Bob|B"), detailRows(tool));

        // Closing the tool clears the activity's reference, so the next openTool builds a new
        // window.
        tap(tool.$.id(R.id.iv_close).view());
        assertNull(teacher.teacherAnswerer);
    }

    /**
     * Covers a true/false question with a custom pair. One student answers, the other does not,
     * and the teacher's own countdown ends the question.
     */
    @Test
    public void teacherPublishesTrueFalseQuestionWithCustomPairAndTimeRunsOut() {
        GroupClassActivity teacher = enter("GT1001", "Ms Lee");
        GroupClassActivity amy = enter("GS1001", "Amy");
        enter("GS1002", "Bob");
        launch();
        TeacherAnswererWindow tool = openTool(teacher);
        // Switching to true/false shows the judgement container. The default pair's label is
        // asserted next.
        tap(tool.mainQuery.id(R.id.tv_judgement).view());
        assertEquals(View.VISIBLE, tool.mainQuery.id(R.id.ll_judgement_container).view().getVisibility());
        assertEquals("对/错", text(tool.judgementQuery.root, R.id.tv_judgement_type));

        // a custom pair from the menu's last entry
        tap(tool.judgementQuery.id(R.id.ll_judgement_type).view());
        // The menu is read from the latest popup Robolectric recorded, and its last entry is the
        // custom one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menuList = (ListView) menu.getContentView();
        menuList.performItemClick(null, menuList.getAdapter().getCount() - 1, 0);
        EditText right = tool.judgementQuery.id(R.id.et_option_right).view();
        EditText wrong = tool.judgementQuery.id(R.id.et_option_wrong).view();
        // Focus moves into each field before its text is set and leaves the second field at the
        // end, as a user's editing would. The label is checked only after that.
        right.requestFocus();
        right.setText("是");
        wrong.requestFocus();
        wrong.setText("否");
        wrong.clearFocus();
        assertEquals("是/否", text(tool.judgementQuery.root, R.id.tv_judgement_type));
        assertEquals("是", text(tool.judgementQuery.root, R.id.tv_option_right));

        // Tapping the second option's mark makes "否" the right answer.
        tap(tool.judgementQuery.id(R.id.iv_option_wrong).view());
        assertEquals("正确答案：否", text(tool.judgementQuery.root, R.id.tv_setting_answer));
        tap(tool.mainQuery.id(R.id.tv_publish).view());

        // Amy answers "否", Bob does not answer
        View amyOptions = amy.studentAnswerer.c$.id(R.id.ll_options_container).view();
        // True/false options are direct children of the container, not rows of four, so option()
        // is not used here. The second one is picked through its iv_option.
        assertEquals("是", text(((ViewGroup) amyOptions).getChildAt(0), R.id.tv_option));
        tap(((ViewGroup) amyOptions).getChildAt(1).findViewById(R.id.iv_option));
        tap(amy.studentAnswerer.tvSubmit);
        View answering = panel(tool, TeacherAnswererWindow.STATUS_ANSWERING);
        // tv_count_wrong and tv_count_right count picks of the second and first option of the
        // pair. They do not count correctness, so the one pick of "否" shows under wrong.
        assertEquals("1人", text(answering, R.id.tv_count_wrong));
        assertEquals("0人", text(answering, R.id.tv_count_right));

        // one minute runs out: the teacher's tool ends the answer itself
        pass(61);
        // Sixty-one seconds takes the one-minute default past its end. The teacher's tool moves to
        // the result on its own, with no tap.
        View result = panel(tool, TeacherAnswererWindow.STATUS_ANSWERED);
        assertEquals(View.VISIBLE, result.getVisibility());
        AnswererBarChart chart = result.findViewById(R.id.barChart);
        assertArrayEquals(new String[]{"是", "否"}, chart.horizontalAxis);
        // The one submitter chose "否", so the bars are 0 and 100. The rate is taken over
        // submitters only, so the student who did not answer leaves it at 100%.
        assertArrayEquals(new float[]{0, 100}, chart.dataList, 0.01f);
        assertEquals("正确率：100%", chart.rateString);
        tap(result.findViewById(R.id.tv_detail));
        // A student who did not submit still gets a detail row, marked "未选择".
        assertEquals(Arrays.asList("Amy|否", "Bob|未选择"), detailRows(tool));

        // the pair is kept for the next time the tool opens
        tap(tool.$.id(R.id.iv_close).view());
        // The reopened tool's menu holds the custom pair, inserted before the custom entry.
        tool = openTool(teacher);
        assertEquals(Arrays.asList("对/错", "是/否", "自定义"), tool.judgementTypes);
    }

    /**
     * Revoking returns the teacher to the setting panel with the right answer cleared, and the
     * student's window then closes.
     */
    @Test
    public void teacherRevokesAndReEdits() {
        GroupClassActivity teacher = enter("GT1001", "Ms Lee");
        GroupClassActivity amy = enter("GS1001", "Amy");
        launch();
        TeacherAnswererWindow tool = openTool(teacher);
        View options = tool.optionsQuery.id(R.id.ll_options_container).view();
        tap(option(options, 1).findViewById(R.id.tv_option));
        tap(tool.mainQuery.id(R.id.tv_publish).view());
        assertNotNull(amy.studentAnswerer);

        // A revoke resets both the shown answer and the hasSetRightAnswer flag, so publishing
        // again needs a new right answer.
        tap(panel(tool, TeacherAnswererWindow.STATUS_ANSWERING).findViewById(R.id.tv_revoke));
        assertEquals(View.VISIBLE, panel(tool, TeacherAnswererWindow.STATUS_ANSWER_BEFORE).getVisibility());
        assertEquals("请设置正确答案", text(tool.optionsQuery.root, R.id.tv_setting_answer));
        assertFalse(tool.hasSetRightAnswer);
        // the student's window closes after its close countdown
        pass(5);
        // Five seconds on the clock runs the student window's close countdown out.
        assertNull(amy.studentAnswerer);
    }

    /**
     * Covers the student side of a single-choice question: the countdown, switching picks,
     * submitting, modifying, and closing after the end.
     */
    @Test
    public void studentCountsDownPicksOneSubmitsModifiesAndClosesAfterEnd() {
        GroupClassActivity teacher = enter("GT1001", "Ms Lee");
        GroupClassActivity amy = enter("GS1001", "Amy");
        launch();
        TeacherAnswererWindow tool = openTool(teacher);
        tap(option(tool.optionsQuery.id(R.id.ll_options_container).view(), 2).findViewById(R.id.tv_option));
        tap(tool.mainQuery.id(R.id.tv_publish).view());

        StudentAnswererWindow window = amy.studentAnswerer;
        View tip = window.c$.id(R.id.tv_endtime_tip).view();
        // With no time added, the student sees the one-minute default.
        assertEquals("剩余时间：01:00", ((TextView) tip).getText().toString());
        pass(3);
        assertEquals("剩余时间：00:57", ((TextView) tip).getText().toString());
        assertFalse(window.tvSubmit.isEnabled());

        // one right answer: a single choice, B replaces A
        View options = window.c$.id(R.id.ll_options_container).view();
        // With one right answer the options are single choice, so picking B removes A's check.
        tap(option(options, 0).findViewById(R.id.tv_option));
        tap(option(options, 1).findViewById(R.id.tv_option));
        assertEquals(View.INVISIBLE, option(options, 0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, option(options, 1).findViewById(R.id.iv_check).getVisibility());
        assertTrue(window.tvSubmit.isEnabled());
        // After a submit the button offers modification and the options are locked.
        tap(window.tvSubmit);
        assertEquals("修改答案", window.tvSubmit.getText().toString());
        assertFalse(option(options, 2).findViewById(R.id.tv_option).isEnabled());

        // modify: the picks are cleared, then C is sent instead
        pass(1);
        // The throttle has had a second to open. Tapping modify clears the earlier pick and turns
        // the button back into submit.
        tap(window.tvSubmit);
        assertEquals("提交答案", window.tvSubmit.getText().toString());
        options = window.c$.id(R.id.ll_options_container).view();
        assertEquals(View.INVISIBLE, option(options, 1).findViewById(R.id.iv_check).getVisibility());
        tap(option(options, 2).findViewById(R.id.tv_option));
        pass(1);
        tap(window.tvSubmit);
        // Only one question and one student exist, so the first record's first user detail is this
        // student's last submission.
        LPUserAnswerDetail sent = teacher.getLiveRoom().room.answerRecords.values().iterator().next()
                .userDetails.values().iterator().next();
        assertArrayEquals(new String[]{"C"}, sent.choices);

        // the teacher ends (no answer shown): the window counts 5 down to 0 and closes
        tap(panel(tool, TeacherAnswererWindow.STATUS_ANSWERING).findViewById(R.id.tv_end));
        // The answer was not set to be shown, so the window starts its own five-second close
        // countdown.
        TextView closeTip = window.c$.id(R.id.tv_close_tip).view();
        assertEquals(View.VISIBLE, closeTip.getVisibility());
        assertEquals("5秒后关闭", closeTip.getText().toString());
        pass(4);
        assertEquals("1秒后关闭", closeTip.getText().toString());
        // The window closes on the tick that shows 0, so after 5 seconds the activity no longer
        // holds it.
        pass(1);
        assertEquals("0秒后关闭", closeTip.getText().toString());
        assertNull(amy.studentAnswerer);
    }

    /**
     * Each tap is preceded by a second on the clock so the click throttle never drops it.
     */
    @Test
    public void optionCountStaysBetweenTwoAndEight() {
        GroupClassActivity teacher = enter("GT1001", "Ms Lee");
        launch();
        TeacherAnswererWindow tool = openTool(teacher);
        View add = tool.optionsQuery.id(R.id.iv_add).view();
        View sub = tool.optionsQuery.id(R.id.iv_sub).view();
        for (int i = 0; i < 4; i++) {
            pass(1);
            tap(add);
        }
        // Four adds take the default four options to the maximum of eight, which disables add.
        assertEquals(TeacherAnswererWindow.OPTIONS_COUNT_MAX, tool.optionsCount);
        assertFalse(add.isEnabled());
        for (int i = 0; i < 6; i++) {
            pass(1);
            tap(sub);
        }
        // Six subtractions take eight down to two, the minimum, which disables subtract.
        assertEquals(TeacherAnswererWindow.OPTIONS_COUNT_MIN, tool.optionsCount);
        assertFalse(sub.isEnabled());
        View options = tool.optionsQuery.id(R.id.ll_options_container).view();
        assertEquals(View.GONE, option(options, 2).getVisibility());
    }

    @Test
    public void detailShowsUsedTimeAsMinutesAndSeconds() {
        List<LPUserAnswerDetail> details = new ArrayList<>();
        // Seconds used are formatted as mm:ss. 125 gives 02:05 (2 × 60 + 5) and 754 gives 12:34
        // (12 × 60 + 34).
        for (long used : new long[]{125, 754, 0}) {
            LPUserAnswerDetail detail = new LPUserAnswerDetail();
            detail.user = new LPUserModel("1", "n", "Amy", null, LPConstants.LPUserType.Student, 0);
            detail.timeUsed = used;
            details.add(detail);
        }
        AnswererDetailAdapter adapter = new AnswererDetailAdapter(RuntimeEnvironment.getApplication(), details);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        assertEquals("用时：02:05", text(adapter.getView(0, null, parent), R.id.tv_time));
        assertEquals("用时：12:34", text(adapter.getView(1, null, parent), R.id.tv_time));
        // Zero seconds shows a bare "00:00" without the "用时：" prefix.
        assertEquals("00:00", text(adapter.getView(2, null, parent), R.id.tv_time));
    }
}
