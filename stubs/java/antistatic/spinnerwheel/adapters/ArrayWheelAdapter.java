// Stand-in for android-spinnerwheel's ArrayWheelAdapter as the app's maker extended it (library not served): array items in an item layout, the current item in its own text colour and size.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final T[] items;
    private int itemResourceId;
    private int itemTextResourceId;
    private Typeface textTypeface;
    private int textColor = 0xFF585858;
    private int textSize = 18;
    private int selectedTextColor = 0xFF101010;
    private int selectedTextSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /** In sp. */
    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : itemResourceId != 0
                ? LayoutInflater.from(context).inflate(itemResourceId, parent, false) : new TextView(context);
        TextView text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : (TextView) view;
        // An index outside the array throws here, while the library's text adapter returns null
        // for such an index.
        text.setText(String.valueOf(items[index]));
        boolean selected = parent instanceof WheelVerticalView && ((WheelVerticalView) parent).getCurrentItem() == index;
        text.setTextColor(selected ? selectedTextColor : textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
        if (textTypeface != null) {
            text.setTypeface(textTypeface);
        }
        return view;
    }
}
