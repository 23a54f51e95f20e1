// Stand-in for StfalconImageViewer (the library is not served by any registry): a full-screen dialog
// with a ViewPager2 of ImageViews filled by the ImageLoader, an optional overlay view on top.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StfalconImageViewer<T> {

  private final Builder<T> builder;
  private final ImagesAdapter<T> adapter;
  private final Dialog dialog;

  private StfalconImageViewer(Builder<T> builder) {
    this.builder = builder;
    this.adapter = new ImagesAdapter<>(builder.images, builder.imageLoader);
    Context context = builder.context;

    ViewPager2 pager = new ViewPager2(context);
    pager.setAdapter(adapter);
    pager.setCurrentItem(builder.startPosition, false);

    FrameLayout root = new FrameLayout(context);
    root.setBackgroundColor(Color.BLACK);
    root.addView(pager, matchParent());
    if (builder.overlayView != null) {
      root.addView(builder.overlayView, matchParent());
    }

    dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setContentView(root);
    dialog.setOnDismissListener(d -> {
      if (builder.dismissListener != null) builder.dismissListener.onDismiss();
    });
  }

  private static FrameLayout.LayoutParams matchParent() {
    return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  private void open(boolean animate) {
    if (dialog.getWindow() != null) {
      dialog.getWindow().setWindowAnimations(animate ? android.R.style.Animation_Dialog : 0);
    }
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void updateImages(List<T> images) {
    adapter.setImages(images);
  }

  public static class Builder<T> {
    private final Context context;
    private final List<T> images;
    private final ImageLoader<T> imageLoader;
    private int startPosition;
    private View overlayView;
    private OnDismissListener dismissListener;

    public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
      this.context = context;
      this.images = images;
      this.imageLoader = imageLoader;
    }

    public Builder<T> withStartPosition(int position) {
      this.startPosition = position;
      return this;
    }

    public Builder<T> withOverlayView(View view) {
      this.overlayView = view;
      return this;
    }

    public Builder<T> withDismissListener(OnDismissListener listener) {
      this.dismissListener = listener;
      return this;
    }

    public StfalconImageViewer<T> show(boolean animate) {
      StfalconImageViewer<T> viewer = new StfalconImageViewer<>(this);
      viewer.open(animate);
      return viewer;
    }
  }

  private static final class ImagesAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> images = new ArrayList<>();
    private final ImageLoader<T> loader;

    ImagesAdapter(List<T> images, ImageLoader<T> loader) {
      this.images.addAll(images);
      this.loader = loader;
    }

    void setImages(List<T> newImages) {
      images.clear();
      images.addAll(newImages);
      notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Each page is a plain ImageView, so an image cannot be pinch-zoomed and the dialog does not
      // close on a vertical swipe, unlike the library, whose pages zoom and whose viewer swipes
      // away.
      ImageView imageView = new ImageView(parent.getContext());
      imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      return new RecyclerView.ViewHolder(imageView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      loader.loadImage((ImageView) holder.itemView, images.get(position));
    }

    @Override
    public int getItemCount() {
      return images.size();
    }
  }
}
