/*
 * A single shared continuation whose context is the empty coroutine context and whose resumeWith
 * discards every result it receives.
 */
package app.coroutine;

import coroutines.Continuation;
import coroutines.CoroutineContext;

import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    public static final EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        // The result is ignored.
    }
}
