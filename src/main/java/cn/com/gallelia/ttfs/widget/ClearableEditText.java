package cn.com.gallelia.ttfs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.com.gallelia.ttfs.R;

/**
 * An EditText with a clear control at its right end: it shows while the field has focus and text,
 * and a tap that lifts within the right padding (control included) empties the field.
 */
public class ClearableEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = getResources().getDrawable(R.drawable.icon_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearControl();
    }

    /** The text without its blanks, e.g. the phone number that PhoneTextWatcher spaced out. */
    public String getReplaceBlankText() {
        return getText().toString().replace(" ", "");
    }

    private boolean isClearControlShown() {
        return getCompoundDrawables()[2] != null;
    }

    private void updateClearControl() {
        // Called from TextView's constructor too, before init has made the drawable.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearControl();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearControl();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearControlShown()
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
