package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog (no Facebook service here): nothing is posted; it
 * keeps what it was last asked to show.
 * Test hook: getShownContent() gives that content (its getContentUrl() is the shared link).
 */
public class ShareDialog {

    private static ShareContent shownContent;

    public static void show(Activity activity, ShareContent shareContent) {
        shownContent = shareContent;
    }

    public static ShareContent getShownContent() {
        return shownContent;
    }
}
