/*
 * Wraps the PictureSelector library for picking images. The constructor makes sure a PictureImg
 * folder exists on external storage, and showSelector opens the gallery with camera, square
 * cropping and compression, saving into that folder. Results come back through the Activity under
 * request code 188, and onActivityResult turns them into compressed file paths. Preview opens a
 * full-screen view of already chosen media.
 */
package com.app.lxx.friendtoo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelect {

    private Activity activity;
    /**
     * Camera shots and compressed copies are both written here.
     */
    private String IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PictureImg";
    public PictureSelect(Activity activity){
        this.activity  = activity;
        File destDir = new File(IMG_PATH);
        //判断PictureImg文件夹是否存在如果不存在就创建一个
        if (!destDir.exists()) {
            // The result of mkdirs is not checked.
            destDir.mkdirs();
        }
    }

    /**
     *
     * @param maxNum  可选择的最大数量
     * @param mimg  是单选还是多选     true单选  false多选
     */
    public void showSelector(int maxNum, boolean mimg) {
        // mimg true means single selection, false means multiple up to maxNum.
        int SELECT_MODE = PictureConfig.MULTIPLE;
        if(mimg == true){
            SELECT_MODE = PictureConfig.SINGLE;
        }
        // The Activity must pass its onActivityResult call to this class's onActivityResult for
        // the result to be read.
        PictureSelector.create(activity)
                .openGallery(PictureConfig.TYPE_IMAGE)// 仅图片
                .imageSpanCount(4)// 每行显示个数
                .maxSelectNum(maxNum) // 判断图片的的最大数量
                .selectionMode(SELECT_MODE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath(IMG_PATH)// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .compressSavePath(IMG_PATH)//压缩图片保存地址
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .forResult(188);//结果回调onActivityResult code
    }

    public List<String> onActivityResult(int requestCode, Intent selectImageData) {
        List<String> photoPath= new ArrayList<String>();
        // Returns null rather than an empty list for no data or another request code, so callers
        // must check for null.
        if(selectImageData == null || requestCode != 188){
            return null;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(selectImageData);
        for (int i = 0; i < selectList.size(); i++) {
            // The compressed path is used because compression is switched on in showSelector;
            // concatenating an empty string lets the log line print "null" when that path is
            // missing.
            String compressPath = selectList.get(i).getCompressPath();
            Logger.e("photoPath",compressPath + "");
            photoPath.add(compressPath);
        }
        return photoPath;
    }

    /**
     * 预览图片方法
     * @param position
     * @param selectList
     */
    public void Preview(int position, List<LocalMedia> selectList){
        // The preview uses the app's picture_default_style theme and starts at the given position
        // in the list.
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .openExternalPreview(position, selectList);
    }
}
