package com.oblatix.fileupdate.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>Title: DBOperator.java</p>
 * <p>Description: FTP上传日志存储数据库操作业务类</p>
 */
public class DBOperator {
	
	/**
	 * device id
	 */
	public static final String KEY_DEVICE_ID = "deviceId";
	/**
	 * file path
	 */
	public static final String KEY_PATH = "path";
	/**
	 * upload status
	 */
	public static final String KEY_STATUS = "status";
	/**
	 * file size
	 */
	public static final String KEY_SIZE = "size";
	
	public static final String KEY_ID = "_id";
	/**
	 * data base version 
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * database name
	 */
	private static final String DATABASE_NAME = "uploadlog.db";
	/**
	 * the table name to store all data
	 */
	public static final String TABLE_NAME = "uploadlog";
	/**
	 * the query prefix before the device id
	 */
	public static final String DATABASE_GET_LOG = "select * from " + TABLE_NAME + " where "+KEY_DEVICE_ID+"=";
	/**
	 * the selection by device id
	 */
	public static final String DATABASE_GET_LOG_1 = KEY_DEVICE_ID + "=?;";
	/**
	 * the create table sql statement
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
	+ " (" + KEY_ID + " integer primary key, " + KEY_DEVICE_ID+" text not null, "
	+ KEY_PATH +" text not null, " + KEY_STATUS + " integer);";
	/**
	 * local database helper
	 */
	private  DatabaseHelper helper = null;
	/**
	 * table name
	 */
	private String tableName = "";
	
	/**
	 * the constructor of DBOperator
	 * @param c  context
	 * @param tname  table name
	 */
	public DBOperator (Context c, String tname){
		// Every instance opens uploadlog.db through its own helper; tname picks the table, but
		// onCreate only creates TABLE_NAME.
		helper = new DatabaseHelper(c,DATABASE_NAME,null,DATABASE_VERSION);
		tableName  = tname;
	}
	/**
	 * do query operation
	 * @param columns     column names
	 * @param selection   selection
	 * @param selectionArgs   selection
	 * @param groupBy         
	 * @param having
	 * @param orderBy
	 * @return
	 */
	protected Cursor query(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy){
		SQLiteDatabase db =helper.getReadableDatabase();
		// The caller must close the returned cursor; the database stays open here because closing
		// it would invalidate the cursor.
		return db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	protected Cursor rawQuery(String sql, String[] selectionArgs){
		SQLiteDatabase db =helper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}
	/**
	 * delete operation
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
    public int delete(String whereClause, String[] whereArgs){
    	int ret = 0;
    	// Each write opens the database and closes it in finally; the next call reopens it through
    	// the helper.
    	SQLiteDatabase db =helper.getWritableDatabase();
    	try {
    		ret = db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			// An exception reads as 0 rows, the same as no match.
			ret = 0;
			e.printStackTrace();
		}finally{
			close(db);
		}
    	return ret;
    }
    
    public int clear(){
     	int ret = 0;
     	SQLiteDatabase db =helper.getWritableDatabase();
     	try {
     		// "1=1" matches every row, so the count of deleted rows is returned.
     		ret = db.delete(tableName, "1=1", null);
 		} catch (Exception e) {
 			ret = 0;
 			e.printStackTrace();
 		}finally{
 			close(db);
 		}
     	return ret;
     }
    /**
     * insert operation
     * @param nullColumnHack
     * @param contentValues
     * @return
     */
	protected long insert(String nullColumnHack, ContentValues contentValues){
		// -1 on failure, the same value SQLiteDatabase.insert returns when it fails.
		long ret = -1L;
		SQLiteDatabase db =helper.getWritableDatabase();
		try {
			ret = db.insert(tableName, nullColumnHack, contentValues);
		} catch (Exception e) {
			ret =-1L;
			e.printStackTrace();
		}finally{
			close(db);
		}
		return ret;
	}
	/**
	 * update opeartion
	 * @param contentValues
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
    public int update(ContentValues contentValues, String whereClause,
            String[] whereArgs){
    	// -1 on exception, so it can be told apart from 0 rows matched.
    	int ret = -1;
    	SQLiteDatabase db =helper.getWritableDatabase();
    	try {
    		ret = db.update(tableName, contentValues, whereClause, whereArgs);
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		}finally{
			close(db);
		}
    	
    	return ret;
    }
    
	protected void close(SQLiteDatabase db){
		// Skips a null or already-closed database so close can be called more than once.
		if(db!=null&&db.isOpen()){
			try {
				db.close();
			} catch (Exception e) {
				e.printStackTrace();			}
		}
	}
	
	protected void close(Cursor cursor){
		if(cursor!=null){
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();			}
		}
	}
	protected void closeDB(){
		// Opens the database if it is not already open, then closes it.
		SQLiteDatabase db =helper.getReadableDatabase();
		close(db);
	}
	/**
	 * sqllte table create helper
	 *
	 */
	class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * 
	 * DatabaseHelper constructor
	 * @param context  
	 * @param name  
	 * @param factory
	 * @param version
	 */
		public DatabaseHelper(Context context, String name,
		SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		
		/**
		 * database create tables method
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Columns: _id as the integer primary key, deviceId and path both required, and
			// status.
			db.execSQL(DATABASE_CREATE);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
		int newVersion) {
		// An upgrade drops the table with all logged rows and then recreates it, so raising
		// DATABASE_VERSION loses existing data.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
		}
	}

}
