/*
 * Returns the shared JsonArraySerializer.INSTANCE as the KSerializer for JsonArray values.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonArray;

public final class JsonArrayCompanion
{
    @M3.r_2
    public final KSerializer<JsonArray> serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
