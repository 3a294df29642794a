/*
 * Reads and removes saved results: the full list, chosen rows, or the whole table.
 */
package com.privitra.networkstrength.roomdatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable;

import java.util.List;

@Dao
public interface SavedDataDao
{
    /** Oldest first; the history screen reverses it. */
    @Query("SELECT * FROM saved_data ORDER BY timestamp, id")
    List<SavedDataTable> getAllSavedData();

    /**
     * Room deletes by primary key id; a row whose id is not in the table deletes nothing.
     */
    @Delete
    void delete(List<SavedDataTable> rows);

    @Query("DELETE FROM saved_data")
    void deleteAll();
}
