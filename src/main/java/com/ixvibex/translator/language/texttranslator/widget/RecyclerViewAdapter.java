/*
 * Shows a list of translation entries in a RecyclerView, one row per ModelClass item, and passes
 * each row's button taps to a ControlsAdapterlistener. onCreateViewHolder inflates a row and wires
 * its buttons once. onBindViewHolder then fills that row from the item at its position. Each tap
 * sends the holder's current adapter position to the listener, which does the speak, delete, copy,
 * share or edit work.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    ImageView imageView;
    private Context context;
    private ArrayList<ModelClass> list_members;
    /**
     * Static, so it is shared by all instances. Every constructor overwrites it, and holders read
     * it only at tap time, so taps reach the listener of the most recently built adapter.
     */
    public static ControlsAdapterlistener onClickListener;
    private int currentPosition = -1;

    static {
        // Runs once when the class loads, before any row is inflated, so AppCompat views can load
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private View view;
    private View itemView;
    private MyViewHolder holder;
    RecyclerView recyclerView;

    public RecyclerViewAdapter(Context context, ArrayList<ModelClass> list_members, ControlsAdapterlistener listener, RecyclerView recyclerView, ImageView imageView) {
        this.context = context;
        this.list_members = list_members;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.onClickListener = listener;
        // handle only reads list_members and imageView, so it can run before inflater is set. It
        // only ever sets the image VISIBLE; hiding it again is left to the caller.
        handle();
        inflater = LayoutInflater.from(context);
    }

    // Shows the empty-state image when there are no items
    private void handle() {
        // list_members must be non-null, and imageView must be non-null whenever the list is
        // empty.
        if (list_members.size() == 0) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself. The view and holder fields are
        // overwritten on each call and keep only the last created row.
        view = inflater.inflate(R.layout.child_items_new, parent, false);
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i) {

        // bind reads list_members at i, so the list must still hold that index when RecyclerView
        // binds.
        holder.bind(i);

    }

    @Override
    public int getItemCount() {
        return list_members.size();

    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for that same
        // position. A list of 20 items can create 20 holders, and an expanded button row stays
        // with its position's holder.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_input, tv_output;
        public ImageView iv_flaginput, iv_flagoutput;
        public AppCompatImageButton btnEdit;
        public boolean isOpen = false;
        private AppCompatImageButton ivCopy, ivShare, ivMice, ivDelete;
        public LinearLayout layout_buttons;
        ImageButton menu_control_button;

        public MyViewHolder(View itemView) {
            super(itemView);
            layout_buttons = itemView.findViewById(R.id.layout_buttons);

            menu_control_button = itemView.findViewById(R.id.menu_control_button);

            tv_input = itemView.findViewById(R.id.tv_input);
            tv_output = itemView.findViewById(R.id.tv_output);
            iv_flaginput = itemView.findViewById(R.id.iv_flag_input);
            iv_flagoutput = itemView.findViewById(R.id.iv_flag_output);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            ivMice = itemView.findViewById(R.id.iv_mice);
            ivCopy = itemView.findViewById(R.id.iv_copy);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivShare = itemView.findViewById(R.id.iv_share);

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                    // pending, and that value is passed on unchecked here and in every other tap
                    // handler.
                    onClickListener.onCardTapped(getAdapterPosition());
                }
            });

            // Toggles the row's action buttons
            menu_control_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only GONE and VISIBLE are handled, so an INVISIBLE button row is left as it
                    // is. The arrow icon is switched together with the visibility, so it always
                    // shows which way the next tap will go.
                    if (layout_buttons.getVisibility() == View.GONE){

                        layout_buttons.setVisibility(View.VISIBLE);
                        menu_control_button.setImageResource(R.drawable.ic_arrow_drop_up);

                    }else if (layout_buttons.getVisibility() == View.VISIBLE){

                        layout_buttons.setVisibility(View.GONE);
                        menu_control_button.setImageResource(R.drawable.ic_arrow_drop_down);
                    }
                }
            });

            ivMice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.speakText(v, getAdapterPosition());
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.deleteitem(v, getAdapterPosition());
                    // Reset only after the listener has handled the delete.
                    currentPosition = -1;
                }
            });

            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.shareText(v, getAdapterPosition());
                }
            });

            ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.copyText(v, getAdapterPosition());
                }
            });
        }

        private void bind(int i) {
            ModelClass model = list_members.get(i);
            tv_input.setText(model.getTranslationFrom());
            tv_output.setText(model.getTranslationTo());
            iv_flaginput.setImageDrawable(model.getInputDrawable());
            iv_flagoutput.setImageDrawable(model.getOutputDrawable());
            // Set on every bind, so a reused holder shows the speaker icon again whatever icon it
            // had before.
            ivMice.setImageResource(R.drawable.ic_speaker);
        }


        @Override
        public void onClick(View view) {
            // Sends the same position to onCardTapped that the edit button does.
            onClickListener.onCardTapped(getAdapterPosition());
        }
    }

    /**
     * The caller implements this interface. Every method gets the tapped row's adapter position,
     * and the methods that take a View also get the tapped button.
     */
    public interface ControlsAdapterlistener {
        void speakText(View view, final int pos);

        void deleteitem(View view, final int pos);

        void scrollToBottom(int pos);

        void copyText(View view, final int pos);

        void shareText(View view, final int pos);

        void onCardTapped(int pos);

    }

}
