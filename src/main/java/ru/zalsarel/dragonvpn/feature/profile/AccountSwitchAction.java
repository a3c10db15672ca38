/*
 * Deletes one of the two accounts in an AccountMergePreview through
 * ProfileViewModel.deleteAccount, and the mode fixed at construction picks which account.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import kotlin.Unit;
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview;

public final class AccountSwitchAction implements kotlin.jvm.functions.Function0<Unit> {

    /**
     * A mode of 0 picks the current account, and any other value, such as 1, picks the other
     * account.
     */
    public final int mode;
    public final ProfileViewModel listener;
    public final AccountMergePreview preview;

    public AccountSwitchAction(ProfileViewModel profileViewModel, AccountMergePreview accountMergePreview, int mode) {
        this.mode = mode;
        this.listener = profileViewModel;
        this.preview = accountMergePreview;
    }

    @Override
    public final Unit invoke() {
        // Both branches return Unit.INSTANCE. The preview's account getters are read when invoke
        // runs, not at construction.
        switch (this.mode) {
            case 0:
                this.listener.deleteAccount(this.preview.getCurrentAccount().getAccountId());
                return Unit.INSTANCE;
            default:
                this.listener.deleteAccount(this.preview.getOtherAccount().getAccountId());
                return Unit.INSTANCE;
        }
    }
}
