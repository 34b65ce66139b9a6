/*
 * Checks that theme colours reach views in two ways: through the user list of a launched room, and
 * by applying AttrFactory entries directly to a bare TextView with a one-entry theme map.
 */
package com.baijiayun.groupclassui.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.baijiayun.groupclassui.LiveClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.user.OnlineUserWindow;
import com.baijiayun.groupclassui.user.OnlineUserWindowTest;
import com.baijiayun.groupclassui.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Before
    public void setUp() {
        LiveClassTestSupport.reset();
    }

    @Test
    public void roomThemeColoursTheUserList() {
        // The room is entered and launched before openList taps its member control, so the list
        // and its views exist when the colours are read.
        GroupClassActivity activity = LiveClassTestSupport.enter("GT2001", "Ann");
        LiveClassTestSupport.launch();
        OnlineUserWindow list = OnlineUserWindowTest.openList(activity);

        TextView title = list.view.findViewById(R.id.window_online_user_title);
        // Both expected values come from the same theme lookup the views use, so the test holds
        // for any theme rather than for fixed colours.
        assertEquals(Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_bottom_menu_text_color), title.getCurrentTextColor());
        assertEquals(Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_base_window_bg_color),
                ((ColorDrawable) list.view.getBackground()).getColor());
    }

    @Test
    public void textColoursFollowOnlyAttrOrColourValues() {
        // The theme map is keyed by the id passed to AttrFactory.get, and only id 7 has a colour,
        // so id 8 below is the missing-key case.
        HashMap<Integer, Integer> themeConfig = new HashMap<>();
        themeConfig.put(7, Color.RED);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        int before = tv.getCurrentTextColor();

        // With type name drawable the text colour must stay at its default; this check means
        // something only because the last assertion proves that default is not red.
        AttrFactory.get(AttrFactory.TEXT_COLOR, 7, "x", "drawable").apply(tv, themeConfig);
        assertEquals(before, tv.getCurrentTextColor());
        AttrFactory.get(AttrFactory.TEXT_COLOR, 7, "x", "color").apply(tv, themeConfig);
        assertEquals(Color.RED, tv.getCurrentTextColor());
        // A hint colour entry with type attr changes the hint colour, not the text colour checked
        // before it.
        AttrFactory.get(AttrFactory.TEXT_COLOR_HINT, 7, "x", "attr").apply(tv, themeConfig);
        assertEquals(Color.RED, tv.getCurrentHintTextColor());
        // an id the theme has no colour for changes nothing
        AttrFactory.get(AttrFactory.BACKGROUND, 8, "x", "attr").apply(tv, themeConfig);
        assertNull(tv.getBackground());
        AttrFactory.get(AttrFactory.BACKGROUND, 7, "x", "attr").apply(tv, themeConfig);
        assertEquals(Color.RED, ((ColorDrawable) tv.getBackground()).getColor());
        // LIST_SELECTOR yields no attr object at all, so a caller of get must be ready for null.
        assertNull(AttrFactory.get(AttrFactory.LIST_SELECTOR, 7, "x", "attr"));
        assertNotEquals(Color.RED, before);
    }
}
