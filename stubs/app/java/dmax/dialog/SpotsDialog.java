// Stand-in for dmax.dialog.SpotsDialog (spots progress dialog library, not served): its Builder
// makes a plain AlertDialog showing the message.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {
	public static class Builder {
		private Context context;
		private boolean cancelable = true;
		private String message;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlertDialog build() {
			return new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable).create();
		}
	}
}
