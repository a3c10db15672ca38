/*
 * Wraps ActivityOptions.makeBasic so callers get a default, unconfigured ActivityOptions through
 * one static entry point.
 */
package app.compat;

import android.app.ActivityOptions;

import annotations.MethodMarker;

public abstract class ActivityOptionsCompat
{
    @MethodMarker
    public static ActivityOptions makeBasic()
    {
        return ActivityOptions.makeBasic();
    }

}
