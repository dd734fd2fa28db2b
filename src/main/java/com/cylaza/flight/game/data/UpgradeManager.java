package com.cylaza.flight.game.data;

/**
 * 升级管理: the six upgrades and their levels.
 */
public class UpgradeManager {
	public static final int COUNT = 6;
	private static final Upgrade[] upgrades = new Upgrade[COUNT];

	static {
		for (int i = 0; i < COUNT; i++) {
			upgrades[i] = new Upgrade();
		}
	}

	public static Upgrade get(int index) {
		return upgrades[index];
	}

	/**
	 * 升级项
	 */
	public static class Upgrade {
		/**等级*/
		public int level;

		/**
		 * 升一级
		 */
		public void upgrade() {
			level++;
		}
	}
}
