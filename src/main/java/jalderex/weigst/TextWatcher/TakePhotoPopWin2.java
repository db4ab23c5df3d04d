/*
 * Reuses the answer card as it is and only reads answers from QuiLibrayTestAct's localDateMap, so
 * the activity passed in must be that screen.
 */
package jalderex.weigst.TextWatcher;

import android.app.Activity;

import jalderex.module.AllQuiData;
import jalderex.quizlibrary.QuiLibrayTestAct;

import java.util.List;
import java.util.Map;

/**
 * 本地题库练习的答题卡弹窗，与课程练习的相同，作答取自本地练习页。
 */
public class TakePhotoPopWin2 extends TakePhotoPopWin {

    public TakePhotoPopWin2(Activity activity, List<AllQuiData.DataBean> model, onListener listener, int currentItem) {
        super(activity, model, listener, currentItem);
    }

    @Override
    protected Map<String, String> getAnswers(Activity activity) {
        return ((QuiLibrayTestAct) activity).localDateMap;
    }
}
