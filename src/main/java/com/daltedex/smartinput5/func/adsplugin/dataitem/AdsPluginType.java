/*
 * Maps plugin type strings such as "sw9" to constants that can build the matching AdsDataProcessor
 * and switch the plugin on or off through Settings. A static table built from values() answers
 * lookups by string. getDataProcessor runs that lookup on a data item's pluginType, and
 * AdsDataProcessor.create calls it. Each enable override that writes a setting follows its writes
 * with Settings.writeBack, and the gmn_ constants then also call notifySettingChange. Constants
 * from goblin_tk onward return no processor, so for those types only enable has an effect.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

import com.daltedex.commercialplugins.searchassist.SearchAssistDataProcessor;
import com.daltedex.smartinput5.engine.Settings;

import java.util.HashMap;

public enum AdsPluginType {
    dialer_guide("sw9") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new DialerGuideDataProcessor(context, dataItem);
        }

        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(522, isActive);
            // Deactivating writes more than the flag: one timestamp, read once, goes into both
            // long settings 523 and 525, and int settings 524 and 526 are reset to 0. Activating
            // writes only flag 522.
            if (!isActive) {
                // Read once so both long settings receive exactly the same value.
                long currentTime = System.currentTimeMillis();
                settings.setBoolSetting(522, false);
                settings.setLongSetting(523, currentTime);
                settings.setIntSetting(524, 0);
                settings.setLongSetting(525, currentTime);
                settings.setIntSetting(526, 0);
            }
            // A single writeBack after all writes covers both the flag and the reset values.
            settings.writeBack();
        }
    },
    dialer_lite("sw6") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new DialerLiteDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(520, isActive);
            // Deactivating also stores the current time in long setting 518 and resets int setting
            // 519 to 0. Activating changes only flag 520.
            if (!isActive) {
            	settings.setBoolSetting(520, false);
                settings.setLongSetting(518, System.currentTimeMillis());
                settings.setIntSetting(519, 0);
            }
            settings.writeBack();
        }
    },
    dialer_yw("sw10") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new DialerYwDataProcessor(context, dataItem);
        }
        
        // Only the flag changes; unlike the other two dialer types, deactivating here stores no
        // time and resets nothing.
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(521, isActive);
            settings.writeBack();
        }
        
    },
    /**
     * Served by KeywordDataProcessor, the class KeywordAdsProcessor casts its processor to; this
     * type has no setting to switch.
     */
    keyword("sw4") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new KeywordDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            //no-op
        }
    },
    /**
     * Uses the general processor. Like keyword and lucky_draw, switching it changes no setting.
     */
    ads("sw2") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new GeneralAdsDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            //no-op
        }
    },
    /**
     * The processor class comes from the separate searchassist package instead of this one. Enable
     * writes flag 533 and then writes it back.
     */
    search_assistant("sw7") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new SearchAssistDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            Settings.getInstance().setBoolSetting(533, isActive);
            Settings.getInstance().writeBack();
        }
    },
    lucky_draw("lotteryTurntable") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new LuckyDrawDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            //no-op
        }
    },
    /**
     * Uses a processor that parses nothing and has no block reasons.
     */
    daily_summary("sw12") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new PlaceholderDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            Settings.getInstance().setBoolSetting(465, isActive);
            Settings.getInstance().writeBack();
        }
    },
    /**
     * Switching writes flag 579 and writes it back, with no notification, unlike the gmn_
     * constants below.
     */
    keyboard_banner("sw15") {
        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return new KeyboardBannerDataProcessor(context, dataItem);
        }
        
        @Override
        public void enable(Context context, boolean isActive) {
            Settings.getInstance().setBoolSetting(579, isActive);
            Settings.getInstance().writeBack();
        }
    },
    /**
     * From here on every constant has no processor. createDataProcessor returns null, so
     * AdsDataProcessor.create also returns null for these types, and the constant is used only for
     * enable.
     */
    goblin_tk("sw47") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(608, isActive);
            settings.writeBack();
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_ppl_th_abt_b("sw64") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(629, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(629,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_f_abt_b("sw65") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(630, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(630,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_lo_d_abt_b("sw66") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(631, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(631,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_n_abt_b("sw67") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(632, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(632,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_h_abt_b("sw68") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(633, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(633,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_emj("sw69") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(634, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(634,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_stck("sw70") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(635, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(635,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_bt("sw71") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(636, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(636,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_f_g("sw72") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(637, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(637,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_ex_abt_b("sw73") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(638, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(638,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_th_abt_b("sw74") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(639, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(639,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ist_h_prv_abt_b("sw75") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(640, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(640,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
            return null;
        }
    },
    gmn_st_ol_dt_bn("sw77") {
        @Override
        public void enable(Context context, boolean isActive) {
            final Settings settings = Settings.getInstance();
            settings.setBoolSetting(641, isActive);
            settings.writeBack();
            Settings.getInstance().notifySettingChange(641,3,isActive);
        }

        @Override
        public AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem) {
             return null;
        }
    };

    /**
     * The type string given to each constant, also used as its key in sTypeMap.
     */
    private String mPluginType;
    /**
     * Filled once from every constant. A repeated type string would overwrite the earlier entry,
     * but all strings listed here are distinct.
     */
    private static HashMap<String, AdsPluginType> sTypeMap;

    static {
        // Enum constants are all constructed before this static block runs, so values() is
        // complete here.
        sTypeMap = new HashMap<String, AdsPluginType>();
        for(AdsPluginType type : AdsPluginType.values()){
            sTypeMap.put(type.getPluginType(), type);
        }
    }

    AdsPluginType(String pluginType) {
        mPluginType = pluginType;
    }

    public String getPluginType() {
        return mPluginType;
    }

    /**
     * Returns null for an unknown string; a null argument also gives null, since no null key is
     * ever stored.
     */
    public static AdsPluginType getAdsPluginType(String pluginType) {
        if (sTypeMap.containsKey(pluginType)) {
            return sTypeMap.get(pluginType);
        }
        return null;
    }

    public static AdsDataProcessor getDataProcessor(Context context, AdsPluginDataItem dataItem) {
        // Null both when pluginType matches no constant and when the matching constant builds no
        // processor; callers cannot tell these apart.
        AdsPluginType type = getAdsPluginType(dataItem.pluginType);
        if (type != null) {
            return type.createDataProcessor(context, dataItem);
        }
        return null;
    }

    /**
     * Called with true to switch the plugin on and false to switch it off; none of the overrides
     * here use the context.
     */
    public abstract void enable(Context context, boolean isActive);

    /**
     * May return null; otherwise each call builds a new processor for the given item.
     */
    public abstract AdsDataProcessor createDataProcessor(Context context, AdsPluginDataItem dataItem);
}
