/*
 * Runs the launch screen: it fades in a logo, asks for runtime permissions one at a time, shows
 * the terms of use and privacy policy until the user accepts, and then loads content through
 * Sena50xUtilData and opens MainActivity. onResume starts the permission chain. Each permission
 * reply (onRequestPermissionsResult code 1004) or settings result requests the next queued entry
 * from missingPermissions. When the queue is empty, prepareToStartMainActivity runs. The static
 * flags checkPermissionCalled and checkPermissionFinished, together with prepareStarted, keep that
 * step from running twice across resumes. Status messages posted through triggerHandler reach the
 * inner Handler, which decides the Bluetooth follow-up and launches MainActivity.
 */
package sena.foi5.enterprise.com.sena;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;

/**
 * Implements InterfaceForActivity so the shared data object can post status messages back through
 * triggerHandler, while the progress-bar and dialog callbacks do nothing on this screen.
 */
public class Sena50xUtilActivity extends Activity
implements InterfaceForActivity {
  /**
   * Logo image, faded in from transparent over introTimeLimit in onCreate.
   */
  ImageView intro;
  // true : a flag for agreeing, or for having agreed
  // false : a flag for disagreeing, or for having disagreed
  boolean agreed;
  // true : show terms of use
  // false : show privacy policy
  boolean isTU;
  WebView webView;
  Button btTU;
  Button btPP;
  Button btAccept;
  Button btDecline;
  /**
   * Container for the terms/policy page and its buttons; shown only while the user has not yet
   * agreed, hidden again on accept.
   */
  LinearLayout llIntro;
  /**
   * Made visible by connectSPP while content is read.
   */
  LinearLayout llIntroProgressBar;

  // key for the flag for having agreed in the shared preferences
  static final String KEY_AGREED = "KeyAgreed";

  /**
   * Queue of permissions not yet granted, filled in check order by checkPermission and consumed
   * from the head by getPermission.
   */
  private List<String> missingPermissions = new ArrayList<>();
  /**
   * Request code that onActivityResult treats like a permission reply: it asks for the next queued
   * permission or moves on.
   */
  private final static int SUBACTIVITY_WRITE_SETTINGS = 2;
  /**
   * Static so the values outlive a recreated activity in the same process, so a new instance does
   * not re-run the first-time permission check.
   */
  private static boolean checkPermissionCalled = false;
  private static boolean checkPermissionFinished = true;
  /**
   * Set by prepareToStartMainActivity so a later onResume does not start the hand-off a second
   * time.
   */
  private boolean prepareStarted = false;

  /**
   * Milliseconds used both as the logo fade duration and as the delay before continuing once all
   * permissions are held.
   */
  private static final long introTimeLimit = 2500;

  /**
   * Marks the check as called and unfinished before checking anything, so later resumes wait
   * instead of re-checking. On API 23 and above it checks twelve permissions and appends each
   * denied one to missingPermissions. For example, if only READ_CONTACTS and CAMERA are denied,
   * the list becomes [READ_CONTACTS, CAMERA] and the method returns false. Below API 23 it returns
   * true and the list stays empty.
   */
  protected boolean checkPermission() {
    boolean bRet = true;

    checkPermissionCalled = true;
    checkPermissionFinished = false;

    if (Build.VERSION.SDK_INT >= 23) {
      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.INTERNET)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.INTERNET);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.ACCESS_WIFI_STATE)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.CHANGE_WIFI_MULTICAST_STATE)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.ACCESS_NETWORK_STATE)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.ACCESS_FINE_LOCATION)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.ACCESS_COARSE_LOCATION)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.BLUETOOTH)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.BLUETOOTH);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.BLUETOOTH_ADMIN)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.READ_CONTACTS)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.READ_CONTACTS);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.WRITE_CONTACTS)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.WRITE_CONTACTS);
        bRet = false;
      }

      if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.CAMERA)
      != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(Manifest.permission.CAMERA);
        bRet = false;
      }
    }

    return bRet;
  }

  /**
   * Tests whether a file exists under assets by trying to open it; the stream is closed in
   * finally.
   */
  public boolean existInAssetsWith(String filename) {
    AssetManager assetManager = getResources().getAssets();
    InputStream inputStream = null;
    boolean bFound = false;

    try {
      inputStream = assetManager.open(filename);
      bFound = true;
    }
    catch(Exception e) {
      // Any failure to open, such as a missing file, counts as not found.
      bFound = false;
    }
    finally {
      try {
        if(inputStream != null) {
          inputStream.close();
        }
      }
      catch(Exception e) {
        bFound = true;
      }
    }

    return bFound;
  }

  /**
   * Requires a non-empty missingPermissions, because get(0) throws on an empty list; every caller
   * checks size first. It requests a single permission under code 1004, and the reply in
   * onRequestPermissionsResult pulls the next one.
   */
  public void getPermission() {
    String[] permissions = new String[1];

    permissions[0] = missingPermissions.get(0);
    missingPermissions.remove(0);
    ActivityCompat.requestPermissions(this, permissions, 1004);
  }

  /**
   * Shows the progress bar and reads stored preferences and SPM records. It then reads the local
   * XML for the device language, falling back to the default English file when the localized one
   * is absent. Unless a read threw, it starts the web read.
   */
  public void connectSPP() {
    llIntroProgressBar.setVisibility(View.VISIBLE);
    Sena50xUtilData data = new Sena50xUtilData(this);

    data.readPreferences();
    data.readSPMRecords();
    data.setFromIntro(true);

    // Contents for a specified language are read first.
    String languageStr = Sena50xUtilData.getLanguageString(this);
    String defaultXMLFileName = getResources().getString(R.string.xml_file_name);
    String targetXMLFileName = defaultXMLFileName;

    // A non-English code is inserted into the language file-name pattern, so for example "de"
    // gives the pattern formatted with "de".
    if(!"en".equals(languageStr)) { // other than in English
      targetXMLFileName = String.format(getResources().getString(R.string.xml_file_name_language), languageStr);
    }

    // Trace: with "de", a missing localized file (0) leads to the English file being read. If that
    // read returns 1, preferences are saved and the web read starts. With "en", a 0 breaks at once
    // and the web read still starts; only -2 skips it.
    int iRet = 0;

    // readXML results: 1 = read successfully, 0 = no xml found, -2 = exception while reading
    LOOP1: while(true) {
      // Read the target (including default) local xml.
      iRet = data.readXML(1, targetXMLFileName, languageStr);

      if(iRet == 1) {
        data.savePreferences();
      }

      if(iRet == -2) {
        break LOOP1;
      }

      // If the target xml was not found,
      // we try to read the default xml. (in English)

      if("en".equals(languageStr) || (iRet != 0)) {
        break LOOP1;
      }

      targetXMLFileName = defaultXMLFileName;

      // Read the default (English) local xml.
      iRet = data.readXML(1, targetXMLFileName, "en");

      if(iRet == 1) {
        data.savePreferences();
      }

      if(iRet == -2) {
        break LOOP1;
      }

      break LOOP1;
    }

    if(iRet == -2) {
      return;
    }

    data.startThreadReadXMLWeb();
  }

  /**
   * Passes a null context to the shared data and opens MainActivity. Calling finish() removes this
   * screen from the back stack, so Back from MainActivity does not return here.
   */
  public void startMainActivity() {
    Sena50xUtilData data = Sena50xUtilData.getData();
    data.setContext(null);

    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * A stored agreement skips the terms page and goes straight to connectSPP. Otherwise it opens
   * the terms-of-use tab and reveals llIntro, leaving the next step to the Accept button.
   */
  public void endPrepareToStartMainActivity() {
    SharedPreferences sharedPreferences = getSharedPreferences(
        getResources().getString(R.string.app_name_intro),
        Sena50xUtilActivity.MODE_PRIVATE);
    agreed = sharedPreferences.getBoolean(KEY_AGREED, false);

    if(agreed) {
      connectSPP();
    } else { // !agreed
      isTU = true;
      updateActivity();
      llIntro.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Asks for WRITE_CONTACTS again under code 1005 if it is still missing. That reply continues
   * after a delay whatever the user chose, so both branches reach endPrepareToStartMainActivity.
   */
  public void prepareToStartMainActivity() {
    prepareStarted = true;
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_CONTACTS)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.WRITE_CONTACTS},
          1005);
    }
    else {
      endPrepareToStartMainActivity();
    }
  }

  /**
   * Disables the button for the page being shown and enables the other. It loads the
   * language-specific asset when it exists and the default file otherwise.
   */
  public void updateActivity() {
    if(isTU) {
      btTU.setEnabled(false);
      btPP.setEnabled(true);
      String languageStr = Sena50xUtilData.getLanguageString(this);
      String targetFileName = String.format(getResources().getString(R.string.terms_of_use_file_name_language), languageStr);

      if(!existInAssetsWith(targetFileName)) {
        targetFileName = getResources().getString(R.string.terms_of_use_file_name);
      }
      webView.loadUrl("file:///android_asset/" + targetFileName);
    } else { // !isTU
      btTU.setEnabled(true);
      btPP.setEnabled(false);
      String languageStr = Sena50xUtilData.getLanguageString(this);
      String targetFileName = String.format(getResources().getString(R.string.privacy_policy_file_name_language), languageStr);

      if(!existInAssetsWith(targetFileName)) {
        targetFileName = getResources().getString(R.string.privacy_policy_file_name);
      }
      webView.loadUrl("file:///android_asset/" + targetFileName);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // permitAll switches off thread-policy checks, so disk or network work on the main thread is
    // not flagged. The empty VM policy builder enables no VM checks.
    StrictMode.ThreadPolicy threadPolicy
      = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(threadPolicy);
    StrictMode.VmPolicy vmPolicy =
      new StrictMode.VmPolicy.Builder().build();
    StrictMode.setVmPolicy(vmPolicy);

    setContentView(R.layout.activity_sena_50x_util);

    intro = (ImageView)findViewById(R.id.intro);
    intro.setAlpha(0f);
    intro.animate().alpha(1f).setDuration(introTimeLimit).setListener(null);
    llIntro = (LinearLayout)findViewById(R.id.ll_intro);
    llIntroProgressBar = (LinearLayout)findViewById(R.id.ll_intro_progress_bar);
    btTU = (Button)findViewById(R.id.bt_tupp_terms_of_use);
    btTU.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isTU = true;
        updateActivity();
      }
    });
    btPP = (Button)findViewById(R.id.bt_tupp_privacy_policy);
    btPP.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isTU = false;
        updateActivity();
      }
    });
    btAccept = (Button)findViewById(R.id.bt_tupp_accept);
    btAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The preferences are cleared before the flag is written, so KEY_AGREED is the only entry
        // left in this file. commit writes synchronously before the content read starts.
        agreed = true;
        SharedPreferences sharedPreferences = getSharedPreferences(
            getResources().getString(R.string.app_name_intro),
            Sena50xUtilActivity.MODE_PRIVATE
        );
        SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
        preferenceEditor.clear();
        preferenceEditor.putBoolean(KEY_AGREED, agreed);
        preferenceEditor.commit();
        llIntro.setVisibility(View.GONE);
        connectSPP();
      }
    });
    btDecline = (Button)findViewById(R.id.bt_tupp_decline);
    btDecline.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    webView = (WebView)findViewById(R.id.wv_tupp);

    // Starting state: not agreed, terms of use selected.
    agreed = false;
    isTU = true;
  }

  /**
   * First resume: with every permission held, it waits introTimeLimit and then starts the
   * hand-off; otherwise it requests the first missing permission. A permission dialog pauses the
   * activity, so later resumes return while requests are pending. Once the chain has finished and
   * nothing has started yet, they begin the hand-off.
   */
  @Override
  protected void onResume() {
    super.onResume();

    if(!checkPermissionCalled) {
      // the part processed only at the first time
      if (checkPermission()) {
        // the image (of an app. logo) is shown for 2.5s only at the first time
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
          public void run() {
            checkPermissionFinished = true;
            prepareToStartMainActivity();
          }
        }, introTimeLimit);
      }
      else {
        if (missingPermissions.size() > 0) {
          getPermission();
        }
      }
    }
    else if((missingPermissions.size() > 0) || !checkPermissionFinished) {
      // If this app have already been executed, and there is still something to check.
      return;
    }
    else if(!prepareStarted) {
      // If this app have already been executed, and the execution for the first time ended
      prepareToStartMainActivity();
    }
  }

  /**
   * For code 1004, grantResults is not read, so a denial still advances the chain. The body runs
   * once per returned entry. For code 1005, it waits 1000 ms and then continues to the agreement
   * check.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String permissions[],
      int[] grantResults) {
    switch(requestCode) {
      case 1004:
        for (int i = permissions.length - 1; i >= 0; i--) {
          if(missingPermissions.size() > 0) {
            getPermission();
          }
          else {
            checkPermissionFinished = true;
            prepareToStartMainActivity();
          }
        }
        break;
      case 1005:
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
          public void run() {
            endPrepareToStartMainActivity();
          }
        }, 1000);
        break;
      default:
        break;
    }
  }

  /**
   * Continues the permission chain the same way as a 1004 reply.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case SUBACTIVITY_WRITE_SETTINGS:
        if(missingPermissions.size() > 0) {
          getPermission();
        }
        else {
          checkPermissionFinished = true;
          prepareToStartMainActivity();
        }
        break;
    }
  }

  /**
   * Removes any queued message with the same what before sending, so only the latest one of each
   * kind is pending. The optional line travels in obj.
   */
  @Override
  public void triggerHandler(int what, String line) {
    if(handler.hasMessages(what)) {
      handler.removeMessages(what);
    }

    Message message = handler.obtainMessage();

    message.what = what;

    if(line != null) {
      message.obj = (String)line;
    }

    handler.sendMessage(message);
  }

  /**
   * A positive delay posts a runnable to the same handler, and the removal of earlier messages
   * happens only when that runnable runs. A delay of zero or less sends at once.
   */
  @Override
  public void triggerHandler(final int what, final String line, int delayMillis) {
    if(delayMillis > 0) {
      handler.postDelayed(new Runnable() {
        public void run() {
          triggerHandler(what, line);
        }
      }, delayMillis);
    }
    else {
      triggerHandler(what, line);
    }
  }

  /**
   * For what 3 or 7, it reads the Bluetooth auto-connect status and either loads more
   * configuration (4, 16) or resets to no selected device (8, 0); in every case it then opens
   * MainActivity. For what 8, it starts a connection attempt. An exception from the data calls
   * ends handling of that message, leaving this screen open.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      try {
        Sena50xUtilData data = Sena50xUtilData.getData();

        switch(msg.what) {
          case 3:
          case 7:
            // Bluetooth auto-connect status
            switch(data.getBluetoothAutoConnectStatus()) {
              case 4:
              case 16:
                data.readConfigurationMore();
                data.syncSPMRecordsAndPairingList();
                break;
              case 8:
                data.initializeAsDeviceNotSelected();
                break;
              case 0:
                data.initializeAsDeviceNotSelected();
                break;
              default:
                break;
            }
            startMainActivity();
            break;
          case 8:
            data.tryToConnectToBluetoothDevice(false);
            break;
          default:
            break;
        }
      }
      catch (Exception e) {
        return;
      }
    }
  };

  /**
   * This screen shows no fragments, progress dialogs or modes, so these interface callbacks are
   * empty.
   */
  @Override
  public void updateFragment() {
  }

  @Override
  // -1 : never displayed
  //  0 : already hidden
  //  1 : already displayed
  public int showProgressBar(int optCtrl, String msg) {
    return -1;
  }

  /**
   * Every showProgressBar overload and hideProgressBar report -1 (never displayed), as nothing is
   * shown here.
   */
  @Override
  public int showProgressBar(int optCtrl, String msg, int max) {
    return -1;
  }

  @Override
  public int showProgressBar(int optCtrl, int max, int position) {
    return -1;
  }

  @Override
  public int showProgressBar(int optCtrl, int max) {
    return -1;
  }

  @Override
  public int hideProgressBar() {
    return -1;
  }

  /**
   * Dialog requests from the shared data are ignored while this screen is in front.
   */
  @Override
  public void openDialog(String message) {
  }

  @Override
  public void openYesNoDialog(String message, final int fromListenerCode) {
  }

  @Override
  public void openDialog(String title, String message, String tag) {
  }

  @Override
  public void switchMode(int mode) {
  }
}
