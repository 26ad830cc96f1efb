package com.jalvalio.sandbox.interfaces;

/**
 * Implemented by the activity that hosts the pager pages; the pages report taps on their tiles.
 */
public interface IFragmentActionListener {
    void onColoredFragmentListItemClick(long id);

    void onPicassoFragmentListItemClick(long id);

    void onGalleryFragmentListItemClick(long galleryId, int points);
}
