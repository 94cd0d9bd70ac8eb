/*
 * Keeps the signed-in user's profile, wishlist, points and notifications in a local SQLite
 * database, and refreshes the wishlist and points from a web service. The constructor only stores
 * the context. The tables are built in onCreate the first time the database is opened, and a
 * version change drops all four tables and rebuilds them empty. The two network methods queue a
 * Volley request built with JsonUTF8Request and write to the tables later, inside the response
 * callback. getID supplies the user ID for the wishlist URL, so without a stored profile row that
 * URL carries UserID=0.
 */
package belvatro.aldetra.almatjar.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.classes.Notification_Row;
import belvatro.aldetra.almatjar.classes.wish_row;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASENAME = "Lahza";
    private static final String TABLE_PROFILE_NAME = "Profile";
    private static final String TABLE_WISH_LIST = "Wish_List";
    private static final String TABLE_NOTIFICATION = "Notification";
    private static final String TABLE_Point = "TBPoints";
    private static final String PROF_ID = "ID";
    private static final String COL_WISH_ID = "ID";
    private static final String COL_NOTIFICATION_Text = "NotificationText";
    private static final String COL_NOTIFICATION_IS_READ = "IsRead";
    private static final String COL_WISH_LIST_Image = "Image";
    private static final String COL_WISH_LIST_Offer = "Offer";
    private static final String COL_WISH_LIST_Description = "Description";
    private static final String COL_WISH_LIST_Price = "Price";
    private static final String COL_WISH_NAME = "Name";
    private static final String COL_WISH_QUANTITY = "Quantity";
    private static final String PROF_FIRST_NAME = "First_Name";
    private static final String PROF_LAST_NAME = "Last_Name";
    private static final String PROF_EMAIL = "Email";
    private static final String PROF_PHONE = "Phone";
    private static final String COL_Point = "Points";
    /**
     * Raising this makes onUpgrade drop every table, so all locally stored profile, wishlist,
     * points and notification rows are lost on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Used only to show the empty-wishlist toast in GetAndSetWishList's callback.
     */
    private Context mcontext;

    public DatabaseHelper(Context context) {
        super(context, DATABASENAME, null, DATABASE_VERSION);
        mcontext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Profile has no key or uniqueness rule, so each insertProfile call adds another row; the
        // readers below take whichever row comes first.
        db.execSQL("CREATE TABLE " + TABLE_PROFILE_NAME + "("
                + PROF_ID + " INTEGER," + PROF_FIRST_NAME + " TEXT," + PROF_LAST_NAME
                + " TEXT," + PROF_EMAIL + " TEXT,"
                + PROF_PHONE + " TEXT" + ")"

        );
        // UNIQUE on ID lets insert_into_wishlist replace an existing product row. InsertWish's
        // plain insert with a repeated ID returns -1 and keeps the old row.
        db.execSQL("CREATE TABLE " + TABLE_WISH_LIST + "("
                + COL_WISH_ID + " INTEGER UNIQUE , " + COL_WISH_NAME + " TEXT,"
                + COL_WISH_LIST_Image + " TEXT," + COL_WISH_LIST_Offer + " TEXT,"
                + COL_WISH_LIST_Description + " TEXT,"
                + COL_WISH_LIST_Price + " REAL," + COL_WISH_QUANTITY + " INTEGER" + ")"

        );
        // The Points column is declared with no type, so SQLite stores each value as given;
        // GetPoints deletes before each insert, which keeps at most one row here.
        db.execSQL("CREATE TABLE " + TABLE_Point + "( "
                + COL_Point + " )");

        // INTEGER PRIMARY KEY makes NotificationID an alias of the rowid, so insert_notification
        // gets a new ID each time without setting one.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION
                + "(NotificationID INTEGER PRIMARY KEY, " + COL_NOTIFICATION_IS_READ + " INTEGER, "
                + COL_NOTIFICATION_Text + " TEXT )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Point);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISH_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        // Rebuilds the empty schema after the drops, so the database is usable again once the
        // upgrade finishes.
        onCreate(db);
    }

// Is Register
    public boolean CheckIsreg() {
        // Any row at all in Profile counts as registered; logout's delete makes this false again.
        String countQuery = "SELECT  * FROM " + TABLE_PROFILE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        boolean registered;
        registered = (cursor.getCount() != 0);
        cursor.close();


        return registered;
    }
//Insert value of Profile
    public void insertProfile(int ID, String firstname, String lastname,
                              String email, String Phone) {
        // The insert appends without checking for an existing profile, so callers check CheckIsreg
        // first if they want a single row.
        SQLiteDatabase Myprofile = this.getWritableDatabase();
        ContentValues profileValues = new ContentValues();
        profileValues.put(PROF_ID, ID);
        profileValues.put(PROF_FIRST_NAME, firstname);
        profileValues.put(PROF_LAST_NAME, lastname);
        profileValues.put(PROF_EMAIL, email);
        profileValues.put(PROF_PHONE, Phone);
        Myprofile.insert(TABLE_PROFILE_NAME, null, profileValues);

    }
//get WishList Count
    public int get_wishlist_count(){
        // GetWishList also uses this count as the number of cursor rows it reads.
        String countQuery = "SELECT  * FROM " + TABLE_WISH_LIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }
//get and return user ID
    public String getID() {
        // The default "0" is what callers get when Profile is empty: moveToFirst fails, getString
        // throws, the catch logs it, and "0" is returned.
        String retvalue = "0";
        SQLiteDatabase Mydata = this.getWritableDatabase();
        String SQLQuery = "select " + PROF_ID + " from " + TABLE_PROFILE_NAME;
        Cursor c = Mydata.rawQuery(SQLQuery, null);
        c.moveToFirst();
        try {
            retvalue = c.getString(0);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        c.close();
        return retvalue;
    }
    //Insert Values To Wishlist
    public void insert_into_wishlist(int ID, String Image, String Name,
                                     String Description, double price, String offer, int quantity) {
        SQLiteDatabase wish = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_WISH_ID, ID);
            values.put(COL_WISH_NAME, Name);
            values.put(COL_WISH_QUANTITY, quantity);
            values.put(COL_WISH_LIST_Image, Image);
            values.put(COL_WISH_LIST_Offer, offer);
            values.put(COL_WISH_LIST_Description, Description);
            values.put(COL_WISH_LIST_Price, price);
            // CONFLICT_REPLACE deletes any row with the same ID and writes the new one. Adding
            // product 7 with quantity 1 and then with quantity 3 leaves one row with quantity 3.
            wish.insertWithOnConflict(TABLE_WISH_LIST, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (SQLiteException sqlex) {
            Log.e("SQLiteException", String.valueOf(sqlex));
        }

    }
//get wishlist from Server and add to local database
    public void GetAndSetWishList(final Context context) {
        // The database is opened now but is used only in the later response callback.
        final SQLiteDatabase wishDb = this.getWritableDatabase();
        RequestQueue mrequestQueue = AppConst.getRequestQueue(context);
        // getID runs when the URL is built, before the request is sent.
        String url = "http://matjar.example/Services.asmx/GetWishList?UserID=" + getID();
        JsonRequest jsonObjReq = new JsonUTF8Request(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without MyProducts leaves the local table untouched and only
                    // shows a toast.
                    if (response.has("MyProducts")) {
                        JSONArray myproduct = response.getJSONArray("MyProducts");
                        // The table is emptied before refilling so it mirrors the server list. If
                        // a later item fails to parse, the JSONException ends the loop, and only
                        // the items before it remain.
                        wishDb.execSQL("delete from " + TABLE_WISH_LIST); /* To Delete Rows From table*/
                        for (int i = 0; i < myproduct.length(); i++) {
                            JSONObject jsonObject = myproduct.getJSONObject(i);
                            int ID = jsonObject.getInt("ID");
                            String Image = jsonObject.getString("Image");
                            String Offer = jsonObject.getString("Offer");
                            String Name = jsonObject.getString("Name");
                            int quantity = jsonObject.getInt("quantity");
                            String Descriptions = jsonObject.getString("Descriptions");
                            // Price stays a string here; InsertWish puts it into the REAL column,
                            // where SQLite stores numeric text such as "12.5" as the number 12.5.
                            String Price = jsonObject.getString("Price");
                            // The parameter order differs from insert_into_wishlist: ID, Name,
                            // Image, Offer, Descriptions, Price, quantity.
                            InsertWish(ID, Name, Image, Offer, Descriptions, Price, quantity);
                        }

                    } else {
                        Toast.makeText(mcontext, " wishlist Empty ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("e", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Log the error
                Log.e("VolleyError", String.valueOf(error));
            }
        });
        // Adds the request to the request queue
        mrequestQueue.add(jsonObjReq);
    }
    /**
     * This is a plain insert with no conflict handling; it runs only after the table has been
     * emptied, so it fails only when the server repeats an ID.
     */
    private void InsertWish(int ID, String Name, String Image, String Offer,String Descriptions, String Price, int quantity) {
        SQLiteDatabase webWishinsert = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put(COL_WISH_ID, ID);
        val.put(COL_WISH_NAME, Name);
        val.put(COL_WISH_QUANTITY, quantity);
        val.put(COL_WISH_LIST_Image, Image);
        val.put(COL_WISH_LIST_Offer, Offer);
        val.put(COL_WISH_LIST_Description, Descriptions);
        val.put(COL_WISH_LIST_Price, Price);
        webWishinsert.insert(TABLE_WISH_LIST, null, val);
    }

    public ArrayList<wish_row> GetWishList() {
        ArrayList<wish_row> Data = new ArrayList<>();
        SQLiteDatabase DB = this.getWritableDatabase();
        // The selected names match the constants passed to getColumnIndex below.
        String query = "Select ID, Name, Image, Offer, Description, Quantity, Price From " + TABLE_WISH_LIST;

        Cursor cursor = DB.rawQuery(query, null);
        cursor.moveToFirst();
        // The loop bound comes from get_wishlist_count, which runs its own query on the same table
        // rather than reading this cursor's count.
        int count = get_wishlist_count();
        for (int i = 0; i < count; i++) {
            // ID is read as text and parsed to int, and Price is read with getDouble because its
            // column is REAL.
            Data.add(new wish_row(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COL_WISH_ID))), cursor.getString(cursor.getColumnIndex(COL_WISH_NAME)), cursor.getString(cursor.getColumnIndex(COL_WISH_LIST_Image)), cursor.getDouble(cursor.getColumnIndex(COL_WISH_LIST_Price)), cursor.getString(cursor.getColumnIndex(COL_WISH_LIST_Description)), cursor.getString(cursor.getColumnIndex(COL_WISH_LIST_Offer)), cursor.getInt(cursor.getColumnIndex(COL_WISH_QUANTITY))));

            Log.e("valueOfi", cursor.getString(cursor.getColumnIndex(COL_WISH_NAME)));
            cursor.moveToNext();

        }
        cursor.close();
        return Data;
    }

    public void DeleteFromWishlist(int WishListID){
        SQLiteDatabase SqlDB = this.getWritableDatabase();
        // The ID is written as a quoted text literal; the column's INTEGER affinity converts it
        // for the comparison, so '5' matches the row with ID 5.
        String query = "DELETE FROM "+TABLE_WISH_LIST +" where "+ COL_WISH_ID +" = '"+ WishListID +"'";
        SqlDB.execSQL(query);
    }


    public void GetPoints(final Context mcontext,String UserID){

        RequestQueue mrequestQueue = AppConst.getRequestQueue(mcontext);
        // Unlike GetAndSetWishList, the user ID here comes from the caller, not from getID.
        String url =  "http://matjar.example/Services.asmx/Points?userid="+ UserID;

        JsonRequest jsonObjReq = new JsonUTF8Request(url,  null, new Response.Listener <JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        SQLiteDatabase db=getWritableDatabase();
                        try {
                            String id = response.toString();
                            String User_Points = null;
                            // Server errors are detected by searching the whole JSON text for
                            // "Error". When the text contains it, nothing is stored and the
                            // previous points remain.
                            if (id.contains("Error")) {
                                Log.e("Error", id);

                            } else {
                                User_Points = response.getString("Points");
                                // AppConst.Points holds the value in memory, while TBPoints keeps
                                // it for getPointsDatabase across restarts.
                                AppConst.Points = User_Points;
                                ContentValues values = new ContentValues();
                                values.put(COL_Point, User_Points);
                                // Deleting before inserting keeps a single row, which is the one
                                // getPointsDatabase reads.
                                db.delete(TABLE_Point, null, null);
                                db.insert(TABLE_Point, null, values);
                            }
                        }catch(JSONException e){
                            Log.e("Error", e.toString());
                        }

                    }
                },new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Adds the request to the request queue
        mrequestQueue.add(jsonObjReq);

    }

    public String getPointsDatabase(){
        SQLiteDatabase My_Database = this.getWritableDatabase();
        String query = "Select Points From " + TABLE_Point;
        Cursor cursor = My_Database.rawQuery(query, null);
        // An empty table, for example before any successful GetPoints, gives "0".
        String User_Points = cursor.moveToFirst() ? cursor.getString(0) : "0";

        cursor.close();
        return User_Points;

    }

    public void insert_notification(String Text){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues notification_values = new ContentValues();
        try {
            notification_values .put(COL_NOTIFICATION_Text, Text);
            // New notifications start unread as 0; set_is_read changes the flag to 1.
            notification_values .put(COL_NOTIFICATION_IS_READ, 0);
            db.insert(TABLE_NOTIFICATION,null,notification_values );

        }catch (SQLiteException sql) {
            Log.e("SQLiteException",sql.toString());
        }
    }
    public ArrayList<Notification_Row> get_db_notifications(){
        ArrayList<Notification_Row> list = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "Select NotificationText, NotificationID, IsRead from " + TABLE_NOTIFICATION ;
        Cursor cursor = database.rawQuery(query, null);
        // The cursor starts before the first row, so moveToNext visits every row; an empty table
        // gives an empty list.
        while (cursor.moveToNext()){
            // Notification_Row receives text, ID and IsRead in the same order as the SELECT
            // columns.
            Notification_Row NR = new Notification_Row(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            Log.e("ID", cursor.getString(0));
            Log.e("Text", cursor.getString(1));
            Log.e("ISRead", cursor.getString(2));
            list.add(NR);
        }

        cursor.close();

        return list;
    }
    public void set_is_read(String Text){
        Log.e("NotificationText",Text);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues data = new ContentValues();

        data.put(COL_NOTIFICATION_IS_READ, 1);
        // Rows are matched by text, not by ID, so every notification with the same text is marked
        // read together.
        db.update(TABLE_NOTIFICATION, data, "NotificationText = ?", new String[]{Text});
    }
    public void logout(){
        // Only the profile is removed; wishlist, points and notification rows stay in the
        // database.
        getWritableDatabase().delete(TABLE_PROFILE_NAME, null, null);
    }
/**
 * Reads the first Profile row. With no profile, moveToFirst fails and getString throws, so callers
 * need CheckIsreg to be true first.
 */
public String getFirstName(){
    SQLiteDatabase My_Database = this.getWritableDatabase();
    String query = "Select First_Name From " + TABLE_PROFILE_NAME;
    Cursor cursor = My_Database.rawQuery(query, null);
    cursor.moveToFirst();
    String FirstName = cursor.getString(0);
    cursor.close();
    return FirstName;
}
    /**
     * Same pattern as getFirstName, and the same need for a stored profile row.
     */
    public String getLastName(){
        SQLiteDatabase My_Database = this.getWritableDatabase();
        String query = "Select Last_Name From " + TABLE_PROFILE_NAME;
        Cursor cursor = My_Database.rawQuery(query, null);
        cursor.moveToFirst();
        String LastName= cursor.getString(0);
        cursor.close();
        return LastName;
    }
    /**
     * Same pattern as getFirstName, and the same need for a stored profile row.
     */
    public String getPhoneNumber(){
        SQLiteDatabase My_Database = this.getWritableDatabase();
        String query = "Select Phone From " + TABLE_PROFILE_NAME;
        Cursor cursor = My_Database.rawQuery(query, null);
        cursor.moveToFirst();
        String PhoneNumber = cursor.getString(0);
        cursor.close();
        return PhoneNumber;
    }
}
