// Stand-in for DataFixerUpper (com.mojang.datafixers.util): a value that is either a left or a right.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/** Holds exactly one of a left value or a right value. */
public abstract class Either<L, R> {
    private final boolean isLeft;
    private final Object value;

    private Either(boolean isLeft, Object value) {
        this.isLeft = isLeft;
        this.value = value;
    }

    private static final class Impl<L, R> extends Either<L, R> {
        Impl(boolean isLeft, Object value) {
            super(isLeft, value);
        }
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Impl<>(true, value);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Impl<>(false, value);
    }

    @SuppressWarnings("unchecked")
    public Optional<L> left() {
        return isLeft ? Optional.ofNullable((L) value) : Optional.empty();
    }

    @SuppressWarnings("unchecked")
    public Optional<R> right() {
        return isLeft ? Optional.empty() : Optional.ofNullable((R) value);
    }

    @SuppressWarnings("unchecked")
    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return isLeft ? l.apply((L) value) : r.apply((R) value);
    }

    @SuppressWarnings("unchecked")
    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        if (isLeft) consumer.accept((L) value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Either<L, R> ifRight(Consumer<? super R> consumer) {
        if (!isLeft) consumer.accept((R) value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> e && e.isLeft == isLeft && Objects.equals(e.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isLeft, value);
    }

    @Override
    public String toString() {
        return (isLeft ? "Left[" : "Right[") + value + "]";
    }
}
