package com.aldanor.mooc.view;

/**
 * Implemented by a pager adapter whose pages get a dot in an IconPageIndicator.
 */
public interface IndicatorProvider {

    /**
     * @return the drawable resource of the dot for the page at position
     */
    int getIndicatorDrawable(int position);
}
