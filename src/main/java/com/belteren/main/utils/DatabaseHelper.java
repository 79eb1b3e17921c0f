/*
 * Defines the schema. Each of the two tables holds an autoincrement _id and a text auctionid.
 * Raising DB_VERSION makes onUpgrade drop both tables and rebuild them, which discards all stored
 * rows.
 */
package com.belteren.main.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Creates and upgrades the BELTEREN.DB database with the COUNTRIES and NOTIFY tables.
 */

public class DatabaseHelper extends SQLiteOpenHelper {
	
	static final String DB_NAME = "BELTEREN.DB";
	static final int DB_VERSION = 1;
    
    // table name
    public static final String TABLE_NAME = "COUNTRIES";
    
    // Table columns
    public static final String _ID = "_id";
    public static final String AUCTION_ID = "auctionid";
    public static final String DESC = "description";
    
    //notification columns
    public static final String NOTIFY_ID = "_id";
    /**
     * These match _ID and AUCTION_ID, so DBManager's queries on AUCTION_ID work against both
     * tables.
     */
    public static final String NOTIFY_AUCTION_ID = "auctionid";
    
    public static final String TABLE_NOTIFY = "NOTIFY";
	
    /**
     * auctionid has no UNIQUE or NOT NULL constraint, so duplicate or null ids are accepted.
     */
    private static final String CREATE_TABLE = "create table "+TABLE_NAME+
    		"("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+AUCTION_ID+" TEXT);";
    
    private static final String CREATE_NOTIFY_TABLE = "create table "+TABLE_NOTIFY+
    		"("+NOTIFY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+NOTIFY_AUCTION_ID+" TEXT);";
    
	public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

	@Override
    public void onCreate(SQLiteDatabase db) {
		 db.execSQL(CREATE_TABLE);
		 db.execSQL(CREATE_NOTIFY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFY);
        // Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
        onCreate(db);
    }
}
