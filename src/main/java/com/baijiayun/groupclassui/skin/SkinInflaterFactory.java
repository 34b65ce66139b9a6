package com.baijiayun.groupclassui.skin;

import android.content.Context;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

/**
 * The class screen's inflater factory: it makes the views (AppCompat's own first), reads each view's skinnable
 * attributes (AttrFactory) into a SkinItem and applies the theme's colours to them. themeConfig maps a theme
 * attribute's id to the colour the screen's theme gives it.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    public final AppCompatActivity activity;
    public final HashMap<Integer, Integer> themeConfig = new HashMap<>();

    public SkinInflaterFactory(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Installs the factory on the activity's inflater; call it before super.onCreate. */
    public static SkinInflaterFactory install(AppCompatActivity activity) {
        SkinInflaterFactory factory = new SkinInflaterFactory(activity);
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(activity), factory);
        return factory;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = activity.getDelegate().createView(parent, name, context, attrs);
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view != null) {
            SkinItem item = new SkinItem();
            item.view = view;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attrName = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                // references read "@id" (a resource) or "?id" (a theme attribute)
                if (!AttrFactory.isSupportedAttr(attrName) || !(value.startsWith("@") || value.startsWith("?"))) {
                    continue;
                }
                int id = Integer.parseInt(value.substring(1));
                String typeName = context.getResources().getResourceTypeName(id);
                SkinAttr skinAttr = AttrFactory.get(attrName, id, context.getResources().getResourceEntryName(id), typeName);
                if (skinAttr != null) {
                    item.attrs.add(skinAttr);
                    putThemeColor(context, id, typeName);
                }
            }
            if (!item.attrs.isEmpty()) {
                item.apply(themeConfig);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /** A theme attribute that gives a colour goes into themeConfig with that colour. */
    private void putThemeColor(Context context, int id, String typeName) {
        TypedValue value = new TypedValue();
        if ("attr".equals(typeName) && !themeConfig.containsKey(id) && context.getTheme().resolveAttribute(id, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            themeConfig.put(id, value.data);
        }
    }

    /** A view AppCompat does not make: a full class name, or a framework widget by its short name. */
    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(context, name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            // the inflater makes it itself
        }
        return null;
    }
}
