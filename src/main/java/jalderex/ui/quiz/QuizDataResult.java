/*
 * Callback that hands a refreshed list of media items for display.
 */
package jalderex.ui.quiz;

import jalderex.module.MediaData;

import java.util.ArrayList;

public interface QuizDataResult {
    void ResferAdapter(ArrayList<MediaData> mDataList);
}
