/*
 * A multi-type RecyclerView adapter that shows classroom rows (TYPE_CLASS) and resource-package
 * folder rows (TYPE_FILE_PACKAGE) in one list. convert reads adapter state at bind time: edit
 * mode, the selection maps, the current and calendar times, and the calendar-view flag. Their
 * setters do not notify, so callers must refresh the list after changing them. The update methods
 * find rows by id with a linear scan, change the bound ClassRoomDetail in place, and notify that
 * position. The remove methods delete from mData and notify each removal.
 */
package com.xh.smartclassstu.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classtoomtime.ClassroomTimeOrColorHelper;
import com.xh.commbean.MovePackageNotifyBean;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.ClassListConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HomeClassRoomAdapter extends BaseMultiItemQuickAdapter<ClassRoomDetail, BaseViewHolder> {
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_FILE_PACKAGE = 2;
    /**
     * 是否在编辑状态
     */
    private boolean isEditMode = false;
    private boolean isSupportEdit;
    /**
     * Reference time for the "not started yet" dimming and the date color. It also feeds the date
     * text when not in calendar view.
     */
    private long currentTimeMillions;
    /**
     * Read only for the date text, and only while isCalendarView is true.
     */
    private long calendarTimeMillions;
    /**
     * Selected folders keyed by folder id. It is consulted only in edit mode for item type 2, and
     * null means none is selected.
     */
    private HashMap<String, ClassRoomDetail> checkPackageMap;
    /**
     * Selected classrooms keyed by classroom id. It is consulted only in edit mode for item type
     * 1, and null means none is selected.
     */
    private HashMap<String, ClassRoomDetail> checkClassMap;
    private boolean isCalendarView;

    /**
     * The adapter starts with no data. Each item's getItemType value picks the layout registered
     * here.
     */
    public HomeClassRoomAdapter() {
        super(null);
        addItemType(TYPE_CLASS, R.layout.student_home_page_list_item_layout);
        addItemType(TYPE_FILE_PACKAGE, R.layout.student_home_page_item_package_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRoomDetail item) {
        switch (helper.getItemViewType()) {
            case TYPE_CLASS:
                helper.setVisible(R.id.ivInOrOut, item.getClassroomWhere() == 2);
                helper.setGone(R.id.item_iv_lock, item.isLock());
                helper.setText(R.id.tvClassRoomName, item.getClassroomName());
                // The name is dimmed only when three things hold: the item is a new auto
                // classroom, its study status is 0, and its start time is still after
                // currentTimeMillions.
                boolean isShowStartStudyText = ClassroomTimeOrColorHelper.isNewAutoClassRoom(item) && item.getStudyStatus() == 0 && currentTimeMillions < item
                        .getStartTime();
                helper.setTextColor(R.id.tvClassRoomName, ContextCompat.getColor(mContext, isShowStartStudyText ? R.color.color_66000000 : R.color.color_444444));
                helper.setText(R.id.tvClassId, item.getClassroomId());
                helper.setText(R.id.tvTeacherName, item.getCreator());
                // The avatar shows the first UTF-16 character of the creator name, or "无" when the
                // name is null or empty.
                String headValue = "无";
                if (!TextUtils.isEmpty(item.getCreator())) {
                    headValue = item.getCreator().substring(0, 1);
                }
                // The date text uses the calendar time in calendar view, but its color always uses
                // currentTimeMillions.
                helper.setText(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateStr(item, isCalendarView, isCalendarView ? calendarTimeMillions
                        : currentTimeMillions));

                helper.setTextColor(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateColorResId(item, isCalendarView, currentTimeMillions));
                helper.setText(R.id.tvNameLittle, headValue);

                // 百分云应用中，课堂形式为5的课堂不显示老师名称
                if (item.getClassroomForm() == 5 && RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    helper.setVisible(R.id.tvTeacherName, false);
                } else {
                    helper.setVisible(R.id.tvTeacherName, true);
                }

                setClassStatus(helper, item);
                item.setAdapterPosition(helper.getAdapterPosition());
                // The remainder can be -2..2 for negative ids, so negatives are clamped to 0 to
                // keep the index inside HEAD_BG_COLORS. For example, id 7 gives 1 and id -4 gives
                // -1, which becomes 0.
                int colorPos = item.getCreatorId() % 3;
                if (colorPos < 0) colorPos = 0;
                helper.setBackgroundRes(R.id.tvNameLittle, ClassListConfig.HEAD_BG_COLORS[colorPos]);
                setItemEditCheckView(helper, item);
                break;
            // Binds folder rows, and any type other than TYPE_CLASS.
            default:

                helper.setText(R.id.item_tv_num, String.valueOf(item.getClassroomNum()));
                helper.setImageResource(R.id.item_iv_package, item.getClassroomNum() > 0 ? R.mipmap.ic_package_not_empty : R.mipmap.ic_package_empty);
                helper.setText(R.id.item_tv_content, item.getFolderName());
                // Outside the BaiFenYun app, the "in class" marker follows consume status 2. The
                // today badge is shown only when the today count is above 0.
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    helper.setVisible(R.id.rlclassrooming, item.getClassroomConsumeStatus() == 2);
                    helper.setGone(R.id.item_tv_ing, item.getTodayClassroomNum() > 0);
                    helper.setText(R.id.item_tv_ing, "今" + item.getTodayClassroomNum() + "节");
                } else {
                    int ainotLearned = item.getAinotLearned();
                    int aitodayCount = item.getAitodayCount();
                    // For example, 2 unlearned and 1 today gives "未学2节 今1节", and only 1 today
                    // gives "今1节". When both are 0 the badge is hidden and its text cleared.
                    boolean show = ainotLearned > 0 || aitodayCount > 0;
                    helper.setGone(R.id.item_tv_ing, show);
                    if (show) {
                        StringBuilder builder = new StringBuilder();
                        if (ainotLearned > 0) {
                            builder.append("未学").append(ainotLearned).append("节 ");
                        }
                        if (aitodayCount > 0) {
                            builder.append("今").append(aitodayCount).append("节");
                        }
                        helper.setText(R.id.item_tv_ing, builder.toString());
                    } else {
                        helper.setText(R.id.item_tv_ing, "");
                    }
                }
                setItemEditCheckView(helper, item);
                // The icon is set only when it will be shown, but visibility is set on every bind
                // so a recycled view does not keep the old state.
                if (item.showStudyStatus()) {
                    ImageView statusView = helper.getView(R.id.ivUpdate);
                    statusView.setImageResource(getStudyStatusRes(item.getStudyStatus()));
                }
                helper.setVisible(R.id.ivUpdate, item.showStudyStatus());
                break;
        }
        // The long-click is registered on each bind only while editing is supported. Rows bound
        // before setSupportEdit(true) are not affected until they rebind.
        if (isSupportEdit) {
            helper.addOnLongClickListener(R.id.item_rl_root);
        }
    }

    /**
     * 根据完成状态、上线课状态获取上线课图标
     */
    private int getStudyStatusRes(int studyStatus) {
        // Status 1, and any value other than 2 or 3, falls back to the in-progress icon.
        if (1 == studyStatus) {
            return R.mipmap.study_state_ing;
        } else if (2 == studyStatus) {
            return R.mipmap.study_status_complete;
        } else if (3 == studyStatus) {
            return R.mipmap.study_state_un_finish;
        }
        return R.mipmap.study_state_ing;
    }


    /**
     * Description : 普通课堂：固定为上课中图标
     * 自动上线课、新建自动上线课：上课中图标、完成上线课、未完成上线课图标
     */
    private void setClassStatus(BaseViewHolder helper, ClassRoomDetail item) {
        // The new-auto check comes first, so an item matching both helpers uses showStudyStatus
        // rather than the auto-class rule. Ordinary classrooms always use the studying icon, shown
        // only for consume status 2.
        ImageView statusView = helper.getView(R.id.ivUpdate);
        if (ClassroomTimeOrColorHelper.isNewAutoClassRoom(item)) {
            statusView.setImageResource(getStudyStatusRes(item.getStudyStatus()));
            helper.setVisible(R.id.ivUpdate, item.showStudyStatus());
        } else if (ClassroomTimeOrColorHelper.isAutoClassRoom(item)) {
            statusView.setImageResource(getStudyStatusRes(item.getStudyStatus()));
            helper.setVisible(R.id.ivUpdate, item.showStudyStatusAutoStudyClass());
        } else {
            statusView.setImageResource(R.mipmap.stu_classrooming_studying);
            helper.setVisible(R.id.ivUpdate, item.getClassroomConsumeStatus() == 2);
        }
    }

    /**
     * 设置编辑checkbox 的选中状态
     */
    private void setItemEditCheckView(BaseViewHolder helper, ClassRoomDetail item) {
        // Outside edit mode isSelect stays false. This hides the overlay and clears the selected
        // state on recycled views. The literals 1 and 2 match TYPE_CLASS and TYPE_FILE_PACKAGE.
        helper.setGone(R.id.item_iv_check, isEditMode);
        boolean isSelect = false;
        int itemType = item.getItemType();
        if (isEditMode) {
            if (itemType == 1) {
                if (checkClassMap != null) {
                    isSelect = checkClassMap.containsKey(item.getClassroomId());
                }
            } else if (itemType == 2) {
                if (checkPackageMap != null) {
                    isSelect = checkPackageMap.containsKey(item.getFolderId());
                }
            }
        }
        helper.setGone(R.id.item_view_alpha, isSelect);
        helper.getView(R.id.item_iv_check).setSelected(isSelect);
    }


    /**
     * Returns the first index whose classroom id or folder id equals classId, so it can match
     * either kind of row, or -1 if none matches. classId must not be null because equals is called
     * on it.
     */
    public int getAdapterPosition(String classId) {
        for (int i = 0; i < getItemCount(); i++) {
            ClassRoomDetail data = getItem(i);
            if (classId.equals(data.getClassroomId()) || classId.equals(data.getFolderId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike getAdapterPosition, only package rows match, and a null folderId is compared with the
     * null-safe TextUtils.equals.
     */
    public int getFolderAdapterPosition(String folderId) {
        for (int i = 0; i < getItemCount(); i++) {
            ClassRoomDetail data = getItem(i);
            if (TextUtils.equals(folderId, data.getFolderId()) && data.getItemType() == TYPE_FILE_PACKAGE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 切换为当前学校的标签
     */
    public void updateSchoolMode(UpdateSchoolModeBean schoolModeBean) {
        int position = getAdapterPosition(schoolModeBean.getClassroomId());
        if (position > -1) {
            ClassRoomDetail classRoomDetail = getItem(position);
            if (classRoomDetail != null) {
                // A classroomWhere of 2 means school mode, which makes ivInOrOut visible on
                // rebind.
                if (schoolModeBean.getServerClassId() != 0) {
                    // 服务端班级id为0时不保存，避免覆盖已有的班级id
                    classRoomDetail.setServerClassId(schoolModeBean.getServerClassId() + "");
                }
                classRoomDetail.setClassroomWhere(schoolModeBean.isSchoolMode()?2:1);
                notifyItemChanged(position, "");
            }
        }
    }

    /**
     * 更新课堂进校图标数据
     */
    public void updateSchoolModeTag(UpdateSchoolModeBean updateSchoolModeBean) {
        try {

            // Unlike updateSchoolMode, this always overwrites the server class id, so an id of 0
            // is stored as "0". Any exception is printed and swallowed.
            int position = getAdapterPosition(updateSchoolModeBean.getClassroomId());
            if (position > -1) {
                ClassRoomDetail employeeBean = getItem(position);
                //设置是否进入校园包
                //设置服务端班级ID
                employeeBean.setClassroomWhere(updateSchoolModeBean.isSchoolMode() ? 2 : 1);
                employeeBean.setServerClassId(updateSchoolModeBean.getServerClassId() + "");
                notifyItemChanged(position, "");
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * 用于课堂设置返回后更新课堂数据
     */
    public void updateClassRoom(ClassRoomDetail bean) {
        // Copies the edited fields onto the listed classroom. It then raises the folder's flags:
        // consume status 2 or study status 1 on the classroom sets the same value on the folder.
        // Neither flag is ever cleared here, and the folder may be notified twice.
        int position = getAdapterPosition(bean.getClassroomId());
        if (position > -1) {
            ClassRoomDetail item = getItem(position);
            item.setClassroomName(bean.getClassroomName());
            item.setIsPublic(bean.getIsPublic());
            item.setServerClassId(bean.getServerClassId());
            item.setClassroomWhere(bean.getClassroomWhere());
            item.setStuNum(bean.getStuNum());
            item.setTaskNum(bean.getTaskNum());
            item.setClassroomConsumeStatus(bean.getClassroomConsumeStatus());
            item.setStudyStatus(bean.getStudyStatus());
            item.setLockStatus(bean.getLockStatus());
            notifyItemChanged(position, "");
        }
        String folderId = bean.getFolderId();
        if (!TextUtils.isEmpty(folderId)) {
            int folderPosition = getFolderAdapterPosition(folderId);
            if (folderPosition > -1) {
                ClassRoomDetail folderData = getItem(folderPosition);
                if (bean.getClassroomConsumeStatus() == 2) {
                    folderData.setClassroomConsumeStatus(2);
                    notifyItemChanged(folderPosition);
                }
                if (folderData.getStudyStatus() != 1 && bean.getStudyStatus() == 1) {
                    folderData.setStudyStatus(1);
                    notifyItemChanged(folderPosition);
                }
            }
        }

    }

    /**
     * The value is read only in convert.
     */
    public void setSupportEdit(boolean supportHide) {
        isSupportEdit = supportHide;
    }

    public boolean isCalendarView() {
        return isCalendarView;
    }

    public void setCalendarView(boolean calendarView) {
        isCalendarView = calendarView;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * 设置资源包文件夹选中地图索引用于判断当前显示列表的选中状态
     *
     * @param checkClassMap 选中的数据[KEY：课堂/文件夹id ，value：选中数据]
     */
    public void setCheckPackageMap(HashMap<String, ClassRoomDetail> checkClassMap) {
        this.checkPackageMap = checkClassMap;
    }

    /**
     * 设置课堂选中地图索引用于判断当前显示列表的选中状态
     *
     * @param checkClassMap 选中的数据[KEY：课堂/文件夹id ，value：选中数据]
     */
    public void setCheckClassMap(HashMap<String, ClassRoomDetail> checkClassMap) {
        this.checkClassMap = checkClassMap;
    }


    public void removePackageAndClassRooms(MovePackageNotifyBean bean) {
        String classRoomIds = bean.getClassRoomIds();
        String folderIds = bean.getFolderIds();
        if (!TextUtils.isEmpty(classRoomIds)) {
            removeClassRooms(classRoomIds);
        }
        if (!TextUtils.isEmpty(folderIds)) {

            // Folder ids go through the same removal because getAdapterPosition also matches
            // folder ids.
            removeClassRooms(folderIds);
        }
    }

    public void removeClassRooms(String classRoomIds) {
        // For example, "a,b" gives two ids, and a string without commas is taken as one id. Each
        // id removes only its first matching row. Positions are looked up again after each
        // removal, so earlier removals shifting the indices do no harm.
        ArrayList<String> ids = new ArrayList<>();
        if (classRoomIds.contains(",")) {
            ids.addAll(Arrays.asList(classRoomIds.split(",")));
        } else {
            ids.add(classRoomIds);
        }
        for (int i = 0, size = ids.size(); i < size; i++) {
            int adapterPosition = getAdapterPosition(ids.get(i));
            if (adapterPosition > -1) {
                mData.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            }
        }

    }

    /**
     * 删除文件夹中的数据后，修改文件夹的今日课堂数和课堂数
     *
     */
    public void deleteUpdatePackageInfo(MovePackageNotifyBean bean) {
        // Nothing changes if the source folder is not in the list.
        int folderAdapterPosition = getFolderAdapterPosition(bean.getFromFolderId());
        if (folderAdapterPosition == -1) {
            return;
        }
        ClassRoomDetail data = getItem(folderAdapterPosition);
        int[] changePackNum = getChangePackNum(bean);

        // For example, moving 3 classrooms, of which 1 has time status 1, lowers the today count
        // by 1 and the total by 3. No floor is applied at zero.
        data.setTodayClassroomNum(data.getTodayClassroomNum() - changePackNum[0]);
        data.setClassroomNum(data.getClassroomNum() - changePackNum[1]);

        notifyItemChanged(folderAdapterPosition);
    }

    private int[] getChangePackNum(MovePackageNotifyBean bean) {
        // Slot 0 holds moved items with time status 1, slot 1 holds all moved items, and slot 2 is
        // 1 if any moved item has consume status 2.
        int[] nums = new int[3];
        int todayClassRoomNum = 0, classRoomNum = 0;
        boolean isOnLineClass = false;
        for (Map.Entry<String, ClassRoomDetail> entry : bean.getMoveMap().entrySet()) {
            ClassRoomDetail value = entry.getValue();
            if (value.getTimeStatus() == 1) {
                todayClassRoomNum++;
            }
            if (value.getClassroomConsumeStatus() == 2) {
                isOnLineClass = true;
            }
            classRoomNum++;
        }

        nums[0] = todayClassRoomNum;
        nums[1] = classRoomNum;

        nums[2] = isOnLineClass ? 1 : 0;

        return nums;
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setCurrentTimeMillions(long currentTimeMillions) {
        this.currentTimeMillions = currentTimeMillions;
    }

    public void setCalendarTimeMillions(long calendarTimeMillions) {
        this.calendarTimeMillions = calendarTimeMillions;
    }
}
