/*
 * Turns a TextView into a countdown button. The constructor saves its current text, each tick
 * disables it and shows the whole seconds left, and onFinish re-enables it and restores the saved
 * text.
 */
package com.contacts.core.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * desc   : 验证码倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复
 */
public class VerifyCountDownTimer extends CountDownTimer {

    private final TextView view;
    private final CharSequence text;

    public VerifyCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounds up: 59001 ms gives (59001 + 999) / 1000 = 60, so the label never reads 0s while
        // time remains.
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(text);
    }
}
