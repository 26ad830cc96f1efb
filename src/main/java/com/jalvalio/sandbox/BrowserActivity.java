/*
 * Shows one of two web pages in a web view once a background network check succeeds, or a
 * no-internet view when it fails. onCreate reads the "id" extra, runs the check on a single-thread
 * executor and posts the result to the main looper, where the checking indicator is hidden. The
 * action bar's home button acts as back.
 */
package com.jalvalio.sandbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvalio.sandbox.databinding.ActivityBrowserBinding;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrowserActivity extends AppCompatActivity {

  private ActivityBrowserBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityBrowserBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    // Id 1 loads the privacy policy and id 2 the terms of use; any other id shows the browser with
    // no page loaded.
    int webItem = getIntent().getExtras().getInt("id");

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());

    executor.execute(() -> {
      // checking to see if the internet is present or not
      boolean availableInternet = isInternetWorking();

      // Views may only be changed on the main thread, so the result is posted there through a
      // main-looper handler.
      handler.post(() -> {
        binding.idChecking.setVisibility(View.INVISIBLE);

        if (availableInternet) {
          binding.idBrowser.setVisibility(View.VISIBLE);
          // Clearing the cache first makes the page load fresh from the network.
          binding.idBrowser.clearCache(true);

          if (webItem == 1)
            binding.idBrowser.loadUrl("https://www.sample-maker.example/policy/privacypolicy.html");
          else if (webItem == 2)
            binding.idBrowser.loadUrl("https://www.sample-maker.example/policy/termsofuse.html");
        } else {
          binding.idNoInternet.setVisibility(View.VISIBLE);
        }
      });
    });
    // shutdown accepts no new tasks but lets the queued check finish before the thread stops.
    executor.shutdown();
  }

  /**
   * Makes a blocking request to a public site, so it must run off the main thread. It returns true
   * only for an HTTP 200 answer; any IOException or other status gives false.
   */
  public boolean isInternetWorking() {
    boolean success = false;

    try {
      URL url = new URL("https://google.com");
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      // The 10-second limit applies only to connecting, not to reading the response.
      connection.setConnectTimeout(10000);
      connection.connect();
      success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
      connection.disconnect();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return success;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The home arrow enabled in onCreate goes through the same back handling as the system back
    // button.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
