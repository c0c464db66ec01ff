/*
 * Builds a nested realtime push carrying a full quote, encodes it to bytes, and parses it back
 * through PushMessage.PARSER over a ProtoInput-wrapped buffer. It then checks that the tree
 * survives intact, both as a whole and field by field down the nested messages.
 */
package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.quote.data.QtType;
import app.quote.data.Quote;
import app.quote.data.QuoteData2;
import app.quote.data.Stock2;

import java.nio.ByteBuffer;

import org.junit.Test;

import proto.ProtoInput;
import proto.quote.message.common.Lang;
import proto.quote.message.market.base.MarketId;
import proto.quote.message.market.data.ItemSelectedListener;
import proto.quote.message.market.secu.QuoteId;
import proto.quote.message.market.secu.QuoteInfo2;
import proto.quote.message.market.secu.SecuName;
import quote.proto.api.message.model.PushItem;
import quote.proto.api.message.model.PushMessage;
import quote.proto.api.message.model.PushRealtime;
import quote.proto.api.message.model.PushType;
import quote.proto.api.message.model.QuoteLevel;

/**
 * A pushed realtime quote, encoded as the quote server sends it and read back the way the push
 * packet reads its body.
 */
public class QuotePushMessageTest {

    @Test
    public void pushedQuoteSurvivesTheWire() throws Exception {
        // The same id is used both as the quote's own id and inside the stock's ah entry, so one
        // built message appears at two places in the tree.
        QuoteId id = new QuoteId.Builder().setMarketId(MarketId.hk).setCode("00700").build();
        QuoteInfo2.Builder info = new QuoteInfo2.Builder().setName("Tencent");
        info.names.add(new SecuName.Builder().setKey(Lang.LANG_ENG).setValue("TENCENT").build());
        Stock2 stock = new Stock2.Builder().setPe(123456)
                .setAh(new ItemSelectedListener.Builder().setQuoteId(id).setNow(45600L).build()).build();
        QuoteData2 data = new QuoteData2.Builder().setQtType(QtType.QT_EQTY).setLatestPrice(389400L)
                .setBidSize(300L).setStock(stock).build();
        Quote quote = new Quote.QuoteBuilder().setId(id).setPriceBase(3).setInfo(info.build())
                .setQuoteData(data).setRecvTime(1700000000000L).setDelay(false).build();
        PushMessage.Builder push = new PushMessage.Builder().setTopic("q.rt.v3.hk.00700");
        push.items.add(new PushItem.Builder().setType(PushType.RT)
                .setRealtime(new PushRealtime.Builder().setBase(quote).setLevel(QuoteLevel.QL_2).build()).build());
        PushMessage sent = push.build();

        // encode() turns the message into a byte array, and ByteBuffer.wrap gives the parser a
        // view over those bytes without copying them.
        PushMessage read = PushMessage.PARSER.parseFrom(new ProtoInput(ByteBuffer.wrap(sent.encode())));

        // Message equality compares every field and the unknown fields, so this covers the whole
        // nested tree at once.
        assertEquals(sent, read);
        Quote base = read.items.get(0).realtime.base;
        assertEquals("00700", base.id.code);
        // The fields are boxed, so the expected values are boxed as well; otherwise assertEquals
        // would compare a Long against a primitive of another overload.
        assertEquals(Long.valueOf(389400L), base.quoteData.latestPrice);
        assertEquals(Long.valueOf(300L), base.quoteData.bidSize);
        assertEquals(Integer.valueOf(123456), base.quoteData.stock.pe);
        assertEquals("TENCENT", base.info.names.get(0).value);
        assertEquals(Long.valueOf(1700000000000L), base.recvTime);
        // sQuote was never set, so it decodes as absent and reads back as null.
        assertNull(base.sQuote);
    }
}
