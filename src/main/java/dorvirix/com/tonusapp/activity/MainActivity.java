/*
 * Runs the app's main screen: a navigation drawer that swaps fragments between two content areas.
 * onCreate loads ten Open Sans typefaces into public static fields, looks up views, builds the
 * toolbar, drawer toggle and drawer list, and picks the first fragment from the "type" intent
 * extra. Drawer taps go from DrawerItemClickListener to selectItem and then setFragment, which
 * closes the drawer and, 300 ms later, shows either linearContent with toolbar and content_frame,
 * or relativeContent with toolbar1 and content_frame1. Each switch rebuilds the toolbar, then the
 * toggle, then the drawer list, because the toggle binds to the current static toolbar and
 * initNavBar registers that toggle.
 */
package dorvirix.com.tonusapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataModel.MenuModel;
import dorvirix.com.tonusapp.DataModel.UserModel;
import dorvirix.com.tonusapp.DrawerItemCustomAdapter;
import dorvirix.com.tonusapp.Fragments.AboutFragment;
import dorvirix.com.tonusapp.Fragments.BlogFragment;
import dorvirix.com.tonusapp.Fragments.HomeFragment;
import dorvirix.com.tonusapp.Fragments.ProgramsFragment;
import dorvirix.com.tonusapp.Fragments.UserProfileFragment;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.ParserUtility;
import dorvirix.com.tonusapp.Util.SecurePreferences;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    SecurePreferences prefs;
    RelativeLayout relativeContent;
    CoordinatorLayout coordinatorLayout;
    private String[] mNavigationDrawerItemTitles;
    LinearLayout linearContent;
    ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    public static Toolbar toolbar;
    /**
     * Null until the first onCreate runs; each onCreate loads all ten again from assets.
     */
    public static Typeface bold, boldItalic, extraBold, extraBoldItalic, italic, light, lightItalic, regular, semiBold, semiBoldItalic;
    Context ctx;
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press never
     * exits.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    TextView personName;
    UserModel user;
    FloatingActionButton scrollDown;
    ImageView image;
    RelativeLayout drawerPane;
    /**
     * Stays 0 when the intent has extras but no "type" key, which leads to the default branch.
     */
    int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        setContentView(R.layout.activity_main);

        ctx = this;
        prefs = new SecurePreferences(ctx);
        MainActivity.bold = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-Bold.ttf");
        MainActivity.boldItalic = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-BoldItalic.ttf");
        MainActivity.extraBold = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-ExtraBold.ttf");
        MainActivity.extraBoldItalic = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-ExtraBoldItalic.ttf");
        MainActivity.italic = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-Italic.ttf");
        MainActivity.light = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-Light.ttf");
        MainActivity.lightItalic = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-LightItalic.ttf");
        MainActivity.regular = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-Regular.ttf");
        MainActivity.semiBold = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-SemiBold.ttf");
        MainActivity.semiBoldItalic = Typeface.createFromAsset(this.getAssets(),
                "fonts/OpenSans-SemiBoldItalic.ttf");

        // Must run first: setupDrawerToggle, initNavBar, fillDrawerHeader and setHeightHeader all
        // use the views it looks up.
        initComponents();
        setFullScreen();
        mTitle = mDrawerTitle = getTitle();
        // The toolbar must be set before setupDrawerToggle binds to it, and setSupportActionBar
        // must run before getSupportActionBar is used below.
        setupToolbar();
        setupDrawerToggle();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Registers the toggle just built, so it must follow setupDrawerToggle.
        initNavBar();


       // Pads the toolbar by the status bar height because setFullScreen lets the layout extend
       // under the status bar.
       setHeightHeader();
        Intent intent=this.getIntent();
        Fragment fragment=null;
        Bundle extras = intent.getExtras();

        // With no extras the home fragment goes into content_frame; extras without "type" reach
        // the same result through the default branch.
        if(extras!=null) {

          if( intent.hasExtra("type")){
              type=extras.getInt("type");
          }

            // Type 1 shows the profile, 2 shows about, 3 replaces nothing, and any other value
            // shows home.
            switch (type){

                case 1:
                    fragment = new UserProfileFragment();
                    // Falls through: the profile shows in the same container and toolbar as about.
                case 2:
                    // Keeps the profile fragment set by case 1 when it falls through.
                    if (fragment == null) {
                        fragment = new AboutFragment();
                    }
                    linearContent.setVisibility(View.GONE);
                    relativeContent.setVisibility(View.VISIBLE);
                    setupToolbar1();
                    setupDrawerToggle();
                    initNavBar();
                    // Gives toolbar1 a fixed 60 dp height with a top margin of the status bar
                    // height; at densityDpi 480 that is 180 px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,  dpToPx(60));

                    params.setMargins(0, getStatusBarHeight(), 0, 0);
                    toolbar.setLayoutParams(params);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame1, fragment)
                            .commit();
                    break;
                case 3:

                    break;
                default:
                    fragment = new HomeFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, fragment)
                            .commit();
                    break;
            }
        }else {
                setHomeFragment();

        }

     // Runs on both paths, after the first fragment is chosen.
     fillDrawerHeader();
    }


    /**
     * Parses the stored "user" string (empty if absent) with ParserUtility and shows its name and
     * photo. An image value without "http" is taken as relative and prefixed with
     * Constants.URLIMAGE. Glide shows default_profile while loading and on error.
     */
    public void fillDrawerHeader(){

        user = ParserUtility.parseUser(prefs.getString("user", ""));
        personName.setText(user.getName());
        String url=user.getImage();

        if(!user.getImage().contains("http")){
            url= Constants.URLIMAGE+user.getImage();
        }
        Glide.with(getApplicationContext()).load(url)
                .error(R.drawable.default_profile)
                .placeholder(R.drawable.default_profile)
                .dontAnimate()
                .centerCrop()
                .into(image);




    }

    public void initNavBar(){

        // The order of these six entries must match the positions handled in selectItem: home 0,
        // programs 1, blog 2, profile 3, about 4, log out 5.
        MenuModel menuModels[] = new MenuModel[]
                {
                        new MenuModel(getResources().getString(R.string.home), "Prima pagina"),
                        new MenuModel(getResources().getString(R.string.programs), "Programe"),
                        new MenuModel(getResources().getString(R.string.blog), "Blog"),
                        new MenuModel(getResources().getString(R.string.user), "Profil"),
                        new MenuModel(getResources().getString(R.string.about), "Despre noi"),
                        new MenuModel(getResources().getString(R.string.logOut), "Log Out")

                };

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.menu_list_item, menuModels);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


        // setupDrawerToggle removes the previous toggle first, so repeated calls leave only one
        // toggle listening.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Resets the checked row to 0 on every call; setFragment checks the chosen row again after
        // calling this.
        mDrawerList.setItemChecked(0, true);
        mDrawerList.setSelection(0);
        mDrawerLayout.closeDrawer(drawerPane);
    }
    @Override
    public void onBackPressed() {
        // Exits only on a second press within 2000 ms. For example, a toast at t=10000 and a press
        // at t=11500 gives 12000 > 11500, so the app exits. A press at t=12500 shows the toast
        // again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {

            // Closes this activity and the ones below it in the task.
            finishAffinity();
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(getBaseContext(), "Mai apasa o data ca sa iesi din aplicatie", Toast.LENGTH_SHORT)
                    .show();
        }

        // Reached only on the toast path.
        mBackPressed = System.currentTimeMillis();



    }
      public void initComponents(){
          mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
          coordinatorLayout=(CoordinatorLayout) findViewById(R.id.coordinatorLayout);
          mDrawerList = (ListView) findViewById(R.id.left_drawer);
          drawerPane = (RelativeLayout) findViewById(R.id.drawrPane);
          // Read only for logging in setFragment, where any position at or beyond its length
          // throws.
          mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
          linearContent=(LinearLayout)findViewById(R.id.linearContent);
          relativeContent=(RelativeLayout)findViewById(R.id.relativeContent);
          personName=(TextView)findViewById(R.id.personName);
          image=(ImageView)findViewById(R.id.img_profile);
          scrollDown=(FloatingActionButton)findViewById(R.id.scroll_down_btn);

      }
      /**
       * Runs before every drawer selection: sets the header name in bold and hides scrollDown.
       */
      public void initUI(){

          personName.setTypeface(bold);
          scrollDown.setVisibility(View.INVISIBLE);


      }

      public void setHeightHeader() {
          toolbar.setPadding(0,getStatusBarHeight(),0,0);

      }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);

        }
    }

    /**
     * Positions 3 and 4 use the profile layout (toolbar1 and content_frame1); the others use the
     * main layout. The default branch passes its position through unchanged.
     */
    private void selectItem(final int position) {

        switch (position){
            case 0:{
                initUI();
                Fragment fragment = new HomeFragment();
                setFragment(fragment,0,false);
                break;
            }
            case 1:{
                initUI();
                Fragment fragment = new ProgramsFragment();
                setFragment(fragment,1,false);
                break;
            }
            case 2:{

                initUI();
                Fragment fragment = new BlogFragment();
                setFragment(fragment,2,false);
                break;
            }
            case 3:{
                initUI();
                Fragment fragment = new UserProfileFragment();
                setFragment(fragment,3,true);

                break;
            }

            case 4:{
                initUI();
                Fragment fragment = new AboutFragment();
                setFragment(fragment,4,true);


                break;
            }
            case 5:{
                initUI();
                // Removes only "userId" and "token"; the stored "user" string stays.
                prefs.edit().remove("userId").apply();
                prefs.edit().remove("token").apply();
                // Starts Login before finishAffinity so the new screen opens as this task closes.
                gotoActivity(MainActivity.this,Login.class);
                finishAffinity();



                break;
            }

            default:
                initUI();
                Fragment fragment = new HomeFragment();
                setFragment(fragment,position,false);

        }

    }


    /**
     * Closes the drawer now and swaps the fragment on the main thread 300 ms later. A null
     * fragment changes nothing, not even the checked row.
     */
    public void setFragment(final Fragment finalFragment, final int position, final boolean profile){


        mDrawerLayout.closeDrawer(drawerPane);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (finalFragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    if(profile==false) {
                        Log.w("meniuu", "nu e profile");
                        setupToolbar();
                        setupDrawerToggle();
                        // initNavBar resets the checked row to 0, and the lines after the branch
                        // select the chosen position.
                        initNavBar();
                        linearContent.setVisibility(View.VISIBLE);
                        relativeContent.setVisibility(View.GONE);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, finalFragment).commit();

                    }else {
                        Log.w("meniuu", "profile");
                        linearContent.setVisibility(View.GONE);
                        relativeContent.setVisibility(View.VISIBLE);
                        setupToolbar1();
                        setupDrawerToggle();
                        initNavBar();
                        // The same toolbar1 sizing as the onCreate profile path: 60 dp high, below
                        // the status bar.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,  dpToPx(60));

                        params.setMargins(0, getStatusBarHeight(), 0, 0);
                        toolbar.setLayoutParams(params);
                        fragmentManager.beginTransaction().replace(R.id.content_frame1, finalFragment).commit();

                    }
                    mDrawerList.setItemChecked(position, true);
                    mDrawerList.setSelection(position);
                    // Throws if position is not below the length of the titles array.
                    Log.w("meniuu", "title:" +mNavigationDrawerItemTitles[position]);
                }
            }
        }, 300);
    }
    /**
     * Used only when onCreate gets no extras.
     */
    public void setHomeFragment(){
        Fragment fragment = new HomeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }




    /**
     * Binds to whichever toolbar the static field holds, so it must run after setupToolbar or
     * setupToolbar1. syncState sets the icon to match the drawer's current state.
     */
    void setupDrawerToggle() {
        // The toggle it replaces stops listening to the drawer.
        if (mDrawerToggle != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
            }
            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
            }

        };

        mDrawerToggle.syncState();
    }



    void setupToolbar() {
        // Points the static toolbar at R.id.toolbar; setupToolbar1 points it at R.id.toolbar1
        // instead.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


    }
    public void setupToolbar1(){

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);




    }

    /**
     * Starts the target activity with no extras; the caller decides whether to finish.
     */
    public void gotoActivity(Context ct,Class<?> classIntent){
        Intent intent=new Intent(ct,classIntent);
        startActivity(intent);

    }
    public void setFullScreen() {

        // Runs only on KitKat or newer; elsewhere the layout stays below the status bar, but the
        // padding and margins are still applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

    }

    /**
     * Reads the platform "status_bar_height" dimension and returns 0 if the id is not found.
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
     * Uses the same 60 dp height and status bar margin as the profile path, but with LinearLayout
     * parameters.
     */
    public void setHeaderHeight() {
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, dpToPx(60));
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(params);

    }

    /**
     * Scales by the density dpi over 160. E.g. densityDpi 320 turns 60 dp into 120 px.
     */
    public int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().densityDpi;
        // Rounds to the nearest pixel; at densityDpi 213, 60 dp gives 79.875, which rounds to 80
        // px.
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }





}
