/*
 * Returns the shared JsonPrimitiveSerializer.INSTANCE as the KSerializer for JsonPrimitive values.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonPrimitiveCompanion
{
    @M3.r_2
    public final KSerializer<JsonPrimitive> serializer()
    {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
