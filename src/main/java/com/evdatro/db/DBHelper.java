/*
 * Opens the app's local SQLite file at a fixed name and version 1, creating six text-column tables
 * the first time the file is created.
 */
package com.evdatro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	// 定义数据库的名字
	private static final String DATABASE_NAME = "evdatro.db";
	// 定义数据库的版本号
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The name, factory and version arguments are not used; the fixed name and version always
	 * apply.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file does not yet exist. Every column except id is declared
		// varchar, so values such as minutes and calories are stored and compared as text; SQLite
		// does not enforce the declared lengths.
		db.execSQL("create table search(id integer primary key autoincrement, content varchar(20), type varchar(10),date varchar(10))");
		db.execSQL("create table sports(id integer primary key autoincrement, date varchar(10), name varchar(20), min varchar(3), calorie varchar(3), pic varchar(200), sportid varchar(5))");
		db.execSQL("create table medicion(id integer primary key autoincrement, date varchar(10), name varchar(20), occasion varchar(2), times varchar(2), number varchar(4), unit varchar(2), date1 varchar(16), date2 varchar(16), date3 varchar(16), isStop varchar(2))");
		db.execSQL("create table food(id integer primary key autoincrement, date varchar(10), type varchar(10), name varchar(20), pic varchar(200), weight varchar(6), calorie varchar(3), foodItemId varchar(5), foodtype varchar(10))");
		db.execSQL("create table record(id integer primary key autoincrement, date varchar(10), typeid varchar(1), itemid varchar(5), recordid varchar(10))");
		db.execSQL("create table address(id integer primary key autoincrement, userid varchar(10), date varchar(10), province varchar(15), city varchar(15), district varchar(15), detail varchar(50), name varchar(20), phone varchar(11), code varchar(8))");
	}

	/**
	 * Called when DATABASE_VERSION is raised above the version stored in the file; as it stands it
	 * alters nothing, so tables created by onCreate keep their existing schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
