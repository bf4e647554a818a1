/*
 * Fixed strings for a Facebook like sample: the permission to request, a page address joined from
 * a prefix and a follow id, an intent key for liking, and query suffixes for like and unlike.
 */
package com.torreza.typewhilewalk.facebook_like_sample.facebook;

public class Constants {
    public static final class Common {

        public static final String[] permissions = new String[] {
                "publish_stream"
        };

        public static final String FB_PAGE_PREFIX = "http://m.facebook.com/";
        public static final String FB_FOLLOW_ID = "123456789012345";
        public static final String INTENT_FB_LIKE = "like";

        public static final String URL = FB_PAGE_PREFIX + FB_FOLLOW_ID;

        public static final String LIKE_URL = "?fan&";
        public static final String UNLIKE_URL = "?unfan&";
    }

}
