package com.meltario.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.meltario.android.dto.Ad;
import com.meltario.android.dto.AdDetailDTO;
import com.meltario.android.storage.DatabaseHelper;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;

/**
 * Featured ad cache implementation
 */
public class FeaturedAdStore {

	// reference to database instance of cache
	private SQLiteDatabase database;

	// reference to database helper instance of cache
	private DatabaseHelper dbHelper;

	/**
	 * constructor of class.
	 * 
	 * @param context
	 *            context of activity that used cache storage
	 */
	public FeaturedAdStore(Context context) {

		// The helper is made once per store; each operation opens and closes the database through
		// it.
		dbHelper = new DatabaseHelper(context);

	}

	/**
	 * Responsible for save ad to featured cache storage.
	 * 
	 * @param ad
	 *            ad to be stored in cache
	 * @return result of action 0 for success and 3 for an SQLite error
	 */
	public int save(Ad ad) {
		int result = 0;
		try {

			database = dbHelper.openWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ad_id", ad.getId());
			values.put("ad_name", ad.getName());
			Logger.log("FEATURED INSERT::::::" + ad.getName());
			Logger.log("FEATURED INSERT ID::::::" + ad.getId());
			values.put("ad_description", ad.getDescription());
			values.put("ad_image_link", ad.getImageLink());
			values.put("ad_price", ad.getPrice());
			values.put("ad_status", ad.getStatus());
			values.put("ad_expiry_date", ad.getExpiryDate());
			values.put("ad_views", ad.getViews());
			values.put("ad_likes", ad.getLikes());
			values.put("ad_rating", ad.getRating());
			values.put("ad_comment", ad.getCommentCount());
			// isAbsent and update use the database field opened just above. They must run inside
			// this try, before closeDatabase; called on their own, they use whatever handle was
			// opened last.
			if (isAbsent(ad.getId())) {
				database.insertOrThrow("featured_ad_details", null, values);
			} else {
				update(ad.getId(), values);
			}

		} catch (SQLiteException e) {
			// Only SQLiteException becomes 3, a failed update included. Other exceptions, such as
			// a null ad or a null id rejected as a bind argument, reach the caller, though
			// closeDatabase still runs.
			result = 3;
		} finally {
			dbHelper.closeDatabase();
		}
		return result;
	}

	/**
	 * Responsible for clear cache storage.
	 */
	public void clear() {
		Cursor cursor = null;
		try {

			database = dbHelper.openWritableDatabase();

			cursor = database.rawQuery(" SELECT * FROM featured_ad_details",
					null);

			if (cursor != null) {

				Logger.log("--------------------------------/n");
				Logger.log("items deleted in database : ");
				Logger.log("-------------------------------\n");
				// A null where clause deletes every row in the table.
				database.delete("featured_ad_details", null, null);

			}
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Update ad details value on cache storage.
	 * 
	 * @param id
	 *            id of the ad to be updated
	 * @param contentValues
	 *            content values to be created
	 */
	public void update(String id, ContentValues contentValues) {

		String where = "ad_id =? ";
		String[] whereArgs = { id };

		try {
			// Exceptions are printed and rethrown here, so save tells a failed update from a
			// successful one.
			database.update("featured_ad_details", contentValues, where,
					whereArgs);
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * check absence of ad at cache storage.
	 * 
	 * @param id
	 *            id to be checked
	 * @return true if not stored and false for vice-versa
	 */
	public boolean isAbsent(String id) {

		String[] columns = { "ad_id" };
		String where = "ad_id =? ";
		String[] selectionArgs = { id };
		boolean result = false;

		Cursor c = database.query("featured_ad_details", columns, where,
				selectionArgs, null, null, null);
		// Only a count of exactly 1 counts as present. If two rows share an id, this returns true
		// and save inserts another row.
		if (c == null || c.getCount() != 1)
			result = true;

		c.close();
		return result;

	}

	/**
	 * Retrieve all ads from cache.
	 * 
	 * @return list of ad being stored in local
	 */
	public ArrayList<Ad> loadAll() {

		Cursor cursor = null;

		Logger.log("getting featured ad details.");
		ArrayList<Ad> ads = new ArrayList<Ad>();

		try {

			// Unlike save, an SQLiteException here is not caught and reaches the caller. The
			// finally block still closes the cursor and the database.
			database = dbHelper.openReadableDatabase();

			cursor = database.rawQuery("	SELECT * FROM featured_ad_details",
					null);

			Logger.log("Test count of cursor :: " + cursor.getCount());
			if (cursor != null) {

				while (cursor.moveToNext()) {
					AdDetailDTO ad = new AdDetailDTO();
					ad.setId(cursor.getString(cursor
							.getColumnIndex("ad_id")));
					ad.setName(cursor
							.getString(cursor
									.getColumnIndex("ad_name")));
					Logger.log("GET FROM FEATURED:::::::"
							+ cursor.getString(cursor.getColumnIndex("ad_name")));
					ad.setImageLink(cursor.getString(cursor
							.getColumnIndex("ad_image_link")));
					ad.setDescription(cursor.getString(cursor
							.getColumnIndex("ad_description")));
					// Every loaded ad starts unselected, whatever state it had when saved.
					ad.setSelected(false);
					ad.setStatus(cursor.getString(cursor.getColumnIndex("ad_status")));
					ad.setPrice(cursor.getString(cursor.getColumnIndex("ad_price")));
					ad.setCommentCount(cursor.getInt(cursor.getColumnIndex("ad_comment")));
					ad.setRating(cursor.getInt(cursor.getColumnIndex("ad_rating")));
					ad.setViews(cursor.getInt(cursor.getColumnIndex("ad_views")));
					ad.setLikes(cursor.getInt(cursor.getColumnIndex("ad_likes")));
					ad.setExpiryDate(cursor.getString(cursor
							.getColumnIndex("ad_expiry_date")));
					Logger.log("--------------------------------/n");
					Logger.log("ad name : " + ad.getName() + " ad id : "
							+ ad.getId());
					Logger.log("image cover link : "
							+ ad.getImageLink());
					Logger.log("-------------------------------\n");

					ads.add(ad);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();

			dbHelper.closeDatabase();

		}

		for (int i = 0; i < ads.size(); i++) {
			Logger.log("GET FROM featured::::::" + ads.get(i).getName());
		}

		return ads;
	}
}
