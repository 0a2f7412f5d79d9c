/*
 * Keeps two comment counts, new and old, for each integer id in a single SQLite table in media.db.
 * addnewcomment creates a row holding only the new count. After that, the update methods change
 * either count by id, and the getters read it back, returning 0 when the id has no row. Getallid
 * lists the ids of all stored rows. The two size fields hold the last values read and are shared
 * across calls.
 */
package com.elrinex.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper 
{

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "media.db";
    private static final String TABLE_COMMENT = "image_comment";
    private static final String KEY_ID = "id";
    private static final String KEY_OLD_COOMENT = "old_comment";
    private static final String KEY_NEW_COOMENT = "new_comment";
    int new_comment_size,old_comment_size;

    public DatabaseHandler(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // No primary key or unique constraint, so calling addnewcomment twice for one id leaves
        // two rows; the getters then read whichever row comes first, and the updates change both.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_COMMENT + "("
                + KEY_ID + " INTEGER," + KEY_NEW_COOMENT + " INTEGER, " + KEY_OLD_COOMENT + " INTEGER )"  ;
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

	public void clearTable() 
	{
	      getWritableDatabase().delete(TABLE_COMMENT,null,null);
	}

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
   {
    
   	  // Any increase in DATABASE_VERSION drops every stored count rather than migrating it.
   	  db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT);
      onCreate(db);

    }
    
    
    // Adding new new_comment
    public void addnewcomment(int id,int value) 
    {
         SQLiteDatabase db = this.getWritableDatabase();
 
         ContentValues values = new ContentValues();
         // old_comment is not set here, so it stays NULL until updateoldcomment runs for this id.
         values.put(KEY_ID, id);
         values.put(KEY_NEW_COOMENT,value );

         // Inserting Row
         db.insert(TABLE_COMMENT, null, values);
         db.close(); // Closing database connection
    }
  
    
    public int Getnewcommnent(int id) 
    { 
    	// id is an int, so concatenating it adds only digits and an optional minus sign to the
    	// query.
    	String selectQuery = "select " + KEY_NEW_COOMENT+ " from " +
                TABLE_COMMENT + " where " + KEY_ID + " = "+id ;
      
         SQLiteDatabase db = this.getReadableDatabase(); //Open the database

          Cursor cursor = db.rawQuery(selectQuery, null);
          
          // an id with no row has no comments yet
          new_comment_size=cursor.moveToNext() ? cursor.getInt(0) : 0;
      
             //close the cursor
             cursor.close();
      
		return new_comment_size;
     }
    

    public int Getoldcommnent(int id) 
    { 
    	String selectQuery = "select " + KEY_OLD_COOMENT+ " from " +
                TABLE_COMMENT + " where " + KEY_ID + " = "+id ;
      
         SQLiteDatabase db = this.getReadableDatabase(); //Open the database

          Cursor cursor = db.rawQuery(selectQuery, null);
          
          old_comment_size=cursor.moveToNext() ? cursor.getInt(0) : 0;
      
             //close the cursor
             cursor.close();
      
		return old_comment_size;
     }
    
    // Updating Old Cooment
    public int updateoldcomment(int id,int old_comment) 
    {
    	SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_OLD_COOMENT,old_comment);
 
        // updating row
        return db.update(TABLE_COMMENT, values, KEY_ID + " = ?",new String[] { String.valueOf(id) });
    }
    
    
    public int updatenewcomment(int id,int new_comment) 
    {
    	SQLiteDatabase db = this.getWritableDatabase();
  
         ContentValues values = new ContentValues();
         values.put(KEY_NEW_COOMENT,new_comment);
         // updating row
         return db.update(TABLE_COMMENT, values, KEY_ID + " = ?",new String[] { String.valueOf(id) });
    }

    /**
     * SELECT * returns columns in declared order, so column 0 is id as created in onCreate; an
     * empty table yields an empty list, and duplicate ids appear more than once.
     */
    public List<Integer> Getallid()
	 {
	  List<Integer> contactList = new ArrayList<Integer>();
      // Select All Query
      String selectQuery = "SELECT  * FROM " + TABLE_COMMENT;

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = db.rawQuery(selectQuery, null);

      // looping through all rows and adding the ids to list
      if (cursor.moveToFirst())
      {
           do 
           {
        	   contactList.add(cursor.getInt(0));
        	   
           }

           while (cursor.moveToNext());
      }

      cursor.close();
      // return id list
       Log.d("aray",contactList.toString());
       return contactList;
       
	 }
    
    
}
