/*
 * Manages the app's SQLite database: it creates both DBUtil tables, stores and updates per-issue
 * purchase state, reads it back by column position, and records payments. A static getInstance
 * hands out one shared helper. get39CDataBase caches a writable handle in a field, but most other
 * methods call getWritableDatabase directly. A version change drops and recreates both tables, so
 * stored rows do not survive an upgrade.
 */
package com.ralvefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvefen.gsmservices.CommonUtilities;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared helper created on the first getInstance call; it keeps the Context it was first
	 * given.
	 */
	private static DatabaseHelper databaseHelper = null;
	/**
	 * Cached writable handle that the two insert methods reuse through get39CDataBase.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Used only to read the version-number preference when a payment is inserted.
	 */
	private Context mContext;

	/*
	 * here dbname is the name of the database
	 * factory is 'cursor factory' . null value creates default factory
	 * version specifies about the db. if it is greater than the existing one the t db will automatically create new table with new table structure  
	 */
	public DatabaseHelper(Context context) {
		super(context, DBUtil.DATABASE_NAME, null, DBUtil.DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * Creates the helper once; later calls ignore cntx and return the same object.
	 */
	public static DatabaseHelper getInstance(Context cntx) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(cntx);
		}
		return databaseHelper;
	}

	/**
	 * SQLiteOpenHelper runs this only when the database file does not exist yet, so both tables
	 * start empty.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(DBUtil.CREATE_TABLE_ISSUE);
		db.execSQL(DBUtil.CREATE_TABLE_PAYMENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This holds whenever SQLiteOpenHelper calls onUpgrade; for example, stored version 1
		// against DATABASE_VERSION 2 drops both tables, losing all rows, and then recreates them.
		if (newVersion > oldVersion) {
			Log.d("onUpgrade", "onUpgrade");
			db.execSQL("DROP TABLE IF EXISTS " + DBUtil.TABLE_ISSUE);
			db.execSQL("DROP TABLE IF EXISTS " + DBUtil.PAYMENT_INFO);
			db.execSQL(DBUtil.CREATE_TABLE_ISSUE);
			db.execSQL(DBUtil.CREATE_TABLE_PAYMENT);

		}
	}

	/**
	 * Returns database instance 
	 * 
	 * @return instance of database
	 */
	public SQLiteDatabase get39CDataBase() {
		// The isOpen check matters because getAudioStatus and getTextStatus close the database
		// that getWritableDatabase returned, and SQLiteOpenHelper hands out that same database
		// object here.
		if (database == null) {
			database = getWritableDatabase();
		}
		if (!database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	/**
	 * The object must be an ArticleForIssueBean, or the cast throws ClassCastException. Each call
	 * appends a new row even if the issue id is already stored, and the image column takes the url
	 * argument, not a value from the bean.
	 */
	public void insertIssueDetail(Object object, String url) {
		ArticleForIssueBean mBean = (ArticleForIssueBean) object;

		ContentValues cv = new ContentValues();

		cv.put(DBUtil.ISSUE_Id, mBean.getIssue_id());
		cv.put(DBUtil.ISSUE_AUDIO_STATUS, mBean.getIsArticleAudioPurchsed());
		cv.put(DBUtil.ISSUE_TEXT_STATUS, mBean.getIsArticleTextPurchsed());
		cv.put(DBUtil.ISSUE_TYPE, mBean.getIssue_type());
		cv.put(DBUtil.ISSUE_VERSION, mBean.getIssue_version());
		cv.put(DBUtil.ISSUE_BOTH_PURCHASE,
				mBean.getIsBothArticleAudioPurchsed());
		cv.put(DBUtil.ISSUE_IMAGE_URL, url);
		cv.put(DBUtil.ISSUE_NAME, mBean.getName());
		cv.put(DBUtil.ISSUE_DESCRIPTION, mBean.getDescription());
		cv.put(DBUtil.ISSUE_AUDIO_EXIST, mBean.getAudioExist());

		database = get39CDataBase();
		database.insert(DBUtil.TABLE_ISSUE, null, cv);

	}

	/**
	 * Clears every issue row and leaves the payment table untouched.
	 */
	public void deleteAllEntries() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(DBUtil.TABLE_ISSUE, null, null);
	}

	/**
	 * Sets the audio status on every row whose id matches; returns true if at least one row
	 * changed, and false for an unknown id because nothing is updated.
	 */
	public boolean updatedetails(String Id, String AUDIO_PURCHASED_STATUS) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(DBUtil.ISSUE_Id, Id);
		contentValues.put(DBUtil.ISSUE_AUDIO_STATUS,
				AUDIO_PURCHASED_STATUS);
		int i = db.update(DBUtil.TABLE_ISSUE, contentValues, DBUtil.ISSUE_Id
				+ "=?", new String[] { String.valueOf(Id) });
		if (i > 0)
			return true;
		else
			return false;
	}
	/**
	 * Works like updatedetails but writes the text-status column.
	 */
	public boolean updateTextDetails(String Id, String TEXT_PURCHASED_STATUS) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(DBUtil.ISSUE_Id, Id);
		contentValues.put(DBUtil.ISSUE_TEXT_STATUS,
				TEXT_PURCHASED_STATUS);
		int i = db.update(DBUtil.TABLE_ISSUE, contentValues, DBUtil.ISSUE_Id
				+ "=?", new String[] { String.valueOf(Id) });
		if (i > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns issue audio Status for given id
	 */
	public String getAudioStatus(String id) {
		// Selects all columns, so position 1 is ISSUE_AUDIO_STATUS in DBUtil's column order.
		String selectQuery = "Select * FROM " + DBUtil.TABLE_ISSUE + " WHERE "
				+ DBUtil.ISSUE_Id + " =  ?";
		// Returned when no row matches the id.
		String u = "no";
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		// If several rows share the id, only the first one the cursor returns is read.
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			u = cursor.getString(1);
		}
		cursor.close();
		// This closes the helper's shared connection, so the next get39CDataBase call opens it
		// again.
		db.close();
		return u;
	}
	
	/**
	 * Returns issue text Status for given id
	 */
	public String getTextStatus(String id) {
		String selectQuery = "Select * FROM " + DBUtil.TABLE_ISSUE + " WHERE "
				+ DBUtil.ISSUE_Id + " =  ?";
		String u = "no";
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
			// Position 2 is ISSUE_TEXT_STATUS in DBUtil's column order.
			u = cursor.getString(2);
		}
		cursor.close();
		db.close();
		return u;
	}

	/**
	 * Fills the shared ShowPurchasedIssueBean instance with one PurchasedIssue per stored issue
	 * row, replaces its previous list, and returns that same instance.
	 */
	public ShowPurchasedIssueBean fetchIssueDetail() {
		SQLiteDatabase database = getWritableDatabase();

		Cursor d = database.query(DBUtil.TABLE_ISSUE, null, null, null, null,
				null, null, null);

		if (d != null)
			d.moveToFirst();

		ShowPurchasedIssueBean mBean = ShowPurchasedIssueBean.getIntance();
		ArrayList<ShowPurchasedIssueBean.PurchasedIssue> arrayBeans = new ArrayList<ShowPurchasedIssueBean.PurchasedIssue>();

		for (int i = 0; i < d.getCount(); i++) {
			// PurchasedIssue is an inner class, so each child is created through the shared bean.
			ShowPurchasedIssueBean.PurchasedIssue child = mBean.new PurchasedIssue();

			// Indexes 0 to 9 follow CREATE_TABLE_ISSUE; column 6 holds the url that
			// insertIssueDetail stored.
			child.setIssue_id(d.getString(0));
			child.setIsArticleAudioPurchsed(d.getString(1));
			child.setIsArticleTextPurchsed(d.getString(2));
			child.setIssue_type(d.getString(3));
			child.setIssue_version(d.getString(4));
			child.setIsBothArticleAudioPurchsed(d.getString(5));
			child.setCover_image_full(d.getString(6));
			child.setName(d.getString(7));
			child.setDescription(d.getString(8));
			child.setAudioExist(d.getString(9));
			arrayBeans.add(child);

			// One move per iteration, over getCount iterations, visits each row exactly once.
			d.moveToNext();

		}
		d.close();
		mBean.setPursIssueList(arrayBeans);

		return mBean;

	}
	
	/**
	 * Stores one payment row from the arguments and adds the device registration id from
	 * CommonUtilities, the fixed type "Android", the saved version number and the current locale.
	 */
	public void insertPaymentDetail(String issue_id, String amount,
			String give_away_type_id, String month, String user_id,
			String transction_id, String is_purchased, String currency_id,
			String environment) {
		ContentValues cv = new ContentValues();

		cv.put(DBUtil.PAYMENT_ISSUE_ID, issue_id);
		cv.put(DBUtil.PAYMENT_MONTH, month);
		cv.put(DBUtil.PAYMENT_AMOUNT, amount);
		cv.put(DBUtil.PAYMENT_GIVE_AWAY_TYPE_ID, give_away_type_id);
		cv.put(DBUtil.PAYMENT_IS_PURCHASED, is_purchased);
		cv.put(DBUtil.PAYMENT_ENVIRONMENT, environment);
		cv.put(DBUtil.PAYMENT_TRANSACTION_ID, transction_id);
		cv.put(DBUtil.PAYMENT_USER_ID, user_id);
		cv.put(DBUtil.PAYMENT_CURRENCY_ID, currency_id);
		cv.put(DBUtil.PAYMENT_DEVICE_ID, CommonUtilities.REG_ID);
		cv.put(DBUtil.PAYMENT_DEVICE_TYPE, "Android");
		// Concatenating with "" turns a null preference into the text null instead of storing SQL
		// NULL.
		cv.put(DBUtil.PAYMENT_VERSION_NUMBER, ""+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_VERSION_NUMBER));
		cv.put(DBUtil.PAYMENT_LANG, Utils.getLocale());
		

		database = get39CDataBase();
		database.insert(DBUtil.PAYMENT_INFO, null, cv);
		

	}
	
	/**
	 * Empties the payment table and keeps the issue rows.
	 */
	public void deleteAllPaymentDetail(){
		SQLiteDatabase db = getWritableDatabase();
		db.delete(DBUtil.PAYMENT_INFO, null, null);
	}
}
