package com.ym.ecpark.commons.timer.handler;

import android.os.Handler;
import android.os.Looper;

import com.ym.ecpark.commons.timer.interfaces.Action;
import com.ym.ecpark.commons.timer.interfaces.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 主线程上的定时任务。由 {@link #newBuilder()} 得到的 Builder 配置后 start：
 * <ul>
 * <li>loopExecute：先等 initialDelay（未设时为 period），之后每隔 period 执行一次 Action，直到 cancel；</li>
 * <li>delayExecute：等 initialDelay 后执行一次 Action；</li>
 * <li>countDown + takeWhile(n)：立即发出 n，之后每隔 period 发出 n-1 … 0，发出 0 后执行完成 Action。</li>
 * </ul>
 * pause 暂停后续执行，resume 从暂停处继续；cancel 后可以重新配置再 start。
 */
public class HandlerTaskTimer {

    private static final HandlerTaskTimer sInstance = new HandlerTaskTimer();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HandlerTaskTimer() {
    }

    public static HandlerTaskTimer getInstance() {
        return sInstance;
    }

    public Builder newBuilder() {
        return new Builder(mHandler);
    }

    public static class Builder {

        private static final int MODE_LOOP = 0;
        private static final int MODE_DELAY = 1;
        private static final int MODE_COUNT_DOWN = 2;

        private final Handler mHandler;
        private long mPeriodMillis = 1000;
        private long mInitialDelayMillis = -1;
        private long mTakeCount;
        private int mMode = MODE_LOOP;
        private String mTag;
        private Action mAction;
        private Consumer<Long> mConsumer;
        private Action mComplete;

        private long mRemaining;
        private boolean mRunning;
        private boolean mPaused;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                if (!mRunning || mPaused) {
                    return;
                }
                switch (mMode) {
                    case MODE_DELAY:
                        mRunning = false;
                        if (mAction != null) {
                            mAction.run();
                        }
                        break;
                    case MODE_COUNT_DOWN:
                        long value = mRemaining;
                        if (mConsumer != null) {
                            mConsumer.accept(value);
                        }
                        if (value <= 0) {
                            mRunning = false;
                            if (mComplete != null) {
                                mComplete.run();
                            }
                        } else if (mRunning) {
                            mRemaining = value - 1;
                            mHandler.postDelayed(this, mPeriodMillis);
                        }
                        break;
                    default:
                        if (mAction != null) {
                            mAction.run();
                        }
                        if (mRunning && !mPaused) {
                            mHandler.postDelayed(this, mPeriodMillis);
                        }
                        break;
                }
            }
        };

        Builder(Handler handler) {
            mHandler = handler;
        }

        public Builder period(long period, TimeUnit unit) {
            mPeriodMillis = unit.toMillis(period);
            return this;
        }

        public Builder initialDelay(long delay, TimeUnit unit) {
            mInitialDelayMillis = unit.toMillis(delay);
            return this;
        }

        public Builder takeWhile(long count) {
            mTakeCount = count;
            return this;
        }

        public Builder countDown() {
            mMode = MODE_COUNT_DOWN;
            return this;
        }

        public Builder loopExecute() {
            mMode = MODE_LOOP;
            return this;
        }

        public Builder delayExecute() {
            mMode = MODE_DELAY;
            return this;
        }

        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

        public String getTag() {
            return mTag;
        }

        public Builder accept(Action action) {
            mAction = action;
            return this;
        }

        /** 倒计时：每次发出剩余值，结束时执行 onComplete。 */
        public Builder accept(Consumer<Long> onNext, Action onComplete) {
            mConsumer = onNext;
            mComplete = onComplete;
            return this;
        }

        public Builder start() {
            cancel();
            mRunning = true;
            mPaused = false;
            if (mMode == MODE_COUNT_DOWN) {
                mRemaining = mTakeCount;
                mHandler.postDelayed(mTick, Math.max(mInitialDelayMillis, 0));
            } else {
                long delay = mInitialDelayMillis >= 0 ? mInitialDelayMillis : (mMode == MODE_DELAY ? 0 : mPeriodMillis);
                mHandler.postDelayed(mTick, delay);
            }
            return this;
        }

        public void pause() {
            if (mRunning && !mPaused) {
                mPaused = true;
                mHandler.removeCallbacks(mTick);
            }
        }

        public void resume() {
            if (mRunning && mPaused) {
                mPaused = false;
                mHandler.postDelayed(mTick, mPeriodMillis);
            }
        }

        public void cancel() {
            mRunning = false;
            mPaused = false;
            mHandler.removeCallbacks(mTick);
        }
    }
}
