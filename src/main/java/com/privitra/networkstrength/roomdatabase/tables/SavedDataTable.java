package com.privitra.networkstrength.roomdatabase.tables;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import model.SelectableItem;

/**
 * One saved speed-test result. Speeds are kept as the text the test showed; the coordinates are
 * the location at save time, also reachable as latitude and longitude.
 */
@Entity(tableName = "saved_data")
public class SavedDataTable implements SelectableItem, Serializable
{
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String download = "";
    public String upload = "";
    public String ping = "";
    public long timestamp;
    /** 0 for mobile, 1 for any other network. */
    public int networkType;
    public boolean isUploaded;
    public String scanLatitude = "";
    public String scanLongitude = "";
    @Ignore
    private boolean selected;

    public String getLatitude() { return scanLatitude; }
    public void setLatitude(String latitude) { scanLatitude = latitude; }
    public String getLongitude() { return scanLongitude; }
    public void setLongitude(String longitude) { scanLongitude = longitude; }

    /** Later results stack above earlier ones on the map. */
    public int getOrder() { return id; }

    @Override
    public boolean isSelected() { return selected; }

    @Override
    public void setSelected(boolean selected) { this.selected = selected; }
}
