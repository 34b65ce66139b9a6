/*
 * Exercises the study report screen: tests post learn records straight to the backend over HTTP,
 * open the report through home and profile as a user would, and check the week calendar, the
 * per-kind lists and the empty-day view. A second test feeds a hand-built report into
 * getReportSuccess and binds one reused row holder to several positions, checking that each row
 * shows its own entry's state rather than what an earlier binding left behind.
 */
package com.cyneza.gep.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.adapter.report.StudyAudioAdapter;
import com.cyneza.gep.entity.StudyReportDetailEntity;
import com.cyneza.gep.entity.StudyReportEntity;
import com.cyneza.gep.entity.TimeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.cyneza.gep.TestSupport.next;
import static com.cyneza.gep.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyReportActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        ShadowDialog.reset();
        TestSupport.logIn(backend, "13800138000");
    }

    /** What the app posts when the student has studied something today. */
    private void learned(int type, int contentId, String score) throws Exception {
        // The JSON body is built by hand; when score is null the key is left out entirely, and the
        // backend then stores an empty score.
        String json = "{\"studentId\":\"" + backend.userId("13800138000") + "\",\"contentId\":" + contentId
                + ",\"type\":" + type + (score == null ? "" : ",\"score\":\"" + score + "\"") + "}";
        // The token from TestSupport goes into Authorization unchanged, and the student id comes
        // from the backend for the same mobile used in setUp.
        Request request = new Request.Builder().header("Authorization", TestSupport.token()).url(backend.baseUrl() + "gep/app/learn/record")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Fails the test unless the reply holds the success message, so a record the backend
        // rejects, such as an unknown type or content id, stops the test here.
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("上报成功"));
    }

    /** The report, opened from the profile that home opens, with its first answer shown. */
    private StudyReportActivity openReport() throws Exception {
        MainActivity home = TestSupport.home(true);
        // Waits until the latest dialog is the one holding my_image_view, so that dialog's arrival
        // cannot race with the profile steps below.
        TestSupport.waitFor(() -> {
            Dialog signed = ShadowDialog.getLatestDialog();
            return signed != null && signed.findViewById(R.id.my_image_view) != null;
        });
        PersonalActivity profile = TestSupport.profile(home);
        // Waits until the profile has loaded its user before the report row is clicked.
        TestSupport.waitFor(() -> profile.userEntity != null);
        profile.findViewById(R.id.lin_study_report).performClick();
        StudyReportActivity report = next(profile, StudyReportActivity.class);
        // The calendar list gets its adapter only once the report has loaded; every later adapter
        // read relies on this wait.
        TestSupport.waitFor(() -> report.mRecyclerView.getAdapter() != null);
        return report;
    }

    @Test
    public void theReportShowsTodaysStudyAndADayWithoutStudyShowsTheEmptyView() throws Exception {
        // One record each for picture book (97, scored 4), game (98) and audio (94): one row in
        // each of those lists and none in live or video.
        learned(97, 101, "4");
        learned(98, 201, null);
        learned(94, 2191, null);
        StudyReportActivity report = openReport();
        assertEquals("Lily的学习报告", report.tv_name_report.getText().toString());
        assertTrue(report.tv_sign.getText().toString().contains("第1天"));
        // Seven calendar cells, Monday to Sunday.
        assertEquals(7, report.mRecyclerView.getAdapter().getItemCount());
        assertEquals(1, report.mRecyclerView_book.getAdapter().getItemCount());
        assertEquals(1, report.mRecyclerView_game.getAdapter().getItemCount());
        assertEquals(1, report.mRecyclerView_audio.getAdapter().getItemCount());
        assertEquals(0, report.mRecyclerView_live.getAdapter().getItemCount());
        assertEquals(0, report.mRecyclerView_video.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, report.lin_empty_study.getVisibility());
        // Only the scored picture-book row shows its star bar; the game record was posted without
        // a score, so its bar is gone.
        assertEquals(View.VISIBLE, row(report.mRecyclerView_book, 0).findViewById(R.id.starBar).getVisibility());
        assertEquals(View.GONE, row(report.mRecyclerView_game, 0).findViewById(R.id.starBar).getVisibility());

        // Monday gives 0 and Sunday 6, matching the Monday-first calendar; (today + 1) % 7 picks
        // tomorrow's cell, or Monday's when today is Sunday (6 + 1 = 7, 7 % 7 = 0), a day without
        // records either way.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        row(report.mRecyclerView, (today + 1) % 7).performClick();
        // The empty view turns visible only after the chosen day's report arrives.
        TestSupport.waitFor(() -> report.lin_empty_study.getVisibility() == View.VISIBLE);
        assertEquals(0, report.mRecyclerView_book.getAdapter().getItemCount());
    }

    /** One holder of the list's adapter, bound to each position in turn, as scrolling reuses a row. */
    private static View bound(RecyclerView list, int... positions) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder bound again and again behaves like a recycled row: anything a binding sets
        // must be reset by the next binding, or the last position shows stale state.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        for (int position : positions) {
            adapter.onBindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    @Test
    public void aDayWithAnEmptyAudioListAndReusedRowsShowEachEntrysOwnState() throws Exception {
        StudyReportActivity report = openReport();
        StudyReportDetailEntity unscored = new StudyReportDetailEntity(), scored = new StudyReportDetailEntity();
        scored.score = "3";
        List<StudyReportDetailEntity> rows = Arrays.asList(unscored, scored);
        TimeEntity future = new TimeEntity(), learned = new TimeEntity();
        // -1 marks a day after today and 1 a studied day, as in the timeList the report screen
        // normally receives.
        future.learned = -1;
        learned.learned = 1;
        StudyReportEntity day = new StudyReportEntity();
        day.timeList = Arrays.asList(future, learned);
        // An empty audio list, not a null one, must still give zero rows.
        day.audio = new ArrayList<>();
        // The same two rows, one without a score and one scored, back every non-audio list.
        day.live = day.video = day.game = day.picture_book = rows;
        report.getReportSuccess(day);
        assertEquals(0, report.mRecyclerView_audio.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, report.lin_empty_study.getVisibility());

        // Binds the future day (0) and then the studied day (1) to one holder; the studied day
        // must show its calendar icon and keep neither bold nor black on its label.
        View learnedDay = bound(report.mRecyclerView, 0, 1);
        assertEquals(View.VISIBLE, learnedDay.findViewById(R.id.iv_calendar).getVisibility());
        TextView dayText = learnedDay.findViewById(R.id.tv_day);
        assertNotEquals(Typeface.DEFAULT_BOLD, dayText.getTypeface());
        assertNotEquals(Color.BLACK, dayText.getCurrentTextColor());
        // Gives the audio list an adapter over the same two rows, since the report's empty audio
        // list leaves nothing to bind at positions 0 and 1.
        new StudyAudioAdapter.Builder().setContext(report).setData(rows).setLayout(R.layout.study_report_audio_list)
                .setView(report.mRecyclerView_audio).build();
        for (RecyclerView list : new RecyclerView[]{report.mRecyclerView_live, report.mRecyclerView_video,
                report.mRecyclerView_audio, report.mRecyclerView_game, report.mRecyclerView_book}) {
            // Binding unscored then scored must leave the star bar visible in every list.
            assertEquals(View.VISIBLE, bound(list, 0, 1).findViewById(R.id.starBar).getVisibility());
        }
        // Video is bound in reverse order: after the scored row, the unscored row must still show
        // lin_course_state.
        assertEquals(View.VISIBLE,
                bound(report.mRecyclerView_video, 1, 0).findViewById(R.id.lin_course_state).getVisibility());
    }
}
