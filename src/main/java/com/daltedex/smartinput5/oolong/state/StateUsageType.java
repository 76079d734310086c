/*
 * Each constant keeps an in-memory map from a sample's key to its latest UsageData, and builds its
 * data class from a Bundle or from stored JSON. collectData merges one sample into the map.
 * getUsageContent turns the map into a JSON array string, which is both what gets logged and what
 * is saved and restored under the constant's name. skin_daily builds no data; it reports the
 * current theme's skin id instead and is never saved.
 */
package com.daltedex.smartinput5.oolong.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.skin.purchase.SkinPurchaseInfo;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.oolong.state.usage.CommitUsage;
import com.daltedex.smartinput5.oolong.state.usage.ProcessUsage;
import com.daltedex.smartinput5.oolong.state.usage.SkinUsage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum StateUsageType {
	commit {
		@Override
		UsageData buildData(Bundle data) {
			return new CommitUsage(data);
		}
		@Override
		UsageData buildData(JSONObject json){
			return new CommitUsage(json);
		}
	},
	open_keyboard {
		@Override
		UsageData buildData(Bundle data) {
			return new SkinUsage(data);
		}

		@Override
		UsageData buildData(JSONObject json) {
			return new SkinUsage(json);
		}

	},
	skin_daily{
		@Override
		UsageData buildData(Bundle data) {
			return null;
		}

		@Override
		UsageData buildData(JSONObject json) {
			return null;
		}

		@Override
		protected String getUsageContent() {
			// Stays null when the environment is not initialized or the theme lookup throws.
			// collectInUsage then logs nothing for this type.
			String skinID = null;
			if (AppEnvironment.isInitialized()){
				try {
					skinID = SkinPurchaseInfo.getCurrentTheme(AppEnvironment.getContext()).getSkinId();

				}catch (JSONException e){
					skinID = null;
				}
			}
			return skinID;
		}
		@Override
		boolean needWriteIntoFile() {
			return false;
		}
	},//每日使用主题
	process {
		@Override
		UsageData buildData(Bundle data) {
			return new ProcessUsage(data);
		}

		@Override
		UsageData buildData(JSONObject json) {
			return new ProcessUsage(json);
		}

	};//输入法运行数据

	/**
	 * Each constant has its own map. Because constants are singletons, every caller in the process
	 * shares it.
	 */
	private HashMap<String, UsageData> dataMap;

	StateUsageType(){
		this.dataMap = new HashMap<String, UsageData>();
	}

	private void doCollectData(UsageData data){
		String key = data.getKey();
		if (key != null) {
			// A countable sample gets the stored sample's count plus one. For example, the third
			// open_keyboard with the same skin and number-line flag gets count 3.
			if (data.isCountable()) {
				UsageData orgData = this.dataMap.get(key);
				long count = 0;
				if (orgData != null){
					count = orgData.getCount();
				}
				count++;
				data.setCount(count);
			}
			// The new sample replaces the stored one, so a non-countable type keeps only the
			// latest sample per key.
			this.dataMap.remove(key);
			this.dataMap.put(key, data);
		}
	}

	protected String getUsageContent(){
		JSONArray jsonArray = new JSONArray();
		JSONObject json = null;
		// HashMap order is unspecified, so the array order can differ from arrival order.
		for (UsageData data : this.dataMap.values()) {
			json = data.toJson();
			jsonArray.put(json);
		}

		if (jsonArray.length() > 0) {
			return jsonArray.toString();
		} else {
			// Null for an empty map, so callers skip both logging and saving.
			return null;
		}
	}

	private void doCleanup(){
		this.dataMap.clear();
	}

	private void doInitFromFile(String jsonStr){
		JSONArray jsonArray = null;
		try{
			// A malformed string leaves jsonArray null, and nothing is restored.
			jsonArray = new JSONArray(jsonStr);
		}catch (JSONException e){
		}

		if (jsonArray != null){
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = null;
				try{
					// A bad element is skipped on its own; the rest are still restored.
					json = jsonArray.getJSONObject(i);
				}catch (JSONException e){
				}
				if (json != null){
					UsageData data = buildData(json);
					if (data != null){
						String key = data.getKey();
						// A restored entry keeps its stored count where the data class reads one,
						// so counting continues across restarts.
						this.dataMap.put(key, data);
					}
				}
			}
		}
	}

	final public void collectData(Bundle data) {
		this.doCollectData(buildData(data));
	}

	public void collectInUsage() {

		if (AppEnvironment.isInitialized()) {
			String usage = this.getUsageContent();
			if (TextUtils.isEmpty(usage)) {
				return;
			}
			Context context = AppEnvironment.getContext();
			// The tag uses the constant name, for example "STATE_DATA/commit".
			String tag = "STATE_DATA/" + this.toString();
			EventLogger.getInstance(context).record(tag, usage, "/STATISTIC/");
		}
	}

	public void cleanupData() {
		this.doCleanup();
	}
    public void initFromFile(SharedPreferences prefs){
		if (this.needWriteIntoFile() && prefs != null){
			// Read under the constant name, matching the key writeIntoFile uses.
			String jsonStr = prefs.getString(this.toString(), null);
			if (!TextUtils.isEmpty(jsonStr)) {
				this.doInitFromFile(jsonStr);
			}
		}
	}

	public void writeIntoFile(SharedPreferences.Editor editor) {
		if (this.needWriteIntoFile() && editor != null) {
			String key = this.toString();
			String value = this.getUsageContent();

			if (!TextUtils.isEmpty(value)) {
				editor.putString(key, value);
			}
		}
	}

	/**
	 * Defaults to true; skin_daily overrides it because its content is computed at collect time.
	 */
	boolean needWriteIntoFile(){
		return true;
	}

	/**
	 * Builds the type's sample from a recorded bundle; the JSON overload rebuilds one from stored
	 * state.
	 */
	abstract UsageData buildData(Bundle data);

	abstract UsageData buildData(JSONObject json);

}
