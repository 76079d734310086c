/*
 * Gathers the static helpers the networking code uses to describe the device and to pick servers:
 * locale and telephony readings, query-string building, cookies, and region-based host and URL
 * lookups. Computed region codes come from the network operator's MCC first and the UI locale
 * second, using binary searches over the MCC, locale and country tables. That is why the static
 * block sorts those arrays before any lookup runs. Several telephony readings pass through
 * ConfigurationManager.getValue with the device value as the default. Host lookups go through
 * findServerRegion, and the URL helpers add an https scheme only to non-empty hosts.
 */
package com.daltedex.smartinput5.net;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppIdResolver;
import com.daltedex.smartinput5.func.CdnHostProvider;
import com.daltedex.smartinput5.func.HostResolver;
import com.daltedex.smartinput5.func.asset.AssetFileManager;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.net.cmd.HttpCmd;
import com.daltedex.smartinput5.ui.control.ToastHelper;
import com.emoji.keyboard.touchpal.vivo.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class NetworkUtils
{
    private static final String LOG_TAG = "NetworkUtils";

    public static final String MCC_AUSTRIA = "232";
    public static final String MCC_BELGIUM = "206";
    public static final String MCC_BULGARIA = "284";
    public static final String MCC_CYPRUS = "280";
    public static final String MCC_CROATIA = "219";
    public static final String MCC_CZECH = "230";
    public static final String MCC_DENMARK = "238";
    public static final String MCC_ESTONIA = "248";
    public static final String MCC_FINLAND = "244";
    public static final String MCC_FRANCE = "208";
    public static final String MCC_GERMANY = "262";
    public static final String MCC_GREECE = "202";
    public static final String MCC_HUNGARY = "216";
    public static final String MCC_IRELAND = "272";
    public static final String MCC_ITALY = "222";
    public static final String MCC_LATVIA = "247";
    public static final String MCC_LITHUANIA = "246";
    public static final String MCC_LUXEMBOURG = "270";
    public static final String MCC_MALTA = "278";
    public static final String MCC_NETHERLANDS = "204";
    public static final String MCC_POLAND = "260";
    public static final String MCC_PORTUGAL = "268";
    public static final String MCC_ROMANIA = "226";
    public static final String MCC_SLOVAKIA = "231";
    public static final String MCC_SLOVENIA = "293";
    public static final String MCC_SPAIN = "214";
    public static final String MCC_SWEDEN = "240";
    public static final String MCC_UK = "234";
    public static final String MCC_UK_SECONDARY = "235";
    public static final String MCC_RUSSIA = "250";
    public static final String MCC_BELARUS = "257";
    public static final String MCC_UKRAINE = "255";
    
    public static final String MCC_VIETNAM = "452";
    public static final String MCC_LAOS = "457";
    public static final String MCC_CAMBODIA = "456";
    public static final String MCC_THAILAND = "520";
    public static final String MCC_MYANMAR = "414";
    public static final String MCC_MALAYSIA = "502";
    public static final String MCC_SINGAPORE = "525";
    public static final String MCC_INDONESIA = "510";
    public static final String MCC_BRUNEI = "528";
    public static final String MCC_PHILIPPINES = "515";
    public static final String MCC_EAST_TIMOR = "514";
    public static final String MCC_INDIA_1 = "404";
    public static final String MCC_INDIA_2 = "405";
    public static final String MCC_TAIWAN = "466";
    
    public static final String REGEX_MCC_US = "(31[0-6]).*";

    /**
     * Locale.toString gives "zh_CN" and "en_US"; replacing the underscore yields "zh-CN" and
     * "en-US" in mixed case, which is why getLocaleRegion compares LOCALE_ZH_CN ignoring case.
     */
    public static final String LOCALE_ZH_CN = Locale.CHINA.toString().replace("_", "-");
    public static final String LOCALE_EN_US = Locale.US.toString().replace("_", "-");

    public static final String LOCALE_DE_AT = "de-at";
    public static final String LOCALE_FR_BE = "fr-be";
    public static final String LOCALE_NL_BE = "nl-be";
    public static final String LOCALE_BG_BG = "bg-bg";
    public static final String LOCALE_EL_CY = "el-cy";
    public static final String LOCALE_HR_HR = "hr-hr";
    public static final String LOCALE_CS_CZ = "cs-cz";
    public static final String LOCALE_DA_DK = "da-dk";
    public static final String LOCALE_ET_EE = "et-ee";
    public static final String LOCALE_FI_FI = "fi-fi";
    public static final String LOCALE_FR_FR = "fr-fr";
    public static final String LOCALE_DE_DE = "de-de";
    public static final String LOCALE_EL_GR = "el-gr";
    public static final String LOCALE_HU_HU = "hu-hu";
    public static final String LOCALE_EN_IE = "en-ie";
    public static final String LOCALE_GA_IE = "ga-ie";
    public static final String LOCALE_IT_IT = "it-it";
    public static final String LOCALE_LV_LV = "lv-lv";
    public static final String LOCALE_LT_LT = "lt-lt";
    public static final String LOCALE_FR_LU = "fr-lu";
    public static final String LOCALE_DE_LU = "de-lu";
    public static final String LOCALE_EN_MT = "en-mt";
    public static final String LOCALE_MT_MT = "mt-mt";
    public static final String LOCALE_NL_NL = "nl-nl";
    public static final String LOCALE_PL_PL = "pl-pl";
    public static final String LOCALE_PT_PT = "pt-pt";
    public static final String LOCALE_RO_RO = "ro-ro";
    public static final String LOCALE_SK_SK = "sk-sk";
    public static final String LOCALE_SL_SI = "sl-si";
    public static final String LOCALE_CA_ES = "ca-es";
    public static final String LOCALE_ES_ES = "es-es";
    public static final String LOCALE_SV_SE = "sv-se";
    public static final String LOCALE_EN_GB = "en-gb";
    public static final String LOCALE_ES_US = "es-us";
    public static final String LOCALE_RU_RU = "ru-ru";
    public static final String LOCALE_BE_BY = "be-by";
    public static final String LOCALE_UK_UA = "uk-ua";

    public static final String LOCALE_VI_VN = "vi-vn";
    public static final String LOCALE_LO_LA = "lo-la";
    public static final String LOCALE_KM_KH = "km-kh";
    public static final String LOCALE_TH_TH = "th-th";
    public static final String LOCALE_MY_MM = "my-mm";
    public static final String LOCALE_MS_MY = "ms-my";
    public static final String LOCALE_EN_SG = "en-sg";
    public static final String LOCALE_ZH_SG = "zh-sg";
    public static final String LOCALE_IN_ID = "in-id";
    public static final String LOCALE_MS_BN = "ms-bn";
    public static final String LOCALE_EN_PH = "en-ph";
    public static final String LOCALE_EN_IN = "en-in";
    public static final String LOCALE_HI_IN = "hi-in";
    public static final String LOCALE_ZH_TW = "zh-tw";
    public static final String COUNTRY_AT = "at";
    public static final String COUNTRY_BE = "be";
    public static final String COUNTRY_BG = "bg";
    public static final String COUNTRY_CY = "cy";
    public static final String COUNTRY_HR = "hr";
    public static final String COUNTRY_CZ = "cz";
    public static final String COUNTRY_DK = "dk";
    public static final String COUNTRY_EE = "ee";
    public static final String COUNTRY_FI = "fi";
    public static final String COUNTRY_FR = "fr";
    public static final String COUNTRY_DE = "de";
    public static final String COUNTRY_GR = "gr";
    public static final String COUNTRY_HU = "hu";
    public static final String COUNTRY_IE = "ie";
    public static final String COUNTRY_IT = "it";
    public static final String COUNTRY_LV = "lv";
    public static final String COUNTRY_LT = "lt";
    public static final String COUNTRY_LU = "lu";
    public static final String COUNTRY_MT = "mt";
    public static final String COUNTRY_NL = "nl";
    public static final String COUNTRY_PL = "pl";
    public static final String COUNTRY_PT = "pt";
    public static final String COUNTRY_RO = "ro";
    public static final String COUNTRY_SK = "sk";
    public static final String COUNTRY_SI = "si";
    public static final String COUNTRY_ES = "es";
    public static final String COUNTRY_SE = "se";
    public static final String COUNTRY_GB = "gb";

    public static final String COUNTRY_RU = "ru";
    public static final String COUNTRY_BY = "by";
    public static final String COUNTRY_UA = "ua";

    /**
     * Used by getMccRegion: a non-zero first digit followed by one or more digits, so an operator
     * string starting with "0" fails before the length check.
     */
    public static final String REGEX_DIGITS = "[1-9][0-9]+";

    public static final int COUNTRY_GROUP_EU = 3;
    public static final int COUNTRY_GROUP_CN = 2;
    public static final int COUNTRY_GROUP_EU_ALT = 3;
    public static final int COUNTRY_GROUP_5 = 5;
    public static final int COUNTRY_GROUP_6 = 6;

    /**
     * Entries may be listed in any order, because the static block sorts this array in place
     * before getMccRegion searches it.
     */
    public static final String[] MCC_EUROPE_CODES =
    {
        MCC_AUSTRIA,
        MCC_BELGIUM,
        MCC_BULGARIA,
        MCC_CYPRUS,
        MCC_CROATIA,
        MCC_CZECH,
        MCC_DENMARK,
        MCC_ESTONIA,
        MCC_FINLAND,
        MCC_FRANCE,
        MCC_GERMANY,
        MCC_GREECE,
        MCC_HUNGARY,
        MCC_IRELAND,
        MCC_ITALY,
        MCC_LATVIA,
        MCC_LITHUANIA,
        MCC_LUXEMBOURG,
        MCC_MALTA,
        MCC_NETHERLANDS,
        MCC_POLAND,
        MCC_PORTUGAL,
        MCC_ROMANIA,
        MCC_SLOVAKIA,
        MCC_SLOVENIA,
        MCC_SPAIN,
        MCC_SWEDEN,
        MCC_UK,
        MCC_UK_SECONDARY,
        MCC_RUSSIA,
        MCC_BELARUS,
        MCC_UKRAINE,
    };

    public static final String[] MCC_ASIA_CODES =
    {
        MCC_VIETNAM,
        MCC_LAOS,
        MCC_CAMBODIA,
        MCC_THAILAND,
        MCC_MYANMAR,
        MCC_MALAYSIA,
        MCC_SINGAPORE,
        MCC_INDONESIA,
        MCC_BRUNEI,
        MCC_PHILIPPINES,
        MCC_EAST_TIMOR,
        MCC_INDIA_1,
        MCC_INDIA_2,
        MCC_TAIWAN
    };

    /**
     * Matched against getLocaleTag output, so entries must be lowercase language-country tags
     * joined by "-".
     */
    public static final String[] LOCALE_EU_CODES =
    {
        LOCALE_DE_AT,
        LOCALE_FR_BE,
        LOCALE_NL_BE,
        LOCALE_BG_BG,
        LOCALE_EL_CY,
        LOCALE_HR_HR,
        LOCALE_CS_CZ,
        LOCALE_DA_DK,
        LOCALE_ET_EE,
        LOCALE_FI_FI,
        LOCALE_FR_FR,
        LOCALE_DE_DE,
        LOCALE_EL_GR,
        LOCALE_HU_HU,
        LOCALE_EN_IE,
        LOCALE_GA_IE,
        LOCALE_IT_IT,
        LOCALE_LV_LV,
        LOCALE_LT_LT,
        LOCALE_FR_LU,
        LOCALE_DE_LU,
        LOCALE_EN_MT,
        LOCALE_MT_MT,
        LOCALE_NL_NL,
        LOCALE_PL_PL,
        LOCALE_PT_PT,
        LOCALE_RO_RO,
        LOCALE_SK_SK,
        LOCALE_SL_SI,
        LOCALE_CA_ES,
        LOCALE_ES_ES,
        LOCALE_SV_SE,
        LOCALE_EN_GB,
        LOCALE_RU_RU,
        LOCALE_BE_BY,
        LOCALE_UK_UA
    };

    /**
     * Lowercase ISO country codes searched by getCountryRegion and isEuLocale; they must stay
     * lowercase for those exact binary searches to hit.
     */
    public static final String[] COUNTRY_EU_CODES =
    {
        COUNTRY_AT,
        COUNTRY_BE,
        COUNTRY_BG,
        COUNTRY_CY,
        COUNTRY_HR,
        COUNTRY_CZ,
        COUNTRY_DK,
        COUNTRY_EE,
        COUNTRY_FI,
        COUNTRY_FR,
        COUNTRY_DE,
        COUNTRY_GR,
        COUNTRY_HU,
        COUNTRY_IE,
        COUNTRY_IT,
        COUNTRY_LV,
        COUNTRY_LT,
        COUNTRY_LU,
        COUNTRY_MT,
        COUNTRY_NL,
        COUNTRY_PL,
        COUNTRY_PT,
        COUNTRY_RO,
        COUNTRY_SK,
        COUNTRY_SI,
        COUNTRY_ES,
        COUNTRY_SE,
        COUNTRY_GB,
    };

    public static final String[] LOCALE_ASIA_CODES =
    {
        LOCALE_VI_VN,
        LOCALE_LO_LA,
        LOCALE_KM_KH,
        LOCALE_TH_TH,
        LOCALE_MY_MM,
        LOCALE_MS_MY,
        LOCALE_EN_SG,
        LOCALE_ZH_SG,
        LOCALE_IN_ID,
        LOCALE_MS_BN,
        LOCALE_EN_PH,
        LOCALE_EN_IN,
        LOCALE_HI_IN,
        LOCALE_ZH_TW
    };

    /**
     * Query parameter names; buildQueryString writes only those that have a matching FLAG_* bit.
     */
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_CHANNEL_CODE = "channel_code";
    public static final String PARAM_APP_VERSION = "app_version";
    public static final String PARAM_LOCALE = "locale";
    public static final String PARAM_MNC_NETWORK = "mnc_network";
    public static final String PARAM_MNC_SIM = "mnc_sim";
    public static final String PARAM_DICTIONARY_ID = "dictionary_id";
    public static final String COUNTRY_US_CODE = "US";
    public static final String COUNTRY_CN_CODE = "cn";
    public static final String MCC_CHINA = "460";

    /**
     * Bit flags for buildQueryString, combined with |, each adding one parameter; FLAG_ALL sets
     * every bit and so includes all six.
     */
    public static final int FLAG_APP_ID = 1;
    public static final int FLAG_APP_VERSION = 2;
    public static final int FLAG_CHANNEL_CODE = 4;
    public static final int FLAG_LOCALE = 8;
    public static final int FLAG_MNC_NETWORK = 0x10;
    public static final int FLAG_MNC_SIM = 0x20;
    public static final int FLAG_ALL = 0xFF;

    /**
     * Arrays.binarySearch gives defined results only on sorted input, and these tables are written
     * unsorted (for example "232" before "206"). They are sorted in place once at class load,
     * before any lookup can run. Because the arrays are public, every reader sees the sorted
     * order.
     */
    static
    {
        Arrays.sort(MCC_EUROPE_CODES);
        Arrays.sort(MCC_ASIA_CODES);
        Arrays.sort(LOCALE_EU_CODES);
        Arrays.sort(LOCALE_ASIA_CODES);
        Arrays.sort(COUNTRY_EU_CODES);
    }

    /**
     * Builds "language-country" from the resources' configuration locale and lowercases it, for
     * example de_AT gives "de-at", the form used in the LOCALE_* tables. A locale without a
     * country yields a tag ending in "-", such as "en-". A null context or null resources yields
     * "".
     */
    public static String getLocaleTag(Context context)
    {
        if (context == null)
        {
            return "";
        }

        Resources resources = context.getResources();
        if (resources == null)
        {
            return "";
        }

        Locale locale = resources.getConfiguration().locale;
        StringBuilder builder = new StringBuilder();
        builder.append(locale.getLanguage());
        builder.append("-");
        builder.append(locale.getCountry());

        return builder.toString().toLowerCase();
    }

    /**
     * Returns the locale's country as Locale reports it, usually upper case such as "DE"; unlike
     * getLocaleTag it does not lowercase.
     */
    public static String getCountryCode(Context context) {
    	if (context == null)
        {
            return "";
        }

        Resources resources = context.getResources();
        if (resources == null)
        {
            return "";
        }

        return resources.getConfiguration().locale.getCountry();
    }
    
    /**
     * Reads the version code from an integer resource; a value of 0 is reported as the
     * four-character string "0000" rather than "0".
     */
    public static String getImeVersionCode(Context context)
    {
        int versionCode = context.getResources().getInteger(R.integer.ime_version_code);

        if (versionCode != 0)
        {
            return Integer.toString(versionCode);
        }

        return "0000";
    }

    public static String getAppId(Context context)
    {
        return ResourceUtils.getString(context, AppIdResolver.getInstance().getAppIdResId(context, 0));
    }

    public static String getChannelCode(Context context)
    {
        return ConfigurationManager.getInstance(context).getChannelCode();
    }

    /**
     * Reads the network operator string, MCC followed by MNC such as "23410", or "" when there is
     * no telephony service.
     */
    public static String getMncNetwork(Context context)
    {
        TelephonyManager tPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = "";
        if (tPhone != null)
        {
            networkOperator = tPhone.getNetworkOperator();
        }

        // The configured value can replace the device value only once Settings is initialized;
        // before that the raw telephony value is returned.
        if (Settings.isInitialized()) {
            return ConfigurationManager.getInstance(context).getValue(ConfigurationType.MNC_NETWORK, networkOperator);
        }
        else {
            return networkOperator;
        }
    }

    /**
     * Unlike getMncNetwork, the SIM operator is read only when the SIM state is READY, and any
     * exception from TelephonyManager leaves it empty.
     */
    public static String getMncSim(Context context)
    {
        TelephonyManager tPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = "";
        if (tPhone != null)
        {
            try {
                int simState = tPhone.getSimState();
                if(simState == TelephonyManager.SIM_STATE_READY)
                    simOperator = tPhone.getSimOperator();
            } catch(Exception e) {
                simOperator = "";
            }
        }

        // ConfigurationManager is consulted here without the Settings.isInitialized check that
        // getMncNetwork applies.
        return ConfigurationManager.getInstance(context).getValue(ConfigurationType.MNC_SIM, simOperator);
    }
    /**
     * Returns the SIM operator after its first three characters: "46001" gives "01" and "310260"
     * gives "260". Any string shorter than five characters, including an empty one, gives null.
     */
    public static String getMncSuffix(Context context)
    {
        String simOperator = getMncSim(context);
        if (TextUtils.isEmpty(simOperator) || simOperator.length() < 5) {
            return null;
        }

        return simOperator.substring(3, simOperator.length());
    }   
    /**
     * Returns the first three characters of the SIM operator, so "46001" gives "460". The same
     * five-character minimum applies, so callers must handle null.
     */
    public static String getMccPrefix(Context context)
    {
        String simOperator = getMncSim(context);
        if (TextUtils.isEmpty(simOperator) || simOperator.length() < 5) {
            return null;
        }

        return simOperator.substring(0, 3);
    }

    /**
     * Returns the ISO country code of the current network, which
     * ConfigurationType.ISO_COUNTRY_CODE can override; "" is the default when there is no
     * telephony service.
     */
    public static String getNetworkCountryIso(Context context)
    {
        TelephonyManager tPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountryIso = "";
        if (tPhone != null)
        {
            networkCountryIso = tPhone.getNetworkCountryIso();
        }

        return ConfigurationManager.getInstance(context).getValue(ConfigurationType.ISO_COUNTRY_CODE, networkCountryIso);
    }

    /**
     * Returns TelephonyManager's phone type, or 0 when there is no telephony service.
     */
    public static int getPhoneType(Context context)
    {
        TelephonyManager tPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = 0;
        if (tPhone != null)
        {
            phoneType = tPhone.getPhoneType();
        }

        return phoneType;
    }

    public static String buildQueryString(Context context, String originUrl, int flags)
    {
        final boolean emptyOriginUrl = TextUtils.isEmpty(originUrl);
        StringBuilder urlBuilder = new StringBuilder();
        if(!emptyOriginUrl)
            urlBuilder.append(originUrl);

        if ((flags & FLAG_APP_ID) != 0)
        {
            appendQueryParam(urlBuilder, PARAM_APP_ID, getAppId(context));
        }

        if ((flags & FLAG_APP_VERSION) != 0)
        {
            appendQueryParam(urlBuilder, PARAM_APP_VERSION, getImeVersionCode(context));
        }

        if ((flags & FLAG_CHANNEL_CODE) != 0)
        {
            appendQueryParam(urlBuilder, PARAM_CHANNEL_CODE, getChannelCode(context));
        }

        if ((flags & FLAG_LOCALE) != 0)
        {
            appendQueryParam(urlBuilder, PARAM_LOCALE, getLocaleTag(context));
        }
        if ((flags & FLAG_MNC_NETWORK) != 0)
        {
            appendQueryParam(urlBuilder, PARAM_MNC_NETWORK, getMncNetwork(context));
        }
        if ((flags & FLAG_MNC_SIM) != 0)
        {
            appendQueryParam(urlBuilder, PARAM_MNC_SIM, getMncSim(context));
        }
        // without an origin url the leading '&' becomes the query start
        if(emptyOriginUrl && urlBuilder.length() > 0)
            urlBuilder.replace(0, 1, "?");
        return urlBuilder.toString();
    }

    /**
     * A parameter whose value is null or empty is dropped entirely rather than sent as "key=".
     * Only the value is percent-encoded with Uri.encode; the key is appended as it is.
     */
    private static void appendQueryParam(StringBuilder builder, String key, String value)
    {
        if (builder == null || TextUtils.isEmpty(value))
        {
            return;
        }
        
        String encodeValue = Uri.encode(value);
        if (encodeValue != null)
        {
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(encodeValue);
        }
    }

    /**
     * Returns seconds since the Unix epoch, narrowed to int.
     */
    public static int getCurrentTimeSeconds()
    {
    	return (int)(System.currentTimeMillis()/1000L);
    }

    public static String getIdentifier(Context context)
    {
        return IdentifyInfo.getInstance(context).getIdentifier();
    }

    public static String getAltIdentifier(Context context)
    {
        return IdentifyInfo.getInstance(context).getAltIdentifier();
    }

    /**
     * Walks every interface and its addresses, looking for a non-loopback IPv4 address. The break
     * leaves only the inner loop, so the outer loop goes on. The result is the first such address
     * on the last interface that has one. Any exception, including Collections.list failing on a
     * null enumeration, is swallowed and keeps whatever was found so far, possibly "".
     */
    public static String getLocalIpAddress()
    {
        String ipAddress = "";
        try
        {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                    {
                        ipAddress = address.getHostAddress();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return ipAddress;
    }

    public static String getVersionSummary(Context context)
    {
        return ResourceUtils.getString(context, R.string.optpage_version_summary);
    }

    public static void setCookie(Context context, String url, String cookie)
    {
        // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance, which
        // throws IllegalStateException otherwise. The final sync pushes the new cookie to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    public static boolean isEnabled()
    {
       return true;
    }

    /**
     * Scans ServerRegion.values() linearly for a matching numeric region. A value with no match
     * maps to ServerRegion.UNKNOWN rather than null, so the host getters below can be called on
     * the result directly.
     */
    public static ServerRegion findServerRegion(int regionValue)
    {
        ServerRegion[] array = ServerRegion.values();
        for (ServerRegion region : array)
        {
            if (region.getRegion() == regionValue)
            {
                return region;
            }
        }
        return ServerRegion.UNKNOWN;
    }

    public static String getImeServerHost(Context context, int region)
    {
        return findServerRegion(region).getImeServerAddress(context);
    }

    public static String getDaltedexServerHost(Context context, int region)
    {
        return findServerRegion(region).getDaltedexServerAddress(context);
    }

    public static String getUsageServerHost(Context context, int region) {
        return findServerRegion(region).getUsageServerAddress(context);
    }

    public static String getDaltedexServerUrl(Context context, int region)
    {
        String daltedexServerHost = getDaltedexServerHost(context, region);
        if (!TextUtils.isEmpty(daltedexServerHost))
        {
            daltedexServerHost = "https" + "://" + daltedexServerHost;
        }
        return daltedexServerHost;
    }

    /**
     * Built from the same host as getDaltedexServerUrl, so both return the same value.
     */
    public static String getDaltedexBackupUrl(Context context ,int region)
    {
        String daltedexServerHost = getDaltedexServerHost(context,region);
        if (!TextUtils.isEmpty(daltedexServerHost))
        {
            daltedexServerHost = "https" + "://" + daltedexServerHost;
        }
        return daltedexServerHost;
    }

    public static String getEmptyAddress(Context context)
    {
        return "";
    }

    public static String getImeServerUrl(Context context, int region) {
        String imeServerHost = getImeServerHost(context, region);
        if (!TextUtils.isEmpty(imeServerHost)) {
            imeServerHost = "https" + "://" + imeServerHost;
        }
        return imeServerHost;
    }

    /**
     * Reads the same IME host as getImeServerUrl, so both methods return the same URL.
     */
    public static String getImeBackupUrl(Context context, int region) {
        String imeBackupHost = getImeServerHost(context,region);
        if(!TextUtils.isEmpty(imeBackupHost)){
            imeBackupHost = "https" + "://" +imeBackupHost;
        }
        return  imeBackupHost;
    }

    public static String getCloudInputServerHost(Context context, int region) {
        return findServerRegion(region).getCloudInputServerAddress(context);
    }

    public static String getImeDefaultCdnHost(Context context, int region) {
        return findServerRegion(region).getImeDefaultCdnServerAddress(context);
    }

    public static String getImeCdnHostOrDefault(Context context, int region) {
        CdnHostProvider cdn = CdnHostProvider.getInstance();
        String host = cdn.getCdnHost(context);
        if (TextUtils.isEmpty(host))  // fall back to the region's default CDN host
            host = getImeDefaultCdnHost(context, region);
        return host;
    }

    public static String getStaticServerHost(Context context, int region) {
        return findServerRegion(region).getServerStaticAddress(context);
    }

    /**
     * Points a URL at the static server of the stored identify region. String.replace swaps every
     * occurrence of the parsed host text, including any copy inside the path or query. When the
     * region has no static host, str is returned unchanged.
     */
    public static String replaceHostWithRegion(Context context, String str) {
        Uri uri = Uri.parse(str);
        String origin = uri.getHost();

        String host = getStaticServerHost(context, NetworkUtils.getIdentifyRegion(context, true));
        if(!TextUtils.isEmpty(host))
            return str.replace(origin, host);
        return str;
    }

    public static String getGdprPolicyHost(Context context, int region) {
        return findServerRegion(region).getGDPRPolicyAddress(context);
    }

    /**
     * Applies the same https-only-when-non-empty rule as the other URL builders to the region's
     * campaign address.
     */
    public static String getCampaignUrl(Context context, int region) {
        String host = findServerRegion(region).getCampaignAddress(context);
        if (!TextUtils.isEmpty(host)) {
            return "https" + "://" + host;
        }
        return host;
    }

	/**
	 * Lowercases the default locale's country before searching, because the table holds lowercase
	 * codes.
	 */
	private static boolean isEuLocale() {
		String country = Locale.getDefault().getCountry();
		if (!TextUtils.isEmpty(country)) {
			country = country.toLowerCase();
			if (Arrays.binarySearch(COUNTRY_EU_CODES, country) >= 0) {
				return true;
			}
		}
		return false;
	}
	
    private static final String NETWORK_ERROR_PAGE = "network_error.html";
    
    /**
     * Resolves the local path of the bundled network_error.html asset through AssetFileManager.
     */
    public static String getNetworkErrorPage(final Context context){
        return AssetFileManager.getInstance().getFilePath(context, NETWORK_ERROR_PAGE);
    }

    // region values: 1 = US, 2 = CN, 3 = EU, 4 = AP, 0 = not determined
    public static boolean isChinaRegion(Context context) {
        // A SIM's presence decides whether the MCC is consulted at all, but getMccRegion reads the
        // network operator, not the SIM operator. With a SIM and network "46000" the region is 2,
        // so the result is true. With no SIM and locale "zh-cn" the locale gives 2. Anything still
        // undecided falls to 1, giving false.
        int region = 0;
        if (!TextUtils.isEmpty(getMncSim(context))) {
            // there is sim prefer sim information
            region = getMccRegion(context);
        }
        if (region == 0) {  // if there is not region info in mcc, get from locale
            region = getLocaleRegion(context);
        }
        // get default: if sim(mcc) & locale not valid, return default 'us'
        if (region == 0) {
            region = 1;
        }
        return region == 2;
    }

    /**
     * Looks up the localized SD-card message with the given context and hands it to the
     * ToastHelper singleton.
     */
    public static void showSdcardNotReadyMessage(Context ctx){
        ToastHelper.getInstance().showMessage(ResourceUtils.getString(ctx, R.string.sdcard_not_ready_message), false);
    }

    public static String getRequestBaseUrl(Context context, HttpCmd cmd) {
        int region = NetworkUtils.getIdentifyRegion(context, true);
        return NetworkUtils.getDaltedexServerUrl(context, region);
    }

    /**
     * Returns the server region stored in IdentifyInfo, not one recomputed from MCC or locale as
     * getServerRegionId does.
     */
    public static int getIdentifyRegion(Context context, boolean check) {
        return IdentifyInfo.getInstance(context).getServerRegion();
    }

    /**
     * Maps the stored identify region to a short label: 2 gives "CN", 3 gives "EU" and 4 gives
     * "AP". The value 1, any other value and a null context all give "US".
     */
    public static String getRegionCode(Context context) {
        String region = "US";
        if (context == null)
            return region;

        int regionCode = getIdentifyRegion(context, true);
        switch (regionCode) {
            case 2:
                region = "CN";
                break;
            case 3:
                region = "EU";
                break;
            case 4:
                region = "AP";
                break;
            case 1:
                region = "US";
                break;
            default:
                region = "US";
                break;
        }
        return region;
    }

    /**
     * Same mapping as getRegionCode, except that 1, unknown values and a null context give "USA"
     * instead of "US".
     */
    public static String getRegionCodeLong(Context context) {
        String region = "US";
        if (context == null)
            return region;

        int regionCode = getIdentifyRegion(context, true);
        switch (regionCode) {
            case 2:
                region = "CN";
                break;
            case 3:
                region = "EU";
                break;
            case 4:
                region = "AP";
                break;
            case 1:
                region = "USA";
                break;
            default:
                region = "USA";
        }
        return region;
    }

    /**
     * Computes the region in the order MCC, then locale, then the default 1, without the SIM check
     * that isChinaRegion applies. Once Settings is initialized, ConfigurationManager can supply
     * SERVER_REGION, with the computed value as its default.
     */
    public static int getServerRegionId(Context context) {
        int region = NetworkUtils.getMccRegion(context);
        if (region == 0) {
            // if there is not region info in mcc, get from locale
            region = NetworkUtils.getLocaleRegion(context);
        }
        if (region == 0) {
            region = 1;
        }
        if (Settings.isInitialized()) {
            return ConfigurationManager.getInstance(context).getValue(ConfigurationType.SERVER_REGION, Integer.valueOf(region)).intValue();
        }
        else {
            return region;
        }
    }
    
    /**
     * Returns 0 unless the network operator is 5 or 6 digits with a non-zero first digit; the
     * first three digits are the MCC. "46000" gives 2 through MCC_CHINA, "23410" gives 3 through
     * MCC_EUROPE_CODES and "52501" gives 4 through MCC_ASIA_CODES. Any other valid code, such as
     * "31026", gives 1.
     */
    private static int getMccRegion(Context context) {
        String mnc = getMncNetwork(context);
        if (TextUtils.isEmpty(mnc) || !mnc.matches(REGEX_DIGITS)
                || (mnc.length() < 5) || mnc.length() > 6) {
            return 0;
        }

        String mcc = mnc.substring(0, 3);
        if (MCC_CHINA.equals(mcc)) {
            return 2;
        }
        
        if (Arrays.binarySearch(MCC_EUROPE_CODES, mcc) >= 0) {
            return 3;
        }

        if (Arrays.binarySearch(MCC_ASIA_CODES, mcc) >= 0) {
            return 4;
        }
        return 1;
    }

    /**
     * Uses the lowercase language-country tag: "zh-cn" gives 2, tags in LOCALE_EU_CODES give 3,
     * tags in LOCALE_ASIA_CODES give 4, and any other non-empty tag, even "en-", gives 1. Only an
     * empty tag, from a null context or null resources, gives 0.
     */
    private static int getLocaleRegion(Context context){
        String locale = getLocaleTag(context).toLowerCase();
        if(!TextUtils.isEmpty(locale)){
            if(LOCALE_ZH_CN.equalsIgnoreCase(locale))
                return 2;
            if(Arrays.binarySearch(LOCALE_EU_CODES,locale) >= 0)
                return 3;
            if(Arrays.binarySearch(LOCALE_ASIA_CODES,locale) >= 0 )
                return 4;
            return 1;
        }
        return 0;
    }

    /**
     * Unlike the MCC and locale lookups, this returns 0 for an unknown country instead of
     * defaulting to 1. "cn" and "US" match in any case. The EU lookup is an exact binary search
     * over lowercase codes, so the country must be lowercase to match there, for example "de"
     * gives 3.
     */
    public static int getCountryRegion(Context context, String country){
        if(!TextUtils.isEmpty(country)){
            if(COUNTRY_CN_CODE.equalsIgnoreCase(country)){
                return 2;
            }
            if(COUNTRY_US_CODE.equalsIgnoreCase(country)){
                return 1;
            }
            if(Arrays.binarySearch(COUNTRY_EU_CODES,country) >= 0){
                return 3;
            }

        }
        return 0;
    }

    /**
     * Returns true when HostResolver.lookup gives any non-null result for the host name.
     */
    public static boolean isLookupResolved(String hostname) {
        if(HostResolver.lookup(hostname) == null) {
            return false;
        }
        return true;
    }
}
