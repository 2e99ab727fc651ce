package com.pgyersdk.javabean;

/**
 * Stand-in for the hosted Pgyer SDK (not served): a new version, as UpdateManagerListener's
 * getAppBeanFromString reads it from an update string.
 */
public class AppBean {
    private final String downloadURL;

    public AppBean(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
