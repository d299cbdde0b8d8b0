/*
 * Returns exactly the exception passed to the constructor; the field is final, so it never
 * changes.
 */
package com.norvevik.lawyer.data.exception;

/**
 * {@link ErrorBundle} 的默认实现。
 */
public class DefaultErrorBundle implements ErrorBundle {
    private final Exception exception;

    public DefaultErrorBundle(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
