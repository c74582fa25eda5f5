package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.MyClass;
import app.rentenex.android.R;
import app.rentenex.android.Room.CountryDao;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchMyPosts;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NavPublishInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NavPublishInfoFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public NavPublishInfoFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NavPublishInfoFragment.
     */
    public static NavPublishInfoFragment newInstance(String param1, String param2) {
        NavPublishInfoFragment fragment = new NavPublishInfoFragment();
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
        return inflater.inflate(R.layout.fragment_nav_publish_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The id stays a string here; QueryAsyncTask parses it.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
        String countryId = sharedPreferences.getString("Country", "nil");

        // The DAOs are fetched once and captured by the click listener, so each submit reuses
        // them.
        MyDatabase myDatabase = MyDatabase.getDatabase(getContext());
        CountryDao countryDao = myDatabase.getCountryDao();
        PostDao postDao = myDatabase.getPostDao();
        TodoDao todoDao = myDatabase.getTodoDao();

        // The name lookup runs off the main thread, and the title is filled in when it finishes.
        new QueryAsyncTask(countryDao, getView(), getResources()).execute(countryId);

        TextView textViewNavPublishInfoSubmit = getView().findViewById(R.id.textViewNavPublishInfoSubmit);
        textViewNavPublishInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new task is made on every tap, since an AsyncTask instance can be executed
                // only once. The button stays disabled until the form is checked, so that a second
                // tap cannot store the post twice.
                v.setEnabled(false);
                new SubmitAsyncTask(postDao, todoDao, getView(), getContext()).execute();
            }
        });
    }

    /**
     * Static, so it holds no implicit fragment reference; it is given the root view and Resources
     * instead.
     */
    static class QueryAsyncTask extends AsyncTask<String, Void, Void> {

        private CountryDao countryDao;
        private View view;
        private Resources resources;

        String countryName;

        public QueryAsyncTask(CountryDao countryDao, View view, Resources resources){

            this.countryDao = countryDao;
            this.view = view;
            this.resources = resources;
        }

        @Override
        protected Void doInBackground(String... strings) {

            // The id is parsed in the background. countryName is a field so that onPostExecute, on
            // the main thread, can read it.
            countryName = countryDao.getName(Integer.parseInt(strings[0]));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Formats the which_city string with the country name as its argument.
            String cityTitle = resources.getString(R.string.which_city, countryName);
            TextView textViewNavPublishCityTitle = view.findViewById(R.id.textViewNavPublishInfoCityTitle);
            textViewNavPublishCityTitle.setText(cityTitle);
        }
    }

    /**
     * Runs only after SubmitAsyncTask has checked the form and built the Post.
     */
    static class InsertAsyncTask extends AsyncTask<Post, Void, Void> {

        private PostDao postDao;
        private TodoDao todoDao;
        GlobalVariable globalVariable;
        private Context context;
        private View view;

        public InsertAsyncTask (PostDao postDao, TodoDao todoDao, GlobalVariable globalVariable, Context context, View view) {

            this.postDao = postDao;
            this.todoDao = todoDao;
            this.globalVariable = globalVariable;
            this.context = context;
            this.view = view;
        }

        @Override
        protected Void doInBackground(Post... posts) {

            // Only the first Post passed to execute is stored.
            postDao.insertPosts(posts[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // These follow-up calls start only after the insert finishes, in onPostExecute on the
            // main thread.
            new Todo.InsertAsyncTask(todoDao).execute(globalVariable.getWebAPI() + "PATCH/myposts");
            new CbPatchMyPosts().sendTask(context);

            // Three navigations in a row go from this screen to home, then to the posts list, then
            // to a single post, so the back stack passes through home and the posts list.
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_navPublishInfoFragment_to_navHomeFragment);
            navController.navigate(R.id.action_navHomeFragment_to_navPostsFragment);
            navController.navigate(R.id.action_navPostsFragment_to_navPostFragment);
        }
    }

    /**
     * Reads two values from the database in the background and does every form check in
     * onPostExecute on the main thread, where the views can be read.
     */
    static class SubmitAsyncTask extends AsyncTask<Void, Void, Void> {

        private PostDao postDao;
        private TodoDao todoDao;
        private View view;
        private Context context;

        /**
         * Both are set in doInBackground and read in onPostExecute.
         */
        int myPostsCount;
        Post sameCreateTimePost;

        public SubmitAsyncTask (PostDao postDao, TodoDao todoDao, View view, Context context) {

            this.postDao = postDao;
            this.todoDao = todoDao;
            this.view = view;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            myPostsCount = postDao.getMyPostsCount();
            // Asks for a stored post whose create time is the current second; a result stops the
            // submit without a message.
            sameCreateTimePost = postDao.getMyPostByCreateTime(MyClass.getTimeNowSecondLong());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Supplies getWebAPI for the PATCH address built in InsertAsyncTask.
            GlobalVariable globalVariable = new GlobalVariable();
            // Enabled again unless the post is stored below.
            View submit = view.findViewById(R.id.textViewNavPublishInfoSubmit);
            submit.setEnabled(true);

            // With 5 or more of the user's posts stored, the submit ends here with the
            // publish_limit toast; 4 still passes.
            if (myPostsCount >= 5) {

                Toast.makeText(context, R.string.publish_limit, Toast.LENGTH_LONG).show();
                return;
            }
            // A post already found for this second ends the submit silently, so two submits in the
            // same second store one post.
            if (sameCreateTimePost != null) {

                return;
            }

            EditText editTextNavPublishInfoCity = view.findViewById(R.id.editTextNavPublishInfoCity);
            EditText editTextNavPublishInfoLocation = view.findViewById(R.id.editTextNavPublishInfoLocation);
            EditText editTextNavPublishInfoContact = view.findViewById(R.id.editTextNavPublishInfoContact);
            EditText editTextNavPublishInfoRemark = view.findViewById(R.id.editTextNavPublishInfoRemark);

            String city = editTextNavPublishInfoCity.getText().toString();
            city = city.trim();
            String location = editTextNavPublishInfoLocation.getText().toString();
            location = location.trim();
            String contact = editTextNavPublishInfoContact.getText().toString();
            contact = contact.trim();
            String remark = editTextNavPublishInfoRemark.getText().toString();
            remark = remark.trim();

            if (city.length() < 1) {

                Toast.makeText(context, R.string.city_in_english, Toast.LENGTH_LONG).show();
                return;

            } else {

                // Each run of characters other than ASCII letters is removed: "New York 2" becomes
                // "NewYork", then "newyork".
                city = city.replaceAll("[^A-Za-z]+", "");
                city = city.toLowerCase();

                if (city.length() < 1) {

                    Toast.makeText(context, R.string.city_in_english, Toast.LENGTH_LONG).show();
                    return;
                }
                if (city.length() > 3) {

                    // The length is at least 4 here, so lastFour holds the last four letters.
                    String lastFour = city.substring(city.length() - 4);
                    // A trailing "city" is stripped once: "New York City" becomes "newyorkcity",
                    // then "newyork"; "city" alone becomes empty and is rejected.
                    if (lastFour.equals("city")) {

                        city = city.substring(0, city.length() - 4);
                        if (city.length() < 1) {

                            Toast.makeText(context, R.string.city_in_english, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                // The 30-letter cut comes after the suffix is removed.
                if (city.length() > 30) {

                    city = city.substring(0, 30);
                }
            }

            int locationLength = location.length();
            int contactLength = contact.length();
            int remarkLength = remark.length();
            // Location and contact need at least 3 characters after trimming; remark may be empty.
            if (locationLength < 3) {

                Toast.makeText(context, R.string.designated_location, Toast.LENGTH_LONG).show();
                return;
            }
            if (contactLength < 3) {

                Toast.makeText(context, R.string.enter_contact_info, Toast.LENGTH_LONG).show();
                return;
            }
            // multi-byte text is capped at 200 characters, single-byte text at 800
            if (locationLength != location.getBytes().length) {

                // getBytes uses the default charset, UTF-8 on Android, so a byte count that
                // differs from the char count means the text has multi-byte characters. Such text
                // is cut at 200 chars, while plain ASCII is cut at 800.
                if (locationLength > 200) {

                    location = location.substring(0, 200);
                }
            } else if (locationLength > 800) {

                location = location.substring(0, 800);
            }
            if (contactLength != contact.getBytes().length) {

                if (contactLength > 200) {

                    contact = contact.substring(0, 200);
                }
            } else if (contactLength > 800) {

                contact = contact.substring(0, 800);
            }
            // The same rule applies to remark, which has no minimum length.
            if (remarkLength != remark.getBytes().length) {

                if (remarkLength > 200) {

                    remark = remark.substring(0, 200);
                }
            } else if (remarkLength > 800) {

                remark = remark.substring(0, 800);
            }

            // Written before the insert starts, with the create time that the Post gets.
            long createTime = MyClass.getTimeNowSecondLong();
            SharedPreferences sharedPreferences = context.getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // These keys tell the post screen to open the user's own post by create time; the post
            // id is left empty.
            editor.putString("navPostUIViewMyPost", "1");
            editor.putString("navPostUIViewCreateTime", String.valueOf(createTime));
            editor.putString("navPostUIViewPostId", "");
            editor.apply();

            // Country and currency were stored as strings and are parsed here; amount and discount
            // were stored as ints and fall back to 0 when absent.
            int country = Integer.parseInt(sharedPreferences.getString("Country", "nil"));
            int currency = Integer.parseInt(sharedPreferences.getString("Publish_Currency", "nil"));
            int amount = sharedPreferences.getInt("Publish_Amount", 0);
            String denomination_string = sharedPreferences.getString("Publish_Denomination", "nil");
            int discount = sharedPreferences.getInt("Publish_Discount", 0);
            // createTime is the same value written to navPostUIViewCreateTime, which ties the
            // saved preference to this Post.
            Post post = new Post(8,
                    1,
                    createTime,
                    country,
                    "",
                    currency,
                    amount,
                    denomination_string,
                    discount,
                    city,
                    location,
                    contact, remark, "", "", "", 0, "", Integer.MAX_VALUE);

            // Disabled again just before the insert, so the button stays off while the post is
            // stored and the screen navigates away.
            submit.setEnabled(false);
            new InsertAsyncTask(postDao, todoDao, globalVariable, context, view).execute(post);
        }
    }

}
