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
 * Popular ad cache implementation
 */
public class PopularAdStore {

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
	public PopularAdStore(Context context) {

		// Each operation opens and closes the database through this helper.
		dbHelper = new DatabaseHelper(context);

	}

	/**
	 * Responsible for save ad to popular cache storage.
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
			Logger.log("POPULAR INSERT::::::" + ad.getName());
			values.put("ad_description", ad.getDescription());
			values.put("ad_image_link", ad.getImageLink());
			values.put("ad_price", ad.getPrice());
			values.put("ad_status", ad.getStatus());
			values.put("ad_expiry_date", ad.getExpiryDate());
			values.put("ad_views", ad.getViews());
			values.put("ad_likes", ad.getLikes());
			values.put("ad_rating", ad.getRating());
			values.put("ad_comment", ad.getCommentCount());
			// isAbsent and update read the database field set just above. They rely on this call
			// having opened it and on closeDatabase not having run yet.
			if (isAbsent(ad.getId())) {
				database.insertOrThrow("popular_ad_details", null, values);
			} else {
				update(ad.getId(), values);
			}

		} catch (SQLiteException e) {
			// Only SQLiteException maps to 3, a failed update included. Other exceptions, such as
			// a null ad or a null id rejected as a bind argument, propagate after closeDatabase
			// runs.
			result = 3;
		} finally {
			dbHelper.closeDatabase();
		}

		return result;

	}

	/**
	 * Retrieves all ad from popular cache storage.
	 * 
	 * @return list of ads being stored in
	 */
	public ArrayList<Ad> loadAll() {

		Cursor cursor = null;

		Logger.log("getting popular ad details.");
		ArrayList<Ad> adList = new ArrayList<Ad>();

		try {

			// SQLiteExceptions are not caught here as they are in save. The cursor and database
			// are still closed in finally.
			database = dbHelper.openReadableDatabase();
			cursor = database.rawQuery(" SELECT * FROM popular_ad_details",
					null);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					AdDetailDTO ad = new AdDetailDTO();
					ad.setId(cursor.getString(cursor
							.getColumnIndex("ad_id")));
					ad.setName(cursor
							.getString(cursor
									.getColumnIndex("ad_name")));
					Logger.log("GET FROM POPULAR:::::::"
							+ cursor.getString(cursor.getColumnIndex("ad_name")));
					ad.setImageLink(cursor.getString(cursor
							.getColumnIndex("ad_image_link")));
					ad.setDescription(cursor.getString(cursor
							.getColumnIndex("ad_description")));
					// Loaded ads always start unselected.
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

					adList.add(ad);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();

			dbHelper.closeDatabase();
		}

		for (int i = 0; i < adList.size(); i++) {
			Logger.log("GET FROM POPULAR:::::::" + adList.get(i).getName());
		}

		return adList;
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
			// Errors are printed and rethrown, so save reports the failure.
			database.update("popular_ad_details", contentValues, where,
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

		Cursor c = database.query("popular_ad_details", columns, where,
				selectionArgs, null, null, null);
		// Present means exactly one matching row. Two rows with the same id read as absent, so
		// save adds one more.
		if (c == null || c.getCount() != 1)
			result = true;

		c.close();
		return result;

	}

	/**
	 * clear popular ad cache store.
	 */
	public void clear() {

		Cursor cursor = null;
		try {

			database = dbHelper.openWritableDatabase();

			cursor = database.rawQuery(" SELECT * FROM popular_ad_details",
					null);

			if (cursor != null) {

				Logger.log("--------------------------------/n");
				Logger.log("items deleted in database : ");
				Logger.log("-------------------------------\n");
				// Passing a null where clause removes all rows.
				database.delete("popular_ad_details", null, null);

			}
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}

	}

}
