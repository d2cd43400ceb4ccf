/*
 * Stores shop categories in a two-column SQLite table keyed by integer id and reads them back,
 * through one shared helper instance created lazily by getInstance. saveShopCategory and
 * clearShopCategory reuse a transaction the calling thread already holds and open their own
 * otherwise. getShopCategoryName maps an id to its name with a fixed fallback label, while the two
 * list readers return every row.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zennorix.base.GDBHelper;
import com.zennorix.ui.main.bean.ShopCategory;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryHelper extends GDBHelper {
	public static final String TABLENAME = "shop_category";

	private static volatile ShopCategoryHelper instance = null;

	/**
	 * Double-checked locking: the volatile field makes the instance built under the lock visible
	 * to other threads, and only the first caller's Context is used; later arguments are ignored.
	 */
	public static ShopCategoryHelper getInstance(Context cxt) {
		if (instance == null) {
			synchronized (ShopCategoryHelper.class) {
				if (instance == null) {
					instance = new ShopCategoryHelper(cxt);
				}
			}
		}
		return instance;
	}

	private ShopCategoryHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private ShopCategoryHelper(Context context) {
		super(context);
	}

	// Doubles single quotes so a value cannot end its SQL string literal.
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public static String getCreateTableSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS '").append(TABLENAME).append("' (");
		sb.append("'id' INTEGER PRIMARY KEY NOT NULL,");
		sb.append("'categoryName' TEXT");
		sb.append(")");

		return sb.toString();
	}

	public void saveShopCategory(List<ShopCategory> list) {
		SQLiteDatabase db = this.getWritableDatabase();
		// When this thread already holds the connection, for example inside a caller's
		// transaction, the inserts join that transaction instead of starting their own.
		if (db.isDbLockedByCurrentThread()) {
			saveShopCategory(db, list);
		} else {
			db.beginTransaction();
			try {
				// A duplicate id violates the primary key and makes execSQL throw; the exception
				// is rethrown, the transaction is never marked successful, and none of the list's
				// rows are kept.
				saveShopCategory(db, list);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// the transaction is rolled back in finally
				throw e;
			} finally {
				db.endTransaction();
			}
		}
	}

	private void saveShopCategory(SQLiteDatabase db, List<ShopCategory> list) {
		for (ShopCategory shopCategory : list) {
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO ").append(TABLENAME);
			sql.append(" ('id','categoryName')");
			sql.append(" VALUES(");
			// The id is written as quoted text, and the INTEGER column's affinity stores a numeric
			// string such as '7' as the integer 7.
			sql.append("'").append(shopCategory.getSuppliersCategoryId()).append("',");
			sql.append("'").append(escapeSql(shopCategory.getCategoryName())).append("')");
			db.execSQL(sql.toString());
		}
	}

	public String getShopCategoryName(String id) {
		String categoryName;
		if (TextUtils.isEmpty(id)) {
			categoryName = "未分类";
		} else {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM ").append(TABLENAME).append(" WHERE ");
			sql.append("id='").append(escapeSql(id)).append("'");
			categoryName = null;
			Cursor mcursor = getReadableDatabase().rawQuery(sql.toString(), null);
			if (mcursor.moveToFirst()) {
				categoryName = mcursor.getString(mcursor.getColumnIndex("categoryName"));
			}
			mcursor.close();
			// The fallback label covers three cases: an empty id, an id with no row, and a row
			// whose name is null or empty.
			if (TextUtils.isEmpty(categoryName)) {
				categoryName = "未分类";
			}
		}

		return categoryName;
	}

	public List<ShopCategory> getShopCategories() {
		List<ShopCategory> list = new ArrayList<>();
		String sql = "SELECT * FROM shop_category";
		Cursor mcursor = getReadableDatabase().rawQuery(sql, null);
		// A fresh cursor sits before the first row, so moveToNext visits every row; with no ORDER
		// BY the order is whatever SQLite returns.
		while (mcursor.moveToNext()) {
			ShopCategory shopCategory = new ShopCategory();
			shopCategory.setSuppliersCategoryId(mcursor.getInt(mcursor.getColumnIndex("id")));
			shopCategory.setCategoryName(mcursor.getString(mcursor.getColumnIndex("categoryName")));
			list.add(shopCategory);
		}
		mcursor.close();
		return list;
	}

	public List<String> getCategoryNames() {
		List<String> list = new ArrayList<>();
		String sql = "SELECT * FROM shop_category";
		Cursor mcursor = getReadableDatabase().rawQuery(sql, null);
		while (mcursor.moveToNext()) {
			String categoryName = mcursor.getString(mcursor.getColumnIndex("categoryName"));
			list.add(categoryName);
		}
		mcursor.close();
		return list;
	}

	public void clearShopCategory() {
		String sql = "DELETE FROM shop_category";
		SQLiteDatabase db = this.getWritableDatabase();
		if (db.isDbLockedByCurrentThread()) {
			db.execSQL(sql);
		} else {
			db.beginTransaction();
			try {
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// the transaction is rolled back in finally
			} finally {
				db.endTransaction();
			}
		}
	}
}
