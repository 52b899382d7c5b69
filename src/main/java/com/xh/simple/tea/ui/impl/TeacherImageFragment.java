/*
 * Shows an image task as a ViewPager of handwriting pages, lets the teacher write remark and
 * scratch-paper strokes, and saves and uploads those strokes. The presenter loads the task and
 * calls setImageMaterialData, which builds the pager. updateDate writes each page's strokes to
 * local files, compares MD5 values to collect the changed paths in pathList, and asks the
 * presenter to upload them. The upload result comes back through doUploadFileSuc or
 * doUploadFileFail to the handler, which maps the returned URLs onto the entities and calls
 * presenter.updateImage. A second flow handles recorded micro-classes: RecordManager callbacks
 * fill mSmallClassList for the current page, upload it through ImageTeaSmallClassManager, and
 * write the result into the page entity's wkJson.
 */
package com.xh.simple.tea.ui.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.FileMD5DaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoDetailEntityDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.ImageLongClickAssist;
import com.xh.common.widget.IndicatorView;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.microclass.RecordManager;
import com.xh.microclass.restore.MicroClassRestoreManager;
import com.xh.simple.tea.presenter.impl.TeacherImagePresenter;
import com.xh.simple.tea.ui.ITeacherImageView;
import com.xh.simple_module.R;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.image.adapter.SimpleImagePagerAdapter;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.ImageTeaSmallClassManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.tea.weiget.ImageHandwritingPagerGroup;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the observer for page changes, scratch-paper toggles,
 * micro-class item clicks, image long clicks and stroke changes, so most of its methods are
 * callbacks driven by other components.
 */
public class TeacherImageFragment extends BaseFragment<ITeacherImageView, TeacherImagePresenter>
        implements ITeacherImageView, ViewPager.OnPageChangeListener,
        HandToolObserver.IAddScratchPaperObserver,
        SingleCorrectPagerClickListener.RecordItemClickListener,
        SingleCorrectPagerClickListener.ImageItemClickListener, IHandWritingStokesObserver,
        HandToolObserver.IClearStrokesObserver {

    private RelativeLayout mRlContent;
    private ViewPagerSlide mViewPagerSlide;
    /**
     * Comes from the loaded MaterialInfoEntity. The micro-class code indexes it by pager position,
     * while the stroke-saving code matches entries by their urlIndex.
     */
    private List<MaterialInfoDetailEntity> mImageInfoList;
    /**
     * Also used as the offscreen page limit, which keeps every page view attached to the pager.
     */
    private int mPageSize;
    /**
     * Zero means not yet measured. initViewPager fills this and mViewPagerWidth from the root view
     * once and reuses them on later rebuilds.
     */
    private int mViewPagerHeight;
    private int mViewPagerWidth;
    private IndicatorView mIndicatorView;
    private String mTaskId;
    /**
     * Only forwarded to the long-click assist.
     */
    private String memo;
    /**
     * Passed with the image list to presenter.updateImage once the stroke upload succeeds.
     */
    private int mTaskType;
    private boolean mIsFromAnswerList; // 是否从答疑列表进入
    private final String TAG = TeacherImageFragment.class.getSimpleName();
    private SimpleImagePagerAdapter mSimpleImagePagerAdapter;
    private ImageTeaSmallClassManager mImageTeaSmallClassManager;
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;
    private ImageLongClickAssist mImageLongClickAssist;
    private boolean mIsPreviewMode; // 任务是否是预览状态
    private MaterialInfoEntity mMaterialInfoEntity;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. what
     * 1 carries the uploaded URL list in obj. what 2 carries the error code in arg1 and the error
     * text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == 1) {
                try {
                    hideProgress();
                    List<String> urls = (List<String>) msg.obj;
                    // URLs are paired with pathList by position, so the sizes must match. Example:
                    // pathList [remarkA, paperA] and urls [u0, u1] give the entity whose
                    // tempRemarkStokes is remarkA imgHandwriting u0, and the entity whose
                    // tempScratchPaperStokes is paperA draftHandwriting u1.
                    if (null != urls && pathList != null && urls.size() == pathList.size()) {
                        if (pathList != null && pathList.size() > 0) {
                            for (int i = 0; i < pathList.size(); i++) {
                                String path = pathList.get(i);
                                for (MaterialInfoDetailEntity entity : mImageInfoList) {
                                    if (!TextUtils.isEmpty(path)) {
                                        if (path.equals(entity.getTempRemarkStokes())) {
                                            entity.setImgHandwriting(urls.get(i));
                                        }
                                        if (path.equals(entity.getTempScratchPaperStokes())) {
                                            entity.setDraftHandwriting(urls.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        // The whole list is sent. Entities with no path in pathList keep their
                        // previous handwriting URLs.
                        ImageCreateReqBean bean = new ImageCreateReqBean(mImageInfoList, mTaskId);
                        presenter.updateImage(bean, mTaskType);
                    } else {
                        showToast("笔迹上传错误！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HLog.d("xhhyj", e.getMessage());
                }
            }
            // Failure path: hides the progress shown by updateDate and reports the code and text
            // delivered by doUploadFileFail.
            if (msg.what == 2) {
                hideProgress();
                showToast("笔迹上传失败，errorCode:" + msg.arg1 + ",errorStr:" + msg.obj);
            }
        }
    };
    /**
     * Filled by updateDate in upload order. The handler relies on that order to match URLs, and
     * setFileMd5 stores hashes for these same paths.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Records the page shown when the recording took its image, so onResult can return to it.
     */
    private int mStartRecordIndex = 0;
    /**
     * Micro-class entries of the current page only. initViewPager and onPageSelected replace it,
     * and the code treats entry 0 as the page's micro-class.
     */
    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassList;
    /**
     * mIndex and mSmallClassInfo hold the item from the last long click so the delete dialog's
     * confirm action can use them later.
     */
    private int mIndex;
    private ImageRecordReqBean.ImageSmallClassInfo mSmallClassInfo;
    /**
     * Set when the sync message has already detached the listeners, so onDestroy does not do it
     * again.
     */
    private boolean isSynDes;
    //微课录制监听
    private RecordManager.OnRecordListener mOnRecordListener = new RecordManager.OnRecordListener() {
        @Override
        public boolean canGetImg() {
            // Creates the list lazily because RecordManager may call this before any page has
            // loaded its entries. Capture is allowed only while the current page has no
            // micro-class.
            if (mSmallClassList == null) {
                mSmallClassList = new ArrayList<>();
            }
            return mSmallClassList.size() == 0;
        }

        @Override
        public Bitmap onGetImg() {
            //微课回到主界面为第一页这里需要处理
            mStartRecordIndex = mViewPagerSlide.getCurrentItem();
            // The page group serves only as an existence check. The bitmap itself comes from the
            // adapter's getBitmapByImg.
            ImageHandwritingPagerGroup teaHandwritingPagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(mStartRecordIndex);
            if (teaHandwritingPagerGroup != null) {
                return mSimpleImagePagerAdapter.getBitmapByImg();
            }
            return null;
        }

        @Override
        public void onResult(String filePath, String fileNetUrl, int time) {
            // Jumps back to the captured page without animation, so currentItem below is the page
            // the recording belongs to.
            mViewPagerSlide.setCurrentItem(mStartRecordIndex, false);
            HLog.d(TAG, "返回微课地址:  filePath: " + filePath + " 远端地址: " + fileNetUrl + " time: " + time);
            int currentItem = mViewPagerSlide.getCurrentItem();
            MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
            // With no network URL and an existing entry, the recording is stored as un-uploaded in
            // wkJson and the database so it can be resent later from onItemClick. Every other case
            // goes to sendSmallClass on the main thread, which refuses the recording if the list
            // already has an entry.
            if (TextUtils.isEmpty(fileNetUrl) && !Utils.isListEmpty(mSmallClassList)) {
                ImageRecordReqBean.ImageSmallClassInfo temp = new ImageRecordReqBean.ImageSmallClassInfo(fileNetUrl, time, filePath);
                temp.setUnUpload(true);
                mSmallClassList.clear();
                mSmallClassList.add(temp);
                entity.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                MaterialInfoDetailEntityDaoHelper.newInstance().update(entity);
            } else {
                ViewHandler.runOnMain(() -> sendSmallClass(filePath, fileNetUrl, time, currentItem));
            }
        }

        @Override
        public void onReSend(String fileLocalUrl, String fileNetUrl) {
            int currentItem = mViewPagerSlide.getCurrentItem();
            MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
            if (fileNetUrl != null && !Utils.isListEmpty(mSmallClassList)) {  //读取云端文件写入返回
                // Fills entry 0 with the cloud URL and uploads it again for page currentItem + 1,
                // because the request's page number is one-based (page 0 is sent as 1).
                ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = mSmallClassList.get(0);
                imageSmallClassInfo.setFileUrl(fileNetUrl);
                imageSmallClassInfo.setUnUpload(false);
                // 上传小班课
                ImageRecordReqBean imageRecordReqBean = new ImageRecordReqBean(
                        mTaskId, currentItem + 1, 0, JsonUtil.toJsonString(mSmallClassList));
                ViewHandler.runOnMain(() ->
                        mImageTeaSmallClassManager.uploadTeaImageSmallClass(imageRecordReqBean, imageSmallClassInfo, mUploadSmallClassListener));
            } else {   //读取本地文件写入返回
                // Local-file path: marks entry 0 as un-uploaded and persists it. With no entry
                // there is nothing to store, so only a toast is shown.
                if (!Utils.isListEmpty(mSmallClassList)) {
                    ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = mSmallClassList.get(0);
                    imageSmallClassInfo.setUnUpload(true);
                    entity.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                    MaterialInfoDetailEntityDaoHelper.newInstance().update(entity);
                } else {
                    ViewHandler.runOnMain(() -> ToastUtils.showShort("发送微课文件服务失败!"));
                }
            }
        }
    };
    // 上传小班课监听
    private ImageTeaSmallClassManager.UploadSmallClassListener mUploadSmallClassListener = new ImageTeaSmallClassManager.UploadSmallClassListener() {
        @Override
        public void onUploadSuccess(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
            // An empty file URL shows the entry as un-uploaded. Otherwise the entry is marked
            // uploaded, the view and database are refreshed, and the restore data for the current
            // page is deleted.
            if (TextUtils.isEmpty(smallClassInfo.getFileUrl())) {
                updateImageRecordUrl(true);
            } else {
                smallClassInfo.setUnUpload(false);
                //如果上传成功，显示已有文件
                updateImageRecordUrl(false);
                MicroClassRestoreManager.newInstance().deleteImageBlockOrQuestion(mTaskId, mViewPagerSlide.getCurrentItem(), 3);
            }
        }

        @Override
        public void onUploadFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
            // Keeps the recording retryable: entry 0 of the current page is marked un-uploaded and
            // written into the entity's wkJson.
            int currentItem = mViewPagerSlide.getCurrentItem();
            MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
            if (!Utils.isListEmpty(mSmallClassList)) {
                ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = mSmallClassList.get(0);
                imageSmallClassInfo.setUnUpload(true);
                entity.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                MaterialInfoDetailEntityDaoHelper.newInstance().update(entity);
            }
        }
    };
    //删除小班课监听
    public ImageTeaSmallClassManager.DeleteSmallClassListener mDeleteSmallClassListener = new ImageTeaSmallClassManager.DeleteSmallClassListener() {
        @Override
        public void onDeleteSuccess(ImageRecordReqBean imageRecordReqBean) {
            // Emptying the list first makes updateImageRecordUrl write an empty string to the
            // adapter and to wkJson.
            mSmallClassList.clear();
            updateImageRecordUrl(false);
        }

        @Override
        public void onDeleteFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo, int recordIndex) {
        }
    };

    @Override
    public int layoutId() {
        return R.layout.fragment_teacher_image;
    }

    @Override
    public void initView() {
        presenter.getCurrentRelation();
        mRlContent = (RelativeLayout) generateFindViewById(R.id.rl_fragment_content);
        mViewPagerSlide = (ViewPagerSlide) generateFindViewById(R.id.image_check_view_pager);
        mIndicatorView = (IndicatorView) generateFindViewById(R.id.image_image_check_indicator);
        presenter.getTaskDetail(mTaskId, mIsFromAnswerList);
        registerSmallClass();
        mImageTeaSmallClassManager = new ImageTeaSmallClassManager((BaseActivity) getActivity(), mTaskId);
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();
        // Registers this fragment on the shared click-listener singleton. clearWkListener clears
        // it.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        SingleCorrectPagerClickListener.newInstance().setImageItemClickListener(this);
        mImageLongClickAssist = new ImageLongClickAssist((BaseActivity) getActivity());
        mImageLongClickAssist.setTaskId(mTaskId);
        mImageLongClickAssist.setMemo(memo);
        // The long-click assist is given the task id, memo and a fixed source value before any
        // long click can reach it.
        mImageLongClickAssist.setSourceFrom(3);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public TeacherImagePresenter initPresenter() {
        return new TeacherImagePresenter();
    }

     /*
    1.接收bundle数据
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that are missing leave the defaults: null task id and memo, task type 0, and both
        // flags false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = getArguments().getString("taskId");
            memo = getArguments().getString("taskMemo");
            mTaskType = getArguments().getInt("taskType", 0);
            mIsFromAnswerList = bundle.getBoolean("is_from_answer_list", false);
            mIsPreviewMode = bundle.getBoolean("class_task_preview", false);
        }
    }

    /**
     * 设置资源数据
     */
    @Override
    public void setImageMaterialData(MaterialInfoEntity materialInfoEntity) {
        // The entity is stored before it is validated, so isImageEmpty and getImageMaterialData
        // can still see it when it is invalid. Only a non-empty images list reaches initViewPager.
        this.mMaterialInfoEntity = materialInfoEntity;
        if (materialInfoEntity == null || materialInfoEntity.getImage() == null) {
            ToastUtils.showShortSafe("图片信息为空!");
            return;
        }
        mImageInfoList = materialInfoEntity.getImages();
        if (mImageInfoList == null) {
            HLog.d("TeacherImageFragment", "获取数据问题 集合为空");
            ToastUtils.showShortSafe("获取数据失败!");
            return;
        }
        mPageSize = mImageInfoList.size();
        if (mPageSize > 0) {
            initViewPager();
        } else {
            HLog.d("TeacherImageFragment", "获取数据问题 集合为空");
            ToastUtils.showShortSafe("获取数据失败!");
        }
    }

    /**
     * 判断是否图片信息为空
     */
    public boolean isImageEmpty() {
        // Returns false only when the images list has entries. The toast is a side effect of every
        // true result.
        if (mMaterialInfoEntity != null && mMaterialInfoEntity.getImage() != null) {
            if (mMaterialInfoEntity.getImages().size() != 0) {
                return false;
            }
        }
        ToastUtils.showShortSafe("图片信息为空!");
        return true;
    }

    /**
     * 从本地数据库获取资源数据
     */
    public void getImageMaterialData() {
        // Needs an earlier load for the material id. The query runs off the main thread, and
        // onResult re-indexes the images and then rebuilds the pager through setImageMaterialData.
        if (mMaterialInfoEntity == null) {
            return;
        }
        new AbstractRxAsyncTask<MaterialInfoEntity>() {

            @Override
            protected MaterialInfoEntity call() {
                return MaterialInfoEntityDaoHelper.newInstance().query(mMaterialInfoEntity.getMaterialId());
            }

            @Override
            protected void onResult(MaterialInfoEntity materialInfo) {
                MaterialInfoEntityDaoHelper.newInstance().setIndex(materialInfo.getImages());
                setImageMaterialData(materialInfo);
            }
        };
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Sizes are taken from the root view on the first call only, so later calls keep the first
        // measurement.
        if (mViewPagerHeight == 0) {
            mViewPagerHeight = mRootView.getHeight();
        }

        if (mViewPagerWidth == 0) {
            mViewPagerWidth = mRootView.getWidth();
        }
        mViewPagerSlide.setEnabled(false);
        // 在获取到集合后初始化Adapter，然后将Adapter传入Pager中
        mSimpleImagePagerAdapter = new SimpleImagePagerAdapter(getContext(), mIsPreviewMode,
                MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId), mViewPagerWidth, mViewPagerHeight, this, mViewPagerSlide, new ILoadSuccessObserver() {
            @Override
            public void onImageLoadSuccess() {
                ViewHandler.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getActivity() != null) {
                                ImageHandwritingPagerGroup handwritingViewPagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(mViewPagerSlide.getCurrentItem());
                                ((TeacherImageActivity) getActivity()).resetHandWritingToolsView(
                                        handwritingViewPagerGroup.getTeaRemarkHandWritingView(), false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 200L);
            }
        });
        mViewPagerSlide.setAdapter(mSimpleImagePagerAdapter);
        // Keeping every page alive matters because updateDate, stokesChanged and saveTempStokes
        // walk only the pager's attached children.
        mViewPagerSlide.setOffscreenPageLimit(mPageSize);
        mViewPagerSlide.setCurrentItem(0);
        mViewPagerSlide.addOnPageChangeListener(this);
        // A single page needs no indicator. Otherwise tapping an indicator dot selects that page.
        if (mPageSize == 1) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(mPageSize, new IndicatorView.IIndicatorClickObserver() {
                @Override
                public void onIndicatorClick(int selectIndex) {
                    mViewPagerSlide.setCurrentItem(selectIndex);
                }
            });
        }
        int currentItem = mViewPagerSlide.getCurrentItem();
        MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
        mSmallClassList = mImageTeaSmallClassManager.getImageSmallClassInfos(entity);
    }

    /**
     * 教师端任务被删除
     */
    @Override
    public void showTaskDeleted() {

        // Single-button dialog. Its only button closes the hosting activity if it still exists.
        CommonDialogHelper.getInstance()
                .setMsgContent(getResources().getString(R.string.task_has_delete))
                .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(false);

    }

    /**
     * 笔迹上传成功
     */
    @Override
    public void doUploadFileSuc(List<String> respList) {
        // Posts to the handler so the URL mapping runs on the handler's looper. Message.obtain
        // reuses a pooled message.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = respList;
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    /**
     * 笔迹上传失败
     */
    @Override
    public void doUploadFileFail(int errorCode, String errorStr) {
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = errorCode;
        message.obj = errorStr;
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    /**
     * 页面数据是否发生变化
     */
    private boolean isStrokesChanged = false;

    @Override
    public void setStorkeChanged(boolean isChanged) {
        isStrokesChanged = isChanged;
    }

    @Override
    public void setFileMd5() {
        // Stores hashes for the files just uploaded, so the next updateDate treats them as
        // unchanged until they are edited again.
        FileMD5DaoHelper.newInstance().insertFileMd5(pathList);
    }

    public MaterialInfoEntity getMaterialInfoEntity() {
        return mMaterialInfoEntity;
    }

    /**
     * ViewPager的OnPageChangeListener
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {

        TeacherImageActivity activity = (TeacherImageActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Restores the tools for the new page: the scratch view if it is visible, otherwise the
        // remark view.
        ImageHandwritingPagerGroup handwritingViewPagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(mViewPagerSlide.getCurrentItem());
        HandWritingView scratchHandWritingView = handwritingViewPagerGroup.getTeaScratchHandwritingView();

        //恢复当前handWritingView的状态
        if (scratchHandWritingView.getVisibility() == View.VISIBLE) {
            activity.resetHandWritingToolsView(scratchHandWritingView, true);
        } else {
            activity.resetHandWritingToolsView(handwritingViewPagerGroup.getTeaRemarkHandWritingView(), false);
        }

        mIndicatorView.setSelectedIndex(index);
        int currentItem = mViewPagerSlide.getCurrentItem();
        MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
        // Reloads the micro-class list for the newly selected page, which keeps every micro-class
        // callback tied to the page on screen.
        mSmallClassList = mImageTeaSmallClassManager.getImageSmallClassInfos(entity);

        mImageLongClickAssist.setPosition(index);
    }

    /**
     * 保存修改记录并上传有变化的笔迹文件
     */
    public void updateDate() {
        // The progress shown here is hidden by the early return, by the no-change branch, or by
        // the handler once the upload answers.
        showProgress();
        int childCount = mViewPagerSlide.getChildCount();
        pathList.clear();
        for (int j = 0; j < childCount; j++) {
            ImageHandwritingPagerGroup childAt = (ImageHandwritingPagerGroup) mViewPagerSlide.getChildAt(j);
            int index = childAt.getIndex();
            // If any child has neither view drawable, the method stops at once and uploads
            // nothing, even for children already written. Example: with three children where the
            // second cannot draw, the first child's files are written but pathList is never sent.
            if (childAt.getTeaRemarkHandWritingView().getCanDraw() || childAt.getTeaScratchHandwritingView().getCanDraw()) {
                for (int i = 0; i < mImageInfoList.size(); i++) {
                    MaterialInfoDetailEntity materialInfoDetail = mImageInfoList.get(i);
                    // Children are matched to entities by urlIndex, and the break at the end of
                    // the match stops the search after the first matching entity.
                    if (index == materialInfoDetail.getUrlIndex()) {
                        String imgHandwritingPath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetail.getMaterialId(), "remark_strokes_local", index);
                        String localMd5 = FileMD5DaoHelper.newInstance().getFileMd5(imgHandwritingPath);
                        HLog.d("xhhyj", "更新前笔迹文件md5：" + localMd5);
                        String local = childAt.getTeaRemarkStrokes();
                        if (FileUtil.writeFile(imgHandwritingPath, local)) {
                            String s = XHFileUtil.getFileMD5ToString(imgHandwritingPath);
                            HLog.d("xhhyj", "更新后笔迹文件md5：" + s);
                            // With no stored MD5, the file is queued only if the strokes are
                            // non-empty. With a stored MD5, it is queued only if the new hash
                            // differs. Example: stored "x1" and new "x2" queue the path, while
                            // equal hashes skip it.
                            if (TextUtils.isEmpty(localMd5)) {
                                if (!TextUtils.isEmpty(local)) {
                                    materialInfoDetail.setTempRemarkStokes(imgHandwritingPath);
                                    pathList.add(imgHandwritingPath);
                                    HLog.d("xhhyj", "上传md5为空，需要上传笔迹文件路径：" + imgHandwritingPath);
                                }
                            } else {
                                if (!TextUtils.isEmpty(s) && !s.equals(localMd5)) {
                                    materialInfoDetail.setTempRemarkStokes(imgHandwritingPath);
                                    pathList.add(imgHandwritingPath);
                                    HLog.d("xhhyj", "需要上传笔迹文件路径：" + imgHandwritingPath);
                                }
                            }
                            //获取草稿的路径并存储文件
                            String paperStokePath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetail.getMaterialId(), "paper_strokes_local", index);
                            String paperMd5 = FileMD5DaoHelper.newInstance().getFileMd5(paperStokePath);
                            HLog.d("xhhyj", "更新前草稿文件md5：" + paperMd5);
                            // The scratch-paper file is written only after the remark file was
                            // written successfully. It uses the same MD5 rule.
                            String paperStr = childAt.getTeaScratchStrokes();
                            if (FileUtil.writeFile(paperStokePath, paperStr)) {
                                String paperFileMD5 = XHFileUtil.getFileMD5ToString(paperStokePath);
                                HLog.d("xhhyj", "更新后草稿文件md5：" + paperFileMD5);
                                if (TextUtils.isEmpty(paperMd5)) {
                                    if (!TextUtils.isEmpty(paperStr)) {
                                        materialInfoDetail.setTempScratchPaperStokes(paperStokePath);
                                        pathList.add(paperStokePath);
                                        HLog.d("xhhyj", "上传md5为空，需要上传草稿文件路径：" + paperStokePath);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(paperFileMD5) && !paperFileMD5.equals(paperMd5)) {
                                        materialInfoDetail.setTempScratchPaperStokes(paperStokePath);
                                        pathList.add(paperStokePath);
                                        HLog.d("xhhyj", "需要上传草稿文件路径：" + paperStokePath);
                                    }
                                }
                                // The task's database row gets both temp paths whether or not
                                // anything changed, so stokesChanged can later read the saved
                                // files.
                                MaterialInfoDetailEntity temp = MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId, index);
                                if (temp != null) {
                                    temp.setTempRemarkStokes(imgHandwritingPath);
                                    temp.setTempScratchPaperStokes(paperStokePath);
                                    MaterialInfoDetailEntityDaoHelper.newInstance().update(temp);
                                }
                            } else {
                                Toast.makeText(getContext(), "草稿文件写入失败", Toast.LENGTH_LONG).show();
                                HLog.d("xhhyj", "草稿文件写入失败,paperStokePath:" + paperStokePath);
                            }
                        } else {
                            Toast.makeText(getContext(), "笔迹文件写入失败", Toast.LENGTH_LONG).show();
                            HLog.d("xhhyj", "笔迹文件写入失败,remarkStokePath:" + imgHandwritingPath);
                        }
                        break;
                    }
                }
            } else {
                hideProgress();
                return;
            }
        }

        // Uploads only when at least one file changed. The result returns through doUploadFileSuc
        // or doUploadFileFail.
        if (pathList != null && pathList.size() > 0) {
            presenter.uploadStorkes(pathList);
        } else {
            hideProgress();
        }
    }

    /**
     * 监听草稿布局状态-增加草稿就显示白板布局，否则隐藏
     *
     * @param visible 是否显示草稿布局
     */
    @Override
    public void onScratchClicked(boolean visible) {
        if (getActivity() == null) {
            return;
        }
        TeacherImageActivity activity = (TeacherImageActivity) getActivity();
        if (activity == null) {
            return;
        }

        ImageHandwritingPagerGroup handwritingViewPagerGroup = mSimpleImagePagerAdapter.getHandwritingViewPagerGroup(mViewPagerSlide.getCurrentItem());
        if (handwritingViewPagerGroup == null) {
            return;
        }

        HandWritingView tempHandWritingView = handwritingViewPagerGroup.getTeaScratchHandwritingView();
        // Shows or hides the scratch view, then points the activity's tools at the scratch view
        // when it is shown and at the remark view when it is hidden.
        tempHandWritingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        HandWritingView handWritingView = visible ? tempHandWritingView :
                handwritingViewPagerGroup.getTeaRemarkHandWritingView();
        activity.resetHandWritingToolsView(handWritingView, visible);
        mSimpleImagePagerAdapter.notifyDataSetChanged();
    }

    /**
     * 判断笔迹是否需要保存
     *
     * @return 是否需要保存标识
     */
    public boolean stokesChanged() {
        // Always false while isStrokesChanged is false. Otherwise true as soon as any attached
        // page has non-empty live strokes or a non-empty saved temp file, for either the remark or
        // the scratch layer.
        int size = mViewPagerSlide.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageHandwritingPagerGroup childAt = (ImageHandwritingPagerGroup) mViewPagerSlide.getChildAt(i);
            int index = childAt.getIndex();
            MaterialInfoDetailEntity entity = MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId, index);
            String teaRemarkStrokes = childAt.getTeaRemarkStrokes();
            entity.getImgHandwritingLocal();
            String tempRemarkStokes = entity.getTempRemarkStokes();
            if (isStrokesChanged && (!TextUtils.isEmpty(teaRemarkStrokes) || !TextUtils.isEmpty(FileUtil.readFile(tempRemarkStokes)))) {
                return true;
            }
            String teaScratchStrokes = childAt.getTeaScratchStrokes();
            entity.getDraftHandwritingLocal();
            String tempScratchPaperStokes = entity.getTempScratchPaperStokes();
            if (isStrokesChanged && (!TextUtils.isEmpty(teaScratchStrokes) || !TextUtils.isEmpty(FileUtil.readFile(tempScratchPaperStokes)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存笔迹到本地
     */
    public void saveTempStokes() {
        // Saves each attached page's strokes to the local temp files without any MD5 check or
        // upload. The database row is updated only when both files were written.
        int size = mViewPagerSlide.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageHandwritingPagerGroup childAt = (ImageHandwritingPagerGroup) mViewPagerSlide.getChildAt(i);
            int index = childAt.getIndex();
            for (int j = 0; j < mImageInfoList.size(); j++) {
                MaterialInfoDetailEntity materialInfoDetail = mImageInfoList.get(j);
                if (materialInfoDetail.getUrlIndex() == index) {
                    MaterialInfoDetailEntity temp = MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId, index);
                    if (temp != null) {
                        String imgHandwritingPath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetail.getMaterialId(), "remark_strokes_local", index);
                        if (FileUtil.writeFile(imgHandwritingPath, childAt.getTeaRemarkStrokes())) {
                            temp.setTempRemarkStokes(imgHandwritingPath);
                            String paperStokePath = FilePathUtil.getTeacherLocalImageStrokePath(materialInfoDetail.getMaterialId(), "paper_strokes_local", index);
                            if (FileUtil.writeFile(paperStokePath, childAt.getTeaScratchStrokes())) {
                                temp.setTempScratchPaperStokes(paperStokePath);
                                MaterialInfoDetailEntityDaoHelper.newInstance().update(temp);
                            } else {
                                HLog.d("xhhyj", "保存临时草稿文件写入失败,paperStokePath:" + paperStokePath);
                            }
                        } else {
                            HLog.d("xhhyj", "保存临时笔迹文件写入失败,remarkStokePath:" + imgHandwritingPath);
                        }
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases the helpers and, unless the sync message already did it, detaches the record
        // and click listeners. Clearing the handler drops pending upload results so they are not
        // processed after destruction.
        super.onDestroy();
        if (mImageTeaSmallClassManager != null) {
            mImageTeaSmallClassManager.clear();
        }
        if (mImageSmallClassPlayManager != null) {
            mImageSmallClassPlayManager.clear();
        }
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
        if (!isSynDes) {
            HLog.d(TAG, "onDestroy: clearWkListener");
            clearWkListener();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 微课注册
     */
    private void registerSmallClass() {
        // Keyed by the activity, which is how clearWkListener removes it again.
        RecordManager.getInstance().addOnRecordListener(getActivity(), mOnRecordListener);
    }

    /**
     * The recording is marked un-uploaded when it has no network URL. It is then sent with the
     * one-based page number currentItem + 1, and the result returns to mUploadSmallClassListener.
     */
    private void sendSmallClass(String filePath, String fileNetUrl, int time, int currentItem) {
        MaterialInfoDetailEntity detailEntity = mImageInfoList.get(currentItem);
        if (detailEntity != null) {
            // 目前一张图片只能上传一个微课
            if (mSmallClassList != null && mSmallClassList.size() >= 1) {
                ToastUtils.showShort("只能有一个微课附件!");
                return;
            }
            if (mSmallClassList != null) {
                ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo =
                        new ImageRecordReqBean.ImageSmallClassInfo(fileNetUrl, time, filePath);
                imageSmallClassInfo.setUnUpload(TextUtils.isEmpty(fileNetUrl));
                mSmallClassList.clear();
                mSmallClassList.add(imageSmallClassInfo);
                ImageRecordReqBean imageRecordReqBean =
                        new ImageRecordReqBean(mTaskId, currentItem + 1, 0, JsonUtil.toJsonString(mSmallClassList));
                mImageTeaSmallClassManager.uploadTeaImageSmallClass(imageRecordReqBean, imageSmallClassInfo, mUploadSmallClassListener);
            }
        }
    }

    /**
     * 更新adapter条目视图的微课内容
     */
    private void updateImageRecordUrl(boolean unUpLoad) {
        // Writes the upload flag onto entry 0 and serialises the list. An empty list becomes an
        // empty string in both the adapter and the entity's wkJson.
        int currentItem = mViewPagerSlide.getCurrentItem();
        MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
        String result = "";
        if (!Utils.isListEmpty(mSmallClassList)) {
            mSmallClassList.get(0).setUnUpload(unUpLoad);
            result = JsonUtil.toJsonString(mSmallClassList);
            mSimpleImagePagerAdapter.updateSmallClassData(mViewPagerSlide.getCurrentItem(), result);
        } else {
            mSimpleImagePagerAdapter.updateSmallClassData(mViewPagerSlide.getCurrentItem(), "");
        }
        mSimpleImagePagerAdapter.notifyDataSetChanged();
        entity.setWkJson(result);
        MaterialInfoDetailEntityDaoHelper.newInstance().update(entity);
    }

    @Override
    public void onItemClick(int index, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        // Un-uploaded items are resent through RecordManager, whose answer comes back in onReSend.
        // Uploaded items are played.
        if (smallClassInfo.isUnUpload()) {
            ToastUtils.showShort("重新上传!");
            RecordManager.getInstance().reSendToNet(getActivity(), smallClassInfo.getFilePath(), smallClassInfo.getFileUrl());
        } else {
            mImageSmallClassPlayManager.playRecord(index, smallClassInfo, null);
        }
    }

    @Override
    public void onItemLongClick(int index, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        // Any earlier dialog with the same tag is removed first so only one delete dialog exists.
        // The remembered item is deleted from the current page on confirm, and the result arrives
        // in mDeleteSmallClassListener.
        mSmallClassInfo = smallClassInfo;
        mIndex = index;
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("DeleteRecordDialog");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment
                .newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(false)
                .setContentInfo("确定删除微课附件？", R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color,
                        R.dimen.dp_24, R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    messageDialogFragment.dismiss();
                    // Stops without deleting when the network check returns true.
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return;
                    }
                    int currentItem = mViewPagerSlide.getCurrentItem();
                    MaterialInfoDetailEntity entity = mImageInfoList.get(currentItem);
                    mImageTeaSmallClassManager.confirmDeleteTeaRecord(entity, mSmallClassInfo, mIndex, mDeleteSmallClassListener);
                });

        // Committed allowing state loss, so the dialog is still added even after the activity has
        // saved its state.
        fragmentManager.beginTransaction().add(messageDialogFragment, "DeleteRecordDialog").commitAllowingStateLoss();
    }

    @Override
    public void onImageLongClick(float x, float y, int imageWidth, int imageHeight, String imageUrl,
                                 boolean isCanGetImg, ImageLongClickAssist.IClearCacheAndReloadImageObserver clearAndReloadImageObserver) {
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.showFloatMenu((int) x, (int) y, imageWidth, imageHeight, imageUrl, isCanGetImg, clearAndReloadImageObserver);
        }
    }

    @Override
    public void onMsgEvent(String msgId, Object body) {
        super.onMsgEvent(msgId, body);
        try {
            // A finished handwriting download reloads the adapter from the database, and a note
            // update reloads it from the message body. A sync message detaches the listeners, sets
            // isSynDes and reports that the sync is finished. Any exception is only logged.
            if ("online_handwriting_download_complete".equals(msgId)) {
                refreshAdapter();
            } else if ("image_note_update".equals(msgId)) {
                MaterialInfoEntity info = (MaterialInfoEntity) body;
                mSimpleImagePagerAdapter.refreshMaterialData(info.getImages());
            } else if ("prepare_existence_syn".equals(msgId)) {
                HLog.d(TAG, "onMsgEvent: PREPARE_EXISTENCE_SYN clearWkListener");
                clearWkListener();
                isSynDes = true;
                PrePareToolManager.prepareSynFinish(mTaskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * 清除微课监听器
     */
    private void clearWkListener() {
        // Removes the record listener only while an activity is attached. The click-listener
        // singleton is cleared in every case.
        if (getActivity() != null) {
            RecordManager.getInstance().removeOnRecordListener(getActivity());
        }
        SingleCorrectPagerClickListener.newInstance().clear();
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // Reloads the adapter from the task's database rows once the adapter exists.
        if (mSimpleImagePagerAdapter != null) {
            mSimpleImagePagerAdapter.refreshMaterialData(MaterialInfoDetailEntityDaoHelper.newInstance().query(mTaskId));
        }
    }

    @Override
    public void onLocalStrokesChanged() {
        // Both stroke edits and clear-all set the flag that stokesChanged needs before it will
        // report any change.
        isStrokesChanged = true;
    }

    @Override
    public void onClearAll() {
        isStrokesChanged = true;
    }
}
