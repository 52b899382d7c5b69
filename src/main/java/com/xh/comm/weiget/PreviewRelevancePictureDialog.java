/*
 * Shows the images of one linked material in a full-screen pager dialog, keyed by the task id
 * passed in the arguments under "mMaterialTaskId". initView first looks the material up in the
 * local store and fetches it from the network only when nothing is saved; a fetched entity is
 * inserted locally before display. Both paths end in initData, which fills the pager and the page
 * indicator. Taps on pager items arrive through the shared SingleCorrectPagerClickListener
 * singleton and play that item's recording. onDismiss unregisters the dialog there and resets the
 * pager and task id.
 */
package com.xh.comm.weiget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.R;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.IndicatorView;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.image.adapter.SimpleImagePagerAdapter;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.List;

/**
 *预览、查看 关联的材料图片
 */
public class PreviewRelevancePictureDialog extends BaseDialogFragment implements ViewPager.OnPageChangeListener, SingleCorrectPagerClickListener.RecordItemClickListener{

    private ViewPager mVpPreviewRelevancePicture;
    private IndicatorView mIndicator;
    //关联材料任务id
    private String mMaterialTaskId;
    /**
     * Created in initView; plays recordings for tapped images and is cleared on dismiss.
     */
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;
    /**
     * Images of the shown material, set by initData; stays null until the local or network lookup
     * has finished.
     */
    private List<MaterialInfoDetailEntity> mImages;

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_preview_relevance_picture_dialog;
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean netWorkChange,int netWorkType) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the base class builds the view, because initView queries with this id; the
        // dialog must be created with an arguments bundle, since getArguments() is dereferenced
        // directly.
        mMaterialTaskId = getArguments().getString("mMaterialTaskId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        mVpPreviewRelevancePicture = mRootView.findViewById(R.id.vp_preview_relevance_picture);
        mIndicator = mRootView.findViewById(R.id.indicator_preview_relevance_picture);
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();
        // Registers this dialog on a process-wide singleton listener; onDismiss sets it back to
        // null.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        //查询图片材料是否已保存，有则直接使用，无则去网络获取
        MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mMaterialTaskId);
        if(materialInfoEntity == null){
            // The request carries the desktop id for the current pager position from the classroom
            // config and the teacher id stored in preferences under "teacher_userId".
            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            int userId = XHSPUtil.getInt("teacher_userId");
            BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(mMaterialTaskId, userId, desktopId);
            showProgress();
            CreateTaskHelper.getInstance().getMaterialDetail(baseTaskDetailReqBean, new CreateTaskHelper.IGetMaterialDetailListener() {
                @Override
                public void getMaterialDetailSuccess(MaterialInfoEntity data) {
                    // The callback can arrive after the dialog was removed; isAdded() then skips
                    // all view work, and because the insert sits inside the check, a late result
                    // is not stored either.
                    if(isAdded()){
                        hideProgress();
                        // Saved before display, so a later opening for the same material can take
                        // the local branch instead of the network.
                        MaterialInfoEntityDaoHelper.newInstance().insert(data, data.getType());
                        initData(data);
                    }
                }

                @Override
                public void getMaterialDetailFailed(int code, String msg, String detailMessage) {
                    if(isAdded()){
                        hideProgress();
                        // On failure the pager stays empty and only a toast with code and message
                        // is shown; nothing is retried.
                        ToastUtils.showShort("获取失败！" + "code: " + code + " msg: " + msg);
                    }
                }
            });
        }else{
            initData(materialInfoEntity);
        }

    }

    private void initData(MaterialInfoEntity materialInfoEntity) {
        // getImages() must be non-null; an empty list gives a total count of 0 and a visible
        // indicator, because only exactly one image hides it (INVISIBLE keeps its layout space).
        mImages = materialInfoEntity.getImages();
        mIndicator.setTotalCount(mImages.size());
        mIndicator.setVisibility(mImages.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        // Only the context, the image list and the pager are passed; the remaining arguments are
        // zero or null.
        SimpleImagePagerAdapter imagePagerAdapter = new SimpleImagePagerAdapter(getContext(),0,mImages,null,null,0,0,null,mVpPreviewRelevancePicture);
        mVpPreviewRelevancePicture.setAdapter(imagePagerAdapter);
        // Keeps the indicator in step with swipes through onPageSelected.
        mVpPreviewRelevancePicture.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Returns the pager to the first page and drops its page views before the base dismissal;
        // the task id is blanked and is read again from the arguments in onCreateView.
        mVpPreviewRelevancePicture.setCurrentItem(0);
        mVpPreviewRelevancePicture.removeAllViews();
        mMaterialTaskId = "";
        if(mImageSmallClassPlayManager != null){
            mImageSmallClassPlayManager.clear();
        }
        // Unregisters from the shared listener so taps no longer reach this dismissed dialog.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(int materialId, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        // Delegates playback of the tapped image's recording, passing null as the third argument.
        mImageSmallClassPlayManager.playRecord(materialId,smallClassInfo,null);
    }

    @Override
    public void onItemLongClick(int materialId, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
    }
}
