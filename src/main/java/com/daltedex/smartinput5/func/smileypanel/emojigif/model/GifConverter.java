/*
 * Builds a new list and never changes the given one. A null list gives an empty list, and null
 * entries or GIFs without a URL are dropped, with the order kept.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif.model;

import com.riffsy.android.sdk.models.Gif;

import java.util.ArrayList;
import java.util.List;

/** The GIFs of a result page that can be shown: those with a picture. */
public class GifConverter {
    public static List<Gif> toGifList(List<Gif> results) {
        List<Gif> gifs = new ArrayList<>();
        if (results != null) {
            for (Gif gif : results) {
                if (gif != null && gif.getUrl() != null) {
                    gifs.add(gif);
                }
            }
        }
        return gifs;
    }
}
