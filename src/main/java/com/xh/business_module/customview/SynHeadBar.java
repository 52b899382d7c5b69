/*
 * Provides the top bar of the synchronous screen, with a lock toggle, permission, sign and close
 * buttons, and a handwriting tool strip; the role is read once at construction. The lock flag is
 * static, so every bar shares it. On the teacher side, tapping the sync area flips the lock, sends
 * a CODE_SYN_LOCK socket message of "1" or "0" to all, and updates the type-4 permission entry. On
 * the student side, that socket message is forwarded as a ContextMessage action back into
 * messageListener, which calls setLocked. Both listeners are registered in initView and removed on
 * detach.
 */
package com.xh.business_module.customview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.sign.manager.TeaSignBeforehandManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.signtip.SignTipTeaManager;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.DensityUtil;

public class SynHeadBar extends FrameLayout {
   private ImageView ivLock;
   private LinearLayout llSyn;
   private ImageView ivClose;

   /**
    * Static, so the state outlives any single bar; initView forces it to true, and isLock() reads
    * it.
    */
   private static boolean isLock = true;
   private TextView tvText;
   private ImageView ivPermissionSetting;
   private View ivSignSetting;

   private View tvAsk;

   private Listener listener;
   private ViewGroup toolContainer;
   private HandWritingToolView synHandWritingTools;

   private ViewGroup llLeftContainer;
   private ViewGroup llRightContainer;
   private ImageView ivPptExpanse;
   private ImageView ivFix;
   private View llAnswer;
   /**
    * Set by hideHandWritingToolView; once true, setVisibility and the expand path no longer show
    * the tool strip.
    */
   private boolean hideToolView;
   private ImageView ivAnswerCard;
   private CommonShapeButton mCsbSynchronousComment;
   /**
    * Forwards lock messages through ContextMessage so they reach messageListener on this client;
    * it returns false for every message.
    */
   private MessageHandleForDefaultHelper.OnMessageHandlerListener onMessageHandlerListener = new MessageHandleForDefaultHelper
      .OnMessageHandlerListener() {
      @Override
      public boolean onMessageHandler(SocketMessage socketMessage) {
         if (socketMessage.getType() == ISocketCode.CODE_SYN_LOCK) {
            ContextMessage.sendMsg("action_syn_lock", socketMessage.getData());
         }
         return false;
      }
   };

   /**
    * 消息回调.
    */
   private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
      @Override
      public void onMessage(String action, Object object) {
         // The payload must be a Boolean: true collapses the bar, false expands it.
         if ("SHOW_OR_HIDE_SYN_HEAD_BAR".equals(action)){
            boolean isShow = (boolean)object;
            if (isShow){
               //收起
               if(isLock && isCanHandleHandWriting){
                  synHandWritingTools.setVisibility(GONE);
               }
               if(ivPptExpanse != null){
                  ivPptExpanse.setVisibility(GONE);
               }
               ivClose.setVisibility(GONE);
               // A teacher collapse forces lock: it dims the controls, turns on the type-4
               // permission, and calls onAutoLock(true, true). onLockChange runs before setLocked,
               // while the flag still holds its old value, so it fires only if the bar was
               // unlocked.
               if (isTeacher){
                  llSyn.setAlpha(0.3f);
                  llSyn.setEnabled(true);
                  ivPermissionSetting.setEnabled(false);
                  ivPermissionSetting.setAlpha(0.3f);
                  tvAsk.setVisibility(GONE);
                  setPermission(true);
                  llSyn.setEnabled(false);
                  if (listener != null){
                     listener.onAutoLock(true, true);
                     if(!isLock){
                        listener.onLockChange(true);
                     }
                  }
                  setLocked(true);
               }
            }else{
               // Expanding restores the teacher's controls; on a student bar this branch changes
               // nothing.
               if (isTeacher){
                  llSyn.setAlpha(1.0f);
                  llSyn.setEnabled(true);
                  ivPermissionSetting.setEnabled(true);
                  ivPermissionSetting.setAlpha(1.0f);
                  tvAsk.setVisibility(VISIBLE);
                  if(!hideToolView && isCanHandleHandWriting){
                     synHandWritingTools.setVisibility(VISIBLE);
                  }
                  if(ivPptExpanse != null){
                     ivPptExpanse.setVisibility(VISIBLE);
                  }
                  ivClose.setVisibility(VISIBLE);
               }
            }
         } else if ("action_syn_lock".equals(action)) {
            // The payload is the string built by sendMsg: "0" unlocks, and any other first
            // character (as in "1") locks. An empty or null string is ignored.
            String msg = (String) object;
            if (TextUtils.isEmpty(msg)) {
               return;
            }
            if (msg.charAt(0) == '0') {
               setLocked(false);
            } else {
               setLocked(true);
            }
         }
      }


   };
   private boolean isCanHandleHandWriting = true;
   /**
    * Fixed at construction from the client role; every teacher/student branch below reads it.
    */
   private final boolean isTeacher;

   public SynHeadBar(final Context context, AttributeSet attrs) {
      super(context, attrs);
      isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
      initView();
      ((BaseActivity)context).addActivityLifeListener(new OnActivityLifeListener() {
         @Override
         public void onLifeCall(Activity activity, int lifeType) {
            // When the activity reports life type 8, the permission menu is removed and this
            // listener unregisters itself.
            if(8 == lifeType){
               SynPermissionMenu.getInstance().remove();
               ((BaseActivity)context).removeActivityLifeListener(this);
            }
         }
      });
   }


   /**
    * Mirrors the bar's visibility onto the tool strip unless it was hidden on purpose; the null
    * check covers calls made before initView assigns the strip.
    */
   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      if(synHandWritingTools != null){
         if(!hideToolView){
            synHandWritingTools.setVisibility(visibility);
         }
      }
   }

   public static boolean isLock() {
      return isLock;
   }

   /**
    * Side effects run only when the value changes: a student sees a toast, and a teacher
    * broadcasts the new state. The shared flag and llSyn's selected state are updated on every
    * call. For example, a teacher calling setLocked(false) while locked sends "0"; calling it
    * again sends nothing.
    */
   public void setLocked(boolean isLock) {
      if(isLock != SynHeadBar.isLock){
         if (!isTeacher) {
            if (!isLock) {
               ToastUtils.showShortSafe("已解锁 你可在本任务中自由查看");
            } else {
               ToastUtils.showShortSafe("已锁定 你的屏幕已受控制");
            }
         }
         else {
            sendMsg(isLock);
         }
      }
      SynHeadBar.isLock = isLock;
      llSyn.setSelected(isLock);
      if (!isTeacher) {
         synHandWritingTools.setVisibility(isLock ? GONE : VISIBLE);
         if (!isLock) {
            synHandWritingTools.resetUI();
         }
      }
   }

   /**
    * Encodes the lock as "1" or "0", the format messageListener parses on receiving clients.
    */
   private void sendMsg(boolean isLock) {
      SocketMessage msg = new SocketMessage();
      msg.setMessageType(ISocketCode.CODE_SYN_LOCK);
      msg.setDataString(isLock ? "1" : "0");
      msg.setMessageCreateBDefault();
      StartServiceHelper.getInstance().sendMsgTeacherToAll(msg);
   }

   public void setShowPermission(boolean isVisible){
      if(!isVisible){
         ivPermissionSetting.setVisibility(GONE);
      }else{
         ivPermissionSetting.setVisibility(VISIBLE);
      }
   }

   /**
    * Looked up on first use, and that first call hides it.
    */
   public ImageView getFixBtn(){
      if(ivFix == null){
         ivFix = (ImageView)findViewById(R.id.ivFix);
         ivFix.setVisibility(GONE);
      }
      return ivFix;
   }

   /**
    * Looked up on first use, and that first call shows it only for teachers.
    */
   public ImageView getExpanseView() {
      if (ivPptExpanse == null) {
         ivPptExpanse = (ImageView) findViewById(R.id.ivPptExpanse);
         if(isTeacher){
            ivPptExpanse.setVisibility(VISIBLE);
         }else{
            ivPptExpanse.setVisibility(GONE);
         }
      }
      return ivPptExpanse;
   }

   private void initView() {
      LayoutInflater.from(getContext()).inflate(R.layout.layout_syn_head_bar, this);
      ivPermissionSetting = (ImageView) findViewById(R.id.ivPermissionSetting);
      ivSignSetting = findViewById(R.id.iv_sign_setting);
      toolContainer = (ViewGroup) findViewById(R.id.toolContainer);
      synHandWritingTools = (HandWritingToolView) findViewById(R.id.synHandWritingTools);
      llSyn = (LinearLayout) findViewById(R.id.llSyn);
      tvText = (TextView) findViewById(R.id.syn_text_tv);
      ivLock = (ImageView) findViewById(R.id.ivLock);
      ivClose = (ImageView)findViewById(R.id.ivClose);
      llAnswer = findViewById(R.id.llAnswer);
      ivAnswerCard = findViewById(R.id.iv_answer_card);//统计或者评分图标
      tvAsk = findViewById(R.id.tvAsk);
      // Runs before any listener is set. If an earlier bar had left the shared flag false, this
      // call broadcasts the lock again on a teacher bar, or shows the lock toast on a student bar.
      setLocked(true);

      if(RoleJudgmentHelper.getInstance().isStudentClient() &&
              StudentClassRoomConfig.getInstance().isAutoClass()){
         tvText.setText("学习中");
      }

      if (isTeacher) {
         // The new state is the inverse of ivLock's selected state. The tap applies the lock and
         // the permission entry, shows a toast, then calls onAutoLock with isEnable false and
         // onLockChange.
         llSyn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               boolean isLock = !ivLock.isSelected();
               setLocked(isLock);
               setPermission(isLock);
               if (isLock) {
                  ToastUtils.showShort("已锁定 学生屏幕已受控制");
               } else {
                  ToastUtils.showShort("已解锁 学生可在本任务中自由查看");
               }
               if (listener != null) {
                  listener.onAutoLock(isLock, false);
                  listener.onLockChange(isLock);
               }
            }
         });
      }

      mCsbSynchronousComment = findViewById(R.id.csb_synchronous_is_comment);

      llLeftContainer = findViewById(R.id.ll_left_container);
      llRightContainer = findViewById(R.id.ll_right_container);
      if (!isTeacher) {
         ivClose.setVisibility(GONE);
         ivPermissionSetting.setVisibility(GONE);
         synHandWritingTools.setVisibility(GONE);
      }else{
         if(RoleJudgmentHelper.getInstance().isYunKeTangApp()){
            ivPermissionSetting.setVisibility(GONE);
         }
         setListener();
      }
      // Both registrations are undone by removeListener, which onDetachedFromWindow calls.
      MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(onMessageHandlerListener);
      ContextMessage.addMessageListener(messageListener);
   }

   /**
    * 强制修改永远学生解锁的权限
    * @param isLocked
    */
   private void setPermission(boolean isLocked){
      // Updates the first entry of type 4, or appends one if none exists, so this method never
      // adds a second type-4 entry.
      boolean isAdd = true;
      for (SynPermissionBean item : SynPermissionMenu.getInstance().getSynPermissions()){
         if(item.getType() == 4){
            isAdd = false;
            item.setOn(isLocked);
            break;
         }
      }
      if(isAdd){
         SynPermissionBean bean = new SynPermissionBean(4, isLocked);
         SynPermissionMenu.getInstance().getSynPermissions().add(bean);
      }
   }

   public void setSynContainerVisible(boolean visible){
      llSyn.setVisibility(visible ? VISIBLE : GONE);
   }

   public ViewGroup getToolContainer() {
      return toolContainer;
   }

   /**
    * Does nothing in one app variant; otherwise it wires the click and shows the ask button.
    */
   public void showAsk(OnClickListener onClickListener) {
      if (RoleJudgmentHelper.getInstance().isBaiFenYunApp())
         return;
      View tvAsk = findViewById(R.id.tvAsk);
      tvAsk.setOnClickListener(onClickListener);
      tvAsk.setVisibility(VISIBLE);
   }

   public void hideAsk() {
      findViewById(R.id.tvAsk).setVisibility(GONE);
   }

   public ImageView getCloseView(){
      return ivClose;
   }

   public ViewGroup getLlLeftContainer() {
      return llLeftContainer;
   }

   public ViewGroup getLlRightContainer() {
      return llRightContainer;
   }

   private void setListener() {
      ivClose.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            QuitSynMenu.show(getContext(), v, new QuitSynMenu.Listener() {
               @Override
               public void onClose() {
                  // With no listener set, closing finishes the hosting activity, if the context is
                  // one.
                  if(listener != null){
                     listener.onSynClose();
                  }else{
                     if(getContext() instanceof Activity){
                        ((Activity)getContext()).finish();
                     }
                  }
               }

               @Override
               public void onDismiss() {
                  if(listener != null){
                     listener.onQuitDialogDismiss();
                  }
               }

               @Override
               public void onEndClass() {
                  // Ending the class goes through the sign-tip confirmation dialog instead of
                  // closing directly.
                  SignTipTeaManager.getInstance().showClickConfirmDialog();
               }
            });
         }
      });
      ivPermissionSetting.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            SynPermissionMenu.getInstance().show(getContext(), ivPermissionSetting);
         }
      });
      ivSignSetting.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            //显示签到设置界面
            TeaSignBeforehandManager.getInstance().showSignBeforehandMenu(getContext(), ivSignSetting);
         }
      });
   }

   public HandWritingToolView getHandWritingTool() {
      return synHandWritingTools;
   }

   public void hideHandWritingToolView() {
      hideToolView = true;
      getHandWritingTool().setVisibility(GONE);
   }

   public void setCanNotOperHandWriting() {
      isCanHandleHandWriting = false;
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Detaching clears both menus and unregisters from the shared message registries, so they no
      // longer call into this view.
      SynPermissionMenu.getInstance().remove();
      TeaSignBeforehandManager.getInstance().removeBeforehandMenu();
      removeListener();
   }

   public void removeListener(){
      ContextMessage.removeMessageListener(messageListener);
      MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(onMessageHandlerListener);
   }

   public void setListener(Listener listener){
      this.listener = listener;
   }

   public void setShowSignSetting(boolean isShowSignSetting) {
      boolean isYunKeTangApp = RoleJudgmentHelper.getInstance().isYunKeTangApp();
      if (isYunKeTangApp){
         //云课堂应用不显示签到
         ivSignSetting.setVisibility(GONE);
         return;
      }
      ivSignSetting.setVisibility(isShowSignSetting ? VISIBLE : GONE);
   }

   public void setAnswerCardIconVisible(boolean isVisible){
      // Collapses by setting the width to 0 rather than changing visibility; requestLayout applies
      // the new width.
      llAnswer.getLayoutParams().width = isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
      llAnswer.requestLayout();
   }

   /**
    * STATISTICS shows the view with the statistics icon, and NONE hides it; any other state
    * returns the view unchanged.
    */
   public View getAnswerCardView(UnSynHeadBar.AnswerCardState state){
      if(state == UnSynHeadBar.AnswerCardState.STATISTICS){
         llAnswer.setVisibility(VISIBLE);
         ivAnswerCard.setImageResource(R.drawable.icon_answer_statistics);
      }
      if(state == UnSynHeadBar.AnswerCardState.NONE){
         llAnswer.setVisibility(GONE);
      }
      return llAnswer;
   }

   /**
    * 是否显示协同批注设置界面
    * @param isComment
    */
   public void setCsbSynchronousCommentVisibility(boolean isComment) {
      if (isComment) {
         //AI设备端可同步批注时，显示设置按钮，隐藏设备锁定和设备解锁按钮
         mCsbSynchronousComment.setVisibility(VISIBLE);
         //由于横屏显示宽度有限，只能先屏蔽权限和签到设置
         ivPermissionSetting.setVisibility(GONE);
         ivSignSetting.setVisibility(GONE);

         llSyn.setVisibility(GONE);
         // In the comment mode the tools stay hidden unless the client is a teacher who has not
         // hidden them.
         if (hideToolView || !isTeacher) {
            synHandWritingTools.setVisibility(GONE);
         }else {
            //教师端可调用手写功能
            synHandWritingTools.setVisibility(VISIBLE);
         }
      }else {
         mCsbSynchronousComment.setVisibility(GONE);

         // On a student bar only the permission button is hidden; llSyn keeps whatever visibility
         // it had.
         if (isTeacher) {
            if (!hideToolView) {
               //教师端可调用手写功能
               synHandWritingTools.setVisibility(VISIBLE);
            }

            ivPermissionSetting.setVisibility(VISIBLE);
            llSyn.setVisibility(VISIBLE);
         }else {
            ivPermissionSetting.setVisibility(GONE);
         }
      }
   }

   public void animUp() {
      // Slides the bar up by its current height plus 20dp over 300 ms, moving it just off its top
      // edge; animDown plays the reverse.
      ObjectAnimator ani = ObjectAnimator.ofFloat(this, "translationY", 0, -getHeight() - DensityUtil.dp2px(20));
      ani.setDuration(300);
      ani.start();
   }

   public void animDown() {
      ObjectAnimator ani = ObjectAnimator.ofFloat(this, "translationY", -getHeight() - DensityUtil.dp2px(20), 0);
      ani.setDuration(300);
      ani.start();
   }

   /**
    * Only onSynClose must be implemented; the other callbacks default to doing nothing.
    */
   public static abstract class Listener{
      public abstract void onSynClose();
      public void onQuitDialogDismiss(){}
      public void onLockChange(boolean isLock){}
      public void onExpanse(boolean isExpanse){}
      public void onAutoLock(boolean isLock, boolean isEnable){}
   }
}
