/*
 * Carries the paging numbers that come with a list reply inside ResultData: the total count before
 * paging, the current page index and the page size. Each is a plain int that reads 0 when absent.
 */
package com.welnevik.finance.entity;

/**
 * 分页信息（ResultData.page）：totalNum 为分页前的总条数。
 */
public class PageInfo {

    private int totalNum;
    private int currentPage;
    private int pageSize;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
