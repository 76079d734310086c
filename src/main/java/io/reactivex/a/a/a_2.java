package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class a_2 {

    private static volatile Function<Callable<Scheduler>, Scheduler> a;

    private static volatile Function<Scheduler, Scheduler> b;

    /**
     * Sets the hook applied when a scheduler is initialized; {@code null} clears it.
     */
    public static void a(Function<Callable<Scheduler>, Scheduler> handler) {
        a = handler;
    }

    /**
     * Initializes the scheduler from the callable, through the init hook if one is set.
     */
    public static Scheduler a(Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Hooks are volatile and read once into a local, so a concurrent clear cannot null them
        // between the check and the call.
        Function<Callable<Scheduler>, Scheduler> f = a;
        if (f == null) {
            // With no init hook the callable is invoked directly, and the scheduler hook b is not
            // applied here.
            return b(scheduler);
        }
        return a(f, scheduler);
    }

    /**
     * Sets the hook applied to schedulers; {@code null} clears it.
     */
    public static void b(Function<Scheduler, Scheduler> handler) {
        b = handler;
    }

    /**
     * Applies the scheduler hook, if any, to the given scheduler.
     */
    public static Scheduler a(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = b;
        if (f == null) {
            return scheduler;
        }
        return a(f, scheduler);
    }

    /**
     * Removes any set handlers.
     */
    public static void a() {
        a((Function<Callable<Scheduler>, Scheduler>) null);
        b((Function<Scheduler, Scheduler>) null);
    }

    /**
     * A null from the callable is rejected. Exceptions.propagate wraps checked exceptions and
     * rethrows unchecked ones as they are.
     */
    static Scheduler b(Callable<Scheduler> scheduler) {
        try {
            Scheduler s = scheduler.call();
            if (s == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return s;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> initHandler,
            Callable<Scheduler> scheduler) {
        // Goes through the generic overload below.
        Scheduler s = (Scheduler) a((Function) initHandler, (Object) scheduler);
        // The init hook may not return null either.
        if (s == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return s;
    }

    static <T, R> R a(Function<T, R> function, T value) {
        try {
            return function.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    private a_2() {
        // Also stops instances being made through reflection.
        throw new AssertionError("No instances.");
    }
}
