/*
 * Creates and migrates the app's SQLite schema one version step at a time, and offers helpers that
 * run SQL singly, as a transaction, or on a thread pool with a result listener. onCreate reuses
 * the upgrade path from version 0, so a new install walks through every step that an existing
 * install would. The database handed to onCreate, onUpgrade or onDowngrade is cached, and
 * getWritableDatabase returns it from then on. That lets code running inside those callbacks reach
 * the database while the framework is still opening it. The execution helpers all go through
 * getWritableDatabase.
 */
package com.zennorix.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennorix.app.AppConfig;
import com.zennorix.db.ArticleDBHelper;
import com.zennorix.db.CommentDBHelper;
import com.zennorix.db.GifCustomDBHelper;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.GroupChatNoticeDBHelper;
import com.zennorix.db.GroupDBHelper;
import com.zennorix.db.GroupsDBHelper;
import com.zennorix.db.NewsDBHelper;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.PraiseDBHelper;
import com.zennorix.db.RecentChatDBHelper;
import com.zennorix.db.RecentTransferDBHelper;
import com.zennorix.db.RoleDBHelper;
import com.zennorix.db.SecretMessageDBHelper;
import com.zennorix.db.ShopCategoryHelper;
import com.zennorix.db.UserDBHelper;
import com.zennorix.db.WlanDBHelper;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class GDBHelper extends SQLiteOpenHelper {

    protected Context mContext;
    /**
     * Static, so all instances share it. Each call to the first constructor sets it to that
     * object's runtime class name, and the latest one wins.
     */
    public static String TAG = "";
    /** database handed in by onCreate/onUpgrade/onDowngrade, returned by getWritableDatabase once set */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public GDBHelper(Context context) {
        // Name and version come from AppConfig. Raising DBVERSION is what makes the framework call
        // onUpgrade on existing installs.
        super(context, AppConfig.getDbName(), null, AppConfig.DBVERSION);
        mContext = context;
        TAG = this.getClass().getSimpleName();
    }

    /**
     * Leaves mContext null and TAG unchanged.
     */
    public GDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDefaultWritableDatabase = db;
        // Worked example, with DBVERSION at 35: versions 1 to 35 run in turn. Version 1 creates
        // the baseline tables, 2 to 29 fall to default and do nothing, and 30 to 35 add the later
        // tables and columns.
        onUpgrade(db, 0, AppConfig.DBVERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        // Upgrading from 31 to 34 runs steps 32, 33 and 34 in that order. The framework runs this
        // callback inside a transaction, so an exception in any step aborts the whole upgrade.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            upgradeTo(db, version);
        }
    }

    /**
     * Each case holds only the changes that reach that version. A schema change needs a new case
     * whose number equals the new DBVERSION. Versions with no case are no-ops.
     */
    private void upgradeTo(SQLiteDatabase db, int version) {
        /**
         * 每次版本升级后需要在此添加相对应本地数据库的升级sql 例如： case 2: // 版本2升级到版本3 break;
         */
        switch (version) {
            case 1:
                // Baseline schema. The member-table index comes last, after the table it indexes
                // has been created.
                db.execSQL(GroupDBHelper.getCreateTableSql());
                db.execSQL(RoleDBHelper.getCreateTableSql());
                db.execSQL(UserDBHelper.getCreateTableSql());
                db.execSQL(RecentChatDBHelper.getCreateTableSql());
                db.execSQL(GroupChatInfoDBHelper.getCreateTableSql());
                db.execSQL(GroupChatMemberDBHelper.getCreateTableSql());
                db.execSQL(NexusNotifyDBHelper.getCreateTableSql());
                db.execSQL(NexusNotifyCenterDBHelper.getCreateTableSql());
                db.execSQL(GroupChatNoticeDBHelper.getCreateTableSql());
                db.execSQL(RecentTransferDBHelper.getCreateTableSql());
                db.execSQL(ArticleDBHelper.getCreateTableSql());
                db.execSQL(NewsDBHelper.getCreateTableSql());
                db.execSQL(CommentDBHelper.getCreateTableSql());
                db.execSQL(PraiseDBHelper.getCreateTableSql());
                db.execSQL(GroupChatMemberDBHelper.getCreateTableIndex());
                break;
            case 30:
                db.execSQL(WlanDBHelper.getCreateTableSql());
                break;
            case 31:
                db.execSQL(GroupsDBHelper.getCreateTableSql());
                // Adds the link column to groupChatInfo, which was created in step 1.
                db.execSQL(addColumnSql("groupChatInfo", "groupsId", " TEXT"));
                break;
            case 32:
                /** 新增阅后即焚消息类型表 */
                db.execSQL(SecretMessageDBHelper.getCreateTableSql());
                break;
            case 33:
                /** 新增商品类别表 */
                db.execSQL(ShopCategoryHelper.getCreateTableSql());
                break;
            case 34:
                /** 新增最近会话表是否为临时组 */
                db.execSQL(addColumnSql("recentChat", "isTemp", "INTEGER DEFAULT 0"));
                break;
            case 35:
                db.execSQL(GifCustomDBHelper.getCreateTableSql());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only updates the cached database; the schema is left as it is.
        mDefaultWritableDatabase = db;
        // Called when the database needs to be downgraded.
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Before any lifecycle callback, this falls back to the framework, which may open the
        // database and run onCreate or onUpgrade first.
        return mDefaultWritableDatabase != null ? mDefaultWritableDatabase : super.getWritableDatabase();
    }

    /**
     * Both callbacks run on a pool thread, not the caller's thread.
     */
    public interface OnSqlExecListener {
        public void onSqlExecSuccessflly();
        public void onSqlExecFaill();
    }

    /** the thread pool for exe sql tasks */
    private static ExecutorService sqlExcutorService = Executors.newFixedThreadPool(10);

    /**
     * The database changes inform of asynchronous execution thread
     *
     * @param sql
     */
    public void execSqlAsyncTask(final List<String> sql, final OnSqlExecListener listener) {
        // The fixed pool of ten threads is static and shared by every helper instance. Separate
        // submissions can run at the same time, each as its own transaction.
        sqlExcutorService.submit(new Runnable() {
            @Override
            public void run() {
                if (tranExecSQL(sql)) {
                    DLog.e(TAG, "onSqlExecSuccessflly");
                    if(listener != null) {
                        listener.onSqlExecSuccessflly();
                    }
                } else {
                    DLog.e(TAG, "onSqlExecFaill");
                    if(listener != null) {
                        listener.onSqlExecFaill();
                    }
                }
            }
        });
    }

    /**
     * The database changes inform of asynchronous execution thread
     *
     * @param sql
     */
    public void execSqlAsyncTask(final String sql, final OnSqlExecListener listener) {
        // Wraps one statement so it takes the same transactional path and reports through the same
        // listener.
        List<String> list = new ArrayList<String>();
        list.add(sql);
        execSqlAsyncTask(list, listener);
    }

    protected boolean checkTableIfExists(String tableName) {
        boolean exist = false;
        // The table name is bound as a parameter rather than spliced into the text.
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        DLog.e(TAG, sql);
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { tableName });
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        // Any count above zero means the table exists.
        return (count == 0) ? exist : true;
    }

    protected boolean dropTable(String tableName) {
        // IF EXISTS makes dropping a missing table succeed, so this returns true in that case too.
        String sql = "DROP TABLE IF EXISTS '" + tableName + "'";
        return execSql(sql);
    }

    /**
     * 执行单条SQL
     *
     * @return
     */
    public boolean execSql(String sql) {
        // Errors are printed and turned into false rather than thrown to the caller.
        DLog.d(TAG, sql);
        try {
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 执行多条SQL
     *
     * @return
     */
    public boolean tranExecSQL(List<String> sql) {
        // A null or empty list is reported as failure, so an async caller receives onSqlExecFaill.
        if (sql == null || sql.size() == 0) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        // All statements share one transaction. If any one throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every earlier statement in the list.
        getWritableDatabase().beginTransaction();
        try {
            for (int i = 0; i < sql.size(); i++) {
                DLog.e(TAG, sql.get(i));
                getWritableDatabase().execSQL(sql.get(i));
            }
            getWritableDatabase().setTransactionSuccessful();
            /** consuming time **/
            String times = String.format("TranExecSQL :%d", (System.currentTimeMillis() -
                    startTime) / 1000);
            // The elapsed time is logged in whole seconds by integer division; for example, 1999
            // ms logs as 0 and 2500 ms as 1.
            DLog.v(GDBHelper.class.getSimpleName(), times);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            getWritableDatabase().endTransaction();
        }
    }

    public static String addColumnSql(String tableName, String columnName, String param) {
        // For example, addColumnSql("recentChat", "isTemp", "INTEGER DEFAULT 0") yields ALTER
        // TABLE 'recentChat' ADD 'isTemp' INTEGER DEFAULT 0.
        return "ALTER TABLE '" + tableName + "' ADD '" + columnName + "' " + param;
    }
}
