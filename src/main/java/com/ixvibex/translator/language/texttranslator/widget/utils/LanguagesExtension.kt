/*
 * Companion extension helpers turn a list of Languages into its names, either in list order or
 * sorted by name.
 */
package com.ixvibex.translator.language.texttranslator.widget.utils

import android.util.Log
import com.ixvibex.translator.language.texttranslator.widget.model.Languages

class LanguagesExtension {

    companion object {
        fun List<Languages>.getStringsArray(): List<String> {
            val languagesStringArray = arrayListOf<String>()
            for (language in this) {
                languagesStringArray.add(language.name)
            }
            return languagesStringArray.toList()
        }

        fun List<Languages>.getSortedList(): List<String> {
            // compareBy on the name uses natural String order, which is case-sensitive, so
            // uppercase names sort before lowercase ones.
            return this.sortedWith(compareBy<Languages> { it.name }).map { it.name }
        }

        fun check() {
            Log.d("this", "that")
        }
    }
}
