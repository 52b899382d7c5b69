/*
 * Builds and drives a collapsible side list of classes (desktops) for the small-class mode
 * reported by DivisionClassManager. register either wraps an existing view or binds to one that
 * already holds the list; both end in init, which fills the adapter with SubmitPersonBean copies
 * of the manager's classes and listens for online-count updates until the view detaches. Row 0 is
 * handled as the aggregate row: its red dot and submit count summarize the other rows, and it is
 * kept when rows are removed. Each row shows either submissions or online counts against its
 * total, depending on the submit and online flags. Expanding or collapsing slides the view's left
 * margin, and the chosen state is saved in shared preferences.
 */
package com.xh.business_module.division_class;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives online-count updates in onResult while registered with DivisionClassManager.
 */
public class DivisionClassLayout implements DivisionClassOnLineChangeHelper.OnLineChangeListener {
    private FrameLayout mflShowHide;
    private ImageView mIvShowHide;
    private LinearLayout mLinearLayout;
    private View mFrameLayout;
    private DivisionClassAdapter mClassAdapter;
    private OnClassClickListener mListener;
    /**
     * true while the list is expanded; flipped only when a slide animation ends.
     */
    private boolean isShow = true;
    /**
     * Slide distance in px: the view's left margin moves between 0 and minus this value.
     */
    private int leftValue = DensityUtil.dp2px(112);
    /**
     * Preference key holding isShow; a missing value reads as expanded.
     */
    private static String SP_STATE_DIVISION = "sp_state_division";

    List<SubmitPersonBean> list = new ArrayList<>();
    private RecyclerView rvClass;
    /**
     * Desktop id the adapter highlights; changed through setDesktopId.
     */
    private String currDesktopId = "";
    private boolean isDoingAnim;
    private boolean isSubmitType = false;//true为在线提交模式，false为在线人数模式

    private boolean isOnlineType = false;//true为教室在线人数，false为班级降噪在线人数

    /**
     * Desktop id compared on click to detect a tap on the row already chosen; starts at the
     * classroom's default desktop.
     */
    private String currentDesktopId = ClassRoomConfig.getInstance().getCurrentDefaultClassRoomDeskTopId();


    /**
     * Copies each field declared on the father's runtime class into the child by calling its
     * getter: a field named isX uses the method isX, any other field x uses getX. CREATOR is
     * skipped, and a field with no matching getter only prints its exception, so copying continues
     * with the next field. Field names are assumed to be at least two characters long.
     */
    public SubmitPersonBean fatherToChild(ClassRoomShowBean father, SubmitPersonBean child) {
        Class c1 = child.getClass().getSuperclass();
        Class c2 = father.getClass();
        Class c0 = father.getClass();
        Field[] fields = c0.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String name = field.getName();
            if (TextUtils.equals(name, "CREATOR")){
                continue;
            }
            String prefix = name.substring(0, 2);
            Method method = null;
            try {
                if (TextUtils.equals(prefix, "is")) {
                    method = c0.getDeclaredMethod(name);
                } else {
                    method = c0.getDeclaredMethod("get" + upperHeadChar(name));
                }
                Object value = method.invoke(father);//执行father类的相关方法，返回一个Object类型的对象值
                field.setAccessible(true);//设置字段可访问
                field.set(child, value);//Field类的方法，给类的某个字段赋值
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Uppercases only the first character, e.g. "title" becomes "Title"; the input must be
     * non-empty.
     */
    public static String upperHeadChar(String in) {
        String head = in.substring(0, 1);
        return head.toUpperCase() + in.substring(1, in.length());
    }


    /**
     * Outside small-class mode the target comes back untouched. Otherwise the target is moved into
     * the inflated layout's content area, and that layout is put at the target's old index so its
     * place in the parent is kept. The target must already have a ViewGroup parent.
     */
    public View register(View targetView, OnClassClickListener listener) {
        if (!isSmallClass()) {
            return targetView;
        }
        mListener = listener;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int index =parent.indexOfChild(targetView);
        parent.removeView(targetView);
        mFrameLayout = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_division_class, null);
        // mFrameLayout has to be set before init, which attaches the detach listener to it.
        init(mFrameLayout,true);
        setListener();
        mLinearLayout.addView(targetView);
        parent.addView(mFrameLayout,index);
        return mFrameLayout;
    }
    private void setListener() {
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassRoomShowBean item = mClassAdapter.getData().get(position);
                // A tap on the row already chosen only asks the listener to scroll to the top.
                if(TextUtils.equals(currentDesktopId,item.getDeskTopId())){
                    if (mListener != null) {
                        mListener.onScrollTop();
                    }
                    return;
                }
                HLog.d("ClassRoomShowBean","班级信息: "+item.toString());

                // Clearing this desk from the unseen set first lets the next check decide whether
                // the aggregate row's dot can also go.
                newSubmitSet.remove(item.getDeskTopId());

                if(newSubmitSet.isEmpty()){
                    list.get(0).setShowRedDot(false);
                }
                list.get(position).setShowRedDot(false);
                mClassAdapter.setDesktopId(item.getDeskTopId());
                mListener.onClassClick(item);
                currentDesktopId = item.getDeskTopId();
            }
        });
        mflShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHideList(0);
            }
        });
    }

    /**
     * Desktop ids whose new submissions have not yet been viewed by tapping their row.
     */
    private Set<String> newSubmitSet = new HashSet<>();

    /**
     * Sets row 0's count to num and adds one to the matching desk's count, marking both with a red
     * dot. The list is only refreshed when a desk matches; with no match only row 0 changes.
     */
    public synchronized void setSubmitNum(String deskId, int num) {
        if (!isSmallClass()) {
            return;
        }
        list.get(0).setShowRedDot(true);
        list.get(0).setSubmitCount(num);
        for (SubmitPersonBean bean: list){
            if(!TextUtils.equals(deskId, bean.getDeskTopId())){
                continue;
            }
            newSubmitSet.add(deskId);
            bean.setShowRedDot(true);
            bean.setSubmitCount(bean.getSubmitCount()+1);
            mClassAdapter.notifyDataSetChanged();
            break;
        }

    }

    private boolean isSmallClass() {
        return DivisionClassManager.getInstance().isSmallClass();
    }

    public void setSubmitType(boolean submitType) {
        this.isSubmitType = submitType;
    }

    public void setOnlineType(boolean onlineType) {
        this.isOnlineType = onlineType;
    }
    public boolean isOnlineType() {
        return isOnlineType;
    }

    public boolean isSubmitType() {
        return isSubmitType;
    }

    public void setSelectItem(String id) {
        if (!isSmallClass()) {
            return;
        }
        mClassAdapter.setDesktopId(id);
        currentDesktopId = id;
    }

    /**
     * Runs only while row 0's count is still 0, so it fills the counts once. Student ids minus
     * non-participating ids give the aggregate, e.g. students {1,2,3} minus {3} sets row 0 to 2.
     * Each row then gains one for every remaining student whose desktop, looked up through the
     * manager, is that row's. Duplicate ids collapse because sets are used.
     */
    public void setSubmitCount(List<Integer> studentdeskId,List<Integer> notParticipationclass) {
        if (!isSmallClass()) {
            return;
        }
        SubmitPersonBean parent = mClassAdapter.getData().get(0);
        if(parent.getSubmitCount()!=0){
            return ;
        }
        Set<Integer> classStudentSet = new HashSet<>(studentdeskId);

        Set<Integer> classnotStudentSet = new HashSet<>(notParticipationclass);

        classStudentSet.removeAll(classnotStudentSet);

        parent.setSubmitCount(classStudentSet.size());

        for (SubmitPersonBean bean: mClassAdapter.getData()){
            for (int studentId :classStudentSet) {
                if (TextUtils.equals(bean.getDeskTopId(), DivisionClassManager.getInstance().getDesktopIdByStuId(studentId))){
                    bean.setSubmitCount(bean.getSubmitCount()+1);
                }
            }
        }
        mClassAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike most setters here it does not check small-class mode, only that init has run. It
     * overwrites the matching row's count; the red dot can only be turned on here, never off.
     */
    public void setAllSubmitCount(String deskId,int subCount,boolean isSetRedTrue) {
        Log.d("PlayerTeaTeaQuickAnswer"," setAllSubmitCount: desktopId: "+deskId+" allCount: "+subCount+" isSetRedTrue: "+isSetRedTrue);
        if(mClassAdapter!=null){

            for (SubmitPersonBean bean:mClassAdapter.getData()){
                if(TextUtils.equals(bean.getDeskTopId(),deskId)){
                    if(isSetRedTrue){
                        bean.setShowRedDot(true);
                    }
                    bean.setSubmitCount(subCount);
                    mClassAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Outside small-class mode this returns the student class count instead; an unknown desktop id
     * falls back to row 0's total.
     */
    public int getTotalNum(String desktopId) {
        if (!isSmallClass()){
            return getClassTotalNum();
        }
        List<SubmitPersonBean> data = mClassAdapter.getData();
        for (SubmitPersonBean bean: data){
            if(TextUtils.equals(bean.getDeskTopId(),desktopId)){
                return bean.getTotalNum();
            }
        }
        return mClassAdapter.getData().get(0).getTotalNum();
    }
    private int getClassTotalNum(){
        ArrayList<ClassRoomStuListBean> classRoomStuListBeans = RelationManager.getInstance().getAllStudentClassItems();
        // Null or empty student data yields 1, so the result is at least 1.
        int size = 1;
        if(classRoomStuListBeans != null && classRoomStuListBeans.size() != 0){
            size = classRoomStuListBeans.size();
        }
        return size;
    }
    /**
     * Returns 0 outside small-class mode; an unknown desktop id falls back to row 0's count.
     */
    public int getTotalSubmitNum(String desktopId) {
        if (!isSmallClass()){
            return 0;
        }
        List<SubmitPersonBean> data = mClassAdapter.getData();
        for (SubmitPersonBean bean: data){
            if(TextUtils.equals(bean.getDeskTopId(),desktopId)){
                return bean.getSubmitCount();
            }
        }
        return mClassAdapter.getData().get(0).getSubmitCount();

    }

    public void setTotalSubmitNum(String desktopId,int totalSubmitNum) {
        if (!isSmallClass()){
            return ;
        }
        List<SubmitPersonBean> data = mClassAdapter.getData();
        for (SubmitPersonBean bean: data){
            if(TextUtils.equals(bean.getDeskTopId(),desktopId)){
                bean.setSubmitCount(totalSubmitNum);
                break;
            }
        }
        // Sums rows 1 and up. Row 0 is only raised, never lowered, e.g. rows of 3 and 4 with row 0
        // at 5 set row 0 to 7, while a sum of 4 leaves it at 5.
        int totalNum = 0;
        for (int i =0 ; i< mClassAdapter.getData().size();i++){
            if(i!=0){
                totalNum += mClassAdapter.getData().get(i).getSubmitCount();
            }
        }
        if(totalNum>mClassAdapter.getData().get(0).getSubmitCount()){
            mClassAdapter.getData().get(0).setSubmitCount(totalNum);
        }
        mClassAdapter.notifyDataSetChanged();


    }


    @Override
    public void onResult(List<ClassRoomShowBean> classroom) {
        if(mClassAdapter!=null){
            for (ClassRoomShowBean copy :classroom) {
                for (SubmitPersonBean item:list
                ) {
                    if(TextUtils.equals(copy.getDeskTopId(), item.getDeskTopId())){
                        item.setSyncOnLineNum(copy.getSyncOnLineNum());
                        item.setOnLineNum(copy.getOnLineNum());
                        item.setTotalNum(copy.getTotalNum());
                    }

                }
            }
            mClassAdapter.notifyDataSetChanged();
        }
    }

    private class DivisionClassAdapter extends BaseQuickAdapter<SubmitPersonBean, BaseViewHolder> {

        /**
         * Any change of the highlighted desk rebinds every row, so the old highlight is cleared.
         */
        public void setDesktopId(String desktopId) {
            DivisionClassLayout.this.currDesktopId = desktopId;
            notifyDataSetChanged();
        }

        public DivisionClassAdapter() {
            super(R.layout.item_division_class);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubmitPersonBean item) {
            View viewroot = helper.getView(R.id.division_item_ll);
            TextView tvTitle = helper.getView(R.id.tv_class_name);
            TextView tvSubmitCount = helper.getView(R.id.tv_student_count);
            Typeface typeface = FontProvider.getTypeface(FontType.DIN_REGULAR);
            tvTitle.setTypeface(typeface);
            tvSubmitCount.setTypeface(typeface);

            tvTitle.setText(item.getTitle());
            int submitCount;
            // Submit mode shows submissions; otherwise the online flag picks the classroom online
            // count or the synced online count.
            if(DivisionClassLayout.this.isSubmitType()) {
                submitCount = item.getSubmitCount();
            }else {
                 if(DivisionClassLayout.this.isOnlineType()){
                     submitCount = item.getOnLineNum();
                 }else {
                     submitCount = item.getSyncOnLineNum();
                 }
            }
            int onLineNum = item.getOnLineNum();

            tvSubmitCount.setText(Utils.getString(R.string.submit_count, submitCount,item.getTotalNum()));
            helper.setVisible(R.id.iv_red_dot, item.isShowRedDot());
            // An empty id highlights nothing; otherwise only the row with that desktop id is
            // selected.
            if(TextUtils.isEmpty(currDesktopId)){
                viewroot.setSelected(false);
            }else if (item.getDeskTopId().equals(currDesktopId)){
                viewroot.setSelected(true);
            }else {
                viewroot.setSelected(false);
            }
        }
    }

    public interface OnClassClickListener {
        void onClassClick(ClassRoomShowBean bean);

        void onScrollTop();
    }

    /**
     * Walking from the end keeps indices still to be visited valid after each removal. Row 0
     * always stays, and any other row whose desktop id is not in group is dropped.
     */
    public void removeNotParticipationGroup(List<String> group) {
        if (!isSmallClass()) {
            return;
        }
        for (int i = mClassAdapter.getData().size() - 1; i >= 0 ; i--) {
            if(i != 0 && !group.contains(mClassAdapter.getData().get(i).getDeskTopId())){
                mClassAdapter.getData().remove(i);
            }
        }
        mClassAdapter.notifyDataSetChanged();
    }

    /**
     * Turns on red dots for row 0 and the matching desk, then stores the count and raises the
     * aggregate through setTotalSubmitNum.
     */
    public void setTotalSubmitNumWithRedDot(String deskId, int totalStuNums) {
        if (!isSmallClass()) {
            return;
        }
        List<SubmitPersonBean> data = mClassAdapter.getData();
        data.get(0).setShowRedDot(true);
        for (SubmitPersonBean bean: data){
            if(TextUtils.equals(bean.getDeskTopId(),deskId)){
                bean.setShowRedDot(true);
                break;
            }
        }
        setTotalSubmitNum(deskId, totalStuNums);
    }

    /**
     * Inner class, so an instance can only be made through a DivisionClassLayout; it adds a
     * red-dot flag and a submit count to the copied class data.
     */
    public class SubmitPersonBean extends ClassRoomShowBean {
        private boolean isShowRedDot;
        private int submitCount;//提交人数

        void setShowRedDot(boolean showRedDot) {
            isShowRedDot = showRedDot;
        }

        public boolean isShowRedDot() {
            return isShowRedDot;
        }



        public int getSubmitCount() {
            return submitCount;
        }

        void setSubmitCount(int submitCount) {
            this.submitCount = submitCount;
        }
    }

    /**
     * Binds to a view that already contains the list ids, without moving it in the hierarchy.
     */
    public void register(View view, OnClassClickListener listener, boolean isShowDivisonClass) {
        mListener = listener;
        mFrameLayout = view;
        mLinearLayout = view.findViewById(R.id.ll_division_class_content);
        init(view,isShowDivisonClass);
        setListener();

    }

    private void init(View view,boolean isShowDivisonClass) {
        mLinearLayout = view.findViewById(R.id.ll_division_class_content);
        mIvShowHide = view.findViewById(R.id.iv_show_hide);
        mflShowHide = view.findViewById(R.id.fl_show_hide);
        rvClass = view.findViewById(R.id.rv_class);
        rvClass.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mClassAdapter = new DivisionClassAdapter();
        rvClass.setAdapter(mClassAdapter);
        mClassAdapter.setNewData(generateSubmitBean());

        // Listening stops when the view detaches from the window; registering again runs init,
        // which adds the listener again.
        DivisionClassManager.getInstance().addOnLineChangeListener(this);
        mFrameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                DivisionClassManager.getInstance().removeOnLineChangeListener(DivisionClassLayout.this);

            }
        });
        //不是一对多或者不在使用中，都不显示班级列表
        if(!isShowDivisonClass || !isSmallClass()){
            rvClass.setVisibility(View.GONE);
            mflShowHide.setVisibility(View.GONE);
        }else {
            setSelectItem( list.get(0).getDeskTopId());
            //判断用户是收起还是展开状态
            if(!XHSPUtil.get(SP_STATE_DIVISION,true)){
                showOrHideList(0);

            }
        }

    }

    /**
     * Appends to the existing list without clearing it; a null class list leaves it unchanged.
     */
    private List<SubmitPersonBean> generateSubmitBean() {
        if(DivisionClassManager.getInstance().getClassList() == null){
            return list;
        }
        for (ClassRoomShowBean item:DivisionClassManager.getInstance().getClassList()) {
            SubmitPersonBean submitPersonBean = new SubmitPersonBean();
            submitPersonBean =  fatherToChild(item,submitPersonBean);
            list.add(submitPersonBean);
        }
        return list;
    }

    private void showOrHideList(int duration) {
        if (isDoingAnim) {
            return;
        }
        ValueAnimator valueAnimator;
        // Collapsing moves the margin from 0 to minus leftValue; expanding moves it back to 0.
        if (isShow) {
            valueAnimator = ValueAnimator.ofInt(0, -leftValue);
        } else {
            valueAnimator = ValueAnimator.ofInt(-leftValue, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.d("onAnimationUpdate","  value:  "+animation.getAnimatedValue());
                ViewGroup.LayoutParams params = mFrameLayout.getLayoutParams();
                // Only these four LayoutParams types get the margin; with any other parent type
                // the view only re-lays out.
                if(params instanceof ConstraintLayout.LayoutParams){
                    ConstraintLayout.LayoutParams tempParams = (ConstraintLayout.LayoutParams) params;
                    tempParams.leftMargin = (int) animation.getAnimatedValue();
                }else if(params instanceof FrameLayout.LayoutParams){
                    FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) params;
                    tempParams.leftMargin = (int) animation.getAnimatedValue();
                }else if(params instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) params;
                    tempParams.leftMargin = (int) animation.getAnimatedValue();
                }else if(params instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) params;
                    tempParams.leftMargin = (int) animation.getAnimatedValue();
                }
                mFrameLayout.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State flips only when the animation ends and is then saved, so a restart reopens
                // the list the way the user left it.
                isShow = !isShow;
                XHSPUtil.put(SP_STATE_DIVISION,isShow);
                isDoingAnim = false;
                setIcon(isShow);
            }
        });
        // Every caller passes 0, so the margin jumps straight to its end value.
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void setIcon(boolean close) {
        // true (expanded) shows the close icon, false shows the open icon.
        if (close) {
            mIvShowHide.setImageResource(R.drawable.close_class_icon);
        } else {
            mIvShowHide.setImageResource(R.drawable.open_class_icon);
        }
    }

}
