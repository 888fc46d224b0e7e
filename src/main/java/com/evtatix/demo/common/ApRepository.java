/*
 * Stores access points in one SQLite table, "ap", where the kind column separates the server's AP
 * list (0) from shared hotspots (1). All reads go through query, which maps apid, apType, ssid and
 * bssid onto Ap objects. Each writer changes rows inside one transaction, so a save that fails
 * partway leaves the earlier rows in place. Saving the server list also refreshes LocationUtils'
 * in-memory SSID-to-apid cache.
 */
package com.evtatix.demo.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtatix.demo.entity.Ap;
import com.evtatix.demo.sdkEntity.ShareWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's access points in SQLite: the server's AP list (kind 0) and the shared carrier hotspots
 * found near the device (kind 1, with the update number that brought them).
 */
public class ApRepository extends SQLiteOpenHelper {
	static final String TABLE = "ap";

	public ApRepository(Context context, String dbName) {
		// Schema version 1. onUpgrade is empty, so raising this number would leave the existing
		// table as it is.
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (apid INTEGER, apType INTEGER, ssid TEXT, bssid TEXT, kind INTEGER, updateNumber INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * where and args go straight to SQLite; passing null for both selects every row. The cursor is
	 * closed in finally even if a getter throws.
	 */
	private List<Ap> query(String where, String[] args) {
		List<Ap> list = new ArrayList<Ap>();
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "apid", "apType", "ssid", "bssid" }, where, args, null, null, null);
		try {
			while (c.moveToNext()) {
				Ap ap = new Ap();
				// Column positions 0 to 3 follow the projection array above, so reordering one
				// means reordering the other.
				ap.setApid(c.getInt(0));
				ap.setApType(c.getInt(1));
				ap.setSsid(c.getString(2));
				ap.setBssid(c.getString(3));
				list.add(ap);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public List<Ap> getPersonalAps() {
		return query("kind = ?", new String[] { "0" });
	}

	public List<Ap> getSharedAps() {
		return query("kind = ?", new String[] { "1" });
	}

	public List<Ap> getAllAps() {
		return query(null, null);
	}

	/**
	 * Replaces by SSID. For each incoming hotspot it first deletes any kind-1 row with the same
	 * SSID, then inserts a new row tagged with updateNumber, so sending an SSID again replaces its
	 * row instead of adding a duplicate. synchronized keeps this from running at the same time as
	 * saveApList on the same instance.
	 */
	public synchronized void saveShareWifis(List<ShareWifi> wifis, int updateNumber) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ShareWifi wifi : wifis) {
				db.delete(TABLE, "kind = ? AND ssid = ?", new String[] { "1", String.valueOf(wifi.getSsid()) });
				ContentValues v = new ContentValues();
				v.put("apid", wifi.getApid());
				v.put("apType", wifi.getApType());
				v.put("ssid", wifi.getSsid());
				v.put("kind", 1);
				v.put("updateNumber", updateNumber);
				db.insert(TABLE, null, v);
			}
			// Without this call endTransaction rolls back, so an exception in the loop keeps the
			// old rows.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void saveApList(List<Ap> aps) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The whole server list is replaced, not merged: all kind-0 rows are deleted first, so
			// an empty list leaves none.
			db.delete(TABLE, "kind = ?", new String[] { "0" });
			for (Ap ap : aps) {
				ContentValues v = new ContentValues();
				v.put("apid", ap.getApid());
				v.put("apType", ap.getApType());
				v.put("ssid", ap.getSsid());
				v.put("bssid", ap.getBssid());
				v.put("kind", 0);
				db.insert(TABLE, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Reached only if no exception escaped the transaction, so getApidBySsid stays in step
		// with the list that was actually saved.
		LocationUtils.rememberApids(aps);
	}
}
