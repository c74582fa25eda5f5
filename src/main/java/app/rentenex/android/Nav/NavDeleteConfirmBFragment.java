package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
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
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchMyPosts;

import static android.content.Context.MODE_PRIVATE;

public class NavDeleteConfirmBFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public NavDeleteConfirmBFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the fragment with two string arguments, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static NavDeleteConfirmBFragment newInstance(String param1, String param2) {
        NavDeleteConfirmBFragment fragment = new NavDeleteConfirmBFragment();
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
        return inflater.inflate(R.layout.fragment_nav_delete_confirm_b, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The DAOs are final so the click listener below can pass them to the submit task.
        MyDatabase myDatabase = MyDatabase.getDatabase(getContext());
        final PostDao postDao = myDatabase.getPostDao();
        final TodoDao todoDao = myDatabase.getTodoDao();

        SharedPreferences sharedPreferences = getView().getContext().getSharedPreferences("NSUserDefaults", MODE_PRIVATE);
        // The key must hold a decimal integer string written by the list's click handler. If the
        // key is missing, the default string is parsed instead and Integer.valueOf throws
        // NumberFormatException.
        final Integer createTime = Integer.valueOf(sharedPreferences.getString("navPostUIViewCreateTime", "nil"));

        // This runs after onCreateView, so getView() returns the inflated layout that the task
        // fills in.
        new QueryAsyncTask(postDao, getView()).execute(createTime);

        final TextView textViewNavDeleteConfirmBSubmit = getView().findViewById(R.id.textViewNavDeleteConfirmBSubmit);

        textViewNavDeleteConfirmBSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs off the main thread. The PATCH queueing and navigation follow in
                // onPostExecute, only after the local row is removed. The button is disabled so
                // that a second tap cannot delete and navigate again.
                v.setEnabled(false);
                new SubmitAsyncTask(postDao, todoDao, getContext(), getView()).execute(createTime);
            }
        });
    }

    /**
     * The post is kept in a field so the background thread can load it and onPostExecute, on the
     * main thread, can read it.
     */
    static class QueryAsyncTask extends AsyncTask<Integer, Void, Void> {

        private PostDao postDao;
        private View view;
        private Post post;

        public QueryAsyncTask(PostDao postDao, View view) {
            this.postDao = postDao;
            this.view = view;
        }

        @Override
        protected Void doInBackground(Integer... queries) {
            post = postDao.getMyPostByCreateTime(queries[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            TextView textViewNavDeleteConfirmBTitle = view.findViewById(R.id.textViewNavDeleteConfirmBTitle);
            TextView textViewNavDeleteConfirmBContent = view.findViewById(R.id.textViewNavDeleteConfirmBContent);
            TextView textViewNavDeleteConfirmBEmail = view.findViewById(R.id.textViewNavDeleteConfirmBEmail);

            // The title shows the post's city, the content its remark, and the email field its
            // contact info.
            String title = post.getCity();
            String content = post.getRemark();
            String contact_info = post.getContactInfo();

            textViewNavDeleteConfirmBTitle.setText(title);
            textViewNavDeleteConfirmBContent.setText(content);
            textViewNavDeleteConfirmBEmail.setText(contact_info);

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
            // The link is the API base followed by the PATCH path for the user's posts.
            String link = api + "PATCH/myposts";
            new Todo.InsertAsyncTask(todoDao).execute(link);

            new CbPatchMyPosts().sendTask(context);

            // Going through the mine screen and on to the delete list opens a new delete list
            // screen instead of returning to the one left behind.
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_navDeleteConfirmBFragment_to_navMineFragment);
            navController.navigate(R.id.action_navMineFragment_to_navDeleteFragment);
        }
    }
}
