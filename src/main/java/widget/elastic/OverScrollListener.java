/*
 * Receives scroll changes, with their source view, and overscroll events from an elastic view.
 */
package widget.elastic;

import android.view.View;

public interface OverScrollListener {

  void onScrollChanged(View scrollView, int currentX, int currentY, int oldX, int oldY);

  void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

}
