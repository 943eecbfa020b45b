package com.ixvibex.translator.language.texttranslator.widget.model

import com.ixvibex.translator.language.texttranslator.widget.utils.App
import com.ixvibex.translator.language.texttranslator.widget.utils.LanguagesHelper

class LanguageList {

    companion object {
        /**
         * A new list of the languages of res/raw/languages.json, in file order, on each call.
         */
        fun makeList(): ArrayList<LanguageModel> {
            val list = arrayListOf<LanguageModel>()
            for (language in LanguagesHelper(App.getInstance()).andParseLanguaues) {
                list.add(LanguageModel(language.name, language.code))
            }
            return list
        }
    }
}
