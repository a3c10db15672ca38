/*
 * Error variant of PurchaseResult that hands both the underlying value and billing result to the
 * superclass.
 */
package app.json.model;

import com.android.billingclient.api.G_2;

public final class PurchaseResultError extends PurchaseResult
{
    public PurchaseResultError(DeviceHeaderInterceptor underlying, G_2 billingResult)
    {
        super(underlying, billingResult);
    }
}
