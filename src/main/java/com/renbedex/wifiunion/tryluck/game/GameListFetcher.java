/*
 * Downloads the game list as JSON and turns it into GameModel objects. fetchGameList posts to a
 * fixed URL with 5-second connect and read timeouts and passes a 200 response body to
 * parseGameList, which reads the game_list array field by field. Each failure ends in null rather
 * than a thrown exception: a non-200 status, a network or parsing error, or a missing field in any
 * game. Callers must therefore check for null; an empty array yields an empty list.
 */
package com.renbedex.wifiunion.tryluck.game;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏数据获取与解析
 */
public final class GameListFetcher {
    private static String gameListUrl = "http://api.open.egret.com/Channel.gameList?app_id=YOUR_APP_ID";

    /**
     * Blocks the calling thread on network I/O, so it belongs on a background thread.
     */
    public static ArrayList<GameModel> fetchGameList() {
        HttpResponse response;
        ArrayList<GameModel> gameList = null;
        try {
            HttpPost httpPost = new HttpPost(gameListUrl);
            DefaultHttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            response = client.execute(httpPost);
            // Any other status code leaves gameList null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity());
                gameList = parseGameList(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameList;
    }

    private static ArrayList<GameModel> parseGameList(String result) {
        ArrayList<GameModel> newsList = null;
        try {
            JSONObject obj = new JSONObject(result);
            // getString and getJSONArray throw on a missing key, so one incomplete entry discards
            // the whole list through the catch below.
            JSONArray array = obj.getJSONArray("game_list");
            newsList = new ArrayList<GameModel>();
            for (int i = 0; i < array.length(); i++) {
                GameModel game = new GameModel();
                newsList.add(game);
                JSONObject item = array.getJSONObject(i);
                game.gameId = item.getString("gameId");
                game.name = item.getString("name");
                game.type = item.getString("type");
                game.payType = item.getString("payType");
                game.screen = item.getString("screen");
                game.played = item.getString("played");
                game.url = item.getString("url");
                game.runtimeUrl = item.getString("runtimeUrl");
                game.payCallBackUrl = item.getString("payCallBackUrl");
                game.icon = item.getString("icon");
                // Keeps all picture URLs in order; the views use only index 0.
                JSONArray picArr = item.getJSONArray("game_picture");
                for (int k = 0; k < picArr.length(); k++) {
                    game.game_picture.add(picArr.getString(k));
                }
                game.desc = item.getString("desc");
            }
            return newsList;
        } catch (JSONException e) {
            e.printStackTrace();
            newsList = null;
        }
        return newsList;
    }

}
