/*
 * Renders widgets with Robolectric's native graphics, so drawing and layout give real pixels and
 * sizes. The progress label is drawn into a bitmap and found by colour inside pixel boxes. State
 * colours of the member button and the up/down tabs are read from their GradientDrawable
 * backgrounds, against theme and resource colours. ShadowUtil is checked for the eight-piece
 * shadow around the user list and for being applied again to a view that already has one.
 */
package com.baijiayun.groupclassui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.LiveClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.user.OnlineUserWindow;
import com.baijiayun.groupclassui.user.OnlineUserWindowTest;
import com.baijiayun.groupclassui.util.ShadowUtil;
import com.baijiayun.groupclassui.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Before
    public void setUp() {
        LiveClassTestSupport.reset();
    }

    private static int bg(View view) {
        // The view's background must be a GradientDrawable with a colour state list; the default
        // colour is the one read.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /** Whether a pixel of the colour lies in the box. */
    private static boolean painted(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        // The box is clamped to the bitmap, so callers may pass boxes past its edges. The first
        // exactly equal ARGB pixel ends the scan, so blended edge pixels never count.
        for (int x = Math.max(left, 0); x < Math.min(right, bitmap.getWidth()); x++) {
            for (int y = Math.max(top, 0); y < Math.min(bottom, bitmap.getHeight()); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void progressLabelIsDrawnAboveTheProgress() {
        GroupClassActivity activity = LiveClassTestSupport.enter("GT2001", "Ann");
        ProgressBarWithNumber bar = activity.findViewById(R.id.window_loading_progressbar);
        // At 50 the label should sit over the middle of the bar, in the band above the top
        // padding.
        bar.setProgress(50);
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        int color = Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_live_product_color);
        int mid = bar.getWidth() / 2;
        // The colour appears within 20 px either side of the centre of the top band, but not in
        // the left strip up to bar.padding. So the label is centred and has not fallen back to the
        // left edge.
        assertTrue(painted(bitmap, color, mid - 20, 0, mid + 20, bar.getPaddingTop()));
        assertFalse(painted(bitmap, color, 0, 0, bar.padding, bar.getPaddingTop()));
    }

    @Test
    public void roomControlsAndUserListShowTheirStateColoursAndShadow() {
        GroupClassActivity activity = LiveClassTestSupport.enter("GT2001", "Ann");
        LiveClassTestSupport.launch();
        int product = Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_live_product_color);

        StateButton member = activity.findViewById(R.id.activity_class_user_list);
        // The member control uses white text on the product colour.
        assertEquals(Color.WHITE, member.getCurrentTextColor());
        assertEquals(product, bg(member));

        OnlineUserWindow list = OnlineUserWindowTest.openList(activity);
        TextView up = list.view.findViewById(R.id.window_online_user_up_tv);
        TextView down = list.view.findViewById(R.id.window_online_user_down_tv);
        // The up tab uses the same white-on-product pair as the member control. The down tab uses
        // dark text on the dialog negative colour, so the two tabs are told apart by colour alone.
        assertEquals(Color.WHITE, up.getCurrentTextColor());
        assertEquals(product, bg(up));
        assertEquals(activity.getResources().getColor(R.color.bjysc_text_dark), down.getCurrentTextColor());
        assertEquals(Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_dialog_negative_bg_color), bg(down));

        // the shadow: eight gradient pieces around the window, the right-bottom corner just past its edge
        ViewGroup shadowContainer = (ViewGroup) ((ViewGroup) list.getView()).getChildAt(1);
        ViewGroup pieces = (ViewGroup) shadowContainer.getChildAt(0);
        assertEquals(8, pieces.getChildCount());
        // The container spans the window's width, while the pieces group is narrower than the
        // container.
        assertEquals(list.view.getWidth(), shadowContainer.getWidth());
        assertTrue(pieces.getWidth() > 0 && pieces.getWidth() < shadowContainer.getWidth());
        View corner = pieces.getChildAt(0);
        assertTrue(corner.getWidth() > 0 && corner.getBackground() instanceof GradientDrawable);
        // The first piece's left edge, offset by the group's left, lands exactly on the
        // container's right edge. For example, a 400-wide container with the group at 10 puts the
        // corner at 390.
        assertEquals(shadowContainer.getWidth(), pieces.getLeft() + corner.getLeft());
    }

    @Test
    public void shadowIsSetAgainWithTheSameUtil() {
        GroupClassActivity activity = LiveClassTestSupport.enter("GT2001", "Ann");
        LiveClassTestSupport.launch();
        // a plain view moves from its old shadow container into the new one
        View plain = new View(activity);
        // The shadow's container is added to the room, then the same util is applied again. The
        // plain view must end up inside the util's current shadow view, not the one it first sat
        // in.
        ShadowUtil plainShadow = ShadowUtil.setViewBoundShadow(plain);
        activity.windowContainer.addView(plainShadow.getShadowView());
        ShadowUtil.setViewBoundShadow(plain, plainShadow);
        assertSame(plainShadow.getShadowView(), plain.getParent());

        // a box's new shadow container takes the box's size, though the old container is still about
        ConstraintLayout box = new ConstraintLayout(activity);
        // A fixed 300 by 200 box gives a known width to check the shadow container against.
        activity.windowContainer.addView(box, new FrameLayout.LayoutParams(300, 200));
        ShadowUtil boxShadow = ShadowUtil.setViewBoundShadow(box);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // two layout passes
        View old = boxShadow.getShadowView(); // held here, so not collected
        // The container is narrower than the box by scaleUnitHor; a scaleUnitHor of 20 would give
        // 280.
        assertEquals(300 - boxShadow.scaleUnitHor, old.getWidth());
        ShadowUtil.setViewBoundShadow(box, boxShadow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // two layout passes
        // After the second application the new container has the same width, even while the old
        // one is still held above.
        assertEquals(300 - boxShadow.scaleUnitHor, boxShadow.getShadowView().getWidth());
    }
}
