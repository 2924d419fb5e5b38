/*
 * Holds one message from the list or detail reply and exposes it through getters only. isRead is a
 * text flag compared by value rather than a boolean, and sendTime stays null when the reply omits
 * it.
 */
package com.welnevik.finance.entity;

import java.util.Date;

/**
 * 消息 (message/list 的 data.messages[], message/detail 的 data.messageItem)
 * isRead: "已读" / "未读"
 */
public class Message {

    private int msgId;
    private String isRead;
    private String title;
    private String info;
    private String msgType;
    private Date sendTime;

    public int getMsgId() {
        return msgId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getMsgType() {
        return msgType;
    }

    public Date getSendTime() {
        return sendTime;
    }
}
