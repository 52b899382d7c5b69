/*
 * Builds the trigger-condition list for the aside screen and turns it, with the rule widget's
 * text, into an AsideRuleBean. It then saves or deletes asides through the models and reports
 * results to the IAsideAddView in mView. Saving runs addAside, which may first upload the audio
 * through AsideUtils, then saveAside. In saveAside, curType 1 means template and 2 means private.
 * Conditions are told apart by type: 0 time, 1 ratio, 2 no-question, 3 unanswered. getRuleBean
 * reads the widget fields with !! and toInt, and checkConditions decides whether those fields are
 * filled.
 */
package com.xh.makercenter.presenter.impl

import android.text.TextUtils
import android.view.View
import com.xh.common.base.AppManager
import com.xh.common.log.HLog
import com.xh.common.log.LLog
import com.xh.common.util.NetWorkCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.AsideConditionBean
import com.xh.makercenter.bean.AsideRuleBean
import com.xh.makercenter.model.AsideAddModel
import com.xh.makercenter.model.NarratorLibraryModel
import com.xh.makercenter.presenter.IAsideAddPresenter
import com.xh.makercenter.ui.fragment.IAsideAddView
import com.xh.makercenter.ui.widget.NarratorRuleView
import com.xh.makercenter.utils.AsideUtils
import com.xh.template.R
import com.xh.xhcore.common.base.XhBasePresenter

/**
 * 旁白添加presenter
 */
class AsideAddPresenter : XhBasePresenter<IAsideAddView>(), IAsideAddPresenter {


    /**
     * Nullable, but always assigned in init, which is what lets the !! uses in deleteAside and
     * saveAside hold.
     */
    private var asideAddModel: AsideAddModel? = null

    init {
        if (asideAddModel == null) {
            asideAddModel = AsideAddModel()
        }
    }

    /**
     * Seeds each entry's selected flag from an existing asideBean's rule when editing. Task type
     * 23 gets time, no-question and unanswered entries, -3 gets time alone, and every other type
     * gets time plus one ratio entry.
     */
    override fun getConditionBeans(taskType: Int, asideBean: AsideBean?): List<AsideConditionBean> {

        var asideConditionBeans: MutableList<AsideConditionBean> = mutableListOf()

        // Time starts selected, and only the last branch can clear it (when offset is -1). So for
        // type 23 it stays selected even if the saved rule had no offset.
        var timeCondition = AsideConditionBean(0, "时间", true)

        //时间、无提问、有未回答三个条件
        if (taskType == 23) {
            var freeCondition: AsideConditionBean;
            var repentCondition: AsideConditionBean;
            if (asideBean != null && asideBean.asideRule != null) {
                freeCondition = AsideConditionBean(2, "无提问", asideBean.asideRule.noQuestion)
                repentCondition = AsideConditionBean(3, "有未回答", asideBean.asideRule.hasNoAnswer)
            } else {
                freeCondition = AsideConditionBean(2, "无提问", false)
                repentCondition = AsideConditionBean(3, "有未回答", false)
            }
            asideConditionBeans.add(timeCondition)
            asideConditionBeans.add(freeCondition)
            asideConditionBeans.add(repentCondition)
        } else if (taskType == -3) {//只有时间条件
            asideConditionBeans.add(timeCondition)
        } else {
            // The label is the submission rate only for task type 18; every other type uses the
            // sign-in rate label.
            var ratioType = "上交率"
            var ratioCondition: AsideConditionBean
            if (asideBean != null && asideBean.asideRule != null) {
                // getRuleBean stores -1 for an unselected time condition, so -1 maps back to an
                // unchecked entry.
                if (asideBean.asideRule.offset == -1) {
                    timeCondition.isSelected = false
                }
                asideConditionBeans.add(timeCondition)
                if (taskType != 18) {
                    ratioType = "签到率"
                }
                // Likewise, handIn -1 marks an unselected ratio; a stored handIn of 80 gives a
                // selected entry.
                ratioCondition = AsideConditionBean(1, ratioType, asideBean.asideRule.handIn != -1)
            } else {
                asideConditionBeans.add(timeCondition)
                if (taskType != 18) {
                    ratioType = "签到率"
                }
                ratioCondition = AsideConditionBean(1, ratioType, false)
            }
            asideConditionBeans.add(ratioCondition)
        }
        return asideConditionBeans
    }


    /**
     * Builds a fresh bean with no ids set; uploadFile2Save copies them in when editing.
     */
    private fun getAsideBean(nrvRule: NarratorRuleView?, asideConditionBeans: List<AsideConditionBean>?, url: String, duration: Int): AsideBean {
        var asideBean = AsideBean()
        asideBean.asideUrl = url//音频地址
        asideBean.asideTime = duration//音频时长
        asideBean.asideRule = getRuleBean(nrvRule, asideConditionBeans)
        return asideBean
    }

    /**
     * A null asideBean means a new aside, which always uploads. Otherwise the audio is re-uploaded
     * only when localPath differs from the path derived from the stored URL. With no network, this
     * returns without any view callback.
     */
    override fun addAside(taskId: String?, asideBean: AsideBean?, localPath: String?, nrvRule: NarratorRuleView?, data: List<AsideConditionBean>, duration: Int, asideType: Int, curType: Int) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        if (asideBean == null) {//新增
            //上传文件
            uploadFile2Save(taskId, localPath, nrvRule, data, duration, asideType, curType, true, null)
        } else {//编辑
            // Unchanged audio: the existing bean, with its URL, id and time, is reused, and only
            // the rule and type are replaced.
            if (TextUtils.equals(localPath, AsideUtils.getLocalPath(asideBean.asideUrl))) {//本地地址一致，则说明该旁白的音频没有动过
                LLog.d("xhaside", "音频没有变化 不需要重新上传 localPath:$localPath")
                asideBean.asideRule = getRuleBean(nrvRule, data)
                asideBean.asideType = asideType
                saveAside(taskId, asideBean, curType, false)
            } else {
                LLog.d("xhaside", "音频有变化 需要重新上传 localPath:$localPath")
                //上传文件
                uploadFile2Save(taskId, localPath, nrvRule, data, duration, asideType, curType, false, asideBean)
            }
        }
    }

    /**
     * True if any entry is selected; a null or empty list gives false.
     */
    override fun isConditionSelected(asideConditionBeans: List<AsideConditionBean>?): Boolean {
        if (asideConditionBeans != null && asideConditionBeans.isNotEmpty()) {
            for (asideConditionBean in asideConditionBeans) {
                if (asideConditionBean.isSelected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * False for a null or empty list or a null widget. Also false for a selected time entry
     * missing minutes or seconds, or a selected ratio entry missing its comparator or percentage.
     * A ratio entry also fails when the and/or row is visible but empty. Types 2 and 3 need no
     * input.
     */
    override fun checkConditions(asideConditionBeans: List<AsideConditionBean>?, nrvRule: NarratorRuleView?): Boolean {
        if (asideConditionBeans != null && asideConditionBeans.isNotEmpty() && nrvRule != null) {
            for (asideConditionBean in asideConditionBeans) {
                //时间触发条件已经选中了,但是没有填内容
                if ((asideConditionBean.type == 0 && asideConditionBean.isSelected
                                && (TextUtils.isEmpty(nrvRule.etMinView!!.text) || TextUtils.isEmpty(nrvRule.etSecondsView!!.text)))) {
                    return false
                }
                //比例触发条件已经选中了,但是没有填内容
                if ((asideConditionBean.type == 1 && asideConditionBean.isSelected
                                && ((nrvRule.rlFactorDescribeView!!.visibility == View.VISIBLE
                                && TextUtils.isEmpty(nrvRule.tvFactorDescribeView!!.text))
                                || TextUtils.isEmpty(nrvRule.factorPercentageView!!.text)
                                || TextUtils.isEmpty(nrvRule.percentageView!!.text)))
                ) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Returns the flag of the first type-0 entry; false when there is none.
     */
    override fun checkTimeSelected(asideConditionBeans: List<AsideConditionBean>): Boolean {
        if (asideConditionBeans.isNotEmpty()) {
            for (asideConditionBean in asideConditionBeans) {
                if (asideConditionBean.type == 0) {
                    return asideConditionBean.isSelected
                }
            }
        }
        return false
    }

    /**
     * Uses a new NarratorLibraryModel on each call and reports success through deleteLibAsideSuc,
     * not deleteSuc.
     */
    fun deleteLibAside(taskId: String?, asideId: String) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        NarratorLibraryModel().deleteAside(taskId, asideId, object : NarratorLibraryModel.OnDeleteAsideListener {
            override fun onDeleteAsideSuccess(templateId: String?) {
                mView?.deleteLibAsideSuc()
            }

            override fun onDeleteAsideFailed(code: Int, msg: String) {
                mView?.deleteAsideFail(code, msg)
            }
        })
    }


    /**
     * 删除当前的旁白
     */
    override fun deleteAside(taskId: String?,asideId: String, curType: Int) {
        // Only curType 1 passes a network check (inside deleteLibAside). curType 2 calls the model
        // directly, and other values do nothing.
        if (curType == 1) {//模板
            deleteLibAside(taskId,asideId)
        } else if (curType == 2) {//私有
            asideAddModel!!.deletePrivateAside(taskId,asideId, object : AsideAddModel.IAsideDeleteCallback {
                override fun onSuc() {
                    mView?.deleteSuc()
                }

                override fun onFail(code: Int, msg: String) {
                    mView?.deleteAsideFail(code, msg)
                }
            })
        }
    }


    /**
     * On upload success, saves a newly built bean. When isAdd is false, asideBeanEdit must be
     * non-null so its asideId and asideTemplateId carry over.
     */
    private fun uploadFile2Save(taskId: String?, localPath: String?, nrvRule: NarratorRuleView?, data: List<AsideConditionBean>,
                                duration: Int, asideType: Int, curType: Int, isAdd: Boolean, asideBeanEdit: AsideBean?) {
        //上传文件
        AsideUtils.uploadVoiceFile(localPath, object : AsideUtils.IUploadCallback {
            override fun upLoadSuc(url: String) {
                // An empty URL is logged and toasted, and nothing is saved or reported to the
                // view. An upload failure also ends with a toast only.
                if (!TextUtils.isEmpty(url)) {
                    var asideBean = getAsideBean(nrvRule, data, url, duration)
                    asideBean.asideType = asideType
                    if (!isAdd) {//编辑需要设置旁白id
                        asideBean.asideId = asideBeanEdit!!.asideId
                        asideBean.asideTemplateId = asideBeanEdit.asideTemplateId
                    }
                    // Gives the view the path derived from the new URL, the same derivation
                    // addAside compares against, so a later save of this audio can skip
                    // re-uploading.
                    mView?.setLocalPath(AsideUtils.getLocalPath(url))
                    saveAside(taskId, asideBean, curType, isAdd)
                } else {
                    HLog.d("xhaside", "音频文件上传为空 localPath:$localPath,taskId:$taskId")
                    ToastUtils.showLong("音频文件上传失败，地址为空")
                }
            }

            override fun upLoadFail(code: Int, msg: String) {
                ToastUtils.showLong("音频文件上传失败，code:$code,msg:$msg")
            }

        })
    }


    /**
     * id is the task id. Both branches pass isAdd back so the view can tell an add from an edit,
     * and any curType other than 1 or 2 saves nothing.
     */
    private fun saveAside(id: String?, asideBean: AsideBean, curType: Int, isAdd: Boolean) {
        if (curType == 1) {//模板
            asideAddModel!!.addAsideTemplate(id, asideBean, isAdd, object : AsideAddModel.IAddAsideCallback {
                override fun onSuc() {
                    mView?.addAsideSuc(isAdd)
                }

                override fun onFail(code: Int, msg: String) {
                    mView?.addAsideFail(isAdd, code, msg)
                }
            })
        } else if (curType == 2) {//私有
            asideAddModel!!.addAsidePrivate(id, asideBean, isAdd, object : AsideAddModel.IAddAsideCallback {
                override fun onSuc() {
                    mView?.addAsideSuc(isAdd)
                }

                override fun onFail(code: Int, msg: String) {
                    mView?.addAsideFail(isAdd, code, msg)
                }
            })
        }
    }

    /**
     * Uses -1 as "not set" for offset, andOr, handInType and handIn. Order matters: every entry
     * whose type is not 1 resets the three ratio fields to -1. So ratio values survive only if the
     * type-1 entry comes last, as getConditionBeans places it.
     */
    private fun getRuleBean(nrvRule: NarratorRuleView?, asideConditionBeans: List<AsideConditionBean>?): AsideRuleBean {
        var asideRuleBean = AsideRuleBean()

        if (nrvRule != null && asideConditionBeans != null && asideConditionBeans.isNotEmpty()) {
            for (asideConditionBean in asideConditionBeans) {
                if (asideConditionBean.type == 0) {
                    if (asideConditionBean.isSelected) {
                        val minStr = nrvRule.etMinView!!.text.toString()
                        val secondStr = nrvRule.etSecondsView!!.text.toString()
                        // If either field is empty, offset keeps AsideRuleBean's default. For
                        // example, 2 min 30 s gives (2*60+30)*1000 = 150000 ms. Non-digit text
                        // makes toInt throw NumberFormatException.
                        if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(secondStr)) {
                            val min = minStr.toInt()
                            val second = secondStr.toInt()
                            asideRuleBean.offset = (min * 60 + second) * 1000
                        }
                    } else {
                        asideRuleBean.offset = -1
                    }
                }
                if (asideConditionBean.type == 1) {
                    if (asideConditionBean.isSelected) {
                        // The text is compared with localized strings taken from the current
                        // activity: "and" gives 1 and "or" gives 0. Any other text, or a hidden
                        // row, gives -1.
                        if (nrvRule.rlFactorDescribeView!!.visibility == View.VISIBLE) {
                            if (TextUtils.equals(nrvRule.tvFactorDescribeView!!.text,
                                            AppManager.getAppManager().currentActivity().getString(R.string.and))) {
                                asideRuleBean.andOr = 1
                            } else if (TextUtils.equals(nrvRule.tvFactorDescribeView!!.text,
                                            AppManager.getAppManager().currentActivity().getString(R.string.or))) {
                                asideRuleBean.andOr = 0
                            } else {
                                asideRuleBean.andOr = -1
                            }
                        } else {
                            asideRuleBean.andOr = -1
                        }
                        // Greater-or-equal maps to 1, less-or-equal to 2, anything else to -1.
                        if (TextUtils.equals(nrvRule.factorPercentageView!!.text,
                                        AppManager.getAppManager().currentActivity().getString(R.string.greater_than_equal))) {
                            asideRuleBean.handInType = 1
                        } else if (TextUtils.equals(nrvRule.factorPercentageView!!.text,
                                        AppManager.getAppManager().currentActivity().getString(R.string.less_than_equal))) {
                            asideRuleBean.handInType = 2
                        } else {
                            asideRuleBean.handInType = -1
                        }
                        val handInString = nrvRule.percentageView!!.text.toString().trim { it <= ' ' }
                        //处理100%这种类型的转化
                        if (TextUtils.isEmpty(handInString.replace("%".toRegex(), ""))) {
                            asideRuleBean.handIn = -1
                        } else {
                            asideRuleBean.handIn = handInString.replace("%".toRegex(), "").toInt()
                        }
                    } else {
                        asideRuleBean.andOr = -1
                        asideRuleBean.handInType = -1
                        asideRuleBean.handIn = -1
                    }
                } else {
                    asideRuleBean.andOr = -1
                    asideRuleBean.handInType = -1
                    asideRuleBean.handIn = -1
                }
                // These flags copy the checkbox state with no further input.
                if (asideConditionBean.type == 2) {
                    asideRuleBean.noQuestion = asideConditionBean.isSelected
                }
                if (asideConditionBean.type == 3) {
                    asideRuleBean.hasNoAnswer = asideConditionBean.isSelected
                }

            }
        }
        return asideRuleBean
    }
}
