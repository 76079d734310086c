/*
 * Static builders for the smiley pad's background drawables. Most return a StateListDrawable whose
 * pressed state and fallback state are rounded rectangles. Their corner radius comes from a
 * dimension resource and is scaled by SmileyItemSize when one is given. Colours come from
 * resources, or, for art cards, from the skin manager once AppEnvironment is initialised.
 * copyDrawable and resolveThemeAttribute are standalone helpers that do not build shapes.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.emoji.keyboard.touchpal.vivo.R;

public class SmileyDrawables {

    /**
     * Uses the same pixel radius on all four corners. The result is always a GradientDrawable,
     * which createPurchaseButtonBackground relies on when it casts it back.
     */
    public static Drawable createRoundedDrawable(int color, float corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(corner);
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * radii must hold eight values, x and y radius pairs for the top-left, top-right, bottom-right
     * and bottom-left corners in that order, as GradientDrawable expects.
     */
    private static Drawable createCornerRadiiDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * A transparent default means only the pressed state shows colour. The selected colour comes
     * from the shared item-selected resource.
     */
    public static Drawable createItemBackground(Context context, SmileyItemSize smileyItemSize) {
        return createSelectedItemBackground(context, smileyItemSize, Color.TRANSPARENT);
    }

    public static Drawable createSelectedItemBackground(Context context, SmileyItemSize smileyItemSize, int
            defaultColor) {
        Resources resources = context.getResources();
        int selectedColor = resources.getColor(R.color.bg_softsmileypad_item_selected_color);

        // Passing -1 as the corner tells createStateBackground to use the resource corner radius
        // instead of a fixed one.
        return createStateBackground(context, smileyItemSize, defaultColor, selectedColor,-1);
    }

    public static Drawable createItemStateBackground(Context context, SmileyItemSize smileyItemSize, int defaultColor,
                                                     int selectedColor) {

        return createStateBackground(context, smileyItemSize, defaultColor, selectedColor,-1);
    }

    /**
     * Rounds only one side. When onSelectedSide is true, the top-left and bottom-left corners are
     * rounded; otherwise the top-right and bottom-right are. For example, a resource radius of 10
     * with a scale of 0.8 gives 8, so the corners become {8,8,0,0,0,0,8,8}.
     */
    public static Drawable createSideCornerBackground(Context context, SmileyItemSize smileyItemSize,
                                                      boolean onSelectedSide) {
        Resources resources = context.getResources();
        int selectedColor = resources.getColor(R.color.bg_softsmileypad_item_selected_color);
        int radius = resources.getDimensionPixelSize(R.dimen.softsmileypad_emoji_item_corner);
        if (smileyItemSize != null) {
            radius = smileyItemSize.scaleBySize(radius);
        }
        StateListDrawable drawable = new StateListDrawable();
        float corners[];
        if (onSelectedSide) {
            corners = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        } else {
            corners = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        }

        Drawable pressedDrawable = createCornerRadiiDrawable(selectedColor, corners);
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it is added last, or the pressed colour would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        Drawable defaultDrawable = createCornerRadiiDrawable(Color.TRANSPARENT, corners);
        drawable.addState(new int[]{}, defaultDrawable);

        return drawable;
    }

    /**
     * A negative defaultCorner means the radius is read from the item-corner dimension; zero or
     * more is used as given. Every caller in this class passes -1. The radius is then scaled, so
     * 12 px at scale 0.75 becomes 9.
     */
    private static Drawable createStateBackground(Context context, SmileyItemSize smileyItemSize, int defaultColor,
                                                  int selectedColor, int defaultCorner) {
        Resources resources = context.getResources();
        int radius = defaultCorner;
        if (defaultCorner < 0) {
            radius = resources.getDimensionPixelSize(R.dimen.softsmileypad_emoji_item_corner);
        }

        if (smileyItemSize != null) {
            radius = smileyItemSize.scaleBySize(radius);
        }

        StateListDrawable drawable = new StateListDrawable();

        Drawable pressedDrawable = createRoundedDrawable(selectedColor, radius);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        Drawable defaultDrawable = createRoundedDrawable(defaultColor, radius);
        drawable.addState(new int[]{}, defaultDrawable);

        return drawable;
    }


    public static Drawable createArtCardBackground(Context context, SmileyItemSize smileyItemSize) {
        Resources res = context.getResources();
        // Both card colours go through resolveColor, so art cards follow the active skin when one
        // is available.
        return createItemStateBackground(context, smileyItemSize, resolveColor(R.color
                .bg_softsmileypad_emoji_art_card, res), resolveColor(R.color
                .bg_softsmileypad_emoji_art_selected_card, res));
    }

    /**
     * Before AppEnvironment is initialised there is no skin manager to ask, so the plain resource
     * colour is used.
     */
    private static int resolveColor(int colorId, Resources res) {
        if (AppEnvironment.isInitialized()) {
            return AppEnvironment.getInstance().getSkinManager().getColor(colorId);
        } else {
            return res.getColor(colorId);
        }
    }

    /**
     * Builds a single shape, not a state list, so the back button shows one colour whether pressed
     * or not. Only the right-hand corners are rounded.
     */
    public static Drawable createBackButtonBackground(Context context, SmileyItemSize smileyItemSize) {
        Resources resources = context.getResources();
        int defaultColor = resources.getColor(R.color.softsmileypad_content_toolbar_back_icon_color_default);


        // The radius comes from the normal item height dimension rather than the item-corner
        // dimension used elsewhere.
        int radius = resources.getDimensionPixelSize(R.dimen.softsmileypad_emoji_normal_item_height);

        if (smileyItemSize != null) {
            radius = smileyItemSize.scaleBySize(radius);
        }

        float corners[] = new float[]{0, 0, radius, radius, radius, radius, 0, 0};

        return createCornerRadiiDrawable(defaultColor, corners);
    }

    /**
     * mutate is called first so the returned copy does not share mutable state with other users of
     * the same resource. Returns null for a null input or when the drawable has no constant state
     * to clone from.
     */
    public static Drawable copyDrawable(Drawable drawable) {
        if (drawable == null || drawable.mutate() == null) {
            return null;
        }

        Drawable.ConstantState state = drawable.mutate().getConstantState();
        if (state != null) {
            return state.newDrawable();
        }

        return null;
    }

    public static Drawable createSimpleStateBackground(Context context, int defaultColor, int
            selectedColor) {

        // With no SmileyItemSize, the corner radius is the unscaled resource value.
        return createStateBackground(context, null, defaultColor, selectedColor,-1);
    }

    /**
     * Unlike the other builders, the resting state is an outline: a transparent fill with a
     * 2-pixel stroke in the normal colour. The pressed state is a filled rounded rectangle with no
     * stroke.
     */
    public static Drawable createPurchaseButtonBackground(Context context) {
        Resources res = context.getResources();
        int radius = res.getDimensionPixelSize(R.dimen.softsmileypad_emoji_item_corner);
        int pressedColor = res.getColor(R.color.bg_vip_purchase_purchase_button_selected);
        int normalColor = res.getColor(R.color.bg_vip_purchase_free_button_normal);
        Drawable defaultDrawable = createRoundedDrawable(Color.TRANSPARENT, radius);
        // This cast holds because createRoundedDrawable always builds a GradientDrawable.
        GradientDrawable gDefaultDrawable = (GradientDrawable) defaultDrawable;
        gDefaultDrawable.setStroke(2, normalColor);

        Drawable pressedDrawable = createRoundedDrawable(pressedColor, radius);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, defaultDrawable);

        return drawable;
    }


    public static Drawable createPremiumButtonBackground(Context context) {
        Resources res = context.getResources();

        int normalColor = res.getColor(R.color.bg_cloud_options_premium_button_color_normal);
        int pressedColor = res.getColor(R.color.bg_cloud_options_premium_button_color_selected);
        Drawable drawable = createItemStateBackground(context, null, normalColor, pressedColor);

        // On Lollipop and later, the rounded state background is wrapped in a RippleDrawable
        // tinted with the theme's highlight colour. The null mask leaves the ripple shape to the
        // wrapped content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int rippleColorId = resolveThemeAttribute(context, android.R.attr.colorControlHighlight);
            int rippleColor = res.getColor(rippleColorId);
            return new RippleDrawable(
                    ColorStateList.valueOf(rippleColor), drawable, null);
        }

        return drawable;
    }

    /**
     * Resolves the attribute with reference following enabled and returns its resource id. Returns
     * 0 when the theme does not define the attribute.
     */
    public static int resolveThemeAttribute(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attrId, typedValue, true)) {
            return typedValue.resourceId;
        }

        return 0;
    }
}
