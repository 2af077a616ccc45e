package com.solvito.tiku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvito.tiku.json.LiveVod;

/** The app's database: the table of downloadable recordings. */
public class DatabaseUtil extends SQLiteOpenHelper {

	public static final String DB_NAME = "tiku.db";
	public static final String TABLE_VOD = "live_vod";

	public DatabaseUtil(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising the version leaves the existing
		// table and rows as they are.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// vod_id is the key, so there is at most one row per recording. status and local_path are
		// never null in the table.
		db.execSQL("CREATE TABLE " + TABLE_VOD + " (vod_id TEXT PRIMARY KEY, status TEXT NOT NULL DEFAULT '', local_path TEXT NOT NULL DEFAULT '')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The row of that recording, or an empty LiveVod (status "") when it has none. */
	public LiveVod queryByVodId(String vodId) {
		LiveVod vod = new LiveVod();
		Cursor cursor = getReadableDatabase().query(TABLE_VOD, new String[]{"status", "local_path"},
				"vod_id = ?", new String[]{vodId}, null, null, null);
		try {
			// With no row, the result keeps status "" and vodId null.
			if (cursor.moveToFirst()) {
				vod.vodId = vodId;
				vod.status = cursor.getString(0);
				vod.localPath = cursor.getString(1);
			}
		} finally {
			cursor.close();
		}
		return vod;
	}

	/** Writes the status and local path of that recording's row. */
	public void UpdateVodId(LiveVod vod, String vodId) {
		ContentValues values = new ContentValues();
		values.put("status", vod.status);
		// local_path is NOT NULL, so a null path is stored as "".
		values.put("local_path", vod.localPath == null ? "" : vod.localPath);
		// This only updates. A recording without a row gets no row here, and the call changes
		// nothing.
		getWritableDatabase().update(TABLE_VOD, values, "vod_id = ?", new String[]{vodId});
	}
}
