/*
 * Opens an ORMLite SQLite database through a nested helper and keeps one DAO for the chat table on
 * a lazily created singleton. The helper creates the table when the database is first made, and
 * insertOrUpdate writes through the DAO. If getting the DAO fails, the singleton is still created
 * and later writes are skipped.
 */
package com.dj.health.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dj.health.DJHealthApplication;
import com.dj.health.bean.ChatReturnItemInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（ORMLite）：表 chat 存每个预约/会话的最后一条聊天，主键 reservationId
 */
public class DJHealthDao {

    private static final String DB_NAME = "dj_health.db";
    /**
     * onUpgrade is empty, so raising this version does not change the existing table.
     */
    private static final int DB_VERSION = 1;

    private static DJHealthDao mInstance;
    private final Dao<ChatReturnItemInfo, String> chatDao;

    public static DJHealthDao getInstance() {
        if (mInstance == null) {
            synchronized (DJHealthDao.class) {
                if (mInstance == null) {
                    // Built from the application instance, so the database does not depend on any
                    // screen's lifetime.
                    mInstance = new DJHealthDao(DJHealthApplication.getInstance());
                }
            }
        }
        return mInstance;
    }

    private DJHealthDao(Context context) {
        // The application context is passed so the helper holds no reference to an Activity.
        DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext());
        Dao<ChatReturnItemInfo, String> dao = null;
        try {
            dao = helper.getDao(ChatReturnItemInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Stays null if getDao threw; insertOrUpdate checks for this and returns.
        chatDao = dao;
    }

    /**
     * 按 reservationId 新增或覆盖一条
     */
    public void insertOrUpdate(ChatReturnItemInfo info) {
        if (chatDao == null || info == null) return;
        try {
            // createOrUpdate inserts when no row has the item's id and updates that row otherwise.
            chatDao.createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // Only creates the table if it is missing, so running this again on an existing
                // database leaves the data alone.
                TableUtils.createTableIfNotExists(connectionSource, ChatReturnItemInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
