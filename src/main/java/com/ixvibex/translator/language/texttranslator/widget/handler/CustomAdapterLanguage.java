/*
 * Binds a list of LanguageModel rows into a RecyclerView, showing each name in a TextView and
 * reporting taps as a name and code through an OnSelectLanguage callback. Each holder reads the
 * adapter's list and callback when it is clicked, so the adapter and its holders share that state.
 */
package com.ixvibex.translator.language.texttranslator.widget.handler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.translator.language.texttranslator.widget.R;
import com.ixvibex.translator.language.texttranslator.widget.model.LanguageModel;

import java.util.ArrayList;

public class CustomAdapterLanguage extends RecyclerView.Adapter<CustomAdapterLanguage.MyViewHolder> {

    /**
     * Kept as passed, not copied, so the item count and the bound text follow this list's current
     * size and contents.
     */
    private ArrayList<LanguageModel> languages;


    private OnSelectLanguage selectLanguage;

    public void setSelectLanguage(OnSelectLanguage selectLanguage) {
        this.selectLanguage = selectLanguage;
    }

    public CustomAdapterLanguage(ArrayList<LanguageModel> languages) {
        this.languages = languages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(languages.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public interface OnSelectLanguage {
        void languageSelected(String name, String code);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;


        /**
         * The click listener is attached once per holder and looks up the row with
         * getLayoutPosition at click time, so a recycled holder reports the row it now shows.
         * selectLanguage must be set before any tap.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.language_item);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLanguage.languageSelected(languages.get(getLayoutPosition()).getName(), languages.get(getLayoutPosition()).getCode());
                }
            });

        }

    }
}
