/*
 * Runs a countdown that writes whole seconds left into a TextView or a Button, whichever its
 * constructor received. On finish it restores the retry label and sets isGetNumber, which isGet
 * reports and setIsGet clears.
 */
package com.mimerio.basicres.weigst.timer;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {

    private TextView tv;
    private Button btn;
    /**
     * True only after onFinish; setIsGet resets it to false for the next countdown.
     */
    boolean isGetNumber = false;

    String content = "重新获取";

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.tv = btn;
    }


    @Override
    public void onFinish() {
        isGetNumber = true;
        if (tv != null) {
            tv.setText(content);
        } else if (btn != null) {
            btn.setText(content);
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tv != null) {
            // Integer division drops the remainder, so 59500 ms shows as 59 seconds.
            tv.setText("倒计时" + millisUntilFinished / 1000 + "秒");
        } else if (btn != null) {
            btn.setText("倒计时" + millisUntilFinished / 1000 + "秒");
        }

    }

    public boolean isGet() {
        return isGetNumber;
    }

    public void setIsGet() {
        isGetNumber = false;
    }
}
