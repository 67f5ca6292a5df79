/*
 * Empty holder types for home-screen data; neither declares any fields.
 */
package com.talvivik.app.bean;

/**
 * The home screen's data; MenuEntity is one entry of its menu.
 */
public class HomeMainEntity {
    public static class MenuEntity {
    }
}
