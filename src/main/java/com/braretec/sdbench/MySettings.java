/*
 * Runs the settings screen: it loads the preference layout, attaches click listeners to its action
 * entries, and keeps the summaries for the custom location, manufacturer and class lists in step
 * with their stored values. Edits to either custom-location key set settingsChanged on the
 * application, and the change listener is active only between onResume and onPause. Donating takes
 * two dialogs, a currency list and then an amount list for that currency. Failing to open a URL
 * records openStatsMode on the application and closes the screen.
 */
package com.braretec.sdbench;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Acts as its own change listener, so onSharedPreferenceChanged receives edits made through any
 * preference on this screen.
 */
public class MySettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	/**
	 * These listeners are built with this activity during construction, before onCreate has loaded
	 * any preferences, and are attached to their keys in onCreate.
	 */
	public OnPreferenceClickListener refreshListener = new RefreshClickListener(this);
	public OnPreferenceClickListener feedbackListener = new FeedbackClickListener(this);
	public OnPreferenceClickListener viewStatsListener = new ViewStatsClickListener(this);
	public OnPreferenceClickListener rateAppListener = new RateAppClickListener(this);
	public OnPreferenceClickListener hideAdsListener = new HideAdsClickListener(this);
    public OnPreferenceClickListener donateMoreListener = new DonateMoreClickListener(this);
    public OnPreferenceClickListener donateListener = new DonateClickListener(this);


    /**
     * Assigned in onCreate and null before it, so the update methods below depend on onCreate
     * having run first.
     */
    private CheckBoxPreference customLocationCheckBox;
    private EditTextPreference customLocationPreference;
    
    /**
     * Each summary shows the stored string for the same key, with an empty summary when the key is
     * absent.
     */
    private ListPreference manufacturerList;
    private ListPreference classList;

    /**
     * Attached only to the custom-location checkbox, in onCreate.
     */
    private OnPreferenceClickListener customLocationClickListener = new CustomLocationClickListener(this);

    /**
     * First donation step: records a screen view, then shows a two-item currency list whose choice
     * goes to DonateCurrencyListener.
     */
    final void showDonateDialog(){
        MyApplication app = (MyApplication)getApplication();
        app.trackScreen("/donate/");

        CharSequence[] currencyItems = {
                "USD",
                "EUR",
        };
        Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" ");
        builder.setIcon(R.drawable.about_a1dev);
        builder.setItems(currencyItems, new DonateCurrencyListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Currency 1 selects the EUR list, and any other value, 0 included, falls to USD, so 0 tracks
     * "/donate/usd/". Both lists have three entries in the same order, and DonateAmountListener
     * receives the currency and application to act on the pick.
     */
    void showDonateAmounts(int currency){

        MyApplication app = (MyApplication)getApplication();
        CharSequence[] items = null;
        switch (currency){
            case 1:
                app.trackScreen("/donate/eur/");
                items = new CharSequence[]{
                    "0.99 EUR",
                    "9.99 EUR",
                    "Custom amount",
                };
                break;
            default:
                app.trackScreen("/donate/usd/");
                items = new CharSequence[]{
                        "0.99 USD",
                        "9.99 USD",
                        "Custom amount",
                };
                break;
        }

        Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" ");
        builder.setIcon(R.drawable.about_a1dev);
        builder.setItems(items, new DonateAmountListener( this, currency, app));
        AlertDialog alert = builder.create();
        alert.show();

    }

    void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e){
            // Reached when the URL cannot be parsed or no activity handles it; a failure here,
            // such as a class cast, is dropped silently.
            try {
                A1DevApplication app = (A1DevApplication) getApplication();
                app.openStatsMode = 4;
                finish();
            } // end try
            catch (Exception ex2) {
            } // end catch
        } // end catch
    }

    final void updateCustomLocationEnabled(){
    	// Ties the path field's enabled state to the checkbox; onCreate calls it so the field
    	// matches the stored checkbox state.
    	customLocationPreference.setEnabled(customLocationCheckBox.isChecked());
    }

    protected void updateCustomLocationSummary(SharedPreferences sharedPrefs) {
        if (sharedPrefs.equals(null)) sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        
    	String custLocPref = sharedPrefs.getString("customLocation", "");
        // For example, "/mnt/usb\n" becomes "/mnt/usb", while a value with no breaks is left equal
        // and skips the write.
        String custLocPrefTrimmed = custLocPref.replace("\n", "").replace("\r", ""); 
        if (custLocPrefTrimmed.equals(custLocPref)==false){
        	//Remove line breaks in custom location path
        	Editor ed = sharedPrefs.edit();
        	ed.putString("customLocation", custLocPrefTrimmed);
        	// commit writes synchronously. While the listener is registered this write fires
        	// onSharedPreferenceChanged for customLocation, which calls back here, but the second
        	// pass finds no breaks and does not write again.
        	ed.commit();
        	custLocPref = custLocPrefTrimmed;
        }        
    	// An empty stored path shows a sample path as the summary, not a blank.
    	if (custLocPref.length()>0){
    		customLocationPreference.setSummary(custLocPref);
    	} else {
    		//Example location of usb drive partition
    		customLocationPreference.setSummary("Example: /mnt/external_usb/");
    	}
        
    }
    
    protected void updateManufacturerSummary(SharedPreferences sharedPrefs) {
        if (sharedPrefs.equals(null)) sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	manufacturerList.setSummary(sharedPrefs.getString("listManufacturer", ""));
    }
    protected void updateClassSummary(SharedPreferences sharedPrefs) {
        if (sharedPrefs.equals(null)) sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	classList.setSummary(sharedPrefs.getString("listClass", ""));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication)getApplication();
        app.trackScreen("/settings/");
       // Must run before any findPreference call, or those lookups return null.
       addPreferencesFromResource(R.xml.settings);
       findPreference("customRefresh").setOnPreferenceClickListener(refreshListener);
       findPreference("sendFeedback").setOnPreferenceClickListener(feedbackListener);
       findPreference("viewStats").setOnPreferenceClickListener(viewStatsListener);
       findPreference("rateThisApp").setOnPreferenceClickListener(rateAppListener);
       findPreference("doDonate").setOnPreferenceClickListener(donateListener);
       findPreference("doDonateMore").setOnPreferenceClickListener(donateMoreListener);
       findPreference("doHideAds3Hours").setOnPreferenceClickListener(hideAdsListener);
       // The casts assume these keys are declared with matching preference types in the settings
       // resource.
       customLocationCheckBox = (CheckBoxPreference)getPreferenceScreen().findPreference("checkBoxCustomLocation");
       customLocationPreference = (EditTextPreference)getPreferenceScreen().findPreference("customLocation");
       
       manufacturerList = (ListPreference)getPreferenceScreen().findPreference("listManufacturer");
       classList = (ListPreference)getPreferenceScreen().findPreference("listClass");
       
       customLocationCheckBox.setOnPreferenceClickListener(customLocationClickListener);
       // Both location fields must already be assigned, or these calls throw.
       updateCustomLocationEnabled();
       updateCustomLocationSummary(getPreferenceScreen().getSharedPreferences());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for preference changes while paused
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are refreshed before the listener is registered, so changes made while paused
        // still show. Any line-break cleanup written here fires no callback and so does not set
        // settingsChanged.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        updateCustomLocationSummary(sharedPreferences);
        updateManufacturerSummary(sharedPreferences);
        updateClassSummary(sharedPreferences);
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
            String key) {
        A1DevApplication app = (A1DevApplication)getApplication();
    	// Only the two custom-location keys set settingsChanged. Manufacturer and class changes just
    	// refresh their summaries.
    	if (key.equals("checkBoxCustomLocation")){
        	app.settingsChanged = true;
    	} else if (key.equals("customLocation")) {
            updateCustomLocationSummary(sharedPrefs);
            // A changed path also refreshes its summary, which may rewrite the value once if it
            // contained line breaks.
            app.settingsChanged = true;
        } else if (key.equals("listManufacturer")){
        	updateManufacturerSummary(sharedPrefs);
        } else if (key.equals("listClass")){
        	updateClassSummary(sharedPrefs);
        }        
    }    
    

    
}
