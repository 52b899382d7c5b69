/*
 * Keeps per-app settings as a JSON file on external storage and writes values into a TextView's
 * input extras bundle. The singleton loads the file for the first caller's package into
 * jsonObject. It falls back to an empty object when the file is missing, empty or not valid JSON.
 * updateConfig puts one boolean key and rewrites the whole file. The static update methods work
 * only on the view they are given and return false when it is null.
 */
package com.xh.inputmethod;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.xh.inputmethod.constant.BooleanExtras;
import com.xh.inputmethod.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入法的配置信息读取
 */
public class InputMethodConfig {

	private String packageName;
	/**
	 * Folder names below the SD card root; together with the package name they form the path built
	 * by initConfigFilePath.
	 */
	private static final String XUE_HAI_FOLDER = "zalnerex";
	private static final String CONFIG_FILE_FOLDER = "XHInputMethodConfigs";
	private static final String CONFIG_FILE_NAME = "config";

	private JSONObject jsonObject;

	/**
	 * Created on the first getInstance call and never replaced, so its package and loaded JSON
	 * stay fixed for the whole process.
	 */
	private static InputMethodConfig inputMethodConfig = null;

	/**
	 * Returns the whole file as a string decoded with the platform default charset, or null when
	 * the file is absent or reading fails.
	 */
	public static String readConfig(String targetPackage) {
		File configFile = new File(initConfigFilePath(targetPackage));
		if (!configFile.exists()) {
			return null;
		}
		try {
			FileInputStream inputStream = new FileInputStream(configFile);
			byte[] byteArray = new byte[inputStream.available()];
			String str = null;
			if (inputStream.read(byteArray) != -1) {
				str = new String(byteArray);
			}
			inputStream.close();
			return str;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String initConfigFilePath(String targetPackage) {
		// Builds SD root + "zalnerex/XHInputMethodConfigs/<package>/config", one folder per package.
		return FileUtils.getSDCardRoot() + XUE_HAI_FOLDER + File.separator
				+ CONFIG_FILE_FOLDER + File.separator + targetPackage + File.separator
				+ CONFIG_FILE_NAME;
	}

	/**
	 * A missing, empty or unparsable file each produce an empty JSON object, so jsonObject is
	 * never null after construction.
	 */
	private InputMethodConfig(String targetPackage) {
		this.packageName = targetPackage;

		String config = readConfig(targetPackage);
		if (!TextUtils.isEmpty(config)) {
			try {
				jsonObject = new JSONObject(config);
			} catch (JSONException e) {
				jsonObject = new JSONObject();
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject();
		}

	}

	/**
	 * synchronized so that concurrent first calls build only one instance; the context is read
	 * only on that first call.
	 */
	public synchronized static InputMethodConfig getInstance(Context context) {
		if (inputMethodConfig == null) {
			inputMethodConfig = new InputMethodConfig(context.getPackageName());
		}
		return inputMethodConfig;
	}

	private void updateConfigObject(String key, Object value) {
		try {
			jsonObject.put(key, value);
			// Each single update rewrites the full file.
			updateConfigsToFile();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateConfig(BooleanExtras booleanExtras, boolean value) {
		// 更新配置项并保存到文件
		updateConfigObject(booleanExtras.value, value);
	}

	/**
	 * Deletes only the file; the in-memory jsonObject keeps its values, and the next updateConfig
	 * writes all of them back.
	 */
	public void clearConfig() {
		// 直接删除配置文件
		String fileName = initConfigFilePath(packageName);
		FileUtils.deleteFile(fileName);
	}

	/**
	 * For a non-null view, getInputExtras(true) creates the bundle if needed, and the flag is
	 * stored under the extra's value string.
	 */
	public static boolean updateInputExtras(TextView targetTextView, BooleanExtras key,
			boolean value) {
		if (checkTarget(targetTextView)) {
			return false;
		}
		targetTextView.getInputExtras(true).putBoolean(key.value, value);
		return true;
	}

	public static boolean updateInputExtras(TextView targetTextView, int keyBoardType) {
		if (checkTarget(targetTextView)) {
			return false;
		}
		targetTextView.getInputExtras(true).putInt("InputKeyboardType", keyBoardType);
		return true;
	}

	public static boolean updateInputLevelExtras(TextView targetTextView, int keyBoardLevel) {
		if (checkTarget(targetTextView)) {
			return false;
		}
		targetTextView.getInputExtras(true).putInt("KeyboardTypeLevel",
				keyBoardLevel);
		return true;
	}

	/**
	 * Clamps the count to the range 1 to 5 before storing it; for example 0 becomes 1 and 8
	 * becomes 5.
	 */
	public static boolean updateCandidatesSize(TextView targetTextView, int size) {
		if (checkTarget(targetTextView)) {
			return false;
		}
		if (size < 1) {
			size = 1;
		}
		if (size > 5) {
			size = 5;
		}
		targetTextView.getInputExtras(true).putInt("CandidateSize", size);
		return true;
	}

	/**
	 * A return of true means the view is null, which is why callers return false in that case.
	 */
	private static boolean checkTarget(TextView targetTextView) {
		if (targetTextView == null) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the file by deleting and recreating it, then writes jsonObject as text. Returns
	 * false if the folder cannot be made, the old file cannot be deleted, or createNewFile reports
	 * false.
	 */
	private boolean updateConfigsToFile() {

		String configFilePath = initConfigFilePath(packageName);
		// 将更新后的配置信息保存到本地
		File configFile = new File(configFilePath);
		// The parent is the per-package folder; mkdirs also creates any missing ancestors.
		File configFolder = new File(configFile.getParent());
		// 文件夹不存在，就创建
		if (!configFolder.exists()) {
			boolean isSucc = configFolder.mkdirs();
			// 创建失败，直接退出
			if (!isSucc) {
				return false;
			}
		}

		// 配置文件已存在，删除
		if (configFile.exists()) {
			boolean isSucc = configFile.delete();
			// 删除失败，直接退出
			if (!isSucc) {
				return false;
			}
		}
		try {
			// 重新创建文件
			boolean isSucc = configFile.createNewFile();
			if (!isSucc) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileUtils.writeStringToFile(configFile, jsonObject.toString());
		return true;
	}

}
