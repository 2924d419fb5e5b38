/*
 * Holds the values of repeated same-name nodes; XmlNodeData stores one of these under the shared
 * name.
 */
package com.talvatia.mobile.http;

import java.util.ArrayList;

/**
 * Description: 同名XML节点的值列表
 */
public class XmlNodeArray extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;
}
