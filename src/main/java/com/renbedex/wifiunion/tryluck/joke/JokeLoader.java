/*
 * Fetches one random page of jokes for a category from the signed ShowAPI endpoint and turns the
 * JSON reply into JokeItem objects. fetchJokes builds a SignedApiRequest, calls execute, and
 * passes the returned string to parseJokes along with the requested type, which becomes each
 * item's type.
 */
package com.renbedex.wifiunion.tryluck.joke;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renbedex.wifiunion.tryluck.joke.request.SignedApiRequest;

public final class JokeLoader {
	public final static ArrayList<JokeItem> fetchJokes(int type){
		// The page is drawn from 1 to 10. nextInt(10) yields 0 to 9, so 0 becomes page "1" and 9
		// becomes "10".
		return parseJokes(new SignedApiRequest("http://route.showapi.com/255-1", "YOUR_SHOWAPI_APPID", "YOUR_SHOWAPI_SECRET")
			.addParam("type", ""+type).addParam("page", ""+(new Random().nextInt(10)+1)).execute(),type);
	}
	/**
	 * Returns null when the reply is not JSON or lacks showapi_res_body.pagebean.contentlist. That
	 * includes every error string SignedApiRequest.execute returns, since those have no body or an
	 * empty one.
	 */
	private static ArrayList<JokeItem> parseJokes(String json,int type) {
		try {
			JSONArray jsonArray=new JSONObject(json).getJSONObject("showapi_res_body").getJSONObject("pagebean").getJSONArray("contentlist");
			JSONObject obj=null;
			ArrayList<JokeItem> list = new ArrayList<JokeItem>();
			for(int i=0;i<jsonArray.length();i++){
				obj=jsonArray.getJSONObject(i);
				JokeItem item=new JokeItem();
				// Each missing key becomes an empty string rather than null, so fields can be
				// tested with TextUtils.isEmpty and text can be trimmed.
				item.createTime=!obj.has("create_time")?"":obj.getString("create_time");
				item.hate=!obj.has("hate")?"":obj.getString("hate");
				item.height=!obj.has("height")?"":obj.getString("height");
				item.id=!obj.has("id")?"":obj.getString("id");
				item.image0=!obj.has("image0")?"":obj.getString("image0");
				item.image1=!obj.has("image1")?"":obj.getString("image1");
				item.image2=!obj.has("image2")?"":obj.getString("image2");
				item.image3=!obj.has("image3")?"":obj.getString("image3");
				item.isGif=!obj.has("is_gif")?"":obj.getString("is_gif");
				item.love=!obj.has("love")?"":obj.getString("love");
				item.text=!obj.has("text")?"":obj.getString("text");
				// type comes from the request argument, not from the JSON.
				item.type=type;
				item.videoTime=!obj.has("videotime")?"":obj.getString("videotime");
				item.videoUri=!obj.has("video_uri")?"":obj.getString("video_uri");
				item.voiceLength=!obj.has("voicelength")?"":obj.getString("voicelength");
				item.voiceTime=!obj.has("voicetime")?"":obj.getString("voicetime");
				item.voiceUri=!obj.has("voiceuri")?"":obj.getString("voiceuri");
				item.weixinUrl=!obj.has("weixin_url")?"":obj.getString("weixin_url");
				item.width=!obj.has("width")?"":obj.getString("width");
				list.add(item);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
