/*
 * Turns an XML stream into a list of objects of one class. Each start tag named reqTag creates an
 * instance through the no-argument constructor, each start tag listed in tags sets the field at
 * the same index in fields to the element's text, and the matching reqTag end tag adds the object
 * to the result. Fields are written by reflection, so they must be declared on the class itself
 * and accept a String value.
 */
package com.welnevik.finance.utils;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlObjectParser {

    public static List<Object> parseXmlList(InputStream is, Class<?> clazz, List<String> fields, List<String> tags, String reqTag) {
        List<Object> result = new ArrayList<Object>();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "UTF-8");  //为Pull解释器设置要解析的XML数据
            int event = xmlPullParser.getEventType();

            Object object = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (reqTag.equals(xmlPullParser.getName())) {
                            object = clazz.newInstance();
                        }

                        // tags and fields are parallel lists, and indexOf uses the first matching
                        // tag. nextText() consumes the element through its end tag, so that end
                        // tag never reaches the END_TAG case.
                        if (object != null && tags.contains(xmlPullParser.getName())) {
                            setFieldValue(object, fields.get(tags.indexOf(xmlPullParser.getName())), xmlPullParser.nextText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (reqTag.equals(xmlPullParser.getName())) {
                            // A nested reqTag start tag before the previous one ends replaces the
                            // object in progress.
                            result.add(object);
                            object = null;
                        }
                        break;
                }
                event = xmlPullParser.next();//获取下一个事件类型
            }
        } catch (Exception e) {
            Log.e("", e.getMessage() + "");
            // Any failure, including an error raised by setFieldValue, reaches the caller as a
            // RuntimeException carrying only the message text.
            throw new RuntimeException(e.getMessage() + "");
        }
        return result;
    }

    public static void setFieldValue(Object obj, String fieldname, Object value) {
        try {
            Field f = obj.getClass().getDeclaredField(fieldname);
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
}
