/*
 * Runs the main translation screen: the user picks source and target languages in two spinners and
 * enters text by keyboard or speech. Each text is posted with Ion to Constants.TRANSLATE_URL, and
 * the reply, parsed by Utility.parseResult, becomes a ModelClass card in listContentArr, which the
 * RecyclerView shows and TextToSpeech reads aloud. The field isInputLanguageSource is set before
 * every request and read again when the reply builds its card and when onInit speaks, so it ties
 * one translation's steps together. Spinner positions are saved through PreferenceClass, and a
 * "widget" flag in SharedPreferences decides whether the FloatingButton service is started, which
 * is gated by overlay permission. onCreate must call initMembers before setupLanguages, which uses
 * the views and saved positions it loads.
 */
package com.ixvibex.translator.language.texttranslator.widget.activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ixvibex.translator.language.texttranslator.widget.ModelClass;
import com.ixvibex.translator.language.texttranslator.widget.R;
import com.ixvibex.translator.language.texttranslator.widget.RecyclerViewAdapter;
import com.ixvibex.translator.language.texttranslator.widget.ads.InterstitialAdsSingleton;
import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;
import com.ixvibex.translator.language.texttranslator.widget.model.Languages;
import com.ixvibex.translator.language.texttranslator.widget.preferences.PreferenceClass;
import com.ixvibex.translator.language.texttranslator.widget.services.FloatingButton;
import com.ixvibex.translator.language.texttranslator.widget.utils.AnalyticsHelper;
import com.ixvibex.translator.language.texttranslator.widget.utils.App;
import com.ixvibex.translator.language.texttranslator.widget.utils.LanguagesExtension;
import com.ixvibex.translator.language.texttranslator.widget.utils.LanguagesHelper;
import com.ixvibex.translator.language.texttranslator.widget.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements three callback interfaces: OnInitListener for TextToSpeech engine readiness,
 * ControlsAdapterlistener for the card buttons (share, copy, speak, delete, scroll), and
 * OnClickListener for the widget switch and the flag views.
 */
public class IndexScreen extends AppCompatActivity implements TextToSpeech.OnInitListener, RecyclerViewAdapter.ControlsAdapterlistener, View.OnClickListener {


    public static int drawnPermission = 123;
    DrawerLayout mDrawerLayout;
    AdView mAdView;
    ImageView drawer;
    Utility utility;
    ImageView btnLanguagesSwap;
    ImageView iv_output_speaker, iv_input_speaker;
    ImageButton btnTranslate;
    EditText etInputLang;
    TextToSpeech tts;
    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    private Spinner sp_inputLanguage, sp_outputLanguage;
    private ImageView image;
    private AdRequest adRequest;
    private ImageView widgetOnOff;
    int inputSpinnerDefaultPosition;
    int outputSpinnerDefaultPosition;
    /**
     * These are static, so they hold their values across instances of this activity in the same
     * process; the spinner listeners and swapSelection write them.
     */
    public static String outputLanguageCode, inputLanguageCode;
    public String inputString, outputString;
    LanguagesHelper languagesHelper;
    List<String> languageList;
    List<Languages> languages;
    /**
     * True when the text came from the input side (typed text or the left mic) and false for the
     * right mic; it picks sl and tl for the request, the card layout in setupResponse and the
     * speech language in onInit.
     */
    boolean isInputLanguageSource;
    private ImageView rateUs;
    private DotProgressBar dotProgressBar;
    TextView tvspiner;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Static and overwritten by every setupResponse call with the flags of the current spinner
     * languages.
     */
    public static Drawable inputDrawable, outputDrawable;
    RelativeLayout inputFlagBackground, outputFlagBackground;
    ImageView inputFlagImage, outputFlagImage;
    /**
     * Counts non-empty speech results, so an interstitial is offered on every second one.
     */
    private int adCounter;
    /**
     * Language names in the same order as languages and Constants.flags, so one index picks a
     * name, its code and its flag.
     */
    private List<String> list;

    /**
     * Request code for the overlay permission settings screen; onActivityResult handles it in its
     * default branch.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Flipped by each back press so the exit dialog and the rate dialog alternate, starting with
     * the exit dialog while the flag is false.
     */
    private boolean rateUsExit;
    private AnalyticsHelper analyticsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_screen);
        // Must come first: setupLanguages reads the spinners, flag views and default positions
        // that this call finds and loads.
        initMembers();
        setupLanguages();
        initializeAds();
        loadWidget();

    }

    private void initMembers() {
        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(this);
        analyticsHelper.logScreenEvent("Index", this);


        utility = new Utility(this);
        inputFlagBackground = findViewById(R.id.inputFlagBackground);
        outputFlagBackground = findViewById(R.id.outputFlagBackground);
        inputFlagImage = findViewById(R.id.inputFlagImage);
        outputFlagImage = findViewById(R.id.outputFlagImage);
        inputFlagBackground.setOnClickListener(this);
        outputFlagBackground.setOnClickListener(this);
        inputFlagImage.setOnClickListener(this);
        outputFlagImage.setOnClickListener(this);
        rateUs = findViewById(R.id.rateUs);
        // This private preferences file holds only the "widget" on/off flag in the shown code.
        sharedPreferences = getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        // The progress bar is built in code and placed over the whole content root;
        // translateCurrentText shows it and its callback hides it again.
        dotProgressBar = new DotProgressBar(this);
        dotProgressBar.changeStartColor(Color.BLACK);
        dotProgressBar.changeDotAmount(5);
        dotProgressBar.changeAnimationDirection(-1);
        dotProgressBar.setVisibility(View.GONE);
        // The content root is a FrameLayout, which is why the params set below are FrameLayout
        // params with centre gravity.
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(dotProgressBar);
        NavigationView navigationView = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        drawer = findViewById(R.id.drawer);
        widgetOnOff = findViewById(R.id.widgetOnOff);
        widgetOnOff.setOnClickListener(this);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.policy:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy))));
                        mDrawerLayout.closeDrawer(Gravity.START);
                        break;
                    case R.id.rate_us:
                        rateUs();
                        mDrawerLayout.closeDrawer(Gravity.START);
                        break;
                }

                // Returning false means NavigationView does not mark the tapped item as selected.
                return false;
            }
        });
        // The bar is one third of the full screen width, for example 360 px on a 1080 px wide
        // display, and its height wraps the dots.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        dotProgressBar.setLayoutParams(layoutParams);
        languageList = new ArrayList<>();
        sp_inputLanguage = findViewById(R.id.sp_input_language);
        sp_outputLanguage = findViewById(R.id.sp_output_language);
        image = findViewById(R.id.image);
        btnLanguagesSwap = findViewById(R.id.languageswap);
        etInputLang = findViewById(R.id.ContentText);
        tvspiner = findViewById(R.id.tvspinner);
        mAdView = findViewById(R.id.adView);
        iv_input_speaker = findViewById(R.id.iv_input_speaker);
        btnTranslate = findViewById(R.id.translate);
        iv_output_speaker = findViewById(R.id.iv_output_speaker);
        recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same listContentArr object, so every add or remove here must be
        // followed by a notify call to keep the two in step; the field initializer has already
        // run, so the list is not null.
        adapter = new RecyclerViewAdapter(this, listContentArr, this, recyclerView, image);
        recyclerView.setAdapter(adapter);
        // These saved positions are read here but applied only in setupLanguages.
        inputSpinnerDefaultPosition = PreferenceClass.getInputLangPosition(getApplicationContext());
        outputSpinnerDefaultPosition = PreferenceClass.getOutputLangPosition(getApplicationContext());
        iv_input_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.logTapEvent("Index_left_mic");

                // Left mic: the text spoken is in the input language and is translated into the
                // output language.
                isInputLanguageSource = true;
                promptSpeechInput();
            }
        });
        iv_output_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.logTapEvent("Index_right_mic");

                // Right mic: the direction is reversed, so the reply is built and spoken in the
                // input language.
                isInputLanguageSource = false;
                promptSpeechOutput();
            }
        });
        // Done, go, next and search all start a translation; returning false leaves the action
        // unconsumed so the system's default handling still runs.
        etInputLang.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Butoonclick();

                } else if (actionId == EditorInfo.IME_ACTION_GO) {
                    Butoonclick();
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    Butoonclick();
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Butoonclick();
                }
                return false;
            }

        });


        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.logTapEvent("Index_translate");

                // Text that is only whitespace is rejected here, as in Butoonclick.
                if (etInputLang.getText().toString().trim().equals("")) {
                    Toast.makeText(IndexScreen.this, "First write the text here", Toast.LENGTH_SHORT).show();
                } else {
                    isInputLanguageSource = true;
                    // The untrimmed text is sent, and it is also kept in inputString so
                    // setupResponse can put it on the card.
                    inputString = etInputLang.getText().toString();
                    translateCurrentText(inputString);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can be null when no view has focus, so the keyboard is
                    // hidden only when one does.
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Clearing the field is safe at this point because the request already holds
                    // its own copy of the text.
                    etInputLang.setText("");
                }
            }
        });


    }

    /**
     * Source and target codes are chosen from isInputLanguageSource when the request is built.
     * The reply string is turned into the translated text by utility.parseResult.
     */
    private void translateCurrentText(final String inputString) {
        // The bar stays visible until the callback below hides it on both the failure and the
        // success path.
        dotProgressBar.setVisibility(View.VISIBLE);
        Ion.with(this)
                .load("POST", Constants.TRANSLATE_URL)
                .setHeader("User-Agent", "Mozilla/5.0")
                .setBodyParameter("client", "gtx")
                .setBodyParameter("sl", isInputLanguageSource ? inputLanguageCode : outputLanguageCode)
                .setBodyParameter("tl", isInputLanguageSource ? outputLanguageCode : inputLanguageCode)
                .setBodyParameter("dt", "t")
                .setBodyParameter("q", inputString)
                .setBodyParameter("ie", "UTF-8")
                .setBodyParameter("oe", "UTF-8")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String text) {
                        // A transport failure hides the bar and shows a toast, and no card is
                        // added.
                        if (e != null) {
                            dotProgressBar.setVisibility(View.GONE);
                            Toast.makeText(IndexScreen.this, "Translation failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dotProgressBar.setVisibility(View.GONE);
                        // The result is kept in a field because onInit speaks outputString once
                        // the speech engine is ready.
                        outputString = utility.parseResult(text);
                        // A server error comes back as a reply that does not parse.
                        if (outputString == null) {
                            Toast.makeText(IndexScreen.this, "Translation failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setupResponse(outputString);
                    }
                });

    }


    /**
     * Backing list for the adapter; every position passed to the adapter callbacks indexes into
     * it, and the last entry is always the newest translation.
     */
    private ArrayList<ModelClass> listContentArr = new ArrayList<>();

    /**
     * Builds one card from the inputString field, the reply and the current language names, so the
     * spinners must not have changed since the request for the labels to match it.
     */
    private void setupResponse(String result) {
        ModelClass modelClass = new ModelClass();
        if (isInputLanguageSource) {
            modelClass.setTranslationFrom(inputString);
            modelClass.setTranslationTo(result);
            modelClass.setLanguageFrom(languageInput);
            modelClass.setLanguageTo(languageOutput);
            // The name is looked up in list to get the index into Constants.flags, which is the
            // same as that language's spinner position.
            int index = list.indexOf(languageInput);
            inputDrawable = getResources().getDrawable(Constants.flags[index]);
            index = list.indexOf(languageOutput);
            outputDrawable = getResources().getDrawable(Constants.flags[index]);
            modelClass.setInputDrawable(inputDrawable);
            modelClass.setOutputDrawable(outputDrawable);
            modelClass.setState(false);
            modelClass.setInputLangCode(inputLanguageCode);
            modelClass.setOutputLangCode(outputLanguageCode);
        } else {
            modelClass.setTranslationFrom(inputString);
            modelClass.setTranslationTo(result);
            modelClass.setLanguageFrom(languageOutput);
            modelClass.setLanguageTo(languageInput);
            int index = list.indexOf(languageInput);
            inputDrawable = getResources().getDrawable(Constants.flags[index]);
            index = list.indexOf(languageOutput);
            outputDrawable = getResources().getDrawable(Constants.flags[index]);
            modelClass.setInputDrawable(outputDrawable);
            modelClass.setOutputDrawable(inputDrawable);
            modelClass.setState(false);
            modelClass.setInputLangCode(outputLanguageCode);
            modelClass.setOutputLangCode(inputLanguageCode);
        }
        listContentArr.add(modelClass);
        image.setVisibility(View.GONE);

        // The new card is at the last index, so only that slot is notified; the list then scrolls
        // to it and it is spoken at once.
        adapter.notifyItemInserted(listContentArr.size() - 1);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        speakText(null, listContentArr.size() - 1);
    }


    /**
     * Builds both spinners from one adapter over list and restores the saved positions. The
     * spinners report this first selection to the listeners when they lay out, and that first
     * fills the language codes and names.
     */
    private void setupLanguages() {

        languagesHelper = new LanguagesHelper(this);
        languages = languagesHelper.getAndParseLanguaues();
        list = LanguagesExtension.Companion.getStringsArray(languages);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        sp_inputLanguage.setAdapter(adapter);
        sp_outputLanguage.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        sp_inputLanguage.setSelection(inputSpinnerDefaultPosition);
        sp_outputLanguage.setSelection(outputSpinnerDefaultPosition);
        inputFlagImage.setImageResource(Constants.flags[inputSpinnerDefaultPosition]);
        outputFlagImage.setImageResource(Constants.flags[outputSpinnerDefaultPosition]);
        sp_outputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One position drives four things: the saved preference, the language code, the
                // name used on cards, and the flag image.
                PreferenceClass.setOutputLangPosition(getApplicationContext(), position);
                outputLanguageCode = languages.get(position).getCode();
                languageOutput = languages.get(position).getName();
                outputFlagImage.setImageResource(Constants.flags[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_inputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceClass.setInputLangPosition(getApplicationContext(), position);
                inputLanguageCode = languages.get(position).getCode();
                languageInput = languages.get(position).getName();
                inputFlagImage.setImageResource(Constants.flags[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnLanguagesSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapSelection();

            }
        });


    }


    /**
     * Swaps the two spinner positions, their flags, the language codes and the saved positions.
     * Example: input at 3 and output at 7 become input 7 and output 3. The names languageInput and
     * languageOutput change only when the spinner listeners run for the new selections.
     */
    private void swapSelection() {
        int input = sp_inputLanguage.getSelectedItemPosition();
        int output = sp_outputLanguage.getSelectedItemPosition();
        sp_inputLanguage.setSelection(output);
        sp_outputLanguage.setSelection(input);
        inputFlagImage.setImageResource(Constants.flags[output]);
        outputFlagImage.setImageResource(Constants.flags[input]);

        String temp = inputLanguageCode;
        inputLanguageCode = outputLanguageCode;
        outputLanguageCode = temp;
        int inputPosition = PreferenceClass.getInputLangPosition(this);
        PreferenceClass.setInputLangPosition(this, PreferenceClass.getOutputLangPosition(this));
        PreferenceClass.setOutputLangPosition(this, inputPosition);
    }

    /**
     * Starts speech recognition in the input language; the result comes back to onActivityResult
     * under REQ_CODE_SPEECH_INPUT.
     */
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(IndexScreen.this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request code as promptSpeechInput; the two cases are told apart only by
     * isInputLanguageSource, which is set before each call.
     */
    public void promptSpeechOutput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(IndexScreen.this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Display names of the selected languages, written by the spinner listeners and used for the
     * card labels and flag lookups.
     */
    String languageInput = "", languageOutput = "";
    private final int REQ_CODE_SPEECH_INPUT = 100;


    /**
     * Handles two request codes: speech results and the return from the overlay permission screen.
     * Any other code throws IllegalStateException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a missing intent is ignored without any message.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first entry in the recogniser's result list is used.
                    inputString = result.get(0);

                    if (!inputString.isEmpty()) {
                        // Example: the first result leaves the counter at 1; the second makes it
                        // 2, offers an interstitial and resets it to 0.
                        adCounter++;
                        if (adCounter == 2) {
                            showInterstitial();
                            adCounter = 0;
                        }
                        image.setVisibility(View.GONE);
                        translateCurrentText(inputString);
                    } else {
                        Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default:
                if (requestCode != REQUEST_CODE) {
                    throw new IllegalStateException("Unexpected value: " + requestCode);
                }
                // This branch is reached only after checkDrawOverlayPermission has opened the
                // settings screen, which happens only on API 23 and above, where canDrawOverlays
                // exists.
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, FloatingButton.class));
                }
        }
    }

    /**
     * Runs once, when the engine created in speakText is ready. It speaks the latest outputString
     * in that translation's target language.
     */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            // The target is the output language for input-side text and the input language for
            // right-mic text.
            String targetCode = isInputLanguageSource ? outputLanguageCode : inputLanguageCode;
            // Locale.forLanguageTag is used from API 21; older versions build the Locale from the
            // raw code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.setLanguage(Locale.forLanguageTag(targetCode));
            } else {
                tts.setLanguage(new Locale(targetCode));
            }
            // QUEUE_ADD puts this after any speech already queued instead of cutting it off.
            tts.speak(outputString, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "Copied Text".
     */
    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Keyboard-action path: the same check and direction as the translate button.
     */
    public void Butoonclick() {
        if (etInputLang.getText().toString().trim().equals("")) {
            Toast.makeText(IndexScreen.this, "First write the text here", Toast.LENGTH_SHORT).show();

        } else {
            isInputLanguageSource = true;
            inputString = etInputLang.getText().toString();
            translateCurrentText(inputString);
            // Errors here, such as no view having focus, are swallowed so the field is still
            // cleared.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {

            }

            etInputLang.setText("");
        }
    }

    @Override
    public void shareText(View view, int position) {
        // String.valueOf turns a null translation into the text "null" instead of throwing.
        utility.shareText(String.valueOf(listContentArr.get(position).getTranslationTo()));
    }

    @Override
    public void copyText(View view, int position) {
        setClipboard(getApplicationContext(), String.valueOf(listContentArr.get(position).getTranslationTo()));
        Toast.makeText(IndexScreen.this, "Text copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the shared engine on the first call, with this activity as its init listener, and
     * reuses it afterwards until onDestroy shuts it down. The card's own output code sets the
     * voice, so a reversed card is spoken in its own target language.
     */
    @Override
    public void speakText(View view, int position) {

        if (tts == null) {
            tts = new TextToSpeech(getApplicationContext(), this);
        }
        tts.setLanguage(new Locale(listContentArr.get(position).getOutputLangCode()));
        tts.speak(listContentArr.get(position).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public void deleteitem(View view, int position) {
        // Remove and notify use the same position so the adapter's view stays matched to the list;
        // the placeholder image comes back when the last card goes.
        listContentArr.remove(position);
        adapter.notifyItemRemoved(position);

        if (listContentArr.size() == 0)
            image.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToBottom(int position) {
        // The value is passed to scrollBy, so it is a vertical offset in pixels, not an item
        // position.
        recyclerView.scrollBy(0, position);
    }

    @Override
    public void onCardTapped(int position) {
        ModelClass data = listContentArr.get(position);
    }

    /**
     * Example: the first back press shows the exit dialog and sets the flag; the second shows the
     * rate dialog and clears it.
     */
    @Override
    public void onBackPressed() {
        if (rateUsExit) {
            rateUsDialog();
            rateUsExit = false;
        } else {
            simpleExitDialog();
            rateUsExit = true;
        }
    }

    /**
     * YES opens the store page and keeps the screen open; NO closes the screen.
     */
    void rateUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(IndexScreen.this);
        builder.setMessage("We would like to know your experience, please give us your feedback.");
        builder.setTitle("Rate Us");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateUs();

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * YES finishes the activity; NO only dismisses the dialog.
     */
    void simpleExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(IndexScreen.this);
        builder.setMessage("Do You want to exit Application..?");
        builder.setTitle("Exit");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down the engine frees its resources; tts is null when nothing was ever spoken.
        if (tts != null) {
            tts.shutdown();
        }

        // The floating button service is started when the screen is destroyed while the widget
        // is switched on. Without overlay permission this only shows the error toast.
        if (sharedPreferences.getBoolean("widget", false)) {
            startService();
        }
    }

    /**
     * Each time the screen goes to the background with the widget on, the service start is tried
     * again, and the overlay check runs every time.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (sharedPreferences.getBoolean("widget", false)) {
            startService();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widgetOnOff) {
            // The default of true is not used in practice, because loadWidget writes the key on
            // every onCreate before the switch can be tapped.
            boolean state = sharedPreferences.getBoolean("widget", true);
            if (!state) {
                widgetOnOff.setImageResource(R.drawable.switch_on);
                // Without permission this opens the settings screen, and the service is then
                // started from onActivityResult if the user grants it.
                if (checkDrawOverlayPermission()) {
                    startService();
                }
                // FloatingButton.Companion.start is called and the flag is saved whether or not
                // the permission is already granted.
                FloatingButton.Companion.start();
                editor.putBoolean("widget", true);
                editor.apply();
            } else {
                widgetOnOff.setImageResource(R.drawable.switch_off);
                FloatingButton.Companion.stop();
                editor.putBoolean("widget", false);
                editor.apply();
            }
        }
        // Tapping a flag or its background opens that spinner's drop-down, just as tapping the
        // spinner would.
        if (v.getId() == R.id.inputFlagBackground || v.getId() == R.id.inputFlagImage) {
            sp_inputLanguage.performClick();
        }
        if (v.getId() == R.id.outputFlagBackground || v.getId() == R.id.outputFlagImage) {
            sp_outputLanguage.performClick();
        }


    }

    /**
     * Restores the switch image from the saved flag and writes the flag back, so the key always
     * exists after onCreate. When the flag is on, the permission screen may open and startService
     * shows the error toast if permission is still missing.
     */
    private void loadWidget() {
        boolean state = sharedPreferences.getBoolean("widget", false);
        if (state) {
            checkDrawOverlayPermission();
            widgetOnOff.setImageResource(R.drawable.switch_on);
            editor.putBoolean("widget", true);
            editor.apply();
            startService();
        } else {
            widgetOnOff.setImageResource(R.drawable.switch_off);
            editor.putBoolean("widget", false);
            editor.apply();
        }
    }

    /**
     * Before API 23 the overlay permission is granted at install, so the check applies only from
     * API 23. On every version the service is started with a plain startService call, and both
     * remaining branches are the same.
     */
    private void startService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            errorToast();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent service = new Intent(this, FloatingButton.class);
            startService(service);
        } else {
            Intent service = new Intent(this, FloatingButton.class);
            startService(service);
        }
    }

    private void errorToast() {
        Toast.makeText(IndexScreen.this, getString(R.string.error_in_draw_permission), Toast.LENGTH_LONG).show();
        return;
    }

    /**
     * The banner is requested only when App.isInternetWorking reports a connection; otherwise it
     * stays hidden. The listener hides it again if a load fails, and its other overrides only call
     * super.
     */
    private void initializeAds() {
        if (App.isInternetWorking()) {
            adRequest = new AdRequest.Builder().build();
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }


    /**
     * Shows the shared interstitial only when it has already loaded; otherwise the call does
     * nothing.
     */
    void showInterstitial() {
        if (InterstitialAdsSingleton.getInstance().getAd().isLoaded()) {
            InterstitialAdsSingleton.getInstance().getAd().show();
        }
    }


    /**
     * Returns true when overlays are allowed. On API 23 and above without permission, it opens
     * this package's overlay settings screen under REQUEST_CODE and returns false.
     */
    public boolean checkDrawOverlayPermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens this app's store listing, built from the package name, through ACTION_VIEW.
     */
    void rateUs() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }


    /**
     * Shows the placeholder image and plays a 3-second slide-out on the list view, while the cards
     * are removed from the backing list at once. The size check skips the clear and the range
     * notify when there are no cards.
     */
    public void deleteAll(View view) {
        image.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        animation.setDuration(3000);
        recyclerView.startAnimation(animation);

        final int size = listContentArr.size();

        if (size > 0) {
            listContentArr.subList(0, size).clear();
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

}
