/*
 * Holds one link to share. The URL is fixed when the link is made, and the title, description and
 * image URL are optional values set afterward.
 */
package org.robovm.pods.mobile;

/**
 * A link to share, with the title, description and image shown with it.
 */
public class ShareLink {

    /**
     * Final, so a link keeps the URL it was built with. The other three fields stay null until
     * their setters run.
     */
    private final String url;
    private String title;
    private String description;
    private String imageURL;

    public ShareLink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
