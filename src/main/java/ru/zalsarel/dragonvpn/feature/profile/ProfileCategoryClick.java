/*
 * Click action that reports one fixed ProfileCategory to a selection handler, the category being
 * chosen by the kind given at construction. Each invoke sends the same category again, so clicking
 * twice calls the handler twice with the same value.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import app.coroutines2.Unit;
import functions.ChangeHandler;
import functions.Function0;

public final class ProfileCategoryClick implements Function0 {
    public final int kind;
    public final ChangeHandler onSelect;

    /**
     * The constructor takes the handler first and the kind second, which is the reverse of the
     * field order.
     */
    public ProfileCategoryClick(ChangeHandler onSelect, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        // Kind 0 maps to Service, 1 to Security, 2 to Support, 3 to Subscription, 4 to VpnAccess
        // and 5 to Links. Any other value becomes Referrals: for example kind 6, and also kind 7
        // or -1.
        switch (this.kind) {
            case 0:
                {
                    ProfileCategory category = ProfileCategory.Service;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ProfileCategory category = ProfileCategory.Security;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ProfileCategory category = ProfileCategory.Support;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ProfileCategory category = ProfileCategory.Subscription;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ProfileCategory category = ProfileCategory.VpnAccess;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ProfileCategory category = ProfileCategory.Links;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
            // Catch-all branch, so an out-of-range kind still selects Referrals rather than
            // failing.
            default:
                {
                    ProfileCategory category = ProfileCategory.Referrals;
                    this.onSelect.invoke(category);
                    return Unit.INSTANCE;
                }
        }
    }
}
