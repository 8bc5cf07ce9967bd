/*
 * Opens the app's SQLite database, seeding it from a bundled asset the first time and refreshing
 * its Songs table on upgrade. getWritableDatabase copies the asset into the database folder when
 * the file is missing. SongDatabase.databasePath must therefore be set before the first call, and
 * SongDatabase's constructor does this. onCreate adds the record, favorite and recent tables, and
 * onUpgrade replaces every Songs row with the rows of a fresh asset copy.
 */
package studio.elmelin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	public DatabaseHelper(SongDatabase songDatabase, Context context) {
		// Version 2 matches the version SongDatabase checks for after opening.
		super(context, SongDatabase.DATABASE_NAME, null, 2);
		this.context = context;
		Log.e("SQLiteRssHelper", "SQLiteRssHelper");
	}

	// ---open database---
	@Override
	public final synchronized SQLiteDatabase getWritableDatabase() {
		File ourFilename = new File(SongDatabase.databasePath
				+ SongDatabase.DATABASE_NAME);
		// Only a missing file triggers the copy. An existing file is opened as it is and is never
		// reseeded here.
		if (!ourFilename.exists())
			copyDatabaseFromAssets(SongDatabase.DATABASE_NAME);
		Log.e("createDataBase", "createDataBase");
		return super.getWritableDatabase();
	}

	// ---copy DB from the assets into the databases folder---

	private File copyDatabaseFromAssets(String fileName) {
		String inFileName = SongDatabase.ASSET_DATABASE_NAME;
		String ourFilename = SongDatabase.databasePath
				+ fileName;
		File ourDatabaseFile = new File(ourFilename);
		try {
			InputStream inputStream = context.getAssets().open(inFileName);
			Log.e("ourFilename", "" + ourFilename);
			// Creates the databases folder, which may not exist yet before the first open.
			ourDatabaseFile.getParentFile().mkdirs();
			ourDatabaseFile.createNewFile();

			FileOutputStream fileOutputStream = new FileOutputStream(
					ourDatabaseFile);
			int length = 0;
			byte[] buffer = new byte[1024];
			while ((length = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
			Log.e("copyDataBase", "copyDataBase");
		} catch (Exception e) {
			e.printStackTrace();
			// A partial copy is removed, so that it is not opened as the database.
			ourDatabaseFile.delete();
		}
		return ourDatabaseFile;
	}

	@Override
	public final void onCreate(SQLiteDatabase DB) {
		Log.e("onCreate", "onCreate");
		try {
			// IF NOT EXISTS lets this run on a copied file that may already contain these tables.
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
			// Sets the version first, then refreshes the Songs table from a copy of the asset. The
			// open file is not overwritten, so the record, favorite and recent tables stay.
			database.setVersion(newVersion);
			// The copy uses the asset's own file name, so it never lands on the DATABASE_NAME
			// file, and it is deleted once read.
			File assetCopy = copyDatabaseFromAssets(SongDatabase.ASSET_DATABASE_NAME);
			SQLiteDatabase asset = SQLiteDatabase.openDatabase(assetCopy.getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = asset.rawQuery("SELECT * FROM Songs", null);
			// Every Songs row is removed first. Each asset row is then inserted with all its
			// columns, including its ID.
			database.delete("Songs", null, null);
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				database.insert("Songs", null, values);
			}
			cursor.close();
			asset.close();
			assetCopy.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
