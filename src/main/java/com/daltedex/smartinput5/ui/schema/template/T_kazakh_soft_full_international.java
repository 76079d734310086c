/*
 * Builds a five-row soft keyboard layout by assigning string values to fields inherited from
 * KeyboardSchema, RowSchema and KeySchema; nothing is computed here. The values stay unparsed
 * strings: resource references such as "@fraction/..." or "@dimen/...", sizes in "%p", "dip" or
 * "px", and booleans written as "true" or "false", so whatever reads the schema must resolve them.
 * Each row first creates its KeySchema objects, then stores them in row.keys in left-to-right
 * order. The constructor finally gathers the rows into mRows from top to bottom and sets the
 * keyboard-wide defaults.
 */
package com.daltedex.smartinput5.ui.schema.template;

import com.daltedex.smartinput5.ui.schema.KeyboardSchema;
import com.daltedex.smartinput5.ui.schema.KeySchema;
import com.daltedex.smartinput5.ui.schema.RowSchema;

/**
 * Relative size here
 *
 */
public class T_kazakh_soft_full_international extends KeyboardSchema {
    /**
     * Every letter key in rows 1 to 4 gets the same mainTitleRef, "щ", so the keys differ only by
     * keyName such as "sk_1_1". The row and column numbers in that name count letter keys only.
     */
    public T_kazakh_soft_full_international() {
        height = "fraction/keyboard_height";
        slipThreshold = "60%p";
        hasDictSwitcher = "true";
        // Row 1 holds twelve letter keys plus one zero-width place entry after the sixth, giving
        // thirteen array slots. With the row keyWidth of 8.33%p, the twelve letters fill 12 × 8.33
        // = 99.96%p.
        RowSchema row1 = new RowSchema();
        row1.splitRow = "true";
        row1.splitWidth = "@fraction/split_block_width";
        KeySchema k1_1 = new KeySchema();
        k1_1.keyName = "sk_1_1";
        k1_1.mainTitleRef = "щ";
        // In every row the first key carries the left edge flag and the last key the right, so
        // reordering keys means moving these flags too.
        k1_1.keyEdgeFlags = "left";
        // The leading gap is set only on each row's first key. Rows 1 and 3 share this gap
        // resource, while rows 2 and 4 each use a different one; the keyboard-wide horizontalGap
        // is 0px.
        k1_1.horizontalGap = "@fraction/twelve_eleven_second_horizontal_gap";
        k1_1.keyType = "Key";
        KeySchema k1_2 = new KeySchema();
        k1_2.keyName = "sk_1_2";
        k1_2.mainTitleRef = "щ";
        k1_2.keyType = "Key";
        KeySchema k1_3 = new KeySchema();
        k1_3.keyName = "sk_1_3";
        k1_3.mainTitleRef = "щ";
        k1_3.keyType = "Key";
        KeySchema k1_4 = new KeySchema();
        k1_4.keyName = "sk_1_4";
        k1_4.mainTitleRef = "щ";
        k1_4.keyType = "Key";
        KeySchema k1_5 = new KeySchema();
        k1_5.keyName = "sk_1_5";
        k1_5.mainTitleRef = "щ";
        k1_5.keyType = "Key";
        KeySchema k1_6 = new KeySchema();
        k1_6.keyName = "sk_1_6";
        k1_6.mainTitleRef = "щ";
        k1_6.keyType = "Key";
        // The sk_place entry has no title, zero width, no preview popup and ignoreCurve set, and
        // the same entry repeats after the sixth slot in rows 2 to 4. It takes an array slot but
        // no column number, so from here on the variable suffix runs one ahead of the keyName:
        // k1_8 is "sk_1_7".
        KeySchema k1_7 = new KeySchema();
        k1_7.keyName = "sk_place";
        k1_7.backgroundType = "place";
        k1_7.ignoreCurve = "true";
        k1_7.supportPreviewPopup = "false";
        k1_7.keyWidth = "0%p";
        k1_7.keyType = "Key";
        KeySchema k1_8 = new KeySchema();
        k1_8.keyName = "sk_1_7";
        k1_8.mainTitleRef = "щ";
        k1_8.keyType = "Key";
        KeySchema k1_9 = new KeySchema();
        k1_9.keyName = "sk_1_8";
        k1_9.mainTitleRef = "щ";
        k1_9.keyType = "Key";
        KeySchema k1_10 = new KeySchema();
        k1_10.keyName = "sk_1_9";
        k1_10.mainTitleRef = "щ";
        k1_10.keyType = "Key";
        KeySchema k1_11 = new KeySchema();
        k1_11.keyName = "sk_1_10";
        k1_11.mainTitleRef = "щ";
        k1_11.keyType = "Key";
        KeySchema k1_12 = new KeySchema();
        k1_12.keyName = "sk_1_11";
        k1_12.mainTitleRef = "щ";
        k1_12.keyType = "Key";
        KeySchema k1_13 = new KeySchema();
        k1_13.keyName = "sk_1_12";
        k1_13.mainTitleRef = "щ";
        k1_13.keyEdgeFlags = "right";
        k1_13.keyType = "Key";
        // Array order is the left-to-right key order, and here six letters sit on each side of the
        // place entry.
        row1.keys = new KeySchema[]{k1_1, k1_2, k1_3, k1_4, k1_5, k1_6, k1_7, k1_8, k1_9, k1_10, k1_11, k1_12, k1_13};
        row1.mainTextSize = "@dimen/keyboard_main_text_size_small";
        // Only row1 sets a row-level keyWidth. Rows 2 to 4 set none here.
        row1.keyWidth = "8.33%p";
        // Row 2 follows row 1's pattern of twelve letters plus the place entry in thirteen slots;
        // only the first key's gap resource differs.
        RowSchema row2 = new RowSchema();
        row2.splitRow = "true";
        row2.splitWidth = "@fraction/split_block_width";
        KeySchema k2_1 = new KeySchema();
        k2_1.keyName = "sk_2_1";
        k2_1.mainTitleRef = "щ";
        k2_1.keyEdgeFlags = "left";
        k2_1.horizontalGap = "@fraction/twelve_key_horizontal_gap";
        k2_1.keyType = "Key";
        KeySchema k2_2 = new KeySchema();
        k2_2.keyName = "sk_2_2";
        k2_2.mainTitleRef = "щ";
        k2_2.keyType = "Key";
        KeySchema k2_3 = new KeySchema();
        k2_3.keyName = "sk_2_3";
        k2_3.mainTitleRef = "щ";
        k2_3.keyType = "Key";
        KeySchema k2_4 = new KeySchema();
        k2_4.keyName = "sk_2_4";
        k2_4.mainTitleRef = "щ";
        k2_4.keyType = "Key";
        KeySchema k2_5 = new KeySchema();
        k2_5.keyName = "sk_2_5";
        k2_5.mainTitleRef = "щ";
        k2_5.keyType = "Key";
        KeySchema k2_6 = new KeySchema();
        k2_6.keyName = "sk_2_6";
        k2_6.mainTitleRef = "щ";
        k2_6.keyType = "Key";
        KeySchema k2_7 = new KeySchema();
        k2_7.keyName = "sk_place";
        k2_7.backgroundType = "place";
        k2_7.ignoreCurve = "true";
        k2_7.supportPreviewPopup = "false";
        k2_7.keyWidth = "0%p";
        k2_7.keyType = "Key";
        KeySchema k2_8 = new KeySchema();
        k2_8.keyName = "sk_2_7";
        k2_8.mainTitleRef = "щ";
        k2_8.keyType = "Key";
        KeySchema k2_9 = new KeySchema();
        k2_9.keyName = "sk_2_8";
        k2_9.mainTitleRef = "щ";
        k2_9.keyType = "Key";
        KeySchema k2_10 = new KeySchema();
        k2_10.keyName = "sk_2_9";
        k2_10.mainTitleRef = "щ";
        k2_10.keyType = "Key";
        KeySchema k2_11 = new KeySchema();
        k2_11.keyName = "sk_2_10";
        k2_11.mainTitleRef = "щ";
        k2_11.keyType = "Key";
        KeySchema k2_12 = new KeySchema();
        k2_12.keyName = "sk_2_11";
        k2_12.mainTitleRef = "щ";
        k2_12.keyType = "Key";
        KeySchema k2_13 = new KeySchema();
        k2_13.keyName = "sk_2_12";
        k2_13.mainTitleRef = "щ";
        k2_13.keyEdgeFlags = "right";
        k2_13.keyType = "Key";
        row2.keys = new KeySchema[]{k2_1, k2_2, k2_3, k2_4, k2_5, k2_6, k2_7, k2_8, k2_9, k2_10, k2_11, k2_12, k2_13};
        row2.mainTextSize = "@dimen/keyboard_main_text_size_small";
        // Row 3 has eleven letters, so its twelve slots put six letters left of the place entry
        // and five right, with sk_3_11 carrying the right edge flag.
        RowSchema row3 = new RowSchema();
        row3.splitRow = "true";
        row3.splitWidth = "@fraction/split_block_width";
        KeySchema k3_1 = new KeySchema();
        k3_1.keyName = "sk_3_1";
        k3_1.mainTitleRef = "щ";
        k3_1.keyEdgeFlags = "left";
        k3_1.horizontalGap = "@fraction/twelve_eleven_second_horizontal_gap";
        k3_1.keyType = "Key";
        KeySchema k3_2 = new KeySchema();
        k3_2.keyName = "sk_3_2";
        k3_2.mainTitleRef = "щ";
        k3_2.keyType = "Key";
        KeySchema k3_3 = new KeySchema();
        k3_3.keyName = "sk_3_3";
        k3_3.mainTitleRef = "щ";
        k3_3.keyType = "Key";
        KeySchema k3_4 = new KeySchema();
        k3_4.keyName = "sk_3_4";
        k3_4.mainTitleRef = "щ";
        k3_4.keyType = "Key";
        KeySchema k3_5 = new KeySchema();
        k3_5.keyName = "sk_3_5";
        k3_5.mainTitleRef = "щ";
        k3_5.keyType = "Key";
        KeySchema k3_6 = new KeySchema();
        k3_6.keyName = "sk_3_6";
        k3_6.mainTitleRef = "щ";
        k3_6.keyType = "Key";
        KeySchema k3_7 = new KeySchema();
        k3_7.keyName = "sk_place";
        k3_7.backgroundType = "place";
        k3_7.ignoreCurve = "true";
        k3_7.supportPreviewPopup = "false";
        k3_7.keyWidth = "0%p";
        k3_7.keyType = "Key";
        KeySchema k3_8 = new KeySchema();
        k3_8.keyName = "sk_3_7";
        k3_8.mainTitleRef = "щ";
        k3_8.keyType = "Key";
        KeySchema k3_9 = new KeySchema();
        k3_9.keyName = "sk_3_8";
        k3_9.mainTitleRef = "щ";
        k3_9.keyType = "Key";
        KeySchema k3_10 = new KeySchema();
        k3_10.keyName = "sk_3_9";
        k3_10.mainTitleRef = "щ";
        k3_10.keyType = "Key";
        KeySchema k3_11 = new KeySchema();
        k3_11.keyName = "sk_3_10";
        k3_11.mainTitleRef = "щ";
        k3_11.keyType = "Key";
        KeySchema k3_12 = new KeySchema();
        k3_12.keyName = "sk_3_11";
        k3_12.mainTitleRef = "щ";
        k3_12.keyEdgeFlags = "right";
        k3_12.keyType = "Key";
        row3.keys = new KeySchema[]{k3_1, k3_2, k3_3, k3_4, k3_5, k3_6, k3_7, k3_8, k3_9, k3_10, k3_11, k3_12};
        row3.mainTextSize = "@dimen/keyboard_main_text_size_small";
        // Row 4 frames nine letters with shift on the left and backspace on the right, each
        // 12.51%p wide, 25.02%p together. The letters between them set no width of their own.
        RowSchema row4 = new RowSchema();
        row4.splitRow = "true";
        row4.splitWidth = "@fraction/split_block_width";
        KeySchema k4_1 = new KeySchema();
        // Shift sets both triType and combineFlag to "shift" and uses the fun_highlight
        // background, unlike the plain fun background of backspace.
        k4_1.keyName = "sk_sft";
        k4_1.backgroundType = "fun_highlight";
        k4_1.triType = "shift";
        k4_1.combineFlag = "shift";
        k4_1.ignoreCurve = "true";
        k4_1.keyIcon = "drawable/key_fore_shift";
        k4_1.keyEdgeFlags = "left";
        k4_1.keyWidth = "12.51%p";
        k4_1.horizontalGap = "@fraction/twelve_shift_third_horizontal_gap";
        k4_1.keyType = "Key";
        KeySchema k4_2 = new KeySchema();
        k4_2.keyName = "sk_4_1";
        k4_2.mainTitleRef = "щ";
        k4_2.keyType = "Key";
        KeySchema k4_3 = new KeySchema();
        k4_3.keyName = "sk_4_2";
        k4_3.mainTitleRef = "щ";
        k4_3.keyType = "Key";
        KeySchema k4_4 = new KeySchema();
        k4_4.keyName = "sk_4_3";
        k4_4.mainTitleRef = "щ";
        k4_4.keyType = "Key";
        KeySchema k4_5 = new KeySchema();
        k4_5.keyName = "sk_4_4";
        k4_5.mainTitleRef = "щ";
        k4_5.keyType = "Key";
        KeySchema k4_6 = new KeySchema();
        k4_6.keyName = "sk_4_5";
        k4_6.mainTitleRef = "щ";
        k4_6.keyType = "Key";
        KeySchema k4_7 = new KeySchema();
        k4_7.keyName = "sk_place";
        k4_7.backgroundType = "place";
        k4_7.ignoreCurve = "true";
        k4_7.supportPreviewPopup = "false";
        k4_7.keyWidth = "0%p";
        k4_7.keyType = "Key";
        KeySchema k4_8 = new KeySchema();
        k4_8.keyName = "sk_4_6";
        k4_8.mainTitleRef = "щ";
        k4_8.keyType = "Key";
        KeySchema k4_9 = new KeySchema();
        k4_9.keyName = "sk_4_7";
        k4_9.mainTitleRef = "щ";
        k4_9.keyType = "Key";
        KeySchema k4_10 = new KeySchema();
        k4_10.keyName = "sk_4_8";
        k4_10.mainTitleRef = "щ";
        k4_10.keyType = "Key";
        KeySchema k4_11 = new KeySchema();
        k4_11.keyName = "sk_4_9";
        k4_11.mainTitleRef = "щ";
        k4_11.keyType = "Key";
        KeySchema k4_12 = new KeySchema();
        // Backspace is marked by keyType "BackSpaceKey" and ignoreStroke, not by its keyName
        // alone; the letter keys all use plain "Key".
        k4_12.keyName = "sk_bk";
        k4_12.backgroundType = "fun";
        k4_12.ignoreCurve = "true";
        k4_12.ignoreStroke = "true";
        k4_12.keyIcon = "drawable/key_fore_backspace";
        k4_12.keyEdgeFlags = "right";
        k4_12.keyWidth = "12.51%p";
        k4_12.keyType = "BackSpaceKey";
        row4.keys = new KeySchema[]{k4_1, k4_2, k4_3, k4_4, k4_5, k4_6, k4_7, k4_8, k4_9, k4_10, k4_11, k4_12};
        row4.mainTextSize = "@dimen/keyboard_main_text_size_small";
        // The bottom row is the only row that sets neither splitRow nor mainTextSize, and it gives
        // its own 24%p height. If the other four rows take the keyboard keyHeight of 19%p, the
        // heights total 4 × 19 + 24 = 100%p, with verticalGap at 0px.
        RowSchema row5 = new RowSchema();
        row5.rowEdgeFlags = "bottom";
        KeySchema k5_1 = new KeySchema();
        // The sym and Enter keys both use bottom_key_width_2. The other bottom keys use width_1,
        // width_7 or the space fraction.
        k5_1.keyName = "sk_sym";
        k5_1.backgroundType = "fun";
        k5_1.ignoreCurve = "true";
        k5_1.keyEdgeFlags = "left";
        k5_1.mainOnlyTextSize = "@dimen/en_lang_sym_textsize";
        k5_1.keyWidth = "@fraction/bottom_key_width_2";
        k5_1.keyType = "Key";
        KeySchema k5_2 = new KeySchema();
        // The language key uses its own LanguageKey type, the opt_curve triType and a long-press
        // icon flag.
        k5_2.keyName = "sk_lng";
        k5_2.backgroundType = "fun";
        k5_2.triType = "opt_curve";
        k5_2.foregroundType = "fitCenter";
        k5_2.ignoreCurve = "true";
        k5_2.hasLongPressIcon = "true";
        k5_2.mainOnlyTextSize = "@dimen/en_lang_sym_textsize";
        k5_2.keyWidth = "@fraction/bottom_key_width_1";
        k5_2.keyType = "LanguageKey";
        KeySchema k5_3 = new KeySchema();
        // Comma and space are the only keys with binType "dict". Comma, like Dot, also turns off
        // its preview popup.
        k5_3.keyName = "Comma";
        k5_3.binType = "dict";
        k5_3.foregroundType = "fitCenter";
        k5_3.ignoreCurve = "true";
        k5_3.supportPreviewPopup = "false";
        k5_3.keyWidth = "@fraction/bottom_key_width_7";
        k5_3.keyType = "CommaKey";
        KeySchema k5_4 = new KeySchema();
        // The space key is the only key given both keyIcon and iconPreview. It sets
        // altTextInCorner to a literal "true", while the keyboard-level value is a bool resource
        // reference.
        k5_4.keyName = "sk_sp";
        k5_4.binType = "dict";
        k5_4.foregroundType = "fitCenter";
        k5_4.ignoreCurve = "true";
        k5_4.ignoreStroke = "true";
        k5_4.keyIcon = "@drawable/key_sp_normal";
        k5_4.iconPreview = "@drawable/key_preview_space";
        k5_4.keyWidth = "@fraction/bottom_key_width_space_shrink";
        k5_4.altTextInCorner = "true";
        k5_4.keyType = "SpaceKey";
        // Dot sets no title or icon here. Its four altText fields place alternate text centred
        // horizontally at 0dip and aligned to the top at a curve-keyboard dimension.
        KeySchema k5_5 = new KeySchema();
        k5_5.altTextX = "0dip";
        k5_5.altTextXAlign = "center";
        k5_5.altTextYAlign = "top";
        k5_5.altTextY = "@dimen/curve_keyboard_alt_text_y";
        k5_5.keyName = "Dot";
        k5_5.ignoreCurve = "true";
        k5_5.supportPreviewPopup = "false";
        k5_5.keyWidth = "@fraction/bottom_key_width_1";
        k5_5.keyType = "Key";
        KeySchema k5_6 = new KeySchema();
        // Enter is the only key with an explicit keyX, taken from a fraction resource, so its
        // position is set directly and does not follow from the widths before it.
        k5_6.keyX = "@fraction/bottom_key_width_2_minus";
        k5_6.keyName = "sk_ent";
        k5_6.backgroundType = "fun";
        k5_6.ignoreCurve = "true";
        k5_6.keyIcon = "@drawable/key_fore_enter";
        k5_6.keyEdgeFlags = "right";
        k5_6.mainOnlyTextSize = "@dimen/button_textsize";
        k5_6.keyWidth = "@fraction/bottom_key_width_2";
        k5_6.keyType = "EnterKey";
        row5.keys = new KeySchema[]{k5_1, k5_2, k5_3, k5_4, k5_5, k5_6};
        row5.keyHeight = "24%p";
        // mRows order is the top-to-bottom display order. row5 must stay last, because it alone
        // carries the bottom edge flag.
        mRows = new RowSchema[]{row1, row2, row3, row4, row5};
        // canSplit is the keyboard-level switch, while rows 1 to 4 each also set splitRow and
        // splitWidth and row5 sets neither.
        canSplit = "true";
        // The number sub-schema is linked only by this id string, so renaming that schema means
        // changing this value.
        numKeyboardSchemaId = "soft_full_keyboard_sub_schema";
        verticalGap = "0px";
        slideThreshold = "fraction/key_slide_threshold";
        altTextSize = "@dimen/keyboard_alt_text_size_smallest";
        // These keyboard-wide values are plain field assignments that nothing in this constructor
        // reads, so their place after mRows has no effect here. The letter keys in rows 2 to 4 set
        // no keyWidth of their own.
        keyWidth = "@fraction/twelve_key_width";
        // Only row5 sets its own keyHeight, 24%p; this 19%p is the keyboard-wide height.
        keyHeight = "19%p";
        horizontalGap = "0px";
        altTextInCorner = "bool/full_keyboard_text_layout_in_corner";
    }
}
