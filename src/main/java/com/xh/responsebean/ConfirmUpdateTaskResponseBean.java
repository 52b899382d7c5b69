/*
 * Carries, on top of the BaseResBean fields, a nested data object that holds only a set of updated
 * task ids; both classes print themselves through toString for logging.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.Set;

public class ConfirmUpdateTaskResponseBean extends BaseResBean {

    private ConfirmUpdateTaskDateBean data;

    public ConfirmUpdateTaskDateBean getData() {
        return data;
    }

    public void setData(ConfirmUpdateTaskDateBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ConfirmUpdateTaskResponseBean{" +
                "data=" + data +
                '}';
    }

    public static class ConfirmUpdateTaskDateBean {
        /**
         * Because this is a Set, repeated ids collapse into one entry. The getter hands out the
         * live set, so callers that change it change the bean.
         */
        private Set<String> updatedTaskIds;

        @Override
        public String toString() {
            return "ConfirmUpdateTaskDateBean{" +
                    "updatedTaskIds=" + updatedTaskIds +
                    '}';
        }

        public Set<String> getUpdatedTaskIds() {
            return updatedTaskIds;
        }

        public void setUpdatedTaskIds(Set<String> updatedTaskIds) {
            this.updatedTaskIds = updatedTaskIds;
        }
    }
}
