/*
 * Returns the tapped entry of the activity's timeZoneList as a Serializable EXTRA_TIME_ZONE extra
 * with result code 0, then closes the activity.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

  class TimeZoneItemClickListener implements AdapterView.OnItemClickListener {
      final ChooseTimeZoneActivity activity;

      TimeZoneItemClickListener(ChooseTimeZoneActivity activity) {
          this.activity = activity;
      }

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent();
          // Position indexes timeZoneList directly, so the adapter must show that list in the same
          // order; the cast fails unless the entry is Serializable.
          intent.putExtra("com.mculaviewone.EXTRA_TIME_ZONE", (Serializable) this.activity.timeZoneList.get(position));
          this.activity.setResult(0, intent);
          this.activity.finish();
      }
  }
