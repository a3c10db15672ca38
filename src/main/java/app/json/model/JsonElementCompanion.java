/*
 * Returns the shared JsonElementSerializer.INSTANCE as the KSerializer for any JsonElement value.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElement;

public final class JsonElementCompanion
{
    @M3.r_2
    public final KSerializer<JsonElement> serializer()
    {
        return JsonElementSerializer.INSTANCE;
    }
}
