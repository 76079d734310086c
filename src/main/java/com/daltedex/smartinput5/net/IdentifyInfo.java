/*
 * Loads, reconciles and saves a set of per-install identity values: server region, recommend
 * channel, uuid, android id, mac address and a combined identifier. The private constructor and
 * setServerRegion both run Identify.init. It reads a JSON object from an identify_info file in the
 * .info storage directory, has each enum constant resolve its value against both Settings and that
 * JSON in declaration order, then flushes Settings and rewrites the file. The getters only read
 * each constant's cached mContentString, which is static state held by the enum constants, not by
 * the IdentifyInfo instance.
 */
package com.daltedex.smartinput5.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daltedex.smartinput.utilities.FileUtils;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.StorageUtils;
import com.daltedex.tark.preferences.IPCPreference;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyInfo {
	private static final String TAG = "IdentifyInfo";
	private static IdentifyInfo instance;

	/**
	 * Lazily builds the single instance; because construction runs Identify.init, the first call
	 * pays for the file read and the settings writes. Synchronized so two threads cannot both
	 * construct it.
	 */
	public static synchronized IdentifyInfo getInstance(Context context) {
		if (instance == null) {
			instance = new IdentifyInfo(context);
		}
		return instance;
	}

	/**
	 * The instance holds no fields of its own; all values live in the enum constants filled in
	 * here.
	 */
	private IdentifyInfo(Context context) {
		Identify.init(context);
	}
	
	public String getUuid() {
		return getIdentifyContent(Identify.uuid);
	}
	
	public String getAndroidId() {
		return getIdentifyContent(Identify.android_id);
	}
	
	public String getRecommendChannel() {
		return getIdentifyContent(Identify.recommend_channel);
	}
	
	public String getMacAddress() {
		return getIdentifyContent(Identify.mac_address);
	}

	
	public String getIdentifier() {
		return getIdentifyContent(Identify.identifier);
	}

	/** The other identifier of this install: its uuid. */
	public String getAltIdentifier() {
		return getIdentifyContent(Identify.uuid);
	}

	/**
	 * A null, empty or non-numeric cached region makes parseInt throw, so the method prints the
	 * trace and returns 0.
	 */
	public int getServerRegion() {
		String regionString = getIdentifyContent(Identify.server_region);
		int region;
		try {
			region = Integer.parseInt(regionString);
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			region = 0;
		}
		return region;
	}

	/**
	 * The new value goes to Settings first, so the re-run of init finds it there, keeps it, and
	 * copies it into the JSON file when it differs. For example, "2" is stored under setting 364,
	 * then init reads "2" back and rewrites the file. Init also re-resolves every other constant.
	 */
	public void setServerRegion(Context context, String newRegion) {
		Identify.server_region.setContentString(newRegion);
		Identify.server_region.writeBackToSetting(context);
		Identify.init(context);

	}
	
	/**
	 * Returns "" only for a null id; otherwise it returns whatever init cached, which can itself
	 * be null or empty.
	 */
	private String getIdentifyContent(Identify id) {
		if (id == null) {
			return "";
		}
		
		return id.getContentString();
	}
	
	/**
	 * Only drops the singleton reference; cached enum contents stay, and the next getInstance
	 * re-runs init.
	 */
	public void release() {
		instance = null;
	}


	//static enum to save all identify info
	public static enum Identify {
		//IMPORTANT: identifier is built from the values initialized before it, keep the order in mind when adding or modifying enum Identify
		server_region {
			@Override
			String getIdentifyTag() {
				return "server_region";
			}

			// Only reached when neither Settings nor the JSON file holds a non-empty region.
			@Override
			String createRawString(Context context) {
				int region = NetworkUtils.getServerRegionId(context);
				return String.valueOf(region);
			}

			@Override
			String getContentFromSettings(Context context) {
				// A stored region of 0 is reported as null, so initContent treats it as missing
				// and falls back to the JSON value or a freshly created one.
				int region;
				if (Settings.isInitialized()) {
					region = Settings.getInstance().getIntSetting(364);
				} else {
					// Without an initialized Settings, the same key is read straight from the
					// options preferences through IPCPreference; any failure counts as region 0.
					String settingsId = Settings.getKeyById(364);
					try {
						SharedPreferences prefs = IPCPreference.createPreferences(context, "TouchPalOptions");
						region = prefs.getInt(settingsId, 0);
					} catch (Exception e) {
						region = 0;
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}
				}
				if (region == 0) {
					return null;
				}
				return String.valueOf(region);
			}

			@Override
			void writeBackToSetting(Context context) {
				// Unparsable content is written as 0, which getContentFromSettings later reads
				// back as absent.
				String regionString = getContentString();
				int region;
				try {
					region = Integer.parseInt(regionString);
				} catch (Exception e) {
					region = 0;
				}
				if (Settings.isInitialized()) {
					Settings.getInstance().setIntSetting(364, region, false);
				} else {
					String settingsId = Settings.getKeyById(364);
					SharedPreferences prefs = IPCPreference.createPreferences(context, "TouchPalOptions");
					try {
						SharedPreferences.Editor edit = prefs.edit().putInt(settingsId, region);
						edit.commit();
					} catch (Exception e) {
					}
				}
			}
		},

		recommend_channel {
			@Override
			String getIdentifyTag() {
				return "recommend_channel";
			}

			@Override
			String createRawString(Context context) {
				// Recommend channel lives in its own string setting, 317, rather than the shared
				// identify setting used by the default methods.
				return ConfigurationManager.getInstance(context).getRecommendChannel();
			}

			@Override
			String getContentFromSettings(Context context) {
				String recommendChannel = null;
				if (Settings.isInitialized()) {
					recommendChannel = Settings.getInstance().getStringSetting(317);
				} else {
					String settingsId = Settings.getKeyById(317);
					SharedPreferences prefs = IPCPreference.createPreferences(context, "TouchPalOptions");
					try {
						recommendChannel = prefs.getString(settingsId, null);
					} catch (Exception e) {
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}
				}
				return recommendChannel;
			}

			@Override
			void writeBackToSetting(Context context) {
				if (Settings.isInitialized()) {
					String recommendChannel = getContentString();
					Settings.getInstance().setStringSetting(317, recommendChannel,
							false);
				} else {
					String settingsId = Settings.getKeyById(317);
					SharedPreferences prefs = IPCPreference.createPreferences(context, "TouchPalOptions");
					try {
						SharedPreferences.Editor edit = prefs.edit().putString(settingsId, getContentString());
						edit.commit();
					} catch (Exception e) {
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}
				}
			}
		},

		uuid {
			String getIdentifyTag() {
				return "uuid";
			}
			
			@Override
			String createRawString(Context context) {
				// Created only when both stores are empty, then persisted to both, so the same
				// uuid survives later inits unless both lose it.
				return UUID.randomUUID().toString();
			}
		},
		
		android_id {
			String getIdentifyTag() {
				return "android_id";
			}

			@Override
			String createRawString(Context context) {
				// Returns "", so this value stays empty unless Settings or the JSON already hold
				// one, and identifier then falls back past it.
				return "";
			}
		},
	        
		mac_address {
			String getIdentifyTag() {
				return "macaddress";
			}

			@Override
			String createRawString(Context context) {
				return "";
			}
		},

		//identifier is stored in its own setting, not in the shared identify info setting
		identifier {
			@Override
			String getIdentifyTag() {
				return "identifier";
			}
			
			/** identifier = macaddress ## androidid, falls back to uuid */
			@Override
			String createRawString(Context context) {
				// Depends on mac_address, android_id and uuid being resolved earlier in the loop,
				// which is why this constant is declared last. Traces: mac "aa:bb" with android id
				// "x1" gives "aa:bb##x1"; mac empty or 02:00:00:00:00:00 with "x1" gives "x1";
				// both empty gives the uuid.
				String macaddress = Identify.mac_address.getContentString();
				String identifier = "";
				if (!TextUtils.isEmpty(macaddress) && !TextUtils.equals("02:00:00:00:00:00", macaddress)) {
					identifier = macaddress;
				}
				String androidId = Identify.android_id.getContentString();
				if (!TextUtils.isEmpty(identifier)) {
					if (!TextUtils.isEmpty(androidId)) {
						identifier += "##" + androidId;
					}
				} else if (!TextUtils.isEmpty(androidId)) {
					identifier = androidId;
				} else {
					identifier = Identify.uuid.getContentString();
				}
				return identifier;
			}

			@Override
			void writeBackToSetting(Context context) {
				// Nothing is persisted here while Settings is uninitialized, so then only the JSON
				// file keeps the identifier.
				if (Settings.isInitialized()) {
					String identifier = getContentString();
					Settings.getInstance().setStringSetting(205, identifier, false);
				}
			}

			@Override
			String getContentFromSettings(Context context) {
				String identifier = null;
				if (Settings.isInitialized()) {
					identifier = Settings.getInstance().getStringSetting(205);
				}
				return identifier;
			}
		};

		Identify() {
		}

		abstract String getIdentifyTag();
		abstract String createRawString(Context context);

		/**
		 * All constants that use the default read and write share this one setting; the identify
		 * tag picks the entry inside it.
		 */
		private int getSettingId() {
			return 385;
		}

		/**
		 * Returns null while Settings is uninitialized, which makes initContent fall back to the
		 * JSON value.
		 */
		String getContentFromSettings(Context context) {
			String content = null;
			if (Settings.isInitialized()) {
				int settingsId = getSettingId();
				String identifyTag = getIdentifyTag();
				content = Settings.getInstance().getStringSetting(settingsId,
						35, identifyTag, null);
			}
			return content;
		}
		String getContentFromJson(JSONObject json) {
			// optString yields "" for a missing key, which initContent's isEmpty checks treat the
			// same as null.
			return json != null ? json.optString(getIdentifyTag()) : null;
		}
		void writeBackToSetting(Context context) {
			if (Settings.isInitialized()) {
				int settingsId = getSettingId();
				String content = getContentString();
				String identifyTag = getIdentifyTag();
				Settings.getInstance().setStringSetting(settingsId, content,
						35, identifyTag, null, false);
			}
		}

		final void writeBackToJson(JSONObject json) {
			if (json != null) {
				try {
					// With org.json, putting a null value removes the key instead of storing it; a
					// JSONException is ignored.
					json.put(getIdentifyTag(), mContentString);
				} catch (JSONException e) {
				}
			}
		}
		
		/**
		 * Priority is settings, then JSON, then a newly created value. The chosen value is copied
		 * to whichever store lacked or disagreed with it.
		 */
		final void initContent(Context context, JSONObject json) {
			String identifyFromSetting = getContentFromSettings(context);
			String identifyFromJson = getContentFromJson(json);
			if (!TextUtils.isEmpty(identifyFromSetting) || !TextUtils.isEmpty(identifyFromJson)) {
				if (!TextUtils.isEmpty(identifyFromSetting)) {
					mContentString = identifyFromSetting;
					// Settings wins; the JSON copy is rewritten only when it differs, so a
					// matching file entry is left alone.
					if (!identifyFromSetting.equals(identifyFromJson)) {
						writeBackToJson(json);
					}
				} else {
					mContentString = identifyFromJson;
					writeBackToSetting(context);
				}
			} else {
				try {
					mContentString = createRawString(context);
				} catch (Exception e) {
					// A failing createRawString leaves an empty string, which is still written to
					// both stores below.
					mContentString = "";
				}
				writeBackToSetting(context);
				writeBackToJson(json);
			}
		}

		//mContentString would be init in init method
		private String mContentString;

		void setContentString(String content) {
			mContentString = content;
		}

		public final String getContentString() {
			return mContentString;
		}

		private static void init(Context context) {
			// A missing directory, a non-String stored object or unparsable text all leave json
			// null, and a fresh empty object is used instead. The file is then rebuilt from
			// Settings or from new values.
			File infoFolder = StorageUtils.getDirectory(".info", true);
			File identifyFile = null;
			if (infoFolder != null && infoFolder.isDirectory()) {
				identifyFile = new File(infoFolder, "identify_info");
			}
			JSONObject json = null;
			if (identifyFile != null) {
				Object originalObject = FileUtils.readObject(identifyFile);
				if (originalObject instanceof String) {
					String originalText = (String) originalObject;
					if (originalText != null) {
						try {
							json = new JSONObject(originalText);
						} catch (JSONException e) {
						}
					}
				}
			}
			if (json == null) {
				json = new JSONObject();
			}

			Identify[] identifies = values();
			int length = identifies.length;
			// values() follows declaration order, which the identifier constant relies on.
			for (int i = 0; i < length; ++i) {
				identifies[i].initContent(context, json);
			}
			writeInfo(identifyFile, json);
		}

		/**
		 * Settings is flushed before the JSON text is saved, so both stores end the init with the
		 * resolved values.
		 */
		private static void writeInfo(final File identifyFile, final JSONObject json) {
			if (Settings.isInitialized()) {
				Settings.getInstance().writeBack();
			}
			FileUtils.writeObject(identifyFile, json.toString());
		}
	}
}
