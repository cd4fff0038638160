package com.jalrotra.ad.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.layout.LayoutUtil;
import com.jalrotra.layout.Screen;

import java.io.InputStream;

/**
 * 전면 광고를 표시하는 화면, 다이얼로그를 하나 띄움
 */
public class JalrotraFullscreenAdView {
    private Activity _activity;

    private Dialog _dialog;
    private RelativeLayout _rootView;
    private ImageView _contentView;
    private ImageView _closeButton;
    private JalrotraFullscreenAdViewListener _listener;

    public JalrotraFullscreenAdView() {
    }

    /**
     * Builds the dialog once. requestWindowFeature must come before addContentView, or Android
     * throws.
     */
    public void init(Activity activity, JalrotraFullscreenAdViewListener listener) {
        _activity = activity;
        _listener = listener;

        _dialog = new Dialog(_activity);

        // The content view comes after the root view, because it adds itself and the close button
        // to _rootView.
        initRootView();
        initContentView();

        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        _dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        _dialog.addContentView(_rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // 닫기 버튼의 크기와 위치는 다이얼로그가 표시된 후 설정
        _dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LayoutUtil.setViewSize(_closeButton, 56, 56);
                LayoutUtil.setLeftTopMargin(_closeButton, 10, 10);
            }
        });
        _dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and up events of Back are consumed, so Dialog's own Back handling
                // never dismisses without telling the listener. Closing only on up means close()
                // runs once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        close();
                    }
                    return true;
                }
                return false;
            }
        });

        // Screen must be initialised before its size is read below and in show().
        Screen.getInstance().init(activity);

        WindowManager.LayoutParams wmlp = _dialog.getWindow().getAttributes();
        wmlp.width = Screen.getInstance().getWidth();
        wmlp.height = Screen.getInstance().getHeight();
        _dialog.getWindow().setAttributes(wmlp);
    }

    private void initRootView() {
        _rootView = new RelativeLayout(_activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        _rootView.setLayoutParams(layoutParams);
        _rootView.setBackgroundColor(Color.BLACK);
    }

    private void initContentView() {
        _contentView = new ImageView(_activity);
        {
            // The image is added first, so the close button added later is drawn on top of it.
            _rootView.addView(_contentView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            _contentView.setLayoutParams(layoutParams);
            _contentView.setBackgroundColor(Color.TRANSPARENT);
            _contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listener != null) {
                        _listener.onViewClicked();
                    }
                }
            });

            _closeButton = new ImageView(_activity);
            InputStream closeButtonInputStream = JalrotraFullscreenAdView.class.getClassLoader().getResourceAsStream("com/jalrotra/internal/res/close.png");
            // If the resource is missing, the button has no image but still gets its size on show
            // and still handles clicks.
            if (closeButtonInputStream != null) {
                Bitmap closeButtonBitmap = BitmapFactory.decodeStream(closeButtonInputStream);
                _closeButton.setImageBitmap(closeButtonBitmap);
                IOUtil.closeQuiet(closeButtonInputStream);
            }

            _rootView.addView(_closeButton);
            _closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    /**
     * Both the close button and Back lead here. The listener is notified after the dialog is
     * dismissed.
     */
    private void close() {
        if (_dialog != null) {
            _dialog.dismiss();
        }

        if (_listener != null) {
            _listener.onViewClosed();
        }
    }

    public void show(Bitmap adImg) {
        // Nothing is shown over a finishing activity, since a dialog cannot be attached to it.
        if (_activity.isFinishing()) return;

        _contentView.setImageBitmap(adImg);
        _contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        int width = adImg.getWidth();
        int height = adImg.getHeight();

        int maxWidth = Screen.getInstance().getWidth();
        int maxHeight = Screen.getInstance().getHeight();

        // Example: a 1080x1920 screen and a 600x800 image give ratios 1.8 and 2.4. The smaller
        // ratio, 1.8, gives 1080x1440, with margins 0 and 240.
        float widthRatio = maxWidth / (float)width;
        float heightRatio = maxHeight / (float)height;

        float ratio = Math.min(widthRatio, heightRatio);

        maxWidth = (int) (width * ratio);
        maxHeight = (int) (height * ratio);

        int margin_x = (Screen.getInstance().getWidth() - maxWidth) / 2;
        int margin_y = (Screen.getInstance().getHeight() - maxHeight) / 2;

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        imageLayoutParams.setMargins(margin_x, margin_y, 0, 0);

        _contentView.setLayoutParams(imageLayoutParams);

        _dialog.show();
    }
}
