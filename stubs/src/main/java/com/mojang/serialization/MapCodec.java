// Stand-in for DataFixerUpper (com.mojang.serialization): a codec for some fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Reads a value from, and writes it into, fields of a JSON object. */
public abstract class MapCodec<A> {
    /** Reads this codec's fields from {@code input}. */
    public abstract DataResult<A> decode(JsonObject input);

    /** Writes {@code value}'s fields into {@code output} and returns it. */
    public abstract DataResult<JsonObject> encode(A value, JsonObject output);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec for a whole JSON object holding these fields. */
    public Codec<A> codec() {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return input instanceof JsonObject obj ? MapCodec.this.decode(obj)
                        : DataResult.error(() -> "Not a JSON object: " + input);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return (DataResult<T>) (DataResult<?>) MapCodec.this.encode(value, new JsonObject());
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>() {
            @Override
            public DataResult<S> decode(JsonObject input) {
                return MapCodec.this.decode(input).map(to);
            }

            @Override
            public DataResult<JsonObject> encode(S value, JsonObject output) {
                return MapCodec.this.encode(from.apply(value), output);
            }
        };
    }

    /** Runs {@code check} after decoding and before encoding; an error from it fails the operation. */
    public MapCodec<A> validate(Function<A, DataResult<A>> check) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                return MapCodec.this.decode(input).flatMap(check);
            }

            @Override
            public DataResult<JsonObject> encode(A value, JsonObject output) {
                return check.apply(value).flatMap(v -> MapCodec.this.encode(v, output));
            }
        };
    }
}
