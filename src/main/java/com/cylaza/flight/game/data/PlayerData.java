/*
 * Keeps the player's totals, unlocked item ids and upgrade levels in static fields, read from and
 * written to the preferences file player_data. load must run before save, because only load sets
 * prefs. The setters and unlock change memory only, so a change lasts only if save is called
 * afterwards. Unlocked ids are stored as one comma-joined string, and each upgrade level is stored
 * under upgrade followed by its index, from upgrade0 to upgrade5.
 */
package com.cylaza.flight.game.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

/**
 * 玩家数据: totals, unlocked items and upgrade levels, kept in the app's preferences.
 */
public class PlayerData {
	private static SharedPreferences prefs;
	private static int coins;
	private static int bombs;
	private static int shields;
	private static int diamonds;
	private static int lives;
	private static final Set<Integer> unlocked = new TreeSet<Integer>();

	/**
	 * 读取存档
	 */
	public static void load(Context context) {
		prefs = context.getSharedPreferences("player_data", Context.MODE_PRIVATE);
		coins = prefs.getInt("coins", 0);
		bombs = prefs.getInt("bombs", 0);
		shields = prefs.getInt("shields", 0);
		diamonds = prefs.getInt("diamonds", 0);
		lives = prefs.getInt("lives", 0);
		// Cleared first, so a second load replaces the ids from an earlier load instead of adding
		// to them.
		unlocked.clear();
		// An empty stored string splits into no ids; "0,19,21" gives 0, 19 and 21.
		for (String id : TextUtils.split(prefs.getString("unlocked", ""), ",")) {
			unlocked.add(Integer.valueOf(id));
		}
		for (int i = 0; i < UpgradeManager.COUNT; i++) {
			UpgradeManager.get(i).level = prefs.getInt("upgrade" + i, 0);
		}
	}

	/**
	 * 保存存档
	 */
	public static void save() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("coins", coins);
		editor.putInt("bombs", bombs);
		editor.putInt("shields", shields);
		editor.putInt("diamonds", diamonds);
		editor.putInt("lives", lives);
		// A TreeSet keeps the ids in ascending order, so {21, 0, 19} is written as "0,19,21".
		editor.putString("unlocked", TextUtils.join(",", unlocked));
		for (int i = 0; i < UpgradeManager.COUNT; i++) {
			editor.putInt("upgrade" + i, UpgradeManager.get(i).level);
		}
		// commit writes to storage before it returns.
		editor.commit();
	}

	public static boolean isUnlocked(int id) {
		return unlocked.contains(id);
	}

	public static void unlock(int id) {
		unlocked.add(id);
	}

	public static void addCoins(int amount) {
		coins += amount;
	}

	public static int getCoins() {
		return coins;
	}

	public static int getBombs() {
		return bombs;
	}

	public static void setBombs(int bombs) {
		PlayerData.bombs = bombs;
	}

	public static int getShields() {
		return shields;
	}

	public static void setShields(int shields) {
		PlayerData.shields = shields;
	}

	public static int getDiamonds() {
		return diamonds;
	}

	public static void setDiamonds(int diamonds) {
		PlayerData.diamonds = diamonds;
	}

	public static int getLives() {
		return lives;
	}

	public static void setLives(int lives) {
		PlayerData.lives = lives;
	}
}
