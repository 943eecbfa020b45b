/*
 * Wraps a Context to join the text pieces of a nested JSON array response into one string, and to
 * open the system share chooser for plain text.
 */
package com.ixvibex.translator.language.texttranslator.widget.utils

import android.content.Context
import android.content.Intent
import android.widget.Toast
import org.json.JSONArray
import org.json.JSONException

class Utility(private val context: Context) {

    fun parseResult(inputJson: String): String? {
        var translatedText: String? = null
        try {
            // get the main array
            val mainArray = JSONArray(inputJson).get(0) as JSONArray
            // init the result string
            translatedText = ""
            // The first element of each inner array is one text piece, so [[["Hola","Hello"],["
            // mundo"," world"]]] yields "Hola mundo".
            for (i in 0 until mainArray.length()) {
                // get the inner Array
                val innerArray = mainArray.get(i) as JSONArray
                // get the string from the 0 index
                val innerString = innerArray.get(0).toString()
                // append to result
                translatedText += innerString
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
        // This is null if the top-level parse fails before the reset to empty, and it holds the
        // pieces appended so far if a later element fails.
        return translatedText
    }


    fun shareText(text: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.type = "text/plain"
            // createChooser shows the app picker every time, and any exception from starting it is
            // only printed.
            context.startActivity(Intent.createChooser(intent, "Share text to.."))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
