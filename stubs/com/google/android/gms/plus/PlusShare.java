// Stand-in for the social network share builder: a plain send intent to the network's app.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder addStream(Uri stream) {
            // A second stream replaces the first; the SDK's builder then sends multiple streams.
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return this;
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
