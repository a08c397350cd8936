/*
 * Holds a single public list of ThemeApp objects in NewGames.
 */
package com.oppo.findx.theme.h;

import java.util.ArrayList;

public class NewGamesHolder {
    public ArrayList<ThemeApp> NewGames;
}
