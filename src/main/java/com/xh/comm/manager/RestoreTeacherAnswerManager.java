/*
 * Restores a teacher's stored answer on the device from its online copy. The image, keyboard and
 * handwriting parts are handled in that order. init copies the board size and then either restores
 * every part (insert) or only the parts whose online value differs from the stored one (update).
 * Image restore runs at once with no callback. Keyboard restore may download a file and then hands
 * on to the handwriting step. The handwriting step ends the chain by calling the observer with the
 * updated target, or reporting a download failure.
 */
package com.xh.comm.manager;

import android.text.TextUtils;

import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.util.GsonUtil;
import com.xh.tea.bean.other.TeacherAnswerImageBean;
import com.xh.tea.bean.other.TeacherAnswerKeyboardBean;

import frame.utils.FileUtil;

public class RestoreTeacherAnswerManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RestoreTeacherAnswerManager instance;
    /**
     * Replaced by each init; download callbacks read this field when they fire, so a pending
     * download reports to whichever observer the latest init set.
     */
    private IRestoreTeacherAnswerObserver mTeacherAnswerObserver;

    private RestoreTeacherAnswerManager() {

    }

    public static RestoreTeacherAnswerManager getInstance() {
        if (instance == null) {
            instance = new RestoreTeacherAnswerManager();
        }
        return instance;
    }

    /**
     * The target is updated in place and handed back through the observer. On the update path, the
     * target's image URL, keyboard content and handwriting strokes are compared with equals, so
     * they must be non-null there.
     */
    public void init(boolean isInsert, SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer,
                     IRestoreTeacherAnswerObserver restoreTeacherAnswerObserver) {

        mTeacherAnswerObserver = restoreTeacherAnswerObserver;

        //设置画板尺寸
        targetTeacherAnswer.setBoardHeight(onlineTeacherAnswer.getBoardHeight());
        // The board size is copied on both paths before any other step.
        targetTeacherAnswer.setBoardWidth(onlineTeacherAnswer.getBoardWidth());

        // 如果是新数据则全部执行
        if (isInsert) {
            // Image restore writes its fields right away and sends no callback, so only the
            // keyboard and handwriting chain decides when the observer hears back.
            initTeacherImage(targetTeacherAnswer, onlineTeacherAnswer);
            initTeacherKeyBoard(isInsert, targetTeacherAnswer, onlineTeacherAnswer);
        } else {
            //否则增量执行
            if (!targetTeacherAnswer.getImageUrl().equals(onlineTeacherAnswer.getImageUrl())) {
                initTeacherImage(targetTeacherAnswer, onlineTeacherAnswer);
            }
            // Both branches end in the handwriting step: the keyboard path calls it after its own
            // work, and the else branch goes there directly.
            if (!targetTeacherAnswer.getTeaKeyBoardContent().equals(onlineTeacherAnswer.getTeaKeyBoardContent())) {
                initTeacherKeyBoard(isInsert, targetTeacherAnswer, onlineTeacherAnswer);
            } else {
                initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer);
            }
        }
    }

    /**
     * On insert the strokes are always restored. On update they are restored only when the online
     * value differs, and otherwise success is reported with no file work.
     */
    private void initTeacherHandWriting(boolean isInsert, SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer) {
        if (isInsert) {
            initTeacherHandWriting(targetTeacherAnswer, onlineTeacherAnswer);
        } else {
            // 手写笔迹路径不一致时重新下载覆盖
            if (!targetTeacherAnswer.getTeaHandWritingStokes().equals(onlineTeacherAnswer.getTeaHandWritingStokes())) {
                initTeacherHandWriting(targetTeacherAnswer, onlineTeacherAnswer);
            } else if (mTeacherAnswerObserver != null) {
                mTeacherAnswerObserver.onDownloadSuccess(targetTeacherAnswer);
            }
        }
    }

    /**
     * There are three cases. Empty strokes clear the local path. A value starting with "http" is
     * downloaded into the task's handwriting file root. Any other value is taken as the stroke
     * content itself and written to that path.
     */
    private void initTeacherHandWriting(SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer) {
        String teaHandWritingStokes = onlineTeacherAnswer.getTeaHandWritingStokes();
        if (TextUtils.isEmpty(teaHandWritingStokes)) {
            targetTeacherAnswer.setLocalHandWritingParams("");
            if (mTeacherAnswerObserver != null) {
                mTeacherAnswerObserver.onDownloadSuccess(targetTeacherAnswer);
            }
        } else {
            if (teaHandWritingStokes.startsWith("http")) {
                DownloadFileManager.getInstance().downloadFile(teaHandWritingStokes, FilePathUtil.getTeacherHandwritingAnswerFileRoot(onlineTeacherAnswer.getTaskId()), new DownloadFileManager.DownloadFileObserver() {
                    @Override
                    public void onStartDownload(boolean isDownload) {

                    }

                    @Override
                    public void onDownloadSuccess(String mFullFilePath, Object[] objectParameter) {
                        // The online value is recorded only after the download succeeds. A failed
                        // download leaves the old value in place, so the next update sees a
                        // difference again.
                        targetTeacherAnswer.setTeaHandWritingStokes(onlineTeacherAnswer.getTeaHandWritingStokes());
                        targetTeacherAnswer.setLocalHandWritingParams(mFullFilePath);

                        if (mTeacherAnswerObserver != null) {
                            mTeacherAnswerObserver.onDownloadSuccess(targetTeacherAnswer);
                        }
                    }

                    @Override
                    public void onDownloadFailed(int code, String msg) {
                        if (mTeacherAnswerObserver != null) {
                            // A failure ends the chain here. The target may already hold updated
                            // image and keyboard fields.
                            mTeacherAnswerObserver.onDownloadFailed(targetTeacherAnswer, "下载笔迹文件失败。。。code=" + code + " msg=" + msg);
                        }
                    }

                    @Override
                    public void onDownloadProgress(int currentPosition) {

                    }
                });
            } else {
                // Here the strokes are inline content, so they are written to a file whose path
                // becomes the local handwriting parameter.
                String localHandwritingParams = FilePathUtil.getTeacherHandwritingAnswerFileRoot(onlineTeacherAnswer.getTaskId());
                FileUtil.writeFile(localHandwritingParams, teaHandWritingStokes);
                targetTeacherAnswer.setLocalHandWritingParams(localHandwritingParams);

                if (mTeacherAnswerObserver != null) {
                    mTeacherAnswerObserver.onDownloadSuccess(targetTeacherAnswer);
                }
            }
        }
    }

    /**
     * The content is tried as keyboard-bean JSON. If it parses, the bean's file is downloaded. If
     * it does not, non-empty content is written to a local file, and empty content clears both
     * keyboard fields.
     */
    private void initTeacherKeyBoard(boolean isInsert, SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer) {
        String teaKeyBoardContent = onlineTeacherAnswer.getTeaKeyBoardContent();
        TeacherAnswerKeyboardBean onlineKeyBoardBean = GsonUtil.fromJson(TeacherAnswerKeyboardBean.class, teaKeyBoardContent);
        if (onlineKeyBoardBean == null) {

            // 内容无法解析为键盘Bean但不为空时，把内容写入本地文件并保存其路径
            if (!TextUtils.isEmpty(teaKeyBoardContent)) {
                String localPath = FilePathUtil.getTeacherKeyboardAnswerFileRoot(onlineTeacherAnswer.getTaskId());
                FileUtil.writeFile(localPath, teaKeyBoardContent);
                targetTeacherAnswer.setTeaKeyBoardContent(teaKeyBoardContent);

                // Raw content has no size of its own, so width and height are 0 and the position
                // comes from the online answer's text margins.
                TeacherAnswerKeyboardBean keyboardBean = new TeacherAnswerKeyboardBean(localPath, onlineTeacherAnswer.getTextLeftMargin(), onlineTeacherAnswer.getTextTopMargin(), 0, 0);
                targetTeacherAnswer.setLocalKeyboardParams(GsonUtil.toJsonStr(keyboardBean));

                initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer);
            } else {
                // With empty online content, both the stored content and the local parameters are
                // cleared so that no stale keyboard file stays linked.
                targetTeacherAnswer.setTeaKeyBoardContent("");
                targetTeacherAnswer.setLocalKeyboardParams("");
                initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer);
            }
        } else {

            // The file path inside the parsed bean is the download source, and the task's keyboard
            // file root is the destination.
            DownloadFileManager.getInstance().downloadFile(onlineKeyBoardBean.getFilePath(), FilePathUtil.getTeacherKeyboardAnswerFileRoot(onlineTeacherAnswer.getTaskId()), new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean isDownload) {

                }

                @Override
                public void onDownloadSuccess(String mFullFilePath, Object[] objectParameter) {
                    targetTeacherAnswer.setTeaKeyBoardContent(onlineTeacherAnswer.getTeaKeyBoardContent());
                    // This keeps the online bean's left, top, width and height but swaps in the
                    // local file path, so the stored parameters point at the downloaded copy.
                    targetTeacherAnswer.setLocalKeyboardParams(GsonUtil.toJsonStr(new TeacherAnswerKeyboardBean(mFullFilePath, onlineKeyBoardBean.getLeft(), onlineKeyBoardBean.getTop(), onlineKeyBoardBean.getWidth(), onlineKeyBoardBean.getHeight())));

                    initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer);
                }

                @Override
                public void onDownloadFailed(int code, String msg) {
                    if (mTeacherAnswerObserver != null) {
                        // Handwriting is not processed after a keyboard download failure; this
                        // failure is the only result the observer gets.
                        mTeacherAnswerObserver.onDownloadFailed(targetTeacherAnswer, "下载键盘文件失败。。。code=" + code + " msg=" + msg);
                    }
                }

                @Override
                public void onDownloadProgress(int currentPosition) {

                }
            });
        }
    }

    /**
     * If the value parses as an image bean, it is stored as it is. A plain non-empty URL is
     * wrapped with the online answer's image size and margins; for example, URL u, width 300,
     * height 200 and margins 10 and 20 become the JSON of bean (u, 300, 200, 10, 20). Empty clears
     * it.
     */
    private void initTeacherImage(SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer) {
        String imageUrl = onlineTeacherAnswer.getImageUrl();

        TeacherAnswerImageBean answerImageBean = GsonUtil.fromJson(TeacherAnswerImageBean.class, imageUrl);
        if (answerImageBean == null) {
            if (TextUtils.isEmpty(imageUrl)) {
                targetTeacherAnswer.setLocalImageParams("");
            } else {
                targetTeacherAnswer.setLocalImageParams(GsonUtil.toJsonStr(new TeacherAnswerImageBean(imageUrl, onlineTeacherAnswer.getImageWidth(), onlineTeacherAnswer.getImageHeight(), onlineTeacherAnswer.getImageLeftMargin(), onlineTeacherAnswer.getImageTopMargin())));
            }
        } else {
            targetTeacherAnswer.setLocalImageParams(imageUrl);
        }
        // The raw online value is stored last, so the next update compares against what was just
        // restored.
        targetTeacherAnswer.setImageUrl(imageUrl);
    }

    /**
     * Each init path ends by calling one of these methods once its downloads report back, if an
     * observer is set.
     */
    public interface IRestoreTeacherAnswerObserver {
        void onDownloadSuccess(SimpleTeaAnswerBean targetTeacherAnswer);

        void onDownloadFailed(SimpleTeaAnswerBean targetTeacherAnswer, String message);
    }
}
