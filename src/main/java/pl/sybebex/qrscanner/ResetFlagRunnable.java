package pl.sybebex.qrscanner;

/**
 * When run, sets the activity's backPressFlag field back to 0.
 */
class ResetFlagRunnable implements Runnable {

    final MainActivity mainActivity;

    ResetFlagRunnable(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        mainActivity.backPressFlag = 0;
    }

}
