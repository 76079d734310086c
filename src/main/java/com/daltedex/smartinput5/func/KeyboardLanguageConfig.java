/*
 * Serves both sides of the language switch. As the config, it answers questions from the system
 * locale, the keyboard templates and the "KeyboardLanguage" preferences. As the notifier, it
 * reloads the keyboard view in the language made primary. The target language is always the system
 * one and the target keyboard is always the stored primary. All tracking and switching flags are
 * fixed on, bilingual and fixed-keyboard are fixed off, and the active, bilingual and
 * previous-language calls do nothing.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.smartinput5.ui.schema.KeyboardSchemaLoader;
import com.daltedex.smartlang.api.LanguageConfig;
import com.daltedex.smartlang.api.LanguageNotifier;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.Locale;

/**
 * The keyboard's languages as the automatic language switch (smartlang.LanguageManager) sees them,
 * and the keyboard's end of a switch: it shows the language made primary. A language is named by
 * the English name of its locale's language in lower case ("kazakh" for kk) and is available when
 * the keyboard has a template for it; every available language switches automatically, following
 * the system language. The keyboard types one language at a time, so there is no secondary one
 * beside it to keep. The primary and secondary language and the app version that saved them are
 * kept in the "KeyboardLanguage" preferences.
 */
public class KeyboardLanguageConfig implements LanguageConfig, LanguageNotifier {
    private static final String PREFERENCE_NAME = "KeyboardLanguage";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_SECONDARY = "secondary";
    private static final String KEY_VERSION = "version";

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private Locale mSystemLocale;

    public KeyboardLanguageConfig(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The locale is read once here; after that only onConfigurationChanged replaces it, so a
        // locale change reaches getSystemLanguage only through that call.
        mSystemLocale = context.getResources().getConfiguration().locale;
    }

    /** The app version changed since the languages were last saved (or they never were). */
    public boolean isVersionUpdated() {
        // With nothing saved, getLastVersion gives 0, so a fresh install reports an update until
        // saveState records the current version code.
        return getLastVersion() != mContext.getResources().getInteger(R.integer.ime_version_code);
    }

    @Override
    public boolean isManualLanguageTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isManualKeyboardTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isTrackSystemLanguage() {
        return true;
    }

    @Override
    public boolean isAutoSwitchEnabled() {
        return true;
    }

    @Override
    public String getTargetLanguage() {
        return getSystemLanguage();
    }

    @Override
    public String getSystemLanguage() {
        // The country is dropped: en_US and en_GB both give "english", and pt_BR gives
        // "portuguese".
        return mSystemLocale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
    }

    /** The language of the keyboard shown. */
    @Override
    public String getCurrentLanguage() {
        // This is null before the engine is up, so callers must handle a null current language.
        return Engine.isInitialized() ? Engine.getInstance().getCurrentLanguageId() : null;
    }

    @Override
    public String getTargetKeyboard() {
        return getPrimaryLanguage();
    }

    @Override
    public String getPrimaryLanguage() {
        // Empty until setPrimaryLanguage runs; getTargetKeyboard returns this same value.
        return mPreferences.getString(KEY_PRIMARY, "");
    }

    @Override
    public String getSecondaryLanguage() {
        return mPreferences.getString(KEY_SECONDARY, "");
    }

    @Override
    public Object getPendingLanguage() {
        return null;
    }

    @Override
    public int getLastVersion() {
        // Gives 0 when no version was ever saved.
        return mPreferences.getInt(KEY_VERSION, 0);
    }

    @Override
    public boolean isAutoSwitchLanguage(String language) {
        return isLanguageAvailable(language);
    }

    @Override
    public boolean isLanguageAvailable(String language) {
        // A language counts as available when a template exists for it with the default layout and
        // variant; if no template is found, it is not available and is not switched automatically.
        return KeyboardSchemaLoader.findTemplate(KeyboardSchemaLoader.getTemplateName(language,
                SoftKeyboardView.DEFAULT_LAYOUT, false, SoftKeyboardView.DEFAULT_VARIANT)) != null;
    }

    /** The keyboard has no setting that turns a language off. */
    @Override
    public boolean isLanguageEnabled(String language) {
        return true;
    }

    @Override
    public boolean supportsBilingual(String language) {
        return false;
    }

    @Override
    public boolean isKeyboardFixed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the system language current, since getSystemLanguage and getTargetLanguage both
        // read this field.
        mSystemLocale = newConfig.locale;
    }

    @Override
    public void saveState() {
        // Records only the version; the primary and secondary languages are already written by
        // their own setters.
        mPreferences.edit().putInt(KEY_VERSION, mContext.getResources().getInteger(R.integer.ime_version_code)).apply();
    }

    @Override
    public void resetSecondaryLanguage() {
        // An empty secondary reads the same as one never set, because getSecondaryLanguage
        // defaults to the empty string.
        setSecondaryLanguage("");
    }

    @Override
    public void applyPreviousLanguage(String language) {
    }

    @Override
    public void setPrimaryLanguage(String language) {
        mPreferences.edit().putString(KEY_PRIMARY, language).apply();
    }

    @Override
    public void setSecondaryLanguage(String language) {
        mPreferences.edit().putString(KEY_SECONDARY, language).apply();
    }

    /** The keyboard's languages are those it has templates for: it keeps no list of active ones. */
    @Override
    public void setLanguageActive(String language, boolean active) {
    }

    @Override
    public void setBilingualActive(boolean active, String language) {
    }

    @Override
    public void notifyLanguageChanged(String language) {
        // Before the engine is up there is no keyboard view to reload, so the change is dropped
        // here; the stored primary is not touched by this method.
        if (Engine.isInitialized()) {
            SoftKeyboardView view = Engine.getInstance().getWidgetManager().getKeyboardView();
            // Reloads in the new language with the default layout and variant, keeping the view's
            // current curve setting.
            view.loadKeyboard(language, SoftKeyboardView.DEFAULT_LAYOUT, view.isCurve(), SoftKeyboardView.DEFAULT_VARIANT);
        }
    }
}
