package cn.com.gallelia.ttfs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.gallelia.ttfs.R;

/**
 * An ImageView that writes its contentDescription across its middle: the word on a button whose
 * picture is a placeholder. The word is 12sp, smaller where the view is too narrow for it.
 */
public class WordImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.textview_333333));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        float width = mPaint.measureText(word.toString());
        if (width > getWidth()) {
            mPaint.setTextSize(mPaint.getTextSize() * getWidth() / width);
        }
        canvas.drawText(word.toString(), getWidth() / 2f,
                (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
