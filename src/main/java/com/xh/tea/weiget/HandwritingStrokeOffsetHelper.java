/*
 * Rewrites a serialized handwriting string so its strokes fit a canvas at least as large as both
 * old and new sizes, handing the result to the observer during construction. The constructor
 * splits the text into a header and point data, parses a four-value size header, and when the size
 * changes computes offsets that centre the old writing area, then appends the new header and
 * shifted copies of every point and bounding rectangle to the one shared builder mNewStrokes.
 * Output order follows the order in which the StrokeTools.splitString callbacks arrive. If no size
 * change is found, or the header is not four fields, the observer receives the original string; if
 * the '@' and '#' markers are absent or out of order it is not called.
 */
package com.xh.tea.weiget;

import android.text.TextUtils;
import android.util.Log;

import com.pelnotor.xh_handwriting.inner.SplitCallback;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

/**
 * 旧书写数据转换成新控件尺寸
 */
public class HandwritingStrokeOffsetHelper {

    private static final String TAG = HandwritingStrokeOffsetHelper.class.getSimpleName();
    //旧书写数据
    private String mOldStrokes;
    //新控件Width
    private int mNewWidth;
    //新控件Height
    private int mNewHeight;
    //是否需要重新编辑笔迹
    private boolean mIsNeedReedit;
    //新书写数据
    private StringBuilder mNewStrokes = new StringBuilder();
    //左偏移
    private float mLeftOffset;
    //上偏移
    private float mTopOffset;
    //重编辑结果接口回调
    private IReeditResultObserver mIReeditResultObserver;

    /**
     * 编辑笔迹结果观察者接口
     */
    public interface IReeditResultObserver {
        //重编辑笔迹成功，回调新的书写数据
        void onReeditSuccess(String newStrokes);
    }

    public HandwritingStrokeOffsetHelper(String oldStrokes, int newWidth, int newHeight, IReeditResultObserver iReeditResultObserver) {
        initStrokes(oldStrokes, newWidth, newHeight, iReeditResultObserver);
    }

    /**
     * 初始化书写数据变更
     *
     * @param oldStrokes            旧的手写数据
     * @param newWidth              新控件宽
     * @param newHeight             新控件高
     * @param iReeditResultObserver 编辑完的观察者
     */
    private void initStrokes(String oldStrokes, int newWidth, int newHeight, IReeditResultObserver iReeditResultObserver) {
        mOldStrokes = oldStrokes;
        mNewWidth = newWidth;
        mNewHeight = newHeight;
        mIReeditResultObserver = iReeditResultObserver;

        // Starts the output buffer empty before any stage appends to it.
        mNewStrokes.setLength(0);
        Log.d(TAG, "initStrokes: 新手写控件宽=" + mNewWidth + " 新手写控件高=" + mNewHeight);
        Log.d(TAG, "initStrokes: 旧书写数据=" + mOldStrokes);
        //获取头部和笔画数据
        int headerEndTag = mOldStrokes.lastIndexOf("@");
        int baseInfoEndTag = mOldStrokes.indexOf("#");
        // Needs both markers with the last '@' before the first '#'; otherwise this returns before
        // either observer call below.
        if (headerEndTag == -1 || baseInfoEndTag == -1 || headerEndTag >= baseInfoEndTag) {
            return;
        } else {
            //头部后是否含有等号
            if (mOldStrokes.substring(headerEndTag + 1, baseInfoEndTag).contains("=")) {
                // When the text between the last '@' and the first '#' holds '=', the header
                // instead ends at the first '=' in the whole string.
                headerEndTag = mOldStrokes.indexOf("=");
            }
            if (headerEndTag != -1) {
                //获取头部
                String strokesHead = mOldStrokes.substring(0, headerEndTag);
                //获取笔画坐标
                String strokesPoint = mOldStrokes.substring(headerEndTag + 1);
                // Header is the text before the split character and point data everything after
                // it; the split character itself is dropped.
                reeditStrokes(strokesHead, strokesPoint);
            }
        }
        Log.d(TAG, "initStrokes: 新书写数据=" + mNewStrokes.toString());
        // mIsNeedReedit is set only in reeditStrokesHeader, so false here means no size change or
        // an unusable header, and the original text is returned.
        if (mIsNeedReedit) {
            if (mIReeditResultObserver != null) {
                mIReeditResultObserver.onReeditSuccess(mNewStrokes.toString());
            }
        } else {
            if (mIReeditResultObserver != null) {
                mIReeditResultObserver.onReeditSuccess(mOldStrokes);
            }
        }
    }

    /**
     * 重编辑笔迹
     *
     * @param strokesHead  旧书写抬头
     * @param strokesPoint 旧书写点数据
     */
    private void reeditStrokes(final String strokesHead, final String strokesPoint) {
        StrokeTools.splitString(strokesHead, "&", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                switch (index) {
                    case 0:
                        reeditStrokesHeader(str);
                        break;
                    case 1:
                        // Relies on part 0 having been handled first, since that sets
                        // mIsNeedReedit and writes the new size header; this part is copied
                        // unchanged and '=' opens the point section.
                        if (mIsNeedReedit) {
                            mNewStrokes.append("&").append(str).append("=");
                            reeditStrokesPoints(strokesPoint);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 重编辑抬头部分,获取偏移值
     */
    private void reeditStrokesHeader(String oldStrokesHeader) {
        if (TextUtils.isEmpty(oldStrokesHeader)) {
            return;
        }
        String[] position = oldStrokesHeader.split(",");
        // Exactly four comma fields are required; otherwise mIsNeedReedit stays false and nothing
        // is appended.
        if (position.length != 4) {
            return;
        }
        //旧宽
        float oldWidth = HandWritingCacheUtils.toFloat(position[0]);
        //旧高
        float oldHeight = HandWritingCacheUtils.toFloat(position[1]);
        //旧控件宽
        float oldWriteWidth = HandWritingCacheUtils.toFloat(position[2]);
        //旧控件高
        float oldWriteHeight = HandWritingCacheUtils.toFloat(position[3]);

        //新控件宽
        mNewWidth = (int) Math.max(Math.max(oldWidth, oldWriteWidth), mNewWidth);
        //新控件高
        mNewHeight = (int) Math.max(Math.max(oldHeight, oldWriteHeight), mNewHeight);
        //是否需要修改头部数据
        mIsNeedReedit = (mNewWidth != oldWidth) || (mNewHeight != oldHeight);
        //填数据
        if (mIsNeedReedit) {
            //计算偏移量
            mLeftOffset = (mNewWidth - oldWriteWidth) / 2;
            // Offsets centre the old writing area in the grown canvas: header 800,600,800,600 with
            // a new size of 1000x700 gives left (1000-800)/2 = 100 and top (700-600)/2 = 50.
            // Because the new size is never below the old area, both offsets are zero or positive,
            // and odd differences keep a half, e.g. 0.5.
            mTopOffset = (mNewHeight - oldWriteHeight) / 2;
            Log.d(TAG, "reeditStrokesHeader: 旧宽=" + oldWidth + " 旧高=" + oldHeight + " 旧控件宽=" + oldWriteWidth + " 旧控件高=" + oldWriteHeight);
            Log.d(TAG, "reeditStrokesHeader: 左偏移=" + mLeftOffset + " 上偏移=" + mTopOffset);
            //新书写数据
            mNewStrokes.append(mNewWidth).append(",").append(mNewHeight).append(",")
                    .append(mNewWidth).append(",").append(mNewHeight);
        }

    }

    /**
     * 重编辑笔迹点,编辑坐标，偏移移动
     */
    private void reeditStrokesPoints(String strokesPoint) {
        // Records of one character or less are skipped; each other record is rewritten by
        // eventPathInfo, which ends it with '='.
        StrokeTools.splitString(strokesPoint, "=", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                if (str.length() <= 1) {
                    return;
                }
                eventPathInfo(str);
            }
        });
        // Removes the trailing '=' left by the last rewritten record, or the one written in
        // reeditStrokes when no record was rewritten.
        mNewStrokes.delete(mNewStrokes.length() - 1, mNewStrokes.length());
    }

    /**
     * 解析EventPath信息
     *
     * @param eventPathInfo EventPath信息
     */
    private void eventPathInfo(final String eventPathInfo) {
        StrokeTools.splitString(eventPathInfo, "#", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                switch (index) {
                    case 0:
                    case 1:
                        // Fields 0 and 1 of a path record are copied unchanged, each followed by
                        // '#'.
                        mNewStrokes.append(str).append("#");
                        break;
                    case 2://eventPointInfo参数
                        StrokeTools.splitString(str, ";".intern(), new SplitCallback() {
                            @Override
                            public void onSplit(int index, String str) {
                                //解析EventPointInfo信息
                                eventPointInfo(str);
                                mNewStrokes.append(";");
                            }
                        });
                        // Swaps the ';' written after the last point for the field separator '#'.
                        mNewStrokes.delete(mNewStrokes.length() - 1, mNewStrokes.length()).append("#");
                        break;
                    case 3:
                        StrokeTools.splitString(str, ",".intern(), new SplitCallback() {
                            @Override
                            public void onSplit(int index, String str) {
                                // The value is truncated to int before the float offset is added,
                                // so the sum is a float and is written with a decimal point, e.g.
                                // 40.6 with left offset 100 becomes 140.0.
                                int rect = (int) HandWritingCacheUtils.toFloat(str);
                                switch (index) {
                                    case 0://左
                                        // Left and right edges shift by the left offset, top and
                                        // bottom by the top offset, keeping the rectangle's size.
                                        mNewStrokes.append(rect + mLeftOffset).append(",");
                                        break;
                                    case 1://上
                                        mNewStrokes.append(rect + mTopOffset).append(",");
                                        break;
                                    case 2://右
                                        mNewStrokes.append(rect + mLeftOffset).append(",");
                                        break;
                                    case 3://下
                                        mNewStrokes.append(rect + mTopOffset);
                                        break;
                                }
                            }
                        });
                        mNewStrokes.append("#");
                        break;
                    case 4:
                        // Field 4 is copied without a trailing '#'; the '=' after the split closes
                        // the record.
                        mNewStrokes.append(str);
                        break;
                    default:
                        break;
                }
            }
        });
        mNewStrokes.append("=");
    }

    /**
     * 解析EventPointInfo信息
     *
     * @param eventPointInfo 事件点信息
     */
    private void eventPointInfo(String eventPointInfo) {
        StrokeTools.splitString(eventPointInfo, ",".intern(), new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                switch (index) {
                    case 0://x
                        // x and y are truncated and shifted like the rectangle: point 12.7,30,p
                        // with offsets 100 and 50 becomes 112.0,80.0,p, the third field copied
                        // unchanged.
                        mNewStrokes.append((int) HandWritingCacheUtils.toFloat(str) + mLeftOffset).append(",");
                        break;
                    case 1://y
                        mNewStrokes.append((int) HandWritingCacheUtils.toFloat(str) + mTopOffset).append(",");
                        break;
                    case 2:
                        mNewStrokes.append(str);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
