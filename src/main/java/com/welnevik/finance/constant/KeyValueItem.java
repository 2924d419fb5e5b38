/*
 * A mutable key/value pair posted as an event. The key string selects the event, and value carries
 * any payload as a plain Object, so receivers must cast it to whatever type the sender put in.
 */
package com.welnevik.finance.constant;

/**
 * EventBus 消息：key 区分事件（001 刷新用户、002/003 切换 tab、005 退出登录、006 地区选择 ...），value 为附带数据。
 */
public class KeyValueItem {

    private String key;
    private Object value;

    public KeyValueItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
