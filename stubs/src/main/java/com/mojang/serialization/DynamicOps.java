// Stand-in for DataFixerUpper (com.mojang.serialization): marker for a serialized format (only JSON here).
package com.mojang.serialization;

/** Names the serialized type T; the only implementation is {@link JsonOps} (T = JsonElement). */
public interface DynamicOps<T> {
}
