/*
 * One sample of commit-time settings: language, layout, subtype, dictionary and
 * auto-save-user-word. It is non-countable, so the collector delays it, keeps only the newest
 * pending one and stores one entry per distinct combination. The Bundle and JSON forms use the
 * same field names, so a sample survives both the message and the preferences round trip.
 */
package com.daltedex.smartinput5.oolong.state.usage;

import android.os.Bundle;

import com.daltedex.smartinput5.oolong.state.UsageData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitUsage implements UsageData {

	private static final String KEY_LANGUAGE = "language"; //语言
	public String language;
	private static final String KEY_LAYOUT = "layout"; //语言布局
	public int layout;
	private static final String KEY_SUBTYPE = "subtype"; // 每种语言下的子键盘
	public int subtype;
	private static final String KEY_DICT_ON = "dict_on"; //是否打开词典
	public boolean dictOn;
    private static final String KEY_AUTO_SAVE_USER_WORD = "auto_save_user_word";
    public boolean autoSaveUserWord;

	public CommitUsage() {
	}

	public CommitUsage(Bundle data) {
		if (data != null) {
			this.language = data.getString(KEY_LANGUAGE);
			// Keys missing from the bundle read as 0, false or null.
			this.layout = data.getInt(KEY_LAYOUT);
            this.subtype = data.getInt(KEY_SUBTYPE);
            this.dictOn = data.getBoolean(KEY_DICT_ON);
			this.autoSaveUserWord = data.getBoolean(KEY_AUTO_SAVE_USER_WORD);
        }
	}

	public CommitUsage(JSONObject json) {
		if (json != null) {
			// toJson leaves out a null language, and optString reads it back as "". The restored
			// key then starts with "_" instead of "null".
			this.language = json.optString(KEY_LANGUAGE);
			this.layout = json.optInt(KEY_LAYOUT);
            this.subtype = json.optInt(KEY_SUBTYPE);
            this.dictOn = json.optBoolean(KEY_DICT_ON);
			this.autoSaveUserWord = json.optBoolean(KEY_AUTO_SAVE_USER_WORD);
		}
	}

	@Override
	public Bundle toBundle() {//输出内容
		Bundle data = new Bundle();
		data.putString(KEY_LANGUAGE, this.language);
		data.putInt(KEY_LAYOUT, this.layout);
        data.putInt(KEY_SUBTYPE, this.subtype);
        data.putBoolean(KEY_DICT_ON, this.dictOn);
		data.putBoolean(KEY_AUTO_SAVE_USER_WORD, this.autoSaveUserWord);
		return data;
	}

	@Override
	public String getKey() {
		// Fields are joined with "_". For example, "en", 1, 0, true and false give
		// "en_1_0_true_false". A null language gives the prefix "null".
		return this.language + "_" + this.layout + "_" + this.subtype + "_" + this.dictOn + "_" + this.autoSaveUserWord;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_LANGUAGE, this.language);
			json.put(KEY_LAYOUT, this.layout);
            json.put(KEY_SUBTYPE, this.subtype);
            json.put(KEY_DICT_ON, this.dictOn);
			json.put(KEY_AUTO_SAVE_USER_WORD, this.autoSaveUserWord);
		} catch (JSONException e) {
		}
		return json;
	}

	public String toString() {
		// Returns the JSON text from toJson.
		return this.toJson().toString();
	}

	@Override
	public void setCount(long count) {
		//没什么卵用
	}

	@Override
	public long getCount() {
		return 0l;
	}

	/**
	 * False routes record through the delayed, replace-pending path and makes doCollectData skip
	 * counting.
	 */
	@Override
	public boolean isCountable() {
		return false;
	}
}
