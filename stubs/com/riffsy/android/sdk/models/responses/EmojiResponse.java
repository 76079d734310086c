package com.riffsy.android.sdk.models.responses;

/** Stand-in for the GIF search SDK's emoji tabs, which the keyboard asks for nowhere. */
public class EmojiResponse {
}
