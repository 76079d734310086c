/*
 * Counts keyboard openings for each skin and number-line setting. A newly recorded sample starts
 * at 0, and doCollectData sets it to the stored count plus one. toJson includes the count, so a
 * restored entry keeps counting, while toBundle leaves it out.
 */
package com.daltedex.smartinput5.oolong.state.usage;

import android.os.Bundle;

import com.daltedex.smartinput5.oolong.state.UsageData;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinUsage implements UsageData {
	private static final String KEY_SKIN = "skin";
	public String skin;
	private static final String KEY_NUM_LINE_ON = "is_num_line_on";
	public boolean numLineOn;
	private static final String KEY_COUNT = "count";
	private long count = 0;//计数

	public SkinUsage() {
	}

	public SkinUsage(Bundle data) {
		if (data != null) {
			this.skin = data.getString(KEY_SKIN);
			this.numLineOn = data.getBoolean(KEY_NUM_LINE_ON);
		}
	}

	public SkinUsage(JSONObject json) {
		if (json != null) {
			this.skin = json.optString(KEY_SKIN);
			this.numLineOn = json.optBoolean(KEY_NUM_LINE_ON);
			// A missing count reads as 0.
			this.count = json.optLong(KEY_COUNT);
		}
	}

	@Override
	public long getCount() {
		return this.count;
	}

	@Override
	public void setCount(long count) {
		this.count = count;
	}

	@Override
	public Bundle toBundle() {
		Bundle data = new Bundle();
		data.putString(KEY_SKIN, this.skin);
		data.putBoolean(KEY_NUM_LINE_ON, this.numLineOn);
		return data;
	}

	@Override
	public String getKey() {
		// No separator is used: skin "x" with the number line on gives "xtrue", and a null skin
		// gives "nulltrue" or "nullfalse".
		return this.skin + this.numLineOn;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_SKIN, this.skin);
			json.put(KEY_NUM_LINE_ON, this.numLineOn);
			json.put(KEY_COUNT, this.count);
		} catch (JSONException e) {
		}
		return json;
	}

	public String toString() {
		return this.toJson().toString();
	}

	@Override
	public boolean isCountable() {
		return true; //需要统计
	}
}
