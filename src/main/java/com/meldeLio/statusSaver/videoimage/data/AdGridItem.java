/*
 * Holds one promoted-app tile: a drawable resource id for its picture, a display name, and a store
 * package id that dummyApps appends to a store details URI when the tile is tapped.
 */
package com.meldeLio.statusSaver.videoimage.data;

public class AdGridItem {
    private int imageResId;
    private String adName;
    private String adLink;

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public AdGridItem(int imageResId, String adName,String adLink) {
        this.imageResId = imageResId;
        this.adName = adName;
        this.adLink = adLink;
    }
}
