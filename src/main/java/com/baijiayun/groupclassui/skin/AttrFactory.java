/*
 * Turns a view attribute name into the matching SkinAttr subclass and copies the resource
 * reference id, name and type into it. isSupportedAttr answers a related question with its own
 * name list.
 */
package com.baijiayun.groupclassui.skin;

/**
 * 自定义属性工厂
 */
public class AttrFactory {

    /**
     * 需要换肤的属性
     */
    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";
    public static final String TEXT_COLOR_HINT = "textColorHint";
    public static final String LIST_SELECTOR = "listSelector";
    public static final String DIVIDER = "divider";

    public static final String RES_TYPE_NAME_DRAWABLE = "drawable";

    /**
     * 获取对应的属性（模型层对象）
     */
    public static SkinAttr get(String attrName, int attrValueRefId,
                               String attrValueRefName, String typeName) {
        SkinAttr mSkinAttr = null;

        // The name "drawable" also yields a BackgroundAttr, and that class then sets a fixed black
        // background for it.
        if (BACKGROUND.equals(attrName) || RES_TYPE_NAME_DRAWABLE.equals(attrName)) {
            mSkinAttr = new BackgroundAttr();
        } else if (TEXT_COLOR.equals(attrName)) {
            mSkinAttr = new TextColorAttr();
        } else if (TEXT_COLOR_HINT.equals(attrName)) {
            mSkinAttr = new TextColorHintAttr();
        }

        // Names other than the four matched above produce null, so callers must null-check. This
        // includes listSelector and divider, which isSupportedAttr accepts.
        if (mSkinAttr != null) {
            mSkinAttr.attrName = attrName;
            mSkinAttr.attrValueRefId = attrValueRefId;
            mSkinAttr.attrValueRefName = attrValueRefName;
            mSkinAttr.attrValueTypeName = typeName;
        }

        return mSkinAttr;
    }

    /**
     * 是否支持换肤
     */
    public static boolean isSupportedAttr(String attrName) {
        // Accepts five names. "drawable" is not among them, even though get builds an attribute
        // for it.
        if (BACKGROUND.equals(attrName)) {
            return true;
        }
        if (TEXT_COLOR.equals(attrName)) {
            return true;
        }
        if (TEXT_COLOR_HINT.equals(attrName)) {
            return true;
        }
        if (LIST_SELECTOR.equals(attrName)) {
            return true;
        }
        if (DIVIDER.equals(attrName)) {
            return true;
        }
        return false;
    }
}
