/*
 * A checkbox widget that can be created in code or inflated from an XML layout; its two
 * constructors pass the context and attribute set straight to AppCompatCheckBox.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Every override forwards unchanged to the superclass, so behaviour is that of AppCompatCheckBox.
 */
public class CheckBoxButton extends AppCompatCheckBox {
    public CheckBoxButton(Context context) {
        super(context);
    }

    public CheckBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return super.isChecked();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        isChecked();
        super.onDraw(canvas);
    }

    @Override
    public void setButtonDrawable(int resid) {
        super.setButtonDrawable(resid);
    }

}
