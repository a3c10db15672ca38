/*
 * Holds one shared static G_2 instance, created once with argument 17 when the class loads.
 */
package app.billing.config;

import com.android.billingclient.api.G_2;

public abstract
class BillingConstants {

	public static final G_2 defaultResponse = new G_2(17);
}
