/*
 * Turns app-wide lock messages into a student handwriting layer and tool that appear on unlock and
 * go away on lock, and keeps each page's strokes as the layer moves between pages. Each
 * listenLockEvent call registers one message listener that holds the current helper. A
 * hand-permission message is turned into a lock message, the lock message creates or tears down a
 * helper on the main thread, and a tools message shows or hides it. The listener is removed when
 * the head bar's activity is destroyed. Per helper, strokes are stored by page number, saved under
 * curPage and restored for the new page.
 */
package com.xh.business_module.customview;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

public class StuUnlockHelper {
    private HandWritingView handWritingView;
    private HandWritingToolView toolView;

    /**
     * Only sets the key for the next save; nothing is saved or loaded.
     */
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    private int curPage;
    /**
     * Maps a page number to the strokes string from getStrokes; a page never saved has no entry.
     */
    private SparseArray<String> map = new SparseArray<>();

    //监听锁定与解锁切换
    public static void listenLockEvent(SynHeadBar synHeadBar, ViewGroup handWritingContainer, Listener listener) {
        ContextMessage.IMessageListener iMessageListener = new ContextMessage.IMessageListener() {
            // The helper for this listener; it is null while locked.
            private StuUnlockHelper unlockHelper;

            @Override
            public void onMessage(String type, Object data) {
                if ("action_syn_leave_hand_permission".equals(type)) {
                    LeaveChannelManager.LeaveHandPermission leaveHandPermission = (LeaveChannelManager.LeaveHandPermission) data;
                    if (leaveHandPermission != null && leaveHandPermission.synPermissionBeans != null) {
                        for (SynPermissionBean permissionBean : leaveHandPermission.synPermissionBeans) {
                            // The first type-4 permission decides: on becomes lock "1", off
                            // becomes "0", and the appended "0" turns off the toast, so on gives
                            // "10".
                            if (permissionBean.getType() == 4) {
                                ContextMessage.sendMsg("action_syn_lock", (permissionBean.isOn() ? "1" : "0") + "0");
                                break;
                            }
                        }
                    }
                } else if ("action_syn_lock".equals(type)) {
                    onLockChange((String) data);
                } else if ("syn_tea_start_right_tools".equals(type)) {
                    // data must be a non-null Boolean, or the unboxing cast throws.
                    boolean show = (Boolean) data;
                    // Ignored while locked, since no helper exists then.
                    if (unlockHelper != null) {
                        unlockHelper.show(show);
                        if (listener != null) {
                            if (show) {
                                listener.onUnLock(unlockHelper);
                            } else {
                                listener.onLock();
                            }
                        }
                    }
                }
            }

            private void onLockChange(String msg) {
                // The view and toast work is posted to the main thread through ViewHandler.
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(msg)) return;
                        // Any first character other than '0' means lock. For example, "1" locks
                        // with a toast, "01" unlocks with a toast and "00" unlocks silently.
                        boolean lock = msg.charAt(0) != '0';
                        // 第二位缺省时也提示
                        boolean showToast = msg.length() <= 1 || msg.charAt(1) == '1';
                        if (!lock) {
                            // A repeated unlock keeps the existing helper and gives no toast or
                            // callback.
                            if (unlockHelper != null)
                                return;
                            unlockHelper = new StuUnlockHelper();
                            unlockHelper.addInto(synHeadBar, handWritingContainer);
                            if (showToast) {
                                ToastUtils.showShortSafe("已解锁 你可在本任务中自由查看");
                            }
                            if (listener != null) {
                                listener.onUnLock(unlockHelper);
                            }
                        } else {
                            if (showToast) {
                                ToastUtils.showShortSafe("已锁定 你的屏幕已受控制");
                            }
                            // A lock with no helper only shows the toast.
                            if (unlockHelper != null) {
                                if (listener != null) {
                                    listener.onLock();
                                }
                                // The listener is told before removal, so it can still use the
                                // helper's views.
                                unlockHelper.remove();
                                unlockHelper = null;
                            }
                        }
                    }
                });
            }
        };
        ContextMessage.addMessageListener(iMessageListener);
        ((BaseActivity) synHeadBar.getContext())
                //绑定到Lifecycle上
                .getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                ContextMessage.removeMessageListener(iMessageListener);
            }
        });
    }

    public HandWritingToolView getHandWritingToolView() {
        return toolView;
    }

    public void addInto(SynHeadBar synHeadBar, ViewGroup handWritingContainer) {
        // The tool view comes from the head bar. With a null container, handWritingView stays null
        // and only the tool view is known.
        toolView = synHeadBar.getHandWritingTool();
        if (handWritingContainer != null) {
            handWritingView = new HandWritingView(handWritingContainer.getContext());
            toolView.setHandWritingView(handWritingView);
            ViewUtil.addView(handWritingContainer, handWritingView, ViewUtil.ViewLevel.HIGH);
        }
    }

    public void remove() {
        // Only the writing layer is detached; the tool view is left as it is.
        ViewUtil.removeFromParent(handWritingView);
    }

    //显示或隐藏手写批注工具
    public void show(boolean show) {
        if (show) {
            if(handWritingView!=null){
                handWritingView.setVisibility(View.VISIBLE);
            }
            // toolView is set by addInto, so show must follow it.
            toolView.setVisibility(View.VISIBLE);
        } else {
            if(handWritingView!=null){
                handWritingView.setVisibility(View.GONE);
            }
            toolView.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the old view's strokes are saved under the old curPage, then a fresh view
     * is attached, then loadNote sets curPage. Moving from page 2 to 3 stores map[2] and restores
     * map[3].
     */
    public void addHandWritingViewTo(ViewGroup parent, int pageNo) {
        saveNote();
        ViewUtil.removeFromParent(handWritingView);
        handWritingView = new HandWritingView(parent.getContext());
        toolView.setHandWritingView(handWritingView);
        toolView.resetUI();
        ViewUtil.addView(parent, handWritingView, ViewUtil.ViewLevel.HIGH);
        loadNote(pageNo);
    }

    public void onPageChange(final int pageNo) {
        // Same page is a no-op; this reuses the current view, so handWritingView must exist.
        if (curPage == pageNo) return;
        map.put(curPage, handWritingView.getStrokes());
        // Clearing before restoring keeps the old page's strokes out of the new page.
        handWritingView.clear();
        handWritingView.restoreToImage(map.get(pageNo));
        curPage = pageNo;
    }

    private void saveNote() {
        if (handWritingView == null) return;
        map.put(curPage, handWritingView.getStrokes());
    }

    private void loadNote(int pageNo) {
        curPage = pageNo;
        // Sets curPage before restoring so the next save goes to this page.
        handWritingView.restoreToImage(map.get(pageNo));
    }

    /**
     * Lock and unlock from lock messages are called on the main thread; the tools message calls
     * them from onMessage directly.
     */
    public static abstract class Listener {
        public abstract void onLock();

        public abstract void onUnLock(StuUnlockHelper unlockHelper);
    }
}
