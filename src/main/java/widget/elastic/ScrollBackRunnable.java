/*
 * Posted by ElasticScrollView after an overscroll; smoothly scrolls it to its recorded edge unless
 * a touch is in progress.
 */
package widget.elastic;

public class ScrollBackRunnable implements Runnable {
  public final ElasticScrollView scrollView;

  public ScrollBackRunnable(ElasticScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override public void run() {
    if (!ElasticScrollView.isTouching(scrollView)) {
      scrollView.smoothScrollTo(scrollView.getScrollX(), ElasticScrollView.getScrollTarget(scrollView));
    }
  }

}
