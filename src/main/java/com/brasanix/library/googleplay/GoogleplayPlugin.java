/*
 * Tracks one sign-in session and, once it is established, forwards achievement, leaderboard and
 * popup calls to clients created from the signed-in account. initialize registers the plugin as a
 * lifecycle observer, builds googleSignInClient and adds the popup view. loginGameCenter then
 * picks either the interactive path, an activity started with RC_SIGN_IN whose result comes back
 * through onActivityResult, or the silent task path. Both end in onConnected or in a "failed"
 * report through GoogleplayBridge.callJavascriptLogin. mIsLogined and mIsRequestLoging stop
 * repeated attempts. The client fields stay null until onConnected, and the public achievement and
 * leaderboard methods each test one before using it.
 */
package com.brasanix.library.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.auth.api.signin.d;
import com.google.android.gms.games.a_2;
import com.google.android.gms.games.e_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.j;
import com.google.android.gms.tasks.e;
import com.google.android.gms.tasks.g;
import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.brasanix.library.core.IPlugin;
import com.brasanix.library.core.LifecycleObserverAdapter;

public class GoogleplayPlugin extends LifecycleObserverAdapter implements IPlugin {
    private static final String TAG = GoogleplayPlugin.class.getSimpleName();

    /**
     * Set from whichever sign-in path succeeded, just before onConnected builds the clients from
     * it.
     */
    private GoogleSignInAccount mSignedInAccount;

    private Cocos2dxActivityWrapper mContext;
    private a_2 mAchievementsClient;
    private j mLeaderboardsClient;
    private f_2 mGamesClient;

    private c googleSignInClient;

    /**
     * Inflated once in initialize and added over the activity content; setPopUpView finds it again
     * by R.id.gps_popup.
     */
    private View mGPSPopupView;
    /**
     * Set only in onConnected and cleared in onDisconnected; isLogined exposes it to the bridge.
     */
    private boolean mIsLogined;
    /**
     * True while a sign-in attempt is pending. Both sign-in methods refuse to start another
     * attempt while it is set, and each outcome path clears it.
     */
    private boolean mIsRequestLoging;

    /**
     * Request codes passed to startActivityForResult; onActivityResult reacts only to RC_SIGN_IN,
     * so results for the other two are ignored.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SIGN_IN=75894;

    /**
     * The flags are reset first, so a repeated initialize starts with no session. Observer
     * registration is skipped for a null activity. Exceptions from the remaining steps are logged
     * and swallowed, which can leave googleSignInClient null, and the sign-in methods test for
     * that.
     */
    @Override
    public void initialize() {
        mIsLogined = false;
        mIsRequestLoging = false;

        mContext = Cocos2dxActivityWrapper.getContext();
        try{
            if (mContext != null) {
                mContext.addObserver(this);
            }
            googleSignInClient= a.a(mContext, new GoogleSignInOptions.a(GoogleSignInOptions.g).c());
            addGPSPopupView();

        }catch (Exception e){
            Log.e(TAG, "GoogleplayPlugin initialize error::" + e.getMessage());
        }
    }

    private void addGPSPopupView(){
        Log.d(TAG, "addGPSPopupView-->");
        // The view is inflated with no parent and then added with WRAP_CONTENT parameters on top
        // of the existing activity content.
        mGPSPopupView = mContext.getLayoutInflater().inflate(R.layout.gps_popup, null);
        mContext.addContentView(mGPSPopupView, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onResume(Activity context) {
    }

    /**
     * Only RC_SIGN_IN is handled. When result.c() is true, the account from result.a() is stored
     * and onConnected runs with isUILogin true, which also shows the popup. Otherwise the pending
     * flag is cleared and "failed" is reported without delay.
     */
    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "1 onActivityResult::requestCode->" + requestCode + " resultCode->" + resultCode);
        if (requestCode == RC_SIGN_IN) {
            d result = com.google.android.gms.auth.api.a_2.h.a(data);
            Log.d(TAG, "2 onActivityResult::" + result);
            if (result.c()) {
                Log.d(TAG, "onActivityResult: sign in success");
                mSignedInAccount = result.a();

                onConnected(mSignedInAccount, true);

            } else {
                Log.d(TAG, "onActivityResult: sign in failed->" + result.toString());
                mIsRequestLoging = false;
                GoogleplayBridge.callJavascriptLogin("failed", false);
            }
        }
    }

    /**
     * When isSignedIn is false the interactive path runs; otherwise a silent refresh runs. Both
     * return early while a session exists or an attempt is pending.
     */
    public void loginGameCenter() {
        Log.d(TAG, "loginGameCenter()");
        if (!isSignedIn()) {
            Log.d(TAG, "loginGameCenter(1)  UI login");
            signInUI();
        } else {
            Log.d(TAG, "loginGameCenter(2)  silently");
            signInSilently();
        }
    }

    public boolean isLogined() {
        return mIsLogined;
    }


    /**
     * The three clients are assigned before mIsLogined becomes true, so isLogined returning true
     * means the clients exist. The popup runs only for the interactive path, and success is
     * reported with isDelay true.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount, boolean isUILogin) {
        Log.d(TAG, "onConnected()->" + isUILogin);
        mAchievementsClient = e_2.a(mContext, googleSignInAccount);
        mLeaderboardsClient = e_2.b(mContext, googleSignInAccount);
        mGamesClient = e_2.c(mContext, googleSignInAccount);
        mIsLogined = true;
        mIsRequestLoging = false;
        if(isUILogin){
            setPopUpView();
        }
        GoogleplayBridge.callJavascriptLogin("succss", true);
    }

    /**
     * mIsRequestLoging is left unchanged here, so callers that need it reset must clear it
     * themselves.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mIsLogined = false;
    }

    /**
     * Signed in here means that a.a(mContext) returns a non-null value; the local mIsLogined flag
     * plays no part in it.
     */
    private boolean isSignedIn() {
        return a.a(mContext) != null;
    }

    private void signInUI() {
        if (true == mIsLogined) {
            Log.d(TAG, "signInSilently: Already logged in！");
            return;
        }

        if (true == mIsRequestLoging) {
            Log.d(TAG, "signInSilently: is request login!");
            return;
        }

        c signInClient = googleSignInClient;
        if (signInClient == null) {
            Log.d(TAG, "signOut: mGoogleSignInClient is null");
            return;
        }
        // The flag is set before the sign-in activity starts. onActivityResult clears it on either
        // outcome.
        mIsRequestLoging = true;
        Intent intent = signInClient.a();
        mContext. startActivityForResult(intent, RC_SIGN_IN);
    }

    private void signInSilently() {
        if (true == mIsLogined) {
            Log.d(TAG, "signInSilently: Already logged in！");
            return;
        }

        if (true == mIsRequestLoging) {
            Log.d(TAG, "signInSilently: is request login!");
            return;
        }

        c signInClient = googleSignInClient;
        if (signInClient == null) {
            Log.d(TAG, "signOut: mGoogleSignInClient is null");
            return;
        }
        // Set before the task is started, so a second loginGameCenter during the attempt returns
        // at the check above.
        mIsRequestLoging = true;
        Log.d(TAG, "signInSilently lauching");
        // The listener is registered with mContext as its activity argument, and its branch
        // depends on task.b().
        signInClient.b().a(mContext, new com.google.android.gms.tasks.c<GoogleSignInAccount>() {
            @Override
            public void a(@NonNull g<GoogleSignInAccount> task) {
                if (task.b()) {
                    Log.d(TAG, "signInSilently(): success");
                    mSignedInAccount = task.d();
                    onConnected(mSignedInAccount, false);
                } else {
                    Log.d(TAG, "signInSilently(): failure", task.e());
                    onDisconnected();
                    GoogleplayBridge.callJavascriptLogin("failed", false);
                }
                // On the failure branch onDisconnected leaves the flag set, so this line is what
                // clears it. On success onConnected has already cleared it.
                mIsRequestLoging = false;
            }
        });
    }

    /**
     * Returns early when isSignedIn is false or no client exists. Otherwise onDisconnected runs
     * when the task completes, whether or not task.b() reports success.
     */
    public void signOut() {
        Log.d(TAG, "signOut");
        if (!isSignedIn()) {
            Log.d(TAG, "signOut: not signed in!");
            return;
        }
        c signInClient = googleSignInClient;
        if (signInClient == null) {
            Log.d(TAG, "signOut: mGoogleSignInClient is null");
            return;
        }
        signInClient.c().a(mContext, new com.google.android.gms.tasks.c<Void>() {
            @Override
            public void a(@NonNull g<Void> task) {
                if (task.b()) {
                    Log.d(TAG, "signOut: success");
                } else {
                    Log.d(TAG, "signOut: failure");
                }
                onDisconnected();
            }
        });
    }

    /**
     * 完成成就
     *
     * @param achievementId
     */
    public void unlockAchievements(String achievementId) {
        Log.d(TAG, "unlockAchievements::achievementId->" + achievementId);
        // Both calls depend on the clients from onConnected. setPopUpView uses mGamesClient, which
        // is assigned there together with mAchievementsClient.
        if (mAchievementsClient != null) {
            mAchievementsClient.a(achievementId);
            setPopUpView();
        }
    }

    /**
     * 增加成就进度
     *
     * @param achievementId
     * @param score
     */
    public void incrementAchievements(String achievementId, int score) {
        Log.d(TAG, "incrementAchievements::achievementId->" + achievementId + " score::" + score);
        if (mAchievementsClient != null) {
            mAchievementsClient.a(achievementId, score);
            setPopUpView();
        }
    }

    /**
     * 提交排行榜分数
     *
     * @param leaderboardId
     * @param score
     */
    public void submitScore(String leaderboardId, int score) {
        Log.d(TAG, "submitScore::leaderboardId->" + leaderboardId + "  score->" + score);
        if (mLeaderboardsClient != null) {
            mLeaderboardsClient.a(leaderboardId, score);
        }
    }

    /**
     * mAchievementsClient and mLeaderboardsClient are assigned together in onConnected and cleared
     * together in onDisconnected, so this check also implies that mLeaderboardsClient is set.
     */
    public void showLeaderboards() {
        Log.d(TAG, "showLeaderboards->");
        if (mAchievementsClient == null) {
            Log.d(TAG, "2 showLeaderboards is null");
            return;
        }
        g<Intent> task = mLeaderboardsClient.a();
        if (task == null) {
            Log.d(TAG, "4  mLeaderboardsClient.getAllLeaderboardsIntent() is null");
            return;
        }
        // Only a success listener is attached, so a failed task shows nothing and reports nothing.
        task.a(new e<Intent>() {
            @Override
            public void a(Intent intent) {
                mContext.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });
    }

    public void showLeaderboard(String leaderboardId) {
        Log.d(TAG, "showLeaderboard->" + leaderboardId);
        if (mAchievementsClient == null) {
            Log.d(TAG, "2 showLeaderboard is null");
            return;
        }
        // The failure listener below only logs, so the caller receives no result when the task
        // fails.
        g<Intent> task = mLeaderboardsClient.a(leaderboardId);
        if (task == null) {
            Log.d(TAG, "4  mLeaderboardsClient.getLeaderboardIntent(leaderboardId) is null");
            return;
        }
        task.a(new e<Intent>() {
            @Override
            public void a(Intent intent) {
                Log.d(TAG, "showLeaderboard: success");
                mContext.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
            }
        }).a(new com.google.android.gms.tasks.d() {
            @Override
            public void a(@NonNull Exception e) {
                Log.d(TAG, "showLeaderboard: failure" + e.getMessage());
            }
        });
    }

    /**
     * 显示成就列表
     */
    public void showAchievements() {
        Log.d(TAG, "1 showAchievements");
        if (mAchievementsClient == null) {
            Log.d(TAG, "2 showAchievements is null");
            return;
        }
        // On success the returned intent is started for a result, and the failure listener only
        // logs.
        g<Intent> task = mAchievementsClient.a();
        if (task == null) {
            Log.d(TAG, "4 mAchievementsClient.getAchievementsIntent() is null");
            return;
        }
        task.a(new e<Intent>() {
            @Override
            public void a(Intent intent) {
                Log.d(TAG, "showAchievements: success");
                mContext.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
            }
        }).a(new com.google.android.gms.tasks.d() {
            @Override
            public void a(@NonNull Exception e) {
                Log.d(TAG, "showAchievements: failure");
            }
        });
    }

    private void setPopUpView(){
        Log.d(TAG, "setPopUpView-->");
        // mGamesClient is dereferenced without a check, so this must run only after onConnected
        // has assigned it, as both of its callers ensure.
        View popup = mContext.findViewById(R.id.gps_popup);
        mGamesClient.a(popup);
    }
}
