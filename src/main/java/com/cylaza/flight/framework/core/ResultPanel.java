/*
 * Holds the totals a result panel shows. update stores the score and title and copies each current
 * total from PlayerData, so it must run after those totals change; onPaySuccess calls it after
 * granting a reward.
 */
package com.cylaza.flight.framework.core;

import com.cylaza.flight.game.data.PlayerData;

/**
 * 结算面板: the totals it shows.
 */
public class ResultPanel {
	public static int coins, bombs, shields, diamonds, lives;
	/**分数与标题*/
	public static int score;
	public static String title;

	/**
	 * 刷新显示
	 */
	public static void update(int score, String title) {
		ResultPanel.score = score;
		ResultPanel.title = title;
		coins = PlayerData.getCoins();
		bombs = PlayerData.getBombs();
		shields = PlayerData.getShields();
		diamonds = PlayerData.getDiamonds();
		lives = PlayerData.getLives();
	}
}
