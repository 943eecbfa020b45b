/*
 * Pairs a mutable display name, which may be null, with a fixed language code.
 */
package com.ixvibex.translator.language.texttranslator.widget.model

class LanguageModel(var name: String?, val code: String)
