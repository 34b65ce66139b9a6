/*
 * Drives the book screen end to end under Robolectric. A logged-in home opens BookActivity from
 * its book entry, and each of the two age tabs loads its own list from the backend. Tapping a book
 * then launches the mini program with that book's arguments. The fragments are read from the
 * activity's fragments list by index, so the test assumes the first tab is at 0 and the tab behind
 * rv_tab_3 is at 1.
 */
package com.cyneza.gep.activity;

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
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.home;
import static com.cyneza.gep.TestSupport.miniProgramArgs;
import static com.cyneza.gep.TestSupport.next;
import static com.cyneza.gep.TestSupport.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /**
     * Reassigned in setUp before each test; the login and the user id checked at the end both go
     * through it.
     */
    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void bookEntryShowsBothAgeTabsAndABookOpensTheMiniProgram() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        MainActivity home = home(true);
        home.findViewById(R.id.lin_book).performClick();
        BookActivity books = next(home, BookActivity.class);
        assertEquals(68, (int) books.getId());

        ThreeToFourFragment threeToFour = (ThreeToFourFragment) books.fragments.get(0);
        // The fragment's list is null until its load returns, so the assertions wait for it first.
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
        // The page's view is rebuilt while the fragment stays: it shows its books again.
        books.getSupportFragmentManager().beginTransaction().detach(children).commitNow();
        books.getSupportFragmentManager().beginTransaction().attach(children).commitNow();
        // The count must still be 2 after the reattach, so the rebuilt RecyclerView gets an
        // adapter holding the same rows.
        assertEquals(2, children.mRecyclerView_book.getAdapter().getItemCount());

        row(children.mRecyclerView_book, 0).performClick();
        JSONObject args = miniProgramArgs(books);
        // A book launch passes game_code -1 with the tapped row's goodsId, here 103 for Goodnight
        // Moon, and student_id as a string equal to the logged-in user's id.
        assertEquals(-1, args.getInt("game_code"));
        assertEquals(103, args.getInt("goodsId"));
        assertEquals(backend.userId("13800138000"), args.getString("student_id"));
    }
}
