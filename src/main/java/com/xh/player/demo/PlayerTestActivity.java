/*
 * Full-screen, keep-awake demo screen that extracts a fixed course package from external storage
 * into a player folder. When extraction completes, it passes the extracted path to the player
 * controller to load the course. Once preparation finishes, playback starts and the total duration
 * is shown. Dragging the seek bar pauses playback, and releasing it resumes from the chosen
 * position. Progress callbacks from the controller keep the time label and seek bar in step.
 */
package com.xh.player.demo;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.player.R;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.player.util.UnZipCwpUtil;

import java.io.File;

public class PlayerTestActivity extends AppCompatActivity implements
        IPlayerPrepareListener, SeekBar.OnSeekBarChangeListener, IPlayerProgressChangeListener {

    private IPlayerController playerController;
    private PlayerView playerView;

    private SeekBar seekBar;
    private TextView tvDuration;
    private TextView tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, //保持常亮
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player_demo);
        initView();
    }

    public void initView() {
        // The course package and the extraction folder both sit at the root of external storage.
        String cwpPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "229PEP六下U4-1.cwp";
        String playerPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "player";
        UnZipCwpUtil.getInstance().unZip(cwpPath, playerPath, new UnZipCwpUtil.UnZipCwpObserver() {
            @Override
            public void onUnZipCwpProcess(int percent) {
            }

            @Override
            public void onUnZipCwpError() {
            }

            @Override
            public void onUnZipCwpComplete(String cwpPath) {
                String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "player";
                playerController.initCourse(cwpPath);

            }
        });

        playerView = findViewById(R.id.cwp_player);
        playerController = playerView.getPlayerController();
        // The controller reports progress and preparation back to this activity.
        playerController.setPlayerProgressChangeCallBack(this);

        playerController.setPlayerPrepareCallBack(this);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        tvDuration = findViewById(R.id.tv_duration);
        tvProgress = findViewById(R.id.tv_progress);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive sticky flags are reapplied each time the window regains focus, so the
        // system bars hide again.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        // A color of 0 makes the navigation bar fully transparent on API 21 and later, whatever
        // the focus state.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(0);
        }
    }

    @Override
    public void onPrepareStart() {

    }

    @Override
    public void onPrepareComplete() {
        // Playback starts as soon as preparation finishes. The seek bar range is set to the
        // duration, so progress values map directly onto it.
        playerController.startPlayer();
        seekBar.setMax(playerController.getDuration());
        String durationText = second2Time(playerController.getDuration());
        tvDuration.setText(durationText);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses while the thumb is dragged and resumes from the released position.
        playerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        playerController.startPlayer(seekBar.getProgress());
    }

    /**
     * The argument is treated as thousandths of a second. For example, 75000 becomes 75 seconds,
     * then 1 minute and 15 seconds, printed as "01:15". Anything below 1000 prints "00:00", and
     * minutes above 99 print with more than two digits.
     */
    public static String second2Time(int second) {
        StringBuilder time = new StringBuilder();//最后显示的时间
        if (second < 1000) {
            return "00:00";
        }
        second = second / 1000;
        int minute = second / 60;
        second = second % 60; // 秒 的余数
        if (minute < 10) {   // 小于 10
            time.append("0");
            time.append(minute);
        } else {
            time.append(minute);
        }
        time.append(":");
        if (second < 10) {   // 小于 10
            time.append("0");
            time.append(second);
        } else {
            time.append(second);
        }
        return time.toString();
    }

    @Override
    public void onProgressChange(int progress) {
        // The label and seek bar move together on each progress report.
        tvProgress.setText(second2Time(progress));
        seekBar.setProgress(progress);
    }

    @Override
    public void onPlayComplete() {

    }
}
