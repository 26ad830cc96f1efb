/*
 * Shows the coloring gallery as a grid, with a row of collection tabs above it that filters which
 * pictures appear. onCreateView builds the grid and its adapter, reads the collection map from the
 * application object, and inflates one tab per name with tab 1 ("All") highlighted and no load
 * started. Tapping a tab calls selectCollection, which moves the highlight and calls
 * asyncDataLoading. asyncTaskDoBackgroundBody reads gallery rows from SQLite, drops removed files,
 * flags new images, attaches colored state and filters by the selected tab. The load start and end
 * hooks switch between the progress bar, the grid and the empty-favourites view, and the public
 * methods pass unlock, delete and update events to the adapter.
 */
package com.jalvalio.sandbox.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.adapters.GalleryGridAdapter;
import com.jalvalio.sandbox.enums.ActionButtonEventEnum;
import com.jalvalio.sandbox.helpers.AppHelper;
import com.jalvalio.sandbox.helpers.CommonHelper;
import com.jalvalio.sandbox.helpers.FileHelper;
import com.jalvalio.sandbox.helpers.SQLiteHelper;
import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.holders.GalleryHolder;
import com.jalvalio.sandbox.models.ColorModel;
import com.jalvalio.sandbox.models.GalleryModel;
import com.jalvalio.sandbox.models.UserSettingsModel;
import com.jalvalio.sandbox.singeltons.CustomApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

public class GalleryFragment extends BaseFragment<GalleryModel> {

    /**
     * Passed to the adapter when it is created. getCollectionImagesOnly rewrites it on every load:
     * SHOW_FAVOURITE_FOR_GALLERY for tab 0, SHOW_ALL_FOR_GALLERY otherwise. onDataLoadingTaskEnd
     * then uses it to decide whether the empty-favourites view is shown.
     */
    private ActionButtonEventEnum selected_filter = ActionButtonEventEnum.SHOW_ALL_FOR_GALLERY;
    TextView userCoins;
    private LinearLayout collectionNameContainer = null;
    private ProgressBar progressBar = null;
    private LinearLayout noFavourite = null;
    /**
     * Maps a collection name to the set of model file names it contains. It stays null if reading
     * from the application fails, and then no collection filtering is done.
     */
    private Map<String, HashSet<String>> collections = null;
    /**
     * Tab labels in display order. Index 0 is always "Favourites" and index 1 is always "All", so
     * each index matches a child index in collectionNameContainer.
     */
    private ArrayList<String> collectionNames = null;
    /**
     * Index of the highlighted tab. The same number indexes both collectionNames and the children
     * of collectionNameContainer.
     */
    private int selected_collection;

    /**
     * Puts the two fixed entries first so that indexes 0 and 1 keep their meaning. If the
     * application call throws, the exception is recorded and the list keeps just those two names
     * while collections stays null.
     */
    private void getCollections(Activity activity) {
        this.collectionNames = new ArrayList<>();
        collectionNames.add("Favourites");
        collectionNames.add("All");
        try {
            CustomApplication customApplication = (CustomApplication) activity.getApplicationContext();
            this.collections = customApplication.getInstance().getCollections();
            collectionNames.addAll(customApplication.getInstance().getCollectionNames());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Inflates one tab per name, using a separate layout for the first tab, and sets its icon and
     * label. The highlight is applied afterwards, so selected_collection must already be a valid
     * index into the new children.
     */
    private void inflateCollectionNamesIntoContainer(final Activity activity, LinearLayout layout, ArrayList<String> collectionNames) {
        layout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        for (int i = 0; i < collectionNames.size(); i++) {
            View view;
            if (i == 0) {
                view = layoutInflater.inflate(R.layout.collection_first_element, null);
            } else {
                view = layoutInflater.inflate(R.layout.collection_element, null);
            }

            ImageView imgView = view.findViewById(R.id.id_image);
            // The people icon is the fallback for "People" and for any name not matched below.
            // "Favourites" first gets the heart, then falls into the ternary chain. Because no
            // branch of the chain matches it, the chain's final branch returns resImageId and the
            // heart is kept.
            int resImageId = R.drawable.coll_people;
            String colName = collectionNames.get(i);
            if (colName.equalsIgnoreCase("Favourites")) {
                resImageId = R.drawable.ic_heart;
            }
            if (colName.equalsIgnoreCase("All")) {
                resImageId = R.drawable.ic_collection_all;
            } else if (!colName.equalsIgnoreCase("People")) {
                resImageId = colName.equalsIgnoreCase("Animals") ? R.drawable.coll_anumal :
                        colName.equalsIgnoreCase("Characters") ? R.drawable.coll_characters :
                                colName.equalsIgnoreCase("Inanimate") ? R.drawable.coll_inanimate :
                                        colName.equalsIgnoreCase("Food") ? R.drawable.coll_food :
                                                colName.equalsIgnoreCase("Environment") ? R.drawable.coll_home :
                                                        colName.equalsIgnoreCase("Machines") ? R.drawable.coll_machines :
                                                                colName.equalsIgnoreCase("Pokemon") ? R.drawable.coll_pokemon :
                                                                        colName.equalsIgnoreCase("Fantasy") ? R.drawable.coll_fantasy :
                                                                                colName.equalsIgnoreCase("Passion&Love") ? R.drawable.coll_love :
                                                                                        colName.equalsIgnoreCase("Monsters") ? R.drawable.coll_monster :
                                                                                                colName.equalsIgnoreCase("Flowers") ? R.drawable.coll_flowers :
                                                                                                        colName.equalsIgnoreCase("Celebration") ? R.drawable.coll_party : resImageId;
            }
            imgView.setImageResource(resImageId);
            TextView textView = view.findViewById(R.id.id_collection_name);
            textView.setText(collectionNames.get(i));
            // The index comes from the view's position in its parent rather than from the loop
            // variable. Views are added in the same order as the names, so the position equals the
            // name index.
            view.setOnClickListener(v -> selectCollection(((LinearLayout)v.getParent()).indexOfChild(v), false));
            layout.addView(view);
        }
        //highlight the current collection without reloading data
        selectCollection(this.selected_collection, true);
    }

    /**
     * Passing normal=false makes the tab label bold, and true makes it regular.
     */
    private void setTextStyle(int id, boolean normal) {
        View view = collectionNameContainer.getChildAt(id);
        TextView textView = view.findViewById(R.id.id_collection_name);
        if (!normal) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Dims the previously selected tab and resets its background, then highlights tab id. On the
     * first call from inflateCollectionNamesIntoContainer, both views are the same tab, so it ends
     * up highlighted. With skip=true only the visuals change and no data is reloaded.
     */
    private void selectCollection(int id, boolean skip) {
        View lastView = collectionNameContainer.getChildAt(selected_collection);
        RelativeLayout relativeLayout = lastView.findViewById(R.id.id_container);
        ImageView imageView = lastView.findViewById(R.id.id_image);
        imageView.setAlpha(0.5f);
        // Padding is read before setBackground and reapplied afterwards, because setting a
        // drawable background can replace a view's padding with the drawable's own. The old tab's
        // padding is also applied to the new tab.
        int paddingLeft = relativeLayout.getPaddingLeft();
        int paddingTop = relativeLayout.getPaddingTop();
        int paddingRight = relativeLayout.getPaddingRight();
        int paddingBottom = relativeLayout.getPaddingBottom();
        relativeLayout.setBackground(getContext().getDrawable(R.drawable.collection_element));
        relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        //set new values
        this.selected_collection = id;

        View selected_view = collectionNameContainer.getChildAt(id);
        ImageView selected_imageView = selected_view.findViewById(R.id.id_image);
        selected_imageView.setAlpha(1f);
        RelativeLayout selected_relativeLayout = selected_view.findViewById(R.id.id_container);
        selected_relativeLayout.setBackground(getContext().getDrawable(R.drawable.collection_element_selected));
        selected_relativeLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        if (!skip) {
            asyncDataLoading();
        }

    }

    /**
     * Does nothing unless the grid exists and the fragment is attached, so it is harmless if
     * called before the view is created or after the fragment is detached.
     */
    public void unlock(long id) {
        if ((mGrid != null) && (isAdded())) {
            GalleryGridAdapter adapter = (GalleryGridAdapter) mGrid.getAdapter();
            if (adapter != null) {
                adapter.unlock(id);
            }
        }
    }

    /**
     * Opens the coloring screen for a random picture that is unlocked and has never been colored.
     * When there are none, it shows a dialog instead.
     */
    private void openNextImage() {
        ArrayList<GalleryModel> models = SQLiteHelper.readAllNeverColoredAndUnlocked(SQLiteHelper.getInstance(mActivity).getReadableDatabase());
        if( models.size() == 0 ){
            new AlertDialog.Builder(mActivity)
                    .setTitle(getResources().getString(R.string.woow))
                    .setMessage(getResources().getString(R.string.you_done_all_images))
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }

        Random rn = new Random();
        // nextInt(n) returns a value from 0 to n-1. For example, 3 models give index 0, 1 or 2.
        int index = rn.nextInt(models.size());
        if( index >= 0 && index < models.size() ){
            AppHelper.startColoringActivity(mActivity, models.get(index).getId(), 1);
        }
    }

    /**
     * Reads the coin setting on every resume, so the label reflects changes made while another
     * screen was in front. A missing setting is shown as 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        String coins = SQLiteHelper.readUserSetting(SQLiteHelper.getInstance(getContext()).getReadableDatabase(), UserSettingsModel.NAME_COIN);
        if( coins == null ){
            coins = "0";
        }
        userCoins.setText(Html.fromHtml("<b>"+coins+"</b> points"));

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        this.userCoins = view.findViewById(R.id.id_coins);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        rotate.setRepeatCount(Animation.INFINITE);

        this.collectionNameContainer = view.findViewById(R.id.id_collection_names_container);

        mGrid = view.findViewById(R.id.id_grid);
        this.progressBar = view.findViewById(R.id.id_progress);
        this.noFavourite = view.findViewById(R.id.id_no_data);

        // The points are read from the GalleryHolder stored in the row view's tag, and the item id
        // comes from the adapter.
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryHolder holder = (GalleryHolder)view.getTag();
                if (fragmentActionListener != null) {
                    long galleryItemId = mAdapter.getItemId(position);
                    fragmentActionListener.onGalleryFragmentListItemClick(galleryItemId, holder.points);
                }
            }
        });

        // The adapter is created with the filter's initial value. Later loads may change the
        // field, but the adapter keeps the value it was built with.
        mAdapter = new GalleryGridAdapter(getActivity(), selected_filter);
        mGrid.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mGrid.setNestedScrollingEnabled(true);
        }

        getCollections(mActivity);
        // Must be set after collectionNameContainer and collectionNames are ready, because the
        // inflate call immediately highlights this index through selectCollection.
        this.selected_collection = 1;
        inflateCollectionNamesIntoContainer(mActivity, this.collectionNameContainer, this.collectionNames);

        return view;
    }

    @Override
    protected void onDataLoadingTaskStart() {
        CommonHelper.setVisibility(mGrid, false);
        CommonHelper.setVisibility(noFavourite, false);
        CommonHelper.setVisibility(progressBar, true);
    }

    /**
     * The empty-favourites view is shown only when the favourites tab is active and the adapter
     * count, read after the super call, is 0.
     */
    @Override
    protected void onDataLoadingTaskEnd(ArrayList<GalleryModel> models) {
        super.onDataLoadingTaskEnd(models);

        CommonHelper.setVisibility(mGrid, true);
        CommonHelper.setVisibility(progressBar, false);
        CommonHelper.setVisibility(noFavourite, (selected_filter == ActionButtonEventEnum.SHOW_FAVOURITE_FOR_GALLERY) && (mAdapter.getCount() == 0));

    }

    /**
     * Resets selected_filter to SHOW_ALL_FOR_GALLERY on each call. It returns the input list
     * unchanged when collections is null or tab 1 is selected. Tab 0 keeps the favourites. Any
     * other tab looks up that tab's name in collections and keeps the models whose file name is in
     * the set. For example, tab 2 uses the first name the application returned.
     */
    private ArrayList<GalleryModel> getCollectionImagesOnly(ArrayList<GalleryModel> models) {



        //if "All" collection name is selected then return every model
        ArrayList<GalleryModel> filterModels = new ArrayList<>();
        selected_filter = ActionButtonEventEnum.SHOW_ALL_FOR_GALLERY;
        if (this.collections == null ) {
            return models;
        }

        if (this.selected_collection == 1) {
            return models;
        }

        if (this.collections != null && this.selected_collection == 0 ) {
            selected_filter = ActionButtonEventEnum.SHOW_FAVOURITE_FOR_GALLERY;
            for (GalleryModel model : models) {
                if (model.isFavourite()) {
                    filterModels.add(model);
                }
            }
        } else {
            HashSet<String> current_collection = this.collections.get(this.collectionNames.get(this.selected_collection));
            for (GalleryModel model: models) {
                if (current_collection.contains(model.getFileName())) {
                    filterModels.add(model);
                }
            }
        }

        return filterModels;
    }

    /**
     * Removed images are listed with a ".webp" suffix, so the suffix is added to each model's file
     * name before the lookup. The loop runs backwards so that removing index i never shifts an
     * entry that has not been visited yet. With size 3, index 2 is checked first, then 1, then 0.
     */
    private static void removeImagesFromGallery( ArrayList<GalleryModel> all_models, Activity activity ){
        HashSet<String> removedImages = FileHelper.getRemovedImagesList(activity);
        if( !removedImages.isEmpty() ) {
            for (int i = all_models.size() - 1; i >= 0; i--) {
                GalleryModel current_model = all_models.get(i);
                String fileName = current_model.getFileName()+".webp";
                if (removedImages.contains(fileName)) {
                    all_models.remove(i);
                }
            }
        }
    }

    /**
     * Returns 0 unless the app_num resource equals 2. Otherwise the limit grows by
     * PACK_IMAGE_COUNT per day since the release date, with days counted as YEAR*365+DAY_OF_YEAR.
     * For example, a release on day 100 and today being day 103 of the same year give
     * INITIAL_IMAGE_LIMIT + 3*PACK_IMAGE_COUNT. The result is never below the stored latest limit.
     */
    public static int getGalleryImageLimit( Context context, StorageHelper storageHelper ){
        int galleryImageLimit = 0;
        if( context.getResources().getInteger(R.integer.app_num) == 2 ){
            Calendar pixelKittenReleaseDate = AppHelper.getPixelKittenReleaseDate();
            Calendar now  = Calendar.getInstance();
            int days_from_pixelKittenReleased = pixelKittenReleaseDate.get(Calendar.YEAR)*365+pixelKittenReleaseDate.get(Calendar.DAY_OF_YEAR);
            int now_days = now.get(Calendar.YEAR)*365+now.get(Calendar.DAY_OF_YEAR);
            galleryImageLimit = AppHelper.INITIAL_IMAGE_LIMIT + ( now_days - days_from_pixelKittenReleased ) * AppHelper.PACK_IMAGE_COUNT;
            int latestLimit = storageHelper.getLatestLimit();
            if( latestLimit>galleryImageLimit ){
                galleryImageLimit = latestLimit;
            }
        }
        return galleryImageLimit;
    }

    /**
     * Runs off the UI thread and returns the list to display.
     */
    @Override
    protected ArrayList<GalleryModel> asyncTaskDoBackgroundBody() {
        FragmentActivity activity = getActivity();
        StorageHelper storageHelper = StorageHelper.getInstance( activity );
        SQLiteDatabase database = SQLiteHelper.getInstance( activity ).getReadableDatabase();
        int galleryImageLimit = getGalleryImageLimit( activity, storageHelper );
        boolean hideColored = storageHelper.getSettingHideColored();
        final ArrayList<GalleryModel> galleryModels = SQLiteHelper.readGallery(database, false, hideColored, galleryImageLimit);
        Map<Long, ColorModel> coloredHashMap = SQLiteHelper.readColoredHashMap(database);
        removeImagesFromGallery(galleryModels,activity);

        // getGalleryImageLimit already raised the limit to at least the stored value, so
        // "latestLimit < galleryImageLimit" means the limit has grown. For example, stored 40 and
        // computed 45 flag up to five models and store 45. The next load computes 45 again, so
        // nothing is flagged. A stored 0 covers the first run.
        if( galleryImageLimit != 0 ) {
            int latestLimit = storageHelper.getLatestLimit();
            //if deserve new icons, mark the first 5 as new
            if( (latestLimit == 0) || (latestLimit < galleryImageLimit) ) {
                //iterate gallery models
                for( int i=0; i<5; i++ ) {
                    if( i <= (galleryModels.size()-1) ) {
                        GalleryModel galleryModel = galleryModels.get(i);
                        galleryModel.setIsNew(true);
                    }
                }
                storageHelper.setLatestLimit(galleryImageLimit);
            }
        }

        // isNewExist latches once any model is new, whether it was flagged in the database or just
        // above. updateGalleryResetIsNew is then called once after the loop, while the in-memory
        // models keep their isNew flag for this display. Models without a colored entry get null
        // from the map.
        boolean isNewExist = false;
        for( GalleryModel galleryModel : galleryModels ){
            if( isNewExist || galleryModel.isNew() ){
                isNewExist = true;
            }
            galleryModel.setColored(coloredHashMap.get(galleryModel.getId()));
        }
        if( isNewExist ) {
            SQLiteHelper.updateGalleryResetIsNew(database);
        }
        storageHelper.setUserNewImagesNotification(null);

        // Filtering happens last, so the first five "new" models are chosen from the unfiltered
        // list.
        return getCollectionImagesOnly(galleryModels);

    }

    /**
     * These three forwarders cast mAdapter to GalleryGridAdapter. It is assigned in onCreateView,
     * so they need the view to have been created.
     */
    public void onColoredDelete(long coloredId) {
        GalleryGridAdapter adapter = (GalleryGridAdapter) mAdapter;
        adapter.onDelete(coloredId);
    }

    public void onUnlocked(long galleryId) {
        GalleryGridAdapter adapter = (GalleryGridAdapter) mAdapter;
        adapter.onUnlocked(galleryId);
    }

    public void onColoredUpdate(ColorModel colored) {
        GalleryGridAdapter adapter = (GalleryGridAdapter) mAdapter;
        adapter.onUpdate(colored);
    }
}
