/*
 * Draws a divider drawable under each visible RecyclerView child, inset from both sides. The
 * drawable is chosen once at construction, either from a given resource or from the theme's list
 * divider, and is then reused by onDraw on every frame.
 */
package com.ixvibex.translator.language.texttranslator.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ListItemDecoration(val context: Context, resId: Int?) :
    RecyclerView.ItemDecoration() {

  val paint = Paint()

  private var divider: Drawable

  private val ATTRS = intArrayOf(android.R.attr.listDivider)

  private val MARGIN_TOP = 8
  private val MARGIN_HORIZONTAL = 24
  /**
   * The inset on each side is three times the horizontal margin, so 24 * 3 = 72 pixels in from the
   * padded edge.
   */
  private val dividerWidthOffset = MARGIN_HORIZONTAL * 3

  init {
    paint.color = Color.argb(0, 0, 0, 0)

    // Use the theme's list divider unless a drawable resource is given
    if (resId == null) {
      val styledAttributes = context.obtainStyledAttributes(ATTRS)
      // The !! operator throws if the theme gives no listDivider drawable, and recycle returns the
      // TypedArray once it has been read.
      divider = styledAttributes.getDrawable(0)!!
      styledAttributes.recycle()
    } else {
      divider = ContextCompat.getDrawable(context, resId)!!
    }
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val left = parent.paddingLeft + dividerWidthOffset
    val right = parent.width - parent.paddingRight - dividerWidthOffset
    val childCount = parent.childCount

    // Only attached children are visited, so the dividers follow what is laid out on screen in
    // this frame.
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      val params = child.layoutParams as RecyclerView.LayoutParams
      // The divider starts 8 px below the child's bottom margin, so a child bottom of 200 with a
      // margin of 4 gives a top of 212, and the drawable's intrinsic height is added to get the
      // bottom.
      val top = child.bottom + params.bottomMargin + MARGIN_TOP
      val bottom = top + divider.intrinsicHeight

      divider.setBounds(left, top, right, bottom)
      divider.draw(c)
    }
  }
}
