/*
 * Runs a service that draws a translator over other apps: a draggable bubble button and, after a
 * short tap, a full-screen menu with two language spinners, an input field, an output view, copy,
 * share and clear actions, and a banner ad. onCreate builds an ongoing notification.
 * onStartCommand inflates both overlay views, wires their listeners and spinners, then installs a
 * touch handler that drags the bubble, snaps it to the nearest side edge and swaps it for the menu
 * on a tap. The bubble and menu share one WindowManager.LayoutParams object, so each swap rewrites
 * its position and flags, and lastX/lastY record where the bubble goes back. Window views, the
 * window manager and notification objects sit in the companion object, so start() and stop() can
 * act without a service instance.
 */
package com.ixvibex.translator.language.texttranslator.widget.services

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ixvibex.translator.language.texttranslator.widget.R
import com.ixvibex.translator.language.texttranslator.widget.activities.ShareText
import com.ixvibex.translator.language.texttranslator.widget.activities.SplashScreen
import com.ixvibex.translator.language.texttranslator.widget.classes.Constants
import com.ixvibex.translator.language.texttranslator.widget.model.Languages
import com.ixvibex.translator.language.texttranslator.widget.preferences.PreferenceClass
import com.ixvibex.translator.language.texttranslator.widget.utils.LanguagesHelper
import com.ixvibex.translator.language.texttranslator.widget.utils.Translation
import com.ixvibex.translator.language.texttranslator.widget.utils.Utility

import kotlin.math.roundToInt

@Suppress("DEPRECATION")
class FloatingButton : Service(), View.OnClickListener {
    /**
     * Set from the translation callback and emptied by both clear buttons; the copy and share
     * buttons read it.
     */
    private var outputText: TextView? = null
    private var languagesHelper: LanguagesHelper? = null
    /**
     * Names of the currently selected languages, written by the spinner listeners alongside the
     * matching codes.
     */
    private var languageInput = ""
    private var languageOutput = ""
    private var forDialog: TextView? = null

    /**
     * Language names in the same order as languages, so one spinner position indexes this list,
     * languages and Constants.flags alike.
     */
    private var list: List<String>? = null
    private var languages: List<Languages>? = null
    /**
     * Codes passed to Translation.execute; they stay null until the matching spinner listener
     * reports a selection.
     */
    private var inputLanguageCode: String? = null
    private var outputLanguageCode: String? = null
    /**
     * Starting selections applied with setSelection in setupLanguages; both are positions in the
     * language list.
     */
    private var outputSpinnerDefaultPosition = 0
    private var inputSpinnerDefaultPosition = 15
    private var translation: Translation? = null
    private var utility: Utility? = null
    /**
     * Kept so translationsCall can hide the keyboard; translationsCall uses it with !!, so it
     * relies on initMembers having assigned it.
     */
    private var imm: InputMethodManager? = null
    private var inputFlagImage: ImageView? = null
    private var outputFlagImage: ImageView? = null
    private var translate: ImageView? = null
    private var sp_inputLanguage: Spinner? = null
    private var sp_outputLanguage: Spinner? = null
    private var inputText: EditText? = null

    //Layout Param
    private var params: WindowManager.LayoutParams? = null
    /**
     * Overlay window type, chosen by SDK level in initialized() and reused for every addView of
     * either view.
     */
    private var layoutFlag: Int? = null

    /**
     * Position the bubble returns to when the menu closes; the drag handler updates it on every
     * move and after snapping.
     */
    private var lastX: Int? = null
    private var lastY: Int? = null
    /**
     * Set by any ACTION_MOVE, so the next release writes the snapped x into lastX and then clears
     * the flag.
     */
    private var saveLastPoint = false

    /**
     * Longest press, in milliseconds, that counts as a tap. A press at t=1000 released at t=1150
     * gives 150 < 200 and opens the menu; a release at t=1250 is treated as a drag only.
     */
    private var clickDeta = 200
    private var clickStartTimer: Long = 0

    /**
     * Intent and PendingIntent that open SplashScreen when the notification is tapped.
     */
    private var mIntent: Intent? = null
    private var pendingIntent: PendingIntent? = null
    /**
     * Display size in pixels, used for the starting position, the menu's minimum size and mWidth.
     */
    private var size: Point? = null
    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.d("service", "onBind")
        return null
    }

    /**
     * Looks up the menu's views in floatMenuLayout and routes every control's clicks to onClick.
     * It uses floatMenuLayout with !!, so initialized() must have inflated the menu first.
     */
    private fun initMembers() {
        sp_inputLanguage = floatMenuLayout?.findViewById(R.id.sp_input_language)
        sp_outputLanguage =
            floatMenuLayout?.findViewById(R.id.sp_output_language)

        inputFlagImage = floatMenuLayout?.findViewById(R.id.inputFlagImage)
        outputFlagImage = floatMenuLayout?.findViewById(R.id.outputFlagImage)
        inputText = floatMenuLayout?.findViewById(R.id.inputText)
        outputText = floatMenuLayout?.findViewById(R.id.outputText)
        translate = floatMenuLayout?.findViewById(R.id.translate_button)



        val imageButton = floatMenuLayout!!.findViewById<Button>(R.id.imageIcon)
        val inputTextClear = floatMenuLayout!!.findViewById<TextView>(R.id.inputTextClear)
        val inputTextCopy = floatMenuLayout!!.findViewById<TextView>(R.id.inputTextCopy)
        val outputTextCopy = floatMenuLayout!!.findViewById<TextView>(R.id.outputTextCopy)
        val inputTextShare = floatMenuLayout!!.findViewById<ImageView>(R.id.inputTextShare)
        val outputTextShare = floatMenuLayout!!.findViewById<ImageView>(R.id.outputTextShare)
        val outputTextClear = floatMenuLayout!!.findViewById<TextView>(R.id.outputTextClear)


        inputText!!.setTextIsSelectable(true)
        inputText!!.setOnClickListener(this)
        // Long-pressing the input pastes the first clipboard item. If there is no clip,
        // primaryClip!! throws, and the catch turns that into the toast.
        inputText!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                try {
                    inputText!!.setText(clipboard.primaryClip!!.getItemAt(0).text)
                    Log.e("data", clipboard.text.toString() + " this " + clipboard.primaryClip!!.getItemAt(0).text)
                } catch (e: Exception) {
                    Toast.makeText(baseContext, "Nothing Copied", Toast.LENGTH_SHORT).show()
                }
                return true
            }
        })

        // The share, translate and background images are set in code from drawables rather than
        // taken from the layout.
        inputTextShare.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.share_input,
                null
            )
        )
        outputTextShare.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.share_output,
                null
            )
        )
        // Every control shares this service as its listener; onClick tells them apart by view id.
        imageButton.setOnClickListener(this)
        inputTextClear.setOnClickListener(this)
        inputTextCopy.setOnClickListener(this)
        outputTextCopy.setOnClickListener(this)
        inputTextShare.setOnClickListener(this)
        outputTextShare.setOnClickListener(this)
        outputTextClear.setOnClickListener(this)


        val inputFlagBackground = floatMenuLayout!!.findViewById<ImageView>(R.id.inputFlagBackground)
        val outputFlagBackground = floatMenuLayout!!.findViewById<ImageView>(R.id.outputFlagBackground)
        val backgroundImage = floatMenuLayout!!.findViewById<ImageView>(R.id.backgroundImage)

        translate!!.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.translate_widget,
                null
            )
        )

        backgroundImage.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.background,
                null
            )
        )



        // The flag and the image behind it both open the same spinner, so either one can be
        // tapped.
        inputFlagImage!!.setOnClickListener(this)
        outputFlagImage!!.setOnClickListener(this)

        inputFlagBackground.setOnClickListener(this)
        outputFlagBackground.setOnClickListener(this)
        backgroundImage.setOnClickListener(this)
        translate?.setOnClickListener(this)
        // This assignment is the one translationsCall uses to hide the keyboard.
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm!!.showSoftInput(inputText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Creates Utility and the window manager, inflates both layouts if they are missing, builds
     * the shared params and places the bubble. It shows the bubble only when the "widget"
     * preference is true, and it must run before initMembers, which reads the inflated menu.
     */
    private fun initialized() {
        utility = Utility(this)
        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager

        //Init Main Button
        if (floatLayout == null) {
            // Layouts are inflated once a run and kept in the companion object, so start() and
            // stop() can reach them without a service instance.
            floatLayout = LayoutInflater.from(this).inflate(R.layout.floating_button, null)
        }
        if (floatMenuLayout == null) {
            floatMenuLayout = LayoutInflater.from(this).inflate(R.layout.float_menu, null)
        }
        // TYPE_APPLICATION_OVERLAY is the overlay window type from O onward; older releases use
        // TYPE_PHONE.
        layoutFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The bubble window wraps its content and is not focusable, so key input and focus stay
        // with the app underneath.
        params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            layoutFlag!!,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // The bubble starts at x = full width and y = half height. For example, a 1080x2340
        // display gives (1080, 1170), the right side at mid-height.
        val display = mWindowManager!!.defaultDisplay
        size = Point()
        display.getSize(size)
        if (params != null) {
            params!!.gravity = Gravity.TOP or Gravity.START
        }
        if (params != null) {
            params!!.y = if (size != null) size!!.y / 2 else 0
        }
        if (params != null) {
            params!!.x = if (size != null) size!!.x else 0
        }
        // lastX/lastY hold where the bubble returns when the menu closes.
        lastX = params?.x
        lastY = params?.y
        // The "widget" preference gates showing the bubble here, posting the notification and
        // whether the service is restarted as sticky.
        val sp = getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE)
        if (sp.getBoolean("widget", false)) {
            try {
                // addView throws if floatLayout is already attached, for example on a repeated
                // start command; the catch then only moves it to params.
                mWindowManager!!.addView(floatLayout, params)
            } catch (e: Exception) {
                mWindowManager!!.updateViewLayout(floatLayout, params)
            }
        }
        val layout = floatLayout!!.findViewById<ConstraintLayout>(R.id.layout)
        val vto = layout.viewTreeObserver
        // measuredWidth is 0 until the first layout pass, so mWidth is computed in a one-shot
        // layout listener that removes itself. For example, 1080 - 150 gives 930, the largest x at
        // which the bubble stays fully on screen.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val viewWidth = layout.measuredWidth
                mWidth = size!!.x - viewWidth
            }
        })
    }

    /**
     * Rightmost snap position for the bubble. It stays 0 until the bubble has been laid out, and
     * until then every release snaps to x = 0.
     */
    private var mWidth = 0
    /**
     * The order matters: initialized inflates the views, initMembers finds the spinners,
     * setupLanguages fills them and loadAds uses the menu layout. All of this runs on each start
     * command, so listeners and adapters are attached again every time.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        initialized()
        floatButton = floatLayout?.findViewById(R.id.float_button)
        forDialog = floatMenuLayout?.findViewById(R.id.for_dialog)
        initMembers()
        setupLanguages()
        loadAds()
        if (floatButton != null) {
            floatButton!!.setOnTouchListener(object : View.OnTouchListener {
                // The window position and raw finger position captured at ACTION_DOWN; moves are
                // measured against these.
                private var initialX = 0
                private var initialY = 0
                private var initialTouchX = 0f
                private var initialTouchY = 0f
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // Returning true claims the gesture, so the later MOVE and UP events reach
                        // this listener.
                        MotionEvent.ACTION_DOWN -> {
                            clickStartTimer = System.currentTimeMillis()
                            initialX = params!!.x
                            initialY = params!!.y
                            initialTouchX = event!!.rawX
                            initialTouchY = event.rawY
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            // On a tap the bubble is removed and the menu is added at (0, 0) with
                            // the same params object.
                            if (System.currentTimeMillis() - clickStartTimer < clickDeta) {
                                //click control is here
                                mWindowManager?.removeView(floatLayout)
                                params!!.x = 0
                                params!!.y = 0
                                val menuLayout = floatMenuLayout?.findViewById<ConstraintLayout>(
                                    R.id.menu_layout
                                )
                                // Minimum size equal to the display lets the menu cover the
                                // screen, so a tap outside the panel hits menu_layout, and onClick
                                // closes the menu.
                                menuLayout?.minHeight = size!!.y
                                menuLayout?.minWidth = size!!.x
                                menuLayout?.setOnClickListener(this@FloatingButton)
                                // Replacing FLAG_NOT_FOCUSABLE lets the menu window take focus, so
                                // the input field can receive typing.
                                params?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                                mWindowManager?.addView(floatMenuLayout, params)
                            }
                            // A release snaps x to whichever side is nearer. With mWidth 930 the
                            // middle is 465, so releasing at x=500 moves to 930 and at x=300 moves
                            // to 0; y is never snapped.
                            val middle = mWidth / 2
                            val nearestXWall = if (params!!.x >= middle) mWidth else 0
                            params?.x = nearestXWall
                            // Only a gesture that moved stores the snapped x, so lastX names the
                            // edge the bubble now rests on rather than the point where the finger
                            // let go.
                            if (saveLastPoint) {
                                saveLastPoint = false
                                lastX = nearestXWall
                            }
                            mWindowManager!!.updateViewLayout(floatLayout, params)
                            return true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Offsets use raw screen coordinates. For example, down at rawX 900
                            // with x=930 and a move to rawX 600 gives an offset of -300, so x=630.
                            val offsetX = (event!!.rawX - initialTouchX).roundToInt()
                            val offsetY = (event.rawY - initialTouchY).roundToInt()
                            saveLastPoint = true
                            params?.x = initialX + offsetX
                            params?.y = initialY + offsetY
                            lastX = params?.x
                            lastY = params?.y
                            mWindowManager!!.updateViewLayout(floatLayout, params)
                            return true
                        }
                    }
                    return false
                }
            })
        }
        // START_STICKY asks the system to recreate the service after it is killed, but only while
        // the widget is enabled.
        val sp = getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE)
        return if (sp.getBoolean("widget", false)) {
            START_STICKY
        } else START_NOT_STICKY
    }

    /**
     * Builds the notification that opens SplashScreen. Before O it builds a Notification directly;
     * from O on, issueNotification creates a channel first. Both paths post with id 125 only when
     * the widget is enabled, and start() reposts under the same id, replacing the earlier one.
     */
    override fun onCreate() {
        super.onCreate()
        // A service has no activity theme, so the theme is set here before any layout is inflated
        // with this context.
        setTheme(R.style.AppTheme)
        mIntent = Intent(this, SplashScreen::class.java)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        pendingIntent = PendingIntent.getActivity(this, 0, mIntent!!, PendingIntent.FLAG_IMMUTABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            issueNotification()
        } else {
            notification = NotificationCompat.Builder(this, "com.example.femalefitness.workout")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_foreground))
                .setTicker("Speak Translator")
                .setPriority(8)
                .setContentTitle("Speak Translator")
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentText("Translate by voice in any language")
                .build()
            notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
            val sp = getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE)
            if (sp.getBoolean("widget", false)) {
                notificationManager?.notify(125, notification)
            }
            Log.i("notification", "Notifications sent.")
        }
    }

    /**
     * stop() removes both overlays and cancels notifications while the companion references still
     * point at them.
     */
    override fun onDestroy() {
        // The kept views hold this service's context, so the next start inflates them again.
        stop()
        floatLayout = null
        floatMenuLayout = null
        floatButton = null
        super.onDestroy()
    }

    /**
     * Creates channel "CHANNEL_1" with high importance. On O and later a notification must name an
     * existing channel, and creating one that already exists does not add a second.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun makeNotificationChannel() {
        val NOTIFICATION_CHANNEL_ID = "CHANNEL_1"
        val notificationChannel =
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "Example channel",
                NotificationManager.IMPORTANCE_HIGH
            )
        notificationChannel.setShowBadge(true)
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(notificationChannel)
    }

    /**
     * Stores the builder in the companion object so start() can build a fresh notification from
     * it. The build() at the end of the chain is discarded, and setChannelId overrides the channel
     * given to the constructor, so posts go to "CHANNEL_1".
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun issueNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            makeNotificationChannel()
        }
        notificationBuilder = NotificationCompat.Builder(
            this,
            "com.example.femalefitness.workout"
        )
        notificationBuilder!!.setContentIntent(pendingIntent)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_foreground))
            .setTicker("Female Fitness")
            .setChannelId("CHANNEL_1")
            .setContentTitle("Speak Translator")
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentText("Translate by voice in any language")
            .build()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        Log.d("mam", notificationManager!!.toString())
        Log.d("mam", notificationBuilder!!.toString())
        val sp = getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE)
        // Posting is gated on the widget preference, just like adding the bubble.
        if (sp.getBoolean("widget", false)) {
            notificationManager?.notify(125, notificationBuilder!!.build())
        }
        Log.i("Notification", "Oreo Notification sent")
    }

    // Handles Button presses for normal button and float menu buttons
    override fun onClick(view: View?) {
        // Dispatches by view id; ids not listed here are ignored.
        when (view?.id) {
            R.id.menu_layout, R.id.imageIcon -> {
                // Because params is shared with the menu, the bubble's saved position and
                // FLAG_NOT_FOCUSABLE must be restored before it is added back. The saved position
                // comes from lastX/lastY, which initialized() always sets.
                mWindowManager?.removeView(floatMenuLayout)
                params?.y = lastY!!
                params?.x = lastX!!
                params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                mWindowManager?.addView(floatLayout, params)
            }
            // Tapping a flag calls performClick on the spinner, which opens its dropdown as if the
            // spinner itself were tapped.
            R.id.inputFlagImage, R.id.inputFlagBackground ->
                sp_inputLanguage!!.performClick()

            R.id.outputFlagBackground, R.id.outputFlagImage ->
                sp_outputLanguage!!.performClick()

            // Plays a fade on the button, then starts translation, which ignores blank input.
            R.id.translate_button -> {
                val translateAnimation = AnimationUtils.loadAnimation(
                    baseContext,
                    R.anim.fade_in
                )
                translate?.startAnimation(translateAnimation)
                translationsCall()
            }
            // Clearing the input also clears the output, so a stale translation is never left
            // beside an empty input.
            R.id.inputTextClear -> {
                inputText!!.setText("")
                outputText!!.text = ""
            }
            R.id.outputTextClear -> {
                outputText!!.text = ""
            }
            R.id.inputTextCopy -> {
                // Input copy rejects whitespace-only text through trim(); output copy below only
                // checks for empty, so whitespace output is still copied.
                if (inputText!!.text.toString().trim().isNotEmpty()) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("label", inputText!!.text.toString())
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(baseContext, "Text copied", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(baseContext, "No Input Found", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.outputTextCopy -> if (outputText!!.text.toString().isNotEmpty()) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("label", outputText!!.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(baseContext, "Text copied", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(baseContext, "No Output Found", Toast.LENGTH_SHORT).show()
            }
            // A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to start
            // ShareText. The menu is then closed and the bubble restored, just as in the
            // menu_layout branch.
            R.id.inputTextShare -> {
                if (inputText!!.text.toString().isNotEmpty()) {
                    val intent = Intent(baseContext, ShareText::class.java)
                    intent.putExtra("data", inputText!!.text.toString())
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    mWindowManager?.removeView(floatMenuLayout)
                    params?.y = lastY!!
                    params?.x = lastX!!
                    params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    mWindowManager?.addView(floatLayout, params)
                }
            }
            R.id.outputTextShare -> {
                if (outputText!!.text.toString().isNotEmpty()) {
                    val intent = Intent(baseContext, ShareText::class.java)
                    intent.putExtra("data", outputText!!.text.toString())
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    mWindowManager?.removeView(floatMenuLayout)
                    params?.y = lastY!!
                    params?.x = lastX!!
                    params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    mWindowManager?.addView(floatLayout, params)
                }
            }
            // Tapping the field asks the keyboard to show again, since the menu window gains focus
            // only after the flags change.
            R.id.inputText -> {
                imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm!!.showSoftInput(inputText, InputMethodManager.SHOW_FORCED)
                Log.d("open ke", "yes")
            }
        }
    }

    /**
     * Shows a toast for blank input. Otherwise it hides the keyboard, shows a non-cancelable
     * progress dialog, disables the translate button and runs Translation with the current codes;
     * the callback fills the output, re-enables the button and dismisses this call's dialog. The
     * output spinner listener also calls this, so changing the target language translates the
     * current input again.
     */
    private fun translationsCall() {
        if (inputText!!.text.toString().trim().isNotEmpty()) {
            val inputContent = inputText!!.text.toString()
            imm!!.hideSoftInputFromWindow(inputText!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            val dialog = ProgressDialog(baseContext)
            dialog.setMessage("Translating...")
            dialog.setCancelable(false)
            // A service has no activity window, so the dialog needs an overlay window type to
            // appear above other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else {
                dialog.window!!.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            }
            dialog.show()
            // A new Translation and callback are made on each call, so every callback closes only
            // the dialog it was created with.
            translation = Translation(baseContext)
            translation?.setTranslationComplete(object : Translation.TranslationComplete {
                override fun translationCompeleted(translatedText: String) {
                    outputText?.setText(translatedText)
                    translate?.isClickable = true
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    Log.e("name", translatedText)
                }
            })
            // The button stays unclickable until the callback runs, which blocks overlapping
            // requests started from it.
            translate?.isClickable = false
            translation!!.execute(inputContent, inputLanguageCode, outputLanguageCode)
        } else {
            Toast.makeText(baseContext, "No Text Found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fills both spinners from LanguagesHelper and attaches selection listeners that keep codes,
     * names and flag images in step. If the parse returns null, list stays null and the list!!
     * below throws.
     */
    private fun setupLanguages() {
        languagesHelper = LanguagesHelper(this)
        languages = languagesHelper!!.andParseLanguaues
        if (languages != null) {
            list = languages!!.map { it.name }
        }
        val spinnerAdapter: ArrayAdapter<*> = ArrayAdapter(
            this,
            R.layout.spinner_item_input,
            list!!
        )
        val spinnerAdapterText: ArrayAdapter<*> = ArrayAdapter(
            this,
            R.layout.spinner_item_output,
            list!!
        )
        sp_inputLanguage?.adapter = spinnerAdapter
        sp_outputLanguage?.adapter = spinnerAdapterText
        // The dropdown rows use a shared layout, while the closed spinners use separate input and
        // output item layouts.
        spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        spinnerAdapterText.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        sp_inputLanguage!!.setSelection(inputSpinnerDefaultPosition)
        sp_outputLanguage!!.setSelection(outputSpinnerDefaultPosition)
        // The output listener saves the position through PreferenceClass, updates the code, name
        // and flag image, then retranslates.
        sp_outputLanguage!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                PreferenceClass.setOutputLangPosition(applicationContext, position)
                outputLanguageCode = languages!![position].code
                languageOutput = languages!![position].name
                outputFlagImage!!.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        Constants.flags[position],
                        null
                    )
                )
                translationsCall()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // The input listener sets the flag as the view background rather than its image, and it
        // does not start a translation.
        sp_inputLanguage!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                PreferenceClass.setInputLangPosition(applicationContext, position)
                inputLanguageCode = languages!![position].code
                languageInput = languages!![position].name
                inputFlagImage!!.setBackground(
                    ResourcesCompat.getDrawable(
                        resources,
                        Constants.flags[position],
                        null
                    )
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Loads the banner placed in the menu layout, so floatMenuLayout must already be inflated.
     */
    private fun loadAds() {
        val mAdView = floatMenuLayout!!.findViewById<AdView>(R.id.adView)
        mAdView.loadAd(AdRequest.Builder().build())
    }

    companion object {
        private var mWindowManager: WindowManager? = null
        private var floatLayout: View? = null
        private var floatMenuLayout: View? = null
        private var notificationManager: NotificationManager? = null
        private var notification: Notification? = null
        private var notificationBuilder: NotificationCompat.Builder? = null
        private var floatButton: Button? = null
        /**
         * On O and later this needs notificationBuilder, which issueNotification() sets in
         * onCreate. Before O it uses the prebuilt notification.
         */
        fun start() {
            // This only makes the button visible; it adds no window, so the bubble must already be
            // attached.
            floatButton?.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null) notificationManager!!.notify(
                    125,
                    notificationBuilder!!.build()
                )
            } else {
                notificationManager?.notify(125, notification)
            }
        }

        /**
         * Each removal has its own try because removeView throws for a view that is not attached,
         * and the other removal and the cancel must still run. cancelAll clears every notification
         * of this app, not only id 125.
         */
        fun stop() {
            try {
                mWindowManager?.removeView(floatMenuLayout)
            } catch (e: Exception) {
            }
            try {
                mWindowManager?.removeView(floatLayout)
            } catch (e: Exception) {
            }
            notificationManager?.cancelAll()
        }
    }
}
