/*
 * Sends one text to the translate endpoint as a form POST through Ion, then passes a single string
 * to the stored listener on completion. Call setTranslationComplete before execute, because the
 * callback calls the listener directly. Each execute starts an independent request.
 */
package com.ixvibex.translator.language.texttranslator.widget.utils;

import android.content.Context;

import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Translates one text through the endpoint in Constants.TRANSLATE_URL, with the same request as
 * IndexScreen, and reports the result on the main thread. A failed request reports an empty text,
 * so the caller always hears back.
 */
public class Translation {
    /**
     * Used both to start the Ion request and to build the Utility that parses the reply.
     */
    private Context context;
    private TranslationComplete translationComplete;

    public Translation(Context context) {
        this.context = context;
    }

    public void setTranslationComplete(TranslationComplete translationComplete) {
        this.translationComplete = translationComplete;
    }

    /**
     * The sl and tl fields carry the source and target codes, and q carries the text. The reply is
     * read as one string and handed to Utility.parseResult.
     */
    public void execute(String text, String fromCode, String toCode) {
        Ion.with(context)
                .load("POST", Constants.TRANSLATE_URL)
                .setHeader("User-Agent", "Mozilla/5.0")
                .setBodyParameter("client", "gtx")
                .setBodyParameter("sl", fromCode)
                .setBodyParameter("tl", toCode)
                .setBodyParameter("dt", "t")
                .setBodyParameter("q", text)
                .setBodyParameter("ie", "UTF-8")
                .setBodyParameter("oe", "UTF-8")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A request error skips parsing. That case and a null parse result both
                        // end as an empty string. For example, a refused connection calls the
                        // listener with "".
                        String translated = e == null ? new Utility(context).parseResult(result) : null;
                        translationComplete.translationCompeleted(translated == null ? "" : translated);
                    }
                });
    }

    public interface TranslationComplete {
        void translationCompeleted(String translatedText);
    }
}
