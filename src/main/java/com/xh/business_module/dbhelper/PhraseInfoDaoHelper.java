/*
 * Reads and writes PhraseInfo rows by voice id through a greenDAO DAO held by a lazily created
 * shared instance. Writes use insert-or-replace, and one insert overload does its write inside an
 * AbstractRxAsyncTask.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.greendao.PhraseInfoDao;

import java.util.ArrayList;

public class PhraseInfoDaoHelper {

	private static PhraseInfoDaoHelper phraseInfoDaoHelper;
	private PhraseInfoDao phraseInfoDao;

	public PhraseInfoDaoHelper() {
		phraseInfoDao = DaoManager.getInstance().getDaoSession().getPhraseInfoDao();
	}

	public static synchronized PhraseInfoDaoHelper getInstance() {
		if (null == phraseInfoDaoHelper) {
			synchronized (PhraseInfoDaoHelper.class) {
				if (null == phraseInfoDaoHelper) {
					phraseInfoDaoHelper = new PhraseInfoDaoHelper();
				}
			}
		}
		return phraseInfoDaoHelper;
	}

	public void insert(PhraseInfo phraseInfo) {
		phraseInfoDao.insertOrReplace(phraseInfo);
	}

	/**
	 * Builds a PhraseInfo holding only the voice id and writes it in the task's call(); onResult
	 * ignores the returned value.
	 */
	public void insert(final String id) {
		new AbstractRxAsyncTask<String>() {
			@Override
			protected String call() {
				PhraseInfo phraseInfo = new PhraseInfo();
				phraseInfo.setVoiceId(id);
				phraseInfoDao.insertOrReplace(phraseInfo);
				return "";
			}

			@Override
			protected void onResult(String result) {

			}
		}.execute();
	}

	/**
	 * A null or empty voice id returns null without querying; otherwise the first matching row is
	 * returned, or null if there is none.
	 */
	public PhraseInfo getPhraseInfo(String voiceId) {
		if (TextUtils.isEmpty(voiceId)) {
			return null;
		}
		ArrayList<PhraseInfo> list = (ArrayList<PhraseInfo>) phraseInfoDao.queryBuilder()
				.where(PhraseInfoDao.Properties.VoiceId.eq(voiceId))
				.limit(1)
				.list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}


	public void updatePhrase(PhraseInfo phraseInfo) {
		phraseInfoDao.update(phraseInfo);
	}

}
