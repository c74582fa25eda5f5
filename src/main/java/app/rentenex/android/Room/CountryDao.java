/*
 * Room queries on Country: one name by id, or every row sorted by name.
 */
package app.rentenex.android.Room;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CountryDao {

    @Query("select name from Country where id = :id")
    String getName(int id);

    @Query("select * from Country order by name")
    List<Country> getAllCountries();
}
