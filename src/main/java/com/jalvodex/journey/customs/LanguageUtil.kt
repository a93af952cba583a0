/*
 * Bridges the app's Thai/English choice and Android locales: it sets the default locale and the
 * resource configuration, reads back the primary locale, maps the saved preference to a locale,
 * and picks text by the default locale's language.
 */
package com.jalvodex.journey.customs

import android.content.Context
import com.jalvodex.journey.utils.Constants
import java.util.Locale

object LanguageUtil {
    fun changeLanguageType(context: Context, localeLanguage: Locale) {
        Locale.setDefault(localeLanguage)

        val config = context.resources.configuration
        config.setLocale(localeLanguage)
        context.createConfigurationContext(config)
    }

    fun getLanguageType(context: Context): Locale {
        val config = context.resources.configuration
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            config.locales.get(0)
        else
            config.locale
    }

    fun getLanguageSetting(context: Context): Locale {
        val languageSetting = SharedPrefs(context).getInstance().getLanguage()

        // Any stored value other than Constants.LanguageTH yields English.
        return if (languageSetting == Constants.LanguageTH) {
            Locale("th")
        } else {
            Locale("en")
        }
    }

    fun getTextFromLanguage(textEnglish: String, textThai: String): String {

        // Reads Locale.getDefault(), so the choice follows the last changeLanguageType call.
        return if (Locale.getDefault().language == "th") {
            textThai
        } else {
            textEnglish
        }
    }
}
