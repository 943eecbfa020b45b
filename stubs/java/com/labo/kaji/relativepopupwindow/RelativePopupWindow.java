/*
 * Stand-in for the RelativePopupWindow library (not served here): a PopupWindow that can be shown
 * on an anchor view with offsets. Only the members that the app calls.
 */
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }
}
