package com.ys.soul.model;

/** A request's outcome: the parsed body, or the exception that stopped it. */
public class Response<T> {

    private final T body;
    private final Exception exception;

    public Response(T body, Exception exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Exception getException() {
        return exception;
    }
}
