/*
 * Brings a locally stored teacher answer in line with the online copy by filling the target bean's
 * local image, keyboard and handwriting parameters. init copies the board size and records the
 * image parameters synchronously. It then runs a chain in which the keyboard step, once finished,
 * hands over to the handwriting step, and only the handwriting step or a failed download reports
 * to the observer. Keyboard and handwriting content arrive either as a reference fetched through
 * DownloadFileManager or as inline text written to a per-task file. The manager keeps no state of
 * its own; everything travels through the two beans and the observer.
 */
package com.xh.comm.manager;

import android.text.TextUtils;

import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.util.GsonUtil;
import com.xh.tea.bean.other.TeacherAnswerImageBean;
import com.xh.tea.bean.other.TeacherAnswerKeyboardBean;

import frame.utils.FileUtil;

/**
 * 下载教师批阅答案管理类
 */
public class DownloadTeacherAnswerManager {
    private static DownloadTeacherAnswerManager instance;

    private DownloadTeacherAnswerManager() {

    }

    public static DownloadTeacherAnswerManager getInstance() {
        // Lazily created on the first call; since the manager holds no other field, sharing the
        // instance shares no per-call data.
        if (instance == null) {
            instance = new DownloadTeacherAnswerManager();
        }
        return instance;
    }

    //不管是插入数据还是更新数据都要走这里进行下载
    public void init(boolean isInsert, SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer, IRestoreTeacherAnswerObserver observer) {
        // Every step is handed this call's observer, so a download that is still running reports
        // to the observer of the init that started it.
        // Board size is copied on both insert and update, even when nothing else has changed.
        targetTeacherAnswer.setBoardHeight(onlineTeacherAnswer.getBoardHeight());
        targetTeacherAnswer.setBoardWidth(onlineTeacherAnswer.getBoardWidth());
        // On insert nothing is compared: the image is always recorded and the keyboard step always
        // runs, and it passes isInsert on so the handwriting is also processed unconditionally.
        if (isInsert) {//插入数据 - 都需要走插入数据
            initTeacherImage(targetTeacherAnswer, onlineTeacherAnswer);
            initTeacherKeyBoard(true, targetTeacherAnswer, onlineTeacherAnswer, observer);
            return;
        }
        //更新数据 - 先对比
        //对比图片
        if (!TextUtils.equals(targetTeacherAnswer.getImageUrl(), onlineTeacherAnswer.getImageUrl()))
            initTeacherImage(targetTeacherAnswer, onlineTeacherAnswer);
        //对比键盘
        if (!TextUtils.equals(targetTeacherAnswer.getTeaKeyBoardContent(), onlineTeacherAnswer.getTeaKeyBoardContent())) {
            // Changed keyboard content goes through the keyboard step, which then runs the
            // handwriting comparison itself, so the handwriting step is reached once on either
            // branch.
            initTeacherKeyBoard(false, targetTeacherAnswer, onlineTeacherAnswer, observer);
        } else { //键盘没有更新 - 只对比笔迹
            initTeacherHandWriting(false, targetTeacherAnswer, onlineTeacherAnswer, observer);
        }
    }

    //下载教师批阅笔迹文件
    private void initTeacherHandWriting(boolean isInsert, SimpleTeaAnswerBean targetTeacherAnswer,
                                        SimpleTeaAnswerBean onlineTeacherAnswer, IRestoreTeacherAnswerObserver observer) {
        // On insert the strokes are always processed; on update they are processed only when the
        // stored stroke string differs from the online one.
        if (isInsert) {
            initTeacherHandWriting(targetTeacherAnswer, onlineTeacherAnswer, observer);
        } else {
            //对比笔迹文件
            if (!TextUtils.equals(targetTeacherAnswer.getTeaHandWritingStokes(), onlineTeacherAnswer.getTeaHandWritingStokes())) {
                initTeacherHandWriting(targetTeacherAnswer, onlineTeacherAnswer, observer);
            } else {
                //数据不变
                if (observer != null) {
                    // Unchanged strokes still count as success, so the observer hears back even
                    // when nothing was downloaded.
                    observer.onDownloadSuccess(targetTeacherAnswer);
                }
            }
        }
    }

    //下载笔迹文件
    private void initTeacherHandWriting(SimpleTeaAnswerBean targetTeacherAnswer,
                                        SimpleTeaAnswerBean onlineTeacherAnswer, IRestoreTeacherAnswerObserver observer) {
        // The online stroke value is handled in one of three forms: empty, an http reference to
        // download, or the raw stroke data itself.
        final String teaHandWritingStokes = onlineTeacherAnswer.getTeaHandWritingStokes();
        if (TextUtils.isEmpty(teaHandWritingStokes)) {
            // Empty strokes clear the local path but leave the target's stored stroke string as it
            // was.
            targetTeacherAnswer.setLocalHandWritingParams("");
            if (observer != null) {
                observer.onDownloadSuccess(targetTeacherAnswer);
            }
        } else {
            // Only a prefix check is made, so an https value also counts as a download reference.
            if (teaHandWritingStokes.startsWith("http")) {
                //去下载
                DownloadFileManager.getInstance().downloadFile(teaHandWritingStokes,
                        FilePathUtil.getTeacherHandwritingAnswerFileRoot(onlineTeacherAnswer.getTaskId()),
                        new DownloadFileManager.DownloadFileObserver() {
                            @Override
                            public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                                // The online stroke string is stored only after the file arrives,
                                // so a failed download keeps the old value, and the next update
                                // compares unequal and processes the strokes again.
                                targetTeacherAnswer.setTeaHandWritingStokes(onlineTeacherAnswer.getTeaHandWritingStokes());
                                targetTeacherAnswer.setLocalHandWritingParams(localPath);
                                if (observer != null) {
                                    observer.onDownloadSuccess(targetTeacherAnswer);
                                }
                            }

                            @Override
                            public void onDownloadFailed(int code, String msg) {
                                // On failure the target keeps its previous stroke fields, but any
                                // keyboard fields set earlier in the chain stay updated.
                                if (observer != null) {
                                    observer.onDownloadFailed(targetTeacherAnswer, "下载笔迹文件失败。。。code=" + code + " msg=" + msg);
                                }
                            }

                            @Override
                            public void onDownloadProgress(int currentProgress) {

                            }

                            @Override
                            public void onStartDownload(boolean isOutSide) {

                            }
                        });
            } else {
                //先写到文件，再设置 - 笔迹原始字符串+笔迹文件路径
                final String teacherHandwritingAnswerFileRoot = FilePathUtil.getTeacherHandwritingAnswerFileRoot(onlineTeacherAnswer.getTaskId());
                // Inline strokes are written on the calling thread to the same per-task path a
                // download would use, and that path becomes the local parameter.
                FileUtil.writeFile(teacherHandwritingAnswerFileRoot, teaHandWritingStokes);
                targetTeacherAnswer.setTeaHandWritingStokes(teaHandWritingStokes);
                targetTeacherAnswer.setLocalHandWritingParams(teacherHandwritingAnswerFileRoot);
                if (observer != null) {
                    observer.onDownloadSuccess(targetTeacherAnswer);
                }
            }
        }
    }

    //下载教师批阅键盘JSON文件
    private void initTeacherKeyBoard(boolean isInsert, final SimpleTeaAnswerBean targetTeacherAnswer,
                                     final SimpleTeaAnswerBean onlineTeacherAnswer, IRestoreTeacherAnswerObserver observer) {
        // The parse result decides the keyboard form: a value that yields a
        // TeacherAnswerKeyboardBean is a file reference to download, while a null result is
        // handled as empty or as inline keyboard JSON to store as it is.
        final TeacherAnswerKeyboardBean onlineKeyBoardBean = GsonUtil.fromJson(TeacherAnswerKeyboardBean.class, onlineTeacherAnswer.getTeaKeyBoardContent());
        //找到了说明就是URL路径,走下载流程 - 原始JSON字符串 + 组装后JSON字符串
        //没找到说明就是JSON字符串，写进文件，再设置给数据操作类 - 原始JSON字符串 + 组装后JSON字符串
        if (onlineKeyBoardBean == null) {
            final String teacherKeyBoardContentJson = onlineTeacherAnswer.getTeaKeyBoardContent();
            if (TextUtils.isEmpty(teacherKeyBoardContentJson)) {
                // Empty content clears both keyboard fields and moves straight on to the
                // handwriting step.
                targetTeacherAnswer.setTeaKeyBoardContent("");
                targetTeacherAnswer.setLocalKeyboardParams("");
                initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer, observer);
            } else {
                //JSON字符串写文件
                final String teacherKeyboardAnswerFileRoot = FilePathUtil.getTeacherKeyboardAnswerFileRoot(onlineTeacherAnswer.getTaskId());
                // The inline JSON goes to the per-task keyboard file. Its local parameters are a
                // bean holding that file path, the answer's text margins as left and top, and zero
                // width and height.
                FileUtil.writeFile(teacherKeyboardAnswerFileRoot, teacherKeyBoardContentJson);
                targetTeacherAnswer.setTeaKeyBoardContent(teacherKeyBoardContentJson);

                //设置给数据操作类
                final TeacherAnswerKeyboardBean localKeyboardBean = new TeacherAnswerKeyboardBean(teacherKeyboardAnswerFileRoot, onlineTeacherAnswer.getTextLeftMargin(),
                        onlineTeacherAnswer.getTextTopMargin(), 0, 0);
                targetTeacherAnswer.setLocalKeyboardParams(GsonUtil.toJsonStr(localKeyboardBean));

                initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer, observer);
            }
        } else {
            //找到了说明有教师批阅键盘
            DownloadFileManager.getInstance().downloadFile(onlineKeyBoardBean.getFilePath(),
                    FilePathUtil.getTeacherKeyboardAnswerFileRoot(onlineTeacherAnswer.getTaskId()), new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                            // Here position and size come from the parsed online bean instead of
                            // the answer's text margins, and the path is the downloaded local
                            // file.
                            targetTeacherAnswer.setTeaKeyBoardContent(onlineTeacherAnswer.getTeaKeyBoardContent());
                            final TeacherAnswerKeyboardBean localKeyboardBean = new TeacherAnswerKeyboardBean(localPath, onlineKeyBoardBean.getLeft(),
                                    onlineKeyBoardBean.getTop(), onlineKeyBoardBean.getWidth(), onlineKeyBoardBean.getHeight());
                            targetTeacherAnswer.setLocalKeyboardParams(GsonUtil.toJsonStr(localKeyboardBean));

                            // Handwriting runs only after the keyboard file has arrived, so a
                            // keyboard failure ends the chain without touching the strokes.
                            initTeacherHandWriting(isInsert, targetTeacherAnswer, onlineTeacherAnswer, observer);
                        }

                        @Override
                        public void onDownloadFailed(int code, String msg) {
                            if (observer != null) {
                                observer.onDownloadFailed(targetTeacherAnswer, "下载键盘文件失败。。。code=" + code + " msg=" + msg);
                            }
                        }

                        @Override
                        public void onDownloadProgress(int currentProgress) {

                        }

                        @Override
                        public void onStartDownload(boolean isOutSide) {

                        }
                    });
        }
    }

    //下载教师批阅图片文件
    private void initTeacherImage(SimpleTeaAnswerBean targetTeacherAnswer, SimpleTeaAnswerBean onlineTeacherAnswer) {
        //原始在线路径
        final String onlineImagePath = onlineTeacherAnswer.getImageUrl();
        //判定下图片是否下载过
        final TeacherAnswerImageBean onlineImageBean = GsonUtil.fromJson(TeacherAnswerImageBean.class, onlineImagePath);
        // An image value that already parses as a TeacherAnswerImageBean is stored unchanged as
        // the local parameters. A plain URL is wrapped with the answer's width, height and margins
        // instead. No file is fetched in this step.
        if (onlineImageBean == null) {
            if (TextUtils.isEmpty(onlineImagePath)) {
                targetTeacherAnswer.setLocalImageParams("");
            } else {
                final TeacherAnswerImageBean localTeaImageBean = new TeacherAnswerImageBean(onlineImagePath, onlineTeacherAnswer.getImageWidth(),
                        onlineTeacherAnswer.getImageHeight(), onlineTeacherAnswer.getImageLeftMargin(), onlineTeacherAnswer.getImageTopMargin());
                targetTeacherAnswer.setLocalImageParams(GsonUtil.toJsonStr(localTeaImageBean));
            }
        } else {
            targetTeacherAnswer.setLocalImageParams(onlineImagePath);
        }
        // The raw online value is stored in every case, and that is what the next update compares
        // against.
        targetTeacherAnswer.setImageUrl(onlineImagePath);
    }

    /**
     * The init chain ends in one of these calls, or in none when the observer is null. Both
     * receive the target bean, which after a failure may be only partly updated.
     */
    public interface IRestoreTeacherAnswerObserver {
        void onDownloadSuccess(SimpleTeaAnswerBean newTeaAnswerBean);

        void onDownloadFailed(SimpleTeaAnswerBean newTeaAnswerBean, String errorMsg);
    }
}
