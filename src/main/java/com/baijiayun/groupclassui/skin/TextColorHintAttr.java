/*
 * Sets a TextView's hint text color from the theme map entry for the reference id. It applies only
 * for the reference types "attr" and "color"; other views are just logged.
 */
package com.baijiayun.groupclassui.skin;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

// 文字提示信息颜色相关属性
public class TextColorHintAttr extends SkinAttr {
    @Override
    public void apply(View view, HashMap<Integer, Integer> themeConfig) {
        Object attrValue = themeConfig.get(this.attrValueRefId);
        if (attrValue == null) {
            return;
        }

        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if ("attr".equals(this.attrValueTypeName) || "color".equals(this.attrValueTypeName)) {
                // The map's value is used directly as the color int.
                tv.setHintTextColor((Integer) attrValue);
            }
        } else {
            Log.d("lzdTest", "啥也不是");
        }
    }

}
