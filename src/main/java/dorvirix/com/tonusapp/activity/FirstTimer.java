/*
 * Runs one exercise of a workout: it reads the current exercise from Training's shared list and
 * position and fills in its name, description and sets/repetitions line. About a second after each
 * resume it plays the exercise video in a WebView. An exercise countdown and a workout-wide
 * countdown run on background threads and post each tick to the UI thread, while the play and
 * pause buttons switch them through startTimers and stopTimers. When the exercise count reaches
 * zero with auto-play on, the screen opens Pause with the remaining workout seconds and finishes.
 * Forward opens Pause, backward steps Training.globalPosition back and reopens this screen, and
 * the quit dialog returns to CalendarActivity.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.R;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

/**
 * Shows the exercise at Training.globalPosition in Training.exercisesModels. Two background
 * countdowns, one for the exercise and one for the whole workout, tick once per second while
 * runTimer is true. Clearing runTimer stops both; a newer pair started by play also retires the
 * older pair, whose threads leave when they wake.
 */
public class FirstTimer extends Activity implements View.OnClickListener {
    RelativeLayout stopTraining, actionBar,relativeHeader;
    RelativeLayout relativeBack, relativeForward;
    ProgressBar globalProgressBar, exerciseProgressBar;
    /**
     * Seconds left in the exercise and in the workout, written by the countdown threads and read
     * on the UI thread; an exerciseTime of 0 makes the next startTimers begin the exercise from
     * its full duration.
     */
    int exerciseTime = 0, globalTime = 0;
    Typeface font;
    TextView play, pause, name, exerciseTimeTxt, globalTimeTxt, seriesNumber, stopTxt, hourGlass, forward, backward, checkBox,englishName;
    boolean isPlay = false;
    /**
     * Loop condition shared by both countdown threads; it is cleared by the pause button, by
     * onPause, and by the exercise thread when it reaches zero.
     */
    boolean runTimer = true;
    /** Counts the pairs started, so a thread can tell that a newer pair has taken over. */
    volatile int timerRun = 0;
    JustifiedTextView description;
    /**
     * Static, so onCreate resets it before summing; it holds the seconds of every exercise and
     * pause from the current position to the end of the list.
     */
    public static int totalTime;
    WebView webView;
    /**
     * True between onResume and onPause; setWebView loads the page only while it is set.
     */
    boolean active=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_timer);
        // Keeps the display awake for the whole workout screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The FontAwesome asset supplies the icon glyphs shown by the stop, hourglass, arrow,
        // play, pause and checkbox text views.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // initComponents must come first, because initUI sets fonts and listeners on the views it
        // finds.
        initComponents();
        initUI();
        setHeightHeader();

        // Example: with globalPosition 1 and three exercises of duration+pause 40+10, 30+15 and
        // 20+0, the loop adds only items 1 and 2, giving 45 + 20 = 65 seconds.
        totalTime = 0;
        for (int i = Training.globalPosition; i < Training.exercisesModels.size(); i++) {
            totalTime += Training.exercisesModels.get(i).getDuration() + Training.exercisesModels.get(i).getPause();
        }


        globalTime=totalTime;
        // The bar shows time already used: its maximum is Training.maxGlobalTime and its progress
        // is that maximum minus the seconds left, so 300 and 65 give 235.
        globalProgressBar.setMax(Training.maxGlobalTime);
        globalProgressBar.setProgress(Training.maxGlobalTime - globalTime);

        // Before any tick the exercise clock shows the full duration, even though startTimers may
        // later resume from a saved exerciseTime.
        setExerciseTimeTxt(Training.exercisesModels.get(Training.globalPosition).getDuration());
        setGlobalTimeTxt(totalTime);
        description.setText(Training.exercisesModels.get(Training.globalPosition).getExercisesDescription());
        String exerciseName=Training.exercisesModels.get(Training.globalPosition).getName();
        Log.w("meniuu","global pos inainte:"+Training.globalPosition+" size:" + Training.exercisesModels.size());
         // Text before the first slash goes to name and text after it, up to any second slash, to
         // englishName; "A/B" gives "A" and "B", while a name without a slash leaves englishName
         // as laid out.
         if(exerciseName.contains("/")) {
            String[] separated = exerciseName.split("/");
             name.setText(separated[0]);
             englishName.setText(separated[1]);
         }
         else{
             name.setText(exerciseName); }

         // The line is filled only when both counts are non-zero; otherwise seriesNumber keeps its
         // layout text.
         if(Training.exercisesModels.get(Training.globalPosition).getSets()!=0&&Training.exercisesModels.get(Training.globalPosition).getRepetitions()!=0) {
             // Each count picks its singular word when it is 1 and its plural otherwise, so 3 sets
             // and 1 repetition give "3 serii / 1 repetare".
             if (Training.exercisesModels.get(Training.globalPosition).getSets() != 1) {
                 if (Training.exercisesModels.get(Training.globalPosition).getRepetitions() != 1)
                     seriesNumber.setText(Training.exercisesModels.get(Training.globalPosition).getSets() + " serii / " + Training.exercisesModels.get(Training.globalPosition).getRepetitions() + " repetari");
                 else
                     seriesNumber.setText(Training.exercisesModels.get(Training.globalPosition).getSets() + " serii / " + Training.exercisesModels.get(Training.globalPosition).getRepetitions() + " repetare");

             } else {
                 if (Training.exercisesModels.get(Training.globalPosition).getRepetitions() != 1)
                     seriesNumber.setText(Training.exercisesModels.get(Training.globalPosition).getSets() + " serie / " + Training.exercisesModels.get(Training.globalPosition).getRepetitions() + " repetari");
                 else
                     seriesNumber.setText(Training.exercisesModels.get(Training.globalPosition).getSets() + " serie / " + Training.exercisesModels.get(Training.globalPosition).getRepetitions() + " repetare");
             }
         }





         // startTimers starts both countdowns and shows the pause button, so the exercise runs as
         // soon as the screen opens.
         startTimers();



    }



    @Override
     protected void onPause()
    {
        // Cleared first so that a setWebView still waiting out the one-second delay from onResume
        // skips loading into a paused screen.
        this.active=false;

        super.onPause();
        // The buttons are swapped because onResume does not restart the counts; the user must tap
        // play to continue.
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
        runTimer = false;
        // Pauses the page's processing and media while the screen is hidden; onResume undoes it.
        webView.onPause();
    }

    /**
     * Binds the icon font and click listeners; the checkbox text shows the current shared
     * Training.isCheckAutoPlay value.
     */
    public void initUI() {

        stopTxt.setTypeface(font);
        hourGlass.setTypeface(font);
        forward.setTypeface(font);
        pause.setTypeface(font);
        pause.setOnClickListener(this);
        backward.setTypeface(font);
        play.setTypeface(font);
        play.setOnClickListener(this);
        checkBox.setTypeface(font);
        checkBox.setOnClickListener(this);

        relativeForward.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
        stopTraining.setOnClickListener(this);
        name.setTypeface(MainActivity.semiBold);


        if (Training.isCheckAutoPlay) {
            checkBox.setText(getResources().getString(R.string.check_box_bif));
        } else {
            checkBox.setText(getResources().getString(R.string.check_box_unbif));
        }

    }

    /**
     * Full-screen confirmation over a black background at alpha 200 of 255. Opening it does not
     * stop the countdowns, so they keep running while it is shown.
     */
    public void showQuitDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);

        Drawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it; only close, No and Yes do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        RelativeLayout relativeNo=(RelativeLayout)dialog.findViewById(R.id.relativeNo);
        RelativeLayout relativeYes=(RelativeLayout)dialog.findViewById(R.id.relativeYes);
        TextView close=(TextView)dialog.findViewById(R.id.close);
        TextView rightArrow=(TextView)dialog.findViewById(R.id.rightArrow);
        TextView rightArrow1=(TextView)dialog.findViewById(R.id.rightArrow1);
        TextView noTxt=(TextView)dialog.findViewById(R.id.noTxt);
        TextView yesTxt=(TextView)dialog.findViewById(R.id.yesTxt);
        TextView yes=(TextView)dialog.findViewById(R.id.yesQuit);
        TextView no=(TextView)dialog.findViewById(R.id.notQuit);

        noTxt.setTypeface(MainActivity.extraBold);
        yesTxt.setTypeface(MainActivity.extraBold);
        yes.setTypeface(MainActivity.regular);
        no.setTypeface(MainActivity.regular);
        rightArrow.setTypeface(font);
        rightArrow1.setTypeface(font);
        close.setTypeface(font);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        relativeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        relativeYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle=new Bundle();
                // CalendarActivity receives the program id taken from its own static programId
                // field.
                bundle.putInt("programId",CalendarActivity.programId);
                gotoActivity(FirstTimer.this,CalendarActivity.class,bundle);
                finish();

            }
        });

        dialog.show();

    }

    public void setHeightHeader() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        // The header is 60 dp plus the status bar. Its top padding equals the status bar height,
        // so the content sits below the bar. Example: at density 2 with a 48 px bar, that is 120 +
        // 48 = 168 px.
        int h = dpToPx(60) + getStatusBarHeight();
        header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
        header.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * Looks up the platform's status_bar_height dimension; if it isn't found the result stays 0
     * and the header is just 60 dp tall.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the logical density. Example: density 2 turns 60 dp into 120 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Must run after setContentView, since every lookup searches the first_timer layout.
     */
    public void initComponents() {
        globalProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        exerciseProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        stopTxt = (TextView) findViewById(R.id.stop);
        hourGlass = (TextView) findViewById(R.id.hourGlass);
        globalTimeTxt = (TextView) findViewById(R.id.timerTxt);
        forward = (TextView) findViewById(R.id.forward);
        pause = (TextView) findViewById(R.id.pause);
        backward = (TextView) findViewById(R.id.backward);
        play = (TextView) findViewById(R.id.play);
        description = (JustifiedTextView) findViewById(R.id.description);
        name = (TextView) findViewById(R.id.name);
        exerciseTimeTxt = (TextView) findViewById(R.id.exerciseTime);
        seriesNumber = (TextView) findViewById(R.id.seriesNumber);
        checkBox = (TextView) findViewById(R.id.checkBox);
        webView = (WebView) findViewById(R.id.webview);
        relativeBack = (RelativeLayout) findViewById(R.id.relativeBackward);
        relativeForward = (RelativeLayout) findViewById(R.id.relativeForward);
        stopTraining = (RelativeLayout) findViewById(R.id.right);
        actionBar = (RelativeLayout) findViewById(R.id.relativeStatusBar);
        relativeHeader=(RelativeLayout)findViewById(R.id.relativeHeader);
        englishName=(TextView)findViewById(R.id.nameEnglish);
    }

    /**
     * From KitKat on, FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars; below
     * KitKat only the keep-screen-on flag is set.
     */
    public void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * A non-zero resumeTime continues a paused exercise and zero starts it fresh. Example:
     * duration 45 paused at 12 resumes from 12, while the bar's maximum stays 45.
     */
    public void setExerciseTimer(int exerciseDuration, int resumeTime) {
        if (resumeTime != 0) {
            exerciseTime = resumeTime;
        } else {
            exerciseTime = exerciseDuration;
        }
        exerciseProgressBar.setMax(exerciseDuration);
        // Captures the current generation; once startTimers increments timerRun, this thread
        // leaves after its sleep without ticking.
        final int run = timerRun;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (exerciseTime > 0 && runTimer) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // runTimer is checked only before the sleep. A pause that lands during the
                    // sleep still costs this one second, unless play has started a newer count.
                    if (run != timerRun) {
                        break;
                    }
                    exerciseTime--;
                    if (exerciseTime == 0) {
                        // Clearing runTimer here also halts the global thread at its next check,
                        // so the workout clock stops when the exercise ends.
                        runTimer = false;
                        // Without auto-play the screen stays with the exercise at zero; a later
                        // play passes exerciseTime 0, so setExerciseTimer restarts the exercise
                        // from its full duration.
                        if (Training.isCheckAutoPlay) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("globalTime", globalTime);
                            gotoActivity(FirstTimer.this, Pause.class, bundle);
                            FirstTimer.this.finish();

                        }
                    }

                    // Views may only be touched on the main thread. Progress equals the seconds
                    // left, so the bar empties: with maximum 45, five ticks leave it at 40.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setExerciseTimeTxt(exerciseTime);
                            exerciseProgressBar.setProgress(exerciseTime);
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * The minutes are taken modulo an hour, so hours are dropped: 3725 seconds gives 125 % 60...
     * that is 2 minutes and 5 seconds, shown as "02:05".
     */
    public void setExerciseTimeTxt(int exerciseTime) {
        int min = exerciseTime % 3600 / 60;
        int sec = exerciseTime % 60;
        if (min < 10) {
            if (sec < 10)
                exerciseTimeTxt.setText("0" + min + ":0" + sec);
            else
                exerciseTimeTxt.setText("0" + min + ":" + sec);
        } else {
            if (sec < 10)
                exerciseTimeTxt.setText(min + ":0" + sec);
            else
                exerciseTimeTxt.setText(min + ":" + sec);
        }
    }

    /**
     * Progress is max minus the seconds left, so the bar fills as the workout goes on; with max
     * 300 and 64 seconds left it shows 236.
     */
    public void setGlobalProgressBar(final int max) {
        globalProgressBar.setMax(max);
        final int run = timerRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the exercise thread, reaching zero here only ends the loop; runTimer is
                // left as it is.
                while (globalTime > 0 && runTimer) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (run != timerRun) {
                        break;
                    }

                    globalTime--;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGlobalTimeTxt(globalTime);
                            globalProgressBar.setProgress(max - globalTime);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * mm:ss like setExerciseTimeTxt, but an hour or more stays in the minutes: 3725 gives "62:05".
     */
    public void setGlobalTimeTxt(int globalTime) {
        int min = globalTime / 60;
        int sec = globalTime % 60;
        if (min < 10) {
            if (sec < 10)
                globalTimeTxt.setText("0" + min + ":0" + sec);
            else
                globalTimeTxt.setText("0" + min + ":" + sec);
        } else {
            if (sec < 10)
                globalTimeTxt.setText(min + ":0" + sec);
            else
                globalTimeTxt.setText(min + ":" + sec);
        }
    }

    /**
     * Enables JavaScript and playback without a user gesture, then builds a page that loads the
     * YouTube iframe API and embeds the video; the player's onReady handler calls playVideo.
     */
    public void setWebView() {
        try {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setWebChromeClient(new WebChromeClient());

            Log.w("meniuu", "global poz in setwebview:" + Training.globalPosition + "size:" + Training.exercisesModels.size());

            String ytUrl = Training.exercisesModels.get(Training.globalPosition).getVideo();
            Log.w("meniuu", ytUrl);
            String videoId = ytUrl.replaceAll("(https?://)([^/]+)(/)([^&|?]+)(.*)", "$4");
            Log.w("meniuu", videoId);
            String frameVideo = " <html><body style='margin:0px;padding:0px;'>" +
                    "<script type='text/javascript' src='http://www.youtube.com/iframe_api'></script>" +
                    "<script type='text/javascript'>" +
                    "function onYouTubeIframeAPIReady()" +
                    "{ytplayer=new YT.Player('playerId', {events:{onReady:onPlayerReady}})}" +
                    "function onPlayerReady(a)" +
                    "{a.target.playVideo();}" +
                    "</script>" +
                    "<iframe id='playerId' type='text/html' width=\"100%\" height=\"100%\"" +
                    "src='https://www.youtube.com/embed/" + videoId + "?enablejsapi=1&rel=0&playsinline=1&autoplay=1&showinfo=0' " +
                    "frameborder='0'>" +
                    "</body></html>";



            // The call from onResume runs a second later, so the screen may already have paused;
            // loading is skipped then.
            if(this.active==true)
                webView.loadData(frameVideo, "text/html", "UTF-8");
            Log.w("meniuu","laod webview:"+frameVideo);
        }catch (Exception e){
            // Any exception in the setup, such as globalPosition outside the list, is logged and
            // swallowed, leaving the WebView visible but not loaded.
            Log.w("meniuu","catch la webview");
            e.printStackTrace();
        }

    }


    // Simulates a tap in the middle of the WebView (down after 100 ms, up after 200 ms).
    private void emulateClick( final WebView webview) {
        long downTime = SystemClock.uptimeMillis();
        final float x = webview.getLeft() + webview.getWidth() / 2;


        final float y = webview.getTop() + webview.getHeight() / 2;

        int metaState = 0;

        // Both events share downTime, so together with the ACTION_UP below they form one gesture
        // at the same point.
        final MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                downTime + 100,
                MotionEvent.ACTION_DOWN,
                x,
                y,
                metaState);

        final MotionEvent motionEvent2 = MotionEvent.obtain(
                downTime + 101,
                downTime + 200,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if(webview!= null) {
                    webview.dispatchTouchEvent(motionEvent);

                    Log.w("meniuu", "click");
                }
            }
        };

        final Runnable runnable2 = new Runnable() {
            @Override
            public void run() {

                if(webview!= null) {
                    webview.dispatchTouchEvent(motionEvent2);

                }
            }
        };

        // Posting at 100 ms and 200 ms on the view's queue keeps the down event ahead of the up
        // event.
        webview.postDelayed(runnable, 100);
        webview.postDelayed(runnable2, 200);
    }

    class  MyJavaScriptInterface{
        @JavascriptInterface
        public void someCallback(String str){
            Log.w("meniuu","jsresult:"+str);
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pause:
                stopTimers();
                break;
            case R.id.play:
                startTimers();
                break;
            case R.id.relativeForward:
                // Skips the rest of the exercise; unlike the auto-play path, no globalTime extra
                // is passed to Pause.
                gotoActivity(this, Pause.class);
                finish();
                break;
            case R.id.relativeBackward:
                // At the first exercise the tap does nothing. Otherwise getIntent relaunches this
                // screen, and its onCreate rebuilds the text and totalTime for the previous
                // position.
                if (Training.globalPosition > 0) {
                    Training.globalPosition--;
                    this.startActivity(getIntent());
                    finish();
                }
                break;
            case R.id.checkBox:
                // The flag is shared, so a running exercise thread uses the new value when it
                // reaches zero.
                Training.isCheckAutoPlay = !Training.isCheckAutoPlay;
                if (Training.isCheckAutoPlay) {
                    checkBox.setText(getResources().getString(R.string.check_box_bif));
                } else {
                    checkBox.setText(getResources().getString(R.string.check_box_unbif));
                }
                Log.w("meniuu","checkbox");
                break;
            case R.id.right:
                showQuitDialog(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        active=true;
        Log.w("meniuu","inainte ");
        // Waits one second off the main thread, then loads the video on the UI thread; every
        // resume reloads the page from the start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    FirstTimer.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           setWebView();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
        Log.w("meniuu","dupa o sec");
        super.onResume();
        webView.onResume();
    }
    @Override
    protected void onDestroy() {
        Log.w("meniuu","ondestroy");
        // Frees the WebView before the activity goes away; it must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
    /**
     * Shows the pause button and sets runTimer, then starts fresh exercise and global countdown
     * threads in place of any still sleeping. The exercise resumes from the seconds left.
     */
    public void startTimers() {
        isPlay = !isPlay;
        pause.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        this.runTimer = true;
        timerRun++;
        // Passes the saved exerciseTime as the resume point; it is 0 on the first start and after
        // an exercise finishes, which means the full duration.
        setExerciseTimer(Training.exercisesModels.get(Training.globalPosition).getDuration(), this.exerciseTime);
        setGlobalProgressBar(Training.maxGlobalTime);

    }

    /**
     * Only clears runTimer and leaves timerRun unchanged, so each thread leaves at its next loop
     * check; exerciseTime and globalTime keep their values for the next startTimers.
     */
    public void stopTimers() {
        isPlay = !isPlay;
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
        this.runTimer = false;
    }

    public void gotoActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * The extras are copied into the intent, and the started screen reads them as its intent's
     * extras.
     */
    public void gotoActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        startActivity(intent);
    }
    /**
     * From KitKat on, the script is evaluated and its result goes to callback. On older versions
     * the string is loaded as a URL, so it must carry the javascript: scheme and the callback is
     * never called.
     */
    private void executeJavascript(String js, ValueCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, callback);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * Tears the page down in steps, blanking it and stopping its work before destroy; afterwards
     * webView is null.
     */
    public void destroyWebView() {

        // Clear the history and cache (including disk files).
        webView.clearHistory();
        webView.clearCache(true);

        // Load a blank page so the previous page stops running.
        webView.loadUrl("about:blank");
        webView.onPause();

        // Detaches any child views the WebView holds before it is destroyed.
        webView.removeAllViews();

        webView.destroyDrawingCache();

        // NOTE: This pauses JavaScript execution for ALL WebViews.
        webView.pauseTimers();

        webView.stopLoading();


        webView.destroy();

        // Null out the reference so that you don't end up re-using it.
        webView = null;

    }
}
