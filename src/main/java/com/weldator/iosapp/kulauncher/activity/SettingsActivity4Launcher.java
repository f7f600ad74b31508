/*
 * Builds the launcher's main settings screen. It has on/off toggles for default launcher,
 * notification, lock screen, entry animation and two premium-only features, plus rows that open
 * other screens, check for updates, reset, uninstall or open a live wallpaper chooser. onCreate
 * wires every control to this activity and registers an admin-status receiver, which onDestroy
 * unregisters. onResume re-reads stored state into the toggles and row visibility each time the
 * screen returns. onClick handles row taps and onCheckedChanged handles toggles, writing
 * preferences, starting services, sending package-scoped broadcasts or handing over to the system
 * home chooser, while Application.customStyle and Application.isRestricted decide which rows and
 * dividers show.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.AppGlobals;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.LauncherPrefs;
import com.weldator.iosapp.kulauncher.MockHome;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.UpdateChecker;
import com.weldator.iosapp.kulauncher.dialog.OnGestureChangeListener;
import com.weldator.iosapp.kulauncher.dialog.WallpaperChooserDialog;
import com.weldator.iosapp.kulauncher.utilities.FeatureUtils;
import com.weldator.iosapp.lockscreen.SettingsActivity;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.util.LockScreenUtils;
import com.weldator.iosapp.lockscreen.util.PreferenceUtils;
import com.weldator.themestore.activity.ThemeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity4Launcher extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, OnGestureChangeListener {
    private iOS7SettingsTitleBar titleBar;

	/**
	 * Application context set in onCreate. It serves preference reads and writes, broadcasts and
	 * system services.
	 */
	Context context;

    private ToggleButton defaultLauncherToggle;
    private ToggleButton notificationToggle;
    private ToggleButton lockScreenToggle;
	private ToggleButton wallpaperToggle;
    private ToggleButton iconSizeToggle;
    private ToggleButton entryAnimationToggle;

    private View chooseWallpaperView;
    private View liveWallpaperView;
    private View themeView;
    private View effectView;
    private View lockScreenSettingsView;
    private View resetView;
    private View checkUpdateView;
    private View aboutView;
    private View uninstallView;
    private View feedbackView;
    private View premiumView;
    private View rateView;
    private View supportView;
    
	private View updateDot;
    /**
     * Replaced by each update check. dismissProgressDialog and onDestroy close it through this
     * field.
     */
    Dialog progressDialog;
    /**
     * The reset confirmation. clearConfirmDialog drops it, and onDestroy dismisses it if still
     * set.
     */
    AlertDialog confirmDialog;
    /**
     * Created during construction with this activity, so it exists before any update check starts
     * in onClick.
     */
    private UmengUpdateListener updateListener = new UpdateCheckListener(this);

    // Dismisses the update progress dialog if it is showing
    static void dismissProgressDialog(SettingsActivity4Launcher launcher) {
        if (launcher.progressDialog != null && launcher.progressDialog.isShowing()) {
            launcher.progressDialog.dismiss();
        }
    }

    // Drops the reference to the reset confirmation dialog
    static void clearConfirmDialog(SettingsActivity4Launcher launcher) {
        launcher.confirmDialog = null;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		setContentView(R.layout.activity_settings_4_launcher);
		titleBar = settingsTitleBar;
		titleBar.setLeftText(R.string.settings);
		titleBar.setTitleText(R.string.kuai_settings);

        defaultLauncherToggle = findViewById(R.id.tb_settings_default_lanucher);
        defaultLauncherToggle.setOnCheckedChangeListener(this);
        // The default-launcher divider is hidden while the app is restricted.
        findViewById(R.id.line_4_default_launcher).setVisibility(Application.isRestricted() ? View.GONE : View.VISIBLE);

        notificationToggle = findViewById(R.id.tb_settings_notification);
        notificationToggle.setOnCheckedChangeListener(this);
        entryAnimationToggle = findViewById(R.id.tb_settings_entry_animation);
        entryAnimationToggle.setOnCheckedChangeListener(this);
		wallpaperToggle = findViewById(R.id.tb_settings_wallpaper);
        wallpaperToggle.setOnCheckedChangeListener(this);
        iconSizeToggle = findViewById(R.id.tb_settings_icon_size);
        iconSizeToggle.setOnCheckedChangeListener(this);

		lockScreenToggle = findViewById(R.id.tb_settings_lockscreen);
		// The state is loaded before the listener is attached. Loading it therefore does not write
		// the preference back or start the service.
		lockScreenToggle.setChecked(LockScreenUtils.isLockScreenEnabled(this));
		lockScreenToggle.setOnCheckedChangeListener(this);
		
		chooseWallpaperView = findViewById(R.id.rl_settings_choose_wallpaper);
		chooseWallpaperView.setOnClickListener(this);
		effectView = findViewById(R.id.rl_settings_effect);
        effectView.setOnClickListener(this);
		themeView = findViewById(R.id.rl_settings_themes);
        themeView.setOnClickListener(this);
		lockScreenSettingsView = findViewById(R.id.rl_settings_lockscreen);
        lockScreenSettingsView.setOnClickListener(this);
		
		checkUpdateView = findViewById(R.id.rl_settings_checkupdate);
        checkUpdateView.setOnClickListener(this);
        updateDot = findViewById(R.id.iv_settings_new_update_mark);
        updateDot.setVisibility(LauncherPrefs.hasNewUpdate(context) ? View.VISIBLE : View.INVISIBLE);
		aboutView = findViewById(R.id.rl_settings_about);
		aboutView.setOnClickListener(this);
		feedbackView = findViewById(R.id.rl_settings_feedback);
        feedbackView.setOnClickListener(this);
		resetView = findViewById(R.id.rl_settings_reset);
		resetView.setOnClickListener(this);
		liveWallpaperView = findViewById(R.id.rl_settings_livewallpaper);
		liveWallpaperView.setOnClickListener(this);
		uninstallView = findViewById(R.id.rl_settings_uninstall);
		uninstallView.setOnClickListener(this);
        // Initial uninstall visibility. Style 1 shows the row unless the app has FLAG_SYSTEM set,
        // and style 0 shows it only while the device admin is active. onResume calls
        // refreshVisibility, which sets it again.
        if(Application.customStyle == 1) {
            if((getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                uninstallView.setVisibility(View.VISIBLE);
            }
        } else if(Application.customStyle == 0) {
            if(SettingsActivity.isAdminActive(this))
                uninstallView.setVisibility(View.VISIBLE);
        }
		premiumView = findViewById(R.id.rl_settings_premium);
        premiumView.setVisibility(View.VISIBLE);
        premiumView.setOnClickListener(this);
		rateView = findViewById(R.id.rl_settings_rate);
        rateView.setOnClickListener(this);
		supportView = findViewById(R.id.rl_settings_support);
        supportView.setOnClickListener(this);

        if(Application.customStyle == 1) {
            findViewById(R.id.line_4_effect).setVisibility(View.GONE);
            findViewById(R.id.line_4_themes).setVisibility(View.GONE);
            findViewById(R.id.line_4_livewallpaper).setVisibility(View.GONE);
            findViewById(R.id.line_4_support).setVisibility(View.GONE);
            findViewById(R.id.line_4_premium).setVisibility(View.GONE);
        }

        // These five dividers are made visible in every style.
        int[] dividerIds = new int[] {
                R.id.line_4_choose_wallpaper,
                R.id.line_4_lockscreen,
                R.id.line_4_checkupdate,
                R.id.line_4_about,
                R.id.line_4_feedback
        };
        for(int i = 0; i < dividerIds.length; ++i) {
            findViewById(dividerIds[i]).setVisibility(View.VISIBLE);
        }

        // receiver is a field initialised during construction, so it is already set here although
        // it is declared further down.
        IntentFilter intent = new IntentFilter("com.weldator.iosapp.AdminStatusChanger");
        registerReceiver(receiver, intent);
	}
	
	private void refreshLockScreenSettingsRow() {
		// Visible only while the stored lock screen flag is true. The lock screen toggle writes
		// the same key.
		if(PreferenceUtils.getBoolean(context, "key_kulockscreen_enable", false)) {
			lockScreenSettingsView.setVisibility(View.VISIBLE);
		} else {
			lockScreenSettingsView.setVisibility(View.GONE);
		}
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
		
		// The default-launcher toggle only shows the current state here, so its listener is
		// detached meanwhile; the other toggles' listeners run on any state change made here.
		defaultLauncherToggle.setOnCheckedChangeListener(null);
		if(isDefaultLauncher()) {
			defaultLauncherToggle.setChecked(true);
		} else {
			defaultLauncherToggle.setChecked(false);
		}
		defaultLauncherToggle.setOnCheckedChangeListener(this);
		
		refreshLockScreenSettingsRow();
		
		// The lock screen service is started again on every resume while the flag is on.
		if(PreferenceUtils.getBoolean(context, "key_kulockscreen_enable", false)) {
			startService(new Intent(this, LockScreenService.class));
		}

        refreshVisibility();
        entryAnimationToggle.setChecked(FeatureUtils.isEntryAnimationEnabled(this));
		wallpaperToggle.setChecked(FeatureUtils.isWallpaperFeatureEnabled(this));
        iconSizeToggle.setChecked(FeatureUtils.isIconSizeFeatureEnabled(this));

        // While restricted, the notification toggle keeps whatever state it has.
        if(!Application.isRestricted())
            notificationToggle.setChecked(LauncherPrefs.isNotificationEnabled(this));
	}
	
	public void onClick(View v) {
		if(v == chooseWallpaperView) {
			Intent intent = new Intent(this, ChooserForWpActivity.class);
			intent.putExtra("key_start_choose_wp_from", "val_from_msettings");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
		} else if(v == effectView) {
			Intent intent = new Intent(this, EffectActivity.class);
			intent.putExtra("key_effect_from", "val_from_msettings");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
		} else if(v == checkUpdateView) {
			// The new-update mark is hidden as soon as the user asks for a check.
			updateDot.setVisibility(View.INVISIBLE);

			String message = getResources().getString(R.string.check_update_tip_info);
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setMessage(message);
			// Stored in the field so dismissProgressDialog and onDestroy can close it. A touch
			// outside also closes it.
			this.progressDialog = progressDialog;
			this.progressDialog.show();
			UpdateChecker.checkUpdate(this, updateListener);
			MobclickAgent.onEvent(AppGlobals.context,"ms_check_update");
		} else if(v == aboutView) {
			startActivity(new Intent(this,AboutUsActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
			MobclickAgent.onEvent(AppGlobals.context,"ms_about_us");
		} else if(v == feedbackView) {
            FeedbackAgent agent = new FeedbackAgent(this);
            agent.startFeedbackActivity();

            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else if(v == lockScreenSettingsView) {
			startActivity(new Intent(this, SettingsActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
		} else if(v == resetView) {
			// Only the OK button gets a listener. Cancelling by Back or an outside touch runs
			// ResetCancelListener, which is attached after show.
			DialogInterface.OnClickListener listener = new ResetConfirmListener(this);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.reset_default_all_tip_message).setCancelable(true)
					.setPositiveButton(android.R.string.ok, listener);
			confirmDialog = builder.create();
			confirmDialog.show();
			
			confirmDialog.setOnCancelListener(new ResetCancelListener(this));
		} else if(v == themeView) {
            Intent intent = new Intent(this, ThemeActivity.class);
            // CLEAR_TOP removes any activities above an existing theme screen in its task, and
            // NEW_TASK starts it in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else if(v == premiumView) {
            Application.showPremium(this);
        } else if(v == liveWallpaperView) {
            new WallpaperChooserDialog(this, getString(R.string.live_wallpaper_dialog_title)).show();
            MobclickAgent.onEvent(AppGlobals.context, "go_live_wallpaper_dialog");
        } else if(v == uninstallView) {
            // The lock screen receiver's device admin is removed first, because Android will not
            // uninstall a package while it is an active device administrator.
            DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName component = new ComponentName(context, LockScreenReceiver.class);
            policyManager.removeActiveAdmin(component);

            // ACTION_DELETE with a package: URI asks the system to uninstall this app, and the
            // settings screen finishes right away.
            Uri uri = Uri.parse("package:"+this.getPackageName());
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            startActivity(intent);
			finish();

			MobclickAgent.onEvent(AppGlobals.context, "use_settings_uninstall");
        } else if(v == rateView) {
            Application.showPremium(this);
        } else if(v == supportView) {
            Application.showPremium(this);
        }
	}

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == lockScreenToggle) {
            // Saved before the service starts and the row refreshes, since
            // refreshLockScreenSettingsRow reads this key.
            PreferenceUtils.putBoolean(context, "key_kulockscreen_enable", isChecked);
            if(isChecked) {
                startService(new Intent(this, LockScreenService.class));
            }

            refreshLockScreenSettingsRow();

            String lockscreenEvent = isChecked ? "ms_start_lockscreen" : "ms_stop_lockscreen";
			MobclickAgent.onEvent(AppGlobals.context, lockscreenEvent);
        } else if(buttonView == notificationToggle) {
            // The stored value is false whenever the app is restricted, even if the toggle is on.
            // The service start and broadcast below still follow isChecked.
            LauncherPrefs.putBoolean(this, "conf_notification_toggle", isChecked && !Application.isRestricted());
			if(isChecked) {
				Intent intent = new Intent(this, BackgroundService.class);
				intent.putExtra("control", "startNotification");
				startService(intent);
			} else {
				Intent intent = new Intent("com_weldator_action_cancel_notification");
				intent.putExtra("notification_command", 0);
				// setPackage keeps the cancel broadcast inside this app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
        } else if(buttonView == defaultLauncherToggle) {
            if(isChecked) {
				// Nothing happens when this app is already the default home.
				if(!isDefaultLauncher()) {
	                // When some home app is already preferred, MockHome is enabled only long
	                // enough to fire a HOME intent. It is then returned to its manifest default
	                // state, and this settings screen is started again.
	                if(getPreferredHomeComponent() != null) {
	                    ComponentName component = new ComponentName(this, MockHome.class);
	                    PackageManager packageManager = getPackageManager();
	                    packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

	                    Intent intent = new Intent(Intent.ACTION_MAIN);
	                    intent.addCategory(Intent.CATEGORY_HOME);
	                    intent.addCategory(Intent.CATEGORY_DEFAULT);
	                    startActivity(intent);
	                    packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

	                    startActivity(new Intent(this, SettingsActivity4Launcher.class));
	                }
					// In either case the system ResolverActivity is opened for HOME so the user
					// can pick a launcher, and this screen finishes.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
					startActivity(intent);
	                finish();
					MobclickAgent.onEvent(AppGlobals.context, "ms_set_default_launcher");
				}
            } else {
                // Unchecking clears every preferred activity of this package, the default home
                // included. It then opens the same resolver as a new task.
                getPackageManager().clearPackagePreferredActivities(getPackageName());
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);

                selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(selector);

                finish();
				MobclickAgent.onEvent(AppGlobals.context, "set_not_default_launcher");
            }
        } else if(buttonView == entryAnimationToggle) {
            PreferenceUtils.putBoolean(context, "key_entry_animation_enable", isChecked);
		} else if(buttonView == wallpaperToggle && isChecked) {
            Application.showPremium(this);
            // The feature stays off. Turning it off here runs this handler once more with
            // isChecked false, which does nothing.
            buttonView.setChecked(false);
        } else if(buttonView == iconSizeToggle && isChecked) {
            Application.showPremium(this);
            buttonView.setChecked(false);
        }
    }

    /**
     * Resolves the current HOME handler and compares package names with contains. A resolved
     * package whose name holds this package name as a substring also counts as default.
     */
    private boolean isDefaultLauncher() {
        boolean ret = false;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        String packageName = resolveInfo == null ? "" : resolveInfo.activityInfo.packageName;
        if(packageName != null && packageName.contains(getPackageName())) {
            ret = true;
        }

        return ret;
    }

    final void refreshVisibility() {
        // The reset and uninstall rows and their dividers appear only while the device admin is
        // active. After that, style 1 forces the uninstall row and its divider visible regardless.
        if(SettingsActivity.isAdminActive(this)) {
            resetView.setVisibility(View.VISIBLE);
			findViewById(R.id.line_4_reset).setVisibility(View.VISIBLE);
            uninstallView.setVisibility(View.VISIBLE);
			findViewById(R.id.line_4_uninstall).setVisibility(View.VISIBLE);
        } else {
            resetView.setVisibility(View.GONE);
			findViewById(R.id.line_4_reset).setVisibility(View.GONE);
            uninstallView.setVisibility(View.GONE);
			findViewById(R.id.line_4_uninstall).setVisibility(View.GONE);
        }

        if(Application.customStyle == 1) {
            uninstallView.setVisibility(View.VISIBLE);
            findViewById(R.id.line_4_uninstall).setVisibility(View.VISIBLE);
        }
    }
	
	protected void onDestroy() {
		super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // ignored here.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) { }
		// Dialogs still attached at destroy are dismissed so their windows are not leaked.
		if(confirmDialog != null) {
			confirmDialog.dismiss();
		}
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private BroadcastReceiver receiver = new AdminStatusReceiver(this);

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		WallpaperManager manager = WallpaperManager.getInstance(this);
		WallpaperInfo wallpaperInfo = manager.getWallpaperInfo();
		// getWallpaperInfo is null when a static wallpaper is set, which logs
		// choose_live_wallpaper. A live wallpaper from this package logs set_live_wallpaper with
		// the request code as a string. A live wallpaper from another package logs nothing.
		if(wallpaperInfo != null) {
			if(wallpaperInfo.getPackageName().equals(getPackageName())) {
				MobclickAgent.onEvent(AppGlobals.context, "set_live_wallpaper", requestCode + "");
			}
		} else {
			MobclickAgent.onEvent(AppGlobals.context, "choose_live_wallpaper");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    public final void onChoiceSelected(int type, int value) {
        // Type 4 stores the value as given, finishes this screen and tells the app through a
        // package-scoped broadcast. Types other than 4 and 5 are ignored.
        if(type == 4) { // icon size
            LauncherPrefs.putInt(this, "conf_icon_size", value);
			finish();
			Intent intent = new Intent("com_weldator_action_change_icon_size");
            intent.setPackage(getPackageName());
            context.sendBroadcast(intent);
        } else if(type == 5) { // title color
            // The value is stored as an ARGB int: 0 selects opaque white, and anything else
            // selects opaque black.
            LauncherPrefs.putInt(this, "conf_title_color", value == 0 ? Color.WHITE : Color.BLACK);
			finish();
            Intent intent = new Intent("com_weldator_action_change_title_color");
            intent.setPackage(getPackageName());
            context.sendBroadcast(intent);
        }
    }

    private ComponentName getPreferredHomeComponent() {
        List<IntentFilter> filters = new ArrayList();
        List<ComponentName> activities = new ArrayList();
        // With a null package name, this fills filters and activities as parallel lists covering
        // every package's preferred activities.
        getPackageManager().getPreferredActivities(filters, activities, null);

        // Index i of filters matches index i of activities. The first filter with MAIN, HOME and
        // DEFAULT gives the preferred home, and the method returns null when no filter has all
        // three.
        for(int i = 0; i < activities.size(); ++i) {
            IntentFilter filter = filters.get(i);
            if(filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_HOME) && filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                return activities.get(i);
            }
        }

        return null;
    }
}
