/*
 * Dialog item handler that opens RePlay for the recording picked from a list, passing the song's
 * id, artist, title and YouTube link plus the chosen file name as extras.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.DialogInterface;
import android.content.Intent;

import studio.elmelin.utils.AppConstants;

final class ReplayClickListener implements DialogInterface.OnClickListener {
    private SingDetails singDetails;

    ReplayClickListener(SingDetails singDetails) {
        this.singDetails = singDetails;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setClass(singDetails,RePlay.class);
        intent.putExtra(AppConstants.SONG_ID_KEY,singDetails.song.getSongId());
        intent.putExtra(AppConstants.SONG_ARTIST_KEY,singDetails.song.getArtist());
        intent.putExtra(AppConstants.SONG_TITLE_KEY,singDetails.song.getTitle());
        intent.putExtra(AppConstants.SONG_YOUTUBE_ID_KEY,singDetails.song.getLinkYoutube());
        // The clicked index i picks from singDetails.recordings, so the dialog's items must be
        // listed in the same order as that array.
        intent.putExtra(AppConstants.FILE_NAME_KEY,singDetails.recordings[i].getName());
        singDetails.startActivity(intent);
    }
}
