/*
 * Drives a question-and-answer detail screen: it fetches the detail through the static calls of
 * BaseWendaDetailModel, loads the base image, then shows the question's handwriting, the like,
 * collect and recommend states, and the list of the question followed by its answers. A teacher
 * answer's micro-record is downloaded, unzipped if needed and handed to the player, whose progress
 * is copied into the teacher entries of the list. putIds must run before getWendaDetail, and
 * setPlayerController before any selection, unzip or playback call, because mPlayerController is
 * used without a null check. Like, collect and answer results come back to this presenter as model
 * callbacks and update the list or the view.
 */
package com.xh.new_wenda.common.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.glide.transformat.ScaleBitmapByLimitWidthAndHeightFillToMaxTransformation;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.new_wenda.common.bean.AnswerBean;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda.common.model.BaseWendaDetailModel;
import com.xh.new_wenda.common.ui.IWendaDetailView;
import com.xh.new_wenda.common.ui.adapter.QuestionAndAllAnswerAdapter;
import com.xh.new_wenda.common.util.NewWendaDownLoadHelper;
import com.xh.new_wenda_module.R;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.util.UnZipCwpUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base: subclasses supply reset and loadAnswerStrokes, and this class is the single
 * callback target for the model, the cwp unzip utility and the answer adapter's play buttons.
 */
public abstract class BaseWendaDetailPresenter<T extends IWendaDetailView> extends XhBasePresenter<T>
        implements UnZipCwpUtil.UnZipCwpObserver, BaseWendaDetailModel.WendaDetailCallBack,
        BaseWendaDetailModel.AnswerCallBack,
        QuestionAndAllAnswerAdapter.PlayCallback, BaseWendaDetailModel.ZanQuestionCallBack,
        BaseWendaDetailModel.CollectionQuestionCallBack, BaseWendaDetailModel.ZanAnswerCallBack {
    private static final String TAG = "BaseWendaDetailPresenter";

    /**
     * Index 0 is always a synthetic entry with role -2 standing for the question, followed by the
     * server's answers, so list indexes are the positions passed to answerDataChange and
     * setCurrentData.
     */
    protected List<WendaDetailBean.Data.Answer> mAnswerList = new ArrayList<>();
    protected WendaDetailBean.Data wendaData;
    protected String questionId, taskId;
    private String deskTopId;
    /**
     * Filled when the question's handwriting loads, and reapplied as non-drawable strokes each
     * time setCurrentData changes the selection.
     */
    protected String questionStrokes;
    private String classroomId;
    /**
     * First set from the decoded size reported by the transformation, then overwritten with the
     * size of the bitmap actually delivered on success.
     */
    private int imageWidth, imageHeight;
    /**
     * Set only by onUnZipCwpComplete; until it names an existing path, startPlay and resumePlay
     * refuse to play.
     */
    private String microDownLoadLocalPath;
    IPlayerController mPlayerController;

    public String getQuestionStrokes() {
        return questionStrokes;
    }

    /**
     * Stores the IDs used by every later model call and also passes the classroom and desktop IDs
     * to the model's static setters.
     */
    public void putIds(String taskId, String questionId, String deskTopId, String classroomId) {
        this.taskId = taskId;
        this.questionId = questionId;
        this.deskTopId = deskTopId;
        this.classroomId = classroomId;
        BaseWendaDetailModel.setClassroomId(classroomId);
        BaseWendaDetailModel.setDesktopId(deskTopId);
    }

    public abstract void reset();

    public void getWendaDetail() {
        // The result arrives asynchronously in detailSuccess or detailFail on this presenter.
        BaseWendaDetailModel.getWendaDetail(taskId, "", questionId, this);
    }

    /**
     * 展示 问答详情底图
     *
     */
    public void setContent(final WendaDetailBean.Data data) {
        // Runs after each successful detail fetch and again from the retry listener when the image
        // failed to load.
        String imgUrl = data.getImage();

        // With no attached view or no image URL only the progress dialog is hidden; showData is
        // never reached, so strokes, answers and statuses stay unshown.
        if (mView == null || TextUtils.isEmpty(imgUrl)) {
            CommonDialogHelper.getInstance().hideProgress();
            return;
        }
        // Loads the image scaled to fit within the screen's real width and height, resource-cached
        // on disk, with the observer recording the decoded size.
        SmartGlideUtil.getInstance()
                .loadImage(imgUrl, DiskCacheStrategy.RESOURCE,
                        new ScaleBitmapByLimitWidthAndHeightFillToMaxTransformation(imgUrl,
                                SimpleCommonUtils.getRealWidth(), SimpleCommonUtils.getRealHeight(),
                                new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                                    @Override
                                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight,
                                                                         int decodeWight, int decodeHeight) {
                                        imageWidth = decodeWight;
                                        imageHeight = decodeHeight;
                                    }
                                }), new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap resource, Object[] extras) {
                        if (mView != null) {
                            // Removes a retry listener left by an earlier failure, so tapping a
                            // loaded image does not reload it.
                            mView.getIvBaseMap().setOnClickListener(null);
                        }

                        imageWidth = resource.getWidth();
                        imageHeight = resource.getHeight();
                        if (mView != null) {
                            mView.loadImageSuccess(resource);
                        }
                        // showData is reached only here, so the answers, strokes and statuses
                        // appear only after the base image has loaded.
                        showData(data);
                        CommonDialogHelper.getInstance().hideProgress();
                    }

                    @Override
                    public void onLoadFailed(String message) {
                        if (mView != null) {
                            mView.getIvBaseMap().setImageResource(R.drawable.image_load_failed);
                            // Tapping the failure placeholder calls setContent again with the same
                            // data, repeating the whole load.
                            mView.getIvBaseMap().setOnClickListener(v -> {

                                HLog.d(TAG, "点击重新加载问答详情底图, imgUrl: " + imgUrl);

                                setContent(data);
                            });
                            ToastUtils.showShort("详情底图加载失败");
                            HLog.e(TAG, "底图 加载失败 :" + message);
                        }
                        // The progress dialog is hidden on failure too, so it is closed on every
                        // path that starts a load.
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                });
    }

    protected abstract void loadAnswerStrokes(WendaDetailBean.Data.Answer answer, String strokePath);

    /**
     * 展示问答
     */
    private void showData(WendaDetailBean.Data data) {
        // The question's strokes load independently of the answer processing below and are kept
        // only if a view is still attached when they arrive.
        NewWendaDownLoadHelper.loadStrokes(data.getHandWritingUrl(), data.getQuestionId(),
                new NewWendaDownLoadHelper.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String strakes) {
                        if (mView != null) {
                            questionStrokes = strakes;
                            mView.setNotCanDrawStrokes(strakes);
                        }
                    }

                    @Override
                    public void loadStrokesFail(String msg) {
                    }
                });
        List<WendaDetailBean.Data.Answer> answerList = data.getAnswers();
        if (answerList != null && answerList.size() > 0) {
            String teacherMicroUrl = null;
            // Role 1 marks a teacher answer; the loop keeps the last match, so for roles [1, 2, 1]
            // the third answer's micro-record URL is used.
            for (WendaDetailBean.Data.Answer answer : answerList) {
                if (answer.getRole() == 1) {
                    teacherMicroUrl = answer.getMicroRecordUrl();
                }
            }
            if (!TextUtils.isEmpty(teacherMicroUrl)) {
                NewWendaDownLoadHelper.downLoadMicroPath(teacherMicroUrl,
                        new NewWendaDownLoadHelper.DownLoadCallBack() {

                            @Override
                            public void downloadSuccess(String cwpPath) {
                                // Derives the unzip folder from the file name without its
                                // extension, e.g. ".../abc/lesson1.cwp" becomes the micro-record
                                // path plus "/lesson1"; this assumes the name contains a dot after
                                // its last slash.
                                String unZipCwpPath = FilePathUtil.getMicroRecordPath() + "/" +
                                        cwpPath.substring(cwpPath.lastIndexOf("/") + 1, cwpPath.lastIndexOf("."));
                                HLog.d(TAG, "下载cwp成功 解压cwp unZipPath: " + unZipCwpPath);
                                // The modification check and the unzip are posted to
                                // Utils.sHandler rather than run inside the download callback.
                                Utils.sHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isModified = UnZipCwpUtil.getInstance()
                                                .checkUnzipFolderModified(unZipCwpPath);
                                        HLog.d(TAG, "解压微录文件是否有更改isModified：  " + isModified);
                                        // A changed or missing folder is unzipped and results
                                        // return through the UnZipCwpObserver methods; an
                                        // unchanged one is passed straight to onUnZipCwpComplete.
                                        if (isModified) {
                                            UnZipCwpUtil.getInstance().unZip(cwpPath, unZipCwpPath,
                                                    BaseWendaDetailPresenter.this);
                                        } else
                                            onUnZipCwpComplete(unZipCwpPath);
                                    }
                                });
                            }

                            @Override
                            public void downloadFail(String errorMsg) {
                                // After a failed download microDownLoadLocalPath stays unset, so
                                // later play attempts show the not-ready toast.
                                ToastUtils.showShort("微录下载失败，请刷新重试 " + errorMsg);
                            }
                        });
            }
        }

        if (mView != null) {
            mView.setCollectStatus(data.getCollectStatus() == 1, data.getCollectNum());
            mView.setLikeStatus(data.getLikeStatus() == 1, data.getLikeNum());
            mView.setRecommendStatus(data.getRecommendStatus() == 1, data.getUserName());
            // The list is cleared and rebuilt on every call, so repeated loads do not duplicate
            // entries; the role -2 entry represents the question itself.
            WendaDetailBean.Data.Answer question = new WendaDetailBean.Data.Answer();
            question.setRole(-2);
            mAnswerList.clear();
            mAnswerList.add(question);
            if (data.getAnswers() != null) {
                mAnswerList.addAll(data.getAnswers());
            }

            // Selects the first role 2 answer, or the question at index 0 if there is none; for
            // roles [-2, 1, 2, 2] the result is 2.
            int firstCanDrawIndex = 0;
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (mAnswerList.get(i).getRole() == 2) {
                    firstCanDrawIndex = i;
                    break;
                }
            }
            // The adapter gets the list before the selection is applied, so setCurrentData's
            // per-entry flags refer to the same objects.
            mView.setQuestionAndAllAnswers(mAnswerList);
            setCurrentData(firstCanDrawIndex);
        }
    }


    /**
     * Disables scrolling on the player and registers prepare and progress listeners; prepare
     * events are only logged.
     */
    public void setPlayerController(IPlayerController controller) {
        mPlayerController = controller;
        //禁止 webview 滑动
        controller.setScrollEnable(false);
        //设置监听
        mPlayerController.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override
            public void onPrepareStart() {
                HLog.d(TAG, "onPrepareStart");
            }

            @Override
            public void onPrepareComplete() {
                HLog.d(TAG, "onPrepareComplete");
            }
        });
        mPlayerController.setPlayerProgressChangeCallBack(new IPlayerProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                // Every role 1 entry receives the same progress and is refreshed at its own list
                // position.
                for (int i = 0; i < mAnswerList.size(); i++) {
                    if (mAnswerList.get(i).getRole() == 1) {
                        mAnswerList.get(i).setCurrentProgress(progress);
                        if (mView != null) {
                            mView.answerDataChange(i);
                        }
                    }
                }
            }

            @Override
            public void onPlayComplete() {
                for (int i = 0; i < mAnswerList.size(); i++) {
                    if (mAnswerList.get(i).getRole() == 1) {
                        // On completion each teacher entry's progress is set to its duration, so
                        // its progress display ends full.
                        mAnswerList.get(i).setCurrentProgress(mAnswerList.get(i).getDuration());
                        if (mView != null) {
                            mView.answerDataChange(i);
                        }
                    }
                }
                HLog.d(TAG, "onPlayComplete");
            }
        });
    }

    //显示 微录最后一帧
    @Override
    public void showLastFrame(String imageUrl) {
        // Loads the micro-record's last frame with the same screen-size scaling; a failed load is
        // ignored and nothing is shown.
        if (mView != null) {
            SmartGlideUtil.getInstance()
                    .loadImage(imageUrl, DiskCacheStrategy.RESOURCE,
                            new ScaleBitmapByLimitWidthAndHeightFillToMaxTransformation(imageUrl,
                                    SimpleCommonUtils.getRealWidth(), SimpleCommonUtils.getRealHeight(),
                                    new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                                        @Override
                                        public void onOriginalWidthAndHeight(int originalWidth, int originalHeight,
                                                                             int decodeWight, int decodeHeight) {

                                        }
                                    }), new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap resourceBitmap, Object[] extras) {
                            if (mView != null) {
                                mView.loadLastFrame(resourceBitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(String msg) {
                        }
                    });
        }
    }


    @Override
    public void startPlay() {
        HLog.d(TAG, "startPlay");
        // Playback needs the unzipped micro-record on disk; a null or missing path only shows a
        // toast.
        if (microDownLoadLocalPath == null || !new File(microDownLoadLocalPath).exists()) {
            ToastUtils.showShort("微录未下载好,稍后重试");
            return;
        }
        if (mView != null) {
            mView.getPlayerView().setVisibility(View.VISIBLE);
            // The player view is shown and playback started only while a view is attached.
            mPlayerController.startPlayer();
        }
    }

    @Override
    public void pausePlay() {
        HLog.d(TAG, "pausePlayer");
        // No readiness check here, unlike startPlay and resumePlay; the call goes directly to the
        // player.
        mPlayerController.pausePlayer();
    }

    @Override
    public void resumePlay() {
        HLog.d(TAG, "resumePlay");
        if (microDownLoadLocalPath == null || !new File(microDownLoadLocalPath).exists()) {
            ToastUtils.showShort("微录未下载好,稍后重试");
            return;
        }
        mPlayerController.resumePlayer();
    }


    //点赞答案
    @Override
    public void praiseAnswer(boolean isSelect, String answerId) {
        // The outcome arrives in zanAnswerSuccess or zanAnswerFail.
        BaseWendaDetailModel.praiseAnswer(taskId, isSelect, questionId, answerId, this);
    }

    @Override
    public void saveComment(String answerId) {

    }

    @Override
    public void saveTeaAnswer(WendaDetailBean.Data.Answer teaAnswer) {

    }

    @Override
    public void topAnswer(String answerId) {

    }

    /**
     * 解压cwp 进度提示
     */
    @Override
    public void onUnZipCwpProcess(int progress) {
        HLog.d(TAG, "onUnZipCwpProcess progress:" + progress);
    }

    @Override
    public void onUnZipCwpComplete(String unZipPath) {
        HLog.d(TAG, "onUnZipCwpComplete path:" + unZipPath);
        // Setting this path is what lets startPlay and resumePlay proceed; the player is then
        // given the unzipped folder.
        microDownLoadLocalPath = unZipPath;
        mPlayerController.initCourse(unZipPath);
    }

    @Override
    public void onUnZipCwpError() {
        // An unzip error is only logged and the local path stays unset, so playback stays blocked.
        HLog.d(TAG, "onUnZipCwpError");
    }

    /**
     * Marks only the entry at position as selected and clears every entry's stroke-change flag; a
     * position outside the list deselects everything and does nothing more.
     */
    public void setCurrentData(int position) {
        WendaDetailBean.Data.Answer currentAnswer = null;
        for (int i = 0; i < mAnswerList.size(); i++) {
            mAnswerList.get(i).setSelect(position == i);
            mAnswerList.get(i).setStrokeChange(false);
            if (position == i) {
                currentAnswer = mAnswerList.get(i);
            }
        }
        if (currentAnswer != null) {
            if (mView != null) {
                // Resets the drawing area: the question's strokes are shown again and the marker
                // layer is cleared before the selected entry's strokes arrive.
                mView.setNotCanDrawStrokes(questionStrokes);
                mView.getMakerView().clear();
                // Selecting anything other than a teacher answer pauses playback and hides both
                // the player and the last frame; selecting a teacher answer leaves them as they
                // are.
                if (currentAnswer.getRole() != 1) {
                    mPlayerController.pausePlayer();
                    mView.setLastFramVisible(false);
                    mView.getPlayerView().setVisibility(View.INVISIBLE);
                }
            }
            final WendaDetailBean.Data.Answer finalAnswer = currentAnswer;
            // The selected entry's handwriting is handed to the subclass's loadAnswerStrokes, with
            // the final copy captured for the asynchronous callback.
            NewWendaDownLoadHelper.loadStrokes(currentAnswer.getHandWritingUrl(),
                    currentAnswer.getAnswerId(), new NewWendaDownLoadHelper.LoadStrokesCallBack() {
                        @Override
                        public void loadStrokesSuccess(String strokes) {
                            loadAnswerStrokes(finalAnswer, strokes);
                        }

                        @Override
                        public void loadStrokesFail(String msg) {

                        }
                    });
            // Only the first comment's handwriting is loaded, shown as drawable strokes and looked
            // up under the answer's ID.
            if (currentAnswer.getComments() != null && currentAnswer.getComments().size() > 0) {
                NewWendaDownLoadHelper.loadStrokes(currentAnswer.getComments().get(0).getHandWritingUrl(),
                        currentAnswer.getAnswerId(), new NewWendaDownLoadHelper.LoadStrokesCallBack() {
                            @Override
                            public void loadStrokesSuccess(String strokes) {
                                if (mView != null) {
                                    mView.setCanDrawStrokes(strokes);
                                }
                            }

                            @Override
                            public void loadStrokesFail(String msg) {
                            }
                        });
            }
        }
    }

    /**
     * 点赞问答回调
     */
    @Override
    public void zanQuestionSuccess(int likeOperation, int likeNum) {
        // An operation value of 1 is shown as liked; any other value as not liked.
        if (mView != null) {
            mView.setLikeStatus(likeOperation == 1, likeNum);
        }
    }

    @Override
    public void zanQuestionFail(int code, String msg) {
        ToastUtils.showShortSafe("点赞失败code: " + code + " msg: " + msg);
    }

    /**
     * 收藏问答状态回调
     */
    @Override
    public void collectionQuestionSuccess(int collectOperation, int collectNum) {
        // An operation value of 1 is shown as collected, together with the count returned by the
        // server.
        if (mView != null) {
            mView.setCollectStatus(collectOperation == 1, collectNum);
        }
    }

    @Override
    public void collectionQuestionFail(int code, String msg) {
        ToastUtils.showShortSafe("收藏失败code: " + code + " msg: " + msg);
    }

    /**
     * 点赞答案回调
     */
    @Override
    public void zanAnswerSuccess(int likeOperation, int likeNum, String answerId) {
        if (mView != null) {
            //刷新当前位置答案
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (TextUtils.equals(mAnswerList.get(i).getAnswerId(), answerId)) {
                    mAnswerList.get(i).setLikeStatus(likeOperation);
                    mAnswerList.get(i).setLikeNum(likeNum);
                    mView.answerDataChange(i);
                }
            }
        }
    }

    @Override
    public void zanAnswerFail(int code, String msg) {
        ToastUtils.showShortSafe("点赞失败code: " + code + " msg: " + msg);
    }

    @Override
    public void detailSuccess(WendaDetailBean.Data data) {
        // The subclass resets before the new data is stored and the screen is rebuilt from it.
        reset();
        this.wendaData = data;
        setContent(data);
        if (mView != null) {
            mView.detailSuccess();
        }
    }

    @Override
    public void detailFail(int code, String msg) {
        if (mView != null) {
            // On failure the code and message go to the view unchanged; no retry is made here.
            mView.detailFail(code, msg);
        }
    }


    /**
     * 上传答案
     */
    public void sendAnswer(AnswerBean answerBean) {
        // The desktop ID comes from ClassRoomConfig's current view pager position, not from the
        // deskTopId stored by putIds.
        BaseWendaDetailModel.uploadAnswer(answerBean, taskId, ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), questionId, this);
    }

    @Override
    public void answerSuccess(AnswerBean bean) {
        if (mView != null) {
            // After a successful upload the view stops answering, then the whole detail is fetched
            // again, which reruns setContent and rebuilds the list.
            mView.stopAnswer();
        }
        reset();
        getWendaDetail();
    }


    @Override
    public void answerFail(int code, String msg) {
        ToastUtils.showShortSafe("失败 code: " + code + " msg: " + msg);
    }

    /**
     * 点赞问答
     */
    public void praiseQuestion(int likeOperation) {
        // The new like state and count come back through zanQuestionSuccess or zanQuestionFail.
        BaseWendaDetailModel.praiseQuestion(taskId, likeOperation, questionId, this);
    }

    /**
     * 收藏问答
     */
    public void collectQuestion(int collectOperation) {
        // The new collect state and count come back through collectionQuestionSuccess or
        // collectionQuestionFail.
        BaseWendaDetailModel.collectionQuestion(taskId, collectOperation, questionId, this);
    }


}
