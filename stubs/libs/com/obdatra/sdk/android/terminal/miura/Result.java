// Stand-in for the card terminal vendor SDK (no registry serves it): the outcome of a terminal
// command, a value or an error.
package com.obdatra.sdk.android.terminal.miura;

public abstract class Result<S, E> {

    public boolean isSuccess() {
        return this instanceof Success;
    }

    public boolean isError() {
        return this instanceof Error;
    }

    public Success<S, E> asSuccess() {
        return (Success<S, E>) this;
    }

    public Error<S, E> asError() {
        return (Error<S, E>) this;
    }

    public static final class Success<S, E> extends Result<S, E> {
        private final S value;

        public Success(S value) {
            this.value = value;
        }

        public S getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Success(" + value + ")";
        }
    }

    public static final class Error<S, E> extends Result<S, E> {
        private final E error;

        public Error(E error) {
            this.error = error;
        }

        public E getError() {
            return error;
        }

        @Override
        public String toString() {
            return "Error(" + error + ")";
        }
    }
}
