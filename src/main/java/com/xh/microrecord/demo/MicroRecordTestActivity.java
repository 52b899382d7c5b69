/*
 * Demo screen that wires a handwriting layer, a scroll container and a WebView showing a slide
 * page into one MicroRecordController, so that pen strokes, scrolling and slide events are
 * recorded together. onCreate calls initView. initView sets up the pen tools and clears the output
 * directory under external storage. It then builds the controller and hands its handwriting,
 * scroll and slide listeners to the views. The page is the first index.html found under the ppt
 * directory; its JavaScript reports page, full-screen and media events through JSInterface, which
 * forwards them to the controller on the UI thread, while a toggle starts and stops recording and
 * progress callbacks refresh an mm:ss label.
 */
package com.xh.microrecord.demo;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.cwprecorder.R;
import com.xh.microrecord.MicroRecordController;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.microrecord.lisener.PowerPointJsListener;
import com.xh.microrecord.utils.file.FileUtils;
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.player.ppt.PowerPointWebChromeClient;
import com.xh.player.ppt.PowerPointWebViewClient;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.view.ToastUtil;
import com.pelnotor.xh_handwriting.DrawType;

import java.io.File;
import java.util.List;

public class MicroRecordTestActivity extends AppCompatActivity {

    private static final String TAG = "MicroRecordTestActivity";
    private Spinner penToolSpinner;
    private MakerHandWritingView handWritingView;
    private WebView webView;
    /**
     * Built in initView before any listener is obtained from it; the toggle click handler and all
     * three view listeners depend on this single instance.
     */
    MicroRecordController microRecordController;
    /**
     * Target of the slide events that JSInterface forwards; it is assigned before the page is
     * loaded, so callbacks from the page find it set.
     */
    PowerPointJsListener powerPointJsListener;

    /**
     * Digit lookup table where index n holds the character for n, so every index used on it must
     * lie in 0–9.
     */
    private char[] minArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    /**
     * 返回值为=01:26
     */
    private char[] timeArray = new char[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_micro_record_test);
        initView();

    }

    public void initView() {
        penToolSpinner = findViewById(R.id.spinner);
        // The array order defines the positions handled by the switch below; reordering entries
        // means changing the cases to match.
        String[] mlTypes = new String[]{"笔", "橡皮", "直线", "圆形", "范围复制"};
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mlTypes);
        penToolSpinner.setAdapter(arrayAdapter);
        penToolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2 and 3 call setToWriting before choosing a shape, so moving from
                // the rubber (1) or the copy action (4) back to a pen tool restores drawing mode.
                switch (position){
                    case 0:
                        handWritingView.setToWriting();
                        handWritingView.setDrawType(DrawType.CURVE);
                        break;
                    case 1:
                        handWritingView.setToRubber();
                        break;
                    case 2:
                        handWritingView.setToWriting();
                        handWritingView.setDrawType(DrawType.LINE);
                        break;
                    case 3:
                        handWritingView.setToWriting();
                        handWritingView.setDrawType(DrawType.CIRCLE);
                        break;
                    case 4:
                        // 范围复制
                        handWritingView.setActionType(3);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        TextView tvToggleRecord = findViewById(R.id.toggle_record);
        // The selected state doubles as the recording flag: unselected means idle, so the first
        // click starts recording and the flag is flipped after the call, and the next click stops
        // it.
        tvToggleRecord.setOnClickListener(v -> {
            if (tvToggleRecord.isSelected()) {
                microRecordController.stopRecord();
                tvToggleRecord.setText("开始录制");
            } else {
                microRecordController.startRecord();
                tvToggleRecord.setText("暂停录制");
            }
            tvToggleRecord.setSelected(!tvToggleRecord.isSelected());
        });
        webView = findViewById(R.id.web_view);
        RecordScrollView recordScrollView = findViewById(R.id.record_scrollview);
        handWritingView = findViewById(R.id.hand_write_view);
        handWritingView.setTouchEnable(true);
        handWritingView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d(TAG, "onLayoutChange width" + v.getWidth() + " height:" + v.getHeight());
            }
        });
        handWritingView.setCanDraw(true);
        handWritingView.setUseOriginRubber(true);
        handWritingView.setHidePenMark(true);

        // 删掉目录下的数据信息
        FileUtils.deleteDir(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "MicroRecord"));
        // The MicroRecord directory was deleted just above, so each launch of this screen hands
        // the controller an empty output directory.
        String microDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "MicroRecord";
        String resourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ppt";
        // The builder gets the course type, the output directory and the slide resource directory;
        // the handwriting view, scroll view and JS bridge then each receive a listener obtained
        // from this same controller.
        microRecordController = new MicroRecordController.Builder(this).setCourseType("PPT")
                .setMicroRecordPath(microDirPath)
                .setResourcePath(resourcePath)
                .build();
        handWritingView.setHandWritingListener(microRecordController.obtainHandWritingListener());
        powerPointJsListener = microRecordController.obtainPowerPointJsListener();
        recordScrollView.setScrollRecorder(microRecordController.obtainScrollRecordListener());
        microRecordController.setRecordListener(new MicroRecordListener() {
            @Override
            public void onPackageCourseStart() {

            }

            @Override
            public void onRecordProgress(long recordDuration) {
                // The label is looked up on each progress tick, and the returned char array is
                // turned into a String for display.
                TextView tvRecordDuration = findViewById(R.id.tv_record_duration);
                tvRecordDuration.setText(String.valueOf(getFormatTimeForRecordDuration(recordDuration)));
            }

            @Override
            public void onPackageCourseProgress(int progress) {

            }

            @Override
            public void onPackageCourseComplete(String courseName, String courseFilePath, long totalTime) {
                Log.d(TAG, "onPackageCourseComplete:" + courseName);

            }
        });
        // Only the first match is used. If none is found, the method shows a toast and returns,
        // leaving the WebView without JavaScript, bridge or URL, while the controller and its
        // listeners above are already in place.
        List<File> pptIndex = FileUtils.searchFileInDir(resourcePath, "index.html");
        if (pptIndex != null && !pptIndex.isEmpty()) {
            Log.d(TAG, "pptIndex:" + pptIndex.get(0));
        } else {
            ToastUtil.showLong(this, "请在指定位置放入ppt");
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to call the powerPointUtil bridge; fixing text
        // zoom at 100 and turning off zoom stop font scaling and pinch zoom from changing the page
        // layout.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // JSInterface用来实现JavaScript向Java代码进行通信
        JSInterface WebAppInterface = new JSInterface();
        // The page reaches this object as window.powerPointUtil, and only methods annotated with
        // @JavascriptInterface are callable from it.
        webView.addJavascriptInterface(WebAppInterface, "powerPointUtil");
        PowerPointWebViewClient webViewClient = new PowerPointWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new PowerPointWebChromeClient());
        webView.loadUrl(initIndexFileUrl(pptIndex.get(0).getAbsolutePath()));

    }

    public String initIndexFileUrl(String path) {
        return "file://" + path + "?recording=1";
    }

    /**
     * 格式化录制时间
     * 返回值为=01:26
     *
     * @param millisecond 毫秒
     */
    public char[] getFormatTimeForRecordDuration(long millisecond) {
        /// 小时
        long tmptilisecond = millisecond - (byte) (millisecond / (60 * 60 * 1000)) * (60 * 60 * 1000);
        /// 秒
        tmptilisecond = tmptilisecond - (byte) (tmptilisecond / (60 * 1000)) * (60 * 1000);
        // Whole hours and then whole minutes are removed first, so the remainder divided by 1000
        // gives seconds 0–59; for 86,000 ms no hour is removed, one minute leaves 26,000, and
        // second is 26.
        int second = (byte) (tmptilisecond / 1000);
        /// 分钟和秒数 mm:ss
        long tmpMin = Math.min(millisecond / (60 * 1000), 99L);
        // tmpMin counts total minutes, hours included, and is capped at 99 so both digit lookups
        // stay inside minArray; 86,000 ms gives 1, which splits into digits 0 and 1.
        int min1 = (int) (tmpMin / 10);
        int min2 = (int) (tmpMin % 10);
        timeArray[0] = minArray[min1];
        timeArray[1] = minArray[min2];
        int sec1 = second / 10;
        int sec2 = second % 10;
        // Slots 0–4 receive two minute digits, a colon and two second digits, so 86,000 ms
        // produces 01:26.
        timeArray[2] = ':';
        timeArray[3] = minArray[sec1];
        timeArray[4] = minArray[sec2];
        // The same timeArray instance is returned and overwritten on every call, so a caller must
        // convert or copy it before the next call.
        return timeArray;
    }

    /**
     * Bridge exposed to the slide page. The WebView calls these methods off the UI thread, so the
     * three that notify powerPointJsListener post the call through runOnUiThread instead of
     * calling it directly.
     */
    class JSInterface {
        String TAG = "PPTJsInterface";

        @JavascriptInterface
        public void onPageLoaded() {
            Log.d(TAG, "onPageLoaded");
        }

        @JavascriptInterface
        public void sendMediaTimeLine(int minPPTIndex, int minStep, int mediaType, int mediaTriggerType, long absoluteTime) {
        }


        @JavascriptInterface
        public void sendCurrentTimeLine(final int pageIndex, final int step, final int trigger, final boolean isBack, final long timeStamp) {
            Log.d(TAG, "pageIndex:" + pageIndex + " step:" + step + " trigger:" + trigger + " isBack:" + isBack + " timeStamp:" + timeStamp);
            // The parameters are final so the Runnable can capture them; the listener receives
            // them unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    powerPointJsListener.onSendCurrentTimeLine(pageIndex, step, trigger, isBack, timeStamp);
                }
            });
        }

        @JavascriptInterface
        public void log(String msg) {
            Log.d(TAG, "log:" + msg);
        }

        @JavascriptInterface
        public void success() {
            Log.d(TAG, "success");
        }

        @JavascriptInterface
        public void sendFullScreen(final boolean isFullScreen) {
            Log.d(TAG, "sendFullScreen:" + isFullScreen);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    powerPointJsListener.onSendFullScreen(isFullScreen);
                }
            });
        }

        @JavascriptInterface
        public void sendMediaTimeLineExactly(final int mediaType, final int type, final double currentTime, final int index, final long silent, final int pptIndex) {
            Log.d(TAG, "sendMediaTimeLine mediaType:" + mediaType + " type:" + type + " currentTime:" + currentTime + " index:" + index + " silent:" + silent + "pptIndex:" + pptIndex);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    powerPointJsListener.onSendMediaTimeLineExactly(mediaType, type, currentTime, index, silent, pptIndex);
                }
            });
        }
    }
}
