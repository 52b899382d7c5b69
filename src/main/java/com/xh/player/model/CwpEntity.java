/*
 * Loads a courseware package from a root directory into a list of section entities plus
 * package-wide settings such as canvas size, handwriting type and courseware type. The constructor
 * only reads the package properties file to find the section file name, retrying once in UTF-8
 * when the GBK reading does not lead to an existing file. initCourse must then be called to parse
 * that file: a first line "JSON" selects a single JSON section, anything else the line-based
 * format, and initSections finally injects the interceptor and the root into each section. Call
 * setActionReaderInterceptor before initCourse, because the interceptor is copied into the
 * sections only there.
 */
package com.xh.player.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.player.constant.CourseConstant;
import com.xh.player.util.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p/>
 * 功能描述：课件格式转换类，存储每个课件信息
 *
 */
public class CwpEntity implements Serializable {
	/**
	 * Returns null when the config file is missing so initCourse can stop quietly; the encoding is
	 * the one initFileName settled on.
	 */
	private BufferedReader initConfigFileContentReader() throws FileNotFoundException, UnsupportedEncodingException {
		File configFile = getConfigFile();
		if (!configFile.exists()) {
			return null;
		}
		return new BufferedReader(new InputStreamReader(new FileInputStream(configFile), getFileEncoding()));

	}

	/**
	 * Rewrites mCourseWareCweFileName itself, replacing everything after its last dot with
	 * ".tcwe", e.g. "lesson.cwe" becomes "lesson.tcwe"; calling it again keeps the same name. The
	 * name must contain a dot, or substring receives -1 and throws.
	 */
	private File getConfigFile() {
		int tcweLastIndex = mCourseWareCweFileName.lastIndexOf(".");
		mCourseWareCweFileName = mCourseWareCweFileName.substring(0, tcweLastIndex) + ".tcwe";
		return new File(packageRootPath + File.separator + mCourseWareCweFileName);
	}

	/**
	 * 配置文件中课件文件名的键
	 */
	private static final String COURSE_WARE_CWE_FILE_NAME = "CourseWarecweFileName";

	public static final String PACKAGE_NAME = "CourseWare100FenPackage.tmp";
	public static final String PACKAGE_NAME_COPY = "CourseWare100FenPackage.tmp.copy";

	private static final String TAG = "CWPEntity";

	public static final int COURSE_DEFAULT_HEIGHT = 3968;

	private float courseOriginalDensity;// 课件中坐标点的原始密度

	/** 整个课件的根目录 提供给下属section使用 */
	private String packageRootPath;

	/** 配置文件的文件编码 */
	private String fileEncoding = "GBK";

	private String name;

	/** 课件段集合 **/
	private List<BaseSectionEntity> mEntities = new ArrayList<>();
	/** 是否出错的标志 **/
	private boolean initError;

	private int courseCanvasWidth = 0;
	private int courseCanvasHeight = 0;
	/**
	 * Stays at COURSE_DEFAULT_HEIGHT unless a ScaleInfo line carries a third value.
	 */
	private int courseFullHeight = COURSE_DEFAULT_HEIGHT;// 画面的完整长度
	/** 课件类型 **/
	private String courseWareType = "CWP";

	/**
	 * 1 by default; 1 or 2 from field 10 of a NewLayer line, 2 for a JSON section and 3 for a PDF
	 * JSON section.
	 */
	private int handWritingType = 1;

	private ActionReader.ActionReaderInterceptor actionReaderInterceptor;

	private Gson gson=new Gson();

	/***
	 *
	 * @param packageRootPath 文件夹路径
	 * @param mCwpEntityInitError 接口回调
	 */
	public CwpEntity(String packageRootPath, CwpEntityInitError mCwpEntityInitError) {
		this.packageRootPath = packageRootPath;
		this.mCwpEntityInitError = mCwpEntityInitError;
		// Only the section file name is found here; nothing is parsed until initCourse.
		initFileName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public boolean isInitError() {
		return initError;
	}

	public void setInitError(boolean initError) {
		this.initError = initError;
	}

	public float getCourseOriginalDensity() {
		return courseOriginalDensity;
	}

	public int getHandWritingType() {
		return handWritingType;
	}

	private void setHandWritingType(int handWritingType) {
		this.handWritingType = handWritingType;
	}

	public String getCourseWareType() {
		return courseWareType;
	}

	private void setCourseWareType(String courseWareType) {
		this.courseWareType = courseWareType;
	}

	public int getCourseCanvasHeight() {
		return courseCanvasHeight;
	}

	private void setCourseCanvasHeight(int courseCanvasHeight) {
		this.courseCanvasHeight = courseCanvasHeight;
	}

	public int getCourseCanvasWidth() {
		return courseCanvasWidth;
	}

	private void setCourseCanvasWidth(int courseCanvasWidth) {
		this.courseCanvasWidth = courseCanvasWidth;
	}

	public interface CwpEntityInitError {
		public void onError();
	}

	private CwpEntityInitError mCwpEntityInitError;

	/**
	 * 配置文件的编码格式
	 *
	 * @param fileEncoding
	 */
	private void setFileEncoding(String fileEncoding) {
		this.fileEncoding = fileEncoding;
	}

	/** cps文件 **/
	private String mCourseWareCweFileName;

	/**
	 * 获取配置文件中的cweFileName
	 */
	private void initFileName() {
		Properties props = new Properties();
		try {
			initConfigFile(props);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCourseWareCweFileName = props.getProperty(COURSE_WARE_CWE_FILE_NAME);
		// A missing or empty key marks the entity as failed and leaves the file name null or
		// empty, which makes initCourse() a no-op.
		if (TextUtils.isEmpty(mCourseWareCweFileName)) {
			setInitError(true);
			return;
		}

		// Besides locating the file, this call turns the stored name into its ".tcwe" form.
		File configFile = getConfigFile();

		// 找到配置文件了，保持当前编码
		if (configFile.exists()) {
			return;
		}

		// 没有找到配置文件，改用UTF-8重新读取
		if ("UTF-8".equals(fileEncoding)) {
			return;
		}
		// GBK is tried first; if the name it yields does not match an existing file, the
		// properties are read again in UTF-8. The recursion stops after this one retry because
		// fileEncoding is then UTF-8.
		setFileEncoding("UTF-8");
		initFileName();
	}

	/**
	 * 使用InpuStreamReader代替FileReader类读取源文件
	 *
	 * @throws IOException
	 */
	private void initConfigFile(Properties props) throws IOException {
		// The main properties file is preferred and its ".copy" twin is used only when it is
		// absent. If neither exists, FileInputStream throws FileNotFoundException, initFileName
		// catches it and the empty properties mark the entity as failed.
		File messageFile = new File(packageRootPath + File.separator + PACKAGE_NAME);
		File smartFile = new File(packageRootPath + File.separator + PACKAGE_NAME_COPY);
		if (!messageFile.exists()) {
			messageFile=smartFile;
		}
		InputStreamReader in = new InputStreamReader(new FileInputStream(messageFile), getFileEncoding());
		props.load(in);
	}

	/**
	 * Each call appends the parsed sections to mEntities again. Early returns for a missing or
	 * empty file leave the list empty and skip initSections; an IOException is reported through
	 * the callback and initSections still runs on whatever was added.
	 */
	public void initCourse() {
		if (TextUtils.isEmpty(mCourseWareCweFileName)) {
			return;
		}

		BufferedReader configFileContentBuffReader = null;
		try {
			configFileContentBuffReader = initConfigFileContentReader();
			if (configFileContentBuffReader == null) {
				return;
			}
			String line = configFileContentBuffReader.readLine();
			if (line == null) {
				return;
			}
			switch (line) {
				case "JSON":
					line = configFileContentBuffReader.readLine();
					// The second line holds the whole section as one JSON object; it is parsed
					// first as MicroSectionEntity to read the shared fields and the course type,
					// which must be present for the switch below.
					MicroSectionEntity dem = gson.fromJson(line, MicroSectionEntity.class);
					courseCanvasWidth = dem.getCourseCanvasWidth();
					courseCanvasHeight = dem.getCourseCanvasHeight();
					name = dem.getName();
					setCourseWareType(dem.getCourseType());
					switch (dem.getCourseType()) {
						case "PDF":
							// PDF sections are parsed a second time from the same JSON so that the
							// PDFSectionEntity fields are filled too.
							PDFSectionEntity sectionEntity = gson.fromJson(line, PDFSectionEntity.class);
							setHandWritingType(3);
							mEntities.add(sectionEntity);
							break;
						default:
							setHandWritingType(2);
							mEntities.add(dem);
							break;
					}

					break;
				default:
					List<NewSectionEntity> sections = new ArrayList<>();
					// The already read first line is passed on so it is handled like every
					// following line.
					initNewSectionEntity(configFileContentBuffReader, line, sections);
					mEntities.addAll(sections);
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mCwpEntityInitError != null) {
				mCwpEntityInitError.onError();
			}
		} finally {
			// Runs on every exit from the try block, including the early returns.
			CloseUtils.closeIOQuietly(configFileContentBuffReader);
		}
		initSections();
	}

	/**
	 * 加载课件的第一段,认为第一段都是课件的段,初始化部分全局变量
	 *
	 * @param configFileContentBuffReader
	 *            读取器
	 * @param sections
	 *            读取到的section数据
	 * @throws IOException
	 *             读取配置文件的时候可能会抛出IOException
	 */
	private void initNewSectionEntity(BufferedReader configFileContentBuffReader, String line,
			List<NewSectionEntity> sections) throws IOException {

		// Exactly one section is built; later NewLayer lines overwrite its fields rather than
		// adding sections, so the loop over sections below sees only this entry.
		NewSectionEntity entity = new NewSectionEntity();
		sections.add(entity);
		while (line != null) {
			line = line.trim();
			// 每段的开始行，逐个读取其中的字段
			if (line.startsWith("NewLayer ")) {
				line = line.substring("NewLayer ".length());
				// StringTokenizer skips empty fields, so ",," takes no index and shifts the later
				// fields down. Example: "NewLayer 1|Intro,a,b,voice,act.txt,c,d,s1" gives name
				// "Intro", audio "voice", action file "act.txt" and directory "s1".
				StringTokenizer tokenizer = new StringTokenizer(line, ",");
				int index = 0;
				String pcAudioName = null;
				while (tokenizer.hasMoreElements()) {
					switch (index) {
						case 0:
							// The name is the part after the first "|", so token 0 needs at least
							// one "|".
							String[] namesSplit = tokenizer.nextToken().split("\\|");
							// mEntities is still empty during this parse, so the sequence is 0.
							entity.setSequence(mEntities.size());
							entity.setName(namesSplit[1]);
							break;
						case 3:
							String audioFileName = tokenizer.nextToken();
							// Names containing "android_make" always get ".amr" without checking
							// the disk.
							if (audioFileName.contains("android_make")) {
								audioFileName += ".amr";
								entity.setAudioFile(audioFileName);
							} else {
								// The extension is chosen after the line, once field 7 gives the directory.
								pcAudioName = audioFileName;
							}
							break;
						case 4:
							entity.setActionFile(tokenizer.nextToken());
							break;
						case 7:
							entity.setDirectory(tokenizer.nextToken());
							break;
						case 10:
							String handwritingLoaderType = tokenizer.nextToken();
							// Only this exact value selects type 2; any other value resets it to
							// 1.
							if ("compile_xh_hand_write".equals(handwritingLoaderType)) {
								setHandWritingType(2);
							} else {
								setHandWritingType(1);
							}
							break;
						case 11:
							setCourseWareType(tokenizer.nextToken());
							break;
						case 12:
							// A non-numeric value throws NumberFormatException, which initCourse
							// does not catch.
							entity.setCourseVersionCode(Integer.parseInt(tokenizer.nextToken()));
							break;
						default:
							tokenizer.nextToken();
							break;
					}
					index++;
				}
				if (pcAudioName != null) {
					// Same place NewSectionEntity.getAudioFileFullPath reads: root/directory/VoiceFile.
					File amrSoundfile = new File(packageRootPath + File.separator + entity.getDirectory()
							+ File.separator + CourseConstant.DIRECTORY_AUDIO + File.separator + pcAudioName + ".amr");
					// Falls back to ".wma" when no ".amr" file exists at that path.
					entity.setAudioFile(pcAudioName + (amrSoundfile.exists() ? ".amr" : ".wma"));
				}
			} else if (line.startsWith("ObjectName ")) { // 可能存在的图片keyword。
				String temp = line.substring("ObjectName ".length());
				for (NewSectionEntity sectionEntity : sections) {
					// 文件名中包含该段存储的文件名
					if (temp.contains(sectionEntity.getDirectory())) {
						temp = temp.replaceAll("\\\\", "/");
						sectionEntity.addPicture(new PictureEntity(temp));
						break;
					}
				}
			} else if (line.startsWith("ScaleInfo ")) {
				// Spaces are removed before splitting, e.g. "ScaleInfo 1024, 768, 4000, 1.5" sets
				// width 1024, height 768, full height 4000 and density 1.5; the last two are
				// optional but width and height must both be present.
				String[] values = line.replace("ScaleInfo ", "")
						.replaceAll(" ", "").split(",");
				String widthValue = values[0];
				String heightValue = values[1];
				setCourseCanvasWidth(Integer.parseInt(widthValue));
				setCourseCanvasHeight(Integer.parseInt(heightValue));
				if (values.length > 2) {
					courseFullHeight = Integer.parseInt(values[2]);
				}
				if (values.length > 3) {
					courseOriginalDensity = Float.parseFloat(values[3]);
				}
			} else if (line.startsWith("PowerPointInfo ")) {
				line = line.substring("PowerPointInfo ".length());
				Gson gson = new Gson();
				// The rest of the line is JSON for a PowerPointEntity attached to the current
				// section.
				entity.setPowerPointEntity(gson.fromJson(line, PowerPointEntity.class));
			} else if (line.startsWith("HandWritingInfo ")) {
				line = line.replace("HandWritingInfo ", "")
						.replaceAll(" ", "");
				String[] pps_infos = line.split(",");
				String value = pps_infos[0];
				// Only the first comma-separated value is used, as the section's coordinate unit.
				int axisUnit = Integer.parseInt(value);
				entity.setAxisUnit(axisUnit);
			}
			// Lines that match no keyword are skipped; the loop ends at end of file.
			line = configFileContentBuffReader.readLine();
		}
	}

	private void initSections() {
		int size = mEntities.size();
		for (int i = 0; i < size; i++) {
			BaseSectionEntity entity = mEntities.get(i);
			// Set before init, so the interceptor is already present when init runs, which for
			// MicroSectionEntity reads the action file at once.
			entity.setActionReaderInterceptor(actionReaderInterceptor);//注入播放器的课件包解析拦截器
			entity.init(packageRootPath);
		}
	}

	/**
	 * Returns the live list; changes made by callers affect this entity.
	 */
	public List<BaseSectionEntity> getEntities() {
		return mEntities;
	}

	public boolean isEmpty(){
		return mEntities.isEmpty();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
	 */
	public BaseSectionEntity getSection(int position) {
		return mEntities.get(position);
	}

	private String getFileEncoding() {
		return fileEncoding;
	}

	public int getCourseFullHeight() {
		return courseFullHeight;
	}


	public void setActionReaderInterceptor(ActionReader.ActionReaderInterceptor actionReaderInterceptor){
		this.actionReaderInterceptor = actionReaderInterceptor;

	}

}
