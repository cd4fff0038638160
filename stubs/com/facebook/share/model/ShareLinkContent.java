// Stand-in for the Facebook SDK's ShareLinkContent (an outside SDK, not rebuilt): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private String contentTitle;
    private String contentDescription;
    private Uri contentUrl;
    private Uri imageUrl;

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentTitle(String title) { content.contentTitle = title; return this; }
        public Builder setContentDescription(String description) { content.contentDescription = description; return this; }
        public Builder setContentUrl(Uri url) { content.contentUrl = url; return this; }
        public Builder setImageUrl(Uri url) { content.imageUrl = url; return this; }
        /**
         * Returns the builder's own object, so later setters change it; the SDK returns a new one.
         */
        public ShareLinkContent build() { return content; }
    }
}
