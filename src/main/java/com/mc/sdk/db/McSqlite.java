/*
 * Stores previously used login names and passwords in a local SQLite table so they can be listed
 * newest first. insertData keeps one row per name by deleting any earlier row before inserting,
 * getAllUser reads rows back by column position, and every method opens and closes its own
 * database handle.
 */
package com.mc.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mc.sdk.bean.McUserBean;

import java.util.ArrayList;

public class McSqlite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MC_USER.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_USER = "LOVE_USER";

    private static final String LOVE_ID = "_id";
    private static final String LOVE_USER_NAME = "UserName";
    private static final String LOVE_PASSWORD = "Password";
    private static final String LOVE_LOGIN_METHOD = "loginMethod";

    public McSqlite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order (_id, UserName, Password, loginMethod) is what getAllUser's indexes 1 and 2
        // depend on; INTEGER PRIMARY KEY makes _id the rowid, so new rows get the next higher id.
        String createUserTable = "CREATE TABLE " + TABLE_USER + "(" +
                LOVE_ID + " INTEGER PRIMARY KEY," +//可使用“AUTOINCREMENT”给主键添加自己所需的数据
                LOVE_USER_NAME + " TEXT," +
                LOVE_PASSWORD + " TEXT," +
                LOVE_LOGIN_METHOD + " TEXT" + ")";
        db.execSQL(createUserTable);
    }

    /**
     * Any version change discards every saved user rather than migrating rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除老的表。
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        //然后创建新的表。
        onCreate(db);

    }

    /**
     * 用户输入成 功可调用该方法
     */
    public void insertData(String name, String pwd) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();


        // Re-saving a name removes its old row so the new one gets a higher _id; e.g. with a at
        // _id 1 and b at 2, saving a again gives a _id 3 and getAllUser returns a, then b.
        Cursor cursor = db.query(TABLE_USER, new String[]{LOVE_USER_NAME}, LOVE_USER_NAME + " = ?", new String[]{name}, null, null, null);
        if (cursor.getCount() != 0) {
            // 通过字段名和字段值删除数据
            db.delete(TABLE_USER, LOVE_USER_NAME + " = ?", new String[]{name});
        }
        cursor.close();
        // loginMethod is never written here, so it stays NULL.
        values.put(LOVE_USER_NAME, name);
        values.put(LOVE_PASSWORD, pwd);
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * 获取所有 登陆过的用户
     */
    public ArrayList<McUserBean> getAllUser() {
        ArrayList<McUserBean> usernameList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_USER + " ORDER BY " + LOVE_ID + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst return false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                //使用返回列的索引的名称转换成一个字符串相关的字符串。
                McUserBean saveLoginBean = new McUserBean();
                saveLoginBean.setUserName(cursor.getString(1));
                saveLoginBean.setPwd(cursor.getString(2));
                usernameList.add(saveLoginBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return usernameList;
    }

    /**
     * 删除单个用户
     */
    public void delUser(String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        // 通过字段名和字段值删除数据
        db.delete(TABLE_USER, LOVE_USER_NAME + " = ?", new String[]{name});
        db.close();
    }
}
