// Stand-in for android-spinnerwheel's WheelViewAdapter (library not served): the items a wheel shows.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item index; parent is the wheel, which tells which item is current. */
    View getItem(int index, View convertView, ViewGroup parent);
}
