/*
 * Gathers nine Comparator bodies over unrelated element types in one class. The constructor fixes
 * a selector, and compare casts both arguments to the type the selected case expects before
 * calling its static comparison. Cases 0 and 1 order Files, case 2 Booking objects, cases 3 to 6
 * PrebooksHeatZone objects and cases 7 and 8 Rank objects. An instance therefore only suits
 * collections of its case's type, and mixed or wrong types throw ClassCastException.
 */
package report.persistence;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.telsaria.taxi.mobile.driver.db.data.Booking;
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone;
import com.telsaria.taxi.mobile.driver.db.data.Rank;
import com.telsaria.taxi.mobile.driver.ui.heat_zones.adapter.PrebooksHeatZoneAdapter;
import com.telsaria.taxi.mobile.driver.ui.rank.adapter.RankAdapter;

import java.io.File;
import java.util.Comparator;

/**
 * A single {@link Comparator} that delegates to one of several comparison
 * functions, chosen by {@link #selector}.
 */
public final class ReportSortComparator implements Comparator {

  public final int selector;

  public ReportSortComparator(int selector) {
    this.selector = selector;
  }

  @Override public int compare(Object o1, Object o2) {
    // The same selector is used for every pair, so one instance applies a single ordering
    // throughout a sort.
    switch(this.selector) {
      case 0:
        return CrashlyticsReportPersistence.c((File) o1, (File) o2);
      case 1:
        return CrashlyticsReportPersistence.a((File) o1, (File) o2);
      case 2:
        return Booking.compareByStatusDate((Booking) o1, (Booking) o2);
      case 3:
        return PrebooksHeatZoneAdapter.compareByName((PrebooksHeatZone) o1, (PrebooksHeatZone) o2);
      case 4:
        return PrebooksHeatZoneAdapter.compareByDriversCount((PrebooksHeatZone) o1, (PrebooksHeatZone) o2);
      case 5:
        return PrebooksHeatZoneAdapter.compareByPrebooksCount((PrebooksHeatZone) o1, (PrebooksHeatZone) o2);
      case 6:
        return PrebooksHeatZoneAdapter.compareByDistance((PrebooksHeatZone) o1, (PrebooksHeatZone) o2);
      case 7:
        return RankAdapter.compareByName((Rank) o1, (Rank) o2);
      // Any selector outside 0 to 8 also casts both arguments to Rank and calls
      // RankAdapter.compareByDistance.
      case 8:
      default:
        return RankAdapter.compareByDistance((Rank) o1, (Rank) o2);
    }
  }
}
