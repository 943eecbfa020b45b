/*
 * Reads the raw languages JSON resource into a string and parses it with Gson into a list of
 * Languages.
 */
package com.ixvibex.translator.language.texttranslator.widget.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvibex.translator.language.texttranslator.widget.R;
import com.ixvibex.translator.language.texttranslator.widget.model.Languages;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class LanguagesHelper {
    private Context context;

    public LanguagesHelper(Context context) {
        this.context = context;
    }

    public List<Languages> getAndParseLanguaues() throws RuntimeException {
        InputStream is = context.getResources().openRawResource(R.raw.languages);
        String jsonString = "";
        try {
            jsonString = IOUtils.toString(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        // An IOException leaves jsonString empty, so a failed read and an empty resource both end
        // here in the same RuntimeException.
        if (jsonString.isEmpty()) {
            throw new RuntimeException("Failed to open resource!");
        }
        // Arrays.asList wraps the parsed array, so the list is fixed-size: set works, but add and
        // remove throw UnsupportedOperationException.
        return Arrays.asList(new Gson().fromJson(jsonString, Languages[].class));
    }
}
