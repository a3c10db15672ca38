/*
 * Defers a view-model lookup until invoke is called, keeping every argument the lookup needs. The
 * constructor chosen fixes kind. The one taking a Scope sets 0, and invoke then delegates to
 * GetViewModelKt.a. The one taking a J_2 sets 1, and invoke delegates to ViewModelLazyKt.c. scope
 * is typed Object so it can hold either, and invoke casts it back according to kind.
 */
package app.di.viewmodel;

import androidx.fragment.app.J_2;

import functions.Action;

import kotlin.reflect.c_2;

import org.koin.androidx.viewmodel.ext.android.ViewModelLazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import org.koin.viewmodel.GetViewModelKt;

public final class ViewModelLazy implements Action {
    /**
     * This is 0 or 1 and is set only by the constructors; any value other than 0 takes the default
     * branch in invoke.
     */
    public final int kind;
    public final Action ownerProducer;
    public final Action factory;
    public final Object scope;
    public final c_2 viewModelClass;
    public final String key;
    public final Qualifier qualifier;
    public final Action parameters;

    public ViewModelLazy(c_2 viewModelClass, Action ownerProducer, String key, Action factory, Qualifier qualifier, Scope scope, Action parameters) {
        this.kind = 0;
        this.viewModelClass = viewModelClass;
        this.ownerProducer = ownerProducer;
        this.key = key;
        this.factory = factory;
        this.qualifier = qualifier;
        this.scope = scope;
        this.parameters = parameters;
    }

    @Override // functions.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Action factory = this.factory;
                Qualifier qualifier = this.qualifier;
                return GetViewModelKt.a(this.viewModelClass, this.ownerProducer, this.key, factory, qualifier, (Scope) this.scope, this.parameters);
            default:
                // This branch is reached for kind 1, where scope holds the J_2 given to the second
                // constructor, so the cast matches.
                return ViewModelLazyKt.c(this.ownerProducer, this.factory, (J_2) this.scope, this.viewModelClass, this.key, this.qualifier, this.parameters);
        }
    }

    public ViewModelLazy(Action ownerProducer, Action factory, J_2 scope, c_2 viewModelClass, String key, Qualifier qualifier, Action parameters) {
        this.kind = 1;
        this.ownerProducer = ownerProducer;
        this.factory = factory;
        this.scope = scope;
        this.viewModelClass = viewModelClass;
        this.key = key;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
