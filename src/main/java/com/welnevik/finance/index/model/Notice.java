/*
 * Bean for one home-page notice with an optional id, a title and a link. id is boxed so a notice
 * without one keeps null, which must be checked before unboxing.
 */
package com.welnevik.finance.index.model;

/**
 * 首页公告 (/api/notice/getnotice data.notices[]). id may be missing, then the notice has no
 * detail page.
 */
public class Notice {

    private Integer id;
    private String title;
    private String link;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
