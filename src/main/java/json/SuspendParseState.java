/*
 * Continuation object for JsonDecoder.parse. Its invokeSuspend stores the resumed value, sets the
 * sign bit of label and calls parse again with this object, whose L$0 to L$3 fields hold working
 * values.
 */
package json;

import java.util.LinkedHashMap;

public final class SuspendParseState extends D2.c_2 {
    public v2.e_2 L$0;
    public JsonDecoder L$1;
    public LinkedHashMap L$2;
    public String L$3;
    public int label;
    public Object result;
    public final JsonDecoder this$0;

    public SuspendParseState(JsonDecoder jsonDecoder, D2.a_2 completion) {
        super(completion);
        this.this$0 = jsonDecoder;
    }

    @Override // D2.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return JsonDecoder.parse(this.this$0, null, this);
    }
}
