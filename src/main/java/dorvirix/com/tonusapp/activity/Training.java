/*
 * Shows the detail screen for one training and lets the user start it or preview its exercises.
 * onCreate reads the program, training and zone ids, the image name, the description and the gear
 * text from the launching intent, then requests the exercises through DataSource. The success
 * callback parses two lists from the same response: the full list goes into the static
 * exercisesModels, which drives the total duration and the start button, and the summary list
 * feeds the RecyclerView adapter. Tapping a row opens a WebView overlay that embeds that row's
 * video, and back closes the overlay before it leaves the screen. Start resets the shared
 * globalPosition and opens FirstTimer.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataModel.ExercisesModel;
import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.MySpannable;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.ParserUtility;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class Training extends Activity implements View.OnClickListener {

    TextView trainingDescription;
    TextView equipment;
    TextView totalDuration;

    RelativeLayout startTraining;

    RecyclerView recyclerView;

    /**
     * Shared list of every exercise in the training; the total duration and the start button read
     * it. Opening a training empties it, and the successful fetch replaces it.
     */
    public static ArrayList<ExercisesModel> exercisesModels = new ArrayList<>();
    /**
     * Summary list shown by the adapter and indexed by row position when a row's video opens and
     * when its corners are rounded; only a successful fetch replaces it.
     */
    public static ArrayList<ExercisesModel> exercisesModelsSum = new ArrayList<>();

    CategoryAdapter adapter;

    ImageView image;
    String imageUrl;

    Context ctx;
    RelativeLayout back;
    TextView backTxt;

    WebView videoView;
    RelativeLayout backgroundVideo;
    RelativeLayout backgroundWebview;

    TextView rightArrow;
    RelativeLayout header;

    TextView title;
    TextView startTrainingTxt;

    NestedScrollView nestedScrollView;

    /**
     * The ids are public static, so they outlive this instance and keep their last values when the
     * activity is launched without extras.
     */
    public static int zoneId;
    /**
     * Set back to 0 on every resume and again just before FirstTimer is opened.
     */
    public static int globalPosition;
    /**
     * Seconds of duration plus pause summed over exercisesModels, recomputed after each successful
     * fetch.
     */
    public static int maxGlobalTime;
    public static int programId;
    public static int trainingId;
    public static boolean isCheckAutoPlay = true;

    DataSource ds;
    Typeface font;

    @Override
    protected void onResume() {
        // Runs each time the screen returns to the foreground, including when the user comes back
        // from the timer screen.
        globalPosition = 0;
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the header sizing and the view lookups, because
        // findViewById only finds views once the layout is set.
        setStatusBarColor();
        setContentView(R.layout.training);
        setHeightHeader();
        ds = new DataSource(this);
        ctx = this;
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // initUI uses the views and the font loaded above, so it must run after initComponents and
        // after the font is created.
        initComponents();
        initUI();

        // Runs after setHeightHeader and replaces its layout params, so the header ends up 60dp
        // tall with the status-bar height kept only as a top margin.
        setHeaderHeight();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            programId = extras.getInt("programId");
            trainingId = extras.getInt("trainingId");
            zoneId = extras.getInt("zoneId");

            // Replaced before the request goes out, so a tap on start before the response arrives
            // finds it empty and does nothing.
            exercisesModels = new ArrayList<>();
            populateExercises(programId, trainingId);

            // A missing imageUrl extra turns into the text "null" appended to the base URL; the
            // image is decoded at 800x600.
            imageUrl = Constants.URLIMAGE + extras.getString("imageUrl");
            Glide.with(ctx).load(imageUrl).override(800, 600).into(image);

            trainingDescription.setText(extras.getString("description"));
            equipment.setText(extras.getString("gearRequirement"));
        }


        // Runs even without extras, against whatever text the layout holds; descriptions of 50
        // characters or fewer are never collapsed.
        if (trainingDescription.getText().length() > 50)
            makeTextViewResizable(trainingDescription, 3, "...[vezi mai mult]", true);

        // Hide the status bar once the content is scrolled past the top
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Window w = getWindow();
                // Threshold in pixels: at 51 px of scroll the window goes fullscreen, and at 50 or
                // less the flag is cleared again.
                if (scrollY > 50) {
                    w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Truncates the text to maxLine lines and appends a clickable
     * "vezi mai mult" / "vezi mai putin" toggle.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The tag keeps the first full text only; later toggles find it already set, so expanding
        // always restores the original description.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself so it runs once per call, after layout has decided
                // where the lines break.
                obs.removeGlobalOnLayoutListener(this);
                // maxLine 0 keeps only the first line.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // The cut leaves room for the suffix: with a line ending at 120 and the
                    // 18-character "...[vezi mai mult]", 103 characters are kept, then a space and
                    // the suffix.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod is needed so the clickable span receives taps; the text
                    // goes through Html.fromHtml, so any markup in it is interpreted.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // With maxLine 3 and at least three lines, the cut is made at the end of the
                    // third line; a text of exactly three lines is still cut.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached for shorter texts and for maxLine -1 from the expand toggle: the
                    // whole text is kept and the suffix is appended after it.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText, viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Height is 60dp plus the status bar, with the same status-bar height as a top margin; at
     * density 2 with a 48px status bar that is 168px.
     */
    public void setHeightHeader(){
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

        int height = dpToPx(60) + getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        header.setLayoutParams(layoutParams);
    }

    /**
     * Makes the toggle text clickable; a click restores the full text and
     * re-applies the opposite expand/collapse state.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spannableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // The span is only added when the suffix is found, and indexOf marks its first occurrence.
        if (str.contains(spannableText)) {


            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // Expanding restores the full text from the tag and calls back with maxLine
                    // -1, which appends "...[vezi mai putin]"; collapsing goes back to three
                    // lines.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "...[vezi mai putin]", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "...[vezi mai mult]", true);
                    }
                }
            }, str.indexOf(spannableText), str.indexOf(spannableText) + spannableText.length(), 0);

        }
        return ssb;

    }

    public void populateExercises(int programId, int trainingId) {
        // Uses the static zoneId set in onCreate; only a success callback is given, so when it
        // never fires the list stays empty and no duration is shown.
        ds.getExercises(programId, trainingId, this.zoneId, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // The same response is parsed twice: the full list for timing and starting, and
                // the summary list for display.
                exercisesModels = ParserUtility.parseExercises(result);
                exercisesModelsSum = ParserUtility.parseExercisesSum(result);
                Log.w("meniuu", "exerc size:" + exercisesModels.size());
                // A new adapter and layout manager are installed on each successful fetch.
                adapter = new CategoryAdapter(exercisesModelsSum, ctx);
                RecyclerView.LayoutManager mLayoutManager;
                mLayoutManager = new LinearLayoutManager(ctx);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                // sum general duration
                getMaxGlobalTime();
            }
        });
    }

    /**
     * Values are in seconds; exercises of 30+10 and 45+15 give 100, shown as "01:40", and an empty
     * list gives "00:00".
     */
    public void getMaxGlobalTime() {

        maxGlobalTime = 0;
        for (int i = 0; i < exercisesModels.size(); i++) {
            maxGlobalTime += exercisesModels.get(i).getDuration() + exercisesModels.get(i).getPause();
        }
        setTotalDurationTxt(maxGlobalTime);
    }

    /**
     * Set full-screen
     */
    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void initComponents() {
        trainingDescription = (TextView) findViewById(R.id.trainingDescription);
        equipment = (TextView) findViewById(R.id.equipment);
        startTraining = (RelativeLayout) findViewById(R.id.startTraining);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        image = (ImageView) findViewById(R.id.image);
        back = (RelativeLayout) findViewById(R.id.back_training);
        backTxt = (TextView) findViewById(R.id.backTxt);
        videoView = (WebView) findViewById(R.id.videoView);
        backgroundVideo = (RelativeLayout) findViewById(R.id.backgroundVideo);
        backgroundWebview = (RelativeLayout) findViewById(R.id.backWebview);
        header = (RelativeLayout) findViewById(R.id.header);
        rightArrow = (TextView) findViewById(R.id.rightArrow);
        title = (TextView) findViewById(R.id.title);
        startTrainingTxt = (TextView) findViewById(R.id.startTrainingTxt);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nesteadScrollView);
        totalDuration = (TextView) findViewById(R.id.totalDuration);

    }

    /**
     * Only the back and start clicks have cases in onClick; the header and the video background
     * fall through its switch.
     */
    public void initUI() {

        header.setOnClickListener(this);

        back.setOnClickListener(this);
        backTxt.setTypeface(font);
        rightArrow.setTypeface(font);

        startTraining.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;

        // The WebView container takes half the screen height, so 960px on a 1920px-tall display.
        backgroundWebview.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height / 2));

        backgroundVideo.setOnClickListener(this);

        // Reuses the typefaces held statically by MainActivity.
        title.setTypeface(MainActivity.bold);
        startTrainingTxt.setTypeface(MainActivity.bold);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the dimension isn't found, which leaves the result at 0 and
        // gives a header with no top margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setStatusBarColor() {
        getWindow();
    }

    public void setHeaderHeight() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(60));
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        header.setLayoutParams(layoutParams);
    }

    public int dpToPx(int dp) {
        // This uses the display density. At a density of 2, 60dp becomes 120px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Built with exercisesModelsSum, so its own list and the static list it checks by position are
     * the same list.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

        private List<ExercisesModel> exerciseList;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView description;
            SelectableRoundedImageView image;
            View line;

            public MyViewHolder(View view) {
                super(view);

                name = (TextView) view.findViewById(R.id.name);
                description = (TextView) view.findViewById(R.id.description);
                image = (SelectableRoundedImageView) view.findViewById(R.id.image);
                line = view.findViewById(R.id.lineBetweenItem);
            }
        }

        public CategoryAdapter(List<ExercisesModel> exerciseList, Context ctx) {
            this.exerciseList = exerciseList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exercises_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ExercisesModel exercise = exerciseList.get(position);
            holder.itemView.measure(0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The overlay is shown before setup, so the catch block has to hide it
                        // again.
                        backgroundVideo.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);

                        // JavaScript is needed for the YouTube iframe API; together with the
                        // gesture setting and playVideo in onPlayerReady, the video starts without
                        // a tap.
                        videoView.getSettings().setJavaScriptEnabled(true);
                        videoView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        videoView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        videoView.setWebChromeClient(new WebChromeClient());

                        // position is the one captured at bind time.
                        String link = exercisesModelsSum.get(position).getVideo();
                        Log.w("meniuu", link);

                        // keep only the path part of the URL (the video id)
                        link = link.replaceAll("(https?:\\/\\/)([^\\/]+)(\\/)([^&|?]+)(.*)", "$4");
                        link = TextUtils.htmlEncode(link);

                        Log.w("meniuu", link);
                        String html = " <html><body style='margin:0px;padding:0px;'>"
                                + "<script type='text/javascript' src='http://www.youtube.com/iframe_api'></script>"
                                + "<script type='text/javascript'>"
                                + "function onYouTubeIframeAPIReady()"
                                + "{ytplayer=new YT.Player('playerId', {events:{onReady:onPlayerReady}})}"
                                + "function onPlayerReady(a)"
                                + "{a.target.playVideo();}"
                                + "</script>"
                                + "<iframe id='playerId' type='text/html' width=\"100%\" height=\"100%\"" + "src='https://www.youtube.com/embed/"
                                + link + "?enablejsapi=1&rel=0&playsinline=1&autoplay=1&showinfo=0"
                                + "' frameborder='0'>"
                                + "</body></html>";
                        // The page is passed inline, so the player and its scripts load from the
                        // YouTube URLs in the markup.
                        videoView.loadData(html, "text/html", "UTF-8");

                    } catch (Exception e) {
                        // Any failure, such as a row without a video, is logged and the overlay
                        // that was already shown is hidden again.
                        Log.w("meniuu", "catch");
                        e.printStackTrace();
                        backgroundVideo.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                    }
                }
            });

            // The first row rounds one corner by 5dp and the last row another; a single-row list
            // takes the first branch, so its divider stays visible.
            if (position == 0) {
                holder.image.setCornerRadiiDP(5, 0, 0, 0);
                holder.line.setVisibility(View.VISIBLE);
            } else if (position == exercisesModelsSum.size() - 1) {
                holder.image.setCornerRadiiDP(0, 0, 5, 0);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.image.setCornerRadiiDP(0, 0, 0, 0);
                holder.line.setVisibility(View.VISIBLE);
            }



            String name = exercise.getName();

            // Keeps the text before the first slash, so "Squat/Genuflexiune" shows as "Squat".
            if (name.contains("/")) {
                name = name.substring(0, name.indexOf("/"));
            }

            holder.name.setText(name);
            holder.name.setTypeface(MainActivity.semiBold);
            // Timed exercises (no sets, or at most one repetition) show seconds; otherwise sets 3
            // and repetitions 12 show "3 serii / 12 repetari ".
            if (exercise.getSets() == 0 || exercise.getRepetitions() <= 1) {
                holder.description.setText(exercise.getDuration() + " secunde");
            } else {
                holder.description.setText(exercise.getSets() + " serii / " + exercise.getRepetitions() + " repetari ");
            }
            String url = Constants.URLIMAGE + exercise.getImage();
            Glide.with(ctx).load(url).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return exerciseList.size();
        }


    }

    @Override
    public void onBackPressed() {
        // While a video is showing, back only closes the overlay and the activity stays open.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.stopLoading();
            videoView.setVisibility(View.GONE);
            backgroundVideo.setVisibility(View.GONE);

            // Transient focus is requested on the music stream, and the listener ignores every
            // focus change.
            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(
                    new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int i) {

                    }
                }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            );
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_training:
                finish();
                break;

            case R.id.startTraining:

                // Only starts after a fetch that returned at least one exercise.
                if (exercisesModels.size() != 0) {
                    globalPosition = 0;
                    gotoActivity(Training.this, FirstTimer.class);
                }
                break;
        }
    }

    public void setTotalDurationTxt(int time) {

        // The minutes and the seconds are shown, each padded to two digits; for example, 75 gives
        // "01:15", and 3725 gives "62:05".
        int minutesPassed = time / 60;
        int secondsPassed = time % 60;

        // Each part is padded separately, so 9 minutes and 5 seconds give "09:05".
        if (minutesPassed < 10) {
            if (secondsPassed < 10) {
                totalDuration.setText("Durata totala: 0" + minutesPassed + ":" + "0" + secondsPassed);
            } else {
                totalDuration.setText("Durata totala: 0" + minutesPassed + ":" + secondsPassed);
            }
        } else {
            if (secondsPassed < 10) {
                totalDuration.setText("Durata totala: " + minutesPassed + ":" + "0" + secondsPassed);
            } else {
                totalDuration.setText("Durata totala: " + minutesPassed + ":" + secondsPassed);
            }
        }
    }

    /**
     * No extras are passed; the ids reach other code only through the public static fields.
     */
    public void gotoActivity(Context from, Class<?> to) {
        Intent i = new Intent(from, to);
        startActivity(i);
    }

}
