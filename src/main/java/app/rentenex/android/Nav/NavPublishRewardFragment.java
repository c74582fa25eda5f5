package app.rentenex.android.Nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.MyClass;
import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Todo;
import app.rentenex.android.Room.TodoDao;
import app.rentenex.android.Volley.CbPatchMyPosts;

public class NavPublishRewardFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments bundle in onCreate; stays null when the fragment is created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    public NavPublishRewardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NavPublishRewardFragment.
     */
    public static NavPublishRewardFragment newInstance(String param1, String param2) {
        NavPublishRewardFragment fragment = new NavPublishRewardFragment();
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
        return inflater.inflate(R.layout.fragment_nav_publish_reward, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because getView() returns the layout inflated in
        // onCreateView only after that method has returned it.
        getView().findViewById(R.id.textViewNavPublishRewardEscrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https Uri lets the system choose an app that can show the
                // page; startActivity throws if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://escrow-site.example/escrow"));
                startActivity(intent);
            }
        });

        // The database and both DAOs are fetched once here and captured by the submit listener, so
        // every tap reuses them.
        MyDatabase database = MyDatabase.getDatabase(getContext());
        PostDao postDao = database.getPostDao();
        TodoDao todoDao = database.getTodoDao();

        getView().findViewById(R.id.textViewNavPublishRewardSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view and context are taken at click time. The tasks below read the form
                // fields and show toasts through them. The button stays disabled until the form is
                // checked, so that a second tap cannot store the post twice.
                v.setEnabled(false);
                new SubmitAsyncTask(postDao, todoDao, getView(), getContext()).execute();
            }
        });
    }

    /**
     * Runs the two reads that need a background thread, then does all form checks in onPostExecute
     * on the main thread, where views may be touched. Its fields carry the query results from
     * doInBackground to onPostExecute.
     */
    static class SubmitAsyncTask extends AsyncTask<Void, Void, Void> {
        private PostDao postDao;
        private TodoDao todoDao;
        private View view;
        private Context context;

        int myPostsCount;
        Post sameCreateTimePost;

        public SubmitAsyncTask(PostDao postDao, TodoDao todoDao, View view, Context context) {
            this.postDao = postDao;
            this.todoDao = todoDao;
            this.view = view;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // The count feeds the five-post limit, and the time lookup feeds the check for a post
            // already stored at that time.
            myPostsCount = postDao.getMyPostsCount();
            sameCreateTimePost = postDao.getMyPostByCreateTime(MyClass.getTimeNowSecondLong());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            GlobalVariable globalVariable = new GlobalVariable();
            // Enabled again unless the post is stored below.
            View submit = view.findViewById(R.id.textViewNavPublishRewardSubmit);
            submit.setEnabled(true);

            // The checks run in a fixed order, and the first failure ends the submit with the
            // button enabled again. At five or more of one's own posts the limit toast shows and
            // the form is never read.
            if (myPostsCount >= 5) {
                Toast.makeText(context, R.string.publish_limit, Toast.LENGTH_LONG).show();
                return;
            }

            // A post already stored under the looked-up time ends the submit silently, with no
            // toast.
            if (sameCreateTimePost != null) {
                return;
            }

            CheckBox checkBoxNavPublishReward = view.findViewById(R.id.checkBoxNavPublishReward);
            EditText editTextNavPublishRewardTitle = view.findViewById(R.id.editTextNavPublishRewardTitle);
            EditText editTextNavPublishRewardContent = view.findViewById(R.id.editTextNavPublishRewardContent);
            EditText editTextNavPublishRewardEmail = view.findViewById(R.id.editTextNavPublishRewardEmail);

            // Trimming comes first, so leading and trailing spaces count toward neither the
            // minimum nor the maximum length.
            String title = editTextNavPublishRewardTitle.getText().toString().trim();
            String content = editTextNavPublishRewardContent.getText().toString().trim();
            String email = editTextNavPublishRewardEmail.getText().toString().trim();

            int titleLength = title.length();
            int contentLength = content.length();
            int emailLength = email.length();

            // Only the first short field is reported. For example, a two-character title shows the
            // title toast even when content and email are empty.
            if (titleLength < 3) {
                Toast.makeText(context, R.string.order_title, Toast.LENGTH_LONG).show();
                return;
            } else if (contentLength < 9) {
                Toast.makeText(context, R.string.order_content, Toast.LENGTH_LONG).show();
                return;
            } else if (emailLength < 6) {
                Toast.makeText(context, R.string.enter_contact_email, Toast.LENGTH_LONG).show();
                return;
            }

            // single-byte text allows longer limits than multi-byte text
            int titleMaxByte = 400;
            int titleMaxChar = 100;
            int contentMaxByte = 8000;
            int contentMaxChar = 2000;
            // getBytes() uses the platform charset, which is UTF-8 on Android, so equal counts
            // mean every character takes one byte. For example, "Hello" has 5 characters and 5
            // bytes and may keep up to 400 characters, while "héllo" has 5 characters and 6 bytes
            // and is cut at 100.
            if (titleLength == title.getBytes().length) {
                if (titleLength > titleMaxByte) {
                    title = title.substring(0, titleMaxByte);
                }
            } else {
                if (titleLength > titleMaxChar) {
                    title = title.substring(0, titleMaxChar);
                }
            }
            // Content follows the same rule: text made only of single-byte characters keeps up to
            // 8000 characters, and any other text keeps up to 2000.
            if (contentLength == content.getBytes().length) {
                if (contentLength > contentMaxByte) {
                    content = content.substring(0, contentMaxByte);
                }
            } else {
                if (contentLength > contentMaxChar) {
                    content = content.substring(0, contentMaxChar);
                }
            }
            if (emailLength > 200) {
                email = email.substring(0, 200);
            }

            // This marks the post screen to show one's own post, keyed by the create time that the
            // Post gets. The post id is left empty.
            long createTime = MyClass.getTimeNowSecondLong();
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background, so any read in this process after this line sees the new values.
            context.getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit()
                    .putString("navPostUIViewMyPost", "1")
                    .putString("navPostUIViewCreateTime", String.valueOf(createTime))
                    .putString("navPostUIViewPostId", "")
                    .apply();

            int isPublic = 0;
            if (checkBoxNavPublishReward.isChecked()) {
                isPublic = 1;
            }

            // The constructor takes its values by position. From this form it gets only
            // createTime, isPublic, title, email and content; every other value is fixed.
            Post post = new Post(3, 1, createTime, 0, "", isPublic, 0, "", 0, title, "", email, content, "", "", "", 0, "", Integer.MAX_VALUE);

            // Disabled again for the insert. Nothing re-enables it afterwards, because
            // InsertAsyncTask then navigates away from this screen.
            submit.setEnabled(false);
            new InsertAsyncTask(postDao, todoDao, globalVariable, context, view).execute(post);
        }
    }

    /**
     * Stores one Post in the background. onPostExecute runs only after the insert has finished, so
     * the follow-up calls and the navigation come after the row exists.
     */
    static class InsertAsyncTask extends AsyncTask<Post, Void, Void> {
        private PostDao postDao;
        private TodoDao todoDao;
        GlobalVariable globalVariable;
        private Context context;
        private View view;

        public InsertAsyncTask(PostDao postDao, TodoDao todoDao, GlobalVariable globalVariable, Context context, View view) {
            this.postDao = postDao;
            this.todoDao = todoDao;
            this.globalVariable = globalVariable;
            this.context = context;
            this.view = view;
        }

        @Override
        protected Void doInBackground(Post... params) {
            postDao.insertPosts(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            new Todo.InsertAsyncTask(todoDao).execute(globalVariable.getWebAPI() + "PATCH/myposts");
            new CbPatchMyPosts().sendTask(context);

            // The three actions must run in this order. Each must be defined from the destination
            // that the previous one reached, because NavController throws for an action it cannot
            // resolve from the current destination.
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_navPublishRewardFragment_to_navHomeFragment);
            navController.navigate(R.id.action_navHomeFragment_to_navBPostsFragment);
            navController.navigate(R.id.action_navBPostsFragment_to_navBPostFragment);
        }
    }
}
