// Stand-in for com.google.android.gms.plus.PlusShare: the real client talks to the Google Play
// services app, which this host lacks. The builder makes the share intent aimed at the Google+
// app; starting it throws ActivityNotFoundException where that app is not installed.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;

public final class PlusShare {

    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    private PlusShare() {
    }

    public static class Builder {

        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Context context) {
            intent.setPackage(GOOGLE_PLUS_PACKAGE);
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
