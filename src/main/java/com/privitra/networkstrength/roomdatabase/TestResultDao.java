/*
 * Inserts one result; with autoGenerate, an id of 0 lets Room assign the key.
 */
package com.privitra.networkstrength.roomdatabase;

import androidx.room.Dao;
import androidx.room.Insert;

import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable;

@Dao
public interface TestResultDao
{
    @Insert
    void insert(SavedDataTable result);
}
