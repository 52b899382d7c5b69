/*
 * Describes one section of a JSON-format package, whose name, course type and canvas size Gson
 * fills from the JSON in CwpEntity. init stores the root, binds a new ActionReader to this section
 * and immediately reads the action file at root/directory/actionFile, appending one action per
 * usable line to the inherited action list.
 */
package com.xh.player.model;

import com.xh.player.action.base.BaseAction;
import com.xh.player.util.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p/>
 * 功能描述：课件格式转换类，存储每个课件段信息
 *
 */
public class MicroSectionEntity extends BaseSectionEntity {
	/***课件类型*/
	private String courseType;

	private String name;

	private ActionReader actionReader;

	private int courseCanvasWidth = 0;//课件的显示宽度
	private int courseCanvasHeight = 0;//课件的显示高度
	public String getCourseType() {
		return courseType;
	}

	/**
	 * The root must be stored before the reader is built and the file read, because the action
	 * path is built from it.
	 */
	@Override
	public void init(String rootDir) {
		super.init(rootDir);
		actionReader=new ActionReader(this);
		initActions();
	}

	public String getActionFileFullPath() {
		// Gives "null" path parts if directory or actionFile were absent from the JSON, since
		// string concatenation prints null.
		return cwpUnZipPath + File.separator + directory + File.separator+actionFile;

	}

	@Override
	public String getAudioFileFullPath() {
		return cwpUnZipPath + File.separator + directory + File.separator+audioFile;

	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCourseCanvasWidth() {
		return courseCanvasWidth;
	}

	public void setCourseCanvasWidth(int courseCanvasWidth) {
		this.courseCanvasWidth = courseCanvasWidth;
	}

	public int getCourseCanvasHeight() {
		return courseCanvasHeight;
	}

	public void setCourseCanvasHeight(int courseCanvasHeight) {
		this.courseCanvasHeight = courseCanvasHeight;
	}

	/************************************up get,set down init**********************************/

	/**
	 * 初始化行为数据*
	 */
	private void initActions() {
		String actionFileFullPath = getActionFileFullPath();
		BufferedReader initialReader = null;
		try {
			// FileReader decodes with the platform default charset. A missing file is only
			// printed, leaving the action list unchanged.
			initialReader = new BufferedReader(new FileReader(new File(
					actionFileFullPath)));
			String line = initialReader.readLine();
			while (line != null) {
				line = line.trim();
				// Blank lines are skipped before tokenizing so they never reach the action reader.
				if (line.length() == 0) {
					line = initialReader.readLine();
					continue;
				}
				ActionReader.ActionStringTokenizer tokenizer = new ActionReader.ActionStringTokenizer(line, ",");
				if (tokenizer.hasMoreElements()) {
					// An unlisted first token becomes MouseAction.UNKNOWN instead of failing;
					// switchReadAction consumes the remaining tokens, and a null result is
					// dropped.
					MouseAction action = MouseAction.toEnum(tokenizer.nextToken());
					BaseAction mAction= actionReader.switchReadAction(tokenizer,action);
					if(mAction!=null){
						addAction(mAction);
					}
				}
				line = initialReader.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeIOQuietly(initialReader);
		}
	}

	private void addAction(BaseAction action) {
		actions.add(action);
	}
}
