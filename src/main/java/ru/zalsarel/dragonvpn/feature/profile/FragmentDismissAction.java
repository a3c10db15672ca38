/*
 * A no-argument action with two uses. Kinds 0, 1 and 2 wrap another action and skip it when the
 * flag is set. The fragment constructor always sets kind 3, and that kind passes the fragment and
 * the flag to FragmentExtKt.a and returns its result.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import androidx.fragment.app.Fragment;
import app.coroutines2.Unit;
import functions.Function0;
import org.koin.androidx.scope.FragmentExtKt;

public final class FragmentDismissAction implements Function0 {
    public final int kind;
    public final boolean flag;
    /**
     * Holds either the wrapped Function0 or the Fragment, so its type depends on kind and invoke
     * casts it by kind.
     */
    public final Object target;

    /**
     * Only kinds 0, 1 and 2 make sense with this constructor, because any other kind makes invoke
     * cast the stored action to Fragment.
     */
    public FragmentDismissAction(int kind, Function0 action, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = action;
    }

    public FragmentDismissAction(Fragment fragment, boolean flag) {
        this.kind = 3;
        this.target = fragment;
        this.flag = flag;
    }

    // Kinds 0-2 run the wrapped action unless the flag is set; any other kind asks Koin for the fragment's scope.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (!this.flag) {
                    ((Function0) this.target).invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (!this.flag) {
                    ((Function0) this.target).invoke();
                }
                return Unit.INSTANCE;
            case 2:
                if (!this.flag) {
                    ((Function0) this.target).invoke();
                }
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, this one returns whatever FragmentExtKt.a returns
                // instead of Unit.
                return FragmentExtKt.a((Fragment) this.target, this.flag);
        }
    }
}
