/*
 * Shows the details of one post. Which post is picked by three strings that the posts list writes
 * to the "NSUserDefaults" preferences before it navigates here. onActivityCreated reads those
 * strings and starts QueryAsyncTask. That task loads the post from Room on a background thread: by
 * create time for the user's own post, or by post id with a check of whether it is saved. It then
 * fills the layout on the main thread. The saved icon toggles a Saved row through UpdateAsyncTask.
 * The contact button shows the static contactInfo that the last finished query wrote.
 */
package app.rentenex.android.Nav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.rentenex.android.MyClass;
import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Saved;
import app.rentenex.android.Room.SavedDao;

import java.text.DateFormat;
import java.util.Date;

public class NavPostFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Written in QueryAsyncTask.onPostExecute and read when the contact dialog opens. Because it
     * is static, every instance of this fragment shares it and it outlives any one view.
     */
    static String contactInfo;
    public NavPostFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments Bundle, which the framework keeps when the fragment is
     * recreated; onCreate reads them back.
     */
    public static NavPostFragment newInstance(String param1, String param2) {
        NavPostFragment fragment = new NavPostFragment();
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
        // Without this call, onCreateOptionsMenu is never invoked and the action bar item does not
        // appear.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_post, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_actionbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled after navigating; any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.actionbar_wakacoin) {
            NavHostFragment.findNavController(this).navigate(R.id.action_navPostFragment_to_navWakacoinFragment);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyDatabase myDatabase = MyDatabase.getDatabase(getContext());
        final PostDao postDao = myDatabase.getPostDao();
        final SavedDao savedDao = myDatabase.getSavedDao();

        // This is the same preferences file the posts adapter writes on a row click, and a missing
        // key reads as "nil".
        SharedPreferences savedPreferences = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
        final String[] item = {
                savedPreferences.getString("navPostUIViewMyPost", "nil"), // Then we know this selected item is mine or not.
                savedPreferences.getString("navPostUIViewCreateTime", "nil"), // If mine then select post by create_time.
                savedPreferences.getString("navPostUIViewPostId", "nil") // If other user's then select post by post_id.
        };

        // The mine flag decides which key the query gets: "1" passes the create time and "0"
        // passes the post id. Any other value, including "nil", starts no query and leaves the
        // layout as inflated.
        if (item[0].equals("1")) {
            new QueryAsyncTask(savedDao, postDao, item[0], item[1], getView(), getContext()).execute();
        }
        else if (item[0].equals("0")) {
            new QueryAsyncTask(savedDao, postDao, item[0], item[2], getView(), getContext()).execute();
        }

        // The toggle always passes item[2], the stored post id, whichever path loaded the post.
        getView().findViewById(R.id.imageViewNavPostSaved).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UpdateAsyncTask(savedDao, item[2], getView()).execute();
                    }
                }
        );

        getView().findViewById(R.id.textViewNavPostContactButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // contactInfo is read at click time, so a click before the query finishes
                        // shows the value left by an earlier query, or null if none has finished.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setIcon(R.drawable._contactinfo)
                                .setTitle(R.string.contact_info)
                                .setMessage(contactInfo)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Empty handler: the positive button only dismisses the
                                    // dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builder.create();
                        builder.show();
                    }
                }
        );
    }

    /**
     * Loads one Post off the main thread and binds it to the fragment's view on the main thread.
     * isSaved is set in doInBackground and read in onPostExecute, which AsyncTask runs in that
     * order.
     */
    static class QueryAsyncTask extends AsyncTask<Void, Void, Post> {
        private SavedDao savedDao;
        private PostDao postDao;
        private String isMyPost;
        private String queryId;
        private View view;
        private int isSaved = 0;
        private Context context;

        public QueryAsyncTask(SavedDao savedDao, PostDao postDao, String isMyPost, String queryId, View view, Context context) {
            this.savedDao = savedDao;
            this.postDao = postDao;
            this.isMyPost = isMyPost;
            this.queryId = queryId;
            this.view = view;
            this.context = context;
        }

        @Override
        protected Post doInBackground(final Void... params) {
            // Returned as built when isMyPost is neither "1" nor "0". Either branch replaces it
            // with the DAO result, which may be null, and onPostExecute checks for that.
            Post post = new Post(8, 0, 0L, 0, "", 0,0, "", 0, "",
                    "", "", "", "", "", "", 0, "", 0L);
            if (isMyPost.equals("1")) {
                // queryId holds the create time as text, so a non-numeric value throws
                // NumberFormatException here, on the background thread.
                Long unixTimeLong = Long.parseLong(queryId);
                post = postDao.getMyPostByCreateTime(unixTimeLong);
            }
            else if (isMyPost.equals("0")) {
                post = postDao.getSellerPostByPostId(queryId);
                // A non-null Saved row for this post id, looked up with the same first argument 8
                // that UpdateAsyncTask uses, marks the post as saved.
                if (savedDao.getSavedByPostId(8, queryId) != null) {
                    isSaved = 1;
                }
            }
            return post;
        }

        @Override
        protected void onPostExecute(Post post) {
            super.onPostExecute(post);

            if (post != null) {
                ImageView imageViewNavPostBird = view.findViewById(R.id.imageViewNavPostBird);
                TextView textViewNavPostNickname = view.findViewById(R.id.textViewNavPostNickname);
                TextView textViewNavPostUser = view.findViewById(R.id.textViewNavPostUser);
                TextView textViewNavPostTime = view.findViewById(R.id.textViewNavPostTime);
                // For the user's own post, the publisher fields come from preferences. Role
                // defaults to "1", and Nickname and User default to "nil".
                SharedPreferences savedPreferences = context.getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
                int role = Integer.parseInt(savedPreferences.getString("Role", "1"));
                String nickname = savedPreferences.getString("Nickname", "nil");
                String user = savedPreferences.getString("User", "nil");
                // Own posts keep "Active now"; another user's post overwrites it with a date
                // below.
                textViewNavPostTime.setText("Active now");

                if (isMyPost.equals("0")) {
                    ImageView imageViewNavPostSaved = view.findViewById(R.id.imageViewNavPostSaved);
                    imageViewNavPostSaved.setVisibility(View.VISIBLE);
                    // For another user's post the Post's publisher fields replace the values read
                    // from preferences, and the saved icon is made visible.
                    role = post.getPublisherRoleId();
                    nickname = post.getPublisherNickname();
                    user = post.getPublisherUser();
                    Long unixTimeLong = post.getPublisherSortByTime();
                    // The stored time is treated as seconds, and multiplying by 1000 gives the
                    // milliseconds Date expects; for example, 1600000000 becomes 1600000000000.
                    Date date = new Date(unixTimeLong*1000L);
                    DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                    textViewNavPostTime.setText(mediumDateFormat.format(date));
                    if (isSaved == 1) {
                        imageViewNavPostSaved.setImageResource(R.drawable._saved);
                    }
                }
                else if (user.equals("nil")) {
                    // Reached only for the user's own post with no stored User. The ID line is
                    // hidden, although it is still filled with "ID: nil" below.
                    textViewNavPostUser.setVisibility(View.INVISIBLE);
                }

                // Roles 1, 2 and 3 each pick their own bird image; any other role, such as 0 or 4,
                // falls back to the blue one.
                if (role == 1) {
                    imageViewNavPostBird.setImageResource(R.drawable.post_pinkbird);
                }
                else if (role == 2) {
                    imageViewNavPostBird.setImageResource(R.drawable.post_greenbird);
                }
                else if (role == 3) {
                    imageViewNavPostBird.setImageResource(R.drawable.post_blackbird);
                }
                else {
                    imageViewNavPostBird.setImageResource(R.drawable.post_bluebird);
                }
                textViewNavPostNickname.setText(nickname);
                textViewNavPostUser.setText("ID: " + user);

                // currencyId indexes currencyArray directly, so currency 0 reads its first entry.
                int iCurr = post.getCurrencyId();
                String[] currencyArray = context.getResources().getStringArray(R.array.currencyArray);
                String amountStr = String.valueOf(post.getAmount()) + " " + currencyArray[iCurr];
                TextView textViewNavPostAmount = view.findViewById(R.id.textViewNavPostAmount);
                textViewNavPostAmount.setText(amountStr);

                // discount is 1-based, so it is shifted down one: discount 1 reads
                // discountArray[0].
                int iDis = post.getDiscount() - 1;
                String[] discountsArray = context.getResources().getStringArray(R.array.discountArray);
                String discountStr = discountsArray[iDis];
                TextView textViewNavPostDiscount = view.findViewById(R.id.textViewNavPostDiscount);
                textViewNavPostDiscount.setText(discountStr);

                TextView textViewNavPostDenomination = view.findViewById(R.id.textViewNavPostDenomination);
                textViewNavPostDenomination.setText(post.getDenomination());

                TextView textViewNavPostCity = view.findViewById(R.id.textViewNavPostCity);
                textViewNavPostCity.setText("#" + post.getCity());

                TextView textViewNavPostLocation = view.findViewById(R.id.textViewNavPostLocation);
                textViewNavPostLocation.setText(post.getLocation());

                contactInfo = post.getContactInfo();

                // These remark views are only ever made visible here, never hidden. A blank or
                // all-space remark leaves them as the layout defines them.
                if (post.getRemark().trim().length() > 0) {
                    TextView textViewtextViewNavPostRemarkDivider = view.findViewById(R.id.textViewtextViewNavPostRemarkDivider);
                    TextView textViewNavPostRemarkTitle = view.findViewById(R.id.textViewNavPostRemarkTitle);
                    TextView textViewNavPostRemark = view.findViewById(R.id.textViewNavPostRemark);
                    ImageView imageViewNavPostRemark = view.findViewById(R.id.imageViewNavPostRemark);

                    textViewtextViewNavPostRemarkDivider.setVisibility(View.VISIBLE);
                    textViewNavPostRemarkTitle.setVisibility(View.VISIBLE);
                    textViewNavPostRemark.setVisibility(View.VISIBLE);
                    imageViewNavPostRemark.setVisibility(View.VISIBLE);

                    textViewNavPostRemark.setText(post.getRemark());
                }
            }
        }
    }

    /**
     * Toggles the saved state of one post. It inserts a Saved row stamped with
     * MyClass.getTimeNowSecondLong() if none exists, and otherwise deletes the row. The icon is
     * then set to match.
     */
    static class UpdateAsyncTask extends AsyncTask<Void, Void, Void> {
        private SavedDao savedDao;
        private String postId;
        private View view;
        int isSaved = 0;

        public UpdateAsyncTask(SavedDao savedDao, String postId, View view) {
            this.savedDao = savedDao;
            this.postId = postId;
            this.view = view;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            if (savedDao.getSavedByPostId(8, postId) == null) {
                final Saved saved = new Saved(8, postId, MyClass.getTimeNowSecondLong());
                savedDao.insertSaved(saved);
                // isSaved stays 0 on the delete path, so onPostExecute shows the unsaved icon.
                isSaved = 1;
            }
            else {
                savedDao.deleteSaved(8, postId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ImageView imageViewNavPostSaved = view.findViewById(R.id.imageViewNavPostSaved);
            if (isSaved == 0) {
                imageViewNavPostSaved.setImageResource(R.drawable._unsaved);
            }
            else {
                imageViewNavPostSaved.setImageResource(R.drawable._saved);
            }
        }
    }
}
