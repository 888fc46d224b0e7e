/*
 * Serializable record of one game as parsed from the game list. Each field is a JSON string except
 * game_picture, which starts empty so the parser can append to it.
 */
package com.renbedex.wifiunion.tryluck.game;

import java.io.Serializable;
import java.util.ArrayList;

public final class GameModel implements Serializable {

    public String gameId;
    public String name;
    public String type;
    public String payType;
    public String screen;
    public String played;
    public String url;
    public String runtimeUrl;
    public String payCallBackUrl;
    public String icon;
    public ArrayList<String> game_picture = new ArrayList<String>();
    public String desc;

}
