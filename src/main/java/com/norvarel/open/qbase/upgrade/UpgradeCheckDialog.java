/*
 * A dialog that offers an app upgrade and either starts a download or an install through an
 * UpdateBuilder. Callers fill in the title, package sizes and description, then set force and
 * needDownload. Those flags decide which labels show and whether the dialog can be dismissed.
 * Clicks go through onClick to doUpgrade or doCancel. Once a download starts, showProgress swaps
 * the upgrade button for a progress bar, and onProgressUpdate drives that bar. The dialog-queue
 * hooks (buildReal, getPriority, fightOther) let a popup manager copy this dialog and rank it
 * against other popups.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.dialog.ConfigShowPageDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeCheckDialog extends ConfigShowPageDialog implements View.OnClickListener {

    private static final String TAG = UpgradeCheckDialog.class.getSimpleName();
    /**
     * A single static span instance is shared by every dialog and applied to each formatted
     * package string.
     */
    private static final ForegroundColorSpan PACKAGE_FOREGROUND_COLOR = new ForegroundColorSpan(Color.parseColor("#FF48C371"));

    private final UpdateBuilder builder;
    private final boolean isManual;
    private final long taskId;
    private final TextView tvPackage;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final Button btnUpgrade;
    private final TextView tvCancel;
    private final UpgradeProgressBar upbProgress;
    private final View vDivider;

    /**
     * 是否需要下载apk安装包
     * {@code true} 提示用户下载apk
     * {@code false} 提示用户安装apk
     */
    private boolean needDownload;
    /**
     * 是否强制更新
     */
    private boolean force;
    /**
     * Set only by showProgress and read by doCancel to choose between preload and back.
     */
    private boolean uiShowProgress;
    /**
     * Returned by getPriority, copied into rebuilt instances, and compared against 65538 in
     * fightOther.
     */
    private int priority;

    @Override
    public DialogConstraintImp buildReal(Context context) {
        // Copies the texts currently shown in the views and the force, needDownload and priority
        // flags. uiShowProgress is not copied, so the new instance starts with it false.
        UpgradeCheckDialog newsOne = new UpgradeCheckDialog(context, builder, isManual, taskId);
        newsOne.setUpgradeTitle(tvTitle.getText());
        newsOne.setPackage(tvPackage.getText());
        newsOne.setDesc(tvDesc.getText());
        newsOne.setForce(force);
        newsOne.setNeedDownload(needDownload);
        newsOne.setPriority(priority);
        buildNews(newsOne);
        return newsOne;
    }

    @Override
    protected List<String> getShowPageConfig() {
        // A single entry, "global".
        ArrayList<String> res = new ArrayList<>();
        res.add("global");
        return res;
    }

    @Override
    public String sensorsFlowName() {
        return null;
    }

    @Override
    public String sensorsFlowTargetUrl() {
        return null;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getPriorityLevel() {
        return 5;
    }


    @Override
    public int fightOther(DialogConstraintImp other) {
        // Two dialogs of this class: the other one always gets result 3 and this one reports 2.
        if (other.getClass().equals(getClass())) {
            other.fightResult(3);
            return 2;
        }
        boolean levelInit = priority == 65538;
        // Levels 1 and 2 get 3 and level 3 gets 1, each returning 2. Levels 4 and 5 get 1 and
        // return 2 only when priority is 65538. Otherwise levels 4, 5 and Integer.MAX_VALUE get 2
        // and this returns 1. Any other level returns 2 without calling fightResult.
        switch (other.getPriorityLevel()) {
            case 1:
            case 2:
                other.fightResult(3);
                break;
            case 3:
                other.fightResult(1);
                break;
            case 4:
            case 5:
                if (levelInit) {
                    other.fightResult(1);
                    return 2;
                }
                // falls through
            case Integer.MAX_VALUE:
                other.fightResult(2);
                return 1;
            default:
                break;
        }
        return 2;
    }

    public UpgradeCheckDialog(@NonNull Context context, UpdateBuilder builder, boolean isManual, long taskId) {
        super(context, R.style.UpgradeDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.dialog_upgrade_check);
        // Outside touches never dismiss the dialog; back presses are handled separately in
        // onBackPressed.
        setCanceledOnTouchOutside(false);

        this.builder = builder;
        this.isManual = isManual;
        this.taskId = taskId;

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPackage = (TextView) findViewById(R.id.tv_pkg);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        btnUpgrade = (Button) findViewById(R.id.btn_upgrade);
        tvCancel = (TextView) findViewById(R.id.tv_upgrade_cancel);
        upbProgress = (UpgradeProgressBar) findViewById(R.id.upb_progress);
        vDivider = findViewById(R.id.v_divider);

        bindAction(btnUpgrade, tvCancel);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUpgradeTitle(CharSequence cs) {
        // A null or empty text hides the title instead of showing a blank line.
        if (TextUtils.isEmpty(cs)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(cs);
        }
    }

    public void setPackage(CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            tvPackage.setVisibility(View.GONE);
        } else {
            tvPackage.setVisibility(View.VISIBLE);
            tvPackage.setText(cs);
        }
    }

    public void setPackage(String packSize, String totalSize) {
        // Both sizes must be non-empty, otherwise the whole package line is hidden.
        if (!TextUtils.isEmpty(packSize) && !TextUtils.isEmpty(totalSize)) {
            tvPackage.setVisibility(View.VISIBLE);
            tvPackage.setText(formatPackageString(packSize, totalSize));
        } else {
            tvPackage.setVisibility(View.GONE);
        }
    }

    @NonNull
    private SpannableString formatPackageString(String packSize, String totalSize) {
        // Without a context no resource can be formatted, so an empty span is returned.
        Context context = getContext();
        if (context == null) {
            return new SpannableString("");
        }
        String pkgInfo = context.getString(R.string.upgrade_pkg_info_format, packSize, totalSize);
        SpannableString pkgInfoSpan = new SpannableString(pkgInfo);
        // Only the first occurrence of packSize is colored. For example, if "12MB" starts at index
        // 5, the span covers indexes 5 to 9.
        int packageStartIdx = pkgInfo.indexOf(packSize.toString());
        int totalStartIdx = packageStartIdx + packSize.length();
        pkgInfoSpan.setSpan(PACKAGE_FOREGROUND_COLOR, packageStartIdx, totalStartIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return pkgInfoSpan;
    }

    public void onProgressUpdate(long curr, long total) {
        // A total of zero or less is ignored, which avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // For example, curr 30 and total 120 give 0.25. The value is not clamped, so curr above
        // total passes a value over 1.
        double progress = (double) curr / (double) total;
        upbProgress.setProgress(progress);
    }

    public void setDesc(CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(cs);
        }
    }

    private void bindAction(Button btnUpgrade, TextView tvCancel) {
        btnUpgrade.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void setForce(boolean force) {
        this.force = force;
        // Forcing hides the cancel text; passing false later does not show it again.
        if (force) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
        // Picks the button and cancel label pair: download wording when no package is present,
        // install wording otherwise.
        if (needDownload) {
            btnUpgrade.setText(R.string.upgrade_no_pkg_confirm);
            tvCancel.setText(R.string.upgrade_no_pkg_delay);
        } else {
            btnUpgrade.setText(R.string.upgrade_has_pkg_confirm);
            tvCancel.setText(R.string.upgrade_has_pkg_delay);
        }
    }

    @Override
    public void onBackPressed() {
        // A forced dialog swallows back presses so it cannot be dismissed that way.
        if (!force) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Routes by view id. Only the upgrade button and the cancel text are bound to this
        // listener in bindAction.
        if (id == R.id.btn_upgrade) {
            doUpgrade(v);
            Map<String, Object> params = new HashMap<>();
            params.put("channel", "check");
            params.put("status", isManual ? 1 : 0);
            params.put("selectedId", taskId);

        } else if (id == R.id.tv_upgrade_cancel) {
            doCancel(v);
            Map<String, Object> params = new HashMap<>();
            params.put("channel", "check");
            params.put("status", isManual ? 1 : 0);
            params.put("selectedId", taskId);
        }
    }

    private void doCancel(View v) {
        UpdateBuilder ub = builder;
        // Only a download-mode dialog with a builder tells it anything. Before the progress bar is
        // shown it calls preload; during a download it calls back. The dialog is cancelled in
        // every case.
        if (safeCheck(ub) && needDownload) {
            if (!uiShowProgress) {
                ub.preload();
            } else {
                ub.back();
            }
        }
        cancel();
    }

    private void doUpgrade(View v) {
        UpdateBuilder ub = builder;
        // Without a builder nothing can be done, so the dialog just closes.
        if (!safeCheck(ub)) {
            cancel();
            return;
        }
        // In download mode the dialog stays open and switches to progress display. In install mode
        // it closes unless force is set, so a forced dialog remains on screen after install
        // starts.
        if (needDownload) {
            ub.download();
            showProgress(true);
        } else {
            builder.install();
            if (!force) {
                cancel();
            }
        }
    }

    public void showProgress(boolean show) {
        uiShowProgress = show;
        // Progress bar, upgrade button and divider toggle together. INVISIBLE is used instead of
        // GONE, so the layout keeps their space.
        upbProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        btnUpgrade.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        vDivider.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (show) {
            tvCancel.setText(R.string.upgrade_move_download_background);
        } else {
            // Restores the delay label matching needDownload, the same choice setNeedDownload
            // makes.
            tvCancel.setText(needDownload ? R.string.upgrade_no_pkg_delay : R.string.upgrade_has_pkg_delay);
        }
    }

    private boolean safeCheck(UpdateBuilder builder) {
        // Only a null check; every use of builder in doCancel and doUpgrade goes through it first.
        return builder != null;
    }
}
