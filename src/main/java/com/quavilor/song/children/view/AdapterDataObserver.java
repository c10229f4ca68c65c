/*
 * Relays each data-set onChanged notification to the static AdapterLinearLayout.updateRecycle,
 * passing the layout given at construction.
 */
package com.quavilor.song.children.view;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver
{
  private AdapterLinearLayout layout;
  
  AdapterDataObserver(AdapterLinearLayout layout)
  {
    this.layout = layout;
  }
  
  public final void onChanged()
  {
    AdapterLinearLayout.updateRecycle(this.layout);
  }
}
