// Stand-in for DataFixerUpper (com.mojang.serialization): the outcome of a decode or encode, a value or an error.
package com.mojang.serialization;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** Either a successful value or an error message (computed lazily). */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, Objects.requireNonNull(message));
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    /** The error text, or null on success. */
    public String message() {
        return message == null ? null : message.get();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return isSuccess() ? success(f.apply(value)) : error(message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return isSuccess() ? f.apply(value) : error(message);
    }

    /** Rewrites the error text (e.g. to prefix a field name); a success is returned unchanged. */
    public DataResult<R> mapError(UnaryOperator<String> f) {
        return isSuccess() ? this : error(() -> f.apply(message.get()));
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (isError()) {
            throw exceptionSupplier.apply(message());
        }
        return value;
    }

    /** The value, or an IllegalStateException carrying the error text. */
    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message() + "']";
    }
}
