/*
 * Returns the shared JsonObjectSerializer.INSTANCE as the KSerializer for JsonObject values.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonObject;

public final class JsonObjectCompanion
{
    @M3.r_2
    public final KSerializer<JsonObject> serializer()
    {
        return JsonObjectSerializer.INSTANCE;
    }
}
