/*
 * On confirmation, wipes the stored history, turns off the fragment's options menu, restores the
 * default action bar, rebuilds the now-empty list and closes the dialog.
 */
package pl.sybebex.qrscanner.encode;

import android.content.DialogInterface;

/**
 * Clears the scan history once the user confirms.
 */
final class ClearHistoryListener implements DialogInterface.OnClickListener {


  final HistoryFragment frg;

  ClearHistoryListener(HistoryFragment frg ) {
    this.frg = frg;
  }


  public void onClick(DialogInterface dialog, int which) {
    frg.history.clearHistory();
    frg.setHasOptionsMenu(false);
    frg.activity.setupActionBar();
    frg.reloadHistory();
    dialog.dismiss();

  }

}
