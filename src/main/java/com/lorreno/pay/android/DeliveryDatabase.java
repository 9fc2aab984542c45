/*
 * Stores delivery entries in a private SQLite database with one table, DeliveryList, and offers
 * reading, inserting, updating, deleting and lookup by ID. The constructor opens the database and,
 * when asked, creates the table. readAll closes the connection after reading, so any other call on
 * the same object must come before it, or go to a new instance.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DeliveryDatabase
{
    private SQLiteDatabase database;
    
    /**
     * When noTableChk is true it runs CREATE TABLE IF NOT EXISTS, which does nothing if the table
     * already exists.
     */
    DeliveryDatabase(Activity activity, boolean noTableChk)
    {
        //오픈 및 만든다
        if ( null == database ) {
            database = activity.openOrCreateDatabase("com.lorreno.pay.android", Context.MODE_PRIVATE, null);
        } else if ( !database.isOpen() ) {
            database = activity.openOrCreateDatabase("com.lorreno.pay.android", Context.MODE_PRIVATE, null);
        }
        
        if ( true == noTableChk ) {
            //테이블 만들어준다
            String createTable = "Create Table IF NOT EXISTS DeliveryList (ID integer Primary Key AutoIncrement,Title varchar,Code varchar,Company varchar,Num varchar)";
            database.execSQL(createTable);
        }
    }

    /**
     * Appends one DeliveryInfo per row to the given list, in the order SQLite returns them, and
     * returns that same list; an empty table leaves it unchanged. Columns are read by position, so
     * the select list must stay in the order of the getInt and getString indexes.
     */
    List readAll(List list)
    {
        String sql = "Select ID,Title,Code,Company,Num from DeliveryList";
        Cursor cursor = database.rawQuery(sql, null);
        if ( cursor.moveToFirst() ) {
            do {
                DeliveryInfo info = new DeliveryInfo();
                info.setId(cursor.getInt(0));
                info.setTitle(cursor.getString(1));
                info.setCode(cursor.getString(2));
                info.setCompany(cursor.getString(3));
                info.setNumber(cursor.getString(4));
                list.add(info);
            } while( cursor.moveToNext() );
        }
        
        if ( !cursor.isClosed() ) {
            cursor.close();
        }
        
        // Closing here ends this object's connection, so a later execSQL or rawQuery on it fails;
        // callers need a fresh DeliveryDatabase.
        if ( database.isOpen() ) {
            database.close();
        }
        
        return list;
    }

    void close()
    {
        if ( database.isOpen() ) {
            database.close();
        }
    }

    void deleteById(int deliveryId)
    {
        // The ID is an int, so concatenating it puts a plain number into the SQL; an ID with no
        // row deletes nothing.
        String deleteQuery = "Delete from DeliveryList Where ID=" + deliveryId;
        database.execSQL(deleteQuery);
    }

    void update(int deliveryId, String deliveryTitle, String deliveryCode, String deliveryCompany, String deliveryNum)
    {
        // Bound values go to Title, Code, Company and Num in that order, the same as in insert.
        String updateQuery = "Update DeliveryList set Title=?,Code=?,Company=?,Num=? Where ID=" + deliveryId;
        database.execSQL(updateQuery, new Object[] { deliveryTitle, deliveryCode, deliveryCompany, deliveryNum });
    }

    void insert(String deliveryTitle, String deliveryCode, String deliveryCompany, String deliveryNum)
    {
        String query = "Insert into DeliveryList (Title,Code,Company,Num) Values (?,?,?,?)";
        database.execSQL(query, new Object[] { deliveryTitle, deliveryCode, deliveryCompany, deliveryNum });
    }

    /**
     * Returns the row with the given ID as a DeliveryInfo, or null when no row matches; on a miss
     * the database connection is closed as well.
     */
    DeliveryInfo findById(int deliveryId)
    {
        DeliveryInfo info = null;
        String sql = "Select ID,Title,Code,Company,Num from DeliveryList where ID=" + deliveryId;
        Cursor cursor = database.rawQuery(sql, null);
        if ( cursor.moveToFirst() ) {
            info = new DeliveryInfo();
            info.setId(cursor.getInt(0));
            info.setTitle(cursor.getString(1));
            info.setCode(cursor.getString(2));
            info.setCompany(cursor.getString(3));
            info.setNumber(cursor.getString(4));
            cursor.close();
        } else {
            if ( !cursor.isClosed() ) {
                cursor.close();
            }
            
            if ( database.isOpen() ) {
                database.close();
            }
        }
        return info;
    }
}
