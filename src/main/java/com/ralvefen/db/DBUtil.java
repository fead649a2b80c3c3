/*
 * Defines the SQLite database name and version, plus column names and CREATE TABLE statements for
 * an issue table and a payment table. Every column is TEXT, so ids, amounts and flags are all
 * stored as strings. Neither table declares a primary key or constraint, so rows with the same id
 * are accepted.
 */
package com.ralvefen.db;

public class DBUtil {

	/**
	 * DATABASE_VERSION below is passed to SQLiteOpenHelper; raising it triggers
	 * DatabaseHelper.onUpgrade, which drops both tables with their rows and recreates them.
	 */
	public static final String DATABASE_NAME = "39c_db";

	/********************************
	 * TABLE_ISSUE
	 *********************************/

	public static final int DATABASE_VERSION = 2;
	public static final String TABLE_ISSUE = "table_issue";

	/**
	 * The declaration order here matches CREATE_TABLE_ISSUE, and DatabaseHelper reads issue rows
	 * by position, so index 0 is issue_id through index 9 audio_exist; reordering the CREATE
	 * statement shifts those reads.
	 */
	public static final String ISSUE_Id = "issue_id";
	public static final String ISSUE_AUDIO_STATUS = "issue_audio_status";
	public static final String ISSUE_TEXT_STATUS = "issue_text_status";
	public static final String ISSUE_TYPE = "issue_type";
	public static final String ISSUE_VERSION = "issue_version";
	public static final String ISSUE_BOTH_PURCHASE = "issue_both_purchase";
	public static final String ISSUE_IMAGE_URL = "issue_image_url";
	public static final String ISSUE_NAME = "issue_name";
	public static final String ISSUE_DESCRIPTION = "issue_desc";
	public static final String ISSUE_AUDIO_EXIST = "audio_exist";

	/********************************
	 * TABLE_ISSUE
	 *********************************/

	public static final String CREATE_TABLE_ISSUE = "CREATE TABLE "
			+ TABLE_ISSUE + "(" + ISSUE_Id + " TEXT," + ISSUE_AUDIO_STATUS
			+ " TEXT," + ISSUE_TEXT_STATUS + " TEXT," + ISSUE_TYPE + " TEXT,"
			+ ISSUE_VERSION + " TEXT," + ISSUE_BOTH_PURCHASE + " TEXT,"
			+ ISSUE_IMAGE_URL + " TEXT," + ISSUE_NAME + " TEXT,"
			+ ISSUE_DESCRIPTION + " TEXT," + ISSUE_AUDIO_EXIST + " TEXT" + ")";

	/********************************
	 * TABLE_PAYMENT_INFO
	 *********************************/

	public static final String PAYMENT_INFO = "payment_info";

	/**
	 * Payment columns for the PAYMENT_INFO table, which DatabaseHelper fills through ContentValues
	 * keyed by these names.
	 */
	public static final String PAYMENT_ISSUE_ID = "payment_issue_id";
	public static final String PAYMENT_AMOUNT = "payment_amount";
	public static final String PAYMENT_GIVE_AWAY_TYPE_ID = "payment_give_away_type_id";
	public static final String PAYMENT_MONTH = "payment_month";
	public static final String PAYMENT_USER_ID = "payment_user_id";
	public static final String PAYMENT_TRANSACTION_ID = "payment_transaction_id";
	public static final String PAYMENT_IS_PURCHASED = "payment_is_purchased";
	public static final String PAYMENT_CURRENCY_ID = "payment_currency_id";
	public static final String PAYMENT_ENVIRONMENT = "payment_environment";
	/**
	 * These last four columns have no payment_ prefix, and DatabaseHelper fills them itself
	 * instead of taking them from the caller.
	 */
	public static final String PAYMENT_DEVICE_ID = "device_id";
	public static final String PAYMENT_DEVICE_TYPE = "device_type";
	public static final String PAYMENT_VERSION_NUMBER = "version_number";
	public static final String PAYMENT_LANG = "lang";
	
	
	
	/**
	 * The column order here differs from the order in which DatabaseHelper puts values, which is
	 * harmless because inserts match values by column name, not by position.
	 */
	public static final String CREATE_TABLE_PAYMENT= "CREATE TABLE "
			+ PAYMENT_INFO + "(" + PAYMENT_ISSUE_ID + " TEXT," + PAYMENT_AMOUNT
			+ " TEXT," + PAYMENT_GIVE_AWAY_TYPE_ID + " TEXT," + PAYMENT_MONTH
			+ " TEXT," + PAYMENT_USER_ID + " TEXT," + PAYMENT_TRANSACTION_ID
			+ " TEXT," + PAYMENT_IS_PURCHASED + " TEXT,"
			+ PAYMENT_CURRENCY_ID + " TEXT," + PAYMENT_ENVIRONMENT
			+ " TEXT," + PAYMENT_DEVICE_ID + " TEXT," + PAYMENT_DEVICE_TYPE + " TEXT,"+PAYMENT_VERSION_NUMBER
			+ " TEXT,"+PAYMENT_LANG
			+ " TEXT" + ")";

}
