/*
 * Applies one Baidu location fix on the main thread, where the application's LocationListener
 * posts it. A fix with a success code is stored in AppConfig.location, the registered
 * BaiduLocationCallback is told, and the address and coordinates are saved to preferences. Any
 * other code shows an error dialog, clears the shared location and reports failure to the same
 * callback.
 */
package com.renbedex;

import com.baidu.location.BDLocation;
import com.renbedex.base.util.DialogUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;

final class LocationResultTask implements Runnable
{
	LocationResultTask(final RenbedexApplication.LocationListener arg0, final BDLocation arg1)
	{
		listener = arg0;
		location = arg1;
	}

	final BDLocation location;

	final RenbedexApplication.LocationListener listener;

	@Override
	public final void run()
	{
		switch(location.getLocType())
		{
		    // 定位成功的结果码
		    case 61:
		    case 65:
		    case 66:
		    case 68:
		    case 161:
				// The shared location is replaced before the callback runs, so onLocated sees the
				// new fix.
				AppConfig.location = location;
				
				// baiduListener stays null until setBaiduLocationListener is called; until then no
				// callback is made.
				if(listener.application.baiduListener != null){
		        	listener.application.baiduListener.onLocated();
		        }
				
		        // Preferences are written only when a non-empty province is present, so a fix
		        // without an address keeps the last saved address.
		        if (AppConfig.location != null && AppConfig.location.getProvince() != null
		                && !AppConfig.location.getProvince().equals("")) {
				PreferenceUtil.putPreference("app_province", AppConfig.location.getProvince());
				PreferenceUtil.putPreference("app_district", AppConfig.location.getDistrict());
				PreferenceUtil.putPreference("app_city", AppConfig.location.getCity());
				PreferenceUtil.putPreference("app_street", AppConfig.location.getStreet());
				PreferenceUtil.putPreference("app_streetNumber", AppConfig.location.getStreetNumber());
				// Coordinates are stored as text, built by string concatenation of the doubles.
				PreferenceUtil.putPreference("app_latitude", AppConfig.location.getLatitude() + "");
				PreferenceUtil.putPreference("app_longitude", AppConfig.location.getLongitude() + "");
		        }
		        break;
        default:
            // The dialog shows the raw location type code so a failure can be told apart from
            // others.
            DialogUtil.showDialog("启动定位", "定位失败", "错误码:" + location.getLocType(), null, 0, "");
            AppConfig.location = null;
            
            if(listener.application.baiduListener != null){
            	listener.application.baiduListener.onLocateFailed();
            }
            break;
		}
	}
}
