/*
 * Turns a template into a SoftKeyboard in three stages: load builds the class name, findTemplate
 * instantiates the class by reflection, and build walks the rows and keys, resolving each value
 * through the fallback chain and getFloat. Each size is measured against a parent: the keyboard
 * height against the screen height, row heights and gaps against that keyboard height, widths and
 * gaps against the row width, and text sizes against the key height. A failed lookup or parse logs
 * and falls back to a default instead of throwing.
 */
package com.daltedex.smartinput5.ui.schema;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daltedex.smartinput.utilities.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a keyboard template (a KeyboardSchema subclass in ui.schema.template, found by its class
 * name) and lays out its keys in pixels. Values are read as keyboard attributes: "N%p" of the
 * parent width or height, px/dip/dp/sp, "@fraction/x", "@dimen/x", "@bool/x", "@drawable/x" (the
 * "@" may be left out) and "true"/"false". A key that sets
 * no width, gap or text size takes its row's, then the keyboard's; a row that sets no key height
 * takes the keyboard's. The titles of the letter keys sk_R_C come from the string array
 * "<language>_<layout>_row_R" (res/values/keyboard_kazakh.xml).
 */
public class KeyboardSchemaLoader {
    private static final String TAG = "KeyboardSchemaLoader";
    public static final String TEMPLATE_PACKAGE = "com.daltedex.smartinput5.ui.schema.template";

    /**
     * Used when neither the key, the row nor the keyboard sets a width; ten such keys fill a row.
     */
    private static final String DEFAULT_KEY_WIDTH = "10%p";
    /**
     * Resolved against the keyboard height, so four rows with no keyHeight fill it when there is
     * no vertical gap.
     */
    private static final String DEFAULT_KEY_HEIGHT = "25%p";
    /**
     * Must match the whole name (matches, not find), capturing the row and then the column; for
     * example, sk_2_5 is row 2, column 5.
     */
    private static final Pattern LETTER_KEY = Pattern.compile("sk_(\\d+)_(\\d+)");
    /** Titles of the keys that are not letters; keys not named here (sk_place, sk_lng) have their own. */
    private static final String[][] FIXED_TITLES = {
            {"Comma", ","}, {"Dot", "."}, {"sk_sp", ""}, {"sk_sym", "123"},
            {"sk_sft", "\u21e7"}, {"sk_bk", "\u232b"}, {"sk_ent", "\u21b5"}};
    /** Texts of the keys that type and are not letters. */
    private static final String[][] FIXED_TEXTS = {{"Comma", ","}, {"Dot", "."}, {"sk_sp", " "}};

    private final Context mContext;
    private final Resources mResources;

    /**
     * Private: an instance lives for only one load call and holds the context's resources for it.
     */
    private KeyboardSchemaLoader(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /** T_<language>_<layout>[_curve]_<variant>, e.g. T_kazakh_soft_full_international. */
    public static String getTemplateName(String language, String layout, boolean curve, String variant) {
        return "T_" + language + "_" + layout + (curve ? "_curve_" : "_") + variant;
    }

    /** The template object of that class name, or null when there is none. */
    public static KeyboardSchema findTemplate(String name) {
        try {
            // The template must be a class in TEMPLATE_PACKAGE with a public no-argument
            // constructor; any failure, including a class of the wrong type, is caught below and
            // gives null.
            Class<?> cls = Class.forName(TEMPLATE_PACKAGE + "." + name);
            return (KeyboardSchema) cls.newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "no keyboard template " + name + ": " + e);
            return null;
        }
    }

    /**
     * Loads the keyboard for a width in pixels; its height follows the template, as a part of the
     * screen height. split lays out the split rows with their split width, if the template can
     * split. Returns null when the template is missing.
     */
    public static SoftKeyboard load(Context context, String language, String layout, boolean curve,
                                    String variant, int width, boolean split) {
        String name = getTemplateName(language, layout, curve, variant);
        KeyboardSchema schema = findTemplate(name);
        if (schema == null) {
            return null;
        }
        return new KeyboardSchemaLoader(context).build(schema, language, layout, width, split);
    }

    private SoftKeyboard build(KeyboardSchema schema, String language, String layout,
                               int width, boolean split) {
        DisplayMetrics dm = mResources.getDisplayMetrics();
        SoftKeyboard keyboard = new SoftKeyboard();
        keyboard.mLanguage = language;
        keyboard.mWidth = width;
        // canSplit defaults to false, and a split request only takes effect when the template
        // allows it.
        keyboard.mCanSplit = getBoolean(schema.canSplit, false);
        keyboard.mSplit = split && keyboard.mCanSplit;
        keyboard.mNumKeyboardSchemaId = schema.numKeyboardSchemaId;
        // The default is a third of the screen height; for example, 2400 px gives 800, and "33%p"
        // would give 792.
        int height = getSize(schema.height, dm.heightPixels, dm.heightPixels / 3);
        keyboard.mMinHeight = height;
        float verticalGap = getFloat(schema.verticalGap, height, 0);

        // Positions add up in floats and each edge is rounded, so the rows and keys fill the
        // keyboard without rounding drift.
        float y = 0;
        RowSchema[] rows = schema.mRows != null ? schema.mRows : new RowSchema[0];
        for (int r = 0; r < rows.length; r++) {
            RowSchema row = rows[r];
            List<SoftKey> rowKeys = new ArrayList<SoftKey>();
            boolean splitRow = keyboard.mSplit && getBoolean(row.splitRow, false);
            float splitWidth = splitRow ? getFloat(row.splitWidth, width, 0) : 0;
            // In a split row the split place takes splitWidth and the other keys share the rest.
            int rowWidth = Math.round(width - splitWidth);
            // All keys of the row take this height; a key's own value is not consulted here.
            float rowHeight = getFloat(first(row.keyHeight, schema.keyHeight, DEFAULT_KEY_HEIGHT), height, 0);
            int top = Math.round(y);
            // Taken from rounded edges; for example, a row height of 133.3 gives a first row of
            // 133 px (0 to 133) and a second of 134 px (133 to 267).
            int keyHeight = Math.round(y + rowHeight) - top;
            // The titles come from the array for this row's position in the template, counted from
            // 1.
            String[] letters = getLetters(language, layout, r + 1);
            float x = 0;
            KeySchema[] keys = row.keys != null ? row.keys : new KeySchema[0];
            for (KeySchema k : keys) {
                SoftKey key = new SoftKey();
                key.mName = k.keyName;
                key.mType = k.keyType != null ? k.keyType : SoftKey.TYPE_KEY;
                key.mBackgroundType = k.backgroundType;
                key.mCombineFlag = k.combineFlag;
                key.mTriType = k.triType;
                // The gap takes the key's value, then the keyboard's; a row value is not in this
                // chain.
                float gap = getFloat(first(k.horizontalGap, schema.horizontalGap), rowWidth, 0);
                // A split place takes exactly splitWidth; other keys try the key, the row and the
                // keyboard, then 10%p of the row width.
                float keyWidth = splitRow && key.isPlace() ? splitWidth
                        : getFloat(first(k.keyWidth, row.keyWidth, schema.keyWidth, DEFAULT_KEY_WIDTH), rowWidth, 0);
                // Stored as the rounded span the gap covers, so the gap and width of neighbouring
                // keys add up to whole pixels.
                key.mHorizontalGap = Math.round(x + gap) - Math.round(x);
                x += gap;
                if (k.keyX != null) {
                    // A negative keyX counts from the right edge.
                    float keyX = getFloat(k.keyX, width, 0);
                    // Replaces the running x, gap included, while mHorizontalGap keeps the value
                    // computed above; for example, keyX "-10%p" with width 1080 puts the key at
                    // 972.
                    x = keyX < 0 ? width + keyX : keyX;
                }
                key.mX = Math.round(x);
                // Width from rounded edges; for example, x 107.5 and width 107.5 give mX 108 and a
                // width of 215 - 108 = 107.
                key.mWidth = Math.round(x + keyWidth) - key.mX;
                key.mY = top;
                key.mHeight = keyHeight;
                key.mIcon = getDrawable(k.keyIcon);
                // Text size comes from the key, then the row, else 0; a percentage is of the key
                // height.
                key.mMainTextSize = getFloat(first(k.mainOnlyTextSize, row.mainTextSize), keyHeight, 0);
                // A row with no mainTextY leaves -1, and an unparsable value also gives -1 through
                // the default.
                key.mMainTextY = row.mainTextY != null ? getSize(row.mainTextY, keyHeight, -1) : -1;
                setTitle(key, letters, language);
                x += keyWidth;
                rowKeys.add(key);
                // The same key object goes into both the row list and the flat list.
                keyboard.mKeys.add(key);
            }
            keyboard.mRows.add(rowKeys);
            // The vertical gap is added only between rows, so the last row ends the keyboard.
            y += rowHeight + (r < rows.length - 1 ? verticalGap : 0);
        }
        // This is the laid-out height, which differs from mMinHeight when the row heights and gaps
        // don't add up to the template height.
        keyboard.mHeight = Math.round(y);
        return keyboard;
    }

    /**
     * Letter keys take their title and text from the row's string array by column; the language
     * key shows the string <language>_label; other keys use the fixed tables, and a name found in
     * neither gets a null title and text.
     */
    private void setTitle(SoftKey key, String[] letters, String language) {
        Matcher m = key.mName != null ? LETTER_KEY.matcher(key.mName) : null;
        if (m != null && m.matches()) {
            // The column is 1-based in the name, so sk_2_1 reads letters[0].
            int column = Integer.parseInt(m.group(2)) - 1;
            // A missing array, or one with too few entries, leaves the key with no title or text.
            if (letters != null && column < letters.length) {
                key.mTitle = letters[column];
                key.mText = letters[column];
            }
            // Returns even when no letter was found, so a letter key never falls back to the fixed
            // tables.
            return;
        }
        if (SoftKey.TYPE_LANGUAGE.equals(key.mType)) {
            key.mTitle = getString(language + "_label");
            return;
        }
        key.mTitle = lookup(FIXED_TITLES, key.mName);
        key.mText = lookup(FIXED_TEXTS, key.mName);
    }

    /**
     * A linear scan of name/value pairs; a null name matches nothing and gives null.
     */
    private static String lookup(String[][] table, String name) {
        for (String[] entry : table) {
            if (entry[0].equals(name)) {
                return entry[1];
            }
        }
        return null;
    }

    /** The first value that is set: the key's, then the row's, then the keyboard's. */
    private static String first(String... values) {
        // Returns null when every value is null, which getFloat then treats as its default.
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private int getIdentifier(String type, String name) {
        // getIdentifier returns 0 for a missing name, and every caller treats 0 as "use the
        // default".
        int id = mResources.getIdentifier(name, type, mContext.getPackageName());
        if (id == 0) {
            LogUtils.e(TAG, "missing resource " + type + "/" + name);
        }
        return id;
    }

    private String[] getLetters(String language, String layout, int row) {
        int id = mResources.getIdentifier(language + "_" + layout + "_row_" + row, "array",
                mContext.getPackageName());
        // Does not go through getIdentifier, so a missing row array gives null without a log line.
        return id == 0 ? null : mResources.getStringArray(id);
    }

    private String getString(String name) {
        int id = getIdentifier("string", name);
        return id == 0 ? null : mResources.getString(id);
    }

    /** A reference "@type/name" or "type/name" of one of these types, else null. */
    private static String[] parseReference(String value) {
        // Only a leading "@" is dropped; a value with no slash, or a slash at index 0, is not a
        // reference, so "12dp" and "10%p" go on to be parsed as sizes.
        String ref = value.startsWith("@") ? value.substring(1) : value;
        int slash = ref.indexOf('/');
        if (slash <= 0) {
            return null;
        }
        return new String[]{ref.substring(0, slash), ref.substring(slash + 1)};
    }

    private int getSize(String value, int parent, int defValue) {
        return Math.round(getFloat(value, parent, defValue));
    }

    /** A size in pixels: "N%p" (or "N%") of parent, a dimension, or a fraction/dimen reference. */
    private float getFloat(String value, int parent, float defValue) {
        // An empty or null value returns the default without parsing.
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        value = value.trim();
        String[] ref = parseReference(value);
        if (ref != null) {
            int id = getIdentifier(ref[0], ref[1]);
            if (id == 0) {
                return defValue;
            }
            if ("fraction".equals(ref[0])) {
                // The fraction's base and parent base are both the parent, so a fraction of "50%"
                // and one of "50%p" both give half of it.
                return mResources.getFraction(id, parent, parent);
            }
            if ("dimen".equals(ref[0])) {
                // Returned as float pixels, without rounding.
                return mResources.getDimension(id);
            }
            LogUtils.e(TAG, "not a size: " + value);
            return defValue;
        }
        DisplayMetrics dm = mResources.getDisplayMetrics();
        try {
            // A percentage of the parent; for example, "25%p" with parent 800 gives 200.
            if (value.endsWith("%p")) {
                return Float.parseFloat(value.substring(0, value.length() - 2)) * parent / 100f;
            }
            // A bare "%" is read the same way, also of the parent.
            if (value.endsWith("%")) {
                return Float.parseFloat(value.substring(0, value.length() - 1)) * parent / 100f;
            }
            if (value.endsWith("dip")) {
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Float.parseFloat(value.substring(0, value.length() - 3)), dm);
            }
            if (value.endsWith("dp")) {
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Float.parseFloat(value.substring(0, value.length() - 2)), dm);
            }
            if (value.endsWith("sp")) {
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        Float.parseFloat(value.substring(0, value.length() - 2)), dm);
            }
            if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            }
            // A plain number is taken as pixels.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "not a size: " + value);
            return defValue;
        }
    }

    /** "true"/"false" or a bool reference. */
    private boolean getBoolean(String value, boolean defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String[] ref = parseReference(value.trim());
        if (ref != null) {
            // A reference to any type other than bool gives the default without a lookup.
            int id = "bool".equals(ref[0]) ? getIdentifier(ref[0], ref[1]) : 0;
            return id == 0 ? defValue : mResources.getBoolean(id);
        }
        // Anything but "true" in any letter case reads as false, not as the default.
        return Boolean.parseBoolean(value.trim());
    }

    private Drawable getDrawable(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] ref = parseReference(value.trim());
        // Only drawable references count; a bare name or another type gives no icon.
        int id = ref != null && "drawable".equals(ref[0]) ? getIdentifier(ref[0], ref[1]) : 0;
        return id == 0 ? null : mContext.getDrawable(id);
    }
}
