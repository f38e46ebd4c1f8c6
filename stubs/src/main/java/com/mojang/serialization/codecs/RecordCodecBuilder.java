// Stand-in for DataFixerUpper (com.mojang.serialization): builds record codecs from fields with getters.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products.*;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of record O: the MapCodec for its value F plus the getter reading it from O. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** A codec for a JSON object: {@code i -> i.group(fields...).apply(i, Constructor::new)}. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    /** As {@link #create}, but as a MapCodec. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    /** Type marker for "a field of record O". */
    public static final class Mu<O> {
        private Mu() {
        }
    }

    /** Groups the fields of record O. */
    public static final class Instance<O> {
        private Instance() {
        }

        public <T1> P1<Mu<O>, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2> P2<Mu<O>, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <T1, T2, T3> P3<Mu<O>, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> P4<Mu<O>, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5> P5<Mu<O>, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1,
                RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5) {
            return new P5<>(t1, t2, t3, t4, t5);
        }

        /**
         * Used by {@code Products.Pn.apply}: the record builder whose decode reads each field (in order) then
         * calls {@code constructor}, and whose encode writes each getter's value.
         */
        public RecordCodecBuilder<O, O> build(App<?, ?>[] fields, Function<Object[], O> constructor) {
            return of(Function.identity(), new MapCodec<>() {
                @Override
                public DataResult<O> decode(JsonObject input) {
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        DataResult<Object> r = field(fields[i]).codec.decode(input);
                        if (r.isError()) {
                            return DataResult.error(r::message);
                        }
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(constructor.apply(values));
                }

                @Override
                public DataResult<JsonObject> encode(O value, JsonObject output) {
                    for (App<?, ?> field : fields) {
                        RecordCodecBuilder<O, Object> f = field(field);
                        DataResult<JsonObject> r = f.codec.encode(f.getter.apply(value), output);
                        if (r.isError()) {
                            return r;
                        }
                    }
                    return DataResult.success(output);
                }
            });
        }

        @SuppressWarnings("unchecked")
        private RecordCodecBuilder<O, Object> field(App<?, ?> field) {
            return (RecordCodecBuilder<O, Object>) field;
        }
    }
}
