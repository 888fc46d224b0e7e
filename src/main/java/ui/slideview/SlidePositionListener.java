/*
 * Receives page changes; SlideBodyView calls slideToPosition, then slideToIndex, with the same
 * index.
 */
package ui.slideview;

/**
 * Told where a sliding view stands: a fractional position while it moves, and the index it
 * settled on.
 */
public interface SlidePositionListener {

    void slideToPosition(float position);

    void slideToIndex(int index);
}
