/*
 * Boots the libGDX game. It holds global flags that the Android activity fills from channel and
 * server config, and it builds a new scene object each time one is requested. On create it
 * registers a back-key listener, sets up a viewport 480 units wide with black borders, starts the
 * shared screen manager and opens the level scene. The back key acts on whatever scene code was
 * last stored in nextScene. screenManager must be assigned before create runs, because viewport
 * setup loads and starts it.
 */
package com.cylaza.flight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.framework.core.BaseScene;
import com.cylaza.flight.framework.core.DrawUtil;
import com.cylaza.flight.framework.core.KeyHandler;
import com.cylaza.flight.framework.core.Scene;
import com.cylaza.flight.framework.core.ViewportManager;
import com.cylaza.flight.framework.effect.ScreenEffect;
import com.cylaza.flight.framework.resource.manager.ResourceManager;
import com.cylaza.flight.game.data.GameRecord;
import com.cylaza.flight.game.data.GameState;
import com.cylaza.flight.game.data.PlayerData;
import com.cylaza.flight.game.scene.BossScene;
import com.cylaza.flight.game.scene.GameScene;
import com.cylaza.flight.game.scene.HelpScene;
import com.cylaza.flight.game.scene.LevelScene;
import com.cylaza.flight.game.scene.MenuScene;
import com.cylaza.flight.game.scene.OverScene;
import com.cylaza.flight.game.scene.PlaneScene;
import com.cylaza.flight.game.scene.RankScene;
import com.cylaza.flight.game.scene.ScreenManager;
import com.cylaza.flight.game.scene.SettingScene;
import com.cylaza.flight.game.scene.ShopScene;
import com.cylaza.flight.game.scene.StartScene;
import com.cylaza.flight.game.scene.pause.PauseDialog;
import com.cylaza.flight.game.scene.pause.PauseState;

import java.util.Random;

/**
 * 游戏启动类
 */
public class GameMain extends BaseScene{
    
	/**下场景编号*/
	public static int nextScene = -1;
	/**当前实例*/
	public static GameMain instance;
	/**AA Test*/
	public static boolean aaEnabled;
	/**AA Test*/
	public static boolean aa2Enabled;
	/**请求账号礼包*/
	public static boolean pushGiftEnabled;
	public static boolean pauseBuyEnabled;
    public static boolean pushVipEnabled;
    /**
     * Starts true, but MainActivity.loadAppInfo overwrites it, so it ends up true only when the
     * app info value is y.
     */
    public static boolean exchangeEnabled = true;
    /**是否中国电信渠道*/
    public static boolean telecomProvider;
    /**是否新礼包*/
    public static boolean newGiftEnabled;
    /**随机概率(百分比)*/
    public static int probability = 100;
    /**是否显示UID*/
    public static boolean showUid;
    
	/**设计高度*/
	public static int designHeight;
	/**屏幕管理器*/
	public static ScreenManager screenManager;
	public static boolean isPaused;
	
	/**随机量*/
	private static Random random = new Random(System.currentTimeMillis());
	
	/**
	 * The startup value -1 means no code has been set yet. MainActivity.onPause pauses the screen
	 * manager only once this holds 0 or more, and the back-key handler switches on it.
	 */
	public static void setNextScene(int nextScene) {
		GameMain.nextScene = nextScene;
	}
	
	/**
	 * 创建场景对象
	 */
	public static Scene createMenuScene() {
		// Each factory returns a fresh instance on every call, so a scene change always gets a new
		// scene object rather than a reused one.
		return new MenuScene();
	}

	
	/**
	 * 创建场景对象
	 */
	public static Scene createHelpScene() {
		return new HelpScene();
	}

	/**
	 * 创建场景对象
	 */
	public static Scene createShopScene() {
	    return new ShopScene();
	}

	/**
	 * 创建场景对象
	 */
	public static Scene createPlaneScene() {
		return new PlaneScene();
	}

	/**
	 * 创建场景对象
	 */
	public static Scene createLevelScene() {
		return new LevelScene();
	}

	/**
	 * 创建场景对象
	 */
	public static Scene createBossScene() {
		return new BossScene();
	}

	/**
	 * 创建场景对象
	 */
	public static Scene createRankScene() {
		return new RankScene();
	}

	/**
	 * 创建场景对象
	 */
	public static Scene createSettingScene() {
		return new SettingScene();
	}

	public static Scene createStartScene() {
		return new StartScene();
	}

	public static Scene createGameScene() {
		return new GameScene();
	}

	public static Scene createOverScene() {
		return new OverScene();
	}
	
	/**
	 * 返回随机结果
	 */
	public static boolean roll(){
	    // nextInt(100) gives 0 to 99, so probability 30 is true for 30 of the 100 values. A value
	    // of 100 or more is always true, and 0 or less is never true.
	    return random.nextInt(100) < probability;
	}
	
	/**
	 * 初始化视口
	 */
	private void initViewport() {
		// Maps the real screen to a design space 480 units wide. For example, a 1080x1920 screen
		// gives a ratio of 0.5625, a height of 480/0.5625 = 853.33 and a designHeight of
		// (int)(853.33+0.5) = 853.
		float relWidth = Gdx.graphics.getWidth();
		float relHeight = Gdx.graphics.getHeight();
		float relRatio = relWidth / relHeight;
		float x = 0;
		float y = 0;
		if (relRatio == 0) {
			relHeight = 848f;
			relWidth = 480f;
		} else if (relRatio < 0) {
			relWidth = 848f * relRatio;
			x = 480f - relWidth / 2f;
			relHeight = 848f;
		} else if (relRatio > 0) {
			relWidth = 480f;
			relHeight = 480f / relRatio;
			// designHeight is assigned only in this branch, and drawTopBottom places the second
			// bar at it, so the other branches leave it at its earlier value (0 by default).
			designHeight = (int) (relHeight + 0.5);
		}
		// The border renderer paints the areas outside the design rectangle black, once for the
		// side bars and once for the top and bottom bars.
		ViewportManager.setup(relWidth, relHeight, x, y, new ViewportManager.BorderRenderer() {
			public void drawLeftRight(Batch batch, float width, float height) {
				DrawUtil.fillRect(batch, Color.BLACK, height, 0, -height, width, true);
				DrawUtil.fillRect(batch, Color.BLACK, 480f, 0, -height, width, true);
			}

			public void drawTopBottom(Batch batch, float width, float height) {
				DrawUtil.fillRect(batch, Color.BLACK, 0, height, width, -height, true);
				DrawUtil.fillRect(batch, Color.BLACK, 0, designHeight, width, -height, true);
			}
		});
		// screenManager must already be set, which MainActivity.onCreate does before initialize.
		// The mode is set before load and start.
		screenManager.setMode(1);
		screenManager.load();
		screenManager.start();
	}

	@Override
	public void create() {
	    // Every back press first starts the screen effect and then routes on the code in
	    // nextScene. A code with no case, including the startup -1, does nothing more.
	    KeyHandler.register(new KeyHandler.Listener(false, true){
	        @Override
	        public void onBackKey(){
	            ScreenEffect.start(0.3f, 2, 240, Interpolation.linear);
	            switch (nextScene){
	            case 7:
	                // The dialog is built only when it is not already showing. The showing flag is
	                // set only when create produced a root, so a null root leaves the next press
	                // free to try again.
	                if (!PauseState.isShowing()){
	                    PauseDialog.create();
	                    if (PauseDialog.root != null) {
	                        PauseDialog.root
	                                .addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	                        PauseDialog.mask.setVisible(true);
	                        PauseState.setShowing(true);
	                    }
	                }
	                break;
	            case 6:
	                // Codes 6 and 8 both act only when PlayerData.isUnlocked(7) is true; otherwise
	                // the press is ignored beyond the effect.
	                if (PlayerData.isUnlocked(7)) {
	                    GameScene.instance.changeScene(createBossScene());
	                }
	                break;
	            case 8:
	                if (PlayerData.isUnlocked(7)) {
	                    GameState.setState(1);
	                }
	                break;
	            case 0:
	                MenuScene.instance.changeScene(createBossScene());
	                break;
	            case 1:
	                MainActivity.showExitDialog();
	                break;
	            case 2:
	                SettingScene.instance.changeScene(createBossScene());
	                break;
	            case 3:
	                StartScene.instance.changeScene(createSettingScene());
	                break;
	            case 4:
	                RankScene.instance.changeScene(createBossScene());
	                break;
	            }
	        }

	        @Override
	        public void onMenuKey() {
	        }
	    });
		// The viewport and screen manager are set up before the first scene is set, and
		// LevelScene.prepare runs only after the level scene is active.
		initViewport();
		setScene(createLevelScene());
		LevelScene.prepare();
	}

	@Override
	public void dispose() {
		// The game record is released before all resources are disposed, and the base class
		// dispose runs last.
		System.out.println("GMain dispose");
		GameRecord.release();
		ResourceManager.disposeAll();
		super.dispose();
	}

	/**
	 * 构造函数
	 */
	public GameMain(){
		// The most recently constructed object becomes instance. MainActivity.onCreate constructs
		// it when passing it to initialize.
		instance = this;
	}
}
