/*
 * Event object carrying one public int value supplied to its constructor.
 */
package com.talvivik.app.event;

public class MainEvent {
    public int num;
    public MainEvent(int num){
        this.num = num;
    }
}
