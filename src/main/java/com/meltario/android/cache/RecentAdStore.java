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
 * Recent ad cache implementation
 */
public class RecentAdStore {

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
	public RecentAdStore(Context context) {

		// The helper lives as long as the store; every operation opens and closes the database
		// through it.
		dbHelper = new DatabaseHelper(context);

	}

	/**
	 * Responsible for save ad to recent cache storage.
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
			Logger.log("RECENT INSERT::::::" + ad.getName());
			values.put("ad_description", ad.getDescription());
			values.put("ad_image_link", ad.getImageLink());
			values.put("ad_price", ad.getPrice());
			values.put("ad_status", ad.getStatus());
			values.put("ad_expiry_date", ad.getExpiryDate());
			values.put("ad_views", ad.getViews());
			values.put("ad_likes", ad.getLikes());
			values.put("ad_rating", ad.getRating());
			values.put("ad_comment", ad.getCommentCount());
			// isAbsent and update work on the database field opened above. They are valid only
			// while this try holds it open, before closeDatabase in finally.
			if (isAbsent(ad.getId())) {
				database.insertOrThrow("recent_ad_details", null, values);
			} else {
				update(ad.getId(), values);
			}

		} catch (SQLiteException e) {
			// Only SQLiteException gives 3, a failed update included. Anything else, such as a
			// null ad or a null id rejected as a bind argument, propagates after the database is
			// closed.
			result = 3;
		} finally {
			dbHelper.closeDatabase();
		}

		return result;

	}

	/**Retrieve all ads from local cache.
	 * 
	 * @return list of ad  being stored in local
	 */
	public ArrayList<Ad> loadAll() {

		Cursor cursor = null;

		Logger.log("getting recent ad details.");
		ArrayList<Ad> adList = new ArrayList<Ad>();
		
		try {

			// SQLiteExceptions propagate from here, unlike in save. The finally block still closes
			// the cursor and database.
			database = dbHelper.openReadableDatabase();
			cursor = database.rawQuery(" SELECT * FROM recent_ad_details", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					AdDetailDTO ad = new AdDetailDTO();
					ad.setId(cursor.getString(cursor
							.getColumnIndex("ad_id")));
					ad.setName(cursor
							.getString(cursor
									.getColumnIndex("ad_name")));
					Logger.log("GET FROM RECENT:::::::"
							+ cursor.getString(cursor.getColumnIndex("ad_name")));
					ad.setImageLink(cursor.getString(cursor
							.getColumnIndex("ad_image_link")));
					ad.setDescription(cursor.getString(cursor
							.getColumnIndex("ad_description")));
					// Each loaded ad starts unselected.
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

		for(int i = 0;i<adList.size();i++)
		{
			Logger.log("GET FROM RECENT::::::"+adList.get(i).getName());
		}
		
		return adList;
	}

	/**
	 * Update ad details part on local cache.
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
			// Any exception is printed and rethrown, so the caller sees the failure.
			database.update("recent_ad_details", contentValues, where, whereArgs);
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}

	}

	/**check absence of an ad id on local cache.
	 * 
	 * @param id id to be checked
	 * @return true if not stored and false for vice-versa
	 */
	public boolean isAbsent(String id) {

		String[] columns = { "ad_id" };
		String where = "ad_id =? ";
		String[] selectionArgs = { id };
		boolean result = false;

		Cursor c = database.query("recent_ad_details", columns, where,
				selectionArgs, null, null, null);
		// Present only when exactly one row matches. Duplicate ids make this return true, and save
		// then inserts yet another row.
		if (c == null || c.getCount() != 1)
			result = true;

		c.close();
		return result;

	}

	/**
	 * clear recent ad cache store.
	 */
	public void clear() {

		Cursor cursor = null;
		try {

			database = dbHelper.openWritableDatabase();

			cursor = database.rawQuery(" SELECT * FROM recent_ad_details", null);

			if (cursor != null) {

				Logger.log("--------------------------------/n");
				Logger.log("items deleted in database : ");
				Logger.log("-------------------------------\n");
				// With a null where clause, every row of the table is deleted.
				database.delete("recent_ad_details", null, null);

			}
		} finally {
			if (cursor != null)
				cursor.close();
			dbHelper.closeDatabase();
		}

	}
}
