/*
 * Tests how popup windows choose their side next to an anchor inside a launched class room.
 * anchorAt puts a 40 px view at the given margins in the room's window container. It idles the
 * looper so the view is laid out before a popup measures it. One test opens a colour menu and
 * checks the chosen side, the reported colour, and the swap between checked and normal drawables.
 * The other places a tall popup near the right edge and checks where it opens.
 */
package com.baijiayun.groupclassui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.groupclassui.LiveClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.BaseAutoArrangePopupWindow.ResSet;
import com.baijiayun.groupclassui.global.GroupClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowTest {

    @Before
    public void setUp() {
        LiveClassTestSupport.reset();
    }

    /** A 40 px square in the room at x, y of its window area. */
    private static View anchorAt(GroupClassActivity activity, int x, int y) {
        View anchor = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 40, Gravity.TOP | Gravity.START);
        params.leftMargin = x;
        params.topMargin = y;
        activity.windowContainer.addView(anchor, params);
        // Idling runs layout, so the anchor has a measured size and a position before show reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return anchor;
    }

    /**
     * The 800 by 480 dp screen fixes the room size, so the side chosen for an anchor at x 300 is
     * the same on every run.
     */
    @Test
    @Config(qualifiers = "w800dp-h480dp")
    public void colourMenuOpensOnTheWiderSideAndReportsThePickedColour() {
        GroupClassActivity activity = LiveClassTestSupport.enter("GT2001", "Ann");
        LiveClassTestSupport.launch();
        int[] picked = {0};
        CommonPopupWindow menu = new CommonPopupWindow(activity);
        // The colour listener writes into a one-element array, because a lambda cannot assign a
        // local variable.
        menu.setResSetsMergeColors(new ResSet[]{new ResSet("A", Color.BLACK, v -> { })}, ResSet.DEFAULT_GROUP_ID, color -> picked[0] = color);
        menu.createView();
        // an anchor in the left half opens the menu on its right, though the left has room too
        menu.showAsAuto(anchorAt(activity, 300, 10));
        assertTrue(menu.isShowing());
        assertEquals(BaseAutoArrangePopupWindow.RIGHT_BOTTOM, menu.lastShowDirection);

        ((View) menu.items[5].getParent()).performClick();
        // Clicking item 5's parent reports that item's colour, the toolbar blue from resources,
        // and shows its checked drawable.
        assertEquals(activity.getResources().getColor(R.color.bjysc_toolbar_blue), picked[0]);
        assertSame(menu.resSets[5].drawableChecked, ((ImageView) menu.items[5]).getDrawable());
        ((View) menu.items[6].getParent()).performClick();
        // Picking item 6 returns item 5 to its normal drawable and unselected state, so only one
        // colour shows as checked.
        assertSame(menu.resSets[5].drawableNormal, ((ImageView) menu.items[5]).getDrawable());
        assertFalse(menu.items[5].isSelected());
        menu.dismiss();
    }

    @Test
    public void tallPopupRightOfAnAnchorStaysBesideIt() {
        GroupClassActivity activity = LiveClassTestSupport.enter("GT2001", "Ann");
        LiveClassTestSupport.launch();
        View content = new View(activity);
        content.setMinimumWidth(100);
        content.setMinimumHeight(300);
        CommonPopupWindow popup = new CommonPopupWindow(activity, content);
        // room on the right for its width (116 px with the shadow), not for its 276 px of height below the anchor
        View anchor = anchorAt(activity, activity.windowContainer.getWidth() - 40 - 150, 10);
        popup.show(anchor, false);
        // The popup still opens right-bottom, and its recorded x offset equals the anchor's
        // measured width.
        assertEquals(BaseAutoArrangePopupWindow.RIGHT_BOTTOM, popup.lastShowDirection);
        assertEquals(anchor.getMeasuredWidth(), popup.myOffset[0]);
        popup.dismiss();
    }
}
