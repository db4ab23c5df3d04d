/*
 * Stand-in for GSYVideoPlayer's VideoOptionModel, which no registry serves: one ijkplayer option
 * (category, name, number or text value). The ijkplayer stand-in has nothing for options to set, so
 * none is kept.
 */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    public VideoOptionModel(int category, String name, int value) {
    }

    public VideoOptionModel(int category, String name, String value) {
    }
}
