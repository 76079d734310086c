/*
 * Looks up an emoji tab by the exact name of its constant and returns null for an unknown name.
 */
package com.daltedex.smartinput5.func.smileypanel.emoji.registry;

import com.daltedex.smartinput5.func.smileypanel.KeyGroup;
import com.daltedex.smartinput5.func.smileypanel.emoji.selected.SelectedCategory;

/** Finds the emoji of a category by its name; the tables are SelectedCategory's. */
public class EmojiCategoryRegistry {
    public static KeyGroup getCategory(String name) {
        return SelectedCategory.getCategory(name);
    }
}
