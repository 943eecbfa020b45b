package com.ixvibex.translator.language.texttranslator.widget.model

/**
 * One entry of res/raw/languages.json, parsed by Gson in LanguagesHelper: the display name and the
 * code that the translate endpoint takes.
 */
class Languages(val name: String, val code: String)
