/*
 * Gives access to a bundled city SQLite database. On first use it copies the raw resource into the
 * app's data directory, then opens the copy. Callers first call openDatabase(), then read
 * getDatabase(), and finish with closeDatabase(). When opening fails, getDatabase() returns null.
 */
package com.velnemex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.velnemex.rrgl.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBManager {
	public final static String PACKAGE_NAME = "com.velnemex.rrgl";
	/**
	 * With a data directory of "/data" this gives "/data/data/com.velnemex.rrgl".
	 */
	public final static String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	public final static String DB_NAME = "city.db"; // 保存的数据库文件名
	/**
	 * The copy reads and writes at most 1024 bytes per step.
	 */
	private final int BUFFER_SIZE = 1024;

	private Context context;
	private SQLiteDatabase database;
	private File file = null;

	public CityDBManager(Context context) {
		this.context = context;
	}

	/**
	 * Stores the result of the private overload, which is null if copying or opening threw.
	 */
	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			file = new File(dbfile);
			// The lock is on the class, so it is shared by every instance. Separate managers
			// created on different threads cannot copy the file at the same time.
			synchronized (CityDBManager.class) {
			if (!file.exists()) {
				// 欲导入的数据库
				InputStream is = this.context.getResources().openRawResource(R.raw.city);
				// Copying into a .tmp file and renaming it at the end means a half-written copy
				// never makes file.exists() true on a later call.
				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, so the loop ends there.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
				if (!new File(dbfile + ".tmp").renameTo(file)) {
					throw new IOException("rename failed");
				}
			}
			}
			// If the file is still absent here, openOrCreateDatabase creates an empty database
			// rather than failing.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
		} catch (FileNotFoundException e) {
			Log.e("city", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("city", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("city", "exception " + e.toString());
		}
		return database;
	}

	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}

}
