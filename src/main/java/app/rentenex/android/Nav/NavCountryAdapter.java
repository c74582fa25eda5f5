package app.rentenex.android.Nav;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.R;
import app.rentenex.android.Room.Country;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchCountry;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class NavCountryAdapter extends RecyclerView.Adapter<NavCountryAdapter.NavCountryViewHolder> {
    List<Country> allCountries = new ArrayList<>();

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged or a similar method for the new rows to appear.
     */
    public void setAllCountries(List<Country> allCountries){
        this.allCountries = allCountries;
    }

    @NonNull
    @Override
    public NavCountryAdapter.NavCountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nav_country_cell, parent, false);
        return new NavCountryAdapter.NavCountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavCountryAdapter.NavCountryViewHolder holder, final int position) {
        Country country = allCountries.get(position);
        holder.textViewNavCountry.setText(country.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Country country = allCountries.get(position);

                // The id is stored as a string, e.g. id 7 becomes "7", in the same preferences
                // file that the delete screens use.
                String trade_country = String.valueOf(country.getId());
                SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("NSUserDefaults", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Country", trade_country);
                editor.apply();

                //将国家变化发送给服务器
                // 将国家变化事情放到本地去储存
                String api = new GlobalVariable().getWebAPI();
                MyDatabase myDatabase = MyDatabase.getDatabase(v.getContext());
                TodoDao todoDao = myDatabase.getTodoDao();
                // The queued link is the API base followed by the PATCH path for the user's
                // country; the Room insert runs off the main thread.
                String link = api + "PATCH/user/country";
                new Todo.InsertAsyncTask(todoDao).execute(link);

                new CbPatchCountry().sendTask(v.getContext());

                // The controller is found from the clicked row's view, which sits inside the
                // fragment hosting this list.
                NavController navController = Navigation.findNavController(v);
                navController.navigate(R.id.action_navCountryFragment_to_navSetFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allCountries.size();
    }

    static class NavCountryViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNavCountry;
        public NavCountryViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewNavCountry = itemView.findViewById(R.id.textViewNavCountryCell);
        }
    }
}
