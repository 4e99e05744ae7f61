/*
 * Uploads one local image file to the server and passes the returned URL, or a failure, to a
 * caller-supplied ImageUrlFile. uploadFile can show a loading dialog, then posts the file
 * asynchronously with OkGo. The success callback parses the JSON reply and picks the callback
 * overload by whether an ImageView was given. The failure callback dismisses the dialog and
 * reports an error.
 */
package com.app.lxx.friendtoo.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile {
    private Context context;
    private ImageUrlFile imageUrlFile;
    /**
     * Set on each uploadFile call and read later by the callbacks, so any uploads that overlap
     * share it.
     */
    private boolean isLoading;
    private String imgurl = "";

    public UploadFile(Context context, ImageUrlFile imageUrlFile) {
        this.context = context;
        this.imageUrlFile = imageUrlFile;
    }

    public void uploadFile(final ImageView imageView, String path, boolean isLoading) {
        Logger.e("TAG", "Start" + TimeUtil.getNowTime());
        this.isLoading = isLoading;
        if (this.isLoading) {
            LoadDialog.show(context);
        }
        //创建文件
        File file = new File(path);
        // The file is sent as the parameter "file" to the static upload URL. execute returns at
        // once, and the result arrives in one of the two callbacks.
        OkGo.<String>post(UrlManage.upload_image)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String ret = response.body();
                        Logger.e("TAG", ret);
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            // Only code 1 counts as success. Any other code, or a body missing
                            // "code", "data" or "url", ends in onErrer.
                            if (jsonObject.getInt("code") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                imgurl = data.getString("url");
                                // A null ImageView selects the single-argument callback; otherwise
                                // the view is passed back together with the URL.
                                if (imageView == null) {
                                    imageUrlFile.resultImageUrlFile(imgurl);
                                } else {
                                    imageUrlFile.resultImageUrlFile(imageView, imgurl);
                                }
                            } else {
                                imageUrlFile.onErrer();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.e("TAG", e.getLocalizedMessage());
                            imageUrlFile.onErrer();
                        }
                        // The dialog is dismissed after the callback has run, whether parsing
                        // succeeded or not.
                        if (UploadFile.this.isLoading) {
                            LoadDialog.dismiss(context);
                        }
                        Logger.e("TAG", "End " + TimeUtil.getNowTime() + " Success");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (UploadFile.this.isLoading) {
                            LoadDialog.dismiss(context);
                        }
                        Logger.e("TAG", "Error" + TimeUtil.getNowTime());
                        imageUrlFile.onErrer();
                    }
                });
    }

    public interface ImageUrlFile {
        void resultImageUrlFile(String imgurl);

        void resultImageUrlFile(ImageView imageView, String imgurl);

        void onErrer();
    }

}
