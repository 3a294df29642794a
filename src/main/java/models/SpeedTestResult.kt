package models

// A speed-test result is a row of the saved-results table.
typealias SpeedTestResult = com.privitra.networkstrength.roomdatabase.tables.SavedDataTable
