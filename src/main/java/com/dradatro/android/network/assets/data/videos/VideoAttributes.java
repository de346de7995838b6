package com.dradatro.android.network.assets.data.videos;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Plain data holder for the attribute set of a video resource. Every field is a boxed type, so any
 * of them may be null when the value was absent; callers must check before unboxing. Each URL has
 * its own expiry, so the full and short links can go stale at different times.
 */
public class VideoAttributes extends Attributes {

    /**
     * The numeric ID of the exercise this video shows.
     */
    private Integer numericExerciseId;

    /**
     * The language in which the video is shown.
     */
    private String language;

    /**
     * The topic of the video.
     */
    private String topic;

    /**
     * The resolution of the video.
     */
    private String resolution;

    /**
     * A download link for the full video. Please check fullVideoUrlValidUntil,
     * as this link is only valid for a certain time.
     */
    private String fullVideoUrl;

    /**
     * The full video download link is valid until the given date.
     */
    private Long fullVideoUrlValidUntil;

    /**
     * A download link for the short version of the video. Please check
     * shortVideoUrlValidUntil, as this link is only valid for a certain time.
     */
    private String shortVideoUrl;

    /**
     * The short video download link is valid until the given date.
     */
    private Long shortVideoUrlValidUntil;

    /**
     * The size of the full video.
     */
    private Long fullVideoSize;

    /**
     * The size of the short video.
     */
    private Long shortVideoSize;

    public Integer getNumericExerciseId() {
        return numericExerciseId;
    }

    public void setNumericExerciseId(Integer numericExerciseId) {
        this.numericExerciseId = numericExerciseId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFullVideoUrl() {
        return fullVideoUrl;
    }

    public void setFullVideoUrl(String fullVideoUrl) {
        this.fullVideoUrl = fullVideoUrl;
    }

    public String getShortVideoUrl() {
        return shortVideoUrl;
    }

    public void setShortVideoUrl(String shortVideoUrl) {
        this.shortVideoUrl = shortVideoUrl;
    }

    /**
     * Null means no expiry value was set. Treat the URL as usable only while this is in the
     * future.
     */
    public Long getFullVideoUrlValidUntil() {
        return fullVideoUrlValidUntil;
    }

    public void setFullVideoUrlValidUntil(Long fullVideoUrlValidUntil) {
        this.fullVideoUrlValidUntil = fullVideoUrlValidUntil;
    }

    /**
     * Kept apart from the full video's expiry, so a fresh full URL says nothing about the short
     * one.
     */
    public Long getShortVideoUrlValidUntil() {
        return shortVideoUrlValidUntil;
    }

    public void setShortVideoUrlValidUntil(Long shortVideoUrlValidUntil) {
        this.shortVideoUrlValidUntil = shortVideoUrlValidUntil;
    }

    /**
     * No unit is fixed here. Null means unknown, not zero.
     */
    public Long getFullVideoSize() {
        return fullVideoSize;
    }

    public void setFullVideoSize(Long fullVideoSize) {
        this.fullVideoSize = fullVideoSize;
    }

    public Long getShortVideoSize() {
        return shortVideoSize;
    }

    public void setShortVideoSize(Long shortVideoSize) {
        this.shortVideoSize = shortVideoSize;
    }

    /**
     * Prints both download URLs as they stand, so logging this object writes those links into the
     * log.
     */
    @Override
    public String toString() {
        return "VideoAttributes [numericExerciseId=" + numericExerciseId + ", language=" + language + ", topic=" + topic + ", resolution=" + resolution + ", fullVideoUrl=" + fullVideoUrl + ", fullVideoUrlValidUntil="
                + fullVideoUrlValidUntil + ", shortVideoUrl=" + shortVideoUrl + ", shortVideoUrlValidUntil=" + shortVideoUrlValidUntil + ", fullVideoSize=" + fullVideoSize + ", shortVideoSize=" + shortVideoSize + "]";
    }

}
