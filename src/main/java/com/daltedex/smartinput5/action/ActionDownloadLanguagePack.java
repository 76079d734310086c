/*
 * Builds a language package download from the language id alone. The id serves as the file name
 * and as the last path segment of the URL on the IME_SERVER host, and no app id is sent.
 */
package com.daltedex.smartinput5.action;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.AttachedPackageManager;

/** Downloads and installs a language package from the keyboard's server (ConfigurationType.IME_SERVER). */
public class ActionDownloadLanguagePack extends ActionDownloadPackage {
    public ActionDownloadLanguagePack(String languageId) {
        super(AttachedPackageManager.TYPE_LANGUAGE, languageId, "https://" + ConfigurationManager
                .getInstance(AppEnvironment.getContext()).getValue(ConfigurationType.IME_SERVER, "")
                + "/language/" + languageId, null);
    }
}
