/*
 * Six-box code entry screen fed by an on-screen KeyboardView instead of the system keyboard. The
 * boxes reject normal input. The key listener writes each typed character into the box at
 * currentIndex and advances, while delete moves back and clears. currentIndex is the only state
 * shared between key presses.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;

import com.welnevik.finance.R;

public class KeyBoardActivity extends Activity {
    /**
     * Index of the next box to fill, from 0 to 6; 6 means all six boxes are filled.
     */
    public int currentIndex = 0;
    //最多输入6位
    private EditText[] editTexts = new EditText[6];
    /**
     * Same values as Keyboard.KEYCODE_DONE and Keyboard.KEYCODE_DELETE.
     */
    public static final int KEYCODE_DONE = -4;
    public static final int KEYCODE_DELETE = -5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_layout);

        //按键输入框
        editTexts[0] = this.findViewById(R.id.yz1);
        // TYPE_NULL stops the boxes from opening the system keyboard, so input comes only from the
        // KeyboardView.
        editTexts[0].setInputType(InputType.TYPE_NULL);
        editTexts[1] = this.findViewById(R.id.yz2);
        editTexts[1].setInputType(InputType.TYPE_NULL);
        editTexts[2] = this.findViewById(R.id.yz3);
        editTexts[2].setInputType(InputType.TYPE_NULL);
        editTexts[3] = this.findViewById(R.id.yz4);
        editTexts[3].setInputType(InputType.TYPE_NULL);
        editTexts[4] = this.findViewById(R.id.yz5);
        editTexts[4].setInputType(InputType.TYPE_NULL);
        editTexts[5] = this.findViewById(R.id.yz6);
        editTexts[5].setInputType(InputType.TYPE_NULL);

        // 创建键盘对象
        Keyboard keyboard = new Keyboard(this, R.xml.keyboard);
        KeyboardView keyboardView = this.findViewById(R.id.keyboardview);
        // 关联
        keyboardView.setKeyboard(keyboard);
        // Turns off the popup preview that would otherwise appear over a pressed key.
        keyboardView.setPreviewEnabled(false);
        // 为View设置事件监听器
        keyboardView.setOnKeyboardActionListener(keyboardListener);
    }

    /**
     * 为键盘监听器类
     */
    private KeyboardView.OnKeyboardActionListener keyboardListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            // Delete steps back one box and clears it; at 0 it just clears the first box. E.g.
            // with three digits entered and index 3, delete moves to 2 and clears the third box.
            if(primaryCode == KEYCODE_DELETE) {
                //判断是不是第一个
				if (currentIndex != 0)
					currentIndex--;
				//清除值
				Editable editable = editTexts[currentIndex].getText();
				if (editable != null)
					editable.clear();


            }else if(primaryCode == KEYCODE_DONE){

            }else {
                // Once all six boxes are filled, index 6 is pulled back to 5, so each further
                // digit overwrites the last box.
                if (currentIndex == editTexts.length) {
                    currentIndex = editTexts.length - 1;
                }
                //设置当前键入的值
                EditText editText = editTexts[currentIndex];
                Editable editable = editText.getText();
                if (editable != null)
                    editable.clear();
                int start = editText.getSelectionStart();
                // The key code is written as a char, e.g. code 49 gives "1". The box is cleared
                // first, so each box holds one character.
                editable.insert(start, Character.toString((char) primaryCode));
                currentIndex++;
            }
        }
        // 软键盘按下时的事件
        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeDown() {
        }

        public void swipeRight() {
        }

        public void swipeLeft() {
        }

        public void swipeUp() {
        }
    };
}
