/*
 * Shows the privacy policy or the terms of use in a WebView and lets the user accept them or go
 * back. The launching intent's document-type extra picks the first document, and a toggle button
 * switches between the two in place. Accepting stores a flag, marks ad consent as personalized and
 * finishes with RESULT_OK. Every back route (key, home item, back view) finishes with
 * RESULT_CANCELED, so a caller started for a result can tell the two apart.
 */
package com.jalvalio.sandbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvalio.sandbox.helpers.StorageHelper;
import com.jalvalio.sandbox.helpers.UserSettingsHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class TermOfUseActivity extends AppCompatActivity {

    /**
     * Key of the intent extra read in onCreate; its value is compared against TERMS_OF_USE.
     */
    public static String DOCUMENT_TYPE = "document_type";

    public static String PRIVACY_POLICY = "privacy_policy";
    public static String TERMS_OF_USE = "terms_of_use";

    private WebView browser;
    private TextView no_text;
    private LinearLayout no;
    private RelativeLayout uxBackRelativeView;

    private boolean isFullscreenModeEnabled;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed (true), so it goes through onBackPressed and gets
        // the cancelled result and fade transition.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED separates leaving without accepting from the RESULT_OK set by the accept
        // button.
        setResult(RESULT_CANCELED, null);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.isFullscreenModeEnabled = UserSettingsHelper.IsFullScreenModeEnabled(this);

        /* Managing full screen mode */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.isFullscreenModeEnabled) this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The no-title feature is requested above this call because window features must be
        // requested before content is set.
        this.setContentView(R.layout.activity_term_of_use);

        this.browser = findViewById(R.id.id_browser);
        this.browser.getSettings().setDefaultFontSize(11);

        LinearLayout yes = findViewById(R.id.id_yes);
        no = findViewById(R.id.id_no);

        no_text = findViewById(R.id.id_no_text);

        //When user wants to accept terms of use and privacy policy.
        yes.setOnClickListener(new View.OnClickListener() {
            // Acceptance is saved to storage; onCreate reads that same flag to hide this button
            // when the screen is opened again.
            @Override
            public void onClick(View view) {
                // Save information which User read and agree with Privacy policy
                StorageHelper.getInstance(TermOfUseActivity.this).setIsGDRPAccepted();

                //Set consent status for personalized
                ConsentInformation consentInformation = ConsentInformation.getInstance(TermOfUseActivity.this);
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);

                //Set response code for successful G.D.R.P. documents agreements
                setResult(Activity.RESULT_OK, null);

                //Close activity
                finish();
            }
        });

        // A missing intent or any extra other than "terms_of_use" (for example "privacy_policy" or
        // none) leads to the privacy policy.
        Intent intent = this.getIntent();

        //The intent selects which document is shown: Privacy Policy or Terms of Use.
        boolean isPrivacyPolicy = !(intent != null && TERMS_OF_USE.equals(intent.getStringExtra(DOCUMENT_TYPE)));

        //Privacy policy is shown unless terms of use were requested.
        if (isPrivacyPolicy) this.setupPrivacyPolicy();
        else this.setupTermsOfUse();

        // Hide the accept button once the documents were already accepted
        if (StorageHelper.getInstance(this).getIsGDRPAccepted()) yes.setVisibility(View.GONE);

        // Up navigation is enabled only when an action bar exists; its home item is routed to
        // onBackPressed in onOptionsItemSelected.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        this.uxBackRelativeView = findViewById(R.id.id_component_back);
        this.uxBackRelativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Each setup swaps the "no" button's listener to call the other setup, so repeated taps
     * alternate between the two documents. It relies on browser, no and no_text being assigned in
     * onCreate first.
     */
    private void setupPrivacyPolicy(){
        this.browser.loadUrl("http://www.appmaker.example/policy/privacypolicy.html");
        this.setTitle("Privacy policy");
        this.no_text.setText("View Terms of use");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupTermsOfUse();
            }
        });
    }

    /**
     * Mirror of setupPrivacyPolicy: loads the terms page, retitles the screen and points the
     * toggle back to the privacy policy.
     */
    private void setupTermsOfUse(){
        this.browser.loadUrl("http://www.appmaker.example/policy/termsofuse.html");
        this.setTitle("Terms of use");
        this.no_text.setText("View Privacy policy");

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupPrivacyPolicy();
            }
        });
    }
}
