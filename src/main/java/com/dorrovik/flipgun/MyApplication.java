/*
 * Initializes the TalkingData game analytics SDK when the application starts, reading its ID and
 * channel from the TD_ID and TD_Channel meta-data entries.
 */
package com.dorrovik.flipgun;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		initTD();
		
	}

	private void initTD() {
		ApplicationInfo _appInfo = null;
		try {
			// GET_META_DATA is required for metaData to be filled in.
			_appInfo = this.getPackageManager()
                           .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
	    }
		String _tdId = _appInfo.metaData.getString("TD_ID");
		String _tdChannelId = _appInfo.metaData.getString("TD_Channel");
		TalkingDataGA.init(this,_tdId,_tdChannelId);
	}
}
