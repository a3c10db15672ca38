/*
 * Maps each PaymentStatus ordinal to a fixed case number from 1 to 6, so a switch on this table
 * branches the same way whatever order the enum declares its constants in.
 */
package dashboard;

import ru.zalsarel.dragonvpn.domain.models.PaymentStatus;

// Lookup table from PaymentStatus ordinals to switch case labels.
public abstract class PaymentStatusMapping
{
    public static final int[] $SwitchMap$ru$zalsarel$dragonvpn$domain$models$PaymentStatus;

    static
    {
        // The size comes from values() at runtime, so any constant not listed below keeps 0 and
        // lands in a switch's default branch.
        int[] is = new int[PaymentStatus.values().length];
        try {
            // Each assignment has its own try, so if a constant is missing, the NoSuchFieldError
            // is swallowed and the other mappings still apply; for example, if Pending has ordinal
            // 0, is[0] becomes 1.
            is[PaymentStatus.Pending.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PaymentStatus.Succeeded.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PaymentStatus.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PaymentStatus.Cancelled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[PaymentStatus.Refunded.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[PaymentStatus.Unknown.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ru$zalsarel$dragonvpn$domain$models$PaymentStatus = is;
    }
}
