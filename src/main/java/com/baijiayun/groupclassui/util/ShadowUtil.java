/*
 * Draws a soft shadow around a target view by adding a ConstraintLayout container whose eight
 * gradient children, four quarter-circle corners and four linear edges, are constrained to sit
 * just outside the container's bounds. setViewBoundShadow builds the container and pieces, keeps
 * weak references to container and target, and registers a global-layout listener. On each layout
 * that listener turns off clipping from the container up to the root and resizes the container to
 * the target's size minus the scale units. A ShadowUtil instance carries this state between calls:
 * reusing it removes its earlier container if that still exists, and reInit forces the size to be
 * applied again. initShadowView separately wraps an unparented view in a padded ConstraintLayout
 * with a RelativeLayout overlay covering it.
 */
package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class ShadowUtil {

    /**
     * The scale units are taken off the target's width and height to size the container, and they
     * return as margins on the right and bottom pieces. lastWidth and lastHeight hold the
     * container size last applied, with 0 meaning none yet.
     */
    public int scaleUnitHor, scaleUnitVer, lastWidth, lastHeight;
    /**
     * Weak references, so this helper does not keep the container or the target alive.
     */
    public WeakReference<ViewGroup> shadowView;
    public WeakReference<View> needShadowView;
    /** The listener that sizes the current container; any earlier one removes itself. */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Zero scale units are replaced with 2dp each by the two-argument setViewBoundShadow.
     */
    public static ShadowUtil Create() {
        return Create(0, 0);
    }

    public static ShadowUtil Create(int scaleUnitHor, int scaleUnitVer) {
        return new ShadowUtil(scaleUnitHor, scaleUnitVer);
    }

    public ShadowUtil(int scaleUnitHor, int scaleUnitVer) {
        this.scaleUnitHor = scaleUnitHor;
        this.scaleUnitVer = scaleUnitVer;
    }

    /**
     * Returns without registering anything once the target has been collected. Otherwise it stores
     * the new listener in layoutListener before the first callback can run, so the identity checks
     * inside it work.
     */
    private void initListener(WeakReference<View> view, WeakReference<ViewGroup> shadowView) {
        if (view == null || view.get() == null) {
            return;
        }
        // Sizing is redone on every global layout of the target, by the latest listener only: one
        // that a later call replaced would use up the shared recorded size.
        view.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutListener != this && view.get() != null) {
                    view.get().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // A stale listener stops here even if it could not remove itself, so only the
                // newest one writes lastWidth and lastHeight.
                if (layoutListener != this || shadowView == null || shadowView.get() == null) {
                    return;
                }
                // Clipping is switched off on every pass, because the container's ancestors can
                // change after it is built.
                setViewFamilyClipChildren(shadowView.get());
                updateParentViewSize(shadowView.get(), view.get());
            }
        });
    }

    public View getShadowView() {
        return shadowView == null ? null : shadowView.get();
    }

    public View getNeedShadowView() {
        return needShadowView == null ? null : needShadowView.get();
    }

    /**
     * The target's size minus the scale units is clamped at 0. For example, 300x200 with units 4
     * and 4 gives 296x196.
     */
    private void updateParentViewSize(ViewGroup parentView, View view) {
        // setLayoutParams below requests another layout, which fires the listener again. Returning
        // when the size is unchanged ends that loop. Because the recorded size starts at 0, a
        // computed 0x0 is never applied.
        if (lastWidth == Math.max(view.getWidth() - scaleUnitHor, 0)
                && lastHeight == Math.max(view.getHeight() - scaleUnitVer, 0)) {
            return;
        }
        lastWidth = Math.max(view.getWidth() - scaleUnitHor, 0);
        lastHeight = Math.max(view.getHeight() - scaleUnitVer, 0);
        // The params type follows the target, since the container is the target's own child in
        // these two cases. For any other target the container's params stay as they were.
        if (view instanceof RelativeLayout) {
            parentView.setLayoutParams(new RelativeLayout.LayoutParams(lastWidth, lastHeight));
        } else if (view instanceof ConstraintLayout) {
            parentView.setLayoutParams(new ConstraintLayout.LayoutParams(lastWidth, lastHeight));
        }
    }

    /**
     * Shadow pieces lie outside the container's bounds, so clipping has to be off on the container
     * and on every ancestor up to the root for them to show.
     */
    private void setViewFamilyClipChildren(ViewGroup view) {
        if (view == null) {
            return;
        }
        view.setClipChildren(false);
        view.setClipToPadding(false);
        ViewParent rooter = view.getParent();
        while (rooter instanceof ViewGroup) {
            ((ViewGroup) rooter).setClipChildren(false);
            ((ViewGroup) rooter).setClipToPadding(false);
            rooter = rooter.getParent();
        }
    }

    /**
     * Holder for the three views built by initShadowView. Its constructor is private, so that
     * method is the only way to create one.
     */
    public static class ShadowGroup {
        public View contentView;
        public View shadowContainer;
        public View needShadow;

        private ShadowGroup(View contentView, View shadowContainer, View needShadow) {
            this.contentView = contentView;
            this.shadowContainer = shadowContainer;
            this.needShadow = needShadow;
        }

        public View getContentView() {
            return contentView;
        }

        public View getShadowContainer() {
            return shadowContainer;
        }

        public View getNeedShadow() {
            return needShadow;
        }
    }

    /**
     * 获取一个最简单的阴影容器
     */
    public static ShadowGroup initShadowView(Context context, View needShadow) {
        // Returns null when the view already has a parent, because addView below would throw for
        // it.
        if (needShadow.getParent() != null) {
            return null;
        }
        //最底层容器
        ConstraintLayout contentView = new ConstraintLayout(context);
        // Wrap-content, so the outer layout is the view plus its 8dp margins on each side. That
        // margin equals the default shadowSize used by setViewBoundShadow.
        contentView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        //初始化本体
        ConstraintLayout.LayoutParams needShadowViewParams;
        // Existing ConstraintLayout params are reused and changed in place, keeping their size.
        // Any other params type is replaced with full width and wrapped height.
        if (needShadow.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            //获取原始布局内容参数
            needShadowViewParams = (ConstraintLayout.LayoutParams) needShadow.getLayoutParams();
        } else {
            //用默认初始化
            needShadowViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        //默认居中
        needShadowViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        needShadowViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        needShadowViewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        needShadowViewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        //设置一个基础值
        needShadowViewParams.setMargins(DisplayUtils.dip2px(context, 8),
                DisplayUtils.dip2px(context, 8),
                DisplayUtils.dip2px(context, 8),
                DisplayUtils.dip2px(context, 8));
        //应用参数
        needShadow.setLayoutParams(needShadowViewParams);
        // The overlay's constraints point at this id, so a view without one gets a generated id.
        if (needShadow.getId() == View.NO_ID) {
            needShadow.setId(View.generateViewId());
        }
        //加到容器里
        contentView.addView(needShadow);
        //初始化阴影容器(四周都是需要绘制阴影的地方)
        RelativeLayout shadowContainer = new RelativeLayout(context);
        //布局参数
        ConstraintLayout.LayoutParams shadowParams = new ConstraintLayout.LayoutParams(0, 0);
        // Size 0 means match constraint, so with all four sides tied to the view the overlay
        // covers exactly its bounds.
        shadowParams.startToStart = needShadow.getId();
        shadowParams.endToEnd = needShadow.getId();
        shadowParams.topToTop = needShadow.getId();
        shadowParams.bottomToBottom = needShadow.getId();
        shadowContainer.setLayoutParams(shadowParams);
        //加到容器里
        contentView.addView(shadowContainer);
        // The content view is left unattached; the caller adds it to a parent.
        return new ShadowGroup(contentView, shadowContainer, needShadow);
    }

    public static ShadowUtil setViewBoundShadow(View view) {
        return setViewBoundShadow(view, Create());
    }

    public static ShadowUtil setViewBoundShadow(View view, ShadowUtil shadowUtilValues) {
        //缩放相关
        if (shadowUtilValues.scaleUnitVer == 0) {
            // A zero unit means not set and becomes 2dp. Any nonzero value the caller gave is
            // kept.
            shadowUtilValues.scaleUnitVer = DisplayUtils.dip2px(view.getContext(), 2);
        }
        if (shadowUtilValues.scaleUnitHor == 0) {
            shadowUtilValues.scaleUnitHor = DisplayUtils.dip2px(view.getContext(), 2);
        }
        // The two colors are handed on unchanged: endColor is drawn next to the target and
        // startColor at the outer rim.
        int shadowSize = DisplayUtils.dip2px(view.getContext(), 8);
        int startColor = Color.parseColor("#00000000");
        int endColor = Color.parseColor("#050F0F0F");
        return setViewBoundShadow(view, shadowSize, startColor, endColor, shadowUtilValues);
    }

    public static ShadowUtil setViewBoundShadow(
            View view, int shadowSize, int startColor, int endColor, ShadowUtil shadowUtilValues) {
        // A negative size returns null before any earlier shadow is removed. A size of 0 still
        // builds the pieces.
        if (shadowSize < 0) {
            return null;
        }
        //已经初始化过了,释放
        if (shadowUtilValues.getShadowView() != null) {
            //移除当前阴影容器
            ((ViewGroup) shadowUtilValues.getShadowView().getParent()).removeView(shadowUtilValues.getShadowView());
            // A plain view sits in the old container; it leaves it for the new one.
            if (view.getParent() == shadowUtilValues.getShadowView()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Clearing the references and the recorded size makes the new container get sized on
            // its first layout, even if the target size has not changed.
            shadowUtilValues.shadowView = null;
            shadowUtilValues.needShadowView = null;
            shadowUtilValues.lastWidth = 0;
            shadowUtilValues.lastHeight = 0;
        }
        //初始化一个容器(把阴影绘制在容器里)
        ViewGroup parentView = new ConstraintLayout(view.getContext());
        //本体是判断初始布局
        if (view instanceof RelativeLayout || view instanceof ConstraintLayout) {
            ((ViewGroup) view).addView(parentView);
            // Inside a ConstraintLayout target the container starts at 0x0 pinned to the start and
            // top. The listener later replaces these params with the sized ones.
            if (view instanceof ConstraintLayout) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                parentView.setLayoutParams(params);
            }
        } else if (view instanceof ViewGroup) {
            //没必要做别的布局的适配
            return null;
        } else {
            // A plain view is moved into the container instead, and addView throws if it already
            // has a parent other than an earlier container of this ShadowUtil.
            parentView.addView(view);
        }
        //阴影参数
        class childValue {
            /**
             * width & height
             */
            public int width, height;
            /**
             * 水平信息：在容器的哪部分，左边或中间或右边
             * 0 中，
             * 1 右
             * -1 左
             */
            public int horPos;
            /**
             * 垂直信息：在容器的哪部分，顶部或中间或底部
             * 0 中，
             * 1 底
             * -1 顶
             */
            public int verPos;
            /**
             * 绘制方向
             * null 发散绘制
             * ！= null 线性绘制
             */
            public GradientDrawable.Orientation orientation;

            public childValue(int width, int height, int horPos, int verPos,
                       GradientDrawable.Orientation orientation) {
                this.width = width;
                this.height = height;
                this.horPos = horPos;
                this.verPos = verPos;
                this.orientation = orientation;
            }
        }
        // Entries 0 to 3 are the corners. The loop relies on this order, since the edges read the
        // corner ids recorded in the first four passes.
        childValue[] childValues = {
                //四个角的渐变方向 0-3
                new childValue(shadowSize, shadowSize, 1, 1, null),
                new childValue(shadowSize, shadowSize, -1, 1, null),
                new childValue(shadowSize, shadowSize, -1, -1, null),
                new childValue(shadowSize, shadowSize, 1, -1, null),
                //四条边的渐变方向 0-3
                new childValue(shadowSize, 0, 1, 0, GradientDrawable.Orientation.RIGHT_LEFT),
                new childValue(shadowSize, 0, -1, 0, GradientDrawable.Orientation.LEFT_RIGHT),
                new childValue(0, shadowSize, 0, -1, GradientDrawable.Orientation.TOP_BOTTOM),
                new childValue(0, shadowSize, 0, 1, GradientDrawable.Orientation.BOTTOM_TOP),
        };

        /**
         * 四个角阴影的 id：
         * 0 右下，1 左下，2 左上，3 右上
         */
        int[] dirViewsId = new int[4];
        // Each piece is placed only by horPos and verPos against the container's edges. Left and
        // top pieces touch the container directly; right and bottom ones also get the scale-unit
        // margin.
        for (int i = 0; i < childValues.length; i++) {
            ConstraintLayout.LayoutParams childParams = new ConstraintLayout.LayoutParams(
                    childValues[i].width,
                    childValues[i].height);
            View child = new View(view.getContext());
            //水平方向位置
            if (childValues[i].horPos == 1) {
                childParams.startToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                // Constrained to the parent's end, so this piece sits past the container's end edge;
                // the margin adds back what updateParentViewSize removed, 296 + 4 = 300, so it
                // starts at the target's real right edge.
                childParams.leftMargin = shadowUtilValues.scaleUnitHor;
            } else if (childValues[i].horPos == -1) {
                // A left piece ends at the container's start. The container begins at the target's
                // start, so no margin is needed there.
                childParams.endToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            //垂直方向位置
            if (childValues[i].verPos == 1) {
                childParams.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                // Same as the right side: for example, a 196 high container plus a unit of 4 puts
                // bottom pieces at the target's real bottom, 200.
                childParams.topMargin = shadowUtilValues.scaleUnitVer;
            } else if (childValues[i].verPos == -1) {
                childParams.bottomToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            //角上
            if (i < dirViewsId.length) {
                // Only the first four entries take this branch, so dirViewsId holds 0
                // right-bottom, 1 left-bottom, 2 left-top and 3 right-top, matching the table
                // above.
                child.setId(View.generateViewId());
                dirViewsId[i] = child.getId();
            } else if (childValues[i].horPos == 1 && childValues[i].verPos == 0) {
                //右边线
                childParams.bottomToTop = dirViewsId[0];
                // With height 0 (match constraint) the right edge stretches from below the
                // right-top corner to above the right-bottom corner, covering the target's full
                // height.
                childParams.topToBottom = dirViewsId[3];
            } else if (childValues[i].horPos == -1 && childValues[i].verPos == 0) {
                //左边线
                childParams.topToBottom = dirViewsId[2];
                childParams.bottomToTop = dirViewsId[1];
            } else if (childValues[i].horPos == 0 && childValues[i].verPos == -1) {
                //顶边线
                childParams.endToStart = dirViewsId[3];
                // The top edge's width 0 spans between the left-top and right-top corners. The
                // bottom edge below does the same between the bottom corners.
                childParams.startToEnd = dirViewsId[2];
            } else if (childValues[i].horPos == 0 && childValues[i].verPos == 1) {
                //底边线
                childParams.endToStart = dirViewsId[0];
                childParams.startToEnd = dirViewsId[1];
            }
            //drawable
            GradientDrawable childBg = new GradientDrawable();
            // Edges fade linearly from startColor on the outer side to endColor next to the
            // target. Corners use a radial fade of radius shadowSize.
            if (childValues[i].orientation != null) {
                //一般这个就是方向0向1
                childBg.setColors(new int[]{startColor, endColor});
                //设置方向
                childBg.setOrientation(childValues[i].orientation);
            } else {
                //角上发散
                //从0向1
                childBg.setColors(new int[]{endColor, startColor});
                //发散绘制
                childBg.setGradientRadius(shadowSize);
                //发散中心
                childBg.setGradientCenter(
                        Math.max(0, -childValues[i].horPos),
                        Math.max(0, -childValues[i].verPos));
                //发散类型
                childBg.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                //设置四个角的角度(角点朝哪个方向弯)
                childBg.setCornerRadii(new float[]{
                        childValues[i].horPos + childValues[i].verPos == -2 ?
                                shadowSize : 0,
                        childValues[i].horPos + childValues[i].verPos == -2 ?
                                shadowSize : 0,
                        childValues[i].horPos == 1 && childValues[i].verPos == -1 ?
                                shadowSize : 0,
                        childValues[i].horPos == 1 && childValues[i].verPos == -1 ?
                                shadowSize : 0,
                        childValues[i].horPos + childValues[i].verPos == 2 ? shadowSize : 0,
                        childValues[i].horPos + childValues[i].verPos == 2 ? shadowSize : 0,
                        childValues[i].horPos == -1 && childValues[i].verPos == 1 ?
                                shadowSize : 0,
                        childValues[i].horPos == -1 && childValues[i].verPos == 1 ?
                                shadowSize : 0
                });
            }
            // For a corner, the gradient center is the piece's corner that touches the target:
            // right-bottom (1,1) gives center (0,0), the top-left, and left-top (-1,-1) gives
            // (1,1). setCornerRadii rounds only the opposite, outer corner by shadowSize, because
            // the array runs top-left, top-right, bottom-right, bottom-left in x,y pairs. This
            // makes each corner a quarter circle.
            child.setBackground(childBg);
            child.setLayoutParams(childParams);
            parentView.addView(child);
        }
        // The references are stored before initListener runs, so getShadowView finds this
        // container on a later call.
        shadowUtilValues.shadowView = new WeakReference<>(parentView);
        shadowUtilValues.needShadowView = new WeakReference<>(view);
        shadowUtilValues.initListener(
                new WeakReference<>(view),
                new WeakReference<>(parentView));
        return shadowUtilValues;
    }

    /**
     * Does nothing unless both the target and the container are still alive.
     */
    public static void reInit(ShadowUtil shadowUtilValues) {
        if (shadowUtilValues.needShadowView == null ||
                shadowUtilValues.needShadowView.get() == null ||
                shadowUtilValues.shadowView == null ||
                shadowUtilValues.shadowView.get() == null) {
            return;
        }
        //清空记录的尺寸，强制下次布局时重新计算
        shadowUtilValues.lastWidth = 0;
        // Zeroing the recorded size defeats the early return in updateParentViewSize, so the next
        // pass applies the params even if the size is unchanged.
        shadowUtilValues.lastHeight = 0;
        //再次启动监听试试
        shadowUtilValues.initListener(
                new WeakReference<>(shadowUtilValues.getNeedShadowView()),
                new WeakReference<>((ViewGroup) shadowUtilValues.getShadowView()));
        // The new listener replaces the current one, which removes itself on its next callback.
        // requestLayout makes sure a layout pass comes to run it.
        shadowUtilValues.needShadowView.get().requestLayout();
    }
}
