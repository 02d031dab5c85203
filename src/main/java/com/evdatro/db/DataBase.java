/*
 * Stores and reads rows of the sports, medicion, food, record and search tables through one shared
 * DBHelper. Each add method is an upsert: it queries by the table's key columns, inserts when
 * nothing matches and otherwise updates the matching rows. Find methods map cursor rows to entity
 * objects, and the copy methods pick the greatest stored date and reuse the date finders. Every
 * method closes its cursor and then the database before returning, so no connection is held
 * between calls.
 */
package com.evdatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdatro.entity.Food;
import com.evdatro.entity.Medicion;
import com.evdatro.entity.Search;
import com.evdatro.entity.Sports;

import java.util.ArrayList;
import java.util.List;

public class DataBase {
	
	/**
	 * Static, so all instances and getDbHelper share one helper; each constructor call replaces
	 * it, and every method here dereferences it, so a constructor or getDbHelper must run first.
	 */
	public static DBHelper helper;
	
	public DataBase(Context context){
		helper = new DBHelper(context);
	}

	/**
	 * 获取数据库的连接，不存在就创建
	 * 
	 * @param context
	 * @return DBHelper
	 */
	public static DBHelper getDbHelper(Context context) {
		// When a helper already exists the context argument is ignored and that helper, possibly
		// from an earlier constructor, is returned.
		if (helper == null) {
			helper = new DBHelper(context);
		}
		return helper;
	}
	
	/**
	 * Upsert keyed on date and name. With no match it inserts and returns the new row id, or -1 if
	 * the insert fails. With a match it updates and returns the number of rows changed. Both
	 * branches write the same six columns. For example, the first call for a date and name into an
	 * empty table returns row id 1, and a repeat call also returns 1, meaning one row updated.
	 */
	public long addSports(String date, String name, String min, String calorie, String pic, String sportid){
		long result = 0;
		ContentValues values =new ContentValues();
		SQLiteDatabase db=helper.getReadableDatabase();
		// Binding a null date or name throws IllegalArgumentException, so both must be non-null.
		Cursor cursor = db.query("sports", null, "date = ? and name = ?", new String[]{date, name}, null, null, null);
		if(!cursor.moveToNext()){
			values.put("date", date);
			values.put("name", name);
			values.put("min", min);
			values.put("calorie", calorie);
			values.put("pic", pic);
			values.put("sportid", sportid);
			result = db.insert("sports", null, values);
		}else{
			values.put("date", date);
			values.put("name", name);
			values.put("min", min);
			values.put("calorie", calorie);
			values.put("pic", pic);
			values.put("sportid", sportid);
			// Updates every row with this date and name, not just the first one found.
			result = db.update("sports", values, "date = ? and name = ?", new String[]{date, name});
		}
		cursor.close();
		db.close();	
		return result;
	}
	
	/**
	 * Exact text match on date, newest id first; returns an empty list, never null, when nothing
	 * matches.
	 */
	public List<Sports> findSports(String date){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Sports> sports = new ArrayList<Sports>();
		Cursor cursor = db.query("sports", new String[]{"id", "date", "name", "min", "calorie", "pic", "sportid"}, "date = ?", new String[]{date}, null, null, "id desc");
		while (cursor.moveToNext()) {
			// getString yields null for NULL columns, so entity fields can be null.
			String date1= cursor.getString(cursor.getColumnIndex("date"));
			String name= cursor.getString(cursor.getColumnIndex("name"));
			String min = cursor.getString(cursor.getColumnIndex("min"));
			String calorie = cursor.getString(cursor.getColumnIndex("calorie"));
			String pic = cursor.getString(cursor.getColumnIndex("pic"));
			String sportid = cursor.getString(cursor.getColumnIndex("sportid"));
			Sports info = new Sports(date1, name, min, calorie, pic, sportid);
			sports.add(info);
		}
		cursor.close();
		db.close();	
		return sports;
	}
	
	/**
	 * Dates are sorted as text, so the first row holds the greatest date string; the rows for that
	 * date then come from findSports. An empty table yields an empty list.
	 */
	public List<Sports> copySports(){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Sports> sports = new ArrayList<Sports>();
		Cursor cursor = db.query("sports", new String[]{"id", "date", "name", "min", "calorie", "pic", "sportid"}, null, null, null, null, "date desc");
		if(cursor.moveToNext()){
			String date= cursor.getString(cursor.getColumnIndex("date"));
			sports = findSports(date);
		}
		cursor.close();
		db.close();	
		return sports;
	}
	
	/**
	 * Returns how many rows matched both date and name, 0 when none.
	 */
	public long deleteSports(String date, String name){
		SQLiteDatabase db = helper.getWritableDatabase();
		int number = db.delete("sports", "date = ? and name = ?", new String[]{date, name});
		db.close();
		return number;
	}
	
	/**
	 * Same upsert and return rules as addSports, keyed on the Medicion's date and name; all ten
	 * data columns are rewritten on update.
	 */
	public long addMedicion(Medicion med){
		long result = 0;
		ContentValues values =new ContentValues();
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor = db.query("medicion", null, "date = ? and name = ?", new String[]{med.getDate(), med.getName()}, null, null, null);
		if(!cursor.moveToNext()){
			values.put("date", med.getDate());
			values.put("name", med.getName());
			values.put("occasion", med.getOccasion());
			values.put("times", med.getTimes());
			values.put("number", med.getNumber());
			values.put("unit", med.getUnit());
			values.put("date1", med.getDate1());
			values.put("date2", med.getDate2());
			values.put("date3", med.getDate3());
			values.put("isStop", med.getIsStop());
			result = db.insert("medicion", null, values);
		}else{
			values.put("date", med.getDate());
			values.put("name", med.getName());
			values.put("occasion", med.getOccasion());
			values.put("times", med.getTimes());
			values.put("number", med.getNumber());
			values.put("unit", med.getUnit());
			values.put("date1", med.getDate1());
			values.put("date2", med.getDate2());
			values.put("date3", med.getDate3());
			values.put("isStop", med.getIsStop());
			result = db.update("medicion", values, "date = ? and name = ?", new String[]{med.getDate(), med.getName()});
		}
		cursor.close();
		db.close();	
		return result;
	}
	
	/**
	 * Reads all ten data columns into Medicion objects for one date, newest id first; empty list
	 * when none match.
	 */
	public List<Medicion> findMedicion(String date){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Medicion> med = new ArrayList<Medicion>();
		Cursor cursor = db.query("medicion", new String[]{"id", "date", "name", "occasion", "times", "number", "unit", "date1", "date2", "date3", "isStop"}, "date = ?", new String[]{date}, null, null, "id desc");
		while (cursor.moveToNext()) {
			String date0= cursor.getString(cursor.getColumnIndex("date"));
			String name= cursor.getString(cursor.getColumnIndex("name"));
			String occasion = cursor.getString(cursor.getColumnIndex("occasion"));
			String times= cursor.getString(cursor.getColumnIndex("times"));
			String number= cursor.getString(cursor.getColumnIndex("number"));
			String unit = cursor.getString(cursor.getColumnIndex("unit"));
			String date1= cursor.getString(cursor.getColumnIndex("date1"));
			String date2= cursor.getString(cursor.getColumnIndex("date2"));
			String date3 = cursor.getString(cursor.getColumnIndex("date3"));
			String isStop = cursor.getString(cursor.getColumnIndex("isStop"));
			Medicion info = new Medicion(date0, name, occasion, times, number, unit, date1, date2, date3, isStop);
			med.add(info);
		}
		cursor.close();
		db.close();	
		return med;
	}
	
	/**
	 * Same mapping as findMedicion, without a date filter.
	 */
	public List<Medicion> findAllMedicion(){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Medicion> med = new ArrayList<Medicion>();
		Cursor cursor = db.query("medicion", new String[]{"id", "date", "name", "occasion", "times", "number", "unit", "date1", "date2", "date3", "isStop"}, null, null, null, null, "id desc");
		while (cursor.moveToNext()) {
			String date0= cursor.getString(cursor.getColumnIndex("date"));
			String name= cursor.getString(cursor.getColumnIndex("name"));
			String occasion = cursor.getString(cursor.getColumnIndex("occasion"));
			String times= cursor.getString(cursor.getColumnIndex("times"));
			String number= cursor.getString(cursor.getColumnIndex("number"));
			String unit = cursor.getString(cursor.getColumnIndex("unit"));
			String date1= cursor.getString(cursor.getColumnIndex("date1"));
			String date2= cursor.getString(cursor.getColumnIndex("date2"));
			String date3 = cursor.getString(cursor.getColumnIndex("date3"));
			String isStop = cursor.getString(cursor.getColumnIndex("isStop"));
			Medicion info = new Medicion(date0, name, occasion, times, number, unit, date1, date2, date3, isStop);
			med.add(info);
		}
		cursor.close();
		db.close();	
		return med;
	}
	
	/**
	 * Finds the greatest date string, as copySports does. The second cursor only checks that rows
	 * for that date exist before findMedicion loads them. An empty table gives an empty list.
	 */
	public List<Medicion> copyMedicion(){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Medicion> med = new ArrayList<Medicion>();
		Cursor cursor = db.query("medicion", new String[]{"id", "date", "name", "occasion", "times", "number", "unit", "date1", "date2", "date3", "isStop"}, null, null, null, null, "date desc");
		if(cursor.moveToNext()){
		String date= cursor.getString(cursor.getColumnIndex("date"));
		Cursor cursor1 = db.query("medicion", new String[]{"id", "date", "name", "occasion", "times", "number", "unit", "date1", "date2", "date3", "isStop"}, "date = ?", new String[]{date}, null, null, "id desc");
			while (cursor1.moveToNext()) {
				med = findMedicion(date);
			}
			cursor1.close();
		}
		cursor.close();
		db.close();	
		return med;
	}
	
	/**
	 * Returns the number of rows removed for that date and name.
	 */
	public long deleteMedicion(String date, String name){
		SQLiteDatabase db = helper.getWritableDatabase();
		int number = db.delete("medicion", "date = ? and name = ?", new String[]{date, name});
		db.close();
		return number;
	}
	
	/**
	 * Upsert keyed on date, type and name, so the same name under two types is kept as two rows;
	 * the return value follows addSports.
	 */
	public long addFood(Food food){
		long result = 0;
		ContentValues values =new ContentValues();
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor = db.query("food", null, "date = ? and type = ? and name = ?", new String[]{food.getDate(), food.getType(), food.getName()},
				null, null, null);
		if(!cursor.moveToNext()){
			values.put("date", food.getDate());
			values.put("type", food.getType());
			values.put("name", food.getName());
			values.put("pic", food.getPic());
			values.put("weight", food.getWeight());
			values.put("calorie", food.getCalorie());
			values.put("foodItemId", food.getFoodItemId());
			values.put("foodtype",food.getFoodtype());
			result = db.insert("food", null, values);
		}else{
			values.put("date", food.getDate());
			values.put("type", food.getType());
			values.put("name", food.getName());
			values.put("pic", food.getPic());
			values.put("weight", food.getWeight());
			values.put("calorie", food.getCalorie());
			values.put("foodItemId", food.getFoodItemId());
			values.put("foodtype",food.getFoodtype());
			result = db.update("food", values, "date = ? and type = ? and name = ?", new String[]{food.getDate(), food.getType(), food.getName()});
		}
		cursor.close();
		db.close();	
		return result;
	}
	
	/**
	 * Filters on both date and type, newest id first; empty list when none match.
	 */
	public List<Food> findFood(String date, String type){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Food> food = new ArrayList<Food>();
		Cursor cursor = db.query("food", new String[]{"id", "date", "type", "name", "pic", "weight", "calorie", "foodItemId", "foodtype"}, "date = ? and type = ?", 
				new String[]{date, type}, null, null, "id desc");
		while (cursor.moveToNext()) {
			String date1= cursor.getString(cursor.getColumnIndex("date"));
			String type1= cursor.getString(cursor.getColumnIndex("type"));
			String name= cursor.getString(cursor.getColumnIndex("name"));
			String pic = cursor.getString(cursor.getColumnIndex("pic"));
			String weight= cursor.getString(cursor.getColumnIndex("weight"));
			String calorie= cursor.getString(cursor.getColumnIndex("calorie"));
			String foodItemId = cursor.getString(cursor.getColumnIndex("foodItemId"));
			String foodtype = cursor.getString(cursor.getColumnIndex("foodtype"));
			Food info = new Food(date1, type1, name, pic, weight, calorie, foodItemId, foodtype);
			food.add(info);
		}
		cursor.close();
		db.close();	
		return food;
	}
	
	/**
	 * Returns only the greatest date string in food, or null when the table is empty.
	 */
	public String copyFoodDate(){
		SQLiteDatabase db=helper.getReadableDatabase();
		String date = null;
		Cursor cursor = db.query("food", new String[]{"id", "date", "type", "name", "pic", "weight", "calorie", "foodItemId", "foodtype"}, null, null, null, null, "date desc");
		if(cursor.moveToNext()){
			date= cursor.getString(cursor.getColumnIndex("date"));

		}
		cursor.close();
		db.close();	
		return date;
	}
	
	public long deleteFood(String date, String type, String name){
		SQLiteDatabase db = helper.getWritableDatabase();
		int number = db.delete("food", "date = ? and type = ? and name = ?", new String[]{date, type, name});
		db.close();
		return number;
	}
	
	/**
	 * Upsert keyed on date, typeid and itemid; on a match only recordid actually changes, since
	 * the key columns are rewritten with the values already matched.
	 */
	public long addRecord(String date, String typeid, String itemid, String recordid){
		long result = 0;
		ContentValues values =new ContentValues();
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor = db.query("record", null, "date = ? and typeid = ? and itemid = ?", new String[]{date, typeid, itemid}, null, null, null);
		if(!cursor.moveToNext()){
			values.put("date", date);
			values.put("typeid", typeid);
			values.put("itemid", itemid);
			values.put("recordid", recordid);
			result = db.insert("record", null, values);
		}else{
			values.put("date", date);
			values.put("typeid", typeid);
			values.put("itemid", itemid);
			values.put("recordid", recordid);
			result = db.update("record", values, "date = ? and typeid = ? and itemid = ?", new String[]{date, typeid, itemid});
		}
		cursor.close();
		db.close();	
		return result;
	}
	
	/**
	 * Reads every matching row and keeps the recordid of the last one the cursor returns; null
	 * when no row matches.
	 */
	public String searchRecord(String date, String typeid, String itemid){
		SQLiteDatabase db=helper.getReadableDatabase();
		String recordid= null;
		Cursor cursor = db.query("record", null, "date = ? and typeid = ? and itemid = ?", new String[]{date, typeid, itemid}, null, null, null);
		while (cursor.moveToNext()) {
			recordid = cursor.getString(cursor.getColumnIndex("recordid"));
		}
		cursor.close();
		db.close();
		return recordid;
	}
	
	/**
	 * Returns the number of rows removed for that key, 0 if none.
	 */
	public long deleteRecord(String date, String typeid, String itemid){
		SQLiteDatabase db = helper.getWritableDatabase();
		int number = db.delete("record", "date = ? and typeid = ? and itemid = ?", new String[]{date, typeid, itemid});
		db.close();
		return number;
	}
	
	/**
	 * Keyed on content alone: re-adding the same content with another type moves that entry to the
	 * new type and date instead of adding a second row.
	 */
	public long addSearch(String content, String type, String date){
		long result = 0;
		ContentValues values =new ContentValues();
		SQLiteDatabase db=helper.getReadableDatabase();
		Cursor cursor = db.query("search", null, "content = ?", new String[]{content}, null, null, null);
		if(!cursor.moveToNext()){
			values.put("content", content);
			values.put("type", type);
			values.put("date", date);
			result = db.insert("search", null, values);
		}else{
			values.put("content", content);
			values.put("type", type);
			values.put("date", date);
			result = db.update("search", values, "content = ?", new String[]{content});
		}
		cursor.close();
		db.close();	
		return result;
	}
	
	/**
	 * Only id, content and date are fetched, and type is the filter. Rows are ordered by date
	 * text, descending, and capped at ten entries.
	 */
	public List<Search> findSearch(String type){
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Search> search = new ArrayList<Search>();
		Cursor cursor = db.query("search", new String[]{"id", "content", "date"}, "type = ?", new String[]{type}, null, null, "date desc");
		while (cursor.moveToNext()) {
			String content= cursor.getString(cursor.getColumnIndex("content"));
			String date= cursor.getString(cursor.getColumnIndex("date"));
			Search info = new Search(content, date);
			search.add(info);
			// Stops after the tenth item, so 15 matching rows give the 10 with the greatest dates.
			if(search.size()==10){
				break;
			}
		}
		cursor.close();
		db.close();	
		return search;
	}
	
	/**
	 * No where clause, so every row of search is removed, whatever its type.
	 */
	public int deleteSearchHistory(){
		SQLiteDatabase db = helper.getWritableDatabase();
		int number = db.delete("search", null, null);
		db.close();
		return number;
	}
}
