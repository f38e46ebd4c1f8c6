// Stand-in for DataFixerUpper (com.mojang.datafixers): field-group products P1..P5 used by RecordCodecBuilder.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Groups of 1 to 5 record fields; {@code and} adds a field, {@code apply} supplies the constructor. */
public final class Products {
    private Products() {
    }

    /** Type-level "F applied to A": a {@code RecordCodecBuilder<O, A>} is an {@code App<Mu<O>, A>}. */
    public interface App<F, A> {
    }

    private abstract static class Base<F> {
        private final App<?, ?>[] fields;

        Base(App<?, ?>... fields) {
            this.fields = fields;
        }

        @SuppressWarnings("unchecked")
        <X> App<F, X> at(int i) {
            return (App<F, X>) fields[i];
        }

        @SuppressWarnings("unchecked")
        <O> App<F, O> build(RecordCodecBuilder.Instance<O> instance, Function<Object[], O> constructor) {
            return (App<F, O>) (App<?, ?>) instance.build(fields, constructor);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X> X c(Object o) {
        return (X) o;
    }

    public static final class P1<F, T1> extends Base<F> {
        public P1(App<F, T1> t1) {
            super(t1);
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<F, T1, T2>(at(0), t2);
        }

        /**
         * Here apply takes the builder's Instance, whereas DataFixerUpper's products accept any
         * Applicative for F.
         */
        public <O> App<F, O> apply(RecordCodecBuilder.Instance<O> instance, Function<? super T1, ? extends O> f) {
            return build(instance, a -> f.apply(c(a[0])));
        }
    }

    public static final class P2<F, T1, T2> extends Base<F> {
        public P2(App<F, T1> t1, App<F, T2> t2) {
            super(t1, t2);
        }

        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) {
            return new P3<F, T1, T2, T3>(at(0), at(1), t3);
        }

        public <O> App<F, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<? super T1, ? super T2, ? extends O> f) {
            return build(instance, a -> f.apply(c(a[0]), c(a[1])));
        }
    }

    public static final class P3<F, T1, T2, T3> extends Base<F> {
        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
            super(t1, t2, t3);
        }

        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) {
            return new P4<F, T1, T2, T3, T4>(at(0), at(1), at(2), t4);
        }

        public <O> App<F, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<? super T1, ? super T2, ? super T3, ? extends O> f) {
            return build(instance, a -> f.apply(c(a[0]), c(a[1]), c(a[2])));
        }
    }

    public static final class P4<F, T1, T2, T3, T4> extends Base<F> {
        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
            super(t1, t2, t3, t4);
        }

        public <T5> P5<F, T1, T2, T3, T4, T5> and(App<F, T5> t5) {
            return new P5<F, T1, T2, T3, T4, T5>(at(0), at(1), at(2), at(3), t5);
        }

        public <O> App<F, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends O> f) {
            return build(instance, a -> f.apply(c(a[0]), c(a[1]), c(a[2]), c(a[3])));
        }
    }

    public static final class P5<F, T1, T2, T3, T4, T5> extends Base<F> {
        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
            super(t1, t2, t3, t4, t5);
        }

        /**
         * P5 has no and, so at most five fields can be grouped in this stub, while
         * DataFixerUpper's products run up to P16.
         */
        public <O> App<F, O> apply(RecordCodecBuilder.Instance<O> instance, Function5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? extends O> f) {
            return build(instance, a -> f.apply(c(a[0]), c(a[1]), c(a[2]), c(a[3]), c(a[4])));
        }
    }
}
