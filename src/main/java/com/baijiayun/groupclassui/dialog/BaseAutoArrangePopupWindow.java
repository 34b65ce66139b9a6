/*
 * Builds a floating menu of icon or text cells from an array of ResSet entries, then positions it
 * beside or around an anchor view. Entries are grouped by checkValue: each group is laid out in
 * rows sized by its GroupViewData, with a divider between groups and invisible holders padding
 * short rows. Clicking a cell updates its checked drawable according to selectMode and then calls
 * the entry's own listener. When shown, the popup picks one of four corner directions and flips it
 * when the measured content does not fit between the anchor and the screen or limit view. A popup
 * can be chained to a child that reuses its direction and root anchor and is dismissed with it.
 * When created from a GroupClassActivity, it observes that activity's lifecycle and drops its
 * context on destroy.
 */
package com.baijiayun.groupclassui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.drawable.DrawableBuilder;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.ShadowUtil;
import com.baijiayun.groupclassui.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


@SuppressWarnings({"unchecked", "UnusedReturnValue", "unused"})
public abstract class BaseAutoArrangePopupWindow extends PopupWindow implements LifecycleObserver {


    // Direction codes: the absolute value picks the side (1 left, 2 right) and the sign picks top
    // (positive) or bottom (negative). Flipping a side is therefore done by multiplying or
    // dividing by 2, and flipping top/bottom by negating; zero means shown over the anchor with no
    // side.
    public static final int LEFT_TOP = 1;
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_BOTTOM = -1;
    public static final int RIGHT_BOTTOM = -2;
    public static final int CENTER_ZERO = 0;

    // In VERTICAL mode the popup sits to the left or right of the anchor and may overhang it up or
    // down. In HORIZONTAL mode it sits above or below and may overhang sideways, as computed in
    // getRequestSize and initMyOffset.
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    // SINGLE keeps one checked cell overall, MULTIPLE toggles each image cell independently, and
    // GROUP_SINGLE keeps one checked cell per checkValue group.
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int GROUP_SINGLE = 3;

    public static final int COMMON_CUSTOM_ITEM_SIZE = 32;

    public static final int COMMON_CUSTOM_COLORS_ITEM_SIZE = 24;



    public int directionMode = VERTICAL;
    public int selectMode = SINGLE;
    // Gap in pixels between the anchor and the popup on the side it opens toward; it is also
    // counted in the space the popup requests.
    public int marginToAnchor = 0;

    // Direction actually used by the last showWithViewOfDirection call. It stays at 0 until the
    // popup is shown and is not reset on dismiss; a child reads it to follow its parent.
    public int lastShowDirection = 0;


    public Context context;
    // Offset from the root anchor computed by initMyOffset for the last show; a child adds its
    // parent's value to its own.
    public int[] myOffset;
    // View passed to showAsDropDown; for a child of an already shown parent, this is the parent's
    // root anchor rather than the view given to show.
    public View rootAnchor;

    // Static, so one limit view bounds the free space for every popup; held weakly and checked for
    // a cleared reference before each use.
    public static WeakReference<View> limitView;


    // Row geometry keyed by ResSet.checkValue; every checkValue used by an enabled entry needs an
    // entry here, or getNowItemData returns null.
    public HashMap<Integer, GroupViewData> viewDataHashMap;
    // Padding of the default content layout in the order left, top, right, bottom, in pixels.
    public int[] contentPadding;

    public ResSet[] resSets;
    // Parallel to resSets: the ImageView or TextView inside each cell, not the clickable wrapper.
    // Entries for disabled ResSets stay null.
    public View[] items;
    // Indexes of the currently checked cells, with -1 meaning empty. There is one slot in SINGLE
    // mode and one slot per distinct checkValue otherwise; in GROUP_SINGLE mode the slots fill
    // from the front in click order.
    public int[] lastChecked;

    public boolean showShadow = true;

    // Two-way link set only through setChild. Only a popup without a parent dismisses itself on an
    // outside touch, and dismiss cascades down to the child.
    public BaseAutoArrangePopupWindow mChild = null;
    public BaseAutoArrangePopupWindow mParent = null;
    public boolean isDefaultView = true;
    // Direction chosen by the first showAsAuto call and reused by later calls; 0 means not yet
    // computed.
    public int autoMeasureDefaultDirection = 0;


    public Lifecycle lifecycle;

    // Seeds the map with a layout for the default group (166x66 dp rows, 50x50 dp cells, three per
    // row) so that ResSets built with DEFAULT_GROUP_ID work without a subclass adding entries.
    public BaseAutoArrangePopupWindow(Context context) {
        super(context);
        this.context = context;
        viewDataHashMap = new HashMap<>();
        viewDataHashMap.put(-1, new GroupViewData(context, 166, 66, 50, 50, 3));
        contentPadding = new int[4];
        Arrays.fill(contentPadding, 0);
        // The lifecycle is only registered for a GroupClassActivity; with other contexts the
        // lifecycle field stays null and onDestroy is not triggered by the framework.
        if (context instanceof GroupClassActivity) {
            this.lifecycle = ((GroupClassActivity) context).getLifecycle();
            this.lifecycle.addObserver(this);
        }
    }

    // Subclasses decide how to position the popup, typically through showAsAuto or
    // showWithViewOfDirection.
    public abstract void show(View view);

    // Hook called by createView before row widths are read; subclasses add or replace
    // GroupViewData for their checkValue groups here.
    public abstract void initViewDataHashMap();

    // Builds the default content: a vertical LinearLayout as wide as the widest group row plus
    // horizontal padding, with a rounded themed background, filled by generateView. setResSets
    // must be called first; with no entries nothing is built and the previous content stays.
    public void createView() {
        if (resSets == null || resSets.length == 0) {
            return;
        }
        // SINGLE mode only needs one slot. This overrides the per-group array sized by setResSets,
        // and it also creates a slot when setResSets was never called.
        if (selectMode == SINGLE || lastChecked == null) {
            lastChecked = new int[]{-1};
        }
        initViewDataHashMap();

        LinearLayout contentView = new LinearLayout(context);
        int fixWidth = 0;
        // All groups share one container width. For example, rows of 166 dp and 200 dp give a
        // width of 200 dp in pixels plus contentPadding[0] and contentPadding[2].
        for (GroupViewData viewData : viewDataHashMap.values()) {
            fixWidth = Math.max(viewData.lineWidth, fixWidth);
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(fixWidth + contentPadding[0] + contentPadding[2], LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(params);


        contentView.setBackground(new DrawableBuilder().solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_base_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius))
                .build());
        contentView.setPadding(contentPadding[0], contentPadding[1], contentPadding[2], contentPadding[3]);

        createView(contentView, true);
        initTouchListener();
    }

    // Installs customView as the popup content, optionally wrapped with a shadow. When
    // isDefaultView is true, customView must be a LinearLayout, because it is cast and filled with
    // rows from resSets.
    public void createView(View customView, boolean isDefaultView) {
        View contentView;
        if (showShadow) {
            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            constraintLayout.setLayoutParams(constraintLayoutParams);

            // The shadow layer is constrained to customView's edges, which needs a real id.
            if (customView.getId() == View.NO_ID) {
                customView.setId(View.generateViewId());
            }
            RelativeLayout shadowView = new RelativeLayout(context);
            constraintLayout.setPadding(DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 8), DisplayUtils.dip2px(context, 8));
            constraintLayout.addView(customView);
            constraintLayout.addView(shadowView);
            // Zero width and height with constraints on all four edges of customView make the
            // shadow layer match customView's bounds exactly; the 8 dp padding leaves room for the
            // shadow to draw outside them.
            ConstraintLayout.LayoutParams shadowLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
            shadowLayoutParams.startToStart = customView.getId();
            shadowLayoutParams.endToEnd = customView.getId();
            shadowLayoutParams.topToTop = customView.getId();
            shadowLayoutParams.bottomToBottom = customView.getId();
            shadowView.setLayoutParams(shadowLayoutParams);
            ShadowUtil.setViewBoundShadow(shadowView);
            contentView = constraintLayout;
            setContentView(contentView);
        } else {
            contentView = customView;
            setContentView(contentView);
        }

        // Non-focusable and outside-touchable, so the popup does not take input focus from the
        // activity and touches outside it arrive as ACTION_OUTSIDE in the interceptor.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        // Cells are generated only for the default layout; a custom view is shown as it is, and
        // isDefaultView then also lets showWithViewOfDirection run with an empty resSets.
        if (isDefaultView) {
            generateView((LinearLayout) customView);
        }
        this.isDefaultView = isDefaultView;

        initTouchListener();
    }


    // Walks resSets in order and appends rows to contentView. A new row starts when the current
    // one is full or when checkValue changes from the previous enabled entry. Closed rows are
    // padded with invisible holders to their group's cell count. For example, five default-group
    // entries with three per row give a row of three cells and a row of two cells plus one holder.
    public void generateView(LinearLayout contentView) {
        int lastValue;
        int lineItemNum;
        ConstraintLayout nowLine = null;

        // Row state starts from the first entry's group even if that entry is disabled.
        lastValue = resSets[0].checkValue;
        lineItemNum = getNowItemData(0).maxNumInPerLine;
        for (int i = 0; i < resSets.length; i++) {
            // Disabled entries get no cell and leave items[i] null, so later index-based updates
            // skip or must avoid them.
            if (resSets[i].isEnable) {
                // Because the null check comes first, the modulo test only decides for an existing
                // row, where a child count of 0, 3, 6 and so on with three per row means full.
                if (nowLine == null || nowLine.getChildCount() % lineItemNum == 0 || (lastValue != resSets[i].checkValue && nowLine.getChildCount() != 0)) {
                    // Pads the row being closed using the previous entry's group; with i at 0 the
                    // row is still null and nothing happens.
                    generateHolders(nowLine, i - 1);
                    if (nowLine != null) {
                        contentView.addView(nowLine);
                    }
                    // A divider and new per-row cell count are applied only on a group change; a
                    // row that is merely full continues the same group without a divider.
                    if (lastValue != resSets[i].checkValue) {
                        View divideLine = new View(context);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 1));
                        dividerParams.setMarginStart(DisplayUtils.dip2px(context, 10));
                        dividerParams.setMarginEnd(DisplayUtils.dip2px(context, 10));
                        divideLine.setLayoutParams(dividerParams);
                        divideLine.setBackgroundColor(getColor(R.color.bjysc_divider_line));
                        contentView.addView(divideLine);
                        lastValue = resSets[i].checkValue;
                        lineItemNum = getNowItemData(i).maxNumInPerLine;
                    }
                    nowLine = new ConstraintLayout(context);
                    // Rows use the current entry's group size and are centred in the container,
                    // which may be wider for narrower groups.
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(getNowItemData(i).lineWidth, getNowItemData(i).lineHeight);
                    lineParams.gravity = Gravity.CENTER_HORIZONTAL;
                    nowLine.setLayoutParams(lineParams);
                }
                View tmpGenView = generateLineItem(nowLine, i, false);
                // generateLineItem returns null only without a row or context, so the check skips
                // cell setup in that case.
                if (tmpGenView instanceof LinearLayout) {
                    LinearLayout item = (LinearLayout) tmpGenView;
                    int itemSize = getNowItemData(i).itemWidth;
                    // The inner view is stored in items, while the click listener is set on the
                    // wrapper, so updateCheckedIndex reaches the wrapper through getParent.
                    if (resSets[i].displayMode == ResSet.DISPLAY_IMG_MODE) {
                        ImageView img = new ImageView(context);
                        img.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                        img.setImageDrawable(resSets[i].drawableNormal);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        item.addView(img);
                        items[i] = img;
                    } else {
                        TextView text = new TextView(context);
                        text.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                        text.setGravity(Gravity.CENTER);
                        text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // The glyph takes two thirds of the cell width. For example, a 100 px cell
                        // at density 2 gives 66 px, 33 as the dip value, which setTextSize applies
                        // as 33 sp.
                        text.setTextSize(DisplayUtils.px2dip(context, getNowItemData(i).itemWidth * 2 / 3));
                        text.setTypeface(Typeface.DEFAULT_BOLD);
                        text.setText(resSets[i].descriptionText);
                        text.setTextColor(resSets[i].textColor);
                        item.addView(text);
                        items[i] = text;
                    }
                    // Only image cells get a 12 sp caption under the icon; text cells already show
                    // descriptionText, and colour swatches pass an empty text so they get none.
                    if (!TextUtils.isEmpty(resSets[i].descriptionText) && resSets[i].displayMode == ResSet.DISPLAY_IMG_MODE) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvParams.gravity = Gravity.CENTER_HORIZONTAL;
                        tvParams.topMargin = DisplayUtils.dip2px(context, 2);
                        textView.setLayoutParams(tvParams);
                        textView.setText(resSets[i].descriptionText);
                        textView.setTextColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_bottom_menu_text_color));
                        textView.setTextSize(12);
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        item.addView(textView);
                    }
                    final int finalI = i;
                    // The lambda captures a final copy of the index; each click runs the selection
                    // logic and then the entry's own listener with the wrapper view.
                    item.setOnClickListener(v -> updateUIOfIndex(finalI, v));
                }
            }
        }
        // Closes the last row; it is added unconditionally, so at least one entry must have
        // produced a row.
        generateHolders(nowLine, resSets.length - 1);
        contentView.addView(nowLine);
    }

    // Fills a row with invisible plain views until it holds maxNumInPerLine children, so the
    // spread chain in a partial row keeps the same spacing as a full one. INVISIBLE, unlike GONE,
    // keeps the holders' space.
    private void generateHolders(ConstraintLayout nowLineView, int nowResIndex) {
        if (checkIndexValueInvalid(nowResIndex) || nowLineView == null) {
            return;
        }
        int maxItem = getNowItemData(nowResIndex).maxNumInPerLine;
        int nowItem = nowLineView.getChildCount();
        while (nowItem < maxItem) {
            generateLineItem(nowLineView, nowResIndex, true).setVisibility(View.INVISIBLE);
            nowItem = nowLineView.getChildCount();
        }
    }

    // Appends a cell to a row's horizontal constraint chain. The new cell starts at the previous
    // cell's end (or the parent's start) and ends at the parent's end, and the previous cell's end
    // is moved from the parent to the new cell. That forms a two-way chain across the row width,
    // with each cell centred vertically.
    private View generateLineItem(ConstraintLayout nowLineView, int nowResIndex, boolean isHolderItem) {
        if (nowLineView == null || context == null) {
            return null;
        }
        // getChildAt returns null for index -1, so an empty row yields null here and the cell is
        // attached to the parent start.
        View nowItemLastView = nowLineView.getChildAt(nowLineView.getChildCount() - 1);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(getNowItemData(nowResIndex).itemWidth, getNowItemData(nowResIndex).itemHeight);
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        if (nowItemLastView == null) {
            layoutParams.startToStart = ConstraintSet.PARENT_ID;
        } else {
            layoutParams.startToEnd = nowItemLastView.getId();
        }
        layoutParams.endToEnd = ConstraintSet.PARENT_ID;
        View item;
        if (isHolderItem) {
            item = new View(context);
        } else {
            item = new LinearLayout(context);
            ((LinearLayout) item).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) item).setGravity(Gravity.CENTER);
        }
        item.setLayoutParams(layoutParams);
        item.setId(View.generateViewId());

        // Clearing endToEnd with -1 before setting endToStart leaves the previous cell with one
        // horizontal end constraint, linking it both ways with the new cell.
        if (nowItemLastView != null) {
            ConstraintLayout.LayoutParams lastItemParams = (ConstraintLayout.LayoutParams) nowItemLastView.getLayoutParams();
            lastItemParams.endToEnd = -1;
            lastItemParams.endToStart = item.getId();
            nowItemLastView.setLayoutParams(lastItemParams);
        }
        nowLineView.addView(item);
        return item;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        // An outside touch closes only a popup without a parent; a child closes through its
        // parent's dismiss. Returning false lets the window handle every event as usual.
        this.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (mParent == null) {
                    dismiss();
                }
            }
            return false;
        });
    }

    // Looks up layout by the entry's current checkValue. In MULTIPLE mode updateUIOfIndex rewrites
    // checkValue to 0 or 1, so lookups after a click use those keys.
    private GroupViewData getNowItemData(int index) {
        return viewDataHashMap.get(resSets[index].checkValue);
    }


    // One menu entry: icons for the normal and checked states or a text with its colour, a group
    // key, and the listener that runs after every selection update.
    public static class ResSet {
        public final static int DISPLAY_IMG_MODE = 1;
        public final static int DISPLAY_TEXT_MODE = 2;

        public final static int DEFAULT_GROUP_ID = -1;


        public Drawable drawableNormal;

        public Drawable drawableChecked;

        /**
         * Group key: entries with equal values share rows, a GroupViewData entry and, in
         * GROUP_SINGLE mode, one checked slot. In MULTIPLE mode it is reused as the on/off flag,
         * where 1 means checked.
         */
        public int checkValue;

        public int displayMode = DISPLAY_IMG_MODE;

        /**
         * When false, generateView creates no cell for the entry.
         */
        public boolean isEnable = true;

        public String descriptionText;

        public int textColor;

        /**
         * Called on every click, or on updateCheckedIndex, after the visual update; it must not be
         * null.
         */
        public View.OnClickListener onClickListener;


        public ResSet(Drawable drawableNormal, Drawable drawableChecked, int checkValue, int displayMode, String descriptionText, int textColor, View.OnClickListener onClickListener) {
            this.drawableNormal = drawableNormal;
            this.drawableChecked = drawableChecked;
            this.displayMode = displayMode;
            this.checkValue = checkValue;
            this.descriptionText = descriptionText;
            this.textColor = textColor;
            this.onClickListener = onClickListener;
        }

        /**
         * Plain icon in the default group, with no checked drawable, so selecting it changes no
         * image.
         */
        public ResSet(Drawable drawableNormal, String descriptionText, View.OnClickListener onClickListener) {
            this(drawableNormal, null, DEFAULT_GROUP_ID, DISPLAY_IMG_MODE, descriptionText, 0, onClickListener);
        }

        public ResSet(Drawable drawableNormal, Drawable drawableChecked, int checkValue, String descriptionText, View.OnClickListener onClickListener) {
            this(drawableNormal, drawableChecked, checkValue, DISPLAY_IMG_MODE, descriptionText, 0, onClickListener);
        }

        /**
         * Text cell in the default group; updateUIOfIndex only runs the listener for text cells,
         * so no checked state is drawn.
         */
        public ResSet(String descriptionText, int textColor, View.OnClickListener onClickListener) {
            this(null, null, DEFAULT_GROUP_ID, DISPLAY_TEXT_MODE, descriptionText, textColor, onClickListener);
        }


    }

    // Row geometry for one group. Sizes are given in dp and stored in pixels, and maxNumInPerLine
    // caps cells per row and sets how many holders pad a short row.
    public static class GroupViewData {
        public int lineWidth;
        public int lineHeight;
        public int itemWidth;
        public int itemHeight;
        public int maxNumInPerLine;

        public GroupViewData(Context context, int lineWidth, int lineHeight, int itemWidth, int itemHeight, int maxNumInPerLine) {
            this.lineWidth = DisplayUtils.dip2px(context, lineWidth);
            this.lineHeight = DisplayUtils.dip2px(context, lineHeight);
            this.itemWidth = DisplayUtils.dip2px(context, itemWidth);
            this.itemHeight = DisplayUtils.dip2px(context, itemHeight);
            this.maxNumInPerLine= maxNumInPerLine;
        }
    }

    // Takes pixel values; createView reads them for both the container width and its padding, so
    // call this before createView.
    public void setContentPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (contentPadding == null) {
            contentPadding = new int[4];
        }
        contentPadding[0] = paddingLeft;
        contentPadding[1] = paddingTop;
        contentPadding[2] = paddingRight;
        contentPadding[3] = paddingBottom;
    }

    // Replaces the entries and resets items and lastChecked to match; a null array is ignored and
    // leaves the previous state.
    public void setResSets(ResSet[] resSets) {
        if (resSets == null) {
            return;
        }
        items = new View[resSets.length];
        this.resSets = resSets;
        List<Integer> colorsInd = new ArrayList<>();
        // Counts distinct checkValues for the per-group slots. For example, keys -1, -1, 5, 5 give
        // two slots, both set to -1.
        for (int i = 0; i < resSets.length; i++) {
            if (!colorsInd.contains(resSets[i].checkValue)) {
                colorsInd.add(resSets[i].checkValue);
            }
        }
        lastChecked = new int[colorsInd.size()];
        Arrays.fill(lastChecked, -1);
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    // Appends 16 colour swatches after the given entries, all keyed by colorsCheckValue, so they
    // form their own group and start on a new row after a divider. A null resSets is treated as
    // empty; for example, 4 entries become 20, with the swatches at indexes 4 to 19.
    public void setResSetsMergeColors(ResSet[] resSets, int colorsCheckValue, IOnColorSelectListener listener) {
        ResSet[] colorSet = getColorResSets(colorsCheckValue, listener);
        ResSet[] newRes = new ResSet[(resSets == null ? 0 : resSets.length) + colorSet.length];
        for (int i = 0; i < newRes.length; i++) {
            if (i < (resSets == null ? 0 : resSets.length)) {
                newRes[i] = resSets[i];
            } else {
                newRes[i] = colorSet[i - (resSets == null ? 0 : resSets.length)];
            }
        }
        setResSets(newRes);
    }

    // Each swatch's normal image is the filled colour with a transparent stroke, and its checked
    // image adds a white ring. The click passes the resolved colour int, not the resource id, to
    // the listener, which must not be null at click time.
    private ResSet[] getColorResSets(int colorsCheckValue, IOnColorSelectListener listener) {
        int[] colorsInt = new int[]{R.color.bjysc_toolbar_orange_1, R.color.bjysc_toolbar_orange_2, R.color.bjysc_toolbar_yellow, R.color.bjysc_toolbar_red,
                R.color.bjysc_toolbar_blue, R.color.bjysc_toolbar_blue_2, R.color.bjysc_toolbar_blue_3, R.color.bjysc_toolbar_pink,
                R.color.bjysc_toolbar_brown, R.color.bjysc_toolbar_green_1, R.color.bjysc_toolbar_green_2, R.color.bjysc_toolbar_purple,
                R.color.bjysc_toolbar_white, R.color.bjysc_toolbar_gray_1, R.color.bjysc_toolbar_gray_2, R.color.bjysc_toolbar_black};

        int ringColor = ContextCompat.getColor(context, R.color.bjysc_white);

        ResSet[] colorRes = new ResSet[colorsInt.length];
        for (int i = 0; i < colorRes.length; i++) {
            LayerDrawable main = getDrawable(getColor(colorsInt[i]), 0);
            LayerDrawable sub = getDrawable(getColor(colorsInt[i]), ringColor);
            int finalI = i;
            colorRes[i] = new ResSet(main, sub, colorsCheckValue, "", v -> listener.onColorSelect(getColor(colorsInt[finalI])));
        }
        return colorRes;
    }

    // Layers a rounded fill under a transparent rounded rectangle with a 2 dp stroke using half
    // the corner radius; a stroke colour of 0 leaves the outline invisible.
    private LayerDrawable getDrawable(int fillColor, int strokeColor) {
        Drawable[] drawables = new Drawable[]{
                new DrawableBuilder().solidColor(fillColor).cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius)).build(),
                new DrawableBuilder().solidColor(Color.TRANSPARENT).strokeColor(strokeColor).strokeWidth(DisplayUtils.dip2px(context, 2)).cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.bjysc_common_dialog_bg_radius) / 2).build()};
        return new LayerDrawable(drawables);
    }


    public interface IOnColorSelectListener {
        void onColorSelect(@ColorInt int color);
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    // Changes a text cell in place; image cells, holders and disabled entries are ignored. A null
    // text or a colour of 0 leaves that property unchanged.
    public void updateTextView(int index, String text, int color) {
        if (checkIndexValueInvalid(index)) {
            return;
        }
        if (!(items[index] instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) items[index];
        if (text != null) {
            textView.setText(text);
        }
        if (color != 0) {
            textView.setTextColor(color);
        }
    }

    // Selects a cell from code exactly like a click, including calling its listener, by passing
    // the cell's wrapper as the clicked view.
    public void updateCheckedIndex(int index) {
        if (checkIndexValueInvalid(index)) {
            return;
        }
        if (items[index].getParent() instanceof View) {
            updateUIOfIndex(index, (View) items[index].getParent());
        }
    }

    // Applies the selection rules to image cells, then calls the entry's listener with the clicked
    // wrapper. Text cells skip the visual update but still run the listener.
    private void updateUIOfIndex(int index, View parent) {
        if (checkIndexValueInvalid(index)) {
            return;
        }
        if (resSets[index].displayMode == ResSet.DISPLAY_IMG_MODE) {
            ImageView nowImg = (ImageView) items[index];
            // Resets the previously checked cell to its normal drawable first, so clicking the
            // checked cell again leaves it checked. An entry without a checked drawable keeps its
            // current image but is still marked selected.
            if (selectMode == SINGLE) {
                if (lastChecked[0] > -1) {
                    ((ImageView) items[lastChecked[0]]).setImageDrawable(resSets[lastChecked[0]].drawableNormal);
                    items[lastChecked[0]].setSelected(false);
                }
                if (resSets[index].drawableChecked != null) {
                    nowImg.setImageDrawable(resSets[index].drawableChecked);
                }
                nowImg.setSelected(true);
                lastChecked[0] = index;
            } else if (selectMode == MULTIPLE) {
                // Any value other than 1 counts as unchecked, so the first click on an entry with
                // key -1 checks it and stores 1, and the next click stores 0.
                if (resSets[index].checkValue != 1) {
                    nowImg.setImageDrawable(resSets[index].drawableChecked);
                    resSets[index].checkValue = 1;
                } else {
                    nowImg.setImageDrawable(resSets[index].drawableNormal);
                    resSets[index].checkValue = 0;
                }
            } else if (selectMode == GROUP_SINGLE) {
                // Slots fill from the front, so any slot for an earlier-clicked group is found
                // before the first empty slot. A group's first click claims the next empty slot;
                // later clicks in that group reset the old cell's drawable and take over its slot.
                for (int i = 0; i < lastChecked.length; i++) {
                    if (lastChecked[i] == -1) {
                        lastChecked[i] = index;
                        break;
                    } else if (resSets[lastChecked[i]].checkValue == resSets[index].checkValue) {
                        ((ImageView) items[lastChecked[i]]).setImageDrawable(resSets[lastChecked[i]].drawableNormal);
                        lastChecked[i] = index;
                        break;
                    }
                }
                if (resSets[index].drawableChecked != null) {
                    nowImg.setImageDrawable(resSets[index].drawableChecked);
                }
            }
        }

        // Runs for every click mode, even when the index was already checked.
        resSets[index].onClickListener.onClick(parent);
    }

    public void setDirectionMode(int value) {
        directionMode = value;
    }


    // On the first call, opens toward the wider horizontal side and the taller vertical side. If
    // the space to the right is under half the screen width, it opens left, otherwise right. If
    // the space above is under half the screen height, it is flipped to bottom. The result is
    // cached for later calls.
    public void showAsAuto(View anchor) {
        if (autoMeasureDefaultDirection == 0) {
            int[] anchor2limit = getAnchor2limit(anchor);
            if ((anchor2limit[1] + anchor2limit[1] < DisplayUtils.getScreenWidthPixels(context))) {
                autoMeasureDefaultDirection = LEFT_TOP;
            } else {
                autoMeasureDefaultDirection = RIGHT_TOP;
            }
            if ((anchor2limit[2] + anchor2limit[2] < DisplayUtils.getScreenHeightPixels((Activity) context))) {
                autoMeasureDefaultDirection = autoMeasureDefaultDirection * -1;
            }
        }
        showWithViewOfDirection(anchor, autoMeasureDefaultDirection);
    }

    // Links both popups so the child follows this popup's direction and anchor and is dismissed
    // with it; null is ignored.
    public void setChild(BaseAutoArrangePopupWindow popupWindow) {
        if (popupWindow != null) {
            mChild = popupWindow;
            popupWindow.setParent(this);
        }
    }

    private void setParent(BaseAutoArrangePopupWindow popupWindow) {
        mParent = popupWindow;
    }

    // Resolves the final direction, chooses a matching animation, computes offsets and shows the
    // popup below-left of the root anchor shifted by those offsets. A default popup with no
    // entries is not shown.
    public void showWithViewOfDirection(View view, int direction) {

        if (isDefaultView && resSets.length == 0) {
            return;
        }

        int realDirection;
        // A child of a shown parent reuses the parent's direction and root anchor and ignores its
        // own arguments; a parent shown with direction 0 is treated as not giving a direction.
        if (mParent != null && mParent.getLastShowDirection() != 0) {
            realDirection = mParent.getLastShowDirection();
            rootAnchor = mParent.rootAnchor;
        } else {
            if (direction == 0) {
                rootAnchor = view;
                realDirection = direction;
            } else {
                rootAnchor = view;
                realDirection = direction;
                int[] anchor2limit = getAnchor2limit(view);
                // Row 0 holds the width and height needed in VERTICAL mode and row 1 those needed
                // in HORIZONTAL mode.
                int[][] requireSize = getRequestSize(view);
                // flip horizontally / vertically when the space on the requested side is too small
                if (Math.abs(realDirection) == 1) {
                    // Left to right: for example, LEFT_TOP becomes RIGHT_TOP, and the right-side
                    // check below then runs on the new value.
                    if (anchor2limit[0] < (directionMode == VERTICAL ? requireSize[0][0] : requireSize[1][0])) {
                        realDirection = realDirection * 2;
                    }
                }
                // Right to left. Because this runs after the left check, a popup that fits on
                // neither side ends on the left.
                if (Math.abs(realDirection) == 2) {
                    if (anchor2limit[1] < (directionMode == VERTICAL ? requireSize[0][0] : requireSize[1][0])) {
                        realDirection = realDirection / 2;
                    }
                }
                // Top and bottom use the same pattern: a top that does not fit flips to bottom,
                // and a bottom that does not fit flips back to top, so a popup that fits neither
                // way opens upward.
                if (realDirection > 0) {
                    if (anchor2limit[2] < (directionMode == VERTICAL ? requireSize[0][1] : requireSize[1][1])) {
                        realDirection = realDirection * -1;
                    }
                }
                if (realDirection < 0) {
                    if (anchor2limit[3] < (directionMode == VERTICAL ? requireSize[0][1] : requireSize[1][1])) {
                        realDirection = realDirection * -1;
                    }
                }
            }
        }

        switch (realDirection) {
            case LEFT_TOP:
                setAnimationStyle(R.style.PushInOutFromRightBottom);
                break;
            case RIGHT_TOP:
                setAnimationStyle(R.style.PushInOutFromLeftBottom);
                break;
            case LEFT_BOTTOM:
                setAnimationStyle(R.style.PushInOutFromRightTop);
                break;
            case RIGHT_BOTTOM:
                setAnimationStyle(R.style.PushInOutFromLeftTop);
                break;
            case CENTER_ZERO:
                setAnimationStyle(R.style.PushInOutFromTop);
                break;
            default:
                setAnimationStyle(R.style.PushInOutFromRightBottom);
        }


        // Must be stored before initMyOffset, which reads it, and before a child is shown, which
        // copies it.
        lastShowDirection = realDirection;
        initMyOffset(view);
        // Direction 0 ignores myOffset and aligns the popup's top with the anchor's top.
        int[] offset = getOffsetToRootAnchor();

        showAsDropDown(rootAnchor, offset[0], offset[1]);
    }

    // Measures the content at its natural size and returns the space it needs next to the anchor,
    // including the chained child's needs measured against this popup's content. For example,
    // content of 200x120, an anchor of 40x40 and a margin of 8 with no child give {208, 80} for
    // VERTICAL and {160, 128} for HORIZONTAL.
    private int[][] getRequestSize(View view) {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the measured size is the content's
        // own wrap size.
        getContentView().measure(0, 0);
        int[][] childRequestSize;
        if (mChild == null) {
            childRequestSize = new int[2][2];
        } else {
            // The child is anchored to this popup's content, so its needs are added on the side it
            // extends toward: width in VERTICAL mode and height in HORIZONTAL mode.
            childRequestSize = mChild.getRequestSize(getContentView());
        }
        int[][] rst = new int[2][2];
        rst[0][0] = getContentView().getMeasuredWidth() + marginToAnchor + childRequestSize[0][0];
        // Only the part taller than the anchor counts, since the popup is aligned with one anchor
        // edge and extends past it by this much.
        rst[0][1] = Math.max(0, getContentView().getMeasuredHeight() - view.getMeasuredHeight());

        rst[1][0] = Math.max(0, getContentView().getMeasuredWidth() - view.getMeasuredWidth());
        rst[1][1] = getContentView().getMeasuredHeight() + marginToAnchor + childRequestSize[1][1];
        return rst;
    }


    // Sets the static limit view for all popups; pass a reference to a null view or call it with
    // null to fall back to the full screen.
    public static void initLimitView(WeakReference<View> externalLimitView) {
        limitView = externalLimitView;
    }

    // free space left, right, above and below the anchor, clipped to the limit view if one is set
    private int[] getAnchor2limit(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] rst = new int[4];
        // For example, on a 1080 px wide screen an anchor at x 900 that is 60 px wide has 900 px
        // to its left and 120 px to its right.
        rst[0] = location[0];
        rst[1] = DisplayUtils.getScreenWidthPixels(context) - location[0] - view.getMeasuredWidth();
        rst[2] = location[1];
        rst[3] = DisplayUtils.getScreenHeightPixels((Activity) context) - location[1] - view.getMeasuredHeight();

        // Subtracts the gaps between the screen edges and the limit view. Continuing the example,
        // a limit view at x 100 that is 900 px wide leaves 800 px left and 120 - 80 = 40 px right.
        // Top and bottom also subtract at least the status bar and navigation bar heights.
        if (limitView != null && limitView.get() != null) {
            int[] limitLocation = new int[2];
            limitView.get().getLocationOnScreen(limitLocation);
            rst[0] = rst[0] - limitLocation[0];
            rst[1] = rst[1] - (DisplayUtils.getScreenWidthPixels(context) - limitLocation[0] - limitView.get().getMeasuredWidth());
            rst[2] = rst[2] - Math.max(limitLocation[1], (context instanceof Activity ? DisplayUtils.getStatusBarHeight((Activity) context) : 0));
            rst[3] = rst[3] - (context instanceof Activity ? Math.max((DisplayUtils.getScreenHeightPixels((Activity) context) - limitLocation[1] - limitView.get().getMeasuredHeight()), DisplayUtils.getNavigationBarHeight((Activity) context)) : 0);
        }
        return rst;
    }

    // Computes the showAsDropDown offset from the anchor's bottom-left corner for
    // lastShowDirection. Each term adds getRealOffset, which is zero when the requested space fits
    // and otherwise the negative shortfall.
    private void initMyOffset(View view) {
        int[] anchor2limit = getAnchor2limit(view);
        int[][] requestSize = getRequestSize(view);

        myOffset = new int[2];
        int mWidth = getContentView().getMeasuredWidth();
        int mHeight = getContentView().getMeasuredHeight();
        // VERTICAL left places the popup's right edge marginToAnchor left of the anchor, and the
        // subtracted shortfall moves it back right; VERTICAL right starts marginToAnchor past the
        // anchor's right edge. HORIZONTAL left aligns the right edges and HORIZONTAL right aligns
        // the left edges, each with the shortfall added.
        myOffset[0] = Math.abs(lastShowDirection) == 1 ? (directionMode == VERTICAL ? (marginToAnchor + mWidth + getRealOffset(requestSize[0][0], anchor2limit[0])) * -1 : (mWidth - view.getMeasuredWidth()) * -1 + getRealOffset(requestSize[1][0], anchor2limit[0])) :
                directionMode == VERTICAL ? (view.getMeasuredWidth() + marginToAnchor + getRealOffset(requestSize[0][0], anchor2limit[1])) : getRealOffset(requestSize[1][0], anchor2limit[1]);
        // Top directions align the popup's bottom with the anchor's bottom in VERTICAL mode, or
        // place it marginToAnchor above the anchor in HORIZONTAL mode. Bottom directions align the
        // tops in VERTICAL mode, or place it marginToAnchor below the anchor in HORIZONTAL mode.
        myOffset[1] = lastShowDirection > 0 ? (directionMode == VERTICAL ? ((getRealOffset(requestSize[0][1], anchor2limit[2]) + mHeight)) * -1 : (view.getMeasuredHeight() + mHeight + marginToAnchor + getRealOffset(requestSize[1][1], anchor2limit[2])) * -1) :
                directionMode == VERTICAL ?
                        view.getMeasuredHeight() * -1 + getRealOffset(requestSize[0][1], anchor2limit[3]) :
                        marginToAnchor + getRealOffset(requestSize[1][1], anchor2limit[3]);
    }

    // Never positive: for example, a request of 300 px with 220 px free gives -80, and a request
    // of 200 px gives 0.
    private int getRealOffset(int requestSpace, int limitSpace) {
        return Math.min(0, limitSpace - requestSpace);
    }

    // For direction 0, returns (0, -anchor height), which puts the popup's top on the anchor's
    // top. Otherwise it returns myOffset, shifted for a child by the parent's offset plus the
    // parent's content height, since both use the same root anchor.
    private int[] getOffsetToRootAnchor() {
        int[] rst;
        if (lastShowDirection == 0) {
            rst = new int[2];
            rootAnchor.measure(0, 0);
            rst[1] = -rootAnchor.getMeasuredHeight();
        } else {
            // This is the myOffset array itself, so the parent's shift below is written into
            // myOffset as well.
            rst = myOffset;
            if (mParent != null) {
                rst[0] = rst[0] + mParent.myOffset[0];
                rst[1] = rst[1] + mParent.myOffset[1] + mParent.getContentView().getMeasuredHeight();
            }
        }
        return rst;
    }

    private int getLastShowDirection() {
        return lastShowDirection;
    }

    public Drawable getDrawable(int imgId) {
        return getDrawable(imgId, false);
    }

    // With addBackground, the icon is layered over the shared check background drawable, with the
    // icon on top.
    public Drawable getDrawable(int imgId, boolean addBackground) {
        if (!addBackground) {
            return ContextCompat.getDrawable(context, imgId);
        }
        Drawable[] drawables = new Drawable[]{ContextCompat.getDrawable(context, R.drawable.tool_bar_second_check_layer_bg), ContextCompat.getDrawable(context, imgId)};
        return new LayerDrawable(drawables);
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    // True when there are no cells or the index is outside 0 to items.length - 1; it does not
    // check for the null entries of disabled items.
    private boolean checkIndexValueInvalid(int index) {
        return items == null || index < 0 || index > items.length - 1;
    }


    // Called for the GroupClassActivity observed in the constructor, which is the only case where
    // lifecycle is set. It unregisters the observer and releases the activity.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        lifecycle.removeObserver(this);
        lifecycle = null;

        // After this, generateLineItem returns null and methods that read context cannot build
        // views or resolve resources.
        context = null;
    }

    @Override
    public void dismiss() {
        // Dismisses the chained child first, so closing a parent, including through an outside
        // touch, closes the whole chain.
        if (mChild != null) {
            mChild.dismiss();
        }
        super.dismiss();
    }
}
