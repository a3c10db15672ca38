/*
 * Returns the language tag of the first locale in LocaleList.getAdjustedDefault(), or null when
 * that list holds no locales, so callers must handle a null tag.
 */
package app.compat;

import android.os.LocaleList;

import annotations.MethodMarker;
import annotations.S_2;

public abstract class LocaleCompat
{
    @S_2
    @MethodMarker
    public static String getPrimaryLanguageTag()
    {
        LocaleList adjustedDefault = LocaleList.getAdjustedDefault();
        return adjustedDefault.size() > 0
                ? adjustedDefault.get(0).toLanguageTag()
                : null;

    }
}
