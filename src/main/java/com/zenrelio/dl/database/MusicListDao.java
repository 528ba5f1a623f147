/*
 * Keeps the music play list in the music_list table as name and path pairs, each call taking a
 * database from the DatabaseHelper. replaceAllMusic rebuilds the list by calling clearMusic and
 * then addMusic for each item, and getAllMusic and getMusicCount read it back.
 */
package com.zenrelio.dl.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelio.dl.mode.MusicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载播放的音乐列表DAO
 *
 *
 */
public class MusicListDao {
	private DatabaseHelper dbHelper;

	public MusicListDao(DatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * 更新列表
	 */
	public void replaceAllMusic(List<MusicItem> musics)
	{
		// Clears first, then inserts in list order, each insert as its own statement; an empty
		// list just empties the table.
		clearMusic();
		for (MusicItem m : musics)
		{
			addMusic(m);
		}
	}

	/**
	 * 查询全部音乐
	 */
	public List<MusicItem> getAllMusic() {
		// Reads only name and path, in whatever order SQLite returns the rows, since the query has
		// no ORDER BY.
		List<MusicItem> list = new ArrayList<>();
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from music_list", null);
		if (cursor!=null&&cursor.getCount() >= 0) {
			while (cursor.moveToNext()) {
				MusicItem music=new MusicItem();
				
				@SuppressLint("Range") String name = cursor.getString(cursor.getColumnIndex("name"));
				@SuppressLint("Range") String path = cursor.getString(cursor.getColumnIndex("path"));
				
				music.name = name;
				music.path = path;
				
				list.add(music);
			}
		}
		if (cursor!=null)
		{
			cursor.close();
		}

		return list;
	}

	/**
	 * 音乐列表数目
	 * @return 音乐列表数目
	 */
	public int getMusicCount()
	{
		// Counts rows by loading the ID column and taking the cursor's row count, giving 0 if no
		// cursor comes back.
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select ID from music_list", null);
		int count = 0;
		if (cursor!=null)
		{
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 添加音乐
	 */
	public void addMusic(MusicItem music) {
		ContentValues values = new ContentValues();
		values.put("name", music.name);
		values.put("path", music.path);
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		sqLiteDatabase.insert("music_list", null, values);
	}
	/**
	 * 清空音乐
	 */
	public boolean clearMusic() {
		SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
		// An empty where clause deletes every row; returns false when the table was already empty.
		int deletedRows = sqLiteDatabase.delete("music_list", "", null);
		return deletedRows > 0;
	}

}
