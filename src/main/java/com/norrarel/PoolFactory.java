/*
 * Builds android.support Pools that create objects on demand and clean them on release. Every pool
 * returned wraps a SimplePool or SynchronizedPool in a ResettingPool. Acquire takes a stored
 * object or, when none is stored, makes one with the Factory, and release runs the Resetter before
 * handing the object back. Poolable objects have their ReleaseTracker flag cleared on acquire and
 * set on release, so throwIfReleased can catch use after release.
 */
package com.norrarel;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Factories for creating pools of various sizes.
 */
public final class PoolFactory {
    /**
     * One instance serves every type: reset ignores its argument, so the unchecked cast in
     * noOpResetter cannot fail at runtime.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    /**
     * A factory interface for creating new instances of a class to go in a pool.
     * @param <T> The type of the object to be pooled
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Interface for implementing custom recycling logic for a pooled object.
     * @param <T> The type of the object being pooled.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size,
                                                               Factory<T> factory) {
        // SimplePool has no locking, so this pool suits a single thread; createSynchronizedPool is
        // the locked variant.
        Pools.Pool<T> pool = new Pools.SimplePool<T>(size);
        return wrapPool(pool, factory);
    }

    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size,
                                                                     Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SynchronizedPool<T>(size);
        return wrapPool(pool, factory);
    }

    public static <T> Pools.Pool<List<T>> createListPool() {
        // At most 20 released lists are kept; a release beyond that is refused and the list is
        // left for garbage collection.
        return createSizedListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createSizedListPool(int size) {
        Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<List<T>>(size);
        return wrapPoolWithResetter(
                pool,
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Clearing on release means every list acquired from the pool starts
                        // empty, whether it is new or reused.
                        object.clear();
                    }
                });
    }

    private static <T extends Poolable> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Factory<T> factory) {
        return wrapPoolWithResetter(pool, factory, PoolFactory.<T>noOpResetter());
    }

    private static <T> Pools.Pool<T> wrapPoolWithResetter(Pools.Pool<T> pool, Factory<T> factory,
                                                   Resetter<T> resetter) {
        return new ResettingPool<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final class ResettingPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // The underlying pools return null when empty, so a fresh object is made instead of
            // waiting. The log line needs the FactoryPools tag enabled at VERBOSE.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Lists are not Poolable, so tracker updates apply only to pools from createSimplePool
            // or createSynchronizedPool.
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseTracker().setReleased(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseTracker().setReleased(true /*isReleased*/);
            }
            // The object is marked released and reset before the pool is asked to keep it, so even
            // an object the full pool refuses has been cleared.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public interface Poolable {
        ReleaseTracker getReleaseTracker();
    }
}
