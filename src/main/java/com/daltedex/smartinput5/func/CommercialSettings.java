/*
 * Answers are read live on each call from the input method service, AuthManager, KssConfigManager
 * and the default locale. The only state kept is the pending query, which
 * CommercialViewHost.onSearch sets just before it shows the search panel.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.touchpal.commercial.core.noop.NoopSettings;
import com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse;
import com.daltedex.touchpal.commercial.suggestion.config.GosLauncher;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;

import java.util.Locale;

/**
 * What the keyboard tells the commercial part (CommercialManager.setSettings): it is enabled while
 * the app environment is up; the editor in focus and its text; the locale and the network; the
 * auth token; the tags of the loaded commercial config; and the string values of the installed
 * configuration by name (the commercial server's URL under "commercial_server_url", the experiment
 * mark). It keeps the query the search panel opens with, and searches without an engine on the
 * commercial config's search link. What it does not know, NoopSettings answers.
 */
public class CommercialSettings extends NoopSettings {
    private final InputMethodService mIms;
    /**
     * Never null: it starts empty, and setPendingQuery turns null into "".
     */
    private String mPendingQuery = "";

    public CommercialSettings(InputMethodService ims) {
        mIms = ims;
    }

    @Override
    public boolean isEnabled() {
        return AppEnvironment.isEnabled();
    }

    @Override
    public Context getContext() {
        return mIms.getApplicationContext();
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
        // Reads straight from the configuration's shared preferences file, so any key stored there
        // as a string can be asked for; a key stored as another type throws ClassCastException.
        return getContext().getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    @Override
    public String getCurrentPackageName() {
        EditorInfo info = mIms.getCurrentInputEditorInfo();
        // "" when no editor is bound or the editor gives no package name.
        return info == null || info.packageName == null ? "" : info.packageName;
    }

    @Override
    public String getCurrentText() {
        InputConnection ic = mIms.getCurrentInputConnection();
        // Asks the editor for its whole extracted text; with no connection, or an editor that
        // returns none, the answer is "".
        ExtractedText text = ic == null ? null : ic.getExtractedText(new ExtractedTextRequest(), 0);
        return text == null || text.text == null ? "" : text.text.toString();
    }

    @Override
    public String getPendingQuery() {
        return mPendingQuery;
    }

    @Override
    public void setPendingQuery(String query) {
        mPendingQuery = query == null ? "" : query;
    }

    @Override
    public void launchWithoutEngine(String query) {
        // Hands the config's reference template and the raw query to GosLauncher, using the
        // application context.
        GosLauncher.open(getContext(), KssConfigManager.getInstance().getRefTemplate(), query);
    }

    @Override
    public String getLocale() {
        // In Locale.toString form, such as "en_US".
        return Locale.getDefault().toString();
    }

    @Override
    public boolean isOnline() {
        // Any network type other than the exact string "none" counts as online, null included.
        return !"none".equals(AuthManager.getInstance().getNetworkType());
    }

    @Override
    public String getAccountId() {
        return AuthManager.getInstance().getAuthToken();
    }

    /**
     * The tags ("07ab") the loaded commercial config gives in its aite ("#07ab#12cd").
     */
    @Override
    public String[] getSuggestionTags() {
        CommercialConfigResponse config = KssConfigManager.getInstance().getConfig();
        // An empty array when no config is loaded or its aite is null or empty.
        return config == null || TextUtils.isEmpty(config.aite()) ? new String[0] : config.aite().split("#");
    }
}
