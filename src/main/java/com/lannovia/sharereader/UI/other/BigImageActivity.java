/*
 * Full-screen viewer for one image whose URL comes in the "imageurl" extra, shown in a zoomable
 * PhotoView. A tap on the image closes the screen. A long press opens a dialog with a save button.
 * Saving fetches the image again as a Bitmap through Glide, writes it as a JPEG with a random UUID
 * name into a folder on external storage, and then broadcasts a media-scan request. The dialog and
 * its inflated layout are created once and reused for later long presses.
 */
package com.lannovia.sharereader.UI.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImageActivity extends AppCompatActivity {

    private static final String TAG = "TTBigImageActivity";

    private String imageUrl;

    private View saveImageLayout;

    private Button saveBtn;

    private Dialog dialog;

    PhotoView bigimageactivityImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity open when a touch lands outside its window.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_big_image);
        // initData must run first because initView loads imageUrl into the PhotoView.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initData() {
        imageUrl = getIntent().getStringExtra("imageurl");
    }

    private void initView() {
        // Inflated once with no parent so the dialog can adopt it as its content view.
        saveImageLayout = LayoutInflater.from(this).inflate(R.layout.saveimage_layout, null);
        saveBtn = saveImageLayout.findViewById(R.id.saveimage_btn);
        bigimageactivityImage = findViewById(R.id.bigimageactivity_image);
        bigimageactivityImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                BigImageActivity.this.finish();
            }
        });
        bigimageactivityImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Built on the first long press only; later presses reuse the same dialog and
                // layout.
                if (dialog == null) {
                    dialog = new Dialog(BigImageActivity.this, R.style.dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(saveImageLayout);
                }

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                lp.y = 0;
                // Passing 0 for both specs measures with UNSPECIFIED bounds, giving the layout's
                // natural height. The width is fixed at 630 pixels.
                saveImageLayout.measure(0, 0);
                lp.width = 630;
                lp.height = saveImageLayout.getMeasuredHeight();
                window.setAttributes(lp);
                dialog.show();
                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide loads asynchronously, so the dialog closes right away. The file and the
                // toast appear only once the bitmap arrives, and a failed load reaches no save
                // code at all.
                Glide.with(BigImageActivity.this).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        saveImageFile(resource);
                    }
                });
                dialog.dismiss();
            }
        });
        ImageManager.loadHoriPlaceHolderUrlImage(bigimageactivityImage, imageUrl);
    }

    private void saveImageFile(Bitmap bitmap) {
        // If the folder cannot be created, opening the stream throws and the failure toast is
        // shown.
        File mDir = new File(Environment.getExternalStorageDirectory(), "zhiliao");
        if (!mDir.exists()) {
            mDir.mkdir();
        }
        // A random UUID name means each save makes a new file and never overwrites an earlier one.
        String mFileName = UUID.randomUUID().toString();
        String mImgName = mFileName + ".jpg";
        File mCurrentPhotoFile = new File(mDir, mImgName);


        // The stream is closed on every path, a failed compress or flush included.
        try (FileOutputStream fos = new FileOutputStream(mCurrentPhotoFile)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // let the media scanner pick up the saved image
            Uri uri = Uri.fromFile(mCurrentPhotoFile);
            // The broadcast asks the media scanner to index the new file so it shows up in gallery
            // apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
            ToastUtil.show("保存图片成功");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("保存图片失败");
        }
    }
}
