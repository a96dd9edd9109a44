package almetix.haze.rensator.util;

import N0.RoomDatabase;

import history.store.HistoryDao;

/**
 * Room database whose single DAO gives access to the history table.
 */
public abstract class HistoryDatabase extends RoomDatabase {

    public abstract HistoryDao historyDao();

}
