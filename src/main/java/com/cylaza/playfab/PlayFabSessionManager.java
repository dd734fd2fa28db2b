/*
 * Keeps one shared PlayFab session for the app: it logs in with a custom ID made from the MD5 hex
 * of the Android ID, and it reads title and user data, writes user data and drives purchases.
 * Login state lives in static fields: playFabId, loggedIn, loginPending and the queue of
 * LoginCallback objects, which onLoginResult drains once a login ends. Except getTitleData, each
 * network call runs on its own new thread, so callbacks arrive off the caller's thread.
 * getUserData sends the playFabId that a successful login stores, so it needs whenLoggedIn to have
 * succeeded first. A purchase is startPurchase, which yields an order id, then payForPurchase and
 * confirmPurchase with that id.
 */
package com.cylaza.playfab;

import android.text.TextUtils;
import android.util.Log;

import com.myapp.sdkproxy.SdkProxy;
import com.playfab.PlayFabClientAPI;
import com.playfab.PlayFabClientModels.ConfirmPurchaseRequest;
import com.playfab.PlayFabClientModels.ConfirmPurchaseResult;
import com.playfab.PlayFabClientModels.GetTitleDataRequest;
import com.playfab.PlayFabClientModels.GetTitleDataResult;
import com.playfab.PlayFabClientModels.GetUserDataRequest;
import com.playfab.PlayFabClientModels.GetUserDataResult;
import com.playfab.PlayFabClientModels.ItemPurchaseRequest;
import com.playfab.PlayFabClientModels.LoginResult;
import com.playfab.PlayFabClientModels.LoginWithCustomIDRequest;
import com.playfab.PlayFabClientModels.PayForPurchaseRequest;
import com.playfab.PlayFabClientModels.PayForPurchaseResult;
import com.playfab.PlayFabClientModels.StartPurchaseRequest;
import com.playfab.PlayFabClientModels.StartPurchaseResult;
import com.playfab.PlayFabClientModels.UpdateUserDataRequest;
import com.playfab.PlayFabClientModels.UpdateUserDataResult;
import com.playfab.PlayFabErrors.PlayFabResult;
import com.playfab.PlayFabSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class PlayFabSessionManager {

    /**
     * Copied into the global PlayFabSettings.TitleId once, in the constructor, and every login
     * request reads it from there.
     */
    private String titleId = "YOUR_TITLE_ID";

    /**
     * Stays empty until a login succeeds; getUserData sends whatever it holds at the time.
     */
    public static String playFabId = "";

    /**
     * Set true only by a successful login; once true, whenLoggedIn answers at once and never logs
     * in again.
     */
    public static boolean loggedIn = false;

    private static PlayFabSessionManager instance = null;
    /**
     * The polling loops in loginWithCustomId run while this is true. onLoginResult sets it to
     * false once the login has succeeded or has finally failed; each loop stops after handling
     * its own result, and a retry's loop takes over. whenLoggedIn sets it again before it starts
     * a new login.
     */
    private static boolean loginPending = true;

    /**
     * onSuccess or onFailure runs on the login thread when the login ends, or onSuccess runs on
     * the caller's thread if whenLoggedIn finds the session already logged in.
     */
    public interface LoginCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * onValue(null) means the call worked but the key is not stored; onError means the call
     * failed.
     */
    public interface UserDataCallback {
        void onValue(String value);
        void onError();
    }

    /**
     * The order id given to onOrderId is what payForPurchase and confirmPurchase take.
     */
    public interface PurchaseCallback {
        void onOrderId(String orderId);
        void onError();
    }

    /**
     * Guarded by synchronizing on the list itself, because whenLoggedIn adds to it while a login
     * thread drains it.
     */
    private static List<LoginCallback> pendingCallbacks = new ArrayList<LoginCallback>();
    /**
     * Counts error results across retries and is zeroed only in the constructor, so once it
     * reaches 3, a later login error fails the queued callbacks at once, with no retry.
     */
    private int loginFailures = 0;

    private PlayFabSessionManager() {
        PlayFabSettings.TitleId = this.titleId;
        loggedIn = false;
        loginFailures = 0;
    }

    /**
     * Synchronized, so that two threads making the first call still share a single instance.
     */
    public static synchronized PlayFabSessionManager getInstance() {
        if (instance == null) {
            instance = new PlayFabSessionManager();
        }
        return instance;
    }

    /**
     * Joins the error message with one line per detail message, or returns null when there is no
     * error. For example, message "Invalid input" with details {CustomId: ["too short"]} gives
     * "Invalid input\nCustomId: too short".
     */
    private <RT> String errorToString(PlayFabResult<RT> result) {
        if (result != null && result.Error != null) {
            String errorMessage = "";
            if (result.Error.errorMessage != null){
                errorMessage += result.Error.errorMessage;
            }
            if (result.Error.errorDetails != null) {
                for (Map.Entry<String, List<String>> errorDetail : result.Error.errorDetails.entrySet()) {
                    for (String msg : errorDetail.getValue()) {
                        errorMessage += "\n" + errorDetail.getKey() + ": " + msg;
                    }
                }
            }
            return errorMessage;
        }
        return null;
    }

    /**
     * Called only once the task reports isDone, so get() returns without waiting; an exception
     * from it is logged and treated like a null result.
     */
    private void onLoginResult(FutureTask<PlayFabResult<LoginResult>> loginTask) {
        PlayFabResult<LoginResult> loginResult = null;
        try {
            loginResult = loginTask.get();
        } catch (Exception e) {
            Log.e("PlayFab", "Exception in PlayFab api call: " + e);
            loginResult = null;
        }

        if (loginResult != null && loginResult.Result != null) {
            PlayFabSessionManager.playFabId = loginResult.Result.PlayFabId;
            // loggedIn is set before the callbacks run, so a callback that calls whenLoggedIn is
            // answered at once and not queued again.
            PlayFabSessionManager.loggedIn = true;
            synchronized (PlayFabSessionManager.pendingCallbacks) {
                if (PlayFabSessionManager.pendingCallbacks.size() > 0) {
                    for (int i = 0; i < PlayFabSessionManager.pendingCallbacks.size(); i++) {
                        if (PlayFabSessionManager.pendingCallbacks.get(i) != null) {
                            PlayFabSessionManager.pendingCallbacks.get(i).onSuccess();
                        }
                    }
                    // Clearing under the same lock means each queued callback is notified once,
                    // and a later whenLoggedIn starts with an empty queue.
                    PlayFabSessionManager.pendingCallbacks.clear();
                }
            }
        } else if (loginResult != null && loginResult.Error != null) {
            Log.e("PlayFab", errorToString(loginResult));
            // The first two errors each wait 3 seconds and retry; the third reports failure, so at
            // most three attempts run.
            ++this.loginFailures;
            if (this.loginFailures < 3) {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    Log.e("PlayFab", "Critical error in the example main loop: " + e);
                }
                this.loginWithCustomId();
                // Returning skips clearing loginPending, so the retry thread's polling loop keeps
                // running while this thread's loop ends through its break.
                return;
            } else {
                synchronized (PlayFabSessionManager.pendingCallbacks) {
                    if (PlayFabSessionManager.pendingCallbacks.size() > 0) {
                        for (int i = 0; i < PlayFabSessionManager.pendingCallbacks.size(); i++) {
                            if (PlayFabSessionManager.pendingCallbacks.get(i) != null) {
                                PlayFabSessionManager.pendingCallbacks.get(i).onFailure();
                            }
                        }
                        PlayFabSessionManager.pendingCallbacks.clear();
                    }
                }
            }
        }

        // Reached on success, on final failure, and when the task yields no result or throws; it
        // stops any polling loop still running.
        PlayFabSessionManager.loginPending = false;
    }

    private void addPendingCallback(LoginCallback callback) {
        if (callback != null) {
            synchronized (PlayFabSessionManager.pendingCallbacks) {
                PlayFabSessionManager.pendingCallbacks.add(callback);
            }
        }
    }

    /**
     * Each call starts a new thread; CreateAccount makes the first login on a device create the
     * player, and the same device always sends the same custom ID.
     */
    private void loginWithCustomId() {
        new Thread(new Runnable() {
            public void run() {
                LoginWithCustomIDRequest request = new LoginWithCustomIDRequest();
                request.TitleId = PlayFabSettings.TitleId;
                request.CustomId = PlayFabSessionManager.md5Hex(SdkProxy.getAndroidId());
                request.CreateAccount = true;

                Log.e("PlayFab", "loginWithCustomId: " + request.CustomId);

                FutureTask<PlayFabResult<LoginResult>> customIdLoginTask = PlayFabClientAPI.LoginWithCustomIDAsync(request);
                // FutureTask.run executes the request on this thread, so the task is normally done
                // by the time the loop below first checks it.
                customIdLoginTask.run();

                //Everything beyond this point runs AFTER the Login call receives a result from the PlayFab server
                while (PlayFabSessionManager.loginPending) {
                    // Polls every millisecond until the task is done or another thread clears
                    // loginPending.
                    if (customIdLoginTask.isDone()) {
                        onLoginResult(customIdLoginTask);
                        break;
                    }
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                        Log.e("PlayFab", "Critical error in the example main loop: " + e);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns "" for null or empty input or if MD5 is unavailable; otherwise the input's
     * platform-charset bytes are hashed into 16 bytes and written as 32 lowercase hex digits.
     */
    private static String md5Hex (String message) {
        if(TextUtils.isEmpty(message)) {
            return "";
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking turns a negative byte into 0-255, so the byte -1 gives "ff" and not
                // "ffffffff".
                String h = Integer.toHexString(b & 0xff);
                // Pads single digits, so the byte 10 gives "0a" and every byte takes exactly two
                // characters.
                if (h.length() == 1) {
                    h = "0"+h;
                }
                sb.append(h);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Runs on the caller's thread and blocks until PlayFab answers; it returns null on error and
     * also when the key has no value.
     */
    public String getTitleData(String key) {
        GetTitleDataRequest ttlRequest = new GetTitleDataRequest();
        ttlRequest.Keys = new ArrayList<String>();
        ttlRequest.Keys.add(key);
        PlayFabResult<GetTitleDataResult> ttlResult = PlayFabClientAPI.GetTitleData(ttlRequest);

        if (ttlResult!= null && ttlResult.Result != null) {
            return ttlResult.Result.Data.get(key);
        } else {
            if(ttlResult != null && ttlResult.Error != null) {
                Log.e("PlayFab", ttlResult.Error.errorMessage);
            }
            return null;
        }
    }

    /**
     * Every call made while loggedIn is false queues its callback and starts another login thread,
     * and the first finished login notifies the whole queue.
     */
    public void whenLoggedIn(LoginCallback onLoggedIn) {
        if (PlayFabSessionManager.loggedIn) {
            if (onLoggedIn != null) {
                onLoggedIn.onSuccess();
            }
        } else {
            addPendingCallback(onLoggedIn);
            // Set again before the new thread starts, because an earlier login may have cleared
            // it, and the new thread would then stop polling at once.
            PlayFabSessionManager.loginPending = true;
            loginWithCustomId();
        }
    }

    public void getUserData(String key, UserDataCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                GetUserDataRequest request = new GetUserDataRequest();
                request.PlayFabId = PlayFabSessionManager.playFabId;
                request.Keys = new ArrayList<String>();
                request.Keys.add(key);
                PlayFabResult<GetUserDataResult> result = PlayFabClientAPI.GetUserData(request);

                if (result != null && result.Result != null) {
                    String valueString = null;
                    // containsKey separates a key that is not stored, reported as onValue(null),
                    // from a failed call.
                    if (result.Result.Data.containsKey(key)) {
                        valueString = result.Result.Data.get(key).Value;
                        if(callback != null) {
                            callback.onValue(valueString);
                        }
                    } else {
                        if(callback != null) {
                            callback.onValue(null);
                        }
                    }
                } else if (result != null && result.Error != null) {
                    Log.e("PlayFab", result.Error.errorMessage);
                    if(callback != null) {
                        callback.onError();
                    }
                } else {
                    if(callback != null) {
                        callback.onError();
                    }
                }
            }
        }).start();
    }

    /**
     * Asks to buy one unit of the given item from the catalog version named here; on success, the
     * callback receives the order id.
     */
    public void startPurchase(String code, PurchaseCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                StartPurchaseRequest spRequest = new StartPurchaseRequest();
                spRequest.CatalogVersion = "IAP SKU";
                spRequest.Items = new ArrayList<ItemPurchaseRequest>();
                ItemPurchaseRequest item = new ItemPurchaseRequest();
                item.ItemId = code;
                item.Quantity = 1L;
                spRequest.Items.add(item);
                PlayFabResult<StartPurchaseResult> spResult = PlayFabClientAPI.StartPurchase(spRequest);
                if (spResult != null && spResult.Result != null) {
                    if (callback != null) {
                        callback.onOrderId(spResult.Result.OrderId);
                    }
                } else if(spResult != null && spResult.Error != null) {
                    Log.e("PlayFab", spResult.Error.errorMessage);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        }).start();
    }

    /**
     * Wraps a single key and value into a map, so it goes through the same background update.
     */
    public void updateUserDataValue(String key, String value) {
        Map<String, String> userDataMap = new HashMap<String, String>();
        userDataMap.put(key, value);

        updateUserData(userDataMap);
    }

    public void updateUserData(Map<String, String> userDataMap) {
        new Thread(new Runnable() {
            public void run() {
                // Checked inside the thread, so a null or empty map starts a thread that sends
                // nothing.
                if (userDataMap == null || userDataMap.size() == 0) return;

                UpdateUserDataRequest request = new UpdateUserDataRequest();
                request.Data = userDataMap;
                PlayFabResult<UpdateUserDataResult> result = PlayFabClientAPI.UpdateUserData(request);
                if (result != null && result.Error != null) {
                    Log.e("PlayFab", result.Error.errorMessage);
                }
            }
        }).start();
    }

    /**
     * Errors are only logged, and nothing reports when this finishes, so the caller cannot tell
     * whether it is done before calling confirmPurchase.
     */
    public void payForPurchase(String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayForPurchaseRequest request = new PayForPurchaseRequest();
                request.OrderId = orderId;
                request.ProviderName = "Test";
                request.Currency = "RM";

                PlayFabResult<PayForPurchaseResult> result = PlayFabClientAPI.PayForPurchase(request);
                if (result != null && result.Error != null) {
                    Log.e("PlayFab", result.Error.errorMessage);
                }
            }
        }).start();
    }

    /**
     * Confirms the order on a background thread; as with payForPurchase, errors are only logged.
     */
    public void confirmPurchase(String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfirmPurchaseRequest request = new ConfirmPurchaseRequest();
                request.OrderId = orderId;

                PlayFabResult<ConfirmPurchaseResult> result = PlayFabClientAPI.ConfirmPurchase(request);
                if (result != null && result.Error != null) {
                    Log.e("PlayFab", result.Error.errorMessage);
                }
            }
        }).start();
    }
}
