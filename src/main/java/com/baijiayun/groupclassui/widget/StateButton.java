/*
 * Sets up a Button once, in its constructor, from four custom attributes that choose its text
 * color and its background from theme colors. The text color is either one fixed color or a color
 * state list keyed on enabled or selected state, depending on btnStateType. btnBgType picks one of
 * four rounded backgrounds, two of them state lists. Nothing re-reads the public fields later, so
 * changing them does not restyle the button.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.drawable.DrawableBuilder;
import com.baijiayun.groupclassui.drawable.StateListDrawableBuilder;
import com.baijiayun.groupclassui.util.Utils;

/**
 * <pre>
 *     desc   : 可根据按钮状态显示不同背景以及不同字体颜色的Button
 * </pre>
 */
public class StateButton extends AppCompatButton {

    /**
     * Color resource ids from btnStateColor and btnUnStateColor, or 0 when the attribute is
     * absent.
     */
    public int stateColor;
    public int unStateColor;
    /**
     * stateType 0 means one fixed text color, 1 an enabled-based state list, and any other value a
     * selected-based one; bgType 1 to 4 picks a background, and other values keep the existing
     * one.
     */
    public int stateType;
    public int bgType;

    public StateButton(Context context) {
        // With null attrs every attribute reads as its default, so stateType and bgType are 0 and,
        // with both colors 0, init sets neither a text color nor a background.
        this(context, null);
    }

    public StateButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init reads only attrs and not defStyleAttr, so values supplied only through that style
        // attribute are not seen.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        stateColor = typedArray.getResourceId(R.styleable.StateButton_btnStateColor, 0);
        unStateColor = typedArray.getResourceId(R.styleable.StateButton_btnUnStateColor, 0);
        stateType = typedArray.getInt(R.styleable.StateButton_btnStateType, 0);
        bgType = typedArray.getInt(R.styleable.StateButton_btnBgType, 0);
        // Recycled right after reading, since only the extracted ints are used below.
        typedArray.recycle();

        // When both colors are given, the unStateColor call runs last and wins, so stateColor has
        // no visible effect in this mode.
        if (stateType == 0) {
            if (stateColor != 0) {
                setTextColor(Utils.getColorFromThemConfigByColorId(context, stateColor));
            }
            if (unStateColor != 0) {
                setTextColor(Utils.getColorFromThemConfigByColorId(context, unStateColor));
            }
        } else {
            // Passes both resolved colors, stateColor first, to Utils.getColorStateList, with
            // ResStateType.enable for stateType 1 and ResStateType.selected for every other
            // non-zero value.
            setTextColor(Utils.getColorStateList(
                    Utils.getColorFromThemConfigByColorId(context, stateColor),
                    Utils.getColorFromThemConfigByColorId(context, unStateColor),
                    stateType == 1 ? Utils.ResStateType.enable : Utils.ResStateType.selected
            ));
        }

        // 背景的不同状态
        if (bgType == 1) {
            // bgType 1 is a single rounded fill in the product color; bgType 2 below uses the
            // dialog negative color instead, with the same radius.
            setBackground(new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                    .build());
        } else if (bgType == 2) {
            setBackground(new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_dialog_negative_bg_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                    .build());
        } else if (bgType == 3) {
            Drawable selectDrawable = new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                    .build();
            Drawable drawable = new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_dialog_negative_bg_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                    .build();
            // bgType 3 shows the product-color drawable when selected and the negative-color
            // drawable otherwise.
            setBackground(new StateListDrawableBuilder().normal(drawable).selected(selectDrawable).build());
        } else if (bgType == 4) {
            Drawable drawable = new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_live_product_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                    .build();
            Drawable disableDrawable = new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_dialog_negative_bg_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                    .build();
            // bgType 4 shows the product color normally and the negative color when disabled; each
            // state gets its own drawable instance.
            setBackground(new StateListDrawableBuilder().normal(drawable).disabled(disableDrawable).build());
        }
    }
}
