package com.meltario.android.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltario.android.utils.Logger;

/**
 * Owns the local ad cache: four tables with matching columns, each holding at most one row per
 * ad_id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  //db fields
  private static final String DATABASE_NAME = "meltario_db";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops and
   * rebuilds every table and loses all cached rows.
   */
  private static final int DATABASE_VERSION = 7;

  private SQLiteDatabase database;
  private Context context;

  /**
   * Constructor
   * Takes and keeps a reference of the passed context.
   *
   * @param context context of the application
   */
  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  /**
   * creates the featured ad details table
   *
   * @param database ref to database
   */
  private void createFeaturedAdTable(SQLiteDatabase database){
    // UNIQUE (ad_id) rejects a second row for the same ad under SQLite's default conflict
    // handling, so callers must update or replace instead.
    String createFeaturedAdTableQuery = "CREATE TABLE IF NOT EXISTS featured_ad_details" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ad_id TEXT NOT NULL, " +
            "ad_name TEXT, " +
            "ad_image_link TEXT, " +
            "ad_description TEXT, " +
            "ad_price TEXT, " +
            "ad_status TEXT, " +
            "ad_expiry_date TEXT, " +
            "ad_views INTEGER, " +
            "ad_likes INTEGER, " +
            "ad_rating INTEGER, " +
            "ad_comment INTEGER, " +
            "UNIQUE (ad_id))";
    database.execSQL(createFeaturedAdTableQuery);
  }

  /**
   * creates the recent ad details table
   *
   * @param database ref to database
   */
  private void createRecentAdTable(SQLiteDatabase database){
    String createRecentAdTableQuery = "CREATE TABLE IF NOT EXISTS recent_ad_details" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ad_id TEXT NOT NULL, " +
            "ad_name TEXT, " +
            "ad_image_link TEXT, " +
            "ad_description TEXT, " +
            "ad_price TEXT, " +
            "ad_status TEXT, " +
            "ad_expiry_date TEXT, " +
            "ad_views INTEGER, " +
            "ad_likes INTEGER, " +
            "ad_rating INTEGER, " +
            "ad_comment INTEGER, " +
            "UNIQUE (ad_id))";
    database.execSQL(createRecentAdTableQuery);
  }

  /**
   * creates the book ad details table
   *
   * @param database ref to database
   */
  private void createBookAdTable(SQLiteDatabase database){
    String createBookAdTableQuery = "CREATE TABLE IF NOT EXISTS book_ad_details" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ad_id TEXT NOT NULL, " +
            "ad_name TEXT, " +
            "ad_image_link TEXT, " +
            "ad_description TEXT, " +
            "ad_price TEXT, " +
            "ad_status TEXT, " +
            "ad_expiry_date TEXT, " +
            "ad_views INTEGER, " +
            "ad_likes INTEGER, " +
            "ad_rating INTEGER, " +
            "ad_comment INTEGER, " +
            "UNIQUE (ad_id))";
    database.execSQL(createBookAdTableQuery);
  }

  /**
   * creates the popular ad details table
   *
   * @param database ref to database
   */
  private void createPopularAdTable(SQLiteDatabase database){
    // Unlike the other three tables, ad_status is declared INTEGER here, so SQLite stores values
    // in this column with integer affinity.
    String createPopularAdTableQuery = "CREATE TABLE IF NOT EXISTS popular_ad_details" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ad_id TEXT NOT NULL, " +
            "ad_name TEXT, " +
            "ad_image_link TEXT, " +
            "ad_description TEXT, " +
            "ad_price TEXT, " +
            "ad_status INTEGER, " +
            "ad_expiry_date TEXT, " +
            "ad_views INTEGER, " +
            "ad_likes INTEGER, " +
            "ad_rating INTEGER, " +
            "ad_comment INTEGER, " +
            "UNIQUE (ad_id))";
    database.execSQL(createPopularAdTableQuery);
  }

  /**
   * Attempts to create a database with the given name if it does not already exist using getReadableDatabase() method
   * Return a database.
   *
   * @return SQLiteDatabase
   */
  public SQLiteDatabase openReadableDatabase(){
    Logger.log("open db for read called!! ");

    // The handle is kept so closeDatabase closes whichever database was opened last, whether
    // readable or writable.
    database = getReadableDatabase();
    return database;
  }

  /**
   * Attempts to create a database with the given name if it does not already
   * exist using getWritableDatabase() method Return a database.
   *
   * @return SQLiteDatabase
   */
  public SQLiteDatabase openWritableDatabase(){
    Logger.log("open db for write called!! ");

    database = getWritableDatabase();
    return database;
  }

  /**
   * closes the existing database
   */
  public void closeDatabase(){
    // Does nothing if no database was ever opened or it is already closed.
    if(null != database && database.isOpen()){
      database.close();
    }
  }

  /**
   * Runs only when the database file does not exist yet; every table uses CREATE TABLE IF NOT
   * EXISTS, so repeated calls add nothing.
   */
  @Override
  public void onCreate(SQLiteDatabase database) {
    //create tables
    createPopularAdTable(database);
    createRecentAdTable(database);
    createFeaturedAdTable(database);
    createBookAdTable(database);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    Logger.log("updating database start ..");

    //all version patch
    createPopularAdTable(database);
    createRecentAdTable(database);
    createFeaturedAdTable(database);
    createBookAdTable(database);

    String deleteTablePopular = "DROP TABLE popular_ad_details";
    String deleteTableRecent = "DROP TABLE recent_ad_details";
    String deleteTableFeatured = "DROP TABLE featured_ad_details";
    String deleteTableBook = "DROP TABLE book_ad_details";

    // Drops all four tables whatever oldVersion is, so every upgrade discards stored ads before
    // onCreate rebuilds an empty schema.
    database.execSQL(deleteTablePopular);
    database.execSQL(deleteTableRecent);
    database.execSQL(deleteTableFeatured);
    database.execSQL(deleteTableBook);

    //recreate all tables
    onCreate(database);
  }

}
