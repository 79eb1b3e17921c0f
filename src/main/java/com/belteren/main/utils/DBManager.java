/*
 * Wraps the DatabaseHelper database for two tables of auction ids, COUNTRIES and NOTIFY, with
 * separate insert, delete, lookup and clear methods for each. open() must be called before any
 * other method, because it alone sets dbHelper and database. Neither table has a uniqueness rule,
 * so inserting the same id twice stores two rows, and the id-based deletes remove every matching
 * row.
 */
package com.belteren.main.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

	private DatabaseHelper dbHelper;

	private Context context;

	private SQLiteDatabase database;

	public DBManager(Context c) {
		context = c;
	}

	/**
	 * Returns this so that new DBManager(ctx).open() can be chained; each call creates a new
	 * helper and replaces the previous one.
	 */
	public DBManager open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public void insert(String auctionid) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(DatabaseHelper.AUCTION_ID, auctionid);
		database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
	}
	
	public void insertNotify(String auctionid) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(DatabaseHelper.AUCTION_ID, auctionid);
		database.insert(DatabaseHelper.TABLE_NOTIFY, null, contentValue);
	}

	/**
	 * The cursor is already moved to its first row, and the caller must close it; on an empty
	 * table, moveToFirst fails and reading a column fails too.
	 */
	public Cursor fetch() {
		String[] columns = new String[] { DatabaseHelper._ID, DatabaseHelper.AUCTION_ID};
		Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Because _id is the primary key, the result is 0 when no row has that id, otherwise 1.
	 */
	public int update(long _id, String auctionid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHelper.AUCTION_ID, auctionid);
		return database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper._ID + " = " + _id, null);
	}

	/**
	 * deleteEntry, deleteContact and deleteItem run the same delete on COUNTRIES and differ only
	 * in what they return: nothing, the row count, or whether any row was removed.
	 */
	public void deleteEntry(String auctionid) {
		String table = DatabaseHelper.TABLE_NAME;
		String whereClause="auctionid=?";
		String[] whereArgs = new String[] { auctionid };
		database.delete(table, whereClause, whereArgs);
	}

	public Integer deleteContact(String auctionid) {
		return database.delete(DatabaseHelper.TABLE_NAME, "auctionid = ? ", new String[] { auctionid });
	}
	
	public boolean deleteItem(String auctionid) {
		int result=database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.AUCTION_ID
		+"=?", new String[] { auctionid });
		
		return result>0;
	}
	
	public boolean deleteNotifyItem(String auctionid) {
		int result=database.delete(DatabaseHelper.TABLE_NOTIFY, DatabaseHelper.AUCTION_ID
				+"=?", new String[] { auctionid });
		return result>0;
	}

	public boolean checkBDEmpty() {
		String selectQuery = "SELECT COUNT(*) FROM " + DatabaseHelper.TABLE_NAME;
		Cursor csr = database.rawQuery(selectQuery, null);

		// COUNT(*) always returns one row, so the table is empty exactly when that row holds 0.
		boolean isEmpty = csr == null || !csr.moveToFirst() || csr.getInt(0) == 0;
		csr.close();
		return isEmpty;
	}

	/**
	 * Checks sqlite_master for a table named COUNTRIES; a fresh database created by
	 * DatabaseHelper.onCreate always has it.
	 */
	public boolean doesTableExist() {
		String tableName = DatabaseHelper.TABLE_NAME;
		String sqlExistTable  = "select DISTINCT tbl_name from sqlite_master " +
				"where tbl_name = '"+tableName+"'";
		Cursor c = database.rawQuery(sqlExistTable, null);
		if (c!=null) {
			if (c.getCount()>0) {
				c.close();
				return true;
			}
			c.close();
		} 
		return false;
	}
	public boolean doesNotifyTableExist() {
		String tableName = DatabaseHelper.TABLE_NOTIFY;
		String sqlExistTable  = "select DISTINCT tbl_name from sqlite_master " +
				"where tbl_name = '"+tableName+"'";
		Cursor c = database.rawQuery(sqlExistTable, null);
		if (c!=null) {
			if (c.getCount()>0) {
				c.close();
				return true;
			}
			c.close();
		} 
		return false;
	}
	/**
	 * COUNTRIES here is the same table as DatabaseHelper.TABLE_NAME; the result is true when at
	 * least one row has this auction id.
	 */
	public boolean CheckIsDataAlreadyInDBorNot(String auctionid) {
		String Query = "Select * from COUNTRIES where auctionid = ?";
		Cursor cursor = database.rawQuery(Query, new String[] { auctionid });
		if(cursor.getCount() <= 0){
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}
	
	/**
	 * This also closes the database, so open() must be called again before this DBManager is used
	 * any further.
	 */
	public boolean hasObject(String id) {
		String selectString = "SELECT * FROM COUNTRIES WHERE auctionid =?";

		boolean hasObject = false;
		Cursor cursor = database.rawQuery(selectString, new String[] { id });

		if (cursor.moveToFirst()) {
			hasObject = true;

			while (cursor.moveToNext()) {
			}

		}
		cursor.close();
		database.close();
		return hasObject;
	}
	public boolean hasNotifyObject(String id) {
		String selectString = "SELECT * FROM NOTIFY WHERE auctionid =?";

		boolean hasObject = false;
		Cursor cursor = database.rawQuery(selectString, new String[] { id });

		if (cursor.moveToFirst()) {
			hasObject = true;

			while (cursor.moveToNext()) {
			}

		}
		cursor.close();
		database.close();
		return hasObject;
	}

	/**
	 * Removes every row, but AUTOINCREMENT keeps the highest used _id, so new rows continue
	 * numbering after it rather than starting at 1.
	 */
	public void deleteAll() {
		String table = DatabaseHelper.TABLE_NAME;
		database.execSQL("delete from " + table);
	}
	
	public void deleteNotifyAll() {
		String table = DatabaseHelper.TABLE_NOTIFY;
		database.execSQL("delete from " + table);
	}

}
