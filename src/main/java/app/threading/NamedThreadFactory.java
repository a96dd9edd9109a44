/*
 * Decorates threads built by a delegate factory. Each new thread can be given a formatted name
 * from the counter and a daemon setting. Everything else comes from the delegate.
 */
package app.threading;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A {@link ThreadFactory} that wraps another factory.
 *
 * <p>This allows optional configuration of thread names (including thread number) and of the daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {

  public final ThreadFactory delegateFactory;
  public final String namePattern;
  public final AtomicLong threadCounter;
  /**
   * Null leaves the delegate's daemon setting untouched; the value is unboxed only when non-null.
   */
  public final Boolean daemon;

  public NamedThreadFactory(
      ThreadFactory delegateFactory,
      String namePattern,
      AtomicLong threadCounter,
      Boolean daemon) {
    this.delegateFactory = delegateFactory;
    this.namePattern = namePattern;
    this.threadCounter = threadCounter;
    this.daemon = daemon;
  }

  @Override
  public Thread newThread(Runnable target) {
    Thread thread = delegateFactory.newThread(target);
    Objects.requireNonNull(thread);

    if (namePattern != null) {
      long id = threadCounter.getAndIncrement();
      // The pattern receives the counter as a long argument. For example, "worker-%d" with the
      // counter at 3 names this thread worker-3 and leaves the counter at 4. Locale.ROOT keeps the
      // digits locale-independent.
      thread.setName(String.format(Locale.ROOT, namePattern, id));
    }

    if (daemon != null) {
      thread.setDaemon(daemon);
    }

    return thread;
  }
}
