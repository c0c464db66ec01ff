/*
 * Builds autocomplete suggestions from a fixed list of domains: the filter splits the typed text
 * at its first '@' and pairs the part before it with each domain that begins with the part after
 * it. The adapter's own list starts empty and is replaced with each new filter result.
 */
package com.fentalor.stock.views.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suggestions of the e-mail field: the typed name followed by each mail domain, filtered by what
 * is typed after the '@'.
 */
public class EmailAdapter<T> extends ArrayAdapter<T> {
    private final List<T> domains;

    public EmailAdapter(Context context, int layoutRes, T[] domains) {
        super(context, layoutRes, new ArrayList<>());
        // Arrays.asList is backed by the given array, so later writes to that array show up here.
        this.domains = Arrays.asList(domains);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> values = new ArrayList<>();
                // Null or empty input yields no suggestions.
                if (constraint != null && constraint.length() > 0) {
                    String input = constraint.toString();
                    int at = input.indexOf('@');
                    String name = at < 0 ? input : input.substring(0, at);
                    String typedDomain = at < 0 ? "" : input.substring(at + 1);
                    for (T domain : domains) {
                        // Every '@' is stripped from a domain, so domains work with or without a
                        // leading one.
                        String d = String.valueOf(domain).replace("@", "");
                        // An empty typedDomain, with no '@' typed yet or nothing after it, matches
                        // every domain.
                        if (d.startsWith(typedDomain)) {
                            values.add(name + "@" + d);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = values;
                results.count = values.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The old suggestions are cleared before the new ones are added, and
                // notifyDataSetChanged then refreshes the dropdown.
                clear();
                if (results.values != null) {
                    for (String value : (List<String>) results.values) {
                        add((T) value);
                    }
                }
                notifyDataSetChanged();
            }
        };
    }
}
