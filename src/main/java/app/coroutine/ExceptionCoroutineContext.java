/*
 * A coroutine context that wraps another and forwards plus, get, minusKey and fold to it
 * unchanged. The stored cause is read by none of these methods, so every answer equals the
 * delegate's.
 */
package app.coroutine;

import coroutines.ContextElement;
import coroutines.ContextKey;
import coroutines.CoroutineContext;

import functions.BinaryFunction;

public final class ExceptionCoroutineContext implements CoroutineContext {

    public final Throwable cause;
    public final CoroutineContext delegate;

    public ExceptionCoroutineContext(CoroutineContext delegate, Throwable cause) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Returns the delegate's result, so the combined context no longer carries cause.
        return delegate.plus(context);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return delegate.minusKey(key);
    }

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        return delegate.fold(initial, operation);
    }

}
