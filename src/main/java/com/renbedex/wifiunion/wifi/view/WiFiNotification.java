/*
 * A single persistent status-bar notification, built from RemoteViews and shared through
 * getInstance. The constructor marks it ongoing and not clearable. Callers must supply a context
 * with setContext and a layout with setRemoteViews before setText. setText then fills the layout,
 * points the tap intent at MainActivity and posts under a fixed id, so each post replaces the same
 * notification.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.RemoteViews;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;

public class WiFiNotification extends Notification {
    private String firstStr = "";
    private String secondStr = "";
    /**
     * 按钮的可见性
     */
    private int btnVisiable;
    private String btnText = "";
    /**
     * A fixed id, so every notify call updates one notification instead of adding new ones.
     */
    public static final int notificationId = 1312;

    public NotificationManager nm;
    private Context context;
    private Intent it;
    private PendingIntent pi;

    public WiFiNotification() {
        when = 0;
        icon = R.drawable.wifi_notification_icon;
        tickerText = "";

        this.flags |= Notification.FLAG_ONGOING_EVENT;
        this.flags|=Notification.FLAG_NO_CLEAR;
    }
    private static WiFiNotification instance;

    /**
     * Lazily creates one shared instance; no synchronization is used.
     */
    public static WiFiNotification getInstance(){
    	if(instance == null){
    		instance = new WiFiNotification();
    	}
    	return instance;
    }

    public WiFiNotification(Parcel parcel) {
        super(parcel);
    }

    public void setContext(Context context){
        // A null context is ignored, which keeps any context that was set earlier.
        if(context == null || this.context == context){
            return;
        }
        this.context = context;
    }

    /**
     * rid sets the image inside the custom layout, if one is set. ricon is the status-bar icon,
     * which takes effect on the next notify.
     */
    public void setNotificationIcon(int rid,int ricon){
        if(contentView != null){
            contentView.setImageViewResource(R.id.notificationIcon, rid);
        }
        icon = ricon;
    }
    public void setRemoteViews(RemoteViews views){
        contentView = views;
    }

    public void setText(String first, String second,int btnV, String btnT){
        // Skips the post when no context is set, or when the text, button visibility and button
        // label all match the last post. The first, second and btnT arguments must not be null.
        if(context == null || (first.equals(firstStr) && second.equals(secondStr) && (btnV == btnVisiable && btnT.equals(btnText)))){
            return;
        }
        firstStr = first;
        secondStr = second;
        btnVisiable = btnV;
        btnText = btnT;

        if(context !=null){
            Intent intent = new Intent(context,MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras on each call.
            pi= PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        tickerText = firstStr + secondStr;

        contentView.setTextViewText(R.id.notification_title, context.getResources().getString(R.string.app_name));
        contentView.setTextViewText(R.id.notification_text, firstStr + secondStr);
        contentView.setViewVisibility(R.id.notification_button, btnV);
        contentView.setTextViewText(R.id.notification_button, btnT);
        contentIntent = pi;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId,this);
    }

}
