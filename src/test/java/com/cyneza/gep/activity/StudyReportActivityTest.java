package com.cyneza.gep.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneza.gep.App;
import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.BackendStandIn;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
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
        String token = App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).getString("access_token", "");
        String json = "{\"studentId\":\"" + backend.userId("13800138000") + "\",\"contentId\":" + contentId
                + ",\"type\":" + type + (score == null ? "" : ",\"score\":\"" + score + "\"") + "}";
        Request request = new Request.Builder().header("Authorization", token).url(backend.baseUrl() + "gep/app/learn/record")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("上报成功"));
    }

    /** The report, opened from the profile that home opens, with its first answer shown. */
    private StudyReportActivity openReport() throws Exception {
        MainActivity home = BookActivityTest.home(true);
        TestSupport.waitFor(() -> {
            Dialog signed = ShadowDialog.getLatestDialog();
            return signed != null && signed.findViewById(R.id.my_image_view) != null;
        });
        home.findViewById(R.id.iv_personal).performClick();
        PersonalActivity profile = BookActivityTest.next(home, PersonalActivity.class);
        TestSupport.waitFor(() -> profile.userEntity != null);
        profile.findViewById(R.id.lin_study_report).performClick();
        StudyReportActivity report = BookActivityTest.next(profile, StudyReportActivity.class);
        TestSupport.waitFor(() -> report.mRecyclerView.getAdapter() != null);
        return report;
    }

    private static View row(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void theReportShowsTodaysStudyAndADayWithoutStudyShowsTheEmptyView() throws Exception {
        learned(97, 101, "4");
        learned(98, 201, null);
        learned(94, 2191, null);
        StudyReportActivity report = openReport();
        assertEquals("Lily的学习报告", report.tv_name_report.getText().toString());
        assertTrue(report.tv_sign.getText().toString().contains("第1天"));
        assertEquals(7, report.mRecyclerView.getAdapter().getItemCount());
        assertEquals(1, report.mRecyclerView_book.getAdapter().getItemCount());
        assertEquals(1, report.mRecyclerView_game.getAdapter().getItemCount());
        assertEquals(1, report.mRecyclerView_audio.getAdapter().getItemCount());
        assertEquals(0, report.mRecyclerView_live.getAdapter().getItemCount());
        assertEquals(0, report.mRecyclerView_video.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, report.lin_empty_study.getVisibility());
        assertEquals(View.VISIBLE, row(report.mRecyclerView_book, 0, R.id.starBar).getVisibility());
        assertEquals(View.GONE, row(report.mRecyclerView_game, 0, R.id.starBar).getVisibility());

        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        BookActivityTest.clickRow(report.mRecyclerView, (today + 1) % 7);
        TestSupport.waitFor(() -> report.lin_empty_study.getVisibility() == View.VISIBLE);
        assertEquals(0, report.mRecyclerView_book.getAdapter().getItemCount());
    }
}
