/*
 * Picks three index stocks from a market code when the controller is built. getIndexIds hands them
 * out to request quotes, updateQuotes caches incoming quotes by stock id, and bindPlate paints one
 * index into a plate view from that cache. Quotes are matched to indices only by comparing stock
 * ids. If bindPlate runs before any quote has arrived, it shows the index code and passes a null
 * quote to QuoteFormatter.
 */
package com.fentalor.stock.bean.market;

import android.content.Context;
import android.view.View;

import com.fentalor.stock.databinding.OptPlateItemBinding;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three main indices of a market ("hk", "us", or the A-shares "hs") shown as plates: their
 * ids for the quote stream and, once quotes come, each plate's name, price, change and rate.
 */
public class MarketPlateController {
    private final Context context;
    private final Stock[] indices;
    /**
     * Latest quote per stock id: a later quote for the same id replaces the earlier one, and
     * quotes for ids outside indices are kept but never read.
     */
    private final Map<String, QuoteInfo> quotes = new HashMap<>();

    public MarketPlateController(Context context, String marketCode) {
        this.context = context;
        // Any other code, null included, falls through to the "hk" set.
        if ("us".equals(marketCode)) {
            indices = new Stock[]{Stock.newStock("us", ".DJI"), Stock.newStock("us", ".IXIC"), Stock.newStock("us", ".SPX")};
        } else if ("hs".equals(marketCode)) {
            indices = new Stock[]{Stock.newStock("sh", "000001"), Stock.newStock("sz", "399001"), Stock.newStock("sz", "399006")};
        } else {
            indices = new Stock[]{Stock.newStock("hk", "HSI"), Stock.newStock("hk", "HSCEI"), Stock.newStock("hk", "HSTECH")};
        }
    }

    public Stock[] getIndexIds() {
        // Returns the array itself, not a copy, so writing into it changes which stock bindPlate
        // looks up.
        return indices;
    }

    public void updateQuotes(List<QuoteInfo> infos) {
        // infos itself must not be null; null entries and quotes without a stock are skipped.
        for (QuoteInfo info : infos) {
            if (info != null && info.getStock() != null) {
                quotes.put(info.getStock().getId(), info);
            }
        }
    }

    /** Shows the index at position in the plate view (an opt_plate_item). */
    public void bindPlate(int position, View plate) {
        // Only positions 0 to 2 exist; any other position leaves the view as it was.
        if (position < 0 || position >= indices.length) {
            return;
        }
        // The views are looked up again on every call, since no binding is cached per plate.
        OptPlateItemBinding binding = OptPlateItemBinding.bind(plate);
        QuoteInfo info = quotes.get(indices[position].getId());
        // For example, "HSI" is shown until a quote carrying a stock name arrives for that index.
        String name = info != null && info.getStock() != null && info.getStock().getName() != null
                ? info.getStock().getName() : indices[position].getCode();
        binding.plateNameTv.setText(name);
        binding.platePriceTv.setText(QuoteFormatter.formatPrice(info));
        binding.plateChangeTv.setText(QuoteFormatter.formatChange(info));
        binding.plateRocTv.setText(QuoteFormatter.formatChangeRate(info));
        // One colour, taken from the quote's change, paints price, change and rate alike.
        int color = QuoteFormatter.getChangeColor(info);
        binding.platePriceTv.setTextColor(color);
        binding.plateChangeTv.setTextColor(color);
        binding.plateRocTv.setTextColor(color);
    }
}
