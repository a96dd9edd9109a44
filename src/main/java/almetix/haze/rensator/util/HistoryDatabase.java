/*
 * Abstract Room database whose only declared member returns the HistoryDao.
 */
package almetix.haze.rensator.util;

import androidx.room.RoomDatabase;

import history.store.HistoryDao;

public abstract class HistoryDatabase extends RoomDatabase {

    public abstract HistoryDao historyDao();

}
