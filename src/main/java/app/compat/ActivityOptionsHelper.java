/*
 * Turns identity sharing on or off for an activity launch by calling
 * ActivityOptions.setShareIdentityEnabled on the options passed in, which changes that object in
 * place.
 */
package app.compat;

import android.app.ActivityOptions;

import annotations.MethodMarker;

public abstract class ActivityOptionsHelper
{
    @MethodMarker
    public static void setShareIdentity(ActivityOptions options, boolean shouldShareIdentity)
    {
        options.setShareIdentityEnabled(shouldShareIdentity);
    }
}
