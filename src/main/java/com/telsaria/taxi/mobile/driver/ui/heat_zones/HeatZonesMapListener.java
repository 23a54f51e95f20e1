/*
 * Connects the prebook heat-zones map to its fragment. One object serves as the cluster-click,
 * map-click and fragment-result listener. Each callback is forwarded unchanged to a static bridge
 * method on the fragment it was built with.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

public final class HeatZonesMapListener implements
    FragmentResultListener,
    GoogleMap.OnMapClickListener,
    ClusterManager.OnClusterClickListener {

  public final PrebooksHeatZonesMapFragment fragment;

  public HeatZonesMapListener(PrebooksHeatZonesMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onClusterClick(Cluster cluster) {
    return PrebooksHeatZonesMapFragment.onClusterClickBridge(fragment, cluster);
  }

  @Override
  public final void onFragmentResult(String requestKey, Bundle bundle) {
    PrebooksHeatZonesMapFragment.onClusterResultBridge(fragment, requestKey, bundle);
  }

  @Override
  public final void onMapClick(LatLng latLng) {
    PrebooksHeatZonesMapFragment.onMapClickBridge(fragment, latLng);
  }
}
