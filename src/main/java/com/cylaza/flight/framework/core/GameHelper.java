/*
 * Runs the game's side of a payment. setPayIndex records which item is being bought, and the game
 * pauses while the payment starts and is checked. On success the game resumes, the item with that
 * index is unlocked, the data is saved and the result panel is refreshed. On failure the game
 * resumes and message 5 shows the tip set here.
 */
package com.cylaza.flight.framework.core;

import android.widget.Toast;

import com.cylaza.flight.GameMain;
import com.cylaza.flight.MainActivity;
import com.cylaza.flight.MainScreenManager;
import com.cylaza.flight.game.data.PlayerData;

/**
 * 游戏与平台之间的支付流程
 */
public class GameHelper {
	/**正在进行的支付的计费索引*/
	private static int payIndex = -1;

	public static void setPayIndex(int index) {
		payIndex = index;
	}

	public static void onPayStart() {
		GameMain.isPaused = true;
	}

	public static void onPayCheck() {
		GameMain.isPaused = true;
	}

	public static void onPayFailed() {
		GameMain.isPaused = false;
		MainScreenManager.tipText = "支付失败";
		MainScreenManager.tipDuration = Toast.LENGTH_SHORT;
		MainActivity.postMessage(5);
	}

	public static void onPaySuccess() {
		GameMain.isPaused = false;
		// If setPayIndex was never called, this unlocks id -1.
		grantReward(payIndex);
		PlayerData.save();
		ResultPanel.update(0, null);
	}

	/**
	 * 发送框确定后发起支付
	 */
	public static void onSendConfirmed() {
		// The same index is passed as both arguments.
		MainActivity.startPay(payIndex, payIndex);
	}

	/**
	 * 发放奖励
	 */
	public static void grantReward(int id) {
		PlayerData.unlock(id);
	}

	/**
	 * 回到游戏时检查未完成的支付
	 */
	public static void onResume() {
		MainActivity.checkPendingPay();
	}
}
