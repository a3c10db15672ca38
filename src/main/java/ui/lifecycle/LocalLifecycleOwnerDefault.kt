package ui.lifecycle

/**
 * Default value factory that fails when no LocalLifecycleOwner has been provided.
 */
class LocalLifecycleOwnerDefault : kotlin.jvm.functions.Function0<Nothing> {

    /**
     * Always throws, so reading the local without a provider fails at once.
     */
    override final fun invoke(): Nothing {
        error(message = "CompositionLocal LocalLifecycleOwner not present")
    }

    companion object {

        /**
         * JvmField exposes one shared instance as a plain static field.
         */
        @JvmField
        val DEFAULT: ui.lifecycle.LocalLifecycleOwnerDefault = LocalLifecycleOwnerDefault()
    }
}
