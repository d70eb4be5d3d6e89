package widget.elastic;

/**
 * Views that take a maximum overscroll distance from XML and report scroll events to one listener.
 */
public interface ElasticScrollable {

  /**
   * @return The maximum overscroll distance read from the view's maxOverscrollDistance attribute
   */
  int getMaxOverscrollDistance();

  /**
   * Sets the listener that receives the view's onScrollChanged and onOverScrolled events.
   */
  void setOnScrollListener(OverScrollListener listener);

}
