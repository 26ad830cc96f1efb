/*
 * Works out which store installed the app and opens the app's page in a store. getMarketId maps
 * the installer package name to a MarketEnum id. openMarket takes such an id, first tries the
 * store app's own URI and falls back to a web URI when no activity can handle the first one.
 */
package com.jalvalio.sandbox.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalvalio.sandbox.enums.MarketEnum;

public class PlatformsHelper {

    /**
     * The store that installed the app, from the installer package name.
     */
    public static int getMarketId(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name matches none of these names and gives UNKNOWN.
        if ("com.android.vending".equals(installer))
            return MarketEnum.GOOGLE;
        if ("com.amazon.venezia".equals(installer))
            return MarketEnum.AMAZON;
        if ("com.sec.android.app.samsungapps".equals(installer))
            return MarketEnum.SAMSUNG;
        return MarketEnum.UNKNOWN;
    }

    /**
     * Opens the app's page in the store app, or in the browser when that app is missing. An
     * UNKNOWN market opens the Google Play web page.
     */
    public static void openMarket(int marketId, Context context, String packageName) {
        String app;
        String web;
        switch (marketId) {
            case MarketEnum.AMAZON:
                app = "amzn://apps/android?p=";
                web = "https://www.amazon.com/gp/mas/dl/android?p=";
                break;
            case MarketEnum.SAMSUNG:
                app = "samsungapps://ProductDetail/";
                web = "https://galaxystore.samsung.com/detail/";
                break;
            case MarketEnum.GOOGLE:
                app = "market://details?id=";
                web = "https://play.google.com/store/apps/details?id=";
                break;
            default:
                // Both prefixes are the same web page here, so a failed first start is retried
                // with the identical URI.
                app = web = "https://play.google.com/store/apps/details?id=";
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web + packageName)));
        }
    }
}
