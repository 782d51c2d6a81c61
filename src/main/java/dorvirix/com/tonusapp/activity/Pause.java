/*
 * Runs the rest period between two exercises of a workout, counting down both the pause and the
 * workout time left. setPauseTimer and setGlobalProgressBar each start a worker thread. Each
 * thread sleeps a second, decrements pauseTime or globalTime, and posts the new text and progress
 * to the UI thread. Both loops share runTimer, which pause, onPause and the end of the pause
 * clear. They also share the timerRun counter, which play raises before starting a new pair so
 * that older threads quit. When the pause runs out with auto-play on, or forward is tapped, the
 * position in Training advances and FirstTimer opens, or Finish opens after the last exercise.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvirix.com.tonusapp.R;

public class Pause extends Activity implements View.OnClickListener{
    TextView stopTxt, hourGlass, exerciseTimeTxt, globalTimeTxt, forward, backward, play,
             pause,clockTxt, pauseTxt, nextName, checkBox;
    Typeface font;
    /**
     * Seconds left in the pause and in the whole workout. Both survive a pause, so play resumes
     * from them, and a pauseTime of 0 tells setPauseTimer to start from the full pause length.
     */
    int pauseTime=0, globalTime=0;
    ProgressBar globalProgressBar, exerciseProgressBar;
    /**
     * Loop condition for both countdown threads. The UI thread and the pause thread write it, and
     * both workers read it.
     */
    boolean runTimer ;
    /** Counts the pairs of countdowns started, so a thread can tell that play started a newer pair. */
    volatile int timerRun = 0;
    RelativeLayout stopTraining, actionBar, relativeHeader, relativeForward, relativeBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pause );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        runTimer=true;
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        initComponents();
        initUI();
        setHeightHeader();
        /** start timers**/
        globalTime=FirstTimer.totalTime-Training.exercisesModels.get(Training.globalPosition).getDuration();
        setGlobalTimeTxt(globalTime);
        globalProgressBar.setMax(Training.maxGlobalTime);
        // The bar fills with elapsed time, so with a maximum of 900 and 555 s left it starts at
        // 345.
        globalProgressBar.setProgress(Training.maxGlobalTime-globalTime);
        setGlobalProgressBar(Training.maxGlobalTime);
        // pauseTime is still 0 here, so the pause starts from its full length.
        setPauseTimer(Training.exercisesModels.get(Training.globalPosition).getPause(),pauseTime);
        pauseTxt.setText(Training.exercisesModels.get(Training.globalPosition).getPause()+" secunde pauza");
        // After the last exercise there is no next one; forward and the timer then go to Finish.
        if(Training.globalPosition+1 <Training.exercisesModels.size())
            nextName.setText("NEXT: "+Training.exercisesModels.get(Training.globalPosition+1).getName());
    }

    /**
     * Leaving the screen stops both countdowns and shows play, so on return the user must tap play
     * to resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
        runTimer=false;
    }

    /**
     * Applies the icon font to the glyph text views and registers this activity as click handler.
     * Forward and back are handled through their surrounding layouts, not the glyph text views.
     * The auto-play label is set from the shared Training flag so it matches the current setting.
     */
    public void initUI(){
        stopTxt.setTypeface(font);
        hourGlass.setTypeface(font);
        forward.setTypeface(font);
        pause.setTypeface(font);
        backward.setTypeface(font);
        play.setTypeface(font);
        clockTxt.setTypeface(font);
        stopTraining.setOnClickListener(this);
        pause.setOnClickListener(this);
        play.setOnClickListener(this);
        checkBox.setTypeface(font);
        checkBox.setOnClickListener(this);
        pauseTxt.setTypeface(MainActivity.semiBold);
        nextName.setTypeface(MainActivity.semiBold);
        if(Training.isCheckAutoPlay){
            checkBox.setText(getResources().getString(R.string.check_box_bif));
        }
        else{
            checkBox.setText(getResources().getString(R.string.check_box_unbif));
        }
        relativeForward.setOnClickListener(this);
        relativeBack.setOnClickListener(this);
    }
    /**
     * Binds the view fields; it must run before initUI and before the timers start, since they all
     * use them. The two bars differ only in case: progressbar is the workout bar and progressBar
     * is the pause bar.
     */
    public void initComponents(){
        globalProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        exerciseProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        stopTxt=(TextView)findViewById(R.id.stop);
        exerciseTimeTxt=(TextView)findViewById(R.id.exerciseTime);
        hourGlass=(TextView)findViewById(R.id.hourGlass);
        globalTimeTxt=(TextView)findViewById(R.id.timerTxt);
        forward=(TextView)findViewById(R.id.forward);
        pause=(TextView)findViewById(R.id.pause);
        backward=(TextView)findViewById(R.id.backward);
        play=(TextView)findViewById(R.id.play);
        checkBox=(TextView)findViewById(R.id.checkBox);
        stopTraining=(RelativeLayout)findViewById(R.id.right);
        clockTxt=(TextView)findViewById(R.id.clockTxt);
        pauseTxt=(TextView)findViewById(R.id.pauseTxt);
        nextName=(TextView)findViewById(R.id.nextName);
        actionBar = (RelativeLayout)findViewById(R.id.relativeStatusBar);
        relativeHeader = (RelativeLayout)findViewById(R.id.relativeHeader);
        relativeBack =(RelativeLayout) findViewById(R.id.relativeBackward);
        relativeForward = (RelativeLayout) findViewById(R.id.relativeForward);
    }

    /**
     * Opens a full-screen, non-cancelable quit prompt over a black background at alpha 200 of 255.
     * Close and No only dismiss it, while Yes reopens CalendarActivity for
     * CalendarActivity.programId and finishes this screen. The countdowns keep running while the
     * prompt is shown, since runTimer is not touched.
     */
    public void showQuitDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        RelativeLayout relativeBtnNo = (RelativeLayout) dialog.findViewById(R.id.relativeNo);
        RelativeLayout relativeBtnYes = (RelativeLayout) dialog.findViewById(R.id.relativeYes);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView rightArrow = (TextView)  dialog.findViewById(R.id.rightArrow);
        TextView rightArrow1 = (TextView)  dialog.findViewById(R.id.rightArrow1);
        TextView noTxt = (TextView) dialog.findViewById(R.id.noTxt);
        TextView yesTxt = (TextView) dialog.findViewById(R.id.yesTxt);
        TextView yesQuit = (TextView) dialog.findViewById(R.id.yesQuit);
        TextView notQuit = (TextView) dialog.findViewById(R.id.notQuit);
        noTxt.setTypeface(MainActivity.extraBold);
        yesTxt.setTypeface(MainActivity.extraBold);
        yesQuit.setTypeface(MainActivity.regular);
        notQuit.setTypeface(MainActivity.regular);
        rightArrow.setTypeface(font);
        rightArrow1.setTypeface(font);
        close.setTypeface(font);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        relativeBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        relativeBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle=new Bundle();
                bundle.putInt("programId",CalendarActivity.programId);
                gotoActivity(Pause.this,CalendarActivity.class,bundle);
                finish();
            }
        });
        dialog.show();

    }
    /**
     * Header height is 60 dp plus the status bar, with top padding equal to the status bar so
     * content sits below it. For example, density 2 and a 48 px status bar give 120 + 48 = 168 px.
     */
    public void setHeightHeader(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.header);
        int height = dpToPx(60) + getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setPadding(0, getStatusBarHeight(),0,0);

    }

    /**
     * Reads the platform status_bar_height dimension in pixels, or returns 0 when the resource is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Scales by the display density. For example, 60 dp at density 2 gives 120 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Keeps the screen on and, from KitKat on, lets the window lay out past the screen
     * decorations.
     */
    public void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }
    /**
     * Dispatches taps on the quit area, pause, play, the auto-play toggle, forward and back.
     */
    @Override
    public void onClick(View v) {
       switch(v.getId()){
           case R.id.right:
               showQuitDialog(Pause.this);
               break;
           case R.id.pause:
               // A thread already inside its one-second sleep still counts that second down before
               // its loop test sees runTimer false.
               pause.setVisibility(View.GONE);
               play.setVisibility(View.VISIBLE);
               runTimer=false;
               break;
           case R.id.play:
               play.setVisibility(View.GONE);
               pause.setVisibility(View.VISIBLE);
               runTimer=true;
               // Raising the counter first makes any thread from the previous pair that is still
               // asleep see a changed value and exit without counting, so seconds are not taken
               // off twice.
               timerRun++;
               // Resumes from the seconds left. If the pause had already reached 0, pauseTime is 0
               // and the pause restarts at its full length.
               setPauseTimer(Training.exercisesModels.get(Training.globalPosition).getPause(),pauseTime);
               setGlobalProgressBar(Training.maxGlobalTime);
               break;
           case R.id.checkBox:
               // The pause thread reads this flag at the moment it reaches 0, so a change made
               // during the pause still decides whether it moves on.
               Training.isCheckAutoPlay=!Training.isCheckAutoPlay;
               if(Training.isCheckAutoPlay) {
                   checkBox.setText(getResources().getString(R.string.check_box_bif));
               }
               else {
                   checkBox.setText(getResources().getString(R.string.check_box_unbif));
               }
               break;
           case R.id.relativeForward:
               // Same step as when the pause runs out: advance and open FirstTimer, or after the
               // last exercise open Finish and close the task's activities with finishAffinity.
               if(Training.globalPosition+1 <Training.exercisesModels.size()){
                   Training.globalPosition++;
                   gotoActivity(this,FirstTimer.class);
                   finish();
               }else {
                   gotoActivity(this,Finish.class);
                   finishAffinity();
               }

               break;
           case R.id.relativeBackward:
               // globalPosition is unchanged, so FirstTimer opens for the exercise just done.
               gotoActivity(this,FirstTimer.class);
               finish();
               break;
       }
    }

    /**
     * Counts globalTime down once per second until it reaches 0, runTimer is cleared, or a newer
     * pair starts. Each value is shown as text and as bar progress of max minus the seconds left.
     */
    public void setGlobalProgressBar(final int max) {
        globalProgressBar.setMax(max);
        Log.w("meniuu","setglobal:"+max);
        // Captures the counter value at start; the loop compares it with timerRun after each
        // sleep.
        final int run = timerRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (globalTime > 0 && runTimer) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A newer pair started by play takes over; this thread leaves.
                    if (run != timerRun) {
                        break;
                    }
                    globalTime--;
                    // The posted update reads the field when it runs, so it shows the value
                    // current at that moment.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGlobalTimeTxt(globalTime);
                            globalProgressBar.setProgress(max-globalTime);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Formats seconds as zero-padded mm:ss. An hour or more stays in the minutes, so 3725 s shows
     * "62:05".
     */
    public void setGlobalTimeTxt(int global){

        int minutes=global/60;
        int seconds = global %60;
        String result ="";
        if(minutes<10) {
            result = "0";
            if(seconds<10){
                result = result+minutes+":0"+seconds;
            }
            else{
                result = result+minutes+":"+seconds;
            }
        }
        else{
            if(seconds<10){
                result =  minutes+":0"+seconds;
            }
            else{
                result = minutes+":"+seconds;
            }
        }
        globalTimeTxt.setText(result);
    }

    /**
     * Starts the pause countdown: a nonzero currentTime resumes from it, and 0 takes the full
     * duration. For example, a 30 s pause stopped at 12 gives a bar of maximum 30 that shows 12
     * and shrinks to 0.
     */
    public void setPauseTimer(final int duration, int currentTime){
        if(currentTime!=0)
            pauseTime =currentTime;
        else
            pauseTime =duration;
        exerciseProgressBar.setMax(duration);
        final int run = timerRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A pause that starts at 0, that is a duration of 0 with nothing to resume, moves
                // on at once without waiting and regardless of auto-play.
                if(pauseTime==0){
                    if(Training.globalPosition+1 <Training.exercisesModels.size()){
                        Training.globalPosition++;
                        Log.w("meniuu","go first timer in else");
                        gotoActivity(Pause.this,FirstTimer.class);
                        finish();
                    }else{
                        gotoActivity(Pause.this,Finish.class);
                        finishAffinity();
                    }
                }
                while (pauseTime >0 && runTimer) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (run != timerRun) {
                        break;
                    }
                    pauseTime--;
                    // Clearing runTimer at 0 also stops the workout thread at its next check.
                    // Without auto-play the screen stays at 00:00 until play, forward or back is
                    // tapped.
                    if(pauseTime==0){
                        runTimer=false;
                        if(Training.isCheckAutoPlay){
                            if(Training.globalPosition+1 <Training.exercisesModels.size()){
                                Training.globalPosition++;
                                Log.w("meniuu","go firsttimer fin thread");
                                gotoActivity(Pause.this,FirstTimer.class);
                                finish();
                            }else{
                                gotoActivity(Pause.this,Finish.class);
                                finishAffinity();
                            }
                        }
                    }
                    // This update is still posted after the move to the next screen has been
                    // started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String result ="";
                            // Hours are dropped from the minutes here, unlike the workout display,
                            // so 3725 s shows "02:05" while 75 s shows "01:15".
                            int minutes=(pauseTime %3600)/60;
                            int seconds = pauseTime %60;
                            if(minutes<10) {
                                result = "0";
                                if(seconds<10){
                                    result = result+minutes+":0"+seconds;
                                }
                                else{
                                    result = result+minutes+":"+seconds;
                                }
                            }
                             else{
                                if(seconds<10){
                                    result = minutes+":0"+seconds;
                                }
                                else{
                                    result = minutes+":"+seconds;
                                }
                            }
                            exerciseTimeTxt.setText(result);
                            // The pause bar shows seconds left, so it empties while the workout
                            // bar fills.
                            exerciseProgressBar.setProgress(pauseTime);
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Starts cls with no extras; the overload below attaches bundle as extras.
     */
    public void gotoActivity(Context packageContext, Class <?> cls){
        Intent intent = new Intent(packageContext,cls);
        startActivity(intent);
    }
    public void gotoActivity(Context packageContext, Class <?> cls, Bundle bundle){
        Intent intent = new Intent(packageContext,cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
