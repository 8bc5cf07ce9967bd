/*
 * Enables the YourSong media controller and displays it, using the controller's default timeout
 * since show is called without one.
 */
package studio.elmelin.karaokesingkaraokerecord;

final class ShowDialogRunnable implements Runnable {
    private YourSong yourSong;

    ShowDialogRunnable(YourSong yourSong) {
        this.yourSong = yourSong;
    }

    @Override
    public void run() {
        yourSong.mediaController.setEnabled(true);
        yourSong.mediaController.show();
    }
}
