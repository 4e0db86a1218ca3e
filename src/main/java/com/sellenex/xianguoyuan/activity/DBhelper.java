/*
 * Opens the search-history SQLite database named by Command.SQLITEDATABASE at version 1. onCreate
 * creates table sou only when the database file is first made.
 */
package com.sellenex.xianguoyuan.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellenex.xianguoyuan.constant.Command;

/**
 * 搜索历史数据库：表 sou 每行一个搜索词（item）
 */
public class DBhelper extends SQLiteOpenHelper {

	public DBhelper(Context context) {
		// Raising this version calls onUpgrade, which does nothing, so the table would stay as it
		// is.
		super(context, Command.SQLITEDATABASE, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id 供 SimpleCursorAdapter 使用
		db.execSQL("CREATE TABLE sou(_id INTEGER PRIMARY KEY AUTOINCREMENT, item TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
