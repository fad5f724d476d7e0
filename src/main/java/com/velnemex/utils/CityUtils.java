/*
 * Loads entries of a three-level region hierarchy (top level, city, district) from the bundled
 * city database. Each public method starts its own thread, opens a fresh CityDBManager, and runs
 * one query on the region table. The result goes back through the shared Handler as a Message
 * whose what code names the request: 1 to 6, or a code the caller supplies in getName. Because
 * results arrive asynchronously, callers must dispatch on msg.what rather than on the order of
 * their calls.
 */
package com.velnemex.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velnemex.info.MyinfoRegion;

import java.util.ArrayList;

public class CityUtils {
	private Context context;
	private Handler handler;

	public CityUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Top-level rows are those with region_parent_id 0, tagged type 1 and sent as what 1. The
	 * message is sent even when the query throws, in which case the list may be empty or partial.
	 */
	public void initProvince() {
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				ArrayList<MyinfoRegion> list = new ArrayList<MyinfoRegion>();
				try {
					String sql = "SELECT * FROM region WHERE region_parent_id='0'";
					Cursor cursor = db.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						MyinfoRegion info = new MyinfoRegion();
						info.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
						info.setRegion_parent_id(0);
						info.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
						info.setRegion_type(1);
						list.add(info);
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "省份获取失败", e);
				}
				dbm.closeDatabase();
				if (db != null) {
					db.close();
				}

				Message msg = new Message();
				msg.what = 1;
				msg.obj = list;
				handler.sendMessage(msg);
				Log.e("", "省份获取成功");
			}
		}.start();
	}

	/**
	 * Returns the children of pcode tagged type 2 as what 2. The message is sent only if the whole
	 * try block succeeds, so a failure produces no message at all.
	 */
	public void initCities(final int pcode) {
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				ArrayList<MyinfoRegion> list = new ArrayList<MyinfoRegion>();
				try {
					String sql = "SELECT * FROM region WHERE region_parent_id='" + pcode + "'";
					Cursor cursor = db.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						MyinfoRegion info = new MyinfoRegion();
						info.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
						info.setRegion_parent_id(pcode);
						info.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
						info.setRegion_type(2);
						list.add(info);
					}
					cursor.close();
					dbm.closeDatabase();
					db.close();

					Message msg = new Message();
					msg.what = 2;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "市获取失败", e);
				}
			}
		}.start();
	}

	public void initDistricts(final int pcode) {
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				ArrayList<MyinfoRegion> list = new ArrayList<MyinfoRegion>();
				try {
					// The UNION adds the row for pcode itself, which becomes the whole-city entry.
					String sql = "SELECT * FROM region WHERE region_parent_id='" + pcode + "' UNION SELECT * FROM region WHERE region_id='" + pcode + "'";
					Cursor cursor = db.rawQuery(sql, null);
					int index = 0;
					while (cursor.moveToNext()) {
						MyinfoRegion info = new MyinfoRegion();
						int regionId = cursor.getInt(cursor.getColumnIndex("region_id"));
						info.setRegion_id(regionId);
						info.setRegion_parent_id(pcode);
						info.setRegion_type(3);
						// Children are inserted at a running index while the parent row is
						// appended, so the whole-city entry always ends up last. For example, rows
						// 5, 51, 52 with pcode 5 build [5], then [51,5], then [51,52,5].
						if (regionId == pcode) {
							info.setRegion_name("全市");
							list.add(info);
						} else {
							info.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
							list.add(index, info);
							index++;
						}
					}
					cursor.close();
					dbm.closeDatabase();
					db.close();

					Message msg = new Message();
					msg.what = 3;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "区获取失败", e);
				}
			}
		}.start();
	}

	/**
	 * 
	 * @param name
	 *            名字
	 */
	public void getIdProvince(final String name) {
		// Finds a top-level region by name prefix and sends it as what 4. This message is sent
		// even on failure; in that case info keeps its default values.
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				MyinfoRegion info = new MyinfoRegion();
				try {
					String str = name;
					// Only the first two characters are matched, so a name "ABCD" becomes the
					// pattern "AB%". A null name throws here, and the exception is caught below.
					if (name.length() > 2) {
						str = name.substring(0, 2);
					}
					String sql = "SELECT * FROM region WHERE region_parent_id='0' AND region_name LIKE ?";
					Cursor cursor = db.rawQuery(sql, new String[] { str + "%" });
					// If several rows match, the last one overwrites the earlier ones. If none
					// match, info stays a fresh MyinfoRegion.
					while (cursor.moveToNext()) {
						info.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
						info.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dbm.closeDatabase();
				if (db != null) {
					db.close();
				}

				Message msg = new Message();
				msg.what = 4;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Does the same prefix match as getIdProvince, but among the children of pcode, and sends what
	 * 5 only on success.
	 */
	public void getIdCity(final int pcode, final String name) {
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				MyinfoRegion info = new MyinfoRegion();
				try {
					String str = name;
					if (name.length() > 2) {
						str = name.substring(0, 2);
					}
					String sql = "SELECT * FROM region WHERE region_parent_id='" + pcode + "' AND region_name LIKE ?";
					Cursor cursor = db.rawQuery(sql, new String[] { str + "%" });
					while (cursor.moveToNext()) {
						info.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
						info.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
					}
					cursor.close();
					dbm.closeDatabase();
					db.close();

					Message msg = new Message();
					msg.what = 5;
					msg.obj = info;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Repeats the getIdCity lookup for the districts under pcode, sending what 6 only on success.
	 */
	public void getIdDistricts(final int pcode, final String name) {
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				MyinfoRegion info = new MyinfoRegion();
				try {
					String str = name;
					if (name.length() > 2) {
						str = name.substring(0, 2);
					}
					String sql = "SELECT * FROM region WHERE region_parent_id='" + pcode + "' AND region_name LIKE ?";
					Cursor cursor = db.rawQuery(sql, new String[] { str + "%" });
					while (cursor.moveToNext()) {
						info.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
						info.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
					}
					cursor.close();
					dbm.closeDatabase();
					db.close();

					Message msg = new Message();
					msg.what = 6;
					msg.obj = info;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The caller picks msg.what through index, so several name lookups can be told apart. If no
	 * row has region_id pcode, the name sent is "".
	 */
	public void getName(final int pcode, final int index) {
		new Thread() {
			@Override
			public void run() {
				CityDBManager dbm = new CityDBManager(context);
				dbm.openDatabase();
				SQLiteDatabase db = dbm.getDatabase();
				String name = "";
				try {
					String sql = "SELECT region_name FROM region WHERE region_id='" + pcode + "'";
					Cursor cursor = db.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						name = cursor.getString(cursor.getColumnIndex("region_name"));
					}
					cursor.close();
					dbm.closeDatabase();
					db.close();

					Message msg = new Message();
					msg.what = index;
					msg.obj = name;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("", "获取城市名字", e);
				}
			}
		}.start();
	}
}
