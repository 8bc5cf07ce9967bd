/*
 * Holds reassignable static values shared across the app: string keys, folder names that
 * AppUtils.createFolders joins under external storage, and strings passed to RequestSigner.
 * TIME_OFFSET is process-wide state that AppUtils.buildCode and SendSongTask both read and update.
 */
package studio.elmelin.utils;

public final class AppConstants {
	public static String FILE_SHARED_KEY = "file_shared";
	public static String SONG_ID_KEY = "song_id";
	public static String SONG_TITLE_KEY = "song_title";
	public static String SONG_ARTIST_KEY = "song_artist";
	public static String SONG_YOUTUBE_ID_KEY = "song_youtube_id";
	public static String FILE_NAME_KEY = "file_name";
	public static String JUST_SING_KEY = "just_sing";
	public static String FROM_DETAILS_KEY = "from_details";
	public static String FILE_PATH_KEY = "file_path";
	/**
	 * The leading and trailing slashes let it sit between the storage root and SONG_FOLDER, giving
	 * root/Karaoke_7/Song/.
	 */
	public static String APP_FOLDER = "/Karaoke_7/";
	public static String TEMP_FOLDER = APP_FOLDER + "temp/";
	public static String SONG_FOLDER = "Song/";
	public static String RINGTONE_FOLDER = "Ringtone/";

	public static String SHOW_AD_INTRO_1 = "show_ad_intr_1";
	public static String SHOW_AD_INTRO_2 = "show_ad_intr_2";
	public static String SHOW_AD_INTRO_3 = "show_ad_intr_3";
	public static String SHOW_AD_INTRO_4 = "show_ad_intr_4";
	/**
	 * Zero means the server clock offset is not yet known. Otherwise it is device millis minus
	 * server time, e.g. 1,000,500 - 1,000,000 = 500.
	 */
	public static long TIME_OFFSET = 0;
	public static String KARAOKE_SECRET = "YOUR_KARAOKE_SECRET";
	public static String APP_ID_TOKEN = "YOUR_APP_ID_TOKEN";
	public static String API_SECRET = "YOUR_API_SECRET";
	public static String APP_IDENTIFIER = "YOUR_APP_IDENTIFIER";
	public static String LENGTH_YOUTUBE_KEY = "length_youtube";
	public static String LENGTH_RECORD_KEY = "length_record";
	public static String FROM_SING_PLAY_KEY = "from_sing_play";
	public static String AD_DATA_SHOW_KEY = "ad_data_show";
}
