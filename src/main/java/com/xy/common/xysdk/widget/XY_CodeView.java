/*
 * Lays out a horizontal row of six equal-width numeric fields, each limited to one character. A
 * watcher on each field moves focus to the next field once it holds a character, and the last
 * field has nowhere to move on to. getCodeText joins the fields in order, so an empty field
 * shortens the code instead of leaving a gap.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xy.common.xysdk.util.KeyboardUtils;

/** Six one-character cells for a verification code; typing in a cell moves on to the next. */
public class XY_CodeView extends LinearLayout {

    private final EditText[] cells = new EditText[6];

    public XY_CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < cells.length; i++) {
            // Captured for each field because the watcher runs later; the last field gets 6, which
            // the bound check stops.
            final int next = i + 1;
            EditText cell = new EditText(context);
            // LengthFilter caps a field at one character, so another key press in a filled field
            // is dropped.
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            cell.setGravity(Gravity.CENTER);
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a field now holding one character moves focus on; clearing a field does
                    // not move focus back.
                    if (s.length() == 1 && next < cells.length) {
                        cells[next].requestFocus();
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the six fields.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // The watcher reads cells only on later edits, by which time the loop has filled every
            // slot.
            cells[i] = cell;
        }
    }

    public String getCodeText() {
        StringBuilder code = new StringBuilder();
        for (EditText cell : cells) {
            // Empty fields add nothing, so the result may be shorter than six characters.
            code.append(cell.getText());
        }
        return code.toString();
    }

    public void clearCode() {
        for (EditText cell : cells) {
            cell.setText("");
        }
    }

    public void setFocus(int cell) {
        // cell is an index from 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        cells[cell].requestFocus();
    }

    public void hideKeyboard() {
        // Uses this row's window token, so it works whichever field has focus.
        KeyboardUtils.hideSoftInput(this, getContext());
    }
}
