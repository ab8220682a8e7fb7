/*
 * Stand-in for AvatarStudio (com.wyp.avatarstudio, not served by any registry): asks camera or
 * gallery with the given texts, gets the image through a headless support Fragment, crops it to
 * the aspect and scales it to the output size when asked, writes it to the cache dir as JPEG and
 * hands the file path to the CallBack.
 */
package com.wyp.avatarstudio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AvatarStudio {

    public interface CallBack {
        void callback(String path);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private boolean crop, dim;
        private int textColor, aspectX, aspectY, outputX, outputY;
        private String camera, gallery, cancel;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder needCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder dimEnabled(boolean dim) {
            this.dim = dim;
            return this;
        }

        public Builder setAspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public Builder setOutput(int width, int height) {
            outputX = width;
            outputY = height;
            return this;
        }

        public Builder setText(String camera, String gallery, String cancel) {
            this.camera = camera;
            this.gallery = gallery;
            this.cancel = cancel;
            return this;
        }

        public void show(final CallBack callBack) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
            String[] texts = {camera, gallery, cancel};
            for (int i = 0; i < 3; i++) {
                final int which = i;
                TextView item = new TextView(activity);
                item.setText(texts[i]);
                item.setTextColor(textColor);
                item.setTextSize(18);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 40, 0, 40);
                item.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (which < 2) {
                        pick(which == 0, callBack);
                    }
                });
                layout.addView(item);
            }
            if (!dim) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.show();
        }

        private void pick(boolean useCamera, CallBack callBack) {
            Picker picker = new Picker();
            picker.builder = this;
            picker.callBack = callBack;
            picker.setRetainInstance(true);
            activity.getSupportFragmentManager().beginTransaction().add(picker, null).commitNow();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (useCamera) {
                // the camera app writes the photo into this new gallery entry
                picker.photo = activity.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, picker.photo);
            }
            picker.startActivityForResult(intent, 1);
        }
    }

    /** Headless fragment that receives the camera or gallery result. */
    public static class Picker extends Fragment {
        Builder builder;
        CallBack callBack;
        Uri photo;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ContentResolver resolver = getActivity().getContentResolver();
            File file = new File(getActivity().getCacheDir(), "avatar" + System.currentTimeMillis() + ".jpg");
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK) {
                if (photo != null) {
                    resolver.delete(photo, null, null);
                }
                return;
            }
            try (InputStream in = resolver.openInputStream(photo != null ? photo : data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (builder.crop) {
                    // the largest centred part of the aspect, then the output size
                    int w = bitmap.getWidth(), h = bitmap.getHeight();
                    int cw = Math.min(w, h * builder.aspectX / builder.aspectY);
                    int ch = cw * builder.aspectY / builder.aspectX;
                    bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
                    bitmap = Bitmap.createScaledBitmap(bitmap, builder.outputX, builder.outputY, true);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            callBack.callback(file.getPath());
        }
    }
}
