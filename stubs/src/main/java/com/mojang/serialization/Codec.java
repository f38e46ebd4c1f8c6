// Stand-in for DataFixerUpper (com.mojang.serialization): a two-way converter between values and JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Decodes values of A from JSON and encodes them back. The ops argument must be {@link JsonOps}. */
public interface Codec<A> {
    /**
     * Only numeric JSON values decode here, whereas DataFixerUpper's JsonOps also reads a boolean
     * as 1 or 0.
     */
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    /**
     * Only JSON strings decode here, whereas DataFixerUpper's JsonOps also accepts a number and
     * returns its text.
     */
    Codec<String> STRING = json(e -> e instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : fail("Not a string: ", e), s -> DataResult.success(new JsonPrimitive(s)));

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /** A JSON array of A; the first failing element fails the whole list. */
    default Codec<List<A>> listOf() {
        // Decoding stops at the first bad element and keeps nothing, whereas DataFixerUpper also
        // returns the good elements as a partial result alongside the error.
        return json(e -> {
            if (!(e instanceof JsonArray array)) {
                return fail("Not a list: ", e);
            }
            List<A> out = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                DataResult<A> r = read(array.get(i));
                if (r.isError()) {
                    int index = i;
                    return DataResult.error(() -> "Element " + index + ": " + r.message());
                }
                out.add(r.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(out));
        }, list -> {
            JsonArray array = new JsonArray();
            for (A value : list) {
                DataResult<JsonElement> r = write(value);
                if (r.isError()) {
                    return r;
                }
                array.add(r.getOrThrow());
            }
            return DataResult.success(array);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return json(e -> read(e).map(to), v -> write(from.apply(v)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return json(e -> read(e).flatMap(a -> Codec.<S>widen(to.apply(a))), v -> write(from.apply(v)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return json(e -> read(e).flatMap(a -> Codec.<S>widen(to.apply(a))),
                v -> Codec.<A>widen(from.apply(v)).flatMap(this::write));
    }

    /** Runs {@code check} after decoding and before encoding; an error from it fails the operation. */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    /**
     * A JSON object whose {@code typeKey} field, read with this codec, picks the map codec that reads the
     * rest of the object.
     */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return json(e -> e instanceof JsonObject obj && obj.has(typeKey)
                        ? read(obj.get(typeKey)).mapError(m -> typeKey + ": " + m)
                                .flatMap(t -> widen(codec.apply(t).decode(obj)))
                        : fail("No " + typeKey + " in ", e),
                value -> {
                    A t = type.apply(value);
                    return write(t).flatMap(key -> ((MapCodec<E>) codec.apply(t)).encode(value, new JsonObject())
                            .map(obj -> {
                                obj.add(typeKey, key);
                                return obj;
                            }));
                });
    }

    /** A required field; a missing one fails with "No key name". */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                JsonElement e = input.get(name);
                return e == null ? DataResult.error(() -> "No key " + name) : read(e).mapError(m -> name + ": " + m);
            }

            @Override
            public DataResult<JsonObject> encode(A value, JsonObject output) {
                return put(output, name, write(value));
            }
        };
    }

    /** An optional field: absent or JSON null gives empty; an empty value is left out when encoding. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public DataResult<Optional<A>> decode(JsonObject input) {
                JsonElement e = input.get(name);
                return e == null || e.isJsonNull() ? DataResult.success(Optional.empty())
                        : read(e).<Optional<A>>map(Optional::of).mapError(m -> name + ": " + m);
            }

            @Override
            public DataResult<JsonObject> encode(Optional<A> value, JsonObject output) {
                return value.isPresent() ? put(output, name, write(value.get())) : DataResult.success(output);
            }
        };
    }

    /** An optional field with a default; a value equal to the default is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }

    static Codec<Integer> intRange(int min, int max) {
        return range(INT, min, max);
    }

    static Codec<Float> floatRange(float min, float max) {
        return range(FLOAT, min, max);
    }

    /** A JSON object; each key is decoded by keyCodec as a JSON string. Keeps the input order. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return json(e -> {
            if (!(e instanceof JsonObject object)) {
                return fail("Not a map: ", e);
            }
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String k = entry.getKey();
                DataResult<K> key = keyCodec.read(new JsonPrimitive(k));
                if (key.isError()) {
                    return DataResult.error(() -> "Key " + k + ": " + key.message());
                }
                DataResult<V> value = valueCodec.read(entry.getValue());
                if (value.isError()) {
                    return DataResult.error(() -> k + ": " + value.message());
                }
                out.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(out));
        }, map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                if (!(keyCodec.write(entry.getKey()).getOrThrow() instanceof JsonPrimitive p && p.isString())) {
                    return DataResult.error(() -> "Bad map key: " + entry.getKey());
                }
                DataResult<JsonObject> r = put(object, p.getAsString(), valueCodec.write(entry.getValue()));
                if (r.isError()) {
                    return r;
                }
            }
            return DataResult.success(object);
        });
    }

    /** Tries first, then second; fails only when both fail. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return json(e -> {
            DataResult<F> a = first.read(e);
            if (a.isSuccess()) {
                return a.map(Either::<F, S>left);
            }
            DataResult<S> b = second.read(e);
            if (b.isSuccess()) {
                return b.map(Either::<F, S>right);
            }
            return DataResult.error(() -> "Failed to parse either. First: " + a.message() + "; Second: " + b.message());
        }, v -> v.map(first::write, second::write));
    }

    private DataResult<A> read(JsonElement e) {
        return parse(JsonOps.INSTANCE, e);
    }

    private DataResult<JsonElement> write(A value) {
        return encodeStart(JsonOps.INSTANCE, value);
    }

    private static <A> Codec<A> json(Function<JsonElement, DataResult<A>> decoder,
            Function<A, ? extends DataResult<? extends JsonElement>> encoder) {
        return new Codec<>() {
            // The ops argument is ignored and the input is cast to a Gson element, unlike
            // DataFixerUpper, whose codecs work through whichever DynamicOps they are given.
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return decoder.apply(input == null ? JsonNull.INSTANCE : (JsonElement) input);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return (DataResult<T>) (DataResult<?>) encoder.apply(value);
            }
        };
    }

    private static <A> DataResult<A> fail(String what, JsonElement e) {
        return DataResult.error(() -> what + e);
    }

    @SuppressWarnings("unchecked")
    private static <X> DataResult<X> widen(DataResult<? extends X> r) {
        return (DataResult<X>) r;
    }

    private static DataResult<JsonObject> put(JsonObject out, String name, DataResult<JsonElement> value) {
        return value.mapError(m -> name + ": " + m).map(j -> {
            out.add(name, j);
            return out;
        });
    }

    private static <N extends Number & Comparable<N>> Codec<N> number(Function<Number, N> convert) {
        return json(e -> e instanceof JsonPrimitive p && p.isNumber()
                ? DataResult.success(convert.apply(p.getAsNumber())) : fail("Not a number: ", e),
                n -> DataResult.success(new JsonPrimitive(n)));
    }

    private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        return codec.validate(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }
}
