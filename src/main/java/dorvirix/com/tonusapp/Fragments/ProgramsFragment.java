/*
 * Shows the training programs that are not free in a RecyclerView, using the list HomeFragment
 * holds. onCreateView finds the views, shows the activity's scroll-down button, changes window
 * flags, builds the adapter and sets the toolbar title. The inner adapter removes one free program
 * from that shared list in its constructor. It then binds each row with its image, its name, and
 * an unlocked or locked look that depends on isBuy(). Tapping a row opens ProgramDetails or
 * UnBuyProgram with the row's position, and the scroll-down button scrolls to the last row.
 */
package dorvirix.com.tonusapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvirix.com.tonusapp.Constants;
import dorvirix.com.tonusapp.DataModel.ProgramModel;
import dorvirix.com.tonusapp.R;
import dorvirix.com.tonusapp.activity.MainActivity;
import dorvirix.com.tonusapp.activity.ProgramDetails;
import dorvirix.com.tonusapp.activity.UnBuyProgram;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener so that onClick handles the scroll-down button.
 */
public class ProgramsFragment extends Fragment implements View.OnClickListener {

    TextView titleDescription;
    JustifiedTextView description;
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Context of the inflated view, used for the layout manager and for the adapter's Glide calls.
     */
    Context ctx;
    /**
     * populateList replaces this with HomeFragment's list object, so this empty list only stands
     * until then.
     */
    ArrayList<ProgramModel> programModelArrayList = new ArrayList<>();
    /**
     * Belongs to the activity's layout, not this fragment's view, so it outlives this view and
     * must be hidden in onDestroyView.
     */
    FloatingActionButton scrollDown;
    /**
     * Icon font that MyViewHolder applies, so it has to be loaded before populateList creates the
     * adapter.
     */
    Typeface font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.programs, container, false);
        ctx = view.getContext();
        font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // initComponents has to run first, because initUI and populateList use the views it finds
        // and would otherwise hit null fields.
        initComponents(view);
        initUI();
        setFullScreen();
        populateList();
        // Changes the activity's static toolbar each time this view is created.
        MainActivity.toolbar.setLogo(null);
        MainActivity.toolbar.setTitle("Programe");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The button lives in the activity, so it would stay shown after this fragment's view is
        // gone.
        scrollDown.setVisibility(View.INVISIBLE);
    }

    public void populateList(){

        // This is the same list object as HomeFragment.arrayList, not a copy, so the adapter's
        // removal below also changes HomeFragment's list.
        programModelArrayList = HomeFragment.arrayList;
        // The adapter drops the free entry first, so the count is of the programs shown. With
        // exactly one program, its description is shown above the list.
        adapter = new CategoryAdapter(programModelArrayList, ctx);
        if(programModelArrayList.size()==1){
            titleDescription.setVisibility(View.VISIBLE);
            description.setText(programModelArrayList.get(0).getDescription());
        }else{
            titleDescription.setVisibility(View.GONE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    public void initComponents(View view){

        description = view.findViewById(R.id.description);
        recyclerView = view.findViewById(R.id.recycler);
        titleDescription = view.findViewById(R.id.titleDescription);
        // Found through the activity, because the button is not inside this fragment's layout.
        scrollDown = getActivity().findViewById(R.id.scroll_down_btn);

    }

    public void initUI(){

        //Scroll down button, hidden once the list reaches its end
        scrollDown.setVisibility(View.VISIBLE);
        scrollDown.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction 1 means downward, so this is false once the last row is fully in view.
                if (recyclerView.canScrollVertically(1)){
                    scrollDown.setVisibility(View.VISIBLE);
                }else {
                    scrollDown.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.scroll_down_btn:
                // programModelArrayList is the list the adapter holds, so size()-1 is the last
                // adapter position. With 5 programs shown, this scrolls to position 4.
                recyclerView.smoothScrollToPosition(programModelArrayList.size()-1);
                break;

        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

        private List<ProgramModel> programList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView program;
            TextView icon;
            ImageView backgroundImage;
            View over;

            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.programName);
                icon = view.findViewById(R.id.icon);
                program = view.findViewById(R.id.program);
                over = view.findViewById(R.id.over_layout);

                // The icon uses the font loaded from assets in onCreateView, while program and
                // name use MainActivity's static typefaces.
                icon.setTypeface(font);
                program.setTypeface(MainActivity.regular);
                name.setTypeface(MainActivity.semiBold);
                backgroundImage = view.findViewById(R.id.backgroundImage);
            }
        }
        public CategoryAdapter(List<ProgramModel> programList, Context ctx) {
            ProgramModel toBeRemoved = null;
            // The loop keeps overwriting toBeRemoved, so only the last free program is taken out.
            // For [A free, B, C free], C is removed and A stays.
            for(ProgramModel model : programList){
                if(model.isFree()){
                    toBeRemoved = model;
                }
            }
            if(toBeRemoved!=null) {
                // Removes the entry from the caller's list in place, so the free entry also
                // disappears from HomeFragment's list.
                programList.remove(toBeRemoved);
            }

            this.programList = programList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.program_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final ProgramModel item = programList.get(position);
            // The listener keeps the position from bind time, which is an index into the list
            // after the free entry was removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Bought programs open ProgramDetails and the others open UnBuyProgram, with
                    // both receiving the index under "globalPosition".
                    if(item.isBuy()){
                        Bundle bundle = new Bundle();
                        bundle.putInt("globalPosition", position);
                        gotoActivity(getActivity(), ProgramDetails.class, bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("globalPosition", position);
                        gotoActivity(getActivity(), UnBuyProgram.class, bundle);
                    }
                }
            });

            // The image address is URLIMAGE followed by the item's image name, and Glide loads it
            // into the row's background.
            String url = Constants.URLIMAGE+item.getImage();
            Glide.with(ctx).load(url).into(holder.backgroundImage);
            holder.name.setText(item.getName());

            // The bound row's filter and icon are set from isBuy() each time the row is bound, so
            // a row recycled from a locked program loses its grey filter.
            if(item.isBuy()){
                // Unlocked look: the arrow icon, the image's original colours and the normal
                // overlay.
                holder.icon.setText(getResources().getString(R.string.right_arrow));
                holder.backgroundImage.setColorFilter(null);
                holder.over.setBackgroundResource(R.drawable.over_layout);
            }else {
                    holder.icon.setText(getResources().getString(R.string.lock));
                    ColorMatrix matrix = new ColorMatrix();
                    // A saturation of 0 makes the matrix convert every colour to grey.
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    holder.backgroundImage.setColorFilter(filter);
                    holder.over.setBackgroundResource(R.drawable.over_layout_black);
                }
            }

        @Override
        public int getItemCount() {
            // Counts the rows left after the free entry was removed.
            return programList.size();
        }
    }

    public void setFullScreen(){

        // Only touches these window flags on KitKat and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getActivity().getWindow();
            // Forces the window out of fullscreen and stops its layout from extending past the
            // screen limits.
            w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void gotoActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // The bundle's entries are copied into the intent's extras, where the started activity can
        // read them.
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
