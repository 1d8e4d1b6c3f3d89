/*
 * Shows one image, taken from the "imageurl" intent extra, full screen in a zoomable PhotoView. A
 * single tap closes the activity. A long press opens a centred dialog whose button saves the image
 * through ImageManager. The static saveImageFile writes a given bitmap as a JPEG into a folder on
 * external storage and asks the media scanner to index it.
 */
package com.lannovia.sharereader.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImageActivity extends BaseActivity {
    private static final String TAG = "TTBigImageActivity";
    PhotoView bigimageactivityImage;
    private String imageUrl;
    private Dialog dialog;
    private View saveImageLayout;
    private Button saveBtn;

    @Override
    public void initView() {
        hideTitleView();
        setFinishOnTouchOutside(false);

        // This may be null if the extra is absent; the same value is used both to display the
        // image and to save it.
        imageUrl = getIntent().getStringExtra("imageurl");
        saveImageLayout = LayoutInflater.from(this).inflate(R.layout.saveimage_layout, null);
        saveBtn = (Button) saveImageLayout.findViewById(R.id.saveimage_btn);
        bigimageactivityImage = (PhotoView) findViewById(R.id.bigimageactivity_image);

        bigimageactivityImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        //保存图片
        bigimageactivityImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is built once and reused on later long presses, but the window layout
                // below is reapplied each time before showing.
                if (dialog == null) {
                    dialog = new Dialog(BigImageActivity.this, R.style.dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(saveImageLayout);
                }
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(R.color.transparent);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = 0;
                // Measuring with a zero (unspecified) spec gives the layout its natural height,
                // which becomes the dialog height; the width is a fixed pixel value.
                saveImageLayout.measure(0,0);
                wl.width = 630;
                wl.height = saveImageLayout.getMeasuredHeight();
                window.setAttributes(wl);
                dialog.show();
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // may still receive it.
                return false;
            }
        });
        //保存图片
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageManager.saveImageFile(BigImageActivity.this, imageUrl);
            }
        });

        ImageManager.loadUrlImage3(bigimageactivityImage, imageUrl);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 保存图片
     */
    public static void saveImageFile(Context context, Bitmap bm) {
        // mkdir creates only this one directory level, and the random UUID file name keeps each
        // save from overwriting an earlier one.
        File appDir = new File(Environment.getExternalStorageDirectory(), "zhiliao");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The scan broadcast makes the new file visible to gallery apps. On any exception only
            // the stack trace is printed and no toast appears.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastUtil.show("保存图片成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
