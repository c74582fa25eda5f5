package app.rentenex.android.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A trade country: id i is countryArray's item i, whose own currency is currencyArray's item i.
 */
@Entity
public class Country {
    @PrimaryKey
    private int id;
    private String name;

    public Country(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
