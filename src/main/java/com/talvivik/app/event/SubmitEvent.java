/*
 * Plain data carrier whose three public fields are set once by the constructor for the event's
 * receiver.
 */
package com.talvivik.app.event;

/**
 * Event posted when a product is tapped: its id, url and name (shown as the next page's title).
 */
public class SubmitEvent {
    public int id;
    public String url;
    public String title;
    public SubmitEvent(int id, String url, String title){
        this.id = id;
        this.url = url;
        this.title = title;
    }
}
