/*
 * Holds two replaceable hooks around the main-thread scheduler. One applies while the scheduler is
 * first built from a callable, the other each time the scheduler is asked for. Both sit in
 * volatile static fields and take effect on the next call, and reset clears both. Any failure
 * inside a hook or the callable comes out unchecked through Exceptions.propagate, and a null
 * scheduler is refused on entry and as the result of the init path.
 */
package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class RxAndroidPlugins {

    /**
     * Gets the callable itself, not the scheduler, so a hook decides whether the default scheduler
     * is built at all.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> onInitMainThreadHandler;

    private static volatile Function<Scheduler, Scheduler> onMainThreadHandler;

    /**
     * Sets the hook applied when a scheduler is initialized; {@code null} clears it.
     */
    public static void setInitMainThreadSchedulerHandler(Function<Callable<Scheduler>, Scheduler> handler) {
        onInitMainThreadHandler = handler;
    }

    /**
     * Initializes the scheduler from the callable, through the init hook if one is set.
     */
    public static Scheduler initMainThreadScheduler(Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Hooks are volatile and read once into a local, so a concurrent clear cannot null them
        // between the check and the call.
        Function<Callable<Scheduler>, Scheduler> f = onInitMainThreadHandler;
        if (f == null) {
            // With no init hook the callable is invoked directly, and the scheduler hook is not
            // applied here.
            return callRequireNonNull(scheduler);
        }
        return applyRequireNonNull(f, scheduler);
    }

    /**
     * Sets the hook applied to schedulers; {@code null} clears it.
     */
    public static void setMainThreadSchedulerHandler(Function<Scheduler, Scheduler> handler) {
        onMainThreadHandler = handler;
    }

    /**
     * Applies the scheduler hook, if any, to the given scheduler.
     */
    public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = onMainThreadHandler;
        if (f == null) {
            return scheduler;
        }
        return apply(f, scheduler);
    }

    /**
     * Removes any set handlers.
     */
    public static void reset() {
        // After this the init path calls the callable directly and the other path returns its
        // argument.
        setInitMainThreadSchedulerHandler(null);
        setMainThreadSchedulerHandler(null);
    }

    /**
     * A null from the callable is rejected. Exceptions.propagate wraps checked exceptions and
     * rethrows unchecked ones as they are.
     */
    static Scheduler callRequireNonNull(Callable<Scheduler> scheduler) {
        try {
            Scheduler s = scheduler.call();
            if (s == null) {
                // Thrown inside the try, so it passes through propagate unchanged as the same
                // NullPointerException.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * The callable is handed to the hook uncalled; only the hook's result is checked.
     */
    static Scheduler applyRequireNonNull(Function<Callable<Scheduler>, Scheduler> initHandler,
            Callable<Scheduler> scheduler) {
        Scheduler s = apply(initHandler, scheduler);
        // The init hook may not return null either.
        if (s == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return s;
    }

    /**
     * Lets the public methods declare no checked exceptions, even though a hook's Function.apply
     * may throw any.
     */
    static <T, R> R apply(Function<T, R> function, T value) {
        try {
            return function.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    private RxAndroidPlugins() {
        // Also stops instances being made through reflection.
        throw new AssertionError("No instances.");
    }
}
