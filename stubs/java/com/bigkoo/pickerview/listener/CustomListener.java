// Stand-in for Android-PickerView 4.x (not served): wires up a caller-supplied picker title layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
