/*
 * Checks the language pop-up, the list divider decoration and the language-name helpers. It draws
 * with native graphics, so pixels can be read back. The dialog test shows a LanguageDialog twice,
 * taps one row each time, and reads the name and code the listener stored in picked. The
 * decoration test lays out three 100-pixel rows in a 400 by 400 RecyclerView, paints the
 * decoration onto a blank bitmap and checks the edges of each divider.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.translator.language.texttranslator.widget.dailog.LanguageDialog;
import com.ixvibex.translator.language.texttranslator.widget.model.Languages;
import com.ixvibex.translator.language.texttranslator.widget.utils.LanguagesExtension;
import com.ixvibex.translator.language.texttranslator.widget.utils.LanguagesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native mode makes Canvas drawing real, so getPixel returns what onDraw painted.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageViewsTest extends AppTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Written by the dialog's listener: index 0 holds the name and index 1 the code.
     */
    private String[] picked;

    /**
     * Settles so the list lays out its rows, checks that all 64 languages are listed, and taps one
     * row. It then dismisses the dialog so it can be shown again.
     */
    private String pickRow(LanguageDialog dialog, int row) {
        settle();
        RecyclerView list = dialog.getContentView().findViewById(R.id.language_list_recycler_view);
        assertEquals(64, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        dialog.dismiss();
        return picked[0] + " " + picked[1];
    }

    @Test
    public void languageDialogListsTheLanguagesAndReportsTheTappedOne() {
        View anchor = activity.findViewById(android.R.id.content);
        LanguageDialog dialog = new LanguageDialog(activity);
        dialog.setLanguageSelected((name, code) -> picked = new String[]{name, code});
        dialog.showAsDropDown(anchor);
        // Row 3 reports the name Armenian with the code hy.
        assertEquals("Armenian hy", pickRow(dialog, 3));
        // showOnAnchor with offsets 0 and 10 shows the same list of rows.
        dialog.showOnAnchor(anchor, 0, 10);
        assertEquals("Bulgarian bg", pickRow(dialog, 7));
    }

    @Test
    public void listItemDecorationDrawsAnInsetDividerBelowEachRow() {
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(rows, new FrameLayout.LayoutParams(400, 400));
        // Settles so the three rows are laid out at y 0, 100 and 200 before the decoration reads
        // their positions.
        settle();

        // The new bitmap is fully transparent, so any pixel the decoration did not paint reads 0.
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        new ListItemDecoration(activity, R.drawable.background).onDraw(new Canvas(drawn), rows, new RecyclerView.State());
        // The colour that the given drawable resource must paint for each divider.
        int divider = 0xFFE3F2FD;
        // Rows end at y 100, 200 and 300. The checks bound each divider to x 72 to 327 and y top
        // to top plus 63, starting 8 pixels below a row's bottom. For example, the first divider
        // spans y 108 to 171.
        for (int top = 108; top < 400; top += 100) {
            assertEquals(divider, drawn.getPixel(72, top));
            assertEquals(divider, drawn.getPixel(327, top + 63));
            assertEquals(0, drawn.getPixel(71, top));
            assertEquals(0, drawn.getPixel(328, top));
            assertEquals(0, drawn.getPixel(200, top - 1));
            assertEquals(0, drawn.getPixel(200, top + 64));
        }
        Bitmap themed = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // With null instead of a resource, something visible is still drawn at the centre, and the
        // column at x 71 stays clear.
        new ListItemDecoration(activity, null).onDraw(new Canvas(themed), rows, new RecyclerView.State());
        assertTrue(Color.alpha(themed.getPixel(200, 108)) > 0);
        assertEquals(0, themed.getPixel(71, 108));
    }

    @Test
    public void languagesExtensionGivesNamesInListOrderAndSorted() {
        List<Languages> languages = new LanguagesHelper(activity).getAndParseLanguaues();
        // getStringsArray keeps the list order, with French at 17 before Finnish at 18, so the
        // result is not alphabetical.
        List<String> names = LanguagesExtension.Companion.getStringsArray(languages);
        assertEquals(64, names.size());
        assertEquals("French", names.get(17));
        assertEquals("Finnish", names.get(18));
        // getSortedList must equal the same names in natural String order, so Finnish then comes
        // before French.
        List<String> sorted = LanguagesExtension.Companion.getSortedList(languages);
        List<String> expected = new ArrayList<>(names);
        expected.sort(null);
        assertEquals(expected, sorted);
        assertTrue(sorted.indexOf("Finnish") < sorted.indexOf("French"));
    }
}
