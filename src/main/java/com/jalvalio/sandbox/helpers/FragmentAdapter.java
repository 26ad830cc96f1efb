package com.jalvalio.sandbox.helpers;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvalio.sandbox.fragments.ColoredFragment;
import com.jalvalio.sandbox.fragments.GalleryFragment;
import com.jalvalio.sandbox.fragments.PicassoFragment;
import com.jalvalio.sandbox.fragments.SettingsFragment;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.PicassoModel;

/**
 * The four pages of the main screen: 0 settings, 1 picasso, 2 gallery, 3 my work. Changes made
 * elsewhere are passed on to the pages that exist; a page made later reads the database itself.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final Fragment[] pages = new Fragment[4];

    public FragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SettingsFragment();
            case 1:
                return new PicassoFragment();
            case 2:
                return new GalleryFragment();
            default:
                return new ColoredFragment();
        }
    }

    /**
     * Keeps the page actually shown, which after a re-creation is the one the FragmentManager
     * restored rather than one from getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        pages[position] = (Fragment) super.instantiateItem(container, position);
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    public void onImageUnlock(long galleryId) {
        if (pages[2] != null) {
            ((GalleryFragment) pages[2]).unlock(galleryId);
        }
    }

    public void onUpdate(ColorModel model) {
        if (pages[2] != null) {
            ((GalleryFragment) pages[2]).onColoredUpdate(model);
        }
        if (pages[3] != null) {
            ((ColoredFragment) pages[3]).onUpdate(model);
        }
    }

    public void onUpdate(PicassoModel model) {
        if (pages[1] != null) {
            ((PicassoFragment) pages[1]).onUpdate(model);
        }
    }

    public void onDelete(ColorModel model) {
        if (pages[2] != null) {
            ((GalleryFragment) pages[2]).onColoredDelete(model.id);
        }
        if (pages[3] != null) {
            ((ColoredFragment) pages[3]).onDelete(model);
        }
    }

    public void onDelete(PicassoModel model) {
        if (pages[1] != null) {
            ((PicassoFragment) pages[1]).onDelete(model.id);
        }
    }
}
