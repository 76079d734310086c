/*
 * Each constant names the Unicode emoji groups of its tab and builds the tab's keys on every call
 * to getKeys, with no caching. The list runs in group order, then subgroup order, and is sorted
 * within each subgroup. The recent tab has no groups and lists the recent texts from the app's
 * emoji manager. getCategory maps a saved name back to its constant.
 */
package com.daltedex.smartinput5.func.smileypanel.emoji.selected;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.KeyGroup;
import com.daltedex.smartinput5.func.smileypanel.SmileyKey;

import net.fellbaum.jemoji.Emoji;
import net.fellbaum.jemoji.EmojiGroup;
import net.fellbaum.jemoji.EmojiManager;
import net.fellbaum.jemoji.EmojiSubGroup;
import net.fellbaum.jemoji.Qualification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji of each tab of the emoji page, from the Unicode emoji tables: the fully qualified
 * emoji of the tab's groups without skin tones, subgroup by subgroup. The recent tab holds the
 * items typed last.
 */
public enum SelectedCategory implements KeyGroup {
    /**
     * No groups are given, so mGroups is empty and only the recent items are listed.
     */
    recent,
    people(EmojiGroup.SMILEYS_AND_EMOTION, EmojiGroup.PEOPLE_AND_BODY),
    nature(EmojiGroup.ANIMALS_AND_NATURE),
    objects(EmojiGroup.OBJECTS),
    places(EmojiGroup.TRAVEL_AND_PLACES),
    symbols(EmojiGroup.SYMBOLS),
    flag(EmojiGroup.FLAGS),
    activity(EmojiGroup.ACTIVITIES),
    food(EmojiGroup.FOOD_AND_DRINK);

    private final EmojiGroup[] mGroups;

    SelectedCategory(EmojiGroup... groups) {
        mGroups = groups;
    }

    @Override
    public SmileyKey[] getKeys() {
        List<String> texts = new ArrayList<>();
        if (this == recent) {
            texts.addAll(AppEnvironment.getInstance().getEmojiManager().getRecent());
        }
        for (EmojiGroup group : mGroups) {
            for (EmojiSubGroup subGroup : group.getSubGroups()) {
                // Copied into a list of its own so the sort can work on it.
                List<Emoji> emojis = new ArrayList<>(EmojiManager.getAllEmojisBySubGroup(subGroup));
                Collections.sort(emojis);
                for (Emoji emoji : emojis) {
                    // Keeps only the fully qualified form without a skin tone, so each emoji
                    // appears once rather than once per variant.
                    if (emoji.getQualification() == Qualification.FULLY_QUALIFIED && !emoji.hasFitzpatrickComponent()) {
                        texts.add(emoji.getEmoji());
                    }
                }
            }
        }
        return SmileyKey.of(texts);
    }

    /** The tab of that name, or null. */
    public static SelectedCategory getCategory(String name) {
        for (SelectedCategory category : values()) {
            // The match is case-sensitive: "People" gives null.
            if (category.name().equals(name)) {
                return category;
            }
        }
        return null;
    }
}
