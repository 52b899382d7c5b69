/*
 * Loads one section of an unzipped package. init hands the base path to each PictureEntity so it
 * parses its own file. Then, if an action file name is set, it reads that file line by line into
 * the inherited actions list. Each line's first comma-separated token becomes a MouseAction, which
 * actionReaderInterceptor may filter out. ActionReader then builds a BaseAction from the remaining
 * tokens. Audio and action paths share the base path and directory, under the VoiceFile and
 * VideoRecordFile folders.
 */
package com.xh.player.model;

import android.text.TextUtils;

import com.xh.player.action.base.BaseAction;
import com.xh.player.util.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Action列表模式的实体类
 */
public class NewSectionEntity extends BaseSectionEntity implements Serializable {

    private static final String DIRECTORY_AUDIO = "VoiceFile";
    private static final String DIRECTORY_RECORD = "VideoRecordFile";
    private static final String TAG = "NewSectionEntity";
    private ActionReader actionReader;
    private String name;
    private int sequence;
    private List<PictureEntity> pictures = new ArrayList<>();

    private PowerPointEntity powerPointEntity;

    public PowerPointEntity getPowerPointEntity() {
        return powerPointEntity;
    }

    public void setPowerPointEntity(PowerPointEntity powerPointEntity) {
        this.powerPointEntity = powerPointEntity;
    }

    @Override
    public void init(String unZipFilePath) {
        super.init(unZipFilePath);
        // Must exist before initActions runs, since initActions uses it for every non-blank line.
        actionReader = new ActionReader(this);
        for (int i = 0; i < pictures.size(); i++) {
            PictureEntity pictureEntity = pictures.get(i);
            // Each picture resolves its own path relative to unZipFilePath and reads its
            // coordinates from that file.
            pictureEntity.initEntity(unZipFilePath);
        }
        // With no action file name, no action file is read and the actions list is left as it is.
        if (!TextUtils.isEmpty(actionFile)) {
            initActions();
        }
    }

    public int getSequence() {
        return sequence;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAudioFileFullPath() {
        // Example: base path /data/c, directory s1 and audioFile a.mp3 give
        // /data/c/s1/VoiceFile/a.mp3 with Android's / separator.
        return cwpUnZipPath + File.separator + getDirectory() + File.separator + DIRECTORY_AUDIO + File.separator + audioFile;
    }

    public String getActionFileFullPath() {
        return cwpUnZipPath + File.separator + getDirectory() + File.separator + DIRECTORY_RECORD + File.separator + actionFile;
    }

    @Override
    public String getDirectory() {
        return directory;
    }

    @Override
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public List<PictureEntity> getPictures() {
        return pictures;
    }

    public void addPicture(PictureEntity picture) {
        pictures.add(picture);
    }

    private void initActions() {
        String fullPath = getActionFileFullPath();
        BufferedReader reader = null;
        try {
            // A missing file goes to the FileNotFoundException branch, where its stack trace is
            // printed and no actions are added from it.
            reader = new BufferedReader(new FileReader(new File(fullPath)));
            String line = reader.readLine();
            while (line != null) {
                line = line.trim();
                // Blank or whitespace-only lines are skipped before tokenizing, so they never
                // reach MouseAction.toEnum.
                if (line.length() == 0) {
                    line = reader.readLine();
                    continue;
                }
                ActionReader.ActionStringTokenizer tokenizer = new ActionReader.ActionStringTokenizer(line, ",");
                if (tokenizer.hasMoreElements()) {
                    String temp = tokenizer.nextToken();
                    MouseAction action = MouseAction.toEnum(temp);
                    // With no interceptor every line is parsed; an interceptor returning true for
                    // this action type drops the line unparsed.
                    if (actionReaderInterceptor != null && actionReaderInterceptor.intercept(action)) {
                        line = reader.readLine();
                        continue;
                    }
                    BaseAction baseAction = actionReader.switchReadAction(tokenizer, action);
                    // switchReadAction may return null, and such lines add nothing.
                    if (baseAction != null) {
                        addAction(baseAction);
                    }
                }
                line = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the file was opened, so reader may still be null here.
            CloseUtils.closeIOQuietly(reader);
        }
    }

    @Override
    public String toString() {
        return directory + ",audioFile=" + audioFile + ",totalTime=" + totalTime + ",Action = " + actionFile + ",Pictures = " + pictures.size() + ",Actions = " + actions.size();
    }

    private void addAction(BaseAction action) {
        actions.add(action);
    }
}
