package studio.elmelin.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Opens the database copied from the bundled asset file. onCreate only adds the three user tables
 * when they are missing.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	public DatabaseHelper(SongDatabase songDatabase, Context context) {
		// Version 2 must match the check in the SongDatabase constructor.
		super(context, SongDatabase.DATABASE_NAME, null, 2);
		this.context = context;
		Log.e("SQLiteRssHelper", "SQLiteRssHelper");
	}

	// ---open database---
	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		File ourFilename = new File(SongDatabase.databasePath
				+ SongDatabase.DATABASE_NAME);
		// The asset is copied before the first open, so SQLite opens the shipped data instead of
		// creating an empty file. This relies on SongDatabase.databasePath being set first.
		if (!ourFilename.exists())
			copyDatabaseFromAssets();
		Log.e("createDataBase", "createDataBase");
		return super.getWritableDatabase();
	}

	// ---copy DB from the assets into the databases folder---

	private void copyDatabaseFromAssets() {
		String inFileName = SongDatabase.ASSET_DATABASE_NAME;
		try {
			InputStream inputStream = context.getAssets().open(inFileName);
			String ourFilename = SongDatabase.databasePath
					+ SongDatabase.DATABASE_NAME;
			Log.e("ourFilename", "" + ourFilename);
			File ourDatabaseFile = new File(ourFilename);
			// Creates the databases folder, which may not exist yet on a fresh install.
			ourDatabaseFile.getParentFile().mkdirs();
			ourDatabaseFile.createNewFile();

			FileOutputStream fileOutputStream = new FileOutputStream(
					ourDatabaseFile);
			int length = 0;
			byte[] buffer = new byte[1024];
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			Log.e("copyDataBase", "copyDataBase");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase DB) {
		Log.e("onCreate", "onCreate");
		try {
			// IF NOT EXISTS lets these statements run on a copied file that already has the
			// tables.
			DB.execSQL("create table IF NOT EXISTS record(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,LinkYoutube nvarchar,Artist nvarchar)");
			DB.execSQL("create table IF NOT EXISTS favorite(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,LinkYoutube nvarchar,Artist nvarchar)");
			DB.execSQL("create table IF NOT EXISTS recent(ID integer PRIMARY KEY AUTOINCREMENT,SongId integer,SongTitle nvarchar,LinkYoutube nvarchar,Artist nvarchar)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.e("onUpgrade", "onUpgrade");
		try {
			// Sets the version first, then overwrites the database file with the asset contents.
			database.setVersion(newVersion);
			copyDatabaseFromAssets();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
