/*
 * Captures a result fragment and a bitmap at construction and, when run, gives the bitmap to that
 * fragment through setResultBitmap, so the hand-off waits until whoever holds the runnable
 * executes it.
 */
package pl.sybebex.qrscanner;

import android.graphics.Bitmap;

import pl.sybebex.qrscanner.encode.EncodeResultFragment;

class BitmapResultRunnable implements Runnable {

    final MainActivity mainActivity;
    final EncodeResultFragment resultFragment;
    final Bitmap bitmap;

    BitmapResultRunnable(MainActivity activity, EncodeResultFragment resultFragment, Bitmap bitmap) {
        this.mainActivity = activity;
        this.resultFragment = resultFragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        resultFragment.setResultBitmap(bitmap);
    }

}
