/*
 * Drives the screen lock in a synced lesson. listenLockEvent registers one message listener that
 * lives until the host activity's onDestroy. That listener turns hand-permission messages into
 * "action_syn_lock" codes, then creates a helper on unlock, which places a handwriting layer in
 * the container and binds the head bar's tool to it, and removes that helper on lock.
 * "syn_tea_start_right_tools" only shows or hides a helper that already exists, and the Listener
 * is told about each unlock and lock.
 */
package com.xh.pdf.ui.impl.stu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf.weiget.PdfHandWritingView;

import frame.utils.ViewUtil;

//解锁辅助类，兼顾解锁逻辑与画板工具的展示
public class StuPdfUnlockHelper {
    /**
     * Both fields are set by addInto; remove, show, onScale and onScroll assume it has run.
     */
    private PdfHandWritingView handWritingView;
    private HandWritingToolView toolView;

    public static void listenLockEvent(SynHeadBar synHeadBar, ViewGroup handWritingContainer, Listener listener) {
        ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
            // Non-null exactly while the screen is unlocked.
            private StuPdfUnlockHelper unlockHelper;

            @Override
            public void onMessage(String action, Object object) {
                if ("action_syn_leave_hand_permission".equals(action)) {
                    LeaveChannelManager.LeaveHandPermission leaveHandPermission = (LeaveChannelManager.LeaveHandPermission) object;
                    if (leaveHandPermission == null || leaveHandPermission.synPermissionBeans == null) {
                        return;
                    }
                    // Only the first type-4 bean counts. For example, isOn true becomes "10"
                    // (locked, with toast) and false becomes "00" (unlocked, no toast), both
                    // handled by the same lock path.
                    for (SynPermissionBean synPermissionBean : leaveHandPermission.synPermissionBeans) {
                        // 类型4为锁屏权限
                        if (synPermissionBean.getType() == 4) {
                            ContextMessage.sendMsg("action_syn_lock", synPermissionBean.isOn() ? "10" : "00");
                            break;
                        }
                    }
                } else if ("action_syn_lock".equals(action)) {
                    onLockChange((String) object);
                } else if ("syn_tea_start_right_tools".equals(action)) {
                    // Ignored while locked, because no helper exists then.
                    boolean isShow = (boolean) object;
                    StuPdfUnlockHelper unlockHelper = this.unlockHelper;
                    if (unlockHelper == null) {
                        return;
                    }
                    unlockHelper.show(isShow);
                    if (listener != null) {
                        if (isShow) {
                            listener.onUnLock(unlockHelper);
                        } else {
                            listener.onLock();
                        }
                    }
                }
            }

            // data首位表示是否锁定，第二位表示是否提示（缺省时提示）
            private void onLockChange(String data) {
                // Runs on the main thread because it adds and removes views.
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        // Any first character other than '0' locks, and a missing second character
                        // means show the toast. For example, "1" locks with a toast, "00" unlocks
                        // silently and "01" unlocks with a toast.
                        boolean isLock = data.charAt(0) != '0';
                        boolean showToast = data.length() <= 1 || data.charAt(1) == '1';
                        if (!isLock) {
                            // Unlocking twice is a no-op, so no second layer and no repeated
                            // toast.
                            if (unlockHelper != null) {
                                return;
                            }
                            unlockHelper = new StuPdfUnlockHelper();
                            unlockHelper.addInto(synHeadBar, handWritingContainer);
                            if (showToast) {
                                ToastUtils.showShortSafe("已解锁 你可在本任务中自由查看");
                            }
                            if (listener != null) {
                                listener.onUnLock(unlockHelper);
                            }
                        } else {
                            // The lock toast can appear even when already locked; the listener
                            // call and the removal happen only if a helper exists.
                            if (showToast) {
                                ToastUtils.showShortSafe("已锁定 你的屏幕已受控制");
                            }
                            if (unlockHelper != null) {
                                if (listener != null) {
                                    listener.onLock();
                                }
                                unlockHelper.remove();
                                unlockHelper = null;
                            }
                        }
                    }
                });

            }
        };
        ContextMessage.addMessageListener(messageListener);
        ((BaseActivity) synHeadBar.getContext()).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                ContextMessage.removeMessageListener(messageListener);
            }
        });
    }


    /**
     * A pivot of 0,0 lets onScale grow the layer from its top-left corner. The head bar's tool is
     * bound to the new layer.
     */
    public void addInto(SynHeadBar synHeadBar, ViewGroup viewGroup) {
        handWritingView = new PdfHandWritingView(viewGroup.getContext());
        handWritingView.setPivotX(0);
        handWritingView.setPivotY(0);
        toolView = synHeadBar.getHandWritingTool();
        toolView.setHandWritingView(handWritingView);
        ViewUtil.addView(viewGroup, handWritingView, ViewUtil.ViewLevel.HIGH);
    }

    /**
     * Detaches the layer only; the tool bar's binding is left as it is.
     */
    public void remove() {
        ViewUtil.removeFromParent(handWritingView);
    }

    public void show(boolean show) {
        if (show) {
            handWritingView.setVisibility(View.VISIBLE);
            toolView.setVisibility(View.VISIBLE);
        } else {
            handWritingView.setVisibility(View.GONE);
            toolView.setVisibility(View.GONE);
        }
    }

    public PdfHandWritingView getHandWritingView() {
        return handWritingView;
    }

    public void onScale(float onInitPdfZoom) {
        handWritingView.onScale(onInitPdfZoom);
    }

    public void onScroll(int x, int y) {
        handWritingView.scroll(x, y);
    }

    /**
     * Receives each unlock, with the helper so the caller can forward zoom and scroll, and each
     * lock, which arrives before the layer is removed.
     */
    public static abstract class Listener {
        public abstract void onUnLock(StuPdfUnlockHelper unlockHelper);

        public abstract void onLock();
    }
}
