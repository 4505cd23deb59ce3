/*
 * When run, moves the main activity's sliding menu back to its content by calling showContent.
 */
package pl.sybebex.qrscanner;

class ShowContentRunnable implements Runnable {

    final MainActivity mainActivity;

    ShowContentRunnable(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        mainActivity.getSlidingMenu().showContent();
    }

}
