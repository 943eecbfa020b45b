package com.ixvibex.translator.language.texttranslator.widget.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvibex.translator.language.texttranslator.widget.utils.Utility;

/**
 * Started by the floating widget with the text in the "data" extra: shares it through the chooser
 * and finishes.
 */
public class ShareText extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Utility(this).shareText(getIntent().getStringExtra("data"));
        finish();
    }
}
