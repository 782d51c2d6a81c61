/*
 * Home screen: a RecyclerView of paid programs plus cards that open the blog, the programs list,
 * the about and intro screens, the free program's calendar and the most recent program.
 * populateList fills the static arrayList in one of two ways. It parses the cached programs
 * preference, or, when that is empty, asks DataSource and lets the callback add the parsed items
 * and refresh the adapter. removeFreeProgramFromPrograms moves the free program into the static
 * freeProgram and keeps the rest, so both live in static fields that outlive this fragment. The
 * last list item counts as the most recent program: its name and image fill the lastProgram card,
 * and its index is sent as globalPosition when the card is opened.
 */
package dorvirix.com.tonusapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataModel.ProgramModel;
import dorvirix.com.tonusapp.DataSource;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.Util.ParserUtility;
import dorvirix.com.tonusapp.Util.SecurePreferences;
import dorvirix.com.tonusapp.activity.CalendarActivity;
import dorvirix.com.tonusapp.activity.MainActivity;
import dorvirix.com.tonusapp.activity.ProgramDetails;
import dorvirix.com.tonusapp.activity.ProgramIntro;
import dorvirix.com.tonusapp.activity.UnBuyProgram;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    TextView lastProgramTxt, aboutTxt, blogTxt, programsTxt;
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Static, so the list and its contents outlive this fragment; populateList clears it first,
     * and the cache branch replaces it with a new list object.
     */
    public static ArrayList<ProgramModel> arrayList = new ArrayList<>();
    DataSource ds;
    CardView blog, lastProgram, programs, about, programIntro, freeProgramView;
    Typeface font;
    FragmentManager fragmentManager;
    /**
     * Set only by removeFreeProgramFromPrograms and never reset to null in this class, so a value
     * from an earlier load stays until another free program replaces it.
     */
    public static ProgramModel freeProgram = null;
    ImageView lastProgramImage, imageBlog, imageAbout;
    Context ctx;
    SecurePreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ds = new DataSource(view.getContext());
        ctx = view.getContext();
        // Loaded before the adapter exists because each MyViewHolder applies this typeface to its
        // icon text.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        prefs = new SecurePreferences(this.getContext());

        initComponents(view);
        initUI();
        // The blog and programs cards swap the hosting activity's content_frame through this
        // manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        populateList();


        // The adapter keeps the list object arrayList points to right now: the cached list, or the
        // cleared one that the server's answer fills later.
        adapter = new CategoryAdapter(arrayList, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The home screen shows the logo instead of a title; AboutFragment and BlogFragment clear
        // the logo and set their own title on the same shared toolbar.
        MainActivity.toolbar.setLogo(R.mipmap.log);
        MainActivity.toolbar.setTitle("");
        getActivity().setTitle("");


        return view;
    }

    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = this.getActivity().getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    // keeps the paid programs and remembers the free one separately
    private ArrayList<ProgramModel> removeFreeProgramFromPrograms(ArrayList<ProgramModel> array) {
        // This local list shadows the static arrayList, so the input is only read and a fresh list
        // is returned.
        ArrayList<ProgramModel> arrayList = new ArrayList<>();
        for (ProgramModel programModel : array) {
            if (!programModel.isFree())
                arrayList.add(programModel);
            else HomeFragment.freeProgram = programModel;
        }
        return arrayList;
    }

    public void populateList() {
        arrayList.clear();

        // An empty programs preference means nothing is cached, so the list comes from the server;
        // otherwise the cached JSON is parsed without a request.
        if (prefs.getString("programs", "").length() == 0) {
            ds.getPrograms(true, new DataSource.VolleyCallback() {
                @Override
                public void onSuccess(String response) {
                    // The items go into the same list object the adapter already holds, and
                    // notifyDataSetChanged redraws it; this relies on adapter being assigned,
                    // which onCreateView does right after populateList returns.
                    arrayList.addAll(removeFreeProgramFromPrograms(ParserUtility.parseProgram(response)));
                    adapter.notifyDataSetChanged();
                    // This only shows the card; hiding it is left to the freeProgram check at the
                    // end of populateList.
                    if (freeProgram != null) {
                        freeProgramView.setVisibility(View.VISIBLE);
                    }

                    // The last paid program fills the lastProgram card, so at least one paid
                    // program is needed: get(size - 1) on an empty list throws
                    // IndexOutOfBoundsException.
                    lastProgramTxt.setText(arrayList.get(arrayList.size() - 1).getName() + "/ Program Recent");
                    String imageUrl = Constants.URLIMAGE + arrayList.get(arrayList.size() - 1).getImage();
                    Log.w("meniuu", "url image:" + imageUrl);
                    Glide.with(ctx).load(imageUrl).centerCrop().into(lastProgramImage);
                }
            });
        } else {
            Log.w("meniuu", "ia din prefs programele");
            // Worked example: cached [A free, B, C] gives freeProgram A and arrayList [B, C]; the
            // card then reads C, without the suffix that the server branch adds.
            arrayList = ParserUtility.parseProgram(prefs.getString("programs", ""));
            arrayList = removeFreeProgramFromPrograms(arrayList);
            lastProgramTxt.setText(arrayList.get(arrayList.size() - 1).getName());
            String imageUrl = Constants.URLIMAGE + arrayList.get(arrayList.size() - 1).getImage();

            Glide.with(ctx).load(imageUrl).centerCrop().into(lastProgramImage);
        }

        if (freeProgram == null) {
            // INVISIBLE keeps the card's space in the layout, and invisible views receive no
            // clicks. The server's answer shows the card again if it holds a free program.
            freeProgramView.setVisibility(View.INVISIBLE);
        }

    }

    public void initComponents(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.homeRecycler);
        blog = (CardView) view.findViewById(R.id.blog);
        lastProgram = (CardView) view.findViewById(R.id.lastProgram);
        programs = (CardView) view.findViewById(R.id.programs);
        about = (CardView) view.findViewById(R.id.about);
        programIntro = (CardView) view.findViewById(R.id.programIntro);
        freeProgramView = (CardView) view.findViewById(R.id.freeProgram);
        aboutTxt = (TextView) view.findViewById(R.id.aboutTxt);
        lastProgramTxt = (TextView) view.findViewById(R.id.lastProgramTxt);
        blogTxt = (TextView) view.findViewById(R.id.blogTxt);
        lastProgramImage = (ImageView) view.findViewById(R.id.lastProgramImage);
        imageBlog = (ImageView) view.findViewById(R.id.imageBlog);
        programsTxt = (TextView) view.findViewById(R.id.programsTxt);
        imageAbout = (ImageView) view.findViewById(R.id.imageAbout);
    }

    public void initUI() {
        blog.setOnClickListener(this);
        about.setOnClickListener(this);
        aboutTxt.setTypeface(MainActivity.regular);
        programsTxt.setTypeface(MainActivity.regular);
        blogTxt.setTypeface(MainActivity.regular);

        lastProgram.setOnClickListener(this);
        programs.setOnClickListener(this);
        programIntro.setOnClickListener(this);
        freeProgramView.setOnClickListener(this);


        String blogImage = prefs.getString("blogImage", "");
        // error() falls back to the bundled blog drawable when this address cannot be loaded.
        String blogImageUrl = Constants.URLIMAGE + blogImage;
        Log.w("meniuu", "imageblog:" + blogImageUrl);


        Glide.with(ctx).load(blogImageUrl).error(R.drawable.blog).into(imageBlog);

        String imageUrl = prefs.getString("imageUrl", "");
        String imageUrlFinal = Constants.URLIMAGE + imageUrl;
        // The about card's image comes from the imageUrl preference, with the bundled about
        // drawable as its fallback.
        Glide.with(ctx).load(imageUrlFinal).error(R.drawable.about).into(imageAbout);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.blog:

                BlogFragment fragment = new BlogFragment();
                // replace is committed without addToBackStack, so the fragment back stack gets no
                // entry leading back to this home screen.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

                break;
            case R.id.freeProgram:
                Bundle bundle2 = new Bundle();
                // Uses the static freeProgram; the card takes clicks only while visible, and
                // populateList hides it while freeProgram is null.
                bundle2.putInt("programId", freeProgram.getId());
                gotoActivity(getActivity(), CalendarActivity.class, bundle2);
                break;
            case R.id.lastProgram:
                // This is the same item shown on the lastProgram card. Its buy state decides
                // between the details screen and the purchase screen. Until the programs have
                // loaded there is none.
                if (arrayList.isEmpty()) {
                    break;
                }
                if (arrayList.get(arrayList.size() - 1).isBuy()) {
                    Bundle bundle = new Bundle();
                    // The next screen receives the index of the last item, for example 4 for five
                    // paid programs, which is the item whose name the card shows.
                    bundle.putInt("globalPosition", (arrayList.size() - 1));
                    gotoActivity(getActivity(), ProgramDetails.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("globalPosition", (arrayList.size() - 1));
                    gotoActivity(getActivity(), UnBuyProgram.class, bundle);
                }

                break;

            case R.id.programs:
                ProgramsFragment fragment1 = new ProgramsFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment1).commit();

                break;

            case R.id.about:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type", 2);
                // A new MainActivity is started with type 2 and the hosting activity is finished,
                // so the old instance does not stay beneath the new one.
                gotoActivity(getActivity(), MainActivity.class, bundle3);
                getActivity().finish();
                break;
            case R.id.programIntro:
                Bundle bundle4 = new Bundle();
                bundle4.putInt("type", 1);
                // The intro screen receives type 1, and the hosting activity is finished the same
                // way as for the about card.
                gotoActivity(getActivity(), ProgramIntro.class, bundle4);
                getActivity().finish();


                break;

            default:
                break;
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
        /**
         * Holds the list reference given at construction; reassigning the static arrayList later
         * does not change what this adapter shows.
         */
        private List<ProgramModel> programList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            ImageView backgroundImage;
            TextView icon, program;
            View over;

            public MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.programName);
                backgroundImage = (ImageView) view.findViewById(R.id.backgroundImage);
                icon = (TextView) view.findViewById(R.id.icon);
                program = (TextView) view.findViewById(R.id.program);
                over = view.findViewById(R.id.over_layout);
                // font and ctx come from the enclosing fragment, so holders can only be created
                // and bound once onCreateView has set them.
                icon.setTypeface(font);
                program.setTypeface(MainActivity.semiBold);
                name.setTypeface(MainActivity.regular);

            }
        }


        public CategoryAdapter(List<ProgramModel> programList, Context ctx) {
            this.programList = programList;

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_recycler, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ProgramModel programModel = programList.get(position);
            // A new listener is set on each bind and captures this programModel and position, so a
            // recycled holder opens the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (programModel.isBuy()) {
                        Bundle bundle = new Bundle();
                        // globalPosition is the row's index in programList; the third row sends 2.
                        bundle.putInt("globalPosition", position);
                        gotoActivity(getActivity(), ProgramDetails.class, bundle);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("globalPosition", position);
                        gotoActivity(getActivity(), UnBuyProgram.class, bundle);
                    }
                }
            });
            String imageUrl = Constants.URLIMAGE + programModel.getImage();
            Log.w("meniuu", "image inn home:" + imageUrl);
            Glide.with(ctx).load(imageUrl).into(holder.backgroundImage);
            // Wraps the name in double quotes, so Cardio is shown as "Cardio".
            holder.name.setText("\"" + programModel.getName() + "\"");


            if (programModel.isBuy() == true) {
                holder.icon.setText(getResources().getString(R.string.right_arrow));
                // Both branches set the filter and the overlay, because a holder recycled from a
                // locked row would otherwise keep its grayscale filter and dark overlay.
                holder.backgroundImage.setColorFilter(null);
                holder.over.setBackgroundResource(R.drawable.over_layout);

            } else {
                // locked programs are shown in grayscale
                holder.icon.setText(getResources().getString(R.string.lock));
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 removes all colour and keeps only brightness.
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                holder.backgroundImage.setColorFilter(filter);
                holder.over.setBackgroundResource(R.drawable.over_layout_black);
            }

        }

        @Override
        public int getItemCount() {
            // The count follows programList, so rows appear once the server's items are added and
            // notifyDataSetChanged runs.
            return programList.size();
        }


    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // putExtras copies the bundle's entries into the intent; startActivity needs this fragment
        // to be attached to its activity.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This has the same API 24 split as AboutFragment.fromHtml.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

}
