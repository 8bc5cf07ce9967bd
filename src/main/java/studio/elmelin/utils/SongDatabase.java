/*
 * Wraps the app's SQLite database: the bundled Songs catalogue and three user lists (record,
 * favorite, recent) that share one column layout. The constructor sets the static databasePath
 * that DatabaseHelper reads, opens the database, and forces the Songs refresh when the stored
 * version is not 2. Reads map each row through readSong. Writes print any exception and return
 * normally.
 */
package studio.elmelin.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import studio.elmelin.model.Song;

public final class SongDatabase {
	/**
	 * Set by each constructor and read by DatabaseHelper. It ends in a slash so the file name can
	 * be appended.
	 */
	static String databasePath = "";
	public static String DATABASE_NAME = "karaoke";
	public static String ASSET_DATABASE_NAME = "studio.elmelin.karaokesingkaraokerecord.db";
	private DatabaseHelper dbHelper;
	public SQLiteDatabase database;

	// Constructor
	public SongDatabase(Context context) {
		// Must run before the helper opens the database, since getWritableDatabase builds the file
		// path from it.
		databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		dbHelper = new DatabaseHelper(this, context);
		this.database = dbHelper.getWritableDatabase();
		// Any stored version other than 2 calls onUpgrade directly, which refreshes the songs
		// from the asset file and sets version 2.
		if (this.database.getVersion() != 2) {
			this.dbHelper.onUpgrade(this.database,
					this.database.getVersion(), 2);
		}
	}

	// ---closes the database---
	public final synchronized void close() {
		if (database != null)
			database.close();
		if (dbHelper != null)
			dbHelper.close();
	}

	/**
	 * Maps one cursor row. If a column is missing, the read throws and is caught, so the song
	 * keeps only the fields set before it. One LinkYoutube value feeds the link and the video,
	 * thumbnail and frame URLs.
	 */
	private static Song readSong(Cursor cursor) {
		Song song = new Song();
		try {
			song.setSongId(cursor.getInt(cursor.getColumnIndex("SongId")));
			song.setTitle(cursor.getString(cursor.getColumnIndex("SongTitle")));
			song.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
			String linkYoutube = cursor.getString(cursor
					.getColumnIndex("LinkYoutube"));
			song.setLinkYoutube(linkYoutube);
			song.buildYoutubeUrl(linkYoutube);
			song.buildThumbnailUrl(linkYoutube);
			song.buildFrameUrl(linkYoutube);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return song;
	}

	/**
	 * languageCode is a LIKE pattern, so % and _ act as wildcards: "en" matches "en" or "EN",
	 * while "%" matches every language. Only rows with StatusId 1 are returned, most viewed first.
	 */
	public final ArrayList<Song> getSongsByLanguage(String languageCode) {
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			String SQLQuery = "SELECT * from Songs where LanguageCode like ? and StatusId = 1 order by ViewCount desc";
			Cursor cursor = this.database.rawQuery(SQLQuery, new String[] { languageCode });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					songs.add(readSong(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return songs;
	}

	/**
	 * Types 2, 3 and 4 pick record, favorite and recent, newest insert first. Any other type
	 * leaves the query empty and the method returns an empty list.
	 */
	public final ArrayList<Song> getSongsByType(int type) {
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			String SQLQuery = "";
			switch (type) {
			case 2:
				SQLQuery = "SELECT * from record order by ID desc";
				break;
			case 3:
				SQLQuery = "SELECT * from favorite order by ID desc";
				break;
			case 4:
				SQLQuery = "SELECT * from recent order by ID desc";
				break;
			default:
				break;
			}
			Cursor cursor = this.database.rawQuery(SQLQuery, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					songs.add(readSong(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return songs;
	}

	public final void addRecord(Song song) {
		try {
			// Values are spliced into the SQL text with single quotes doubled, e.g. Don't becomes
			// 'Don''t'. A null title, link or artist throws, and nothing is inserted. The same
			// song can be inserted more than once.
			String SQLQuery = "insert into record (SongId,SongTitle,LinkYoutube,Artist) values("
					+ song.getSongId()
					+ ",'"
					+ song.getTitle().replace("'", "''")
					+ "','"
					+ song.getLinkYoutube().replace("'", "''")
					+ "','"
					+ song.getArtist().replace("'", "''") + "')";
			this.database.execSQL(SQLQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void deleteRecord(String linkYoutube) {
		try {
			// The LIKE match removes every row whose link matches, ignoring ASCII case.
			// String.valueOf turns a null link into "null".
			String SQLQuery = "DELETE FROM record WHERE [LinkYoutube] like ?";
			this.database.execSQL(SQLQuery, new Object[] { String.valueOf(linkYoutube) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isInRecord(String linkYoutube) {
		String SQLQuery = "select * from record where LinkYoutube like ?";
		Cursor cursor = this.database.rawQuery(SQLQuery, new String[] { String.valueOf(linkYoutube) });
		// A query error propagates out of this method, unlike the write methods, which catch it.
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null)
			cursor.close();
		return exists;
	}

	public final void addFavorite(Song song) {
		try {
			// Uses the same quoting and null rules as addRecord, for the favorite table.
			String SQLQuery = "insert into favorite (SongId,SongTitle,LinkYoutube,Artist) values("
					+ song.getSongId()
					+ ",'"
					+ song.getTitle().replace("'", "''")
					+ "','"
					+ song.getLinkYoutube().replace("'", "''")
					+ "','"
					+ song.getArtist().replace("'", "''") + "')";
			this.database.execSQL(SQLQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void deleteFavorite(String linkYoutube) {
		try {
			// Uses the same LIKE matching as deleteRecord, on favorite.
			String SQLQuery = "DELETE FROM favorite WHERE [LinkYoutube] like ?";
			this.database.execSQL(SQLQuery, new Object[] { String.valueOf(linkYoutube) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isFavorite(String linkYoutube) {
		String SQLQuery = "select * from favorite where LinkYoutube like ?";
		Cursor cursor = this.database.rawQuery(SQLQuery, new String[] { String.valueOf(linkYoutube) });
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null)
			cursor.close();
		return exists;
	}

	public final void addRecent(Song song) {
		try {
			// Each call adds a row, so a song added twice appears twice in getSongsByType(4).
			String SQLQuery = "insert into recent (SongId,SongTitle,LinkYoutube,Artist) values("
					+ song.getSongId()
					+ ",'"
					+ song.getTitle().replace("'", "''")
					+ "','"
					+ song.getLinkYoutube().replace("'", "''")
					+ "','"
					+ song.getArtist().replace("'", "''") + "')";
			this.database.execSQL(SQLQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void deleteRecent(String linkYoutube) {
		try {
			// Uses the same LIKE matching as deleteRecord, on recent.
			String SQLQuery = "DELETE FROM recent WHERE [LinkYoutube] like ?";
			this.database.execSQL(SQLQuery, new Object[] { String.valueOf(linkYoutube) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
