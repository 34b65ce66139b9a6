package com.baijiayun.groupclassui.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.user.OnlineUserWindow;
import com.baijiayun.groupclassui.user.OnlineUserWindowTest;
import com.baijiayun.groupclassui.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    private static SkinItem itemOf(GroupClassActivity activity, View view) {
        for (SkinItem item : activity.skinFactory.skinItems) {
            if (item.view == view) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void roomThemeColoursTheUserListThroughItsSkinItems() {
        GroupClassActivity activity = OnlineUserWindowTest.enter("GT2001", "Ann");
        OnlineUserWindowTest.launch();
        OnlineUserWindow list = OnlineUserWindowTest.openList(activity);

        TextView title = list.view.findViewById(R.id.window_online_user_title);
        SkinItem titleItem = itemOf(activity, title);
        assertEquals("textColor=attr/bjysc_bottom_menu_text_color", titleItem.attrs.get(0).toString());
        assertEquals(Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_bottom_menu_text_color), title.getCurrentTextColor());
        SkinItem windowItem = itemOf(activity, list.view);
        assertEquals(Utils.getColorFromThemeConfigByAttrId(activity, R.attr.bjysc_base_window_bg_color),
                ((ColorDrawable) list.view.getBackground()).getColor());

        // a new room colour reaches the views that refer to it
        activity.skinFactory.themeConfig.put(R.attr.bjysc_bottom_menu_text_color, Color.MAGENTA);
        activity.skinFactory.themeConfig.put(R.attr.bjysc_base_window_bg_color, Color.CYAN);
        titleItem.apply(activity.skinFactory.themeConfig);
        windowItem.apply(activity.skinFactory.themeConfig);
        assertEquals(Color.MAGENTA, title.getCurrentTextColor());
        assertEquals(Color.CYAN, ((ColorDrawable) list.view.getBackground()).getColor());
        // a plain colour resource is not the theme's: the room header's own white stays
        TextView header = activity.findViewById(R.id.activity_class_title);
        SkinItem headerItem = itemOf(activity, header);
        assertEquals("color", headerItem.attrs.get(0).attrValueTypeName);
        headerItem.apply(activity.skinFactory.themeConfig);
        assertEquals(Color.WHITE, header.getCurrentTextColor());
    }

    @Test
    public void textColoursFollowOnlyAttrOrColourValues() {
        HashMap<Integer, Integer> themeConfig = new HashMap<>();
        themeConfig.put(7, Color.RED);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        int before = tv.getCurrentTextColor();

        AttrFactory.get(AttrFactory.TEXT_COLOR, 7, "x", "drawable").apply(tv, themeConfig);
        assertEquals(before, tv.getCurrentTextColor());
        AttrFactory.get(AttrFactory.TEXT_COLOR, 7, "x", "color").apply(tv, themeConfig);
        assertEquals(Color.RED, tv.getCurrentTextColor());
        AttrFactory.get(AttrFactory.TEXT_COLOR_HINT, 7, "x", "attr").apply(tv, themeConfig);
        assertEquals(Color.RED, tv.getCurrentHintTextColor());
        // an id the theme has no colour for changes nothing
        AttrFactory.get(AttrFactory.BACKGROUND, 8, "x", "attr").apply(tv, themeConfig);
        assertNull(tv.getBackground());
        AttrFactory.get(AttrFactory.BACKGROUND, 7, "x", "attr").apply(tv, themeConfig);
        assertEquals(Color.RED, ((ColorDrawable) tv.getBackground()).getColor());
        assertNull(AttrFactory.get(AttrFactory.LIST_SELECTOR, 7, "x", "attr"));
        assertNotEquals(Color.RED, before);
    }
}
