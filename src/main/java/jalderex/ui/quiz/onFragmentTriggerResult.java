/*
 * Callback that hands an activity result and a message to a fragment.
 */
package jalderex.ui.quiz;

import android.content.Intent;

public interface onFragmentTriggerResult {
    void  onFragmentTriggerResult(int requestCode , int resultCode , Intent data,String Msg);
}
