/*
 * Shared payload of several account calls, read through getters only; MainActivity reads ab,
 * LoginActivity the token, DCProductDetailsActivity the url.
 */
package com.talvivik.app.bean;

/**
 * The data of the account calls: the ab flag, the user's status, the city check, a product's url
 * and the token that login returns.
 */
public class LoginBean {
    private int ab;
    private int status;
    private boolean checkCurrentCityRes;
    private String url;
    private String token;

    public int getAb() {
        return ab;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCheckCurrentCityRes() {
        return checkCurrentCityRes;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
