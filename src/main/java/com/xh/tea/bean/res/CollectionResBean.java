/*
 * Response wrapper whose data holds one page as a list of CollectAnswerBean. Both data and page
 * have only getters, so they stay null unless the parsed response fills them.
 */
package com.xh.tea.bean.res;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.common.base.BaseResBean;
import java.util.List;

/**
 * Reply of the teacher's collected answers: one page.
 */
public class CollectionResBean extends BaseResBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }


    public static class DataBean {
        private List<CollectAnswerBean> page;

        public List<CollectAnswerBean> getPage() {
            return page;
        }

    }
}
