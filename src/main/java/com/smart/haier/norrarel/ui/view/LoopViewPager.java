/*
 * A ViewPager that can present a real adapter as an endless loop and can advance pages by itself
 * on a timer. In loop mode the real adapter is wrapped in LoopPagerAdapter, which puts a copy of
 * the last real page before the first and a copy of the first after the last. An internal
 * page-change listener reports real positions to the single caller listener. Once scrolling stops
 * on either copy, it jumps without animation to the matching real page. The nested Timer schedules
 * ticks on a one-thread executor and hands each to a Handler that steps the current item, while
 * attach, detach and visibility changes stop the timer or restart it when the auto-scroll flag is
 * set.
 */
package com.smart.haier.norrarel.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 循环viewpager，可选自动左右滑动
 */

public class LoopViewPager extends ViewPager {


    /**
     * RIGHT steps the current item down by one on each tick, and LEFT steps it up by one.
     */
    public static final int DIRECTION_TO_RIGHT = 1;
    public static final int DIRECTION_TO_LEFT = 2;

    @IntDef({DIRECTION_TO_RIGHT, DIRECTION_TO_LEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {

    }

    /**
     * 自动滑动方向
     */
    private @Direction
    int mAutoScrollDirection = DIRECTION_TO_LEFT;

    /**
     * Created lazily by the private startTimer methods, and only once a loop adapter with more
     * than one real page is set.
     */
    private Timer mTimer;
    /**
     * Holds whatever was passed to the super adapter: the LoopPagerAdapter wrapper in loop mode,
     * otherwise the caller's adapter.
     */
    private PagerAdapter mPagerAdapter;
    /**
     * 自定义滚动器
     */
    private ViewPagerScroller mViewPagerScroller;

    public LoopViewPager(Context context) {
        super(context);
        init(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Runs the auto-scroll ticks. It reaches the pager only through a weak reference and stops
     * itself once the pager has been collected or has no adapter.
     */
    private static class Timer {

        /**
         * Built with no Looper, so this Handler uses the looper of the thread that creates the
         * Timer. Page changes therefore run there rather than on the executor thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                LoopViewPager viewPager = mWeakReference.get();
                if (viewPager != null) {
                    if (viewPager.mPagerAdapter != null) {
                        int currentItem = viewPager.getCurrentItem();
                        // Wraps at both ends of the wrapper's range. Example with 3 real pages
                        // (count 5): moving right from item 0 goes to item 4, and moving left from
                        // item 4 goes to item 0.
                        if (viewPager.mAutoScrollDirection == DIRECTION_TO_RIGHT) {
                            currentItem--;
                            if (currentItem < 0) {
                                currentItem = viewPager.mPagerAdapter.getCount() - 1;
                            }
                        } else {
                            currentItem++;
                            if (currentItem > viewPager.mPagerAdapter.getCount() - 1) {
                                currentItem = 0;
                            }
                        }
                        // Animated with the duration set in ViewPagerScroller. If it lands on an
                        // end copy, the idle handler in addOnPageChangeListener then corrects the
                        // position.
                        viewPager.setCurrentItem(currentItem, true);
                    } else {
                        stopTimer();
                    }
                } else {
                    stopTimer();
                }


            }
        };
        /**
         * One executor per run of the Timer; a restart replaces the future instead of adding
         * another, and makes a new executor once stopTimer has shut the old one down.
         */
        private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        private ScheduledFuture<?> future;
        private Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                // Only posts a message, so all view work stays off the executor thread.
                handler.sendEmptyMessage(0);
            }
        };

        /**
         * 首次滑动延迟时间
         */
        private long mInitialDelayMilliSeconds = 4000;

        /**
         * 自动滑动间隔时长
         */
        private long mIntervalMilliSeconds = 4000;

        private WeakReference<LoopViewPager> mWeakReference;

        public Timer(LoopViewPager viewPager) {
            this.mWeakReference = new WeakReference<>(viewPager);
        }

        void startTimer() {
            startTimer(mInitialDelayMilliSeconds, mIntervalMilliSeconds);
        }

        /**
         * Any earlier run is cancelled without interrupting it, so repeated calls keep a single
         * periodic task. Both arguments are stored into the fields as the call is made, so a later
         * no-argument start reuses them. An interval of 0 or less makes scheduleAtFixedRate throw
         * IllegalArgumentException, which is caught and printed; no task is then scheduled, though
         * the values are already stored.
         */
        void startTimer(long initialDelayMilliSeconds, long intervalMilliSeconds) {
            try {
                if (future != null) {
                    future.cancel(false);
                }
                if (executor.isShutdown()) {
                    executor = Executors.newScheduledThreadPool(1);
                }

                future = executor.scheduleAtFixedRate(taskRunnable, mInitialDelayMilliSeconds = initialDelayMilliSeconds, mIntervalMilliSeconds = intervalMilliSeconds, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Cancels with interruption and shuts the executor down, so the next startTimer builds a
         * new executor.
         */
        void stopTimer() {
            try {
                if (future != null) {
                    future.cancel(true);
                }
                // Ends the executor's thread too.
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing unless a LoopPagerAdapter with at least two real pages is set, so single-page
     * and non-loop pagers never tick.
     */
    private void startTimer(long timerInitialDelayMilliSeconds, long timerIntervalMilliSeconds) {
        if (mPagerAdapter instanceof LoopPagerAdapter && ((LoopPagerAdapter) mPagerAdapter).realAdapter.getCount() > 1) {
            if (mTimer == null) {
                mTimer = new Timer(this);
            }
            mTimer.startTimer(timerInitialDelayMilliSeconds, timerIntervalMilliSeconds);
        }
    }

    private void startTimer() {
        if (mPagerAdapter instanceof LoopPagerAdapter && ((LoopPagerAdapter) mPagerAdapter).realAdapter.getCount() > 1) {
            if (mTimer == null) {
                mTimer = new Timer(this);
            }
            mTimer.startTimer();
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.stopTimer();
        }
    }

    /**
     * 是否开启自动滑动
     */
    private boolean mIsStartTimerAutoScroll;

    /**
     * 开启定时器自动滑动
     */
    public void startTimerAutoScroll(long timerInitialDelayMilliSeconds, long timerIntervalMilliSeconds) {
        // The flag is set before the guard in startTimer, so if no timer can start yet, attaching
        // or becoming visible later will try again.
        mIsStartTimerAutoScroll = true;
        startTimer(timerInitialDelayMilliSeconds, timerIntervalMilliSeconds);
    }

    /**
     * 开启定时器自动滑动
     */
    public void startTimerAutoScroll() {
        mIsStartTimerAutoScroll = true;
        startTimer();
    }

    /**
     * 停止定时器自动滑动
     */
    public void stopTimerAutoScroll() {
        // Clearing the flag keeps attach and visibility changes from starting the timer again.
        mIsStartTimerAutoScroll = false;
        stopTimer();
    }

    private void init(Context context) {
        // Installs the internal listener through super, because the overridden
        // addOnPageChangeListener only stores the caller's listener.
        addOnPageChangeListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts with the no-argument form. It uses the delays last stored in the Timer, or 4000
        // ms for both on a new Timer.
        if (mIsStartTimerAutoScroll) {
            startTimerAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking but keeps the flag, so reattaching resumes auto-scroll.
        stopTimer();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes. Any state other than VISIBLE stops
        // the timer without clearing the flag.
        if (visibility == VISIBLE) {
            if (mIsStartTimerAutoScroll) {
                startTimerAutoScroll();
            }
        } else {
            stopTimer();
        }
    }

    /**
     * 设置切换滑动时间
     */
    public void setScrollDuration(int duration) {
        // The custom scroller is installed once, on first use, and afterwards only its duration
        // changes.
        if (mViewPagerScroller == null) {
            initViewPagerScroll();
        }
        mViewPagerScroller.setScrollDuration(duration);
    }

    /**
     * 初始化ViewPager的Scrolle
     */
    private void initViewPagerScroll() {
        try {
            // Reaches ViewPager's private scroller and interpolator fields by reflection. Any
            // failure is logged, and the field is left as it was.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Reuses ViewPager's own interpolator, so only the animation duration differs from the
            // stock behaviour.
            mViewPagerScroller = new ViewPagerScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, mViewPagerScroller);
        } catch (Exception e) {
            Log.e("MyPager", e.getMessage());
        }
    }

    /**
     * ViewPager真实滑动的监听
     */
    private OnPageChangeListener mOnPageChangeListener;

    private void addOnPageChangeListener() {
        super.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    // Positions are translated to real ones only in loop mode. Offsets and pixels
                    // pass through unchanged.
                    if (mPagerAdapter instanceof LoopPagerAdapter) {
                        LoopPagerAdapter loopPagerAdapter = ((LoopPagerAdapter) mPagerAdapter);
                        mOnPageChangeListener.onPageScrolled(loopPagerAdapter.toRealPosition(position), positionOffset, positionOffsetPixels);
                    } else {
                        mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    if (mPagerAdapter instanceof LoopPagerAdapter) {
                        LoopPagerAdapter loopPagerAdapter = ((LoopPagerAdapter) mPagerAdapter);
                        mOnPageChangeListener.onPageSelected(loopPagerAdapter.toRealPosition(position));
                    } else {
                        mOnPageChangeListener.onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    // The caller sees the state change before any loop jump below.
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }

                if (mPagerAdapter instanceof LoopPagerAdapter) {
                    LoopPagerAdapter loopPagerAdapter = (LoopPagerAdapter) mPagerAdapter;
                    // Once scrolling settles on an end copy, the pager jumps to the real page with
                    // the same content. Example with 3 real pages (count 5): item 4 jumps to 1 and
                    // item 0 jumps to 3. With a single real page, item 0 is both ends and stays at
                    // 0.
                    if (state == SCROLL_STATE_IDLE) {
                        int currentItem = getCurrentItem();
                        if (currentItem == loopPagerAdapter.getCount() - 1) {
                            setCurrentItem(loopPagerAdapter.getRealFirstPosition(), false);
                        } else if (currentItem == 0) {
                            setCurrentItem(loopPagerAdapter.getRealLastPosition(), false);
                        }
                    }
                }
            }
        });
    }

    /**
     * In loop mode the start item depends on the direction: the real last page for RIGHT, the real
     * first page for LEFT. The scroll duration is forced to 1000 ms, and the timer starts only
     * when asked. Without looping, the direction, the flag and the delays are ignored.
     */
    public void setAdapter(PagerAdapter adapter, boolean isLoop, boolean isStartTimerAutoScroll, @Direction int autoScrollDirection, long timerInitialDelayMilliSeconds, long timerIntervalMilliSeconds) {
        if (isLoop) {
            mPagerAdapter = new LoopPagerAdapter(adapter);
            // Goes through the overridden setAdapter, which stores the same wrapper in
            // mPagerAdapter again.
            setAdapter(mPagerAdapter);
            mAutoScrollDirection = autoScrollDirection;
            LoopPagerAdapter loopPagerAdapter = (LoopPagerAdapter) mPagerAdapter;
            if (mAutoScrollDirection == DIRECTION_TO_RIGHT) {
                setCurrentItem(loopPagerAdapter.getRealLastPosition(), false);
            } else {
                setCurrentItem(loopPagerAdapter.getRealFirstPosition(), false);
            }
            setScrollDuration(1000);

            mIsStartTimerAutoScroll = isStartTimerAutoScroll;
            if (mIsStartTimerAutoScroll) {
                startTimer(timerInitialDelayMilliSeconds, timerIntervalMilliSeconds);
            }
        } else {
            mPagerAdapter = adapter;
            setAdapter(mPagerAdapter);
        }
    }

    public void setAdapter(PagerAdapter adapter, boolean isLoop) {
        // The zero delays are not used here because auto-scroll is off. A later
        // startTimerAutoScroll() on a new Timer falls back to 4000 ms.
        setAdapter(adapter, isLoop, false, DIRECTION_TO_LEFT, 0, 0);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Only clearing an existing adapter stops auto-scroll and clears its flag. Swapping one
        // adapter for another leaves a running timer as it is.
        if (mPagerAdapter != null && adapter == null) {
            stopTimerAutoScroll();
        }
        mPagerAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get their own adapter, unwrapped in loop mode, so any counts and positions they
        // read from it are real ones.
        return mPagerAdapter == null ? null : mPagerAdapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) mPagerAdapter).realAdapter : mPagerAdapter;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Only one caller listener is kept, and each call replaces the previous one. The kept
        // listener receives its events from the internal listener.
        mOnPageChangeListener = listener;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Replaces ViewPager's scroller so that every scroll takes mScrollDuration milliseconds,
     * whatever duration it requests.
     */
    private class ViewPagerScroller extends Scroller {

        private int mScrollDuration = 1000;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setScrollDuration(int scrollDuration) {
            mScrollDuration = scrollDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }


    /**
     * Presents n real pages as n + 2 when n is at least 2. Each position is translated with
     * toRealPosition before a call is passed to the real adapter.
     */
    private class LoopPagerAdapter extends PagerAdapter {
        PagerAdapter realAdapter;

        public LoopPagerAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
        }

        public PagerAdapter getRealAdapter() {
            return realAdapter;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toRealPosition(position), object);
        }

        /**
         * Example with 3 real pages (count 5): 0 maps to 2, 1 to 0, 2 to 1, 3 to 2 and 4 to 0. A
         * count of 1 maps every position to 0.
         */
        public int toRealPosition(int position) {
            if (getCount() == 1 || position == getCount() - 1) {
                return 0;
            } else if (position == 0) {
                return getCount() - 3;
            } else {
                return position - 1;
            }
        }

        /**
         * Wrapper position of the first real page. It is 0 when no copies are added.
         */
        public int getRealFirstPosition() {
            if (getCount() <= 1) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Wrapper position of the last real page, which is count - 2. Example: with 3 real pages
         * it is 3.
         */
        public int getRealLastPosition() {
            if (getCount() <= 1) {
                return 0;
            } else {
                return getCount() - 2;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }

        @Override
        public int getCount() {
            int count;
            // No copies are added for 0 or 1 real pages, so a single page cannot loop.
            if (realAdapter == null || realAdapter.getCount() == 0) {
                count = 0;
            } else if (realAdapter.getCount() == 1) {
                count = 1;
            } else {
                count = getRealAdapter().getCount() + 2;
            }
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return realAdapter.getPageTitle(toRealPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return realAdapter.getPageWidth(toRealPosition(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return realAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects come from the real adapter, so matching them needs no translation.
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            realAdapter.restoreState(bundle, classLoader);
        }

        @Override
        public Parcelable saveState() {
            return realAdapter.saveState();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            realAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the real adapter, so its own notifyDataSetChanged
            // reaches them directly.
            realAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            realAdapter.notifyDataSetChanged();
        }
    }
}
