// Stand-in for DataFixerUpper (com.mojang.datafixers.util): a value that is either a left or a right.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

/**
 * Only left, right, map and the Object methods exist here; DataFixerUpper's Either also offers
 * mapLeft, mapRight, ifLeft, ifRight, swap and more.
 */
public final class Either<L, R> {
    private final Optional<L> left;
    private final Optional<R> right;

    private Either(Optional<L> left, Optional<R> right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(Optional.of(value), Optional.empty());
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(Optional.empty(), Optional.of(value));
    }

    public Optional<L> left() {
        return left;
    }

    public Optional<R> right() {
        return right;
    }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return left.isPresent() ? l.apply(left.get()) : r.apply(right.get());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> other && left.equals(other.left) && right.equals(other.right);
    }

    @Override
    public int hashCode() {
        return 31 * left.hashCode() + right.hashCode();
    }

    @Override
    public String toString() {
        return left.map(l -> "Left[" + l + "]").orElseGet(() -> "Right[" + right.get() + "]");
    }
}
