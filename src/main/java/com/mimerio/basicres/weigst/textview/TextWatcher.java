/*
 * Shows a live count of remaining characters in a separate TextView as the watched text changes.
 * Only afterTextChanged does work: it subtracts the current length from the configured limit, or
 * from 3000 when none is given.
 */
package com.mimerio.basicres.weigst.textview;

import android.text.Editable;
import android.widget.TextView;

public class TextWatcher implements android.text.TextWatcher {
    private TextView view;//相应变化的txtView 控件
    private int txtLenght = 0;//限定的字数

    public TextWatcher(TextView tv) {
        view = tv;
    }

    public TextWatcher(TextView tv, int txtLenght) {
        view = tv;
        this.txtLenght = txtLenght;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int num = s.length();
        // A limit of 0 or below falls back to 3000; for example, with a limit of 200 and 150
        // characters typed, the counter reads 50/200.
        if (txtLenght > 0) {
            num = txtLenght - num;
            view.setText("可输入:" + num + "/" + txtLenght + "字");
        } else {
            num = 3000 - num;
            view.setText("可输入:" + num + "/3000字");
        }


    }
}
