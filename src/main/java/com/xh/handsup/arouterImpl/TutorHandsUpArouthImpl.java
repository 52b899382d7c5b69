package com.xh.handsup.arouterImpl;

import com.xh.business_module.arouter.ITutorHandUpManager;

/**
 * description:老师 学生 举手接口的具体实现类
 */
@Deprecated
public class TutorHandsUpArouthImpl implements ITutorHandUpManager {

}
