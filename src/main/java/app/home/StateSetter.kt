package app.home

import androidx.compose.runtime.MutableState
import ru.zalsarel.dragonvpn.feature.profile.ProfileOption

// Writes the callback argument into the held state; `kind` selects how the argument is converted.
private class StateSetter(
    private val target: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        // Kinds 0, 2 and any unknown kind store a String, and kind 1 stores the option's name. A
        // wrong argument type throws ClassCastException.
        when (kind) {
            0 -> target.value = arg as String
            1 -> target.value = (arg as ProfileOption).name
            2 -> target.value = arg as String
            3 -> target.value = arg as Boolean
            else -> target.value = arg as String
        }
    }
}
