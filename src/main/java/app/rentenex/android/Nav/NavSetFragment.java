package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchNickname;

/**
 * Settings: the trade country, the role, and the nickname, which is saved, queued and sent as the
 * country and role screens do for theirs.
 */
public class NavSetFragment extends Fragment {

    public NavSetFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_set, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        view.findViewById(R.id.buttonNavSetCountry).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navSetFragment_to_navCountryFragment));
        view.findViewById(R.id.buttonNavSetRole).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navSetFragment_to_navRoleFragment));

        final SharedPreferences sharedPreferences = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
        final TodoDao todoDao = MyDatabase.getDatabase(getContext()).getTodoDao();
        final EditText editTextNavSetNickname = view.findViewById(R.id.editTextNavSetNickname);
        editTextNavSetNickname.setText(sharedPreferences.getString("Nickname", ""));

        view.findViewById(R.id.buttonNavSetNickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nickname is not sent: the server would refuse it and its link would
                // hold up the queue.
                String nickname = editTextNavSetNickname.getText().toString().trim();
                if (nickname.length() < 1) {
                    return;
                }
                sharedPreferences.edit().putString("Nickname", nickname).apply();

                new Todo.InsertAsyncTask(todoDao).execute(new GlobalVariable().getWebAPI() + "PATCH/user/nickname");
                new CbPatchNickname().sendTask(getContext());
            }
        });
    }
}
