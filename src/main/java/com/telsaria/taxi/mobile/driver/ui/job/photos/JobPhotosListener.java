/*
 * Joins the job photos fragment to the image viewer library and to the pull-to-refresh layout. It
 * loads each photo into the viewer's ImageView, clears the fragment's viewer when it is dismissed,
 * and reloads the photos on a refresh pull. All work is done by static methods on the fragment.
 */
package com.telsaria.taxi.mobile.driver.ui.job.photos;

import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto;
import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

public final class JobPhotosListener implements
    ImageLoader,
    OnDismissListener,
    SwipeRefreshLayout.OnRefreshListener {

  public final JobPhotosFragment fragment;

  public JobPhotosListener(JobPhotosFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void loadImage(ImageView v, Object image) {
    // The viewer hands over items as Object and they are cast here, so the viewer must be given
    // BookingPhoto items.
    JobPhotosFragment.loadPhotoIntoView(fragment, v, (BookingPhoto) image);
  }

  @Override
  public final void onDismiss() {
    JobPhotosFragment.clearImageViewer(fragment);
  }

  @Override
  public final void onRefresh() {
    JobPhotosFragment.refreshPhotos(fragment);
  }
}
