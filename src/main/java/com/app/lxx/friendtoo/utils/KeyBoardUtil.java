/*
 * Binds a KeyboardView to one EditText so that key presses edit the field's text directly, without
 * the system input method. The constructor does all the wiring once, and showKeyboard only enables
 * and reveals the view. The anonymous listener is the only path from keys to text: it deletes or
 * inserts at the cursor, and it ignores every other keyboard callback.
 */
package com.app.lxx.friendtoo.utils;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.app.lxx.friendtoo.R;

/**
 * 自定义数字键盘：把 KeyboardView 绑定到 EditText（数字、小数点、删除），并屏蔽系统输入法。
 */
public class KeyBoardUtil {

    private final KeyboardView keyboardView;
    private final EditText editText;

    public KeyBoardUtil(KeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        // Keeps the system soft keyboard from opening when the field gains focus, so only this
        // keyboard view edits it.
        editText.setShowSoftInputOnFocus(false);
        keyboardView.setKeyboard(new Keyboard(keyboardView.getContext(), R.xml.keyboard_number_input));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void showKeyboard() {
        keyboardView.setEnabled(true);
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already
     * assigned when the constructor registers it.
     */
    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // getSelectionStart can be -1 when the field has no cursor; clamping to 0 makes input
            // go to the front instead of failing.
            int start = Math.max(editText.getSelectionStart(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start > 0) {
                    // Removes the one character before the cursor; with the cursor at 0 nothing is
                    // deleted.
                    editable.delete(start - 1, start);
                }
            } else {
                // Any other key code is cast straight to a char, so each key's code must be the
                // character it should type.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
