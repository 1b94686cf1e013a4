/*
 * Shows a plain text view as the screen, lays a HotspotView over it, and starts the user center
 * login. Whatever code and JSON the login reports back are written into the text view.
 */
package com.belsanex.ganga.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsanex.ganga.ui.usercenter.HotspotView;
import com.belsanex.ganga.usercenter.SFUserCenter;

/** The example host: a game screen that starts the user center and shows what it reports. */
public class ExampleHostActivity extends Activity
{
  TextView report;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    report = new TextView(this);
    setContentView(report);
    // addContentView lays the hotspot over the report view instead of replacing it, sized to its
    // own content.
    addContentView(new HotspotView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    SFUserCenter.instance().login(this, (code, json) -> report.setText(code + " " + json));
  }
}
