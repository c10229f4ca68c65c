/*
 * Scales view sizes laid out for a 1920x1080 design to the real screen. getInstance builds one
 * shared instance whose screen size comes from stored preferences, falling back to display metrics
 * when a stored value is 0. The scale methods multiply a design value by the screen-to-design
 * ratio. adaptView and adaptViewTree rewrite a view's layout params, padding and text size in
 * place, and adaptViewTree walks a view hierarchy recursively, applying one ScaleMode throughout.
 * Because values are overwritten, adapting the same view twice compounds the scaling.
 */
package com.quavilor.song.children.adpopup;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilor.song.children.app.BaseApplication;

/**
 * 布局自适应工具
 */
public final class ScreenAdapter {

    /* 屏幕实际宽度 */
    public float screenWidth = 1920;
    /* 屏幕实际高度 */
    private float screenHeight = 1080;
    /* 效果图宽度 */
    private float designWidth = 1920;
    /* 效果图高度 */
    private float designHeight = 1080;

    /**
     * Created lazily by getInstance; the static adapt methods call getInstance when this is null
     * before reading it.
     */
    private static ScreenAdapter instance;

    private ScreenAdapter() {
    }

    /**
     * Stored preference values are read first with 0 as the default, and 0 is treated as not
     * stored, so e.g. a stored width of 0 on a 1280-pixel-wide display gives a screenWidth of
     * 1280.
     */
    public static ScreenAdapter getInstance() {
        if (instance == null) {
            instance = new ScreenAdapter();
            instance.screenWidth = com.android.volley.AppHelper.getPrefInt(BaseApplication.getInstance(), "screenWidth", 0);

            instance.screenHeight = com.android.volley.AppHelper.getPrefInt(BaseApplication.getInstance(), "screenHeight", 0);

            // Display metrics are consulted only when the application instance exists.
            if (BaseApplication.getInstance() != null) {
                if (instance.screenWidth == 0) {
                    instance.screenWidth = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
                }

                if (instance.screenHeight == 0) {
                    instance.screenHeight = BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
                }
            }
        }
        return instance;
    }

    /**
     * 宽度缩放
     *
     * @param width 效果图上的宽度值
     * @return 缩放后的值
     */
    public final int scaleWidth(int width) {
        // Example with a 1280-pixel-wide screen: the ratio is 1280/1920 = 0.667, so 30 becomes 20
        // and 1 becomes 0.667.
        float widthValue = width * (screenWidth / designWidth);
        // 大于0小于1时，宽高会自适应为0
        widthValue = (widthValue > 0 && widthValue < 1) ? 1 : widthValue;
        // The cast truncates toward zero, so without the clamp above 0.667 would become 0; with it
        // the result is 1. Negative inputs are not clamped.
        return (int) widthValue;
    }

    /**
     * 高度缩放
     *
     * @param height 效果图上的高度值
     * @return 缩放后的值
     */
    public final int scaleHeight(int height) {
        // Same clamp as scaleWidth but with the height ratio; on a 720-pixel-tall screen 1 becomes
        // 0.667 and is raised to 1.
        float heightValue = computeHeight(height);
        // 大于0小于1时，宽高会自适应为0
        heightValue = (heightValue > 0 && heightValue < 1) ? 1 : heightValue;
        return (int) heightValue;
    }

    /**
     * 按高度比例缩放字体大小
     *
     * @param fontSize 效果图上的字体大小
     * @return 缩放后的值
     */
    public final float scaleHeight(float fontSize) {
        // Neither clamped nor truncated, so font sizes keep their fraction.
        return computeHeight(fontSize);
    }

    private float computeHeight(float height) {
        // Shared by both scaleHeight overloads and by the text-size scaling; e.g. going from 1080
        // to 720, a size of 24 becomes 24 × 0.667 = 16.
        return height * (screenHeight / designHeight);
    }

    /**
     * 横向尺寸按宽度比例、纵向尺寸按高度比例缩放视图
     *
     * @param rootView 要缩放的视图
     */
    public static void adaptView(View rootView) {
        // This static method reads instance directly, so it must exist first.
        if (instance == null) {
            getInstance();
        }

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();

        // Only margin-capable params carry margins; horizontal margins follow the width ratio and
        // vertical ones the height ratio.
        if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = instance.scaleWidth(((ViewGroup.MarginLayoutParams) lp).leftMargin);
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = instance.scaleWidth(((ViewGroup.MarginLayoutParams) lp).rightMargin);
            ((ViewGroup.MarginLayoutParams) lp).topMargin = instance.scaleHeight(((ViewGroup.MarginLayoutParams) lp).topMargin);
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = instance.scaleHeight(((ViewGroup.MarginLayoutParams) lp).bottomMargin);
        }

        if (lp != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative sentinels, and scaling them would turn
            // them into ordinary sizes, so only explicit sizes are scaled.
            if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = instance.scaleHeight(lp.height);
            }

            if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = instance.scaleWidth(lp.width);
            }
        }

        if (lp != null) {
            // Setting the params again makes the view use the changed values and request a new
            // layout.
            rootView.setLayoutParams(lp);
        }

        // Padding follows the same split: left and right by width, top and bottom by height.
        rootView.setPadding(instance.scaleWidth(rootView.getPaddingLeft()), instance.scaleHeight(rootView.getPaddingTop())
                , instance.scaleWidth(rootView.getPaddingRight()), instance.scaleHeight(rootView.getPaddingBottom()));

        // getTextSize returns pixels, so the scaled value is set back in pixel units.
        if (rootView instanceof TextView) {
            ((TextView) rootView).setTextSize(TypedValue.COMPLEX_UNIT_PX, instance.computeHeight(((TextView) rootView).getTextSize()));
        }
    }

    /**
     * 从当前视图开始，遍历所有子控件进行缩放
     *
     * @param view           遍历开始的父容器控件，一般传当前页面根布局
     * @param excludedViewId 要屏蔽的控件id
     * @param scaleMode      计算模式，需要根据布局结构比较适合的模式
     */
    public static void adaptViewTree(View view, int[] excludedViewId, ScaleMode scaleMode) {
        // A null view or child ends this branch of the walk.
        if (view == null) {
            return;
        }

        if (excludedViewId != null) {
            int id = view.getId();

            for (int i = 0; i < excludedViewId.length; i++) {
                // Only non-negative entries are compared, so negative ids in the array never
                // exclude anything. A match returns before scaling and before recursion, which
                // leaves the whole subtree untouched.
                if (excludedViewId[i] >= 0) {
                    if (id == excludedViewId[i]) {
                        return;
                    }
                }
            }
        }

        // scaleMode must not be null, because a switch over a null enum throws
        // NullPointerException. The same mode is passed to every descendant.
        switch (scaleMode) {
            case COMPUTE_BY_WIDTH:

                if (instance == null) {
                    getInstance();
                }

                // 以下逻辑为根据宽度比来缩放
                ViewGroup.LayoutParams lp = view.getLayoutParams();

                // Width mode scales every dimension by the width ratio, which keeps the view's
                // shape; e.g. going from 1920 to 1280 turns a 90×90 box into 60×60 whatever the
                // screen height.
                if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = instance.scaleWidth(((ViewGroup.MarginLayoutParams) lp).leftMargin);
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = instance.scaleWidth(((ViewGroup.MarginLayoutParams) lp).rightMargin);
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = instance.scaleWidth(((ViewGroup.MarginLayoutParams) lp).topMargin);
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = instance.scaleWidth(((ViewGroup.MarginLayoutParams) lp).bottomMargin);
                }

                if (lp != null) {
                    if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.height = instance.scaleWidth(lp.height);
                    }

                    if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.width = instance.scaleWidth(lp.width);
                    }
                }

                if (lp != null) {
                    view.setLayoutParams(lp);
                }

                view.setPadding(instance.scaleWidth(view.getPaddingLeft()), instance.scaleWidth(view.getPaddingTop())
                        , instance.scaleWidth(view.getPaddingRight()), instance.scaleWidth(view.getPaddingBottom()));

                // Text size follows the height ratio even in this mode.
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, instance.computeHeight(((TextView) view).getTextSize()));
                }
                break;

            case COMPUTE_BY_HEIGHT:
                if (instance == null) {
                    getInstance();
                }

                // 以下逻辑为根据高度比来缩放
                ViewGroup.LayoutParams lp2 = view.getLayoutParams();

                // Height mode mirrors the width branch but uses the height ratio for every
                // dimension.
                if (lp2 != null && lp2 instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp2).leftMargin = instance.scaleHeight(((ViewGroup.MarginLayoutParams) lp2).leftMargin);
                    ((ViewGroup.MarginLayoutParams) lp2).rightMargin = instance.scaleHeight(((ViewGroup.MarginLayoutParams) lp2).rightMargin);
                    ((ViewGroup.MarginLayoutParams) lp2).topMargin = instance.scaleHeight(((ViewGroup.MarginLayoutParams) lp2).topMargin);
                    ((ViewGroup.MarginLayoutParams) lp2).bottomMargin = instance.scaleHeight(((ViewGroup.MarginLayoutParams) lp2).bottomMargin);
                }

                if (lp2 != null) {
                    if (lp2.height != ViewGroup.LayoutParams.MATCH_PARENT && lp2.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp2.height = instance.scaleHeight(lp2.height);
                    }

                    if (lp2.width != ViewGroup.LayoutParams.MATCH_PARENT && lp2.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp2.width = instance.scaleHeight(lp2.width);
                    }
                }

                if (lp2 != null) {
                    view.setLayoutParams(lp2);
                }

                view.setPadding(instance.scaleHeight(view.getPaddingLeft()), instance.scaleHeight(view.getPaddingTop())
                        , instance.scaleHeight(view.getPaddingRight()), instance.scaleHeight(view.getPaddingBottom()));

                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, instance.computeHeight(((TextView) view).getTextSize()));
                }
                break;
            case COMPUTE_BY_RATIO:// 横向按宽度比、纵向按高度比分别缩放
                // Ratio mode reuses adaptView, which scales horizontal and vertical values
                // separately.
                adaptView(view);
                break;
            default:
                break;
        }

        // Children are visited after their parent, from the last index to the first, each with the
        // same exclusions and mode.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                adaptViewTree(child, excludedViewId, scaleMode);
            }
        }
    }
}
