/*
 * Re-runs one of three composables with arguments captured at construction, for a Compose runtime
 * that calls it with a Composer and an Integer. The first constructor fixes kind to 2 and stores
 * types for the account merge dialog. The second takes kind from its caller and stores types for
 * the two consent-row composables. invoke switches on kind, casts the shared fields back to what
 * the chosen composable takes, and passes changedFlags with bit 0 set.
 */
package auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import ru.zalsarel.dragonvpn.domain.models.AccountMergePreview;
import ru.zalsarel.dragonvpn.feature.profile.AccountDeletionSection;
import ru.zalsarel.dragonvpn.feature.profile.AccountMergeDialogKt;

public final class AccountMergeLambda implements Function2 {
    public final int kind;
    public final Object preview;
    public final boolean enabled;
    public final Function0 onMerge;
    /**
     * Holds a String for kinds 0 and 1 and a Function0 for kind 2; invoke casts it to match.
     */
    public final Object text1;
    public final Function value2;
    public final int changedFlags;

    public AccountMergeLambda(AccountMergePreview preview, boolean enabled, Function0 onMerge, Function0 text1, Function0 value2, int changedFlags) {
        this.kind = 2;
        this.preview = preview;
        this.enabled = enabled;
        this.onMerge = onMerge;
        this.text1 = text1;
        this.value2 = value2;
        this.changedFlags = changedFlags;
    }

    /**
     * Only kinds 0 and 1 fit the values stored here. Any other kind falls to the default branch,
     * and its cast of a String preview to AccountMergePreview throws ClassCastException.
     */
    public AccountMergeLambda(boolean enabled, Function0 onMerge, String preview, String text1, Function1 value2, int changedFlags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onMerge = onMerge;
        this.preview = preview;
        this.text1 = text1;
        this.value2 = value2;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 of the captured mask is set, so 4 becomes 5, and the result of
                // updateChangedFlags is what the composable receives as its changed mask.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AuthComposablesKt.ConsentCheckbox(this.enabled, this.onMerge, (String) this.preview, (String) this.text1, (Function1) this.value2, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AccountDeletionSection.PolicyConsentRow(this.enabled, this.onMerge, (String) this.preview, (String) this.text1, (Function1) this.value2, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AccountMergeDialogKt.AccountMergeDialog((AccountMergePreview) this.preview, this.enabled, this.onMerge, (Function0) this.text1, (Function0) this.value2, composer3, iUpdateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
