// Small replacement for the SpotsDialog library, which no registry serves: a plain loading
// AlertDialog that shows the message set on it and can't be cancelled by the user.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context).setCancelable(false).create();
        }
    }
}
