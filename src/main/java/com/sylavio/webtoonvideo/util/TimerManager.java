/*
 * Counts down once per second on a Handler and reports each remaining count, then completion, to a
 * single listener. startTimer copies the configured count and sends the first message at once.
 * Each handled message reports the current value, decrements it and queues the next tick 1000 ms
 * later. When the count reaches zero, onCompleteTimer fires instead, and stopTimer removes the
 * queued tick, which ends the chain.
 */
package com.sylavio.webtoonvideo.util;

import android.os.Handler;
import android.os.Message;

public class TimerManager {

    private int mTimerCount;
    private int mCurrentTimerCount;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this TimerManager, so
     * callbacks run on that thread.
     */
    private TimerHandler mTimerHandler = new TimerHandler();
    private TimerListener mTimerListener;

    private final static int HANDLER_MESSAGE_TIMER = 0x91;

    private class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A count of 3 reports 3, 2 and 1 a second apart, then completes one second after the
            // last report; a count of zero or less completes at once.
            if (mCurrentTimerCount > 0) {
                if (mTimerListener != null) {
                    mTimerListener.onUpdateTimer(mCurrentTimerCount);
                }
                mCurrentTimerCount--;
                mTimerHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_TIMER, 1000);
            } else if (mTimerListener != null) {
                mTimerListener.onCompleteTimer();
            }
        }
    }

    public interface TimerListener {
        public void onUpdateTimer(int time);
        public void onCompleteTimer();
    }

    /**
     * 타이머시간 설정
     *
     * @param timerCount
     */
    public void setTimerCount(int timerCount) {
        mTimerCount = timerCount;
    }

    /**
     * 리스너 추가
     *
     * @param listener
     */
    public void addTimerListener(TimerListener listener) {
        // Replaces any earlier listener, since only one is kept.
        mTimerListener = listener;
    }

    /**
     * 타이머 시작
     */
    public void startTimer() {
        // The count is reset from mTimerCount every time, so a restart after stopTimer begins from
        // the full count.
        mCurrentTimerCount = mTimerCount;
        mTimerHandler.sendEmptyMessage(HANDLER_MESSAGE_TIMER);
    }

    /**
     * 타이머 취소
     */
    public void stopTimer() {
        mTimerHandler.removeMessages(HANDLER_MESSAGE_TIMER);
    }
}
