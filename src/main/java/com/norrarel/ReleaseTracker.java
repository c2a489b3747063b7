package com.norrarel;

/**
 * Tracks whether a pooled object has been released back to its pool.
 */
public abstract class ReleaseTracker {

    /**
     * A private constructor means only the nested implementation can subclass.
     */
    private ReleaseTracker() {}

    public static ReleaseTracker create() {
        return new ReleaseTrackerImpl();
    }

    /**
     * Throws if the object has been released for pooling.
     *
     * @throws IllegalStateException
     */
    public abstract void throwIfReleased();

    abstract void setReleased(boolean released);

    private static class ReleaseTrackerImpl extends ReleaseTracker {
        /**
         * volatile, so a release on one thread is seen by throwIfReleased on another.
         */
        private volatile boolean released;

        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }
    }
}
