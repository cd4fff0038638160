/*
 * Holds one process-wide set of display measurements and the factors that map a 1280x720 design
 * onto the real screen, swapping the design axes in portrait. init(Activity) must be called before
 * the getters return anything useful; until then every value is 0. LayoutUtil takes the smaller of
 * the uniform and dialog scales, so setDialogRealScale can only lower the factor it uses.
 */
package com.jalrotra.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Screen {
    public static final int DESIGNED_WIDTH = 1280;
    public static final int DESIGNED_HEIGHT = 720;
    
    private static final Screen INSTANCE = new Screen();

    private float _designedWidth;
    private float _designedHeight;
    private float _width, _height;
    private float _scaleX, _scaleY, _scaleMin;
    private float _dialogScaleX, _dialogScaleY;

    private Screen() {
    }

    public static Screen getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        _width = dm.widthPixels;
        _height = dm.heightPixels;
        
        int screenOrientation = activity.getResources().getConfiguration().orientation;
        // In portrait the design becomes 720 wide and 1280 tall, so a 720x1280 portrait screen
        // scales by exactly 1.0 on both axes.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            _designedWidth = DESIGNED_HEIGHT;
            _designedHeight = DESIGNED_WIDTH;
        } else {
            _designedWidth = DESIGNED_WIDTH;
            _designedHeight = DESIGNED_HEIGHT;
        }
        
        _scaleX = _width / _designedWidth;
        _scaleY = _height / _designedHeight;
        // Example: a 1080x2340 portrait screen gives scaleX 1.5 and scaleY about 1.83, so the
        // uniform scale is 1.5 and nothing overflows either axis.
        _scaleMin = Math.min(_scaleX, _scaleY);
        
        // Each init resets both dialog scales to the uniform scale, discarding values set earlier
        // through setDialogRealScale.
        _dialogScaleX = _dialogScaleY = _scaleMin;
    }

    public void setDialogRealScale(float x, float y) {
        _dialogScaleX = x;
        _dialogScaleY = y;
    }

    public int getWidth() {
        return (int) _width;
    }

    public int getHeight() {
        return (int) _height;
    }

    public float getDesignedWidth() {
        return _designedWidth;
    }

    public float getDesignedHeight() {
        return _designedHeight;
    }

    public float getScaleMin() {
        return _scaleMin;
    }
    
    public float getScaleX() {
        return _scaleX;
    }

    public float getScaleY() {
        return _scaleY;
    }

    public float getDialogScaleX() {
        return _dialogScaleX;
    }

    public float getDialogScaleY() {
        return _dialogScaleY;
    }
}
