/*
 * Builds a five-row keyboard description in its constructor. It fills KeySchema objects, groups
 * them into RowSchema key arrays, and stores those rows and keyboard-wide settings in fields
 * inherited from KeyboardSchema. Every value is a string: a resource reference such as
 * "@fraction/…" or "@dimen/…", a "%p" or pixel size, or a literal flag. Nothing here is computed;
 * the values are handed on as written. Rows 1 to 4 hold letter keys that share one mainTitleRef
 * value and are told apart by keyName, and the last row holds the space, enter and other bottom
 * keys.
 */
package com.daltedex.smartinput5.ui.schema.template;

import com.daltedex.smartinput5.ui.schema.KeyboardSchema;
import com.daltedex.smartinput5.ui.schema.RowSchema;
import com.daltedex.smartinput5.ui.schema.KeySchema;

/**
 * The class has no members besides its constructor. Java runs the KeyboardSchema constructor
 * first, so every assignment below replaces whatever that constructor stored in the same field.
 */
public class T_kazakh_soft_full_curve_international extends KeyboardSchema
{	public T_kazakh_soft_full_curve_international()
	{
		height			                = "fraction/keyboard_height";
		// slipThreshold is a literal 60%p, while slideThreshold, set at the end, points to a
		// fraction resource; they are two separate fields.
		slipThreshold		            = "60%p";
		hasDictSwitcher	                ="true";

		// Row 1 holds twelve letter keys, sk_1_1 to sk_1_12, plus the sk_place entry, thirteen
		// entries in all. Rows 1 to 4 set splitRow and splitWidth; row 5 sets neither.
		RowSchema row1 = new RowSchema();
		row1.splitRow                 ="true";
		row1.splitWidth               = "@fraction/split_block_width";
		{
			// Each key is a fresh KeySchema filled field by field. The names key1 to key13 are
			// scoped to this brace block, which is why every later row can reuse the same local
			// names.
			KeySchema key1 = new KeySchema();
			key1.keyName              ="sk_1_1";
			key1.mainTitleRef         ="щ";
			key1.keyEdgeFlags         ="left";
			// Only the first entry of each row sets a horizontalGap, and the resource varies: rows
			// 1 and 3 share this one, while row 2 and the shift key in row 4 each use their own.
			key1.horizontalGap        = "@fraction/twelve_eleven_second_horizontal_gap";
			key1.keyType              ="Key";
			
			KeySchema key2 = new KeySchema();
			key2.keyName              ="sk_1_2";
			key2.mainTitleRef         ="щ";
			key2.keyType              ="Key";
			
			KeySchema key3 = new KeySchema();
			key3.keyName              ="sk_1_3";
			key3.mainTitleRef         ="щ";
			key3.keyType              ="Key";
			
			KeySchema key4 = new KeySchema();
			key4.keyName              ="sk_1_4";
			key4.mainTitleRef         ="щ";
			key4.keyType              ="Key";
			
			KeySchema key5 = new KeySchema();
			key5.keyName              ="sk_1_5";
			key5.mainTitleRef         ="щ";
			key5.keyType              ="Key";
			
			KeySchema key6 = new KeySchema();
			key6.keyName              ="sk_1_6";
			key6.mainTitleRef         ="щ";
			key6.keyType              ="Key";
			
			KeySchema key7 = new KeySchema();
			// sk_place sits after the sixth letter key, dividing this row's letters six and six,
			// and its keyWidth of 0%p gives it no share of the row width. The same keyName appears
			// once in each of rows 1 to 4, so keyName is not unique across the keyboard.
			key7.keyName              ="sk_place";
			key7.backgroundType       ="place";
			key7.ignoreCurve          = "true";
			key7.supportPreviewPopup  = "false";
			key7.keyWidth             = "0%p";
			key7.keyType              ="Key";
			
			KeySchema key8 = new KeySchema();
			key8.keyName              ="sk_1_7";
			key8.mainTitleRef         ="щ";
			key8.keyType              ="Key";
			
			KeySchema key9 = new KeySchema();
			key9.keyName              ="sk_1_8";
			key9.mainTitleRef         ="щ";
			key9.keyType              ="Key";
			
			KeySchema key10 = new KeySchema();
			key10.keyName              ="sk_1_9";
			key10.mainTitleRef         ="щ";
			key10.keyType              ="Key";
			
			KeySchema key11 = new KeySchema();
			key11.keyName              ="sk_1_10";
			key11.mainTitleRef         ="щ";
			key11.keyType              ="Key";
			
			KeySchema key12 = new KeySchema();
			key12.keyName              ="sk_1_11";
			key12.mainTitleRef         ="щ";
			key12.keyType              ="Key";
			
			KeySchema key13 = new KeySchema();
			key13.keyName              ="sk_1_12";
			key13.mainTitleRef         ="щ";
			// Edge flags go only on the outer entries: left on the first and right on the last,
			// never on sk_place.
			key13.keyEdgeFlags         ="right";
			key13.keyType              ="Key";
			
			// The array order is the key order. At 8.33%p per letter, the twelve letters sum to 12
			// × 8.33 = 99.96%p, plus 0%p for sk_place and the first key's horizontalGap.
			row1.keys                  = new KeySchema[]{
					key1,
					key2,
					key3,
					key4,
					key5,
					key6,
					key7,
					key8,
					key9,
					key10,
					key11,
					key12,
					key13,
			};
		}
		// Text placement is set on row 1 alone: main text centred with mainTextY 67%p, and alt
		// text right- and top-aligned from the curve_keyboard dimens. The other rows set only
		// mainTextSize.
		row1.mainTextYAlign           ="center";
		row1.mainTextY                ="67%p";
		row1.altTextX                 = "@dimen/curve_keyboard_alt_text_x"; 
		row1.altTextXAlign            ="right";
		row1.altTextYAlign            ="top";
		row1.altTextY                 = "@dimen/curve_keyboard_alt_text_y";
		row1.mainTextSize             = "@dimen/keyboard_main_text_size_small";
		// Set only on this row; rows 2 to 4 leave key width to the keyboard-wide keyWidth assigned at
		// the end.
		row1.keyWidth                 = "8.33%p";

		// Row 2 has the same shape as row 1, thirteen entries with sk_place after sk_2_6, but it
		// sets no row keyWidth of its own.
		RowSchema row2 = new RowSchema();
		row2.splitRow                 ="true";
		row2.splitWidth               = "@fraction/split_block_width";
		{
			KeySchema key1 = new KeySchema();
			key1.keyName              ="sk_2_1";
			key1.mainTitleRef         ="щ";
			key1.keyEdgeFlags         ="left";
			key1.horizontalGap        = "@fraction/twelve_key_horizontal_gap";
			key1.keyType              ="Key";
			
			KeySchema key2 = new KeySchema();
			key2.keyName              ="sk_2_2";
			key2.mainTitleRef         ="щ";
			key2.keyType              ="Key";
			
			KeySchema key3 = new KeySchema();
			key3.keyName              ="sk_2_3";
			key3.mainTitleRef         ="щ";
			key3.keyType              ="Key";
			
			KeySchema key4 = new KeySchema();
			key4.keyName              ="sk_2_4";
			key4.mainTitleRef         ="щ";
			key4.keyType              ="Key";
			
			KeySchema key5 = new KeySchema();
			key5.keyName              ="sk_2_5";
			key5.mainTitleRef         ="щ";
			key5.keyType              ="Key";
			
			KeySchema key6 = new KeySchema();
			key6.keyName              ="sk_2_6";
			key6.mainTitleRef         ="щ";
			key6.keyType              ="Key";
			
			KeySchema key7 = new KeySchema();
			key7.keyName              ="sk_place";
			key7.backgroundType       ="place";
			key7.ignoreCurve          = "true";
			key7.supportPreviewPopup  = "false";
			key7.keyWidth             = "0%p";
			key7.keyType              ="Key";
			
			KeySchema key8 = new KeySchema();
			key8.keyName              ="sk_2_7";
			key8.mainTitleRef         ="щ";
			key8.keyType              ="Key";
			
			KeySchema key9 = new KeySchema();
			key9.keyName              ="sk_2_8";
			key9.mainTitleRef         ="щ";
			key9.keyType              ="Key";
			
			KeySchema key10 = new KeySchema();
			key10.keyName              ="sk_2_9";
			key10.mainTitleRef         ="щ";
			key10.keyType              ="Key";
			
			KeySchema key11 = new KeySchema();
			key11.keyName              ="sk_2_10";
			key11.mainTitleRef         ="щ";
			key11.keyType              ="Key";
			
			KeySchema key12 = new KeySchema();
			key12.keyName              ="sk_2_11";
			key12.mainTitleRef         ="щ";
			key12.keyType              ="Key";
			
			KeySchema key13 = new KeySchema();
			key13.keyName              ="sk_2_12";
			key13.mainTitleRef         ="щ";	
			key13.keyEdgeFlags         ="right";
			key13.keyType              ="Key";

			
			row2.keys                  = new KeySchema[]{	
					key1,
					key2,
					key3,
					key4,
					key5,
					key6,
					key7,
					key8,
					key9,
					key10,
					key11,
					key12,
					key13,
			};
		}
		row2.mainTextSize             = "@dimen/keyboard_main_text_size_small";

		// Row 3 has one letter fewer, sk_3_1 to sk_3_11, so sk_place splits them six and five and
		// the array holds twelve entries.
		RowSchema row3 = new RowSchema();
		row3.splitRow                 ="true";
		row3.splitWidth               = "@fraction/split_block_width";
		{
			KeySchema key1 = new KeySchema();
			key1.keyName              ="sk_3_1";
			key1.mainTitleRef         ="щ";	
			key1.keyEdgeFlags         ="left";
			key1.horizontalGap        = "@fraction/twelve_eleven_second_horizontal_gap";
			key1.keyType              ="Key"; 
			
			KeySchema key2 = new KeySchema();
			key2.keyName              ="sk_3_2";
			key2.mainTitleRef         ="щ";
			key2.keyType              ="Key";

			KeySchema key3 = new KeySchema();
			key3.keyName              ="sk_3_3";
			key3.mainTitleRef         ="щ";
			key3.keyType              ="Key";
			
			KeySchema key4 = new KeySchema();
			key4.keyName              ="sk_3_4";
			key4.mainTitleRef         ="щ";
			key4.keyType              ="Key";
			
			KeySchema key5 = new KeySchema();
			key5.keyName              ="sk_3_5";
			key5.mainTitleRef         ="щ";
			key5.keyType              ="Key";
			
			KeySchema key6 = new KeySchema();
			key6.keyName              ="sk_3_6";
			key6.mainTitleRef         ="щ";
			key6.keyType              ="Key";
			
			KeySchema key7 = new KeySchema();
			key7.keyName              ="sk_place";
			key7.backgroundType       ="place";
			key7.ignoreCurve          = "true";
			key7.supportPreviewPopup  = "false";
			key7.keyWidth             = "0%p";
			key7.keyType              ="Key";
			
			KeySchema key8 = new KeySchema();
			key8.keyName              ="sk_3_7";
			key8.mainTitleRef         ="щ";
			key8.keyType              ="Key";
			
			KeySchema key9 = new KeySchema();
			key9.keyName              ="sk_3_8";
			key9.mainTitleRef         ="щ";
			key9.keyType              ="Key";
			
			KeySchema key10 = new KeySchema();
			key10.keyName              ="sk_3_9";
			key10.mainTitleRef         ="щ";
			key10.keyType              ="Key";
			
			KeySchema key11 = new KeySchema();
			key11.keyName              ="sk_3_10";
			key11.mainTitleRef         ="щ";
			key11.keyType              ="Key";
			
			KeySchema key12 = new KeySchema();
			key12.keyName              ="sk_3_11";
			key12.mainTitleRef         ="щ";
			// The right edge flag sits on key12 here because this row ends at sk_3_11.
			key12.keyEdgeFlags         ="right";
			key12.keyType              ="Key";
			
			row3.keys                  = new KeySchema[]{
					key1,
					key2,
					key3,
					key4,
					key5,
					key6,
					key7,
					key8,
					key9,
					key10,
					key11,
					key12,
			};

		}
		row3.mainTextSize             = "@dimen/keyboard_main_text_size_small";

		// Row 4 places nine letter keys between shift and backspace. sk_place follows sk_4_5,
		// leaving shift and five letters on one side and four letters and backspace on the other.
		RowSchema row4 = new RowSchema();
		row4.splitRow                 ="true";
		row4.splitWidth               = "@fraction/split_block_width";
		{
			KeySchema key1 = new KeySchema();
			// Only this key sets triType and combineFlag, both to shift, and it uses the
			// fun_highlight background where backspace uses fun.
			key1.keyName              ="sk_sft";
			key1.backgroundType       ="fun_highlight";
			key1.triType              ="shift";
			key1.combineFlag          ="shift";
			key1.ignoreCurve          ="true";
			key1.keyIcon              ="drawable/key_fore_shift";
			key1.keyEdgeFlags         ="left";
			// Shift and backspace each take 12.51%p, 25.02%p together, while the nine letters
			// between them set no width of their own.
			key1.keyWidth             = "12.51%p";
			key1.horizontalGap        = "@fraction/twelve_shift_third_horizontal_gap";
			key1.keyType              ="Key";

			KeySchema key2 = new KeySchema();
			key2.keyName              ="sk_4_1";
			key2.mainTitleRef         ="щ";
			key2.keyType              ="Key";

			KeySchema key3 = new KeySchema();
			key3.keyName              ="sk_4_2";
			key3.mainTitleRef         ="щ";
			key3.keyType              ="Key";
			
			KeySchema key4 = new KeySchema();
			key4.keyName              ="sk_4_3";
			key4.mainTitleRef         ="щ";
			key4.keyType              ="Key";
			
			KeySchema key5 = new KeySchema();
			key5.keyName              ="sk_4_4";
			key5.mainTitleRef         ="щ";
			key5.keyType              ="Key";
			
			KeySchema key6 = new KeySchema();
			key6.keyName              ="sk_4_5";
			key6.mainTitleRef         ="щ";
			key6.keyType              ="Key";
			
			KeySchema key7 = new KeySchema();
			key7.keyName              ="sk_place";
			key7.backgroundType       ="place";
			key7.ignoreCurve          = "true";
			key7.supportPreviewPopup  = "false";
			key7.keyWidth             = "0%p";
			key7.keyType              ="Key";
			
			KeySchema key8 = new KeySchema();
			key8.keyName              ="sk_4_6";
			key8.mainTitleRef         ="щ";
			key8.keyType              ="Key";
			
			KeySchema key9 = new KeySchema();
			key9.keyName              ="sk_4_7";
			key9.mainTitleRef         ="щ";
			key9.keyType              ="Key";
			
			KeySchema key10 = new KeySchema();
			key10.keyName              ="sk_4_8";
			key10.mainTitleRef         ="щ";
			key10.keyType              ="Key";
			
			KeySchema key11 = new KeySchema();
			key11.keyName              ="sk_4_9";
			key11.mainTitleRef         ="щ";
			key11.keyType              ="Key";
			
			KeySchema key12 = new KeySchema();
			key12.keyName              ="sk_bk";
			key12.backgroundType       ="fun";
			key12.ignoreCurve          ="true";
			key12.ignoreStroke         ="true";
			key12.keyIcon              ="drawable/key_fore_backspace";
			key12.keyEdgeFlags         ="right";
			key12.keyWidth             = "12.51%p";
			// Unlike the letters' Key, this keyType is BackSpaceKey. sk_bk and sk_sp are the only
			// keys that set ignoreStroke.
			key12.keyType              ="BackSpaceKey";
			
			row4.keys                  = new KeySchema[]{
					key1,
					key2,
					key3,
					key4,
					key5,
					key6,
					key7,
					key8,
					key9,
					key10,
					key11,
					key12,
			};

		}			
		row4.mainTextSize             = "@dimen/keyboard_main_text_size_small";

		// The bottom row is the only one with rowEdgeFlags, set to bottom, and it has no sk_place
		// entry. Each of its six keys sets its own width from a bottom_key_width fraction.
		RowSchema row5 = new RowSchema();
		row5.rowEdgeFlags             = "bottom";
		{
			KeySchema key1 = new KeySchema();
			key1.keyName              ="sk_sym";
			key1.backgroundType       ="fun"; 
			key1.ignoreCurve          ="true";
			key1.keyEdgeFlags         ="left";
			key1.mainOnlyTextSize     = "@dimen/en_lang_sym_textsize";
			key1.keyWidth             = "@fraction/bottom_key_width_2";
			key1.keyType              ="Key";

			KeySchema key2 = new KeySchema();
			key2.keyName              ="sk_lng";
			key2.backgroundType       ="fun";
			// sk_lng is the only key with triType opt_curve and hasLongPressIcon, and its keyType
			// is LanguageKey.
			key2.triType              ="opt_curve";
			key2.foregroundType       ="fitCenter";
			key2.ignoreCurve          ="true";
			key2.hasLongPressIcon     ="true";
			key2.mainOnlyTextSize     = "@dimen/en_lang_sym_textsize";
			key2.keyWidth             = "@fraction/bottom_key_width_1";
			key2.keyType              ="LanguageKey";


			KeySchema key3 = new KeySchema();
			key3.keyName              ="Comma";
			// Comma and sk_sp are the only keys that set binType, both to dict.
			key3.binType              ="dict";
			key3.foregroundType       ="fitCenter";
			key3.ignoreCurve          ="true";
			key3.supportPreviewPopup  ="false";
			key3.keyWidth             = "@fraction/bottom_key_width_7";
			key3.keyType              ="CommaKey";

			KeySchema key4 = new KeySchema();
			key4.keyName              ="sk_sp";
			key4.binType              ="dict";
			key4.foregroundType       ="fitCenter";
			key4.ignoreCurve          ="true";
			key4.ignoreStroke         ="true";
			key4.keyIcon              ="@drawable/key_sp_normal";
			key4.iconPreview          ="@drawable/key_preview_space";
			// Space takes the bottom_key_width_space_shrink fraction and sets its own
			// altTextInCorner to a literal true. The keyboard-wide altTextInCorner set at the end
			// points to a bool resource instead.
			key4.keyWidth             = "@fraction/bottom_key_width_space_shrink";
			key4.altTextInCorner      = "true";
			key4.keyType              ="SpaceKey";

			// Dot uses the same alt-text Y resource as row 1, but centres its alt text
			// horizontally at 0dip where row 1 aligns it right.
			KeySchema key5 = new KeySchema();
			key5.altTextX             = "0dip";
			key5.altTextXAlign        ="center";
			key5.altTextYAlign        ="top";
			key5.altTextY             = "@dimen/curve_keyboard_alt_text_y";
			key5.keyName              ="Dot";
			key5.ignoreCurve          ="true";
			key5.supportPreviewPopup  ="false";
			key5.keyWidth             = "@fraction/bottom_key_width_1";
			key5.keyType              ="Key";
			
			KeySchema key6 = new KeySchema();
			// Enter is the only key in the schema given an explicit keyX. Its width,
			// bottom_key_width_2, matches sk_sym at the opposite edge.
			key6.keyX                 = "@fraction/bottom_key_width_2_minus";
			key6.keyName              ="sk_ent";
			key6.backgroundType       ="fun";
			key6.ignoreCurve          ="true";
			key6.keyIcon              ="@drawable/key_fore_enter";
			key6.keyEdgeFlags         ="right";
			key6.mainOnlyTextSize     = "@dimen/button_textsize";
			key6.keyWidth             = "@fraction/bottom_key_width_2";
			key6.keyType              ="EnterKey";
			
			row5.keys                  = new KeySchema[]{
					key1,
					key2,
					key3,
					key4,
					key5,
					key6,
			};

		}

		// Only this row sets a row keyHeight. The four rows above take the keyboard-wide 19%p
		// assigned below.
		row5.keyHeight                = "24%p";

		// mRows lists the rows in order, ending with the one flagged bottom. Every row built above
		// must appear here to be part of the schema.
		mRows                             = new RowSchema[]{
				row1,
				row2,
				row3,
				row4,
				row5,
		};
		// canSplit goes with the splitRow and splitWidth fields set on rows 1 to 4.
		canSplit			            	="true";
		// numKeyboardSchemaId names another schema by an id string, not by an object, so a
		// mismatch with that schema's id is not caught at compile time.
		numKeyboardSchemaId					="soft_full_keyboard_sub_schema";
		verticalGap		                    = "0px";
		slideThreshold		                = "fraction/key_slide_threshold";
		altTextSize			                = "@dimen/keyboard_alt_text_size_smallest";
		// Letter keys in rows 2 to 4 and sk_sft's neighbours set no width, so changing this
		// fraction resizes those rows. Row 1's 8.33%p and the per-key widths elsewhere are
		// untouched.
		keyWidth			                = "@fraction/twelve_key_width";
		// Four upper rows at 19%p plus row 5 at 24%p give 4 × 19 + 24 = 100%p, and verticalGap at
		// 0px adds nothing between rows.
		keyHeight			                = "19%p";
		horizontalGap		                = "0px";
		// Like height and slideThreshold, this resource name is written without the @ prefix used
		// by most other references in the schema.
		altTextInCorner		                = "bool/full_keyboard_text_layout_in_corner";
	}
}
