/*
 * A plain holder for one episode's fields, filled by setters and read by getters with no checks or
 * conversion.
 */
package com.fendaren.admin.afterbuzztv.BeanCollection;

/**
 * One episode of a show as get-term-posts answers it.
 */
public class EpisodeLiseBean {
    /**
     * Every field is kept as the raw string the server sent, and any field left unset is null. The
     * duration is display text such as 21:30. The audio field holds the stream URL the audio
     * player is given. The youtube field holds whatever link or embed markup the server sends,
     * from which the video id is later cut.
     */
    String audio, post_id, post_image, post_name, short_description, youtube, duration;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
