/*
 * Shows one offered app from the values passed in the intent: icon, name, version and size, a
 * tasks tab, a description tab with up to two images, and a download button. The icon is read from
 * a cache file named by the icon URL's hash code; when that file is absent a placeholder is shown
 * and AsyncImageLoader fetches the image, with ImageLoadCallback given the cache path. The tab
 * listeners switch panes through showTasksView and showDiscribtionView, each of which sets a
 * pane's visibility and restyles its button to match. The thumbnail extra is parsed into two image
 * URLs before the description pane is filled.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.util.AsyncImageLoader;
import com.renbedex.wifiunion.view.DianLeAppDetailLeftView;
import com.renbedex.wifiunion.view.DianLeAppDetailRightView;
import com.renbedex.wifiunion.view.TopBar;

import java.io.File;
import java.net.URLEncoder;

public class DianLeAppDetailActivity extends Activity{

    private TopBar topBar;
    private ImageView titleImageView;
    private TextView titleAppName, titleNumber;
    
    private Button tasksButton, descriptionButton, downButton;
    private DianLeAppDetailLeftView tasksView;
    private DianLeAppDetailRightView descriptionView;
    
    /**
     * Finds the activity from the view's context and hands the swap to DetailImageUpdateTask on
     * the UI thread; a context that is not an Activity makes the cast throw.
     */
    private void changeImage(ImageView imageView, Drawable drawable) {
		Activity activity = (Activity) imageView.getContext();
		activity.runOnUiThread(new DetailImageUpdateTask(this, imageView, drawable));
	}
	
    /**
     * Shown means white text on the selected background; hidden means gray 0xff848484 text on the
     * other background.
     */
    final void showDiscribtionView(boolean show){
    	if(show){
    		descriptionView.setVisibility(View.VISIBLE);
    		descriptionButton.setBackgroundResource(2130837881);
    		descriptionButton.setTextColor(Color.WHITE);
    	}else{
    		descriptionView.setVisibility(View.GONE);
    		descriptionButton.setBackgroundResource(2130837882);
    		descriptionButton.setTextColor(0xff848484);
    	}
    }
    
    final void showTasksView(boolean show){
    	if(show){
    		tasksView.setVisibility(View.VISIBLE);
    		tasksButton.setBackgroundResource(2130837730);
    		tasksButton.setTextColor(Color.WHITE);
    	}else{
    		tasksView.setVisibility(View.GONE);
    		tasksButton.setBackgroundResource(2130837731);
    		tasksButton.setTextColor(0xff848484);
    	}
    }
    
    public void finish()
	{
		super.finish();
		overridePendingTransition(2130968576, 2130968577);		
	}
    
	@Override
    public void onCreate(Bundle savedInstanceState) {	
    	
    	super.onCreate(savedInstanceState);
    	setContentView(2130903045);
    	
    	Intent intent = getIntent();
    	final String name = intent.getStringExtra("name");
    	intent.getStringExtra("title");
    	final String des = intent.getStringExtra("description");
    	intent.getStringExtra("cate");
    	final String num = intent.getStringExtra("number");
    	intent.getStringExtra("share_number");
    	intent.getStringExtra("money");
    	final String icon = intent.getStringExtra("icon");
    	intent.getStringExtra("pack_name");
    	final String app_size = intent.getStringExtra("size");
    	final String tasks = intent.getStringExtra("tasks");
    	final String thumnail = intent.getStringExtra("thumbnail");
    	final String app_ver = intent.getStringExtra("ver");
    	
    	topBar = (TopBar) findViewById(R.id.detail_top_bar);
		topBar.titleText.setText("应用详情");
		topBar.leftButton.setImageResource(2130837528);
		topBar.leftButton.setOnClickListener(new DetailLeftButtonListener(this));
		
		titleImageView = (ImageView) findViewById(R.id.iamge_image);
		// The icon extra must be present, since a null icon throws here. The file name is the
		// decimal hash code, e.g. an icon value of "a" has hash 97 and maps to CACHE_PATH + "97";
		// negative hashes keep their minus sign.
		String path = AsyncImageLoader.CACHE_PATH+String.valueOf(icon.hashCode());//图片的缓存路径
		
		File filePath = new File(path);
		if(filePath.exists()){
			// createFromPath returns null when the file can't be decoded, which leaves the image
			// view empty.
			Drawable drawable = Drawable.createFromPath(path);
			titleImageView.setImageDrawable(drawable);
		}else{
			// The placeholder stays until the loader delivers the downloaded image.
			Bitmap bitmap = BitmapFactory.decodeResource(DianLeAppDetailActivity.this.getResources(),2130837726);
			titleImageView.setImageBitmap(bitmap);
			AsyncImageLoader imageLoader = new AsyncImageLoader(titleImageView, new ImageLoadCallback(DianLeAppDetailActivity.this, path));
			imageLoader.load(icon);//加载图片
		}
		titleAppName = (TextView) findViewById(R.id.name_appname);
		titleAppName.setText(name);
		titleNumber = (TextView) findViewById(R.id.name_description);
		// A missing extra prints as "null"; with ver 1.2 and size 3M the line reads 版本:1.2 |
		// 大小:3M.
		titleNumber.setText("版本:"+app_ver+" | "+"大小:"+app_size);
		
		tasksButton = (Button) findViewById(R.id.tasks_button);
		tasksButton.setOnClickListener(new DetailTasksButtonListener(this));
		tasksView = (DianLeAppDetailLeftView) findViewById(R.id.leftview);
		tasksView.setTaskList(num, tasks);
		
		descriptionButton = (Button) findViewById(R.id.description_button);
		descriptionButton.setOnClickListener(new DetailDescriptionButtonListener(this));
		descriptionView = (DianLeAppDetailRightView) findViewById(R.id.rightview);
		// A null or empty thumbnail value fills the description with no images.
		if(thumnail!=null&&!thumnail.equals("")){
			// Strips brackets and quotes, e.g. ["http:\/\/x.cn\/1.png","http:\/\/x.cn\/2.png"]
			// becomes two comma-separated items that the split below separates.
			String temp = thumnail.replace("[", "").replace("]", "").replaceAll("\"", "");
			String[] strings = temp.split(",");
			try {
				String url1 = strings[0].replaceAll("\\/", "/");
				String image_url1 = URLEncoder.encode(url1, "UTF-8").replaceAll("%5C", "");
				String url2 = strings[1].replaceAll("\\/", "/");
				String image_url2 = URLEncoder.encode(url2, "UTF-8").replaceAll("%5C", "");
				String img_path1 = image_url1.replace("%3A", ":").replaceAll("%2F", "/");
				String img_path2 = image_url2.replace("%3A", ":").replaceAll("%2F", "/");
				descriptionView.setDescription(des, img_path1, img_path2);
			} catch (Exception e) {
				descriptionView.setDescription(des, null, null);
			}
			} else {
			descriptionView.setDescription(des, null, null);
		}
		
		downButton = (Button) findViewById(R.id.down_button);
		// The download listener receives the app name read from the intent.
		downButton.setOnClickListener(new DetailDownButtonListener(this, name));
    }
}
