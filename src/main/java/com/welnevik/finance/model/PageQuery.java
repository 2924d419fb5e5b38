/*
 * Plain holder for paging query input: a page number, a page size and a sort field name, each
 * nullable and set through its own setter.
 */
package com.welnevik.finance.model;

public class PageQuery {
    private Long pageNum;
    private Long pageSize;
    private String sortField;

    public Long getPageNum() {
        return pageNum;
    }

    public void setPageNum(Long pageNum) {
        this.pageNum = pageNum;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
}
