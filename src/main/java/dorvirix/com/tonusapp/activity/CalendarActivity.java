/*
 * Shows a training program as a scrollable calendar of weeks and lets the user pick one day and
 * one of two zones before opening the Training screen. onCreate binds the views, reads programId
 * and starts two asynchronous DataSource requests. One request parses the schedule into weeks of
 * day items and builds a CategoryAdapter over them. The other parses the zones and fills the two
 * option rows. The adapter's day cells store the selected week index, day index, training id and
 * image url in activity fields, and mark the chosen day by calling clear() and then setting its
 * positionSelected. The start row's click reads those fields plus zoneId, picks the zone-specific
 * texts and passes everything in a Bundle to Training.
 */
package dorvirix.com.tonusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.DataModel.CalendarModel;
import dorvirix.com.tonusapp.DataModel.WeekModel;
import dorvirix.com.tonusapp.DataModel.ZoneModel;
import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.ParserUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * One View.OnClickListener serves the back row, the start row and both zone option rows; onClick
 * tells them apart by view id. The adapter's day cells use their own anonymous listeners instead.
 */
public class CalendarActivity extends Activity implements View.OnClickListener {

    TextView backTxt, rightArrow;
    RelativeLayout back, startProgram;
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    DataSource ds;
    /**
     * Weeks parsed from the schedule response, each holding a list of day items. The same list
     * object is handed to CategoryAdapter, so the day click handlers that change items here change
     * what the adapter binds on its next pass. The whole list is replaced on each schedule
     * response.
     */
    ArrayList<CalendarModel> arrayList = new ArrayList<CalendarModel>();
    Context ctx;
    /**
     * Adapter position of the week that holds the selected day. Together with positionWeek (day
     * index 0 to 6) it locates the day item whose zone texts the start click sends. For example,
     * tapping the fifth cell in the third row sets 2 and 4, so
     * arrayList.get(2).getArrayList().get(4) is read.
     */
    int positionGlobal;
    int positionWeek;
    /**
     * Id of the selected day item. It stays 0 until a non free day is tapped, and the start click
     * refuses to continue while it is 0.
     */
    int trainingId = 0;
    /**
     * Icon font loaded in onCreate before initUI applies it. The adapter's bind also reads this
     * field for the check marks, because neither the adapter nor the bind method declares its own.
     */
    Typeface font;
    /**
     * Static, so it is shared by every instance of this activity. It keeps the value from an
     * earlier launch when a new intent carries no extras at all.
     */
    static int programId;
    LinearLayout linearOptions;
    /**
     * Empty until the zones response arrives. The option row clicks read index 0 and index 1 from
     * it.
     */
    ArrayList<ZoneModel> zoneModelArrayList = new ArrayList<ZoneModel>();

    RelativeLayout relativeFirstOption, relativeSecondOption;
    TextView title, firstTxt, secondTxt, startTrainingTxt;
    /**
     * Id of the active zone. It is set to the first parsed zone once any zones load, and the two
     * option rows switch it. A value of 1 sends the Zone1 texts when starting; any other value
     * sends the Zone2 texts.
     */
    int zoneId;
    /**
     * Image url of the selected day, set in the same day click that sets trainingId. It is
     * therefore filled whenever the start click gets past its trainingId check.
     */
    String imageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        // The font must exist before initUI, which applies it to the back and arrow texts.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        // initComponents has to run after setContentView and before initUI and the network
        // callbacks, because all of them use the view fields it fills.
        initComponents();
        // ctx is used later as the context for the dialog builder.
        ctx = this;
        ds = new DataSource(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the extras exist but hold no programId key.
            programId = extras.getInt("programId");
        }
        initUI();

        // Both requests run independently, and their responses may arrive in either order. The
        // calendar and the zone rows each fill in when their own response lands.
        populateCalendar();
        setZones();
        // Runs after initUI has placed the recycler below the header. It replaces the header's
        // layout params with a height that includes the status bar.
        setHeightHeader();
    }

    public void populateCalendar() {
        // The callback only defines onSuccess. A failed request leaves the recycler without an
        // adapter, so no weeks show.
        ds.getTrainingSchedule(programId, new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Replaces the list reference. Later clicks and clear() work on this new list.
                arrayList = ParserUtility.parseTrainingSchedule(result);
                // Passes the same list object, not a copy, so the activity and the adapter always
                // agree on indices.
                adapter = new CategoryAdapter(arrayList, getApplicationContext());

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Attaching the adapter makes the RecyclerView bind the visible rows through
                // onBindViewHolder.
                recyclerView.setAdapter(adapter);
            }
        });
    }

    public void setZones() {
        ds.getZones(new DataSource.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // A zone response with any count other than two hides the option rows.
                zoneModelArrayList = ParserUtility.parseZones(result);
                if (zoneModelArrayList.size() != 2) {
                    linearOptions.setVisibility(View.GONE);
                } else {
                    // Both indices 0 and 1 exist only in this branch, and those are exactly the
                    // indices the option row clicks read.
                    linearOptions.setVisibility(View.VISIBLE);
                    firstTxt.setText(zoneModelArrayList.get(0).getName());
                    secondTxt.setText(zoneModelArrayList.get(1).getName());
                }
                // The first parsed zone becomes the default zoneId whether or not the option rows
                // are shown; with no zones it stays as it was.
                if (!zoneModelArrayList.isEmpty()) {
                    zoneId = zoneModelArrayList.get(0).getId();
                }
            }
        });
    }

    public void initComponents() {
        // findViewById searches the layout set in onCreate, so it must be called after
        // setContentView(R.layout.calendar).
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        back = (RelativeLayout) findViewById(R.id.back);
        backTxt = (TextView) findViewById(R.id.backTxt);
        startProgram = (RelativeLayout) findViewById(R.id.startProgram);
        linearOptions = (LinearLayout) findViewById(R.id.linearOptions);
        relativeFirstOption = (RelativeLayout) findViewById(R.id.relativeFirstOption);
        relativeSecondOption = (RelativeLayout) findViewById(R.id.relativeSecondOption);
        rightArrow = (TextView) findViewById(R.id.rightArrow);
        title = (TextView) findViewById(R.id.title);
        firstTxt = (TextView) findViewById(R.id.firstTxt);
        secondTxt = (TextView) findViewById(R.id.secondTxt);
        startTrainingTxt = (TextView) findViewById(R.id.startTrainingTxt);
    }

    public void initUI() {
        // The display density converts dp to pixels, the same factor dpToPx uses.
        final float scale = getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.625, 300 dp
        // gives 787.5 + 0.5 = 788.0, which becomes 788 px. At density 2 it gives 600.5, which
        // becomes 600 px.
        int pixels = (int) (300 * scale + 0.5f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, pixels);
        // New params would drop the layout file's rules, so the recycler is placed below the
        // header again here, with a fixed height of 300 dp.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.header);

        recyclerView.setLayoutParams(layoutParams);
        // The back, start and two option rows all route to this activity's onClick.
        back.setOnClickListener(this);
        backTxt.setTypeface(font);
        rightArrow.setTypeface(font);

        startProgram.setOnClickListener(this);
        relativeFirstOption.setOnClickListener(this);
        relativeSecondOption.setOnClickListener(this);

        // The bold typeface comes from a static field of MainActivity. It is applied to the title,
        // both option labels and the start label.
        title.setTypeface(MainActivity.bold);
        firstTxt.setTypeface(MainActivity.bold);
        secondTxt.setTypeface(MainActivity.bold);
        startTrainingTxt.setTypeface(MainActivity.bold);
    }

    /**
     * Header height is 60dp plus the status bar height. The status bar height is also used as top
     * padding, so the 60dp of content sits below the status bar. For example, density 2 and a 48 px
     * status bar give 120 + 48 = 168 px high with 48 px of top padding. The fresh params carry
     * none of the layout file's rules for the header.
     */
    public void setHeightHeader() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        int height = dpToPx(60) + getStatusBarHeight();
        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        header.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * Scales by the display density, as initUI does. For example, density 2.5 gives 60 * 2.5 =
     * 150 px. Math.round rounds to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public int getStatusBarHeight() {
        // Stays 0 when the platform has no dimension named status_bar_height. In that case the
        // header is just 60 dp tall with no top padding.
        int result = 0;
        // getIdentifier looks the system dimension up by name in the android package and returns 0
        // when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // display.
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view. Ids that are not listed fall through to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.back:
                // Closes this activity, which returns to whatever screen started it.
                finish();
                break;
            case R.id.relativeFirstOption:
                // Marks the first zone as chosen: the container takes the first option drawable
                // and the second row gets a gray fill.
                linearOptions.setBackground(getResources().getDrawable(R.drawable.background_first_option, null));
                relativeSecondOption.setBackgroundResource(R.color.gray);
                // In the #AARRGGBB format the leading 00 is zero alpha, so the row is fully
                // transparent and the container's background shows through it.
                relativeFirstOption.setBackgroundColor(Color.parseColor("#00ff0000"));
                // Stores the first zone's server id, not the row index. The start click then
                // compares that id with 1.
                zoneId = zoneModelArrayList.get(0).getId();
                break;
            case R.id.relativeSecondOption:
                // Mirror of the first option: the container takes the second option drawable and
                // the second row gets the background_type color.
                linearOptions.setBackground(getResources().getDrawable(R.drawable.background_second_option, null));
                relativeSecondOption.setBackgroundResource(R.color.background_type);
                relativeFirstOption.setBackgroundColor(Color.parseColor("#00ff0000"));
                // Index 1 is only present when the zones response held exactly two entries, which
                // is the case where the rows are shown.
                zoneId = zoneModelArrayList.get(1).getId();
                break;

            case R.id.startProgram:
                // A non zero trainingId means a day was tapped. That same tap also set
                // positionGlobal, positionWeek and imageUrl, which the lines below read.
                if (trainingId != 0) {
                    // The Training screen gets the program id, the day's id, the zone texts, the
                    // image url and the zone id.
                    Bundle bundle = new Bundle();
                    bundle.putInt("programId", programId);
                    bundle.putInt("trainingId", trainingId);
                    if (zoneId == 1) {
                        // The week at positionGlobal, then its day at positionWeek, supplies the
                        // Zone1 description. The gear requirement on the next line comes from the
                        // same day item.
                        bundle.putString("description", arrayList.get(positionGlobal).getArrayList().get(positionWeek).getDescriptionZone1());
                        bundle.putString("gearRequirement", arrayList.get(positionGlobal).getArrayList().get(positionWeek).getGearRequirementZone1());
                    } else {
                        // Any zoneId other than 1, including 0 when no zones loaded, takes the
                        // Zone2 texts.
                        bundle.putString("description", arrayList.get(positionGlobal).getArrayList().get(positionWeek).getDescriptionZone2());
                        bundle.putString("gearRequirement", arrayList.get(positionGlobal).getArrayList().get(positionWeek).getGearRequirementZone2());
                    }
                    bundle.putString("imageUrl", imageUrl);
                    bundle.putInt("zoneId", zoneId);

                    // Uses the overload that copies the bundle into the intent's extras.
                    gotoActivity(this, Training.class, bundle);
                } else
                    Toast.makeText(getApplicationContext(), "Selecteaza o zi de antrenament prima oara", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Resets positionSelected to 0 on every day of every week. The day handlers call it before
     * marking their own day, so at most one day in the whole calendar holds a non zero value and
     * only one outline is drawn.
     */
    public void clear() {
        for (int x = 0; x < arrayList.size(); x++) {
            for (int y = 0; y < arrayList.get(x).getArrayList().size(); y++) {
                arrayList.get(x).getArrayList().get(y).setPositionSelected(0);
            }
        }
    }


    /**
     * Starts the activity cls with an empty intent and no extras.
     */
    public void gotoActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * Copies every entry of the bundle into the intent's extras before starting cls.
     */
    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows the message as the dialog's title, not its body. The dialog has one OK button. It uses
     * the stored activity context.
     */
    public void showDialogMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    // OK only dismisses the dialog and leaves the current selection unchanged.
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Adapter Class
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

        /**
         * The same list object the activity keeps in arrayList. The adapter reads rows from it,
         * while the click handlers write through the activity's field.
         */
        private List<CalendarModel> calendarModels;

        /**
         * Caches the views of one calendar_item row so that binding does not search the tree
         * again. Each of the seven days has a cell, a status circle, a label and a check mark.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            TextView week;
            View line;
            TextView checkMonday, checkTuesday, checkThursday, checkFriday, checkSaturday, checkWednesday, checkSunday;
            Typeface font;
            RelativeLayout L, M, Mi, J, V, S, D, backgroundCircleMonday, backgroundCircleTuesday, backgroundCircleThursday,
                    backgroundCircleFriday, backgroundCircleSaturday, backgroundCircleWednesday, backgroundCircleSunday;
            TextView MondayTxt, TuesdayTxt, WednesdayTxt, ThursdayTxt, FridayTxt, SaturdayTxt, SundayTxt;

            /**
             * Looks up every view once, when the holder is created. Recycled holders reuse these
             * references.
             */
            public MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                week = (TextView) view.findViewById(R.id.week);

                line = view.findViewById(R.id.line);

                checkMonday = (TextView) view.findViewById(R.id.checkMonday);
                checkTuesday = (TextView) view.findViewById(R.id.checkTuesday);
                checkThursday = (TextView) view.findViewById(R.id.checkThursday);
                checkFriday = (TextView) view.findViewById(R.id.checkFriday);
                checkSaturday = (TextView) view.findViewById(R.id.checkSaturday);
                checkWednesday = (TextView) view.findViewById(R.id.checkWednesday);
                checkSunday = (TextView) view.findViewById(R.id.checkSunday);
                font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                // The seven day cells. Tapping one selects the day at indices 0 to 6 in that
                // order, and binding outlines the cell whose number matches the stored
                // positionSelected.
                L = (RelativeLayout) view.findViewById(R.id.L);
                M = (RelativeLayout) view.findViewById(R.id.M);
                Mi = (RelativeLayout) view.findViewById(R.id.Mi);
                J = (RelativeLayout) view.findViewById(R.id.J);
                V = (RelativeLayout) view.findViewById(R.id.V);
                S = (RelativeLayout) view.findViewById(R.id.S);
                D = (RelativeLayout) view.findViewById(R.id.D);

                // Status circles whose drawable reflects whether the day is required, optional or
                // free, and whether it is completed.
                backgroundCircleMonday = (RelativeLayout) view.findViewById(R.id.backgroundCircleMonday);
                backgroundCircleTuesday = (RelativeLayout) view.findViewById(R.id.backgroundCircleTuesday);
                backgroundCircleThursday = (RelativeLayout) view.findViewById(R.id.backgroundCircleThursday);
                backgroundCircleFriday = (RelativeLayout) view.findViewById(R.id.backgroundCircleFriday);
                backgroundCircleSaturday = (RelativeLayout) view.findViewById(R.id.backgroundCircleSaturday);
                backgroundCircleWednesday = (RelativeLayout) view.findViewById(R.id.backgroundCircleWednesday);
                backgroundCircleSunday = (RelativeLayout) view.findViewById(R.id.backgroundCircleSunday);

                // Day labels whose text color follows the same status: white, blue or gray.
                MondayTxt = (TextView) view.findViewById(R.id.MondayTxt);
                TuesdayTxt = (TextView) view.findViewById(R.id.TuesdayTxt);
                WednesdayTxt = (TextView) view.findViewById(R.id.WednesdayTxt);
                ThursdayTxt = (TextView) view.findViewById(R.id.ThursdayTxt);
                FridayTxt = (TextView) view.findViewById(R.id.FridayTxt);
                SaturdayTxt = (TextView) view.findViewById(R.id.SaturdayTxt);
                SundayTxt = (TextView) view.findViewById(R.id.SundayTxt);
            }
        }


        /**
         * Keeps the list reference as given; the context argument is not stored.
         */
        public CategoryAdapter(List<CalendarModel> calendarModels, Context context) {
            this.calendarModels = calendarModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row proper layout params.
            // RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.calendar_item, parent, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each week's day list must hold at least seven items, because the bind reads indices
            // 0 through 6 directly.
            CalendarModel calendarModel = calendarModels.get(position);
            // The week label is 1-based: position 0 shows Saptamana 1, and position 3 shows
            // Saptamana 4.
            holder.week.setText("Saptamana " + (position + 1));

            // font here resolves to the activity's field, the icon font loaded in onCreate.
            holder.checkMonday.setTypeface(font);
            holder.checkTuesday.setTypeface(font);
            holder.checkThursday.setTypeface(font);
            holder.checkFriday.setTypeface(font);
            holder.checkSaturday.setTypeface(font);
            holder.checkWednesday.setTypeface(font);
            holder.checkSunday.setTypeface(font);

            // The check_circle string is a glyph that renders as an icon only in the icon font set
            // just above.
            holder.checkMonday.setText(getResources().getString(R.string.check_circle));
            holder.checkTuesday.setText(getResources().getString(R.string.check_circle));
            holder.checkThursday.setText(getResources().getString(R.string.check_circle));
            holder.checkFriday.setText(getResources().getString(R.string.check_circle));
            holder.checkSaturday.setText(getResources().getString(R.string.check_circle));
            holder.checkWednesday.setText(getResources().getString(R.string.check_circle));
            holder.checkSunday.setText(getResources().getString(R.string.check_circle));


            // Index 0 drives the first day's views. A required day has white text, and its
            // completion decides the check mark and the circle. An optional day gets blue text,
            // and a free day gets gray text. Any other value changes nothing, so the cell keeps
            // whatever an earlier bind of this recycled holder set.
            if (calendarModel.getArrayList().get(0).getObligatory().equals("yes")) {
                holder.MondayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                // Only a completed value of exactly 1 shows the check mark and the white and blue
                // circle. Any other value hides the check and uses the plain circle.
                if (calendarModel.getArrayList().get(0).getCompleted() == 1) {
                    holder.checkMonday.setVisibility(View.VISIBLE);
                    // The getDrawable overload that takes a theme needs API 21. Older versions use
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkMonday.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(0).getObligatory().equals("no")) {
                // An optional day never shows a check mark, even when it is completed.
                holder.MondayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkMonday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(0).getObligatory().equals("free-day")) {
                // A free day is grayed out. Its cell click later opens a dialog instead of
                // selecting it.
                holder.MondayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkMonday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleMonday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }
            // Same status rules as index 0, applied to the second item and the Tuesday views.
            if (calendarModel.getArrayList().get(1).getObligatory().equals("yes")) {
                holder.TuesdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (calendarModel.getArrayList().get(1).getCompleted() == 1) {
                    holder.checkTuesday.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkTuesday.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(1).getObligatory().equals("no")) {
                holder.TuesdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkTuesday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(1).getObligatory().equals("free-day")) {
                holder.TuesdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkTuesday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleTuesday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }
            // The third item drives the Wednesday views. The check field declaration order
            // differs, but every view here is picked by name, so the mapping stays index 2 to
            // Wednesday.
            if (calendarModel.getArrayList().get(2).getObligatory().equals("yes")) {
                holder.WednesdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (calendarModel.getArrayList().get(2).getCompleted() == 1) {
                    holder.checkWednesday.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkWednesday.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(2).getObligatory().equals("no")) {
                holder.WednesdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkWednesday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(2).getObligatory().equals("free-day")) {
                holder.WednesdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkWednesday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleWednesday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }
            // The fourth item, index 3, drives the Thursday views with the same three-way status
            // rules.
            if (calendarModel.getArrayList().get(3).getObligatory().equals("yes")) {
                holder.ThursdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (calendarModel.getArrayList().get(3).getCompleted() == 1) {
                    holder.checkThursday.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkThursday.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(3).getObligatory().equals("no")) {
                holder.ThursdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkThursday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(3).getObligatory().equals("free-day")) {
                holder.ThursdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkThursday.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleThursday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }
            // The fifth item, index 4, drives the Friday label, check mark and circle.
            if (calendarModel.getArrayList().get(4).getObligatory().equals("yes")) {
                holder.FridayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (calendarModel.getArrayList().get(4).getCompleted() == 1) {
                    holder.checkFriday.setVisibility(View.VISIBLE);//checkFriday
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkFriday.setVisibility(View.GONE);//checkFriday
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(4).getObligatory().equals("no")) {
                holder.FridayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkFriday.setVisibility(View.GONE);//checkFriday
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(4).getObligatory().equals("free-day")) {
                holder.FridayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkFriday.setVisibility(View.GONE);//checkFriday
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleFriday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }
            // The sixth item, index 5, drives the Saturday views.
            if (calendarModel.getArrayList().get(5).getObligatory().equals("yes")) {
                holder.SaturdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (calendarModel.getArrayList().get(5).getCompleted() == 1) {
                    holder.checkSaturday.setVisibility(View.VISIBLE);//checkSaturday
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkSaturday.setVisibility(View.GONE);//checkSaturday
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(5).getObligatory().equals("no")) {
                holder.SaturdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkSaturday.setVisibility(View.GONE);//checkSaturday
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(5).getObligatory().equals("free-day")) {
                holder.SaturdayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkSaturday.setVisibility(View.GONE);//checkSaturday
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleSaturday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }
            // The seventh item, index 6, drives the Sunday views. Extra items beyond index 6 get
            // no status drawing.
            if (calendarModel.getArrayList().get(6).getObligatory().equals("yes")) {
                holder.SundayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                if (calendarModel.getArrayList().get(6).getCompleted() == 1) {
                    holder.checkSunday.setVisibility(View.VISIBLE);//checkSunday
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue, null));
                    } else {
                        holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle_white_blue));
                    }
                } else {
                    holder.checkSunday.setVisibility(View.GONE);//checkSunday
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle, null));
                    } else {
                        holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle));
                    }
                }
            } else if (calendarModel.getArrayList().get(6).getObligatory().equals("no")) {
                holder.SundayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                holder.checkSunday.setVisibility(View.GONE);//checkSunday
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday, null));
                } else {
                    holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle_optional_dday));
                }
            } else if (calendarModel.getArrayList().get(6).getObligatory().equals("free-day")) {
                holder.SundayTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                holder.checkSunday.setVisibility(View.GONE);//checkSunday
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray, null));
                } else {
                    holder.backgroundCircleSunday.setBackground(getResources().getDrawable(R.drawable.circle_round_gray));
                }
            }

            // Clears every cell's outline first. A recycled holder may still carry the outline
            // from the row that was selected when it was last bound.
            holder.L.setBackground(null);
            holder.M.setBackground(null);
            holder.Mi.setBackground(null);
            holder.J.setBackground(null);
            holder.V.setBackground(null);
            holder.S.setBackground(null);
            holder.D.setBackground(null);
            // Scans every day item, and the stored positionSelected, not the loop index, chooses
            // the cell. For example, an item holding 4 outlines J. The value 0 left by clear()
            // falls to default and draws nothing.
            for (int x = 0; x < calendarModel.getArrayList().size(); x++) {
                switch (calendarModel.getArrayList().get(x).getPositionSelected()) {
                    // Value 1 is written only by the L handler, so it outlines L.
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.L.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.L.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;
                    // Value 2, written by the M handler, outlines M.
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.M.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.M.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;
                    // Value 3 outlines Mi.
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.Mi.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.Mi.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;
                    // Value 4 outlines J.
                    case 4:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.J.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.J.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;
                    // Value 5 outlines V.
                    case 5:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.V.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.V.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;
                    // Value 6 outlines S.
                    case 6:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.S.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.S.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;
                    // Value 7 outlines D.
                    case 7:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.D.setBackground(getResources().getDrawable(R.drawable.circle_empty, null));
                        } else {
                            holder.D.setBackground(getResources().getDrawable(R.drawable.circle_empty));
                        }
                        break;

                    default:
                }
            }

            // The listeners are set again on every bind, so the captured position always matches
            // the week currently shown in this holder.
            holder.L.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A free day cannot be chosen. Every other status clears any earlier selection
                    // and then records this day as the new one.
                    if (!arrayList.get(position).getArrayList().get(0).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 0;
                        Log.w("meniuu", "");
                        // The stored value is the day index plus one, here 0 + 1 = 1. The bind
                        // loop maps it back to cell L.
                        arrayList.get(position).getArrayList().get(0).setPositionSelected(1);
                        trainingId = arrayList.get(position).getArrayList().get(0).getId();
                        imageUrl = arrayList.get(position).getArrayList().get(0).getImageUrl();
                        // Rebinds every row, so the outline that clear() removed elsewhere
                        // disappears and the new one is drawn.
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });

            // Selects day index 1 of this week and stores the value 2, which the bind maps to M. A
            // free day shows the dialog instead.
            holder.M.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w("meniuu", "marti este:" + arrayList.get(position).getArrayList().get(1).getObligatory());
                    if (!arrayList.get(position).getArrayList().get(1).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 1;
                        trainingId = arrayList.get(position).getArrayList().get(1).getId();
                        arrayList.get(position).getArrayList().get(1).setPositionSelected(2);
                        imageUrl = arrayList.get(position).getArrayList().get(1).getImageUrl();
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });

            // Selects day index 2 and stores the value 3, which outlines Mi.
            holder.Mi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrayList.get(position).getArrayList().get(2).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 2;
                        trainingId = arrayList.get(position).getArrayList().get(2).getId();
                        arrayList.get(position).getArrayList().get(2).setPositionSelected(3);
                        imageUrl = arrayList.get(position).getArrayList().get(2).getImageUrl();
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });

            // Selects day index 3 and stores the value 4, which outlines J.
            holder.J.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrayList.get(position).getArrayList().get(3).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 3;
                        trainingId = arrayList.get(position).getArrayList().get(3).getId();
                        arrayList.get(position).getArrayList().get(3).setPositionSelected(4);
                        imageUrl = arrayList.get(position).getArrayList().get(3).getImageUrl();
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });

            // Selects day index 4 and stores the value 5, which outlines V.
            holder.V.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrayList.get(position).getArrayList().get(4).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 4;
                        trainingId = arrayList.get(position).getArrayList().get(4).getId();
                        arrayList.get(position).getArrayList().get(4).setPositionSelected(5);
                        imageUrl = arrayList.get(position).getArrayList().get(4).getImageUrl();
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });

            // Selects day index 5 and stores the value 6, which outlines S.
            holder.S.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrayList.get(position).getArrayList().get(5).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 5;
                        trainingId = arrayList.get(position).getArrayList().get(5).getId();
                        arrayList.get(position).getArrayList().get(5).setPositionSelected(6);
                        imageUrl = arrayList.get(position).getArrayList().get(5).getImageUrl();
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });

            // Selects day index 6 and stores the value 7, which outlines D. Like the others, it
            // sets trainingId, which enables the start click.
            holder.D.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!arrayList.get(position).getArrayList().get(6).getObligatory().equals("free-day")) {
                        clear();
                        positionGlobal = position;
                        positionWeek = 6;
                        trainingId = arrayList.get(position).getArrayList().get(6).getId();
                        arrayList.get(position).getArrayList().get(6).setPositionSelected(7);
                        imageUrl = arrayList.get(position).getArrayList().get(6).getImageUrl();
                        adapter.notifyDataSetChanged();
                    } else
                        showDialogMessage("Aceasta zi este libera si nu face parte din program!");
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per parsed week. An empty schedule gives an empty list with no rows.
            return calendarModels.size();
        }
    }
}
