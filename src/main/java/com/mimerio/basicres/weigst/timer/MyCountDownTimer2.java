/*
 * Counts down a number of seconds and shows the time left as mm:ss in a TextView or a Button. Each
 * tick and the finish are also forwarded to an optional CallBack. Constructors scale seconds to
 * milliseconds by the 1000 held in minutes and tick once a second. onFinish writes content and
 * sets isGetNumber, which isGet reads and setIsGet clears.
 */
package com.mimerio.basicres.weigst.timer;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

public class MyCountDownTimer2 extends CountDownTimer {

    private TextView tv;
    private Button btn;
    boolean isGetNumber = false;
    private CallBack callBack;
    /**
     * Milliseconds per second: constructors multiply by it, and generateTime divides by it.
     */
    static final long minutes = 1000;
    static final long countDownInterval = 1000;

    String content = "00:00:00";

    public MyCountDownTimer2(long seconds, Button btn) {
        super(seconds * minutes, countDownInterval);
        this.btn = btn;

        callBack = null;
    }


    public MyCountDownTimer2(long seconds, Button btn, CallBack callBack) {
        super(seconds * minutes, countDownInterval);
        this.btn = btn;
        this.callBack = callBack;
    }


    public MyCountDownTimer2(long seconds, TextView btn) {
        super(seconds * minutes, countDownInterval);
        this.tv = btn;

        callBack = null;
    }

    public MyCountDownTimer2(long seconds, TextView btn, CallBack callBack) {
        super(seconds * minutes, countDownInterval);
        this.tv = btn;
        this.callBack = callBack;
    }


    @Override
    public void onFinish() {
        // The finish text "00:00:00" has three fields, while ticks produce two-field text from
        // generateTime.
        isGetNumber = true;
        if (tv != null) {
            tv.setText(content);
        } else if (btn != null) {
            btn.setText(content);
        }
        if (callBack != null) {
            callBack.onOver();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tv != null) {
            tv.setText(generateTime(millisUntilFinished));
        } else if (btn != null) {
            btn.setText(generateTime(millisUntilFinished));
        }
        if (callBack != null) {
            // Gets the raw milliseconds left, not the formatted text.
            callBack.onTime(millisUntilFinished);
        }
    }

    //时间转成字符串
    public String generateTime(long time) {
        // The local minutes is declared only below, so this divides by the 1000 field. For
        // example, 125000 ms gives 125 s, shown as 02:05; past an hour the minutes keep growing,
        // so 3725 s shows as 62:05. Both branches produce the same format, since 0 minutes prints
        // 00.
        int totalSeconds = (int) (time / minutes);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);
        if (minutes > 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d", 0, seconds);
        }
    }

    public interface CallBack {
        void onOver();

        void onTime(long millisUntilFinished);

    }

    public boolean isGet() {
        return isGetNumber;
    }

    public void setIsGet() {
        isGetNumber = false;
    }
}
