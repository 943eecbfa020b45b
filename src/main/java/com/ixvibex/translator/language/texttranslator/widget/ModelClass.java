/*
 * Holds one translation card's data in plain mutable fields, which are filled one by one through
 * setters and are null or false until set. Some fields can only be written here. No getter is
 * shown for languageFrom, languageTo, state or inputLangCode, so these values cannot be read back
 * through this class.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import android.graphics.drawable.Drawable;

/**
 * One translation card: the source and translated text, their language names, flags and codes,
 * and whether the card's action row is open.
 */
public class ModelClass {

    /**
     * Source text and its translation. Only the getters shown let a caller read them back.
     */
    private String translationFrom, translationTo;
    private String languageFrom, languageTo;
    /**
     * Flag images for the source and target languages, kept as Drawables rather than resource ids.
     */
    private Drawable inputDrawable, outputDrawable;
    private boolean state;
    /**
     * Language codes for the two sides. Only the output code has a getter.
     */
    private String inputLangCode, outputLangCode;

    public String getTranslationFrom() {
        return translationFrom;
    }

    public void setTranslationFrom(String translationFrom) {
        this.translationFrom = translationFrom;
    }

    public String getTranslationTo() {
        return translationTo;
    }

    public void setTranslationTo(String translationTo) {
        this.translationTo = translationTo;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public Drawable getInputDrawable() {
        return inputDrawable;
    }

    public void setInputDrawable(Drawable inputDrawable) {
        this.inputDrawable = inputDrawable;
    }

    public Drawable getOutputDrawable() {
        return outputDrawable;
    }

    public void setOutputDrawable(Drawable outputDrawable) {
        this.outputDrawable = outputDrawable;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setInputLangCode(String inputLangCode) {
        this.inputLangCode = inputLangCode;
    }

    public String getOutputLangCode() {
        return outputLangCode;
    }

    public void setOutputLangCode(String outputLangCode) {
        this.outputLangCode = outputLangCode;
    }
}
