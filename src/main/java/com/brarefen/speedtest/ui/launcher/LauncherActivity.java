/*
 * Runs the launch screen's startup sequence. An RxJava timer waits briefly, then the user must
 * accept the privacy terms once before any permissions are requested. SharedPreferencesUtil keeps
 * the accepted flag, so later launches skip the dialog and request permissions straight away.
 * Whatever the user answers to the permission request, the presenter's initWithPermissions is
 * called. toMain then shows a splash ad and, when the ad hands control back, opens MainActivity
 * and closes this screen, while declining the terms exits the app.
 */
package com.brarefen.speedtest.ui.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.killua.ui.utils.UIUtils;
import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;
import com.brarefen.speedtest.App;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityLauncherBinding;
import com.brarefen.speedtest.ui.main.MainActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherContract.Presenter> implements LauncherContract.View {
    private static final String TAG = LauncherActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_launcher);
        Log.i(TAG, "onCreate: "+ UIUtils.getScreenWidthDp(this));
        // The presenter has to exist before the timer completes, because checkPermissions calls
        // presenter.initWithPermissions.
        createPresenter(new LauncherPresenter(this));

        // Ticks arrive at 0, 1 and 2 seconds, and take(3) completes the stream on the third one,
        // so the permission flow starts about two seconds after creation; observeOn puts
        // onComplete on the main thread, where the dialog and permission request run.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    // Counts down: tick 0 gives 2, tick 1 gives 1 and tick 2 gives 0; onNext does
                    // nothing with these values.
                    @Override
                    public Integer apply(Long tick) throws Exception {
                        // 返回数据类型Integer。类型转换
                        return 2 - tick.intValue();
                    }
                })
                .take(3)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Integer integer) {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    // Completion is the only trigger for the permission flow.
                    @Override
                    public void onComplete() {
                        permissionsCheck();
                    }
                });
    }

    private void start(){
        // finish removes the launcher from the back stack, so pressing back in MainActivity does
        // not return to the splash.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void networkstateChange(boolean state) {

    }


    /**
     * Takes the first-run path while the stored privacy flag is false, and otherwise goes straight
     * to the permission request.
     */
    private void permissionsCheck() {
        if(!SharedPreferencesUtil.getArgeePrivacy(this)) {
            showPermissionsDialog();
        }else {
            checkPermissions();
        }
    }

    private void showPermissionsDialog() {
        PermissionsDialog permissionsDialog = new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                // Third-party SDKs are initialised only after consent, and the flag is stored last
                // in this callback, so the dialog comes back on the next launch unless this
                // callback runs to its end.
                App.getInstance().initThirdSdk();

                checkPermissions();

                SharedPreferencesUtil.setArgeePrivacy(LauncherActivity.this, true);
            }

            @Override
            public void onNo() {
                // No flag is stored on refusal, so the dialog shows again on the next launch.
                App.getInstance().exit();
            }

            @Override
            public void onYinsi() {
                // Opens the policy text on top of the dialog without closing it; the two extras
                // carry the company and app names under the keys the text screen reads.
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                //操作公司名
                intent.putExtra("replayCompanyName", "示例公司");
                //app名称
                intent.putExtra("replayAppName", "光环网络助手");
                startActivity(intent);
            }

            @Override
            public void onXieyi() {
                // Same as onYinsi but with the agreement type.
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());

                intent.putExtra("replayCompanyName", "示例公司");
                intent.putExtra("replayAppName", "光环网络助手");
                startActivity(intent);
            }
        });
        permissionsDialog.show();
    }

    @Override
    public void toMain() {
        // The splash ad is placed in binding.container; jumpToMainScene is the only route from
        // here to start().
        AdShowUtils.getInstance().loadSplashAd(this, binding.container, new AdShowUtils.SplashAdListener() {
            @Override
            public void jumpToMainScene() {
                start();
            }
        });
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public void checkPermissions() {
        // Both callbacks call initWithPermissions, so startup goes on even if camera or storage
        // access is refused; onDenied runs the interface's default handling first.
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        presenter.initWithPermissions();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        presenter.initWithPermissions();
                    }
                });
    }
}
