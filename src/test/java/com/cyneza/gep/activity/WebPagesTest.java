/*
 * Checks the two pages built on the X5 web view: the agreement page opened from login and the
 * feedback page opened from the profile. Each test builds the page from the intent its entry
 * screen started, reaches the Android WebView underneath to use its Robolectric shadow, and drives
 * loading progress by calling the shadow's chrome client directly.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cyneza.gep.TestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** The system WebView the X5 view falls back to. */
    static WebView engine(com.tencent.smtt.sdk.WebView x5) {
        // The cast holds only when getView returns the system WebView, which every check below
        // depends on.
        return (WebView) x5.getView();
    }

    @Test
    public void theAgreementPageLoadsWithProgressAndTitleAndGoesBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_agreement));
        Intent intent = shadowOf(login).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView engine = engine(page.htmlpayWv);
        assertEquals(intent.getStringExtra("webUrl"), shadowOf(engine).getLastLoadedUrl());

        // Pushing the URL into the shadow's history gives copyBackForwardList a current item,
        // whose title the page's title is compared with.
        shadowOf(engine).pushEntryToHistory(intent.getStringExtra("webUrl"));
        // Progress 40 must show the bar at 40; progress 100 must hide it.
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 40);
        assertEquals(View.VISIBLE, page.progress.getVisibility());
        assertEquals(40, page.progress.getProgress());
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        assertEquals(View.GONE, page.progress.getVisibility());
        assertEquals(engine.copyBackForwardList().getCurrentItem().getTitle(), page.tv_title.getText().toString());

        click(page.iv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFeedbackPageFromTheProfileLoadsItsUrl() throws Exception {
        // The profile screen needs a logged-in user, so a fresh backend and a login come first.
        TestSupport.logIn(TestSupport.backend(), "13800138000");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(personal.findViewById(R.id.layout_feedback));
        Intent intent = shadowOf(personal).getNextStartedActivity();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        WebView engine = engine(page.htmlpayWv);
        assertEquals(intent.getStringExtra("webUrl"), shadowOf(engine).getLastLoadedUrl());
        // Pages loaded from file URLs must not be able to read other file URLs.
        assertFalse(engine.getSettings().getAllowFileAccessFromFileURLs());
        assertEquals(page.getString(R.string.feedback), page.tv_title.getText().toString());
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
        assertEquals(View.GONE, page.progress.getVisibility());

        click(page.findViewById(R.id.lin_back));
        assertTrue(page.isFinishing());
    }
}
