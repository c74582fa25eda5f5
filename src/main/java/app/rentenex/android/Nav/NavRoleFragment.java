package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchRole;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NavRoleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NavRoleFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments bundle in onCreate; stays null when the fragment is created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    public NavRoleFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NavRoleFragment.
     */
    public static NavRoleFragment newInstance(String param1, String param2) {
        NavRoleFragment fragment = new NavRoleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_role, container, false);
    }

    /**
     * Listeners are attached here because getView() returns the layout inflated in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GlobalVariable globalVariable = new GlobalVariable();
        TodoDao todoDao = MyDatabase.getDatabase(getContext()).getTodoDao();

        // The pink image stores code "1".
        getView().findViewById(R.id.imageViewPink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences come from the tapped view's context. apply() updates them in
                // memory at once and writes them to disk in the background, so reads after this
                // line see the new role.
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit();
                editor.putString("Role", "1");
                editor.apply();

                new Todo.InsertAsyncTask(todoDao).execute(globalVariable.getWebAPI() + "PATCH/user/role");
                new CbPatchRole().sendTask(getContext());

                // Navigating comes last, so the screen is left only after the role is stored and
                // both calls have been started.
                Navigation.findNavController(v).navigate(R.id.action_navRoleFragment_to_navSetFragment);
            }
        });
        getView().findViewById(R.id.imageViewGreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit();
                // Code "2"; otherwise the same steps as for the pink image.
                editor.putString("Role", "2");
                editor.apply();

                new Todo.InsertAsyncTask(todoDao).execute(globalVariable.getWebAPI() + "PATCH/user/role");
                new CbPatchRole().sendTask(getContext());

                Navigation.findNavController(v).navigate(R.id.action_navRoleFragment_to_navSetFragment);
            }
        });
        getView().findViewById(R.id.imageViewBlack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit();
                // Code "3"; the same steps again.
                editor.putString("Role", "3");
                editor.apply();

                new Todo.InsertAsyncTask(todoDao).execute(globalVariable.getWebAPI() + "PATCH/user/role");
                new CbPatchRole().sendTask(getContext());

                Navigation.findNavController(v).navigate(R.id.action_navRoleFragment_to_navSetFragment);
            }
        });
        getView().findViewById(R.id.imageViewBlue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit();
                // Code "4". These four listeners store only the codes "1" to "4".
                editor.putString("Role", "4");
                editor.apply();

                new Todo.InsertAsyncTask(todoDao).execute(globalVariable.getWebAPI() + "PATCH/user/role");
                new CbPatchRole().sendTask(getContext());

                Navigation.findNavController(v).navigate(R.id.action_navRoleFragment_to_navSetFragment);
            }
        });
    }
}
