package report.persistence;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A single {@link FilenameFilter} that delegates to one of the report persistence
 * filters, chosen by {@link #selector}.
 */
public final class ReportFileFilter implements FilenameFilter {

  public final int selector;

  public ReportFileFilter(int selector) {
    this.selector = selector;
  }

  @Override public boolean accept(File dir, String filename) {
    // Any selector other than 0 uses the second filter; there is no rejection of unknown values.
    switch(this.selector) {
      case 0:
        return CrashlyticsReportPersistence.b(dir, filename);
      case 1:
      default:
        return CrashlyticsReportPersistence.d(dir, filename);
    }
  }
}
