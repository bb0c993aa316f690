/*
 * Shows and hides one KProgressHUD loading dialog, shared by all instances through static fields
 * and set up from an MQLoadingOption. openLoading does nothing while a HUD exists; otherwise it
 * merges the option passed in with the static default from setOption, applies cancelability,
 * style, background and status-bar text color, sets the title and shows it. closeLoading and the
 * dialog's own dismissal both end in releaseHud, which dismisses the HUD, detaches the custom view
 * and clears the static reference so the next openLoading builds a new one.
 */
package m.query.manager;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;

import m.query.main.MQManager;

import m.query.utils.StringUtils;

public class MQProgressManager {
    /**
     * Settings for one loading dialog: a backgroundColor of -1 and a null customView mean unset,
     * and isSetCancelable records whether setCancelable was called, so false can be told apart
     * from unset.
     */
    public static class MQLoadingOption {
        private int backgroundColor = -1;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public View getCustomView() {
            return customView;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isSetCancelable() {
            return isSetCancelable;
        }

        public boolean isStatusBarTextColorDark() {
            return isStatusBarTextColorDark;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCancelable(boolean cancelable) {
            isSetCancelable = true;
            this.cancelable = cancelable;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setStatusBarTextColorDark(boolean statusBarTextColorDark) {
            isStatusBarTextColorDark = statusBarTextColorDark;
        }

        private View customView;
        private boolean cancelable;
        private boolean isSetCancelable = false;
        private boolean isStatusBarTextColorDark = false;
    }

    /**
     * Static, so at most one HUD exists across all instances; null means none is showing.
     */
    private static KProgressHUD hud;

    private static MQLoadingOption progressOption;

    public static MQLoadingOption getOption() {
        return progressOption;
    }

    public static MQProgressManager instance() {
        return new MQProgressManager();
    }

    /**
     * Removes every child of the custom view's parent so the same view can be given to a later
     * HUD, since a view that still has a parent cannot be added elsewhere.
     */
    private void releaseHud() {
        if (hud != null) {
            hud.dismiss();
            MQLoadingOption option = getOption();
            if (option != null) {
                View customView = option.getCustomView();
                if (customView != null) {
                    if (customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeAllViews();
                    }
                }

            }
            // Cleared last so the next openLoading creates a new HUD.
            hud = null;
        }
    }

    public static void setOption(MQLoadingOption op) {
        progressOption = op;
    }

    public void closeLoading() {
        if (hud != null) {
            releaseHud();
        }
    }

    public void openLoading(MQManager manager, String title, final MQLoadingOption op) {
        // A call while a HUD exists is ignored, including its title and option.
        if (hud == null) {
            final KProgressHUD created = KProgressHUD.create(manager.getContext());
            hud = created;
            // The listener compares against the HUD it was made with, so a late dismissal of an
            // old dialog does not release a newer one.
            hud.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (hud == created) {
                        releaseHud();
                    }
                }
            });
            // Unset fields of op are filled from the default by writing into op itself, so the
            // caller's object keeps them afterwards; status-bar text color is not filled.
            MQLoadingOption option = op;
            if (op == null) {
                option = getOption();
            } else {
                MQLoadingOption oldOption = getOption();
                if (oldOption != null) {
                    if (option.getBackgroundColor() == -1) {
                        option.setBackgroundColor(oldOption.getBackgroundColor());
                    }
                    if (option.getCustomView() == null) {
                        option.setCustomView(oldOption.getCustomView());
                    }
                    if (!option.isSetCancelable()) {
                        option.setCancelable(oldOption.isCancelable());
                    }
                }
            }
            if (option != null) {
                hud.setCancellable(option.isCancelable());
                if (option.getCustomView() != null) {
                    hud.setCustomView(option.getCustomView());
                } else {
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                }
                // Only non-negative values are applied; -1 keeps the HUD's own background.
                if (option.getBackgroundColor() >= 0) {
                    hud.setBackgroundColor(option.getBackgroundColor());
                }
                hud.setStatusBarTextColorDark(option.isStatusBarTextColorDark());
            } else {
                // With no option at all, the HUD cannot be cancelled and uses the spinner style.
                hud.setCancellable(false);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }
            // A blank title leaves the label unset.
            if (!StringUtils.isBlank(title)) {
                hud.setLabel(title);
            }
            hud.show();
        }
    }

}
