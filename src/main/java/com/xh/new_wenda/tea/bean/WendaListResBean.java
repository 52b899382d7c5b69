/*
 * Models a paged response that adds one data object to the shared response fields of BaseResBean.
 * The data object carries page position flags, page indices, sizes and record counts, plus the
 * question rows of the current page as WendaListBean items. No method here derives one value from
 * another, so keeping pageIndex, pageCount and the first and last flags consistent is up to
 * whatever fills them; toString prints the whole structure for logging.
 */
package com.xh.new_wenda.tea.bean;

import com.xh.common.base.BaseResBean;
import com.xh.new_wenda.common.bean.WendaListBean;

import java.util.List;

public class WendaListResBean extends BaseResBean {
    /**
     * Null until set, so callers reading getData must allow for a response that carried no data
     * object.
     */
    private WendaListResData data;

    public WendaListResData getData() {
        return data;
    }

    public void setData(WendaListResData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WendaListResBean{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing
     * WendaListResBean and cannot be built without one.
     */
    public class WendaListResData {
        /**
         * The first and last flags are stored as given and are not checked against pageIndex or
         * pageCount.
         */
        private boolean first;
        private boolean hasOlder;
        private boolean last;
        private int nextPageIndex;
        private int pageCount;
        private int pageIndex;
        private int pageSize;
        private int prevPageIndex;
        /**
         * Total number of records, as opposed to pageSize, the capacity of one page, and the
         * actual size of the page list.
         */
        private int recordCount;

        /**
         * The rows of this page only; may be null if never set, and getPage returns the same list
         * it holds.
         */
        private List<WendaListBean> page;

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public boolean isHasOlder() {
            return hasOlder;
        }

        public void setHasOlder(boolean hasOlder) {
            this.hasOlder = hasOlder;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public int getNextPageIndex() {
            return nextPageIndex;
        }

        public void setNextPageIndex(int nextPageIndex) {
            this.nextPageIndex = nextPageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPrevPageIndex() {
            return prevPageIndex;
        }

        public void setPrevPageIndex(int prevPageIndex) {
            this.prevPageIndex = prevPageIndex;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public List<WendaListBean> getPage() {
            return page;
        }

        public void setPage(List<WendaListBean> page) {
            this.page = page;
        }

        @Override
        public String toString() {
            // Concatenating page calls toString on the list and on each WendaListBean inside it,
            // so long pages give long output.
            return "WendaListResData{" +
                    "first=" + first +
                    ", hasOlder=" + hasOlder +
                    ", last=" + last +
                    ", nextPageIndex=" + nextPageIndex +
                    ", pageCount=" + pageCount +
                    ", pageIndex=" + pageIndex +
                    ", pageSize=" + pageSize +
                    ", prevPageIndex=" + prevPageIndex +
                    ", recordCount=" + recordCount +
                    ", page=" + page +
                    '}';
        }
    }
}
