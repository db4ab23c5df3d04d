/*
 * Stand-in for GSYVideoPlayer's VideoOptionModel, which no registry serves: one ijkplayer option
 * (category, name, number or text value) that GSYVideoManager hands to each new player.
 */
package com.shuyu.gsyvideoplayer.model;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoOptionModel {
    private final int category;
    private final String name;
    private final String valueString;
    private final long valueInt;
    private final boolean isString;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
        this.valueString = null;
        this.isString = false;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueInt = 0;
        this.valueString = value;
        this.isString = true;
    }

    public void applyTo(IjkMediaPlayer player) {
        if (isString) {
            player.setOption(category, name, valueString);
        } else {
            player.setOption(category, name, valueInt);
        }
    }
}
