package com.cyneza.gep.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.fragment.ChildrenFragment;
import com.cyneza.gep.fragment.ThreeToFourFragment;

import org.json.JSONObject;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import io.dcloud.feature.sdk.UniMPActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** Home with its data (and, when logged in, the user) loaded. */
    static MainActivity home(boolean loggedIn) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> home.data != null && (!loggedIn || home.userEntity != null));
        return home;
    }

    /** The next screen started from {@code from}, passing over home's permission request. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Builds the screen the last start from {@code from} asked for, after checking it is {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void clickRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void bookEntryShowsBothAgeTabsAndABookOpensTheMiniProgram() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        MainActivity home = home(true);
        home.findViewById(R.id.lin_book).performClick();
        BookActivity books = next(home, BookActivity.class);
        assertEquals(68, (int) books.getId());

        ThreeToFourFragment threeToFour = (ThreeToFourFragment) books.fragments.get(0);
        TestSupport.waitFor(() -> threeToFour.list != null);
        assertEquals("Brown Bear", threeToFour.list.get(0).getGoodsName());
        assertEquals(2, threeToFour.mRecyclerView_book.getAdapter().getItemCount());

        books.findViewById(R.id.rv_tab_3).performClick();
        ChildrenFragment children = (ChildrenFragment) books.fragments.get(1);
        TestSupport.waitFor(() -> children.list != null);
        assertEquals(1, books.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, books.iv_tab_3.getVisibility());
        assertEquals(View.INVISIBLE, books.iv_tab_1.getVisibility());
        assertEquals("Goodnight Moon", children.list.get(0).getGoodsName());
        assertEquals(2, children.mRecyclerView_book.getAdapter().getItemCount());

        clickRow(children.mRecyclerView_book, 0);
        Intent started = started(books);
        assertEquals(UniMPActivity.class.getName(), started.getComponent().getClassName());
        JSONObject args = new JSONObject(started.getStringExtra("args"));
        assertEquals(-1, args.getInt("game_code"));
        assertEquals(103, args.getInt("goodsId"));
        assertEquals(backend.userId("13800138000"), args.getString("student_id"));
    }
}
