/*
 * Builds one Room database over the saved_data entity and hands out its two DAOs. getInstance
 * creates it on the first call and returns that same object afterwards.
 */
package com.privitra.networkstrength.roomdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable;

/**
 * The saved speed-test results. The screens query it on the main thread as well as off it.
 */
@Database(entities = {SavedDataTable.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase
{
    private static AppDatabase instance;

    public abstract SavedDataDao savedDataDao();

    public abstract TestResultDao testResultDao();

    // Being synchronized, concurrent first calls build only one database. The application context
    // keeps the singleton from holding an activity.
    public static synchronized AppDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "network_strength.db")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }
}
