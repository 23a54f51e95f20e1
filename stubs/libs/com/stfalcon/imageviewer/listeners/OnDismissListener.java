// Stand-in for StfalconImageViewer's OnDismissListener (the library is not served by any registry).
package com.stfalcon.imageviewer.listeners;

public interface OnDismissListener {
  void onDismiss();
}
