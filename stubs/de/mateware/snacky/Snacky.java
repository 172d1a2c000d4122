// Stand-in for the Snacky library, which no registry here serves: builds a design-library
// Snackbar on the activity's content view, green for success and red for an error.
package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;

public class Snacky {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CharSequence text = "";

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Snackbar success() {
            return make(Color.rgb(0x2E, 0x7D, 0x32));
        }

        public Snackbar error() {
            return make(Color.rgb(0xC6, 0x28, 0x28));
        }

        /**
         * Only the background colour is set here, while Snacky's success and error styles also add
         * an icon.
         */
        private Snackbar make(int backgroundColour) {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(backgroundColour);
            return snackbar;
        }
    }
}
