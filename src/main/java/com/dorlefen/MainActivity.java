package com.dorlefen;

import android.content.Intent;
import android.os.Bundle;
import com.facebook.react.ReactActivity;
import com.valdaria.hybrid.push.JPushHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "DorleFen";
  }

  /** Opened by tapping an offline push: JPush's notification JSON is the intent's data, or its extra JMessageExtra. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    // The data URI wins over the JMessageExtra extra; if the URI isn't JSON, the extra is never
    // tried.
    String notification = intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("JMessageExtra");
    if (notification != null) {
      try {
        JPushHelper.INSTANCE.setOfflineNotification(new JSONObject(notification));
      } catch (JSONException ignored) {
        // not a notification
      }
    }
    // Runs after the notification is stored, so it is already set when React starts loading.
    super.onCreate(savedInstanceState);
  }
}
