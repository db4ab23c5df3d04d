/*
 * Mutable holder for one audio clip in a question stem. play starts false and changes only through
 * setPlay.
 */
package jalderex.module;

/**
 * 题干里的一段音频：名称、地址，以及是否正在播放。
 */
public class PlayAudioData {
    private String name;
    private String path;
    private boolean play;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
