// Stand-in for DataFixerUpper (com.mojang.serialization): the JSON (Gson JsonElement) format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** The JSON format; codecs read and write Gson {@link JsonElement}s. */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
