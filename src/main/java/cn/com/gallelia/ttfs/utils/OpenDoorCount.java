package cn.com.gallelia.ttfs.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The door dialog's countdown: shows in the label what the car is doing and the seconds left,
 * e.g. 正在开门（6s）. Type 0 opens the door, 1 locks it, 2 finds the car.
 */
public class OpenDoorCount extends CountDownTimer {
    private TextView mTextView;
    private String mAction;

    public OpenDoorCount(long millisInFuture, long countDownInterval, TextView textView, int type) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        if (type == 0) {
            mAction = "正在开门";
        } else if (type == 1) {
            mAction = "正在锁门";
        } else {
            mAction = "正在寻车";
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so the first tick shows the full 6 seconds.
        mTextView.setText(mAction + "（" + (millisUntilFinished + 999) / 1000 + "s）");
    }

    /** The dialog stays until the command's answer dismisses it; the label asks to wait. */
    @Override
    public void onFinish() {
        mTextView.setText(mAction + "，请稍候…");
    }
}
