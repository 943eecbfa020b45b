/*
 * Shows a popup window listing languages in a RecyclerView and reports the tapped one as a name
 * and code. The constructor inflates the layout and finds the list, and each show method then
 * opens the popup and posts a task that builds a new CustomAdapterLanguage from
 * LanguageList.Companion.makeList(). A tap flows from the adapter's OnSelectLanguage callback to
 * this dialog's LanguageSelected listener.
 */
package com.ixvibex.translator.language.texttranslator.widget.dailog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.ixvibex.translator.language.texttranslator.widget.R;
import com.ixvibex.translator.language.texttranslator.widget.handler.CustomAdapterLanguage;
import com.ixvibex.translator.language.texttranslator.widget.model.LanguageList;

public class LanguageDialog extends RelativePopupWindow {

    /**
     * Kept so the layout manager can be built when the list is filled, which happens after the
     * popup is shown.
     */
    private Context context;

    /**
     * Set once by start from the inflated layout; the show methods only attach a layout manager
     * and an adapter to it.
     */
    private RecyclerView languageList;

    /**
     * Read inside the row-click callback at tap time, so it need only be set before the first tap,
     * not before showing.
     */
    private LanguageSelected languageSelected;


    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
        start(context);


    }


    public void setLanguageSelected(LanguageSelected languageSelected) {
        this.languageSelected = languageSelected;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        // Filling is deferred with post so it runs on a later pass of the UI thread's queue, after
        // the popup is shown. Each show builds a new adapter from a fresh makeList result.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                Log.d("this", "running");
                CustomAdapterLanguage customAdapterLot = new CustomAdapterLanguage(LanguageList.Companion.makeList());
                customAdapterLot.setSelectLanguage(new CustomAdapterLanguage.OnSelectLanguage() {
                    @Override
                    public void languageSelected(String name, String code) {
                        languageSelected.selectedLanguage(name, code);
                    }
                });
                languageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

                languageList.setAdapter(customAdapterLot);
            }
        });

    }

    @Override
    public void showOnAnchor(View anchor, int xOff, int yOff) {
        // Both offsets go to showAsDropDown, so the popup opens below the anchor moved by xOff and
        // yOff, for example 10 pixels right and 5 up for 10 and -5.
        super.showAsDropDown(anchor, xOff, yOff);

        Log.d("this", "show");

        Handler handler = new Handler();
        anchor.post(new Runnable() {

            @Override
            public void run() {
                Log.d("this", "running");
                CustomAdapterLanguage customAdapterLot = new CustomAdapterLanguage(LanguageList.Companion.makeList());
                customAdapterLot.setSelectLanguage(new CustomAdapterLanguage.OnSelectLanguage() {
                    @Override
                    public void languageSelected(String name, String code) {
                        languageSelected.selectedLanguage(name, code);
                    }
                });
                languageList.setLayoutManager(new LinearLayoutManager(context));
                languageList.setAdapter(customAdapterLot);
            }
        });

    }

    /**
     * Called from the constructor, so languageList is non-null before either show method runs; the
     * inflated view has no parent and becomes the popup's content.
     */
    void start(Context context) {

        View dailogview = LayoutInflater.from(context).inflate(R.layout.language_list_dialog, null);

        languageList = dailogview.findViewById(R.id.language_list_recycler_view);

        setContentView(dailogview);

    }

    public interface LanguageSelected {

        void selectedLanguage(String name, String code);

    }
}
