/*
 * Callback through which a slide ruler reports its current value as text.
 */
package com.welnevik.library.customview;

/**
 * Told the value a SlideRuler now points at, as an integer text.
 */
public interface SlideRulerDataInterface {

    void onValueChanged(String value);
}
