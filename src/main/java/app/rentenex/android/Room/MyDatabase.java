package app.rentenex.android.Room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.rentenex.android.R;

@Database(entities = {Todo.class, Post.class, Saved.class, Country.class}, version = 1, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {

    private static MyDatabase INSTANCE;

    /**
     * One database per process. When it is first created, the Country table is filled from
     * countryArray: item i is country i.
     */
    public static synchronized MyDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // The application context is kept so that the static instance does not hold on to the
            // caller's Activity or Service.
            final Context appContext = context.getApplicationContext();
            INSTANCE = Room.databaseBuilder(appContext, MyDatabase.class, "my_database")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            String[] names = appContext.getResources().getStringArray(R.array.countryArray);
                            // The loop starts at 1, so names[0] is never inserted: with six names,
                            // rows with id 1 to 5 get names[1] to names[5].
                            for (int id = 1; id < names.length; id++) {
                                db.execSQL("insert into Country (id, name) values (?, ?)", new Object[]{id, names[id]});
                            }
                        }
                    })
                    .build();
        }
        return INSTANCE;
    }

    public abstract TodoDao getTodoDao();

    public abstract SavedDao getSavedDao();

    public abstract PostDao getPostDao();

    public abstract CountryDao getCountryDao();
}
