/*
 * Shows a pick-list dialog of offer zones and reports the chosen zone to a delegate. The labels
 * are built on the calling thread, and the dialog is built and shown on the UI thread.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Native offer wall: a list of zones to pick from.
 */
public class Offers {

	/**
	 * One row of the list: the label shown, the zone reported when the row is picked, and a detail
	 * added to the label when it is not empty.
	 */
	public static class ChoiceEntry {
		final String label;
		final String zone;
		final String detail;

		public ChoiceEntry(String label, String zone, String detail) {
			this.label = label;
			this.zone = zone;
			this.detail = detail;
		}
	}

	public interface OfferWallDelegate {
		void zoneSelected(String zone);
	}

	/**
	 * Shows the entries under the message on the UI thread. A pick hands its zone to the delegate;
	 * the cancel button hands nothing.
	 */
	public static void showNativeOfferWall(final Activity activity, final String message, final String cancelLabel, final ChoiceEntry[] entries, final OfferWallDelegate delegate) {
		final String[] labels = new String[entries.length];
		for (int x = 0; x < entries.length; x++) {
			// For example, label "Gems" with detail "50 free" shows as "Gems - 50 free", while an
			// empty detail shows just "Gems"; a null detail throws here.
			labels[x] = entries[x].detail.length() > 0 ? entries[x].label + " - " + entries[x].detail : entries[x].label;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(message)
						.setItems(labels, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the index of the tapped row, and it matches entries
								// because the labels were built in the same order.
								delegate.zoneSelected(entries[which].zone);
							}
						})
						.setNegativeButton(cancelLabel, null)
						.create().show();
			}
		});
	}
}
