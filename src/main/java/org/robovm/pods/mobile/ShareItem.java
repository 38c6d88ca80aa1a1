package org.robovm.pods.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * What to share: a message and any number of links.
 */
public class ShareItem {

    private String message;
    private final List<ShareLink> links = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public List<ShareLink> getLinks() {
        return links;
    }

    public void addLink(ShareLink link) {
        links.add(link);
    }
}
