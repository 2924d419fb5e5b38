/*
 * A HashMap of one XML node's children, read through getText.
 */
package com.talvatia.mobile.http;

import java.util.HashMap;

/**
 * Description: XML节点数据：节点名 -> 文本、子节点（XmlNodeData）或同名节点列表（XmlNodeArray）
 */
public class XmlNodeData extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * 取子节点文本，没有该节点或不是文本节点时返回空字符串
     */
    public String getText(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        }
        // For a repeated node the first value is used when it is text; for example ["a", "b"]
        // gives "a", while an empty list or a nested XmlNodeData gives ApiConfig.EMPTY_STRING.
        if (value instanceof XmlNodeArray && !((XmlNodeArray) value).isEmpty()
                && ((XmlNodeArray) value).get(0) instanceof String) {
            return (String) ((XmlNodeArray) value).get(0);
        }
        return ApiConfig.EMPTY_STRING;
    }
}
