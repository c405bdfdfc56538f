/*
 * Shows nine dashboard tiles in a RecyclerView placed by CircleLayoutManager, and opens a screen
 * chosen by the tapped tile's position. Each tile is bound from three parallel arrays (tint, icon,
 * title) by adapter position. Some routes need a stored UserId and send the user to LoginActivity
 * otherwise, and most check Common.isOnline first and show a toast when offline. The profile
 * picture is loaded from app storage with Picasso in onCreateView, onResume and
 * CalledFromActivity, always under the same UserId condition. A GestureDetector is fed from the
 * RecyclerView's item touch listener, with this fragment supplying its callbacks.
 */
package com.valvora.Books;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.Common;

import java.io.File;

/**
 * Fragment that also serves as the GestureDetector listener for its own RecyclerView, so the
 * gesture callbacks at the end of the class decide which touches the list intercepts.
 */
public class CareerWheelFragment extends Fragment implements GestureDetector.OnGestureListener {
    private boolean isCircle = true;
    /**
     * Extra key under which the chat page URL is handed to SkillJobsWebview.
     */
    static final String KEY_URL = "url";
    private Paint mPaint;
    File dir;
    private CircleImageView profile_img;
    GestureDetector gestureDetector;
    private Button btspeakwithexperts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.careerwheelfragment, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler);
        profile_img = (CircleImageView) root.findViewById(R.id.profile_img);
        btspeakwithexperts = (Button) root.findViewById(R.id.btspeakwithexperts);
        // 设置布局管理器
        recyclerView.setLayoutManager(new CircleLayoutManager(getActivity()));
        recyclerView.setAdapter(new Adapter());

        // The image load runs only when the stored UserId is above 1. The placeholder and error
        // drawables mean a missing or unreadable profile_image.jpg still shows students_user.
        if (AELUtil.getPreference(getActivity(), "UserId", 0) > 1) {
            Picasso.with(getActivity()).load("file://" + AELUtil.getStoragePathWithinApp(getActivity())+ "profile_image.jpg").placeholder(R.drawable.students_user).error(R.drawable.students_user).into(profile_img);
        }


        // The detector sends its callbacks to this fragment, which implements OnGestureListener.
        gestureDetector = new GestureDetector(getActivity(), this);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Each touch event reaches the detector here. The listener claims the rest of a
                // gesture only when the detector returns true, which among the callbacks below
                // happens through onScroll.
                return gestureDetector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        btspeakwithexperts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check runs before the webview starts. When offline an alert
                // dialog is shown rather than the toast the tiles use.
                if (Common.isOnline(getActivity()) == true) {
                    Intent mIntent = new Intent(getActivity(), SkillJobsWebview.class);
                    // The chat URL is LektzService.BASE_URL with the fixed path appended, and
                    // "type" is set to "help".
                    mIntent.putExtra(KEY_URL, LektzService.BASE_URL + "Home/appChat");
                    mIntent.putExtra("type", "help");
                    startActivity(mIntent);
                } else {
                    AELUtil.showAlert(getActivity(), "No Internet connection");
                }
            }
        });
        return root;
    }

    /**
     * Scales dp by display density, and the +0.5 before the int cast rounds positive results to
     * the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes
     * 28. For negative input the cast truncates toward zero, so -10dp gives -27.5 + 0.5 = -27.
     */
    public int Dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Tint for each tile, applied as a color filter on sub_main_iv. mColors, mDrawables and
     * mTitles each hold nine entries indexed by adapter position and must stay aligned with
     * getItemCount.
     */
    private int[] mColors = new int[]{-481748, -436198, -3854186, -8497236, -12614708,
            -10763591, -9451952, -3285425, -14659209};

    private int[] mDrawables = new int[]{
            R.drawable.network,
            R.drawable.dash_campus_360,
            R.drawable.dash_ebooks,
            R.drawable.dash_videos,
            R.drawable.dash_skills,
            R.drawable.preps,
            R.drawable.dash_internship,
            R.drawable.dash_jobs,
            R.drawable.news


    };
    private String[] mTitles = new String[]{"Connect", "Campus", "Books", "Videos", "Skills", "Preps", "Interns", "Jobs", "News"};


    private RectF mOvalRect = null;

    /**
     * Reads the InstId preference, defaulting to an empty string, and stores the text returned by
     * LektzService.eTest in mResponse.
     */
    public void functions() {
        String etestServer = AELUtil.getPreference(getActivity(), "InstId", "");
        LektzService bookService = new LektzService(getActivity());
        mResponse = bookService.eTest(etestServer);
    }

    private String mResponse = "";

    /**
     * Adapter for a fixed list of nine tiles. Each tile's look comes from the fragment's parallel
     * arrays, and its click target comes from its position.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each tile inflates my_image without attaching it, because the RecyclerView adds item
            // views itself.
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.my_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            dir = new File(AELUtil.getStoragePathEtest(getActivity()));
            for (int i = 0; i < 9; i++) {
                ((MyViewHolder) holder).sub_main_iv.setColorFilter(mColors[position]);
                ((MyViewHolder) holder).dash_icon.setImageResource(mDrawables[position]);
                ((MyViewHolder) holder).title.setText(mTitles[position]);
                ((MyViewHolder) holder).card_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tiles 0 and 1 act the same way and do no connectivity check. With a
                        // UserId below 1 they set Common.store_select to "Profile" and open
                        // LoginActivity. Otherwise they set Common.isconnectionchecked and open
                        // HomeActivity.
                        if (position == 0) {
                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(mIntent);
                            } else {
                                Common.isconnectionchecked = true;
                                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                                startActivity(mIntent);
                            }

                        }
                        if (position == 1) {
                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(mIntent);
                            } else {
                                Common.isconnectionchecked = true;
                                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                                startActivity(mIntent);
                            }
                        }
                        // The Books tile opens BookStore with "types" set to "Book", but only when
                        // online.
                        if (position == 2) {
                            if (Common.isOnline(getActivity())) {
                                Intent bookIntent = new Intent(getActivity(), BookStore.class);
                                bookIntent.putExtra("types", "Book");
                                startActivity(bookIntent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Tiles 3 and 4 start OERMainActivity and Skills_MainActivity through the
                        // host activity's startActivity rather than the fragment's.
                        if (position == 3) {
                            if (Common.isOnline(getActivity())) {
                                Intent mIntent = new Intent(getActivity(), OERMainActivity.class);
                                getActivity().startActivity(mIntent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (position == 4) {
                            if (Common.isOnline(getActivity())) {
                                Intent bookIntent = new Intent(getActivity(), Skills_MainActivity.class);
                                getActivity().startActivity(bookIntent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }


                        }
                        // The Preps tile checks login before connectivity, so a logged-out user
                        // goes to LoginActivity even when offline.
                        if (position == 5) {
                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(mIntent);
                            } else {
                                if (Common.isOnline(getActivity())) {
                                    Intent bookIntent = new Intent(getActivity(), PrepTest.class);
                                    getActivity().startActivity(bookIntent);
                                } else {
                                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // Tiles 6 and 7 open the same JobMainActivity and differ only in the
                        // "value" extra ("internship" or "jobs"). Tile 7 also sets
                        // Common.assess_intent before starting it.
                        if (position == 6) {
                            if (Common.isOnline(getActivity())) {
                                Intent mIntent = new Intent(getActivity(), JobMainActivity.class);
                                mIntent.putExtra("value", "internship");
                                startActivity(mIntent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (position == 7) {
                            if (Common.isOnline(getActivity())) {
                                Intent mIntent = new Intent(getActivity(), JobMainActivity.class);
                                mIntent.putExtra("value", "jobs");
                                Common.assess_intent = true;
                                startActivity(mIntent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }


                        }
                        // The News tile opens NewsActivity when online and otherwise shows the
                        // same toast as the other tiles.
                        if (position == 8) {
                            if (Common.isOnline(getActivity())) {
                                Intent mIntent = new Intent(getActivity(), NewsActivity.class);
                                startActivity(mIntent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // This count must not exceed the length of the three arrays. For example, a count of
            // 10 would make onBindViewHolder read index 9 and throw
            // ArrayIndexOutOfBoundsException.
            return 9;
        }

        /**
         * The holder looks up the tile's views once, so each bind only sets their tint, icon, text
         * and click listener.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView main_iv, dash_icon, imageView1;
            ImageView sub_main_iv;
            TextView title;
            RelativeLayout card_main;

            public MyViewHolder(View itemView) {
                super(itemView);
                main_iv = (ImageView) itemView.findViewById(R.id.main_iv);
                sub_main_iv = (ImageView) itemView.findViewById(R.id.sub_main_iv);
                dash_icon = (ImageView) itemView.findViewById(R.id.dash_icon);
                title = (TextView) itemView.findViewById(R.id.textView);
                card_main = (RelativeLayout) itemView.findViewById(R.id.card_main);
            }
        }
    }

    /**
     * Returning false on the down event means the item touch listener does not claim the gesture
     * at touch-down, so simple taps still reach the tile click listeners.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * A drag that passes the detector's scroll threshold makes this return true. Through
     * onInterceptTouchEvent, the listener then takes the remaining events of that gesture.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A fling never makes the listener intercept by itself, because only onScroll reports true.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Repeats the profile image load from onCreateView on every resume, with the same UserId
     * condition and fallbacks, before calling super.onResume.
     */
    @Override
    public void onResume() {
        if (AELUtil.getPreference(getActivity(), "UserId", 0) > 1) {
            Picasso.with(getActivity()).load("file://" + AELUtil.getStoragePathWithinApp(getActivity())+  "profile_image.jpg").placeholder(R.drawable.students_user).error(R.drawable.students_user).into(profile_img);
        }

        super.onResume();
    }

    /**
     * Public hook that performs the same profile image load. It needs profile_img, which
     * onCreateView assigns, so it should be called only after the view has been created.
     */
    public void CalledFromActivity()
    {
        if (AELUtil.getPreference(getActivity(), "UserId", 0) > 1) {
            Picasso.with(getActivity()).load("file://" + AELUtil.getStoragePathWithinApp(getActivity())+  "profile_image.jpg").placeholder(R.drawable.students_user).error(R.drawable.students_user).into(profile_img);
        }
    }
}
