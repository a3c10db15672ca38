package ru.zalsarel.dragonvpn.core.network

import kotlinx.serialization.Serializable
import ru.zalsarel.dragonvpn.domain.models.VpnInstruction
import ru.zalsarel.dragonvpn.domain.models.VpnInstructions

@Serializable
data class InstructionsResponseDto(
    val instructions: List<VpnInstructionDto> = emptyList(),
    val troubleshooting: List<String> = emptyList(),
) {
    /**
     * Maps rows one to one in order; absent lists decode as empty, so this never sees null.
     */
    fun toDomain(): VpnInstructions = VpnInstructions(
        instructions = instructions.map { row ->
            VpnInstruction(client = row.client, steps = row.steps)
        },
        troubleshooting = troubleshooting
    )
}
