package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.R;
import app.rentenex.android.Room.CountryDao;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchMyPosts;

import static android.content.Context.MODE_PRIVATE;

public class NavDeleteConfirmFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public NavDeleteConfirmFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the fragment with two string arguments, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static NavDeleteConfirmFragment newInstance(String param1, String param2) {
        NavDeleteConfirmFragment fragment = new NavDeleteConfirmFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_delete_confirm, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyDatabase myDatabase = MyDatabase.getDatabase(getContext());
        final PostDao postDao = myDatabase.getPostDao();
        final CountryDao countryDao = myDatabase.getCountryDao();
        final TodoDao todoDao = myDatabase.getTodoDao();

        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("NSUserDefaults", MODE_PRIVATE);
        // The stored value must be a decimal integer string, as the list's click handler writes
        // it. If the key is absent, the default is parsed instead and Integer.valueOf throws
        // NumberFormatException.
        final Integer createTime = Integer.valueOf(sharedPreferences.getString("navPostUIViewCreateTime", "nil"));

        // Started before the submit listener is set, so the details load while the user decides;
        // both tasks use the same create time.
        new QueryAsyncTask(postDao, countryDao, getView()).execute(createTime);

        final TextView textViewNavDeleteConfirmSubmit = getView().findViewById(R.id.textViewNavDeleteConfirmSubmit);

        textViewNavDeleteConfirmSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second tap cannot delete and navigate again.
                v.setEnabled(false);
                new SubmitAsyncTask(postDao, todoDao, getContext(), getView()).execute(createTime);
            }
        });
    }

    /**
     * Results are kept in fields so the background thread can fill them and onPostExecute, on the
     * main thread, can read them.
     */
    static class QueryAsyncTask extends AsyncTask<Integer, Void, Void> {

        private PostDao postDao;
        private CountryDao countryDao;
        private View view;
        private Post post;
        private String countryName;

        public QueryAsyncTask(PostDao postDao, CountryDao countryDao, View view) {
            this.postDao = postDao;
            this.countryDao =countryDao;
            this.view = view;
        }

        @Override
        protected Void doInBackground(Integer... queries) {
            post = postDao.getMyPostByCreateTime(queries[0]);
            // The country lookup depends on the post just loaded, so both queries run in sequence
            // on the background thread.
            countryName = countryDao.getName(post.getCountryId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            TextView textViewNavDeleteConfirmCountry = view.findViewById(R.id.textViewNavDeleteConfirmCountry);
            TextView textViewNavDeleteConfirmAmount = view.findViewById(R.id.textViewNavDeleteConfirmAmount);
            TextView textViewNavDeleteConfirmDiscount = view.findViewById(R.id.textViewNavDeleteConfirmDiscount);
            TextView textViewNavDeleteConfirmDenomination = view.findViewById(R.id.textViewNavDeleteConfirmDenomination);

            Resources resources = view.getResources();
            String[] currencyArray = resources.getStringArray(R.array.currencyArray);
            int currency = post.getCurrencyId();
            // Amount and currency share one field, separated by a space; e.g. amount 50 with
            // currency id 1 shows "50 " followed by currencyArray[1].
            String amount = String.valueOf(post.getAmount()) + " " +currencyArray[currency];

            String[] discountArray = resources.getStringArray(R.array.discountArray);
            // Discount is one-based in the post and zero-based in the array, so a discount of 2
            // shows discountArray[1].
            int discount = post.getDiscount()-1;

            String denomination = post.getDenomination();


            textViewNavDeleteConfirmCountry.setText(countryName);
            textViewNavDeleteConfirmAmount.setText(amount);
            textViewNavDeleteConfirmDiscount.setText(discountArray[discount]);
            textViewNavDeleteConfirmDenomination.setText(denomination);

        }
    }

    /**
     * Keeps the context and root view so onPostExecute can start the send and find the nav
     * controller after the delete.
     */
    static class SubmitAsyncTask extends AsyncTask<Integer, Void, Void>{
        private PostDao postDao;
        private TodoDao todoDao;
        private Context context;
        private View view;

        public SubmitAsyncTask(PostDao postDao, TodoDao todoDao, Context context, View view) {
            this.postDao = postDao;
            this.todoDao = todoDao;
            this.context = context;
            this.view = view;
        }

        @Override
        protected Void doInBackground(Integer... queries) {

            postDao.deleteMyPostByCreateTime(queries[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // 将删除事件放到本地去储存
            String api = new GlobalVariable().getWebAPI();
            // The link is the API base followed by the PATCH path for the user's posts, the same
            // link the text-only confirmation queues.
            String link = api + "PATCH/myposts";
            new Todo.InsertAsyncTask(todoDao).execute(link);

            new CbPatchMyPosts().sendTask(context);

            // Going through the mine screen and on to the delete list opens a new delete list
            // screen instead of returning to the one left behind.
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_navDeleteConfirmFragment_to_navMineFragment);
            navController.navigate(R.id.action_navMineFragment_to_navDeleteFragment);
        }
    }
}
