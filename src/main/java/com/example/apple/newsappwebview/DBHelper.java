/*
 * Keeps news channels in one SQLite table, one row per channel holding a country name, that
 * country's icon URL, a channel name and a channel URL. Callers clear the table and insert rows,
 * or change and remove rows by id. Readers get the distinct countries with their icons, the
 * channel names of one country, or the URL for a country and channel pair.
 */
package com.example.apple.newsappwebview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MyDBName.db";
    public static final String CHANNELS_TABLE_NAME = "channels";
    public static final String CHANNELS_COLUMN_COUNTRYNAME = "countryname";
    public static final String CHANNELS_COLUMN_COUNTRYICONURL = "countryiconurl";
    public static final String CHANNELS_COLUMN_CHANNELNAME = "channelname";
    public static final String CHANNELS_COLUMN_CHANNELURL = "channelurl";


    public DBHelper(Context context)
    {
        // Schema version 1. Raising it runs onUpgrade, which drops the table, so every stored
        // channel is lost on that upgrade.
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id because it is an INTEGER PRIMARY KEY and insertChannel leaves it out.
        // No column is unique, so inserting the same channel twice gives two rows.
        db.execSQL(
                "create table channels (id integer primary key, countryname text,countryiconurl text,channelname text, channelurl text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped rather than migrated, and onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS channels");
        onCreate(db);
    }

    public boolean insertChannel  (String countryname, String iconurl, String channelname, String channelurl)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("countryname", countryname);
        contentValues.put("channelname", channelname);
        contentValues.put("countryiconurl", iconurl);
        contentValues.put("channelurl", channelurl);
        db.insert("channels", null, contentValues);
        return true;
    }

    public Cursor getData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it. If no row has this id, the cursor
        // is empty.
        return db.rawQuery( "select * from channels where id="+id+"", null );
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, CHANNELS_TABLE_NAME);
    }

    public boolean updateChannel (Integer id, String countryname, String iconurl, String channelname, String channelurl)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("countryname", countryname);
        contentValues.put("channelname", channelname);
        contentValues.put("countryiconurl", iconurl);
        contentValues.put("channelurl", channelurl);
        // Matches on id alone and overwrites all four text columns. An id with no row changes
        // nothing, and the method still returns true.
        db.update("channels", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public Integer deleteChannel (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were removed: 1 for an existing id, 0 otherwise.
        return db.delete("channels",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    public ArrayList<String>[] getAllCountries()
    {
        ArrayList<String>[] array_list= new ArrayList[2];
        array_list[0] = new ArrayList<>();
        array_list[1] = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // DISTINCT applies to the name and icon pair, so a country stored with two different icon
        // URLs yields two entries. Index i of both lists describes the same pair, and with no
        // ORDER BY the order is whatever SQLite returns.
        Cursor res =  db.rawQuery( "select distinct countryname, countryiconurl from "+CHANNELS_TABLE_NAME+"",null);
        res.moveToFirst();

        // On an empty table moveToFirst fails and isAfterLast is already true, so both lists come
        // back empty.
        while(res.isAfterLast() == false){
            array_list[0].add(res.getString(res.getColumnIndex(CHANNELS_COLUMN_COUNTRYNAME)));
            array_list[1].add(res.getString(res.getColumnIndex(CHANNELS_COLUMN_COUNTRYICONURL)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<String> getAllChannels(String countryname)
    {
        ArrayList<String> array_list= new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Duplicates are kept, so a channel inserted twice is counted twice by callers that check
        // the list size.
        Cursor res =  db.rawQuery( "select channelname from "+CHANNELS_TABLE_NAME+" where countryname = ?",new String[]{countryname},null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(CHANNELS_COLUMN_CHANNELNAME)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public String getUrl(String countryname,String channelname)
    {
        ArrayList<String> array_list= new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select channelurl from "+CHANNELS_TABLE_NAME+" where countryname = ? AND channelname = ?",new String[]{countryname,channelname},null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(CHANNELS_COLUMN_CHANNELURL)));
            res.moveToNext();
        }
        res.close();
        // Only the first matching URL is returned. The pair must exist, because an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        return array_list.get(0);
    }

    public void deleteAll()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every row but keeps the table, so later inserts need no onCreate.
        db.execSQL("delete  from "+CHANNELS_TABLE_NAME+"");
    }

}
