package com.app.lxx.friendtoo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Grid of picked pictures. An item containing the article_picture_add string is the "add" tile and
 * shows article_picture_add_pic; an http(s) item is loaded from the network, any other item is a
 * local file path. The list is the caller's own: it changes it and calls notifyDataSetChanged.
 */
public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.ImgViewHolder> {
    private Context context;
    private List<String> images;
    private PostArticleImgListener imgListener;

    public PostArticleImgAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setImgListener(PostArticleImgListener imgListener) {
        this.imgListener = imgListener;
    }

    private boolean isPlaceholder(int position) {
        return images.get(position).contains(context.getString(R.string.article_picture_add));
    }

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post_article_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImgViewHolder holder, int position) {
        String path = images.get(position);
        if (isPlaceholder(position)) {
            holder.imageView.setImageResource(R.drawable.article_picture_add_pic);
        } else if (path.contains("http://") || path.contains("https://")) {
            Picasso.with(context).load(path).fit().centerCrop().into(holder.imageView);
        } else {
            Picasso.with(context).load(new File(path)).config(Bitmap.Config.RGB_565).fit().centerCrop().into(holder.imageView);
        }
        // Every tile reports its tap, the "add" tile too; the callers tell them apart.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgListener != null) {
                    imgListener.resultPostArticleImgListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface PostArticleImgListener {
        void resultPostArticleImgListener(int position);
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.post_img);
        }
    }
}
