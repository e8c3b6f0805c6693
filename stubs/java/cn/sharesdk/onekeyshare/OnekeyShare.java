// Stand-in for ShareSDK's OnekeyShare share sheet: show() opens no platform, it keeps the share as OnekeyShare.last.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Setters only fill public fields, which can be read from the instance show() keeps.
 */
public class OnekeyShare {
    public static OnekeyShare last;

    public String title, titleUrl, text, imagePath, url, comment, site, siteUrl;

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void show(Context context) {
        last = this;
    }
}
