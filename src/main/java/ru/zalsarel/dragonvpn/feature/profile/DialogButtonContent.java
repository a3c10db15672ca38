/*
 * One class serves three dialog buttons, picked by kind, and each of them is disabled while busy
 * is true. Kind 0 draws a filled Button with a remembered label lambda that receives the busy
 * flag. Kind 1 draws a TextButton whose content is ProfileComposableSingletons.lambda1, and every
 * other kind draws a TextButton with MergeDialogComposables.lambda1.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.coroutines2.Unit;
import functions.ColumnContent;
import functions.ComposeFunction2;
import functions.Function0;
import auth.ButtonLabel;

public final class DialogButtonContent implements ComposeFunction2 {
    /**
     * Chooses the branch in invoke: 0 is the filled button, 1 the first text button, and any other
     * value, for example 5, the merge-dialog text button.
     */
    public final int kind;
    public final Function0 onClick;
    /**
     * Captured when the instance is built, so it only changes when the caller builds a new
     * instance with a new value.
     */
    public final boolean busy;

    public DialogButtonContent(int kind, Function0 onClick, boolean busy) {
        this.kind = kind;
        this.onClick = onClick;
        this.busy = busy;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The same skip check runs in every branch: when the low two bits equal 2 and the
                // composer can skip, the button is not redrawn.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-497290518, intValue, -1, "ru.zalsarel.dragonvpn.feature.profile.DeleteAccountDialog.<anonymous> (AccountDeletionSection.kt:42)");
                    }
                    boolean z = this.busy;
                    // The label lambda is remembered under a fixed key and gets busy together with
                    // the selector value 2. The button is enabled only when busy is false, so
                    // clicks made while busy are ignored and onClick does not run again.
                    ButtonKt.Button(this.onClick, null, !z, null, null, null, null, null, null, (ColumnContent) ComposableLambdaKt.rememberComposableLambda(1263629562, true, new ButtonLabel(z, 2), composer, 54), composer, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1108559576, intValue2, -1, "ru.zalsarel.dragonvpn.feature.profile.DeleteAccountDialog.<anonymous> (AccountDeletionSection.kt:47)");
                    }
                    // The text-button content is a shared singleton lambda that captures nothing,
                    // so only onClick and busy vary between uses.
                    ButtonKt.TextButton(this.onClick, null, !this.busy, null, null, null, null, null, null, (ColumnContent) ProfileComposableSingletons.lambda1, composer2, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            // Every kind other than 0 and 1 falls here.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1925079981, intValue3, -1, "ru.zalsarel.dragonvpn.feature.profile.AccountMergeDialog.<anonymous> (AccountMergeDialog.kt:51)");
                    }
                    // The same as kind 1, but with the content singleton taken from
                    // MergeDialogComposables.
                    ButtonKt.TextButton(this.onClick, null, !this.busy, null, null, null, null, null, null, (ColumnContent) MergeDialogComposables.lambda1, composer3, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
